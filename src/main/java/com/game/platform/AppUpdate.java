/*
 * Provides update hooks whose constructor, init and callUpdate have empty bodies.
 */
package com.game.platform;

public class AppUpdate {
	public AppUpdate(){};
	public static void init(){};
	public static void callUpdate(){};
}
