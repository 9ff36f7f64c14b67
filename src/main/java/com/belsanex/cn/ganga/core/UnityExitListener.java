/*
 * Reports the SDK exit outcome to a fixed Unity object and method, as JSON built by
 * UnityBridge.buildResult. It keeps its own copy of the target given at construction, so later
 * changes to the bridge's target do not redirect it. The UnityBridge argument is not stored.
 */
package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.unity3d.player.UnityPlayer;

final class UnityExitListener implements SFOnlineExitListener {

    private final String unityGameObject;
    private final String unityMethod;

    UnityExitListener(UnityBridge unitybridge, String unityGameObject, String unityMethod) {
        this.unityGameObject = unityGameObject;
        this.unityMethod = unityMethod;
    }

    @Override
    public final void onNoExiterProvide() {
        String json = UnityBridge.buildResult("1", "");
        UnityPlayer.UnitySendMessage(unityGameObject, unityMethod,
                json);
    }

    @Override
    public final void onSDKExit(boolean isSDKExit) {
        // Example: a true exit sends {"result":"0","data":"true"}.
        String data = isSDKExit ? "true" : "false";
        String json = UnityBridge.buildResult("0", data);
        UnityPlayer.UnitySendMessage(unityGameObject, unityMethod,
                json);
    }
}
