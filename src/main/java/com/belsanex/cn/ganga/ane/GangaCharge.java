/*
 * AIR function for a charge. It reads the arguments, logs them and hands them to
 * SFOnlineHelper.charge, together with the listener of a GangaPay.PayResultListener built on this
 * context, so payment results come back as status events on the same context. Errors from the FRE
 * layer are printed and swallowed, and the function always returns null, so ActionScript sees no
 * failure.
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
 * Reads five arguments in this order: chargeName, unitPrice as int, count as int, callBackInfo and
 * callBackUrl. The results come back as GangaPay sends them.
 */
public class GangaCharge implements FREFunction {

    private static final String TAG = "ganga";

    @Override
    public FREObject call(FREContext context, FREObject[] argv) {

        Log.d(TAG, "GangaCharge calling...");

        try {
            // argv[1] and argv[2] must be ActionScript ints; otherwise getAsInt throws
            // FRETypeMismatchException and charge is never called.
            String chargeName = argv[0].getAsString();
            int unitPrice = argv[1].getAsInt();
            int count = argv[2].getAsInt();
            String callBackInfo = argv[3].getAsString();
            String callBackUrl = argv[4].getAsString();
            Log.d(TAG, "" + " charge" + " chargeName = " + chargeName + " unitPrice =" + unitPrice
                    + " count = " + count + " callBackInfo = " + callBackInfo
                    + " callBackUrl = " + callBackUrl);

            // Built on every call, so each charge reports back to the context it was made from.
            GangaPay.PayResultListener payResultListener = new GangaPay.PayResultListener(
                    context);

            SFOnlineHelper.charge(context.getActivity(), chargeName, unitPrice, count,
                    callBackInfo, callBackUrl, payResultListener.payResultListener);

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
