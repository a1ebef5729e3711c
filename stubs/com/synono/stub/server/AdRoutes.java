package com.synono.stub.server;

/**
 * Part of the server stand-in ({@link StubServer}): routes of this area.
 */
public class AdRoutes {
    public static void install(StubServer server) {
    }
}
