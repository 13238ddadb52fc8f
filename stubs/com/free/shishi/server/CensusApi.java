package com.free.shishi.server;

import static com.free.shishi.server.StubServer.*;

/** The Census area's endpoints (filled by that area's jobs). */
public class CensusApi {

    static void register() {
    }
}
