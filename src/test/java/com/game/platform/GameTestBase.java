package com.game.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Clears the static state that Robolectric's shared class loader carries from test to test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected GPApi api;

    @Before
    public void resetStaticState() {
        // PlatformGuopan keeps its init state, its init count and its Lua handle in static fields,
        // which would otherwise carry over from one test to the next.
        ReflectionHelpers.setStaticField(PlatformGuopan.class, "mIsInitSuc", false);
        ReflectionHelpers.setStaticField(PlatformGuopan.class, "mInitCount", 0);
        ReflectionHelpers.setStaticField(PlatformGuopan.class, "_luaFunc", 0);
        PlatformConfig.isDebugMode = false;
        api = new GPApi();
        // A fresh stub api goes into the factory so that each test sets its own answers.
        ReflectionHelpers.setStaticField(GPApiFactory.class, "sApi", api);
    }

    /** Starts the game activity as Android does. */
    protected AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** What reached the Lua side, once the GL thread's queue has run. */
    protected List<String> lua() {
        // Running the main looper's queue delivers what was queued for the GL thread before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Cocos2dxLuaJavaBridge");
    }

    protected List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
