/*
 * Keeps the SDK's process-wide state in static fields (context, ids, signed-in account, known
 * accounts and apps, callback) and offers a singleton that broadcasts integer codes to registered
 * Android handlers. The handler methods all lock on the accounts array, so list changes and
 * broadcasts never overlap. An unregister that arrives mid-broadcast is parked in pendingHandlers
 * and applied once the loop ends.
 */
package com.telrelix.gamecenter.sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.telrelix.gamecenter.sdk.offline.account.ActivityData;
import com.telrelix.gamecenter.sdk.offline.account.AppInfo;
import com.telrelix.gamecenter.sdk.offline.account.RankData;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.listener.SDKCallback;

import java.util.ArrayList;

public class Global{
	
	public static final String HE_BROWSER_PKG_NAME = "cn.emagsoftware.gamehall";
	public static final String GOOGLE_PLAY_PKG_NAME = "com.android.vending";
	public static final String VIVO_PKG_NAME = "com.vivo.game";
	public static final String VIVO_URL = "http://appstore.bbk.com/appinfo/downloadApp?id=YOUR_VIVO_APP_ID&package_name=com.vivo.game&token=YOUR_VIVO_TOKEN&cfrom=24&version=10&cp=熊出没之熊大快跑";
	public static final String TELENT_BROWSER_PKG_NAME = "com.tencent.mtt";
	public final static String TELENT_BROWSER_PKG_MAIN = "com.tencent.mtt.MainActivity";
	public static final String TELENT_BROWSER_DOWN_URL = "http://downloads.example:8100/com.tencent.mtt.apk";
	
	
	public static final int GAMEBOX_APP_ID = 1100;
	
	public static Context gameContext = null;
	private static Global instance = null;
	
	public static int type = -1;
	public static boolean hasReady = false; //初始化ok
	public static int appId = -1;
	public static int gameId = -1;
	public static long regTime = 1l;
	public static int loginType = 0;
	public static ActivityData activityData = new ActivityData();
	public static RankData rankData = new RankData();
	public static  int totalPrice = 0;
	public static String mmid = null;
	public static boolean isGettingChannelId = false;
	
	public static SDKCallback sdkCallback = null;
	
	public static AppInfo gameboxApp = null;
	//当前游戏
	public static AppInfo curApp = null;
	
	public static String GAMEBOX_PKG_NAME = "com.letanginc.hijoy";
	
	public static String location;
	public static String activityList;
	
	public static boolean isQuickReg = false;
	
	//账号相关
	public static UserInfo curAccount = null;
	/**
	 * Besides storing accounts by int key, this object is the lock every handler method takes, so
	 * they must all keep synchronizing on the same instance.
	 */
	public static SparseArray<UserInfo> accounts = new SparseArray<UserInfo>();
	public static final SparseArray<AppInfo> apps = new SparseArray<AppInfo>();
	
	private Context context = null;
	private Global(Context context) {
		this.context = context;
	}
	
	private final ArrayList<Handler> pendingHandlers = new ArrayList<Handler>();
	/**
	 * True only inside a sendMsg loop; unregisterHandler checks it to avoid editing the list being
	 * iterated.
	 */
	private boolean dispatching = false;
	
	/**
	 * Builds the singleton on first call with that context; later calls return the same instance
	 * and ignore their argument.
	 */
	public static Global getInstance(Context context) {
		if (instance == null){
			instance = new Global(context);
		}
		return instance;
	}
	
	
	/**
	 * Skipped while dispatching. Walks backward so remove(i) never shifts an unvisited entry,
	 * drops each pending handler from handlers if present, and ends with pendingHandlers empty.
	 */
	private void removeDeferredHandlers() {
	    if (!dispatching) {
	        // 移除分发消息期间延迟取消注册的handler
	        for(int i=pendingHandlers.size()-1; i>=0; i--) {
	            Handler handler = pendingHandlers.get(i);
	            if(handlers.contains(handler)) {
	                handlers.remove(handler);
	            }
	            pendingHandlers.remove(i);
	        }
	    }
	}
	
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();
	
	/**
	 * 注册handler
	 * @param handler
	 */
	public void registerHandler(Handler handler){
		synchronized(accounts) {
			if (! handlers.contains(handler)){
				handlers.add(handler);
			}
		}
	}
	
	/**
	 * 向所有已注册的handler发送空消息
	 * @param what
	 */
	public void sendMsg(int what){
		// The dispatching flag is only meaningful under this lock, which registerHandler and
		// unregisterHandler take too.
		synchronized(accounts) {
			dispatching = true;
			if (handlers != null && handlers.size() > 0){
				// Removing from handlers during this loop would throw
				// ConcurrentModificationException; unregisterHandler defers instead while
				// dispatching is set.
				for(Handler handler: handlers){
					handler.sendEmptyMessage(what);
				}
			}
			dispatching = false;
	        removeDeferredHandlers();
		}
	}
	
	public void sendMsg(Message msg) {
		synchronized(accounts) {
			dispatching = true;
			if (handlers != null && handlers.size() > 0){
				for(Handler handler: handlers){
					// One new Message per handler, since a Message can be queued only once; only
					// what, obj, arg1 and arg2 are copied, so a Bundle or replyTo on msg is not
					// forwarded.
					Message sendMsg = new Message();
					sendMsg.what = msg.what;
					sendMsg.obj = msg.obj;
					sendMsg.arg1 = msg.arg1;
					sendMsg.arg2 = msg.arg2;
					handler.sendMessage(sendMsg);
				}
			}
			dispatching = false;
	        removeDeferredHandlers();
		}
	}
	
	/**
	 * 取消注册handler
	 * @param handler
	 */
	public void unregisterHandler(Handler handler){
		synchronized(accounts) {
			if (dispatching){
				// Parked until removeDeferredHandlers runs after the current broadcast.
				pendingHandlers.add(handler);
			} else {
				if (handlers.contains(handler)){
					handlers.remove(handler);
				}
			}
		}
	}
	
	/**
	 * Codes for the what field, 0x4b1 to 0x4b9 (1201 to 1209), all distinct, so a handler can
	 * switch on what.
	 */
	public static final int MSG_ADD_FRIEND_SUCCESS = 0x4b1;
	public static final int MSG_ADD_FRIEND_FAILED = 0x4b2;
	
	public static final int MSG_RECEIVE_NEW_MSG = 0x4b3;
	
	public static final int MSG_LOGIN_SUCCESS = 0x4b4;
	
	public static final int  MSG_REGISTER_SUCCESS = 0x4b5;
	
	public static final int MSG_CHANGE_NICKNAME_SUCCESS = 0x4b6;
	public static final int MSG_CHANGE_NICKNAME_FAILED = 0x4b7;
	
	public static final int MSG_CHANGE_PROVINCE_SUCCESS = 0x4b8;
	public static final int MSG_CHANGE_PROVINCE_FAILED = 0x4b9;
	
}
