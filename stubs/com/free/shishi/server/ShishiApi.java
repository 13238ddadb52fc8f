package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

/** The Shishi area's endpoints (filled by that area's jobs). */
public class ShishiApi {

    static void register() {
    }
}
