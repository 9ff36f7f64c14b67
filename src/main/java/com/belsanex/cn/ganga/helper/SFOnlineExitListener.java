/*
 * Receives the outcome of an exit request from the channel's exiter.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {

    /** The channel has no exit dialog: the game shows its own. */
    void onNoExiterProvide();

    void onSDKExit(boolean isSDKExit);
}
