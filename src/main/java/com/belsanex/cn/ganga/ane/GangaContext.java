/*
 * Supplies the extension context that maps ActionScript function names to their native handlers.
 * The runtime calls getFunctions and routes each call by name to the FREFunction object registered
 * for it; dispose is empty, so the context keeps no state of its own to release.
 */
package com.belsanex.cn.ganga.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class GangaContext extends FREContext {

    public GangaContext() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map with new handler objects is built on every call, and a repeated key would
        // replace the earlier entry.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put("initSDK", new GangaInitSDK());
        functionMap.put("login", new GangaLogin());
        functionMap.put("executeHttpGet", new GangaExecuteHttpGet());
        functionMap.put("logout", new GangaLogout());
        functionMap.put("charge", new GangaCharge());
        functionMap.put("pay", new GangaPay());
        functionMap.put("setRoleData", new GangaSetRoleData());
        functionMap.put("exit", new GangaExit());
        functionMap.put("onStop", new GangaOnStop());
        functionMap.put("onDestroy", new GangaOnDestroy());
        functionMap.put("onResume", new GangaOnResume());
        functionMap.put("onPause", new GangaOnPause());
        functionMap.put("onRestart", new GangaOnRestart());

        return functionMap;
    }

}
