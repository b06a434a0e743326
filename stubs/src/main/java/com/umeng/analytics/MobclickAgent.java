// Stand-in for Umeng analytics (the registry serves com.umeng.umsdk:common, but its Dalvik-built
// classes fail the JVM's bytecode verifier on this host): the signed-in analytics profile, kept in
// process; there is no analytics server here.
package com.umeng.analytics;

public class MobclickAgent {
    private static String profile;

    public static void onProfileSignIn(String userId) {
        profile = userId;
    }

    public static void onProfileSignOff() {
        profile = null;
    }
}
