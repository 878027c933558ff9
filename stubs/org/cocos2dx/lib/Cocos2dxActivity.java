// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt. With no GL thread here,
// runOnGLThread runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x queues this on the GL thread.
        runOnUiThread(runnable);
    }
}
