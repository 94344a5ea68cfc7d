/*
 * Adapter for the UC game and payment SDKs. onCreate reads the app id and key from the adapter's
 * config, registers a payment listener and an init listener, then starts SDK initialisation; pay()
 * refuses to run until both listeners have reported success. A charge runs on a worker thread that
 * picks a carrier from the SIM, optionally asks a server for an operator value, and reads the
 * charge point from config to build the pay code and order Intent. It then posts SDKCore.pay back
 * to the UI thread. Activity lifecycle events are forwarded to the SDK, and exit goes through the
 * SDK's exit dialog.
 */
package com.telrelix.PaymentSdkV2.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.fxlib.util.FJHttp;
import com.fxlib.util.android.FALog;
import com.fxlib.util.android.FAToast;
import com.fxlib.util.android.FAUtil;
import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;
import com.telrelix.PaymentSdkV2.PaymentBaseApplication;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * UC支付渠道
 */
public class PlatformUC extends PlatformAdapter {

	private String mMmAppId;

	private String mMmAppKey;

	public static boolean first = false;
	
	private boolean PAY_INIT_SUCCESS;

	private boolean SDK_INIT_SUCCESS;

	/**
	 * Registers the payment SDK environment with the application object from
	 * PaymentBaseApplication, not with the context passed in.
	 */
	public static void onCreateOfApplication(Context context) {
		FALog.e(">> application uc1");

		SDKCore.registerEnvironment(PaymentBaseApplication.getApplication());

		FALog.e(">> application uc2");
	}

	@Override
	public void onCreate(final PaymentCallback callback) {
		// All SDK setup happens on the UI thread; the caller's callback fires later from the init
		// listener, not when this method returns.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mMmAppId = getPaymentConfig().optString("ucConfig.mmAppId");
				mMmAppKey = getPaymentConfig().optString("ucConfig.mmAppKey");

				// Listener 1 only records whether the payment side initialised; pay() checks this
				// flag together with SDK_INIT_SUCCESS.
				UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {

					@Override
					public void onSuccessful(int responseCode, Response response) {

						FALog.e(">> response " + response);
						PAY_INIT_SUCCESS = true;

					}

					@Override
					public void onErrorResponse(SDKError error) {
						FALog.e(">> error " + error);
						PAY_INIT_SUCCESS = false;
					}
				});

				// Listener 0 drives the host callback: status 0 sets SDK_INIT_SUCCESS and reports
				// 100, and any other status reports 101.
				UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {

					@Override
					public void callback(int statuscode, String msg) {
						FALog.e(">> statuscode " + statuscode);
						FALog.e(">> uc msg " + msg);
						switch (statuscode) {
						case 0:
							SDK_INIT_SUCCESS = true;
							callback.onCallback(100, "初始化成功", null);
							break;
						default:
							SDK_INIT_SUCCESS = false;
							callback.onCallback(101, "初始化失败", null);
							break;
						}

					}
				});

				Bundle payInitData = new Bundle();
				payInitData.putString("app_id", mMmAppId);
				payInitData.putString("app_key", mMmAppKey);
				UCGameSdk.defaultSdk().init(getActivity(), payInitData);

			}
		});

	}

	@Override
	protected void pay(final PaymentCallback callback) {

		// Both flags must be true; otherwise the user sees a toast and the caller gets 101 without
		// any SDK call.
		if (PAY_INIT_SUCCESS && SDK_INIT_SUCCESS) {

			// A worker thread is used because the operator lookup makes an HTTP request; the SDK
			// pay call itself is posted back to the UI thread in realPay().
			new Thread(new Runnable() {
				private Intent mPayIntent;
				private String mChargeIndex;
				// Kept when no network is available; only the value "4" changes the pay-code
				// choice below.
				private String mOperator = "1";

				private String mGoodsPrice;

				public void run() {
					try {

						// 0, 1 and 2 map to CM, CU and CT; any other value keeps CM.
						int operator = getOperatorByMnc(getActivity());

						String oper = "CM";
						switch (operator) {
						case 0:
							oper = "CM";
							break;
						case 1:
							oper = "CU";
							break;
						case 2:
							oper = "CT";
							break;
						default:
							break;
						}

						// 用户id
						String userId = SdkAPI.getUid();

						String gameId = getPaymentMap().get("GAME_ID");// 游戏id

						String channelId = getPaymentMap().get("CHANNEL_ID");// 渠道id
						// The server is asked only when a network is available. Its JSON reply
						// must contain an operator string, and a failed or malformed reply throws
						// into the catch below, which reports 101.
						if (FAUtil.isNetworkAvailable(getActivity())) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("ordertype", oper);
							map.put("gameid", gameId);
							map.put("channelid", channelId);
							map.put("versioncode", "" + FAUtil.getVersionCode(getActivity()));
							// The address comes from operator_url in the default config, then the
							// payment.operator_url system property, then a built-in default.
							String resp = FJHttp.request(getDefaultConfig(getActivity(), "operator_url", System.getProperty("payment.operator_url", "http://data.payment-sdk.example/operator/config.php")), map, "post");
							FALog.D("resp:" + resp);
							JSONObject obj = new JSONObject(resp);
							mOperator = obj.getString("operator");
						}

						// CHARGE_POINT comes from the map merged in doCharge.
						mChargeIndex = getPaymentMap().get("CHARGE_POINT");// 计费点

						// 从配置文件中读取应用名称、计费点名称、计费点价格
						String appName = getPaymentConfig().optString("appName");// 应用名称

						// If the config has no entry for this charge point, obj is null and the
						// next line throws, which ends in a 101 callback.
						JSONObject obj = getPaymentConfig().optJSONObject("charges.chargePoint_" + mChargeIndex);

						String goodsName = obj.optString("goodsName");// 计费点名称

						mGoodsPrice = obj.optString("goodsPrice");// 计费点价格

						String platCmIndex = obj.optString("platCmIndex");

						String platMmIndex = obj.optString("platMmIndex");

						String platCuIndex = obj.optString("platCuIndex");

						String platCtIndex = obj.optString("platCtIndex");

						// For the CM carrier, platCmIndex is used unless the server said "4"; in
						// that case the pay code is the app id plus platMmIndex, so app id "AB"
						// and index "07" give "AB07". CU and CT use their own indexes.
						String payCode = platCmIndex;

						switch (operator) {
						case 0:
							if (mOperator.equals("4")) {
								payCode = mMmAppId + platMmIndex;
							} else {
								payCode = platCmIndex;
							}
							break;
						case 1:
							payCode = platCuIndex;
							break;
						case 2:
							payCode = platCtIndex;
							break;
						default:
							break;
						}

						mPayIntent = new Intent();
						// The order id is the user id plus the current millis, such as
						// "42_123456", and attach_info packs user, game, channel and charge point
						// as "42,g1,c1,3".
						mPayIntent.putExtra("cp_order_id", userId + "_" + System.currentTimeMillis());
						mPayIntent.putExtra("app_name", appName);
						mPayIntent.putExtra("product_name", goodsName);
						mPayIntent.putExtra("order_amount", mGoodsPrice);
						mPayIntent.putExtra("notify_url", "http://netuser.payment-sdk.example/single_uc/notify");
						mPayIntent.putExtra("debug_mode", true);
						mPayIntent.putExtra("attach_info", userId + "," + gameId + "," + channelId + "," + mChargeIndex);

						mPayIntent.putExtra("pay_code", payCode);

						realPay();

					} catch (Exception e) {
						e.printStackTrace();
						callback.onCallback(101, "支付失败", null);
					}
				}

				private void realPay() {

					getActivity().runOnUiThread(new Runnable() {
						public void run() {

							try {

								// Runs on the UI thread; an exception thrown while starting
								// payment reports 101.
								SDKCore.pay(getActivity(), mPayIntent, new SDKCallbackListener() {

									@Override
									public void onSuccessful(int statuscode, Response response) {

										// Only a response type of 101 produces a success callback,
										// carrying JSON such as {"chargeIndex":3,"goodsPrice":6};
										// other types produce no callback.
										int type = response.getType();// 获取订单状态码

										if (type != 100 && type == 101) {
											response.setMessage("00");

											callback.onCallback(100, "支付成功", "{\"chargeIndex\":" + mChargeIndex + ",\"goodsPrice\":"
													+ mGoodsPrice + "}");

										}
									}

									@Override
									public void onErrorResponse(SDKError error) {
										FALog.e("error:" + error);
										callback.onCallback(101, "支付失败", null);
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
								callback.onCallback(101, "支付失败", null);
							}

						}
					});

				}

			}).start();

		} else {
			FAToast.show(getActivity(), "支付失败，初始化未成功");
			callback.onCallback(101, "支付失败，初始化未成功", null);
		}

	}

	@Override
	public void onRestart() {
		// Each lifecycle hook forwards the matching event to the SDK using the shared Activity.
		UCGameSdk.defaultSdk().lifeCycle(this.getActivity(), ActivityLifeCycle.LIFE_ON_RESTART);
	}

	@Override
	public void onResume() {
		UCGameSdk.defaultSdk().lifeCycle(this.getActivity(), ActivityLifeCycle.LIFE_ON_RESUME);
	}

	@Override
	public void onPause() {
		UCGameSdk.defaultSdk().lifeCycle(this.getActivity(), ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	@Override
	public void onStart() {
		UCGameSdk.defaultSdk().lifeCycle(this.getActivity(), ActivityLifeCycle.LIFE_ON_START);
	}

	@Override
	public void onStop() {
		UCGameSdk.defaultSdk().lifeCycle(this.getActivity(), ActivityLifeCycle.LIFE_ON_STOP);
	}

	@Override
	public void onNewIntent(Intent intent) {
		UCGameSdk.defaultSdk().lifeCycle(this.getActivity(), ActivityLifeCycle.LIFE_ON_NEW_INTENT);
	}

	@Override
	public void onDestroy() {
		UCGameSdk.defaultSdk().lifeCycle(this.getActivity(), ActivityLifeCycle.LIFE_ON_DESTROY);
	}

	/**
	 * Maps the SIM operator code to 0, 1 or 2 for the switches in pay(). An unready SIM, a null or
	 * unparsable code, or a code not listed all return 0.
	 */
	public static int getOperatorByMnc(Context context) {
		int ret = 0;

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			String operator = telephonyManager.getSimOperator();
			if (operator != null) {
				try {
					int oid = Integer.parseInt(operator);
					switch (oid) {
					case 46000:
					case 46002:
					case 46007:
					case 46020:
						ret = 0;
						break;
					case 46001:
					case 46006:
						ret = 1;
						break;
					case 46003:
					case 46005:
					case 46011:
						ret = 2;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public static void attachBaseContextOfApplication(Context base) {
	}

	@Override
	public void exitGame(final PaymentCallback callback) {
		// Only status 10 from the SDK exit dialog reports 100, finishes the Activity and ends the
		// process; other statuses leave the game running without a callback.
		UCGameSdk.defaultSdk().exit(getActivity(), new UCCallbackListener<String>() {

			@Override
			public void callback(int statuscode, String data) {
				if (10 == statuscode) {
					callback.onCallback(100, "退出成功", null);
					getActivity().finish();
					System.exit(0);
				}
			}
		});
	}

}
