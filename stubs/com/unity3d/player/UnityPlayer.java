/*
 * Stand-in for Unity's UnityPlayer (the Unity engine is not part of this project): messages to
 * game objects are kept in order and logged.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Each message as "gameObject.method: message". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Unity calls the object's method; this stub only logs and records it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        Log.i("UnityPlayer", line);
        messages.add(line);
    }
}
