package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

/** The Shared area's endpoints (filled by that area's jobs). */
public class SharedApi {

    static void register() {
    }
}
