// Stand-in for the channel framework's pay callback, which the game hands in.
package com.lcao.sdk.callback;

public interface LcaoPayCallback {
    void paySusses();

    void payFaild(String msg);
}
