package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

/** The Mine area's endpoints (filled by that area's jobs). */
public class MineApi {

    static void register() {
    }
}
