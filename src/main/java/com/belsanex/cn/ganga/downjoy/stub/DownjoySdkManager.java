package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * 适配器：将Downjoy SDK的回调转成GangaSDK定义的接口，
 * 并负责SDK的初始化，暂停，恢复，销毁等工作。
 */
public final class DownjoySdkManager {
	
	/**
	 * One instance per process. Dialogs open on the Activity that init was last called with;
	 * getInstance's argument counts only until then.
	 */
	private static DownjoySdkManager instance = null;
	
	Activity activity;
	
	private CallbackListener callbackListener = new DownjoyCallback(this);
	private Downjoy downjoy;
	
	/**
	 * Listener and tag of the latest login or logout request, read by DownjoyCallback when the
	 * result arrives.
	 */
	UserManagerImpl loginListener;
    Object loginTag;

	/** Payment callback of the latest pay request, read by DownjoyCallback when the result arrives. */
	SFOnlinePayResultListener payCallback;
    
	private DownjoySdkManager(Activity act) {
		this.activity = act;
	}
	
	public static DownjoySdkManager getInstance(Activity act) {
		if (instance == null) {
			instance = new DownjoySdkManager(act);
		}
		return instance;
	}
	
    public static DownjoySdkManager peekInstance() {
		return instance;
	}
	
	public final void logout(UserManagerImpl listener, Object tag) {
        // Before init or after destroy the request is dropped, and no callback fires.
        if (downjoy != null) {
        	loginListener = listener;
        	loginTag = tag;

        	downjoy.logout(activity,callbackListener);
        }
    }
	
	public final void login(UserManagerImpl listener, Object tag) {
        if (downjoy != null) {
        	loginListener = listener;
        	loginTag = tag;
        	
        	downjoy.openLoginDialog(activity,callbackListener);
        }
    }

    public final void pay(PayInfo payinfo) {
        if (downjoy != null) {
			payCallback = payinfo.payCallback;
			if (payinfo.isCharge) {
				// unitPrice is in cents and divided by 100 as a float, e.g. 650 gives 6.5f. A charge
				// asks for defaultCount units; a payment asks for unitPrice as it is.
				downjoy.openPaymentDialog(activity, payinfo.unitPrice * payinfo.defaultCount * 1.0f / 100,
						payinfo.itemName, payinfo.callbackInfo, callbackListener);
			}else{
				downjoy.openPaymentDialog(activity, payinfo.unitPrice * 1.0f / 100, payinfo.itemName,
						payinfo.callbackInfo, callbackListener);
			}
		}
    }

	public final void init(Activity act){
		activity = act;
		downjoy = Downjoy.getInstance(act, DownjoyConfig.loadInstance().appId,  //应用id
									 DownjoyConfig.loadInstance().channelId,	 //渠道id
									 DownjoyConfig.loadInstance().platformId, //平台id
									 DownjoyConfig.loadInstance().appSecret); //签名秘钥
		downjoy.showDownjoyIconAfterLogined(true);//登录完成后是否显示悬浮窗
		downjoy.setInitLocation(7);//设置悬浮窗的位置
	}

	public final void destroy(){
		if (downjoy!= null) {
            downjoy.destroy();//销毁
            // Cleared so that later calls are ignored until init runs again.
            downjoy = null;
            activity = null;
        }	
	}

	public final void pause(){
		if (downjoy != null) {
            downjoy.pause();//暂停
        }
	}

	public final void resume(Activity act){
		if (downjoy != null) {
            downjoy.resume(act);//恢复
        }
	}

}
