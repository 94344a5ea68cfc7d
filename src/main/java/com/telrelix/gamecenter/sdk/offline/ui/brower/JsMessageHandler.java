/*
 * Runs the numbered requests that the page's JavaScript bridge posts to this handler on the given
 * looper. jsInterface is both the source of shared state (web view, context, listener, and share,
 * download and callback fields) and the target of page actions. handleMessage first drops requests
 * while the web view shows a page that isOwnPage rejects. It then moves the network codes 3, 4, 9
 * and 11 to a new thread, where the same method runs again and reaches the switch. Other codes act
 * at once: closing the page, setting buttons, toasts and dialogs, Unity messages, reflective game
 * callbacks, share results, downloads and WeChat sharing; codes without a case are ignored.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.Res;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.api.SingleAPI;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.biz.ReflectBridge;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.account.ButtonInfo;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.ReflectConfig;
import com.telrelix.gamecenter.sdk.offline.utils.SysCaller;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;
import com.telrelix.wxsdk.api.WXApi;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsMessageHandler extends Handler {

    /**
     * Bridge object whose fields carry both the views this handler drives and the parameters for
     * codes 28, 29 and 31, which take nothing from message.obj.
     */
    final JavaScriptInterface jsInterface;

    /**
     * The looper decides which thread runs handleMessage; the page check and the hand-off to a
     * worker only happen for messages dispatched on this looper.
     */
    JsMessageHandler(JavaScriptInterface javaScriptInterface, Looper looper) {
        super(looper);

        jsInterface = javaScriptInterface;
    }

    /** 只有游戏服务器的网页和本地页面（file:）可以调用 jsi */
    private static boolean isOwnPage(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        return "file".equals(uri.getScheme()) || uri.getHost() != null
                && uri.getHost().equals(Uri.parse(ApiUrls.BASE_URL).getHost());
    }

    @Override
    public final void handleMessage(Message message) {
        // 在界面线程上按当前页面的地址判断，其他网站的页面的调用不处理
        if (Looper.myLooper() == getLooper() && !isOwnPage(jsInterface.webView.getUrl())) {
            return;
        }
        // 3/4/9/11 访问网络：转到工作线程处理
        if ((message.what == 3 || message.what == 4 || message.what == 9 || message.what == 11)
                && Looper.myLooper() == getLooper()) {
            // The looper recycles the original message once handleMessage returns, so the worker
            // gets its own copy with the same what and obj. On the new thread myLooper() no longer
            // equals getLooper(), so the re-entered call falls through to the switch instead of
            // forking again.
            final Message copy = Message.obtain(message);
            new Thread() {
                @Override
                public void run() {
                    handleMessage(copy);
                }
            }.start();
            return;
        }
        switch (message.what) {
            case 1:
            	if(jsInterface.browserListener!=null){
            		jsInterface.browserListener.onPageClose();
            	}
                return;

            case 2:
                // obj is a JSON string such as {"title":"T","data":[{...}]}; each key is optional,
                // and a present data array replaces the button list with one ButtonInfo per
                // element.
                String s = (String) message.obj;
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    if (jsonobject.has("title"))
                        jsInterface.title = jsonobject.getString("title");
                    if (jsonobject.has("data")) {
                        JSONArray jsonarray = jsonobject.getJSONArray("data");
                        jsInterface.buttons = new ArrayList<ButtonInfo>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject buttonJson = jsonarray.getJSONObject(i);
                            ButtonInfo buttoninfo = new ButtonInfo(buttonJson);
                            jsInterface.buttons.add(buttoninfo);
                        }

                    }
                    // setData runs even when title or data were absent, passing whatever
                    // jsInterface already holds; if context is not a BrowserActivity or setData
                    // throws, the page is closed instead.
                    try {
                    	((BrowserActivity) jsInterface.context).setData(jsInterface.title, jsInterface.buttons);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jsInterface.close();
                    }
                } catch (JSONException jsonexception) {
                    // Malformed JSON is only logged; fields assigned before the failure, such as
                    // the title, stay changed and setData is not called.
                    Logger.log("debug", jsonexception.toString());
                    jsonexception.printStackTrace();
                }
                return;

            case 3:
            	// Runs on the worker thread; obj is the new name and the change is skipped when no
            	// account is signed in.
            	String code =(String) message.obj;
                AccountBiz accountbiz1 = new AccountBiz(jsInterface.context);
                UserInfo userinfo1 = Global.curAccount;
                if (userinfo1 != null)
                    accountbiz1.renameAccount(code, userinfo1.username);
                return;

            case 4:
            	// Worker thread as well; the new password is applied only while Global.curAccount
            	// is set.
            	code = (String) message.obj;
                AccountBiz accountbiz = new AccountBiz(jsInterface.context);
                UserInfo userinfo = Global.curAccount;
                if (userinfo != null)
                    accountbiz.setPassword(code, userinfo.username);
                return;

            case 5:
                SingleAPI.sendMessageToUnity("EditUserInfoCallback",(String)message.obj);
                return;

            case 6:
                ((Activity) jsInterface.context).finish();
                return;

            case 7:
                Toast.makeText(jsInterface.context, "hello", Toast.LENGTH_SHORT).show();
                return;

            case 8:
            	String msg = (String)message.obj;
                SDKGameboxToast.getInstance(jsInterface.context).show(msg);
                return;

            case 9:
            	// The nickname update also sends the current account's stored password along with
            	// its username.
            	code = (String)message.obj;
                AccountBiz accountbiz2 = new AccountBiz(jsInterface.context);
                UserInfo userinfo2 = Global.curAccount;
                if (userinfo2 != null)
                    accountbiz2.updateNickname(code, userinfo2.username, userinfo2.password);
                return;

            case 10:
            	msg = (String)message.obj;
                SdkAPI.showDialog(msg);
                return;

            case 11:
            	// Here obj is a File passed on to updateCustomAvatart, not a string; nothing
            	// happens without a current account.
            	File iconFile = (File)message.obj;
                if (AccountAPI.getCurrentAccount() != null){
                    String username = AccountAPI.getCurrentAccount().username;
                    AccountAPI.updateCustomAvatart(jsInterface.context, username, iconFile);
                }
                return;

            case 12:
            	jsInterface.performPendingAction();
                return;

            case 13:
                // Reports success to the game before closing the page, then shows the success
                // label looked up in resources.
                SingleAPI.sendCommitResult(SingleAPI.STATUS_SUCCESS, "success");
                jsInterface.closePage();
                jsInterface.showMsg(Res
                        .getString(jsInterface.context, "lab_share_success"));
                return;

            case 14:
                // The failure status depends on connectivity, STATUS_OTHER when the network is up
                // and STATUS_NET_ERROR when it is down; unlike code 13, the page stays open.
                if (SysCaller.isNetWorking(Global.gameContext))
                {
                    SingleAPI.sendCommitResult(SingleAPI.STATUS_OTHER, "failed");
                } else
                {
                    SingleAPI.sendCommitResult(SingleAPI.STATUS_NET_ERROR, "failed");
                }
                jsInterface.showMsg(Res
                        .getString(jsInterface.context, "lab_share_failed"));
                return;

            case 15:
                msg = (String)message.obj;
                SingleAPI.sendMessageToUnity("AddCoinAndCostTicket", msg);
                return;

            case 16:
            	msg = (String)message.obj;
                // Developer type 0 calls a game class by reflection, type 1 forwards to Unity, and
                // any other type does nothing.
                if (Constants.curDeveloperType == 0)
                {
                    try
                    {
                        // Class and method names come from ReflectConfig; the class needs a
                        // no-argument constructor and a method taking one String, and a fresh
                        // instance is made on each call. Any failure, such as a missing class or
                        // method, is printed and swallowed.
                        Class<?> cls = Class.forName(ReflectConfig.getInstance().getUserClass());
                        Method method = cls.getDeclaredMethod(ReflectConfig.getInstance().getReward(), new Class[] {
                            java.lang.String.class
                        });
                        method.invoke(cls.newInstance(), new Object[] {
                            msg
                        });
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                } else
                if (Constants.curDeveloperType == 1)
                {
                    SingleAPI.sendMessageToUnity("giveUserReward", msg);
                }
                return;

            case 17:
            	msg = (String)message.obj;
                if (Constants.curDeveloperType == 0)
                {
                    try
                    {
                        // Same reflective path as code 16, with the method name taken from
                        // getReduceUserItems.
                        Class<?> cls = Class.forName(ReflectConfig.getInstance().getUserClass());
                        Method method = cls.getDeclaredMethod(ReflectConfig.getInstance().getReduceUserItems(), new Class[] {
                            java.lang.String.class
                        });
                        method.invoke(cls.newInstance(), new Object[] {
                            msg
                        });
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                } else
                if (Constants.curDeveloperType == 1)
                {
                    SingleAPI.sendMessageToUnity("reduceUserItems", msg);
                }
                return;

            case 18:
                SingleAPI.sendMessageToUnity("myGoodsT", "");
                return;

            case 19:
            	jsInterface.showMsg("该功能已关闭");
                return;

            case 20:
                SingleAPI.sendMessageToUnity("StartChallenge", (String)message.obj);
                return;

            case 21:
            	msg = (String)message.obj;
                SingleAPI.sendMessageToUnity("StartCharge", msg);
                return;

            case 22:
            	msg = (String)message.obj;
                SingleAPI.sendMessageToUnity("StartNormalLevel", msg);
                return;

            case 23:
            	msg = (String)message.obj;
                SingleAPI.sendMessageToUnity("StartPromotActivity", msg);
                return;

            case 24:
                msg = (String)message.obj;
                SingleAPI.sendMessageToUnity("AddItem", msg);
                return;

            case 25:
            	msg = (String)message.obj;
                SingleAPI.sendMessageToUnity("AddDidmond", msg);
                return;

            case 26:
            	jsInterface.browserListener.reloadFailedUrl();
            	return ;
            case 27:
            	// Passes error.zip and error/error.html to Utils.openWebPage so they are shown in
            	// the current web view.
            	Utils.openWebPage(jsInterface.context, jsInterface.webView,
                        "error.zip", "error/error.html", false);
                return;
            case 28:
            	// Method name and parameter are read from jsInterface fields set before this
            	// message; type 0 invokes them through ReflectBridge, any other type sends them to
            	// Unity.
            	if(Constants.curDeveloperType ==0){
            		ReflectBridge.getInstance().invokeNamedMethod(jsInterface.callbackMethod,jsInterface.callbackParam);
            	}else{//unity
            		SingleAPI.sendMessageToUnity(jsInterface.callbackMethod,jsInterface.callbackParam);
            	}
            	return;
            case 29:
            	 // Name, package and URL come from jsInterface fields, not from the message.
            	 SdkAPI.downLoadAndInstall(jsInterface.downloadName, jsInterface.downloadPackage, jsInterface.downloadUrl);
            	 return;
            case 31:
            	 // Timeline flag, share type, title and content are likewise read from jsInterface
            	 // fields.
            	 WXApi.sdkShareToWx(jsInterface.context, jsInterface.shareToTimeline, jsInterface.shareType, jsInterface.shareTitle, jsInterface.shareContent);
            	 return;
        }
    }

}
