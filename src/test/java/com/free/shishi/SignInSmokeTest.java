package com.free.shishi;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SignInSmokeTest extends AppTest {
    @Test
    public void signInReachesMain() {
        assertNotNull(signIn("13800000001", "secret12"));
    }
}
