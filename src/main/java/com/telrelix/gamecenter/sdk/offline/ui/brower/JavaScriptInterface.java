/*
 * Bridge object exposed to page scripts. Each annotated method maps to a fixed message code (1 to
 * 29, then 31) and posts it to a main-looper JsMessageHandler. Methods with several arguments
 * first store them in fields, and the handler reads those fields when the message arrives; a
 * second call made before handling overwrites them. Other helpers close the page, show a toast,
 * open the image picker and upload an avatar on a worker thread.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.ButtonInfo;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.telrelix.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 网页中的 "jsi" 对象。JS 方法在桥接线程上运行：只保存参数并把消息码交给 JsMessageHandler（主线程）处理。
 */
public class JavaScriptInterface {
	Context context;
	LTWebView browserListener;
	WebView webView;
	/**
	 * The handler is bound to the main looper, so its code touches views on the UI thread even
	 * though bridge calls arrive on another thread.
	 */
	JsMessageHandler handler;

	String title;
	ArrayList<ButtonInfo> buttons;
	/**
	 * These are pending arguments for codes 28, 29 and 31. They are written on the bridge thread
	 * just before posting and read by the handler later.
	 */
	String callbackMethod;
	String callbackParam;
	String downloadUrl;
	String downloadName;
	String downloadPackage;
	boolean shareToTimeline;
	int shareType;
	String shareTitle;
	String shareContent;

	public JavaScriptInterface(Context context, LTWebView view) {
		this.context = context;
		this.browserListener = view;
		this.webView = view.getWebView();
		// One handler is created per interface, and every posted code goes through its single
		// queue in the order posted.
		this.handler = new JsMessageHandler(this, Looper.getMainLooper());
	}

	private void post(int what, Object obj) {
		// obtainMessage reuses pooled Message objects. obj carries the single argument, or null
		// for calls that take none.
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	/** 1 关闭页面（Java 端也调用） */
	@JavascriptInterface
	public void close() {
		post(1, null);
	}

	/** 2 设置标题和底部按钮：{"title":..,"data":[{"title":..,"url":..}]} */
	@JavascriptInterface
	public void setData(String json) {
		post(2, json);
	}

	@JavascriptInterface
	public void submitCode(String code) {
		post(3, code);
	}

	@JavascriptInterface
	public void verifyCode(String code) {
		post(4, code);
	}

	@JavascriptInterface
	public void editUserInfo(String data) {
		post(5, data);
	}

	@JavascriptInterface
	public void finish() {
		post(6, null);
	}

	@JavascriptInterface
	public void test() {
		post(7, null);
	}

	@JavascriptInterface
	public void toast(String msg) {
		post(8, msg);
	}

	@JavascriptInterface
	public void submitCodeWithPassword(String code) {
		post(9, code);
	}

	@JavascriptInterface
	public void showDialog(String msg) {
		post(10, msg);
	}

	/** 11 以本地图片文件作为自定义头像 */
	@JavascriptInterface
	public void setCustomAvatar(String path) {
		// The path is wrapped in a File on the bridge thread, so the handler receives a File
		// rather than the string.
		post(11, new File(path));
	}

	/** 12 选择图片上传头像，结果见 BrowserActivity.onActivityResult */
	@JavascriptInterface
	public void pickImage() {
		post(12, null);
	}

	@JavascriptInterface
	public void shareSuccess() {
		post(13, null);
	}

	@JavascriptInterface
	public void shareFailed() {
		post(14, null);
	}

	@JavascriptInterface
	public void addCoinAndCostTicket(String data) {
		post(15, data);
	}

	@JavascriptInterface
	public void giveUserReward(String data) {
		post(16, data);
	}

	@JavascriptInterface
	public void reduceUserItems(String data) {
		post(17, data);
	}

	@JavascriptInterface
	public void myGoods() {
		post(18, null);
	}

	@JavascriptInterface
	public void featureClosed() {
		post(19, null);
	}

	@JavascriptInterface
	public void startChallenge(String data) {
		post(20, data);
	}

	@JavascriptInterface
	public void startCharge(String data) {
		post(21, data);
	}

	@JavascriptInterface
	public void startNormalLevel(String data) {
		post(22, data);
	}

	@JavascriptInterface
	public void startPromotActivity(String data) {
		post(23, data);
	}

	@JavascriptInterface
	public void addItem(String data) {
		post(24, data);
	}

	@JavascriptInterface
	public void addDiamond(String data) {
		post(25, data);
	}

	/** 26 重新加载失败的页面（错误页的重试按钮） */
	@JavascriptInterface
	public void reload() {
		post(26, null);
	}

	@JavascriptInterface
	public void showErrorPage() {
		post(27, null);
	}

	@JavascriptInterface
	public void callMethod(String method, String param) {
		callbackMethod = method;
		callbackParam = param;
		// Both fields are set before posting, so the handler sees the method and the parameter
		// together when code 28 runs.
		post(28, null);
	}

	@JavascriptInterface
	public void download(String url, String name, String pkg) {
		downloadUrl = url;
		downloadName = name;
		downloadPackage = pkg;
		post(29, null);
	}

	@JavascriptInterface
	public void shareToWx(boolean toTimeline, int type, String title, String content) {
		shareToTimeline = toTimeline;
		shareType = type;
		shareTitle = title;
		shareContent = content;
		// Code 31 comes right after 29; no method here posts 30.
		post(31, null);
	}

	/** 分享成功后关闭页面 */
	void closePage() {
		// Delegates to the LTWebView passed in at construction.
		browserListener.onPageClose();
	}

	void showMsg(String msg) {
		SDKGameboxToast.getInstance(context).show(msg);
	}

	/** 打开系统图片选择器（主线程） */
	void performPendingAction() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The cast requires the context to be an Activity. A failed cast or a missing picker is
		// logged, not thrown.
		try {
			((Activity) context).startActivityForResult(intent, BrowserActivity.RESULT_CODE);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/** 在工作线程把选中的图片上传为当前用户的头像，结果交给 callback */
	void upload(final Bitmap bitmap, final UploadCallback callback) {
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					// The cache file name is fixed, so each upload overwrites the previous
					// temporary image.
					File file = new File(context.getCacheDir(), "upload_avatar.png");
					FileOutputStream out = new FileOutputStream(file);
					// PNG is lossless and ignores the quality argument; 100 is passed anyway.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					UserInfo user = AccountAPI.getCurrentAccount();
					// With no current account, nothing is uploaded and the result stays false.
					ApiResult<HashMap<String, String>> ret = user == null ? null
							: AccountAPI.uploadAvatarFromWeb(context, user.username, file);
					// Success needs a non-null result with a positive code. For example, code 0 or
					// a null result both give false.
					ok = ret != null && ret.result != null && ret.result.code > 0;
				} catch (Exception e) {
					Logger.logException(e);
				}
				// The callback is invoked on the worker thread in every case, including after an
				// exception, so it must switch threads itself; UploadCallback does this.
				callback.onResult(ok);
			}
		}.start();
	}
}
