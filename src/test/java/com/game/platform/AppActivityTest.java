package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** The start: Android creates the game activity, which initialises the SDK; Lua then logs in. */
public class AppActivityTest extends GameTestBase {
    @Test
    public void startInitialisesTheSdkAndLoginAnswersLua() {
        api.uin = "10086";
        api.token = "tok";
        // Debug mode is set before start() because the SDK is initialised during onCreate; the
        // test then expects the SDK's log to be open.
        PlatformConfig.isDebugMode = true;
        start();
        assertEquals(PlatformConfig.appid, api.appId);
        assertEquals(PlatformConfig.appKey, api.appKey);
        assertTrue(api.logOpen);

        PlatformGuopan.login(3);
        // Handle 3 gets one answer, the uin and token joined by '|', and is then released.
        assertEquals(Arrays.asList("callLuaFunctionWithString 3 success|10086|tok", "releaseLuaFunction 3"), lua());
    }
}
