package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

/** The Contact area's endpoints (filled by that area's jobs). */
public class ContactApi {

    static void register() {
    }
}
