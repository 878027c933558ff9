// Stand-in for the opening screen of the operator's billing SDK: a plain Activity.
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameOpenActivity extends Activity {
}
