// Stand-in for the JPush push SDK's client class (cn.jpush.android.api.JPushInterface), which no
// registry here serves. It connects to no push service: init only makes a registration id and keeps
// it for this process; setDebugMode and onPause only record their calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static String registrationId = "";
    static boolean debugMode;
    static boolean paused;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (registrationId.isEmpty()) registrationId = UUID.randomUUID().toString();
        paused = false;
    }

    public static void onPause(Context context) {
        paused = true;
    }

    /** The id made by init, or "" before init. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
