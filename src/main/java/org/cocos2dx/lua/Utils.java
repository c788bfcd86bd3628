/*
 * Static helpers that report the app's package name and version, and forward login, logout and
 * game-info requests to TimerEvent's handler instead of calling the SDK directly.
 */
package org.cocos2dx.lua;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Utils {
    public static String getPackageName()
    {
        return AppActivity.getContext().getPackageName();
    }

    /**
     * Falls back to "0.0.0" when the package lookup fails.
     */
    public static String getVersion()
    {
        String versionName = "0.0.0";
        PackageManager pm = AppActivity.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(AppActivity.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SdkInterface.ErrorTag, e.getMessage());
        }
        return versionName;
    }

    public static void goLogin(String msg)
    {
        TimerEvent.goLogin(msg);
    }

    public static void goLogout()
    {
        TimerEvent.goLogout();
    }

    public static void goSyncGameInfo(String msg)
    {
        TimerEvent.goSyncGameInfo(msg);
    }
}
