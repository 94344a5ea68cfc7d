/*
 * Dispatches messages by their what code on the looper it is given: toasts, dialogs built on
 * Global.gameContext, ad display, crash-handler install, and cd-key and activity flows. The type
 * of msg.obj depends on the code. Several cases read static SdkAPI fields, so those fields must be
 * set before the message is sent. Codes not listed, such as 5 or 19, are ignored.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityDataManager;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityListHolder;
import com.telrelix.gamecenter.sdk.offline.biz.AdManager;
import com.telrelix.gamecenter.sdk.offline.biz.ExchangeChecker;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.crash.CrashHandler;
import com.telrelix.gamecenter.sdk.offline.listener.CdKeyCallback;
import com.telrelix.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.ActivityCenterDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.CheckCodeNewDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.CheckIconDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.ExitGameDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.LotteryDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.MessageDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.MoneyTreeDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.RechargeDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.StoreDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.UserMsgDialog;

import java.util.ArrayList;

final class MainMessageHandler extends Handler{
	
	MainMessageHandler(Looper mainLooper) {
		super(mainLooper);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			SdkAPI.showToast("分享成功");
			break;
			
		case 2:
			SdkAPI.showToast("分享失败");
			break;
			
		case 3:
			SdkAPI.showToast("网络异常");
			break;
			
		case 4:
			SdkAPI.showToast("Token异常，请重新登录授权");
			break;
			
		case 6:
			// Calls toString, so a null obj throws here. Code 9 instead casts obj to String and
			// passes it on.
			SdkAPI.showToast(msg.obj.toString());
			break;
			
		case 7:
			new UserMsgDialog(Global.gameContext, 6, 1).show();
			break;
		case 8:
			// AdManager is initialised on every code-8 message, just before show.
			AdManager.init(Global.gameContext);
			AdManager.show();
			break;
		case 9:
			SdkAPI.showToast((String)msg.obj);
			break;
		case 10:
			new StoreDialog(Global.gameContext).show();
			break;
		case 11:
			// The listener is read from SdkAPI.exitGameListener when the message is handled, not
			// when it was sent.
			new ExitGameDialog(Global.gameContext, SdkAPI.exitGameListener).show();
			break;
		case 12:
			new MailDialog(Global.gameContext).show();
			break;
		case 13:// 崩溃处理
			try {
				CrashHandler.getInstance().init(Global.gameContext.getApplicationContext());;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 14:
			try {
				// Here obj is a String. Code 26 opens the input dialog with a CdKeyCallback
				// instead, and that call is not wrapped in try.
				SdkAPI.showCdKeyInputDialogT((String)msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 15:
			ActivityDataManager.getInstance(Global.gameContext).showPage(Constants.curPosition);
			break;
		case 16:
			// Codes 16, 17, 21 and 23 all expect a CheckCodeListener in obj. Another type throws
			// ClassCastException, and a null is passed on to the dialog.
			CheckCodeListener listener =(CheckCodeListener) msg.obj;
			new CheckCodeNewDialog(Global.gameContext, listener).show();
			break;
		case 17:
			CheckCodeListener messageListener =(CheckCodeListener) msg.obj;
			// messageType and messageText come from SdkAPI statics, which must be set before code
			// 17 is sent.
			new MessageDialog(Global.gameContext, SdkAPI.messageType, SdkAPI.messageText, messageListener).show();
			break;
		case 18:
			
			String result = (String) msg.obj;
			// If the result is null or no callback is set, the result is dropped silently.
			if(SdkAPI.cdKeyCallback != null&& result!= null){
				SdkAPI.cdKeyCallback.onResult(result);
			}
			
			break;
		case 20:
			try {
				ActivityListHolder holder = ActivityListHolder.getInstance(Global.gameContext);
				ArrayList<ActivityItem> list = holder.activities;
				// A null or empty activity list opens nothing. Any exception in this case is
				// printed and swallowed.
				if(list!=null&&list.size()>0){
					// 只有一个类型为0的活动时直接打开活动页
					if(list.size()==1){
						ActivityItem item = list.get(0);
						if(item!=null&&item.getType()==0){
							SdkAPI.activityPage(Global.activityList, list.get(0).getId());
						}else{
							new ActivityCenterDialog(Global.gameContext, list).show();
						}
					}else{
						new ActivityCenterDialog(Global.gameContext, list).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 21: 
			CheckCodeListener iconListener =(CheckCodeListener) msg.obj;
			new CheckIconDialog(Global.gameContext, iconListener).show();
			break;
			
		case 22:
			// Gold and diamond counts are read from SdkAPI statics at handling time.
			LotteryDialog lotteryDialog = new LotteryDialog(Global.gameContext,SdkAPI.lotteryGoldNum,SdkAPI.lotteryDiamondNum);
			lotteryDialog.show();
			break;
		
		case 23:
			CheckCodeListener chargeListener =(CheckCodeListener) msg.obj;
			RechargeDialog rechargeDialog = new RechargeDialog(Global.gameContext,chargeListener);
			rechargeDialog.show();
			break;
			
		case 24:
			
			// obj must be a Boolean because it is unboxed here. A null throws NullPointerException
			// and any other type throws ClassCastException.
			boolean isOne =(boolean) msg.obj;
			MoneyTreeDialog moneyTreeDialog = new MoneyTreeDialog(Global.gameContext,isOne);
			moneyTreeDialog.show();
			break;
		case 25:
			// Passes the five new-year settings held in SdkAPI statics to ExchangeChecker, in this
			// order.
			ExchangeChecker.getInstance().check(SdkAPI.newYearAmount,
					SdkAPI.newYearSignInSwitch, SdkAPI.newYearVersion,
					SdkAPI.newYearDate, SdkAPI.newYearShowGift);
			break;
		case 26:
			
			SdkAPI.showCdKeyInputDialog((CdKeyCallback)msg.obj);
			
			break;
		default:
			break;
		}
	}
}
