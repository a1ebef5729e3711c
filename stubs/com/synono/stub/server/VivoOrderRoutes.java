package com.synono.stub.server;

/**
 * Part of the server stand-in ({@link StubServer}): routes of this area.
 */
public class VivoOrderRoutes {
    public static void install(StubServer server) {
    }
}
