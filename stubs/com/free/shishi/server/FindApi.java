package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

/** The Find area's endpoints (filled by that area's jobs). */
public class FindApi {

    static void register() {
    }
}
