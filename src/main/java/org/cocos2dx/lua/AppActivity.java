/*
 * Passes the activity's life cycle to PlatformGuopan: creation starts the platform with this
 * activity, and resume, pause and destroy are forwarded each time, always after the engine's own
 * handling in the super call.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.game.platform.PlatformGuopan;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity: starts the platform bridge and hands it the activity's life cycle.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformGuopan.initPlatform(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformGuopan.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformGuopan.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformGuopan.onDestroy();
    }
}
