package com.synono.stub.server;

/**
 * Part of the server stand-in ({@link StubServer}): routes of this area.
 */
public class VivoAccountRoutes {
    public static void install(StubServer server) {
    }
}
