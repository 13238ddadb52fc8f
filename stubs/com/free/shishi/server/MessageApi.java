package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

/** The Message area's endpoints (filled by that area's jobs). */
public class MessageApi {

    static void register() {
    }
}
