// Stand-in for the ad SDK's AdSettings (not served by any registry here): the app only registers
// a test device, which a build without the ad SDK has no use for.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
