/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt: test devices are not
 * registered anywhere.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
