/*
 * The application object of the streaming module: it keeps the pusher's settings (serverIp,
 * serverPort, serverUrl) in its own preferences, which ApplyActivity and ClassListForLiveActivity
 * write before the push screens start.
 */
package org.jalrinix.easypusher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class EasyApplication extends Application {
    private static EasyApplication instance;

    public static EasyApplication getEasyApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private SharedPreferences getPref() {
        return getSharedPreferences("easy_pusher", Context.MODE_PRIVATE);
    }

    public void saveStringIntoPref(String key, String value) {
        getPref().edit().putString(key, value).apply();
    }

    public String getStringFromPref(String key) {
        return getPref().getString(key, "");
    }
}
