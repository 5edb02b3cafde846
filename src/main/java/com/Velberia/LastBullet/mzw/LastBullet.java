/*
 * Bridges the Unity game to Android-side services. On creation it prepares ShareSDK, initialises
 * the Egame payment SDK only when the SIM is classed as type 3, and enables Umeng push. Unity
 * calls BuyItem or BuyItemEgame with an item index from 1 to 14; each method maps that index to a
 * billing code in the shared billId field, starts payment on the UI thread and records the outcome
 * in payResult. Results reach Unity through UnitySendMessage to the "Common" object.
 */
package com.Velberia.LastBullet.mzw;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.sharesdk.unity3d.ShareSDKUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LastBullet extends UnityPlayerActivity {

	/**
	 * Last payment outcome, 0 until a payment reports. The Egame path writes 1 for success, 2 for
	 * failure and 3 for cancel; the BuyItem path stores the SDK's resultFlag unchanged.
	 */
	int payResult = 0;
	/**
	 * Billing code from the latest BuyItem or BuyItemEgame call, shared by both methods; an index
	 * outside 1–14 leaves the previous value in place.
	 */
	String billId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before getSIMType runs, because that static method reads the device service through
		// mAct.
		mAct = this;
		super.onCreate(savedInstanceState);

		ShareSDKUtils.prepare(getApplicationContext());
		
		int simType = getSIMType();
		// Only type 3 initialises EgamePay, so BuyItemEgame relies on this branch having run.
		if (simType == 3) {//use egame
			EgamePay.init(this);
		}
		
//		*********use umeng**************
		PushAgent mPushAgent = PushAgent.getInstance(this);
    	mPushAgent.enable();
        PushAgent.getInstance(this).onAppStart();
        
        String device_token = UmengRegistrar.getRegistrationId(this);
        System.out.println("device_token: "+device_token);
        TimeLimitActivity(); //判断时候推送激活
	}
	
	/**
	 * Scans the launching intent's extras and forwards only the value under TimeLimitMaxLife to
	 * Unity; other keys are just logged, and an intent without extras sends nothing.
	 */
	public void TimeLimitActivity(){
		  Log.d("UmengKeyValue", "TimeLimitActivity");
		  Bundle bun = getIntent().getExtras();
		  System.out.println(getIntent());
		  System.out.println(bun);
		  if(bun != null){
			Log.d("KeyValue", "TimeLimitActivity");
		    Set<String> keySet = bun.keySet();
		    for(String key : keySet){
		      // Bundle.getString gives null when the stored value is not a String, so a null can
		      // be forwarded.
		      String value = bun.getString(key);
		    	Log.d("KeyValue!!!", key+":"+value);
		      if(key.equals("TimeLimitMaxLife")){
		       	 	UnityPlayer.UnitySendMessage("Common", "TimeLimitMaxLife",value);
		       	 	Log.d("KeyValue", key+":"+value);
		      	}
		    	}
			  
		  }
	}
	
	public void Test1(){
		Log.d("Unity", "Test1");
	}
	
	static Activity mAct;

	/**
	 * Classifies the SIM by IMSI prefix: returns 1, 2 or 3 on a listed prefix, and 0 when the IMSI
	 * is null or unmatched. For example, an IMSI starting 46001 gives 2.
	 */
	public static int getSIMType() {

		TelephonyManager telManager = (TelephonyManager) mAct
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007") || imsi.startsWith("46020")) {
				Log.d("getSIMType:", "1");
				return 1; // 中国移动
			}

			else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				Log.d("getSIMType:", "2");
				return 2;// China Unicom
			}

			else if (imsi.startsWith("46003") || imsi.startsWith("46005")
					|| imsi.startsWith("46011")) {
				Log.d("getSIMType:", "3");
				return 3;// China Telecom
			}
		}
		return 0;
	}
	

	/**
	 * Passes the ad request result string on to Unity unchanged.
	 */
	public void RequestVideoAdResult(String resultRevenu){
		Log.d("videoPlay", "RequestVideoAdResult sucess");
		UnityPlayer.UnitySendMessage("Common", "RequestVideoAdBack",resultRevenu);
	}
	   
	public void SuccessPlayVideoCallBack(){
		UnityPlayer.UnitySendMessage("Common", "SuccessPlayVideo", "sucess");
	    
	}
	

	public int getPayResylt() {
		return payResult;
	}

	public void setPayResylt(int result) {
		this.payResult = result;
	}

	/**
	 * Maps index n in 1–14 to the alias "TOOLn", e.g. 5 gives "TOOL5", and sends it as toolsAlias.
	 */
	public void BuyItemEgame(int billIdInt){

	    Log.d("Unity", "BuyItem" + billIdInt);
	    switch (billIdInt) {

		case 1:
			billId = "TOOL1";
			break;
		case 2:
			billId = "TOOL2";
			break;
		case 3:
			billId = "TOOL3";
			break;
		case 4:
			billId = "TOOL4";
			break;
		case 5:
			billId = "TOOL5";
			break;
		case 6:
			billId = "TOOL6";
			break;
		case 7:
			billId = "TOOL7";
			break;
		case 8:
			billId = "TOOL8";
			break;
		case 9:
			billId = "TOOL9";
			break;
		case 10:
			billId = "TOOL10";
			break;
		case 11:
			billId = "TOOL11";
			break;
		case 12:
			billId = "TOOL12";
			break;
		case 13:
			billId = "TOOL13";
			break;
		case 14:
			billId = "TOOL14";
			break;

		default:
			break;
		}
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", billId);
		// The SDK pay call is posted to the UI thread rather than run on the caller's thread.
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				EgamePay.pay(mAct, payParams, new EgamePayListener() {

					@Override
					public void paySuccess(Map<String, String> params) {
						Log.d("buyitem", "paySuccess");
						setPayResylt(1);
						// Only success notifies Unity; failure and cancel just set payResult,
						// which stays readable through getPayResylt.
						UnityPlayer.UnitySendMessage("Common", "BillingResultCallBack",""); 
					}

					@Override
					public void payFailed(Map<String, String> params, int errorCode) {
						Log.d("buyitem", "buyitem failed:" + errorCode);
						setPayResylt(2);
					}

					@Override
					public void payCancel(Map<String, String> params) {
						setPayResylt(3);
					}
				});
			}
		});
		
	}
	
	/**
	 * Maps index n to a zero-padded three-digit code, e.g. 5 gives "005" and 12 gives "012".
	 */
	public void BuyItem(int billIdInt) {
		//billIdInt指传递过来的道具Index
	    Log.d("Unity", "BuyItem" + billIdInt);
	    Log.d("Unity", "BuyIteminit:"+ Utils.getInstances().isInit() );
	    switch (billIdInt) {

		case 1:
			billId = "001";
			break;
		case 2:
			billId = "002";
			break;
		case 3:
			billId = "003";
			break;
		case 4:
			billId = "004";
			break;
		case 5:
			billId = "005";
			break;
		case 6:
			billId = "006";
			break;
		case 7:
			billId = "007";
			break;
		case 8:
			billId = "008";
			break;
		case 9:
			billId = "009";
			break;
		case 10:
			billId = "010";
			break;
		case 11:
			billId = "011";
			break;
		case 12:
			billId = "012";
			break;
		case 13:
			billId = "013";
			break;
		case 14:
			billId = "014";
			break;

		default:
			break;
		}
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// billId is read when the runnable executes, so a later BuyItem call made before
				// then changes the code that is charged.
				Utils.getInstances().pay(mAct, billId, new Utils.UnipayPayResultListener() {
				    @Override
				    public void PayResult(String payCode,int resultFlag,int flag2,String message) {
				        Log.d("buyItem", "arg0:" + payCode+"arg1:" + resultFlag+";arg2:"+message);

				        setPayResylt(resultFlag);
				        
				        
				        if(resultFlag == 1){
				       	 	String billId = payCode;
				       	 	// 由计费代码末两位算出道具序号（未使用）
				       	 	int ind = Integer.parseInt(String.valueOf(billId.charAt(billId.length() - 2)))*10;
				       	 	ind += Integer.parseInt(String.valueOf(billId.charAt(billId.length() - 1)));
				       	 	ind -= 7;
				       	 	// Unity receives "1", the resultFlag, as the message argument.
				       	 	UnityPlayer.UnitySendMessage("Common", "BillingResultCallBack",Integer.toString(resultFlag)); 
				        }
				        
				}});
				
			}
		});
		

	}
	
}
