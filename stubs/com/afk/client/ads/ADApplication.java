// Stand-in for the ad SDK's application entry, an ad service that is not rebuilt.
package com.afk.client.ads;

import android.app.Application;
import android.util.Log;

public class ADApplication {
    private static ADApplication instance;

    public static synchronized ADApplication getInstance() {
        if (instance == null) {
            instance = new ADApplication();
        }
        return instance;
    }

    public void initSDK(Application app, String appId, boolean debug, boolean log) {
        Log.i("ADApplication", "initSDK appId=" + appId);
    }
}
