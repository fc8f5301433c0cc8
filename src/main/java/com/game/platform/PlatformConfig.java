/*
 * Holds static SDK settings that PlatformGuopan reads when it initializes and retries.
 */
package com.game.platform;

public class PlatformConfig {
	public static String appid = "YOUR_APP_ID";
	public static String appKey = "YOUR_APP_KEY";
	public static boolean isDebugMode = false;
}
