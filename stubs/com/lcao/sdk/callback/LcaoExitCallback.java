// Stand-in for the channel framework's exit callback, which the game hands in.
package com.lcao.sdk.callback;

public interface LcaoExitCallback {
    void Exit();
}
