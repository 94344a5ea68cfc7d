/*
 * Handles code 6 and code 9 as toasts through FriendAPI, and code 13 by installing the crash
 * handler. Every other code is ignored.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.crash.CrashHandler;

final class FriendMessageHandler extends Handler{
	
	FriendMessageHandler(Looper mainLooper) {
		super(mainLooper);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		
		case 6:
			// Code 6 calls toString, so a null obj throws here. Code 9 casts obj to String
			// instead.
			FriendAPI.showToast(msg.obj.toString());
			break;
		case 9:
			FriendAPI.showToast((String)msg.obj);
			break;
			
		case 13:// 崩溃处理
			try {
				CrashHandler.getInstance().init(Global.gameContext.getApplicationContext());;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		default:
			break;
		}
	}
}
