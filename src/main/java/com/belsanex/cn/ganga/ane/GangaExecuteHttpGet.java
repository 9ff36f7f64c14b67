/*
 * AIR function that GETs a URL through HttpManager, collects the body in a DataBuffer, and turns
 * the request's progress into status events on the calling context. The listener reacts to each
 * state: Started is ignored, Finished sends the buffer decoded as UTF-8, and every other state
 * sends the failure event. The failure event is also sent at once when execute returns null.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.http.HttpEvent;
import com.belsanex.cn.ganga.http.HttpListener;
import com.belsanex.cn.ganga.http.HttpManager;
import com.belsanex.cn.ganga.http.HttpRequest;
import com.belsanex.cn.ganga.http.HttpState;
import com.belsanex.cn.ganga.util.DataBuffer;
import com.belsanex.cn.ganga.util.SdkEnv;

import java.nio.charset.StandardCharsets;

/**
 * GETs the URL in argv[0]. The body comes back as an onHttpGet event whose "data" is the body, a
 * failure as onHttpGetFailed.
 */
public class GangaExecuteHttpGet implements FREFunction {

    private static final String TAG = "ganga";

    @Override
    public FREObject call(final FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaExecuteHttpGet calling...");

        try {
            String url = argv[0].getAsString();
            // Final so that the listener can read it; it is decoded only on Finished, when the
            // whole body has arrived.
            final DataBuffer body = new DataBuffer();
            HttpRequest request = new HttpRequest(url, body, new HttpListener() {
                @Override
                public void onStatus(HttpEvent event) {
                    if (event.getState() == HttpState.Finished) {
                        StatusEvent.send(context, "onHttpGet", new String(body.toByteArray(), StandardCharsets.UTF_8));
                    } else if (event.getState() != HttpState.Started) {
                        StatusEvent.send(context, "onHttpGetFailed", null);
                    }
                }
            }, SdkEnv.getRequestConfig());
            // A null result from execute is reported with the same event as a failed request.
            if (new HttpManager().execute(request, true) == null) {
                StatusEvent.send(context, "onHttpGetFailed", null);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        return null;
    }
}
