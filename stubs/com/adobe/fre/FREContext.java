/*
 * Stand-in for the AIR runtime's FREContext (the AIR runtime is not part of this project). The
 * host sets the activity; status events are kept in order and logged instead of reaching
 * ActionScript.
 */
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

    private Activity activity;
    private final List<String> statusEvents = Collections.synchronizedList(new ArrayList<String>());

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** Host side: the activity that the AIR application runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        // The level is dropped here, unlike AIR, where the StatusEvent reaching ActionScript
        // carries both code and level.
        Log.i("FREContext", "status event: " + code);
        statusEvents.add(code);
    }

    /** Host side: the codes of the status events dispatched so far. */
    public List<String> getStatusEvents() {
        return new ArrayList<String>(statusEvents);
    }
}
