/*
 * Builds a JSON object from the callback type and data and hands its text to the AIR runtime as
 * the code of an asynchronous status event, with an empty level.
 */
package com.belsanex.cn.ganga.ane;

import com.adobe.fre.FREContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a status event whose code is JSON with "callbackType" and, when data is not null, "data".
 */
final class StatusEvent {

    static void send(FREContext context, String callbackType, String data) {
        JSONObject params = new JSONObject();
        try {
            params.put("callbackType", callbackType);
            params.put("data", data);
            context.dispatchStatusEventAsync(params.toString(), "");
        } catch (JSONException e) {
            // A JSONException only prints its stack trace, and no event is sent.
            e.printStackTrace();
        }
    }
}
