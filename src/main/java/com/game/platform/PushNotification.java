/*
 * Defines a local notification hook whose single method has an empty body.
 */
package com.game.platform;

/**
 * 此类为本地推送
 */
public class PushNotification {

    public static void showLocalNotification(){
    	
    }
}
