// Stand-in for the 4399 operate SDK (billing and sign-in), which is not rebuilt. A recharge answers
// unpaid; only a test's own call to answerPaid(true) makes it answer paid.
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.m4399.recharge.RechargeOrder;

/**
 * Keeps the listener from init and answers each recharge at once: it delivers, then finishes with
 * the flag from answerPaid, which starts false.
 */
public class SingleOperateCenter {
    private static final String TAG = "SingleOperateCenter";
    private static SingleOperateCenter instance;
    static OperateCenterConfig config;

    private SingleRechargeListener listener;
    private boolean paid = false;

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean isSuccess, String msg);

        boolean notifyDeliverGoods(boolean gotCoin, RechargeOrder order);
    }

    public static synchronized SingleOperateCenter getInstance() {
        if (instance == null) {
            instance = new SingleOperateCenter();
        }
        return instance;
    }

    public void init(Context context, SingleRechargeListener listener) {
        this.listener = listener;
        Log.i(TAG, "init gameKey=" + config.gameKey + ", gameName=" + config.gameName);
    }

    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void recharge(Activity activity, String price, String productName) {
        Log.i(TAG, "recharge " + productName + " for " + price + ", paid=" + paid);
        listener.notifyDeliverGoods(paid, new RechargeOrder());
        listener.onRechargeFinished(paid, paid ? "paid" : "unpaid");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        listener = null;
    }
}
