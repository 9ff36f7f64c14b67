/*
 * AIR function that passes the player's role and zone details to SFOnlineHelper.setRoleData for
 * the context's activity.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

/**
 * Reads five arguments in this order: roleId, roleName, roleLevel, zoneId and zoneName.
 */
public class GangaSetRoleData implements FREFunction {

    private static final String TAG = "ganga";

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaSetRoleData calling...");

        try {
            // All five arguments are read as strings, so roleLevel must come from ActionScript as
            // a string: a number makes getAsString throw FRETypeMismatchException, which is
            // printed, and setRoleData is not called.
            String roleId = argv[0].getAsString();
            String roleName = argv[1].getAsString();
            String roleLevel = argv[2].getAsString();
            String zoneId = argv[3].getAsString();
            String zoneName = argv[4].getAsString();

            SFOnlineHelper.setRoleData(context.getActivity(), roleId, roleName, roleLevel, zoneId,
                    zoneName);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        // Returns null whether or not setRoleData ran, so the caller cannot tell the two cases
        // apart.
        return null;
    }
}
