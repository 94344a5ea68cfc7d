/*
 * Wraps a JavaScript-enabled WebView and a centered large spinner in a full-size RelativeLayout.
 * It exposes a JavaScriptInterface to page script and routes page callbacks through ChromeClient,
 * WebClient and MessageHandler, which all hold this view. Static helpers parse query strings and
 * detect market links. reloadFailedUrl rebuilds the stored url with formatUrl, putting the current
 * account token into any token parameter or starting a login first.
 */
package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.ui.brower.BrowserActivity;
import com.telrelix.gamecenter.sdk.offline.ui.brower.JavaScriptInterface;
import com.telrelix.gamecenter.sdk.offline.utils.SysCaller;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.net.URLEncoder;

public class LTWebView extends RelativeLayout {
	/** 页面请求关闭时的回调 */
	public interface OnPageCloseListener {
		void onClose();
	}

	String url= null;
	Context context;
	WebView webView;
	public JavaScriptInterface caller= null;
	private OnPageCloseListener onPageCloseListener;
	private CookieManager cookieManager= null;
	private WebChromeClient chromeClient= new ChromeClient(this);
	private WebViewClient webViewClient= new WebClient(this);
	ProgressBar progressBarCircle;
	/**
	 * Receives message 1 from reloadFailedUrl when a token parameter needs a value but no account
	 * is logged in.
	 */
	Handler handler= new MessageHandler(this);

	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
	 * blocks swallow it, so the result stays false.
	 */
	public boolean IsPackInstalled(String targetPackage) {
		boolean retValue = false;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(targetPackage,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo == null) {
				retValue = false;
			} else {
				retValue = true;
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		return retValue;
	}
	/**
	 * Returns true only when startActivity returns without throwing; a url with no host makes
	 * getHost return null, which throws inside the try and yields false, as does a missing handler
	 * activity.
	 */
	public boolean OpenTaobaoTmallLink(String url) {
		Logger.debug("debug", "OpenTaobaoTmallLink : " + url);
		boolean bret = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(content_url);

			String urlHost = content_url.getHost();

			if (urlHost.trim().endsWith("taobao.com")) {
				/* 判断是否安装淘宝客户端 */
				IsPackInstalled(Constants.TAOBAO_CLENT_PACK);
			} else if (urlHost.trim().endsWith(Constants.TMALL_DOMAIN)) {
				/* 判断是否安装客户端 */
				IsPackInstalled(Constants.TAOBAO_CLENT_PACK);
			}

			context.startActivity(intent);
			bret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.Error e) {
			e.printStackTrace();
		}
		return bret;
	}
	public String formatUrl(String urlOld,String[][] params)
	{
		String urlNew = urlOld;

		if(params !=null && params.length > 0)
		{
			if(!urlNew.contains("?"))
			{
				urlNew = urlNew +"?";
			}
			for(int i= 0;i < params.length;i++)
			{
				String[] pair = params[i];
				String k = pair[0];
				String v = "";
				if(pair.length > 1)
				{
					v = pair[1];
				}
				if(!(urlNew.endsWith("?") || urlNew.endsWith("&")))
				{
					urlNew = urlNew+"&";
				}
				String parm = k + "=" + v;

				urlNew = urlNew+ parm;
			}

		}

		return urlNew;
	}
	public LTWebView(Context context,
			OnPageCloseListener onPageCloseListener) {
		super(context);
		this.context= context;
		this.onPageCloseListener= onPageCloseListener;

		CookieSyncManager.createInstance(this.context);
		// CookieManager is a process-wide singleton, so accepting cookies here affects every
		// WebView in the app.
		this.cookieManager= CookieManager.getInstance();
		this.cookieManager.setAcceptCookie(true);
		this.progressBarCircle= new ProgressBar(this.context, null, android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		this.progressBarCircle.setLayoutParams(layoutParams);
		// The rule is added after setLayoutParams but to the same params object, so the spinner is
		// still centered.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.webView= new WebView(this.context);

		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		try {
			// setLayerType is missing on very old platform versions; catching NoSuchMethodError
			// lets construction continue there.
			this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (java.lang.NoSuchMethodError e) {
			e.printStackTrace();
		}

		WebSettings webSettings= this.webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);

		// This later call overrides the OUTSIDE_OVERLAY style set above.
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.webView.setWebChromeClient(this.chromeClient);

		this.webView.setWebViewClient(this.webViewClient);
       
		
		try {
			// The cast throws ClassCastException when the context is not a BrowserActivity, so
			// construction falls back to the plain-context constructor.
			this.caller= new JavaScriptInterface(
					((BrowserActivity) this.context), this);
		} catch (Exception e) {
			this.caller= new JavaScriptInterface(this.context, this);
			Logger.logException(e);
		}
        
		this.webView.addJavascriptInterface(this.caller, "jsi");
		
		this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		this.webView.setLayoutParams(layoutParams1);
        this.addView(this.webView); 
		// Added after the WebView so the spinner draws on top of it.
		this.addView(progressBarCircle); 
		
		

		this.webView.requestFocus();
	}

	/* 返回查询串中最后一个包含 key 的参数（形如 key=value），没有则返回 null */
	static String findQueryParam(String url, String key) {
		// Matches by substring, so key "id" also matches "uid=5"; a later match replaces an
		// earlier one, and non-matching pairs keep the previous result. The url must contain '?',
		// otherwise index 1 is out of bounds.
		String found= null;
		String[] pairs= url.split("[?]")[1].split("[&]");
		int i= 0;
		while (i < pairs.length) {
			String pair= pairs[i];
			if (!pair.contains(key)) {
				pair= found;
			}
			i++;
			found= pair;
		}
		return found;
	}

	static void openInBrowser(LTWebView view, String url) {
		SysCaller.callWebBrowser(view.context, url);
	}

	static boolean isMarketUrl(String url) {
		// Case-insensitive, and matches the scheme anywhere in the string, not only at the start.
		return url.toLowerCase().indexOf("market://") != -1;
	}

	/* 返回查询串中最后一个包含 key 的参数的值 */
	static String findQueryParamValue(String url, String key) {
		// Same scan as findQueryParam; if no pair contains key, found stays null and the split
		// throws NullPointerException. Example: "a?x=1&token=ab" with key "token" yields "ab",
		// while a bare "token" pair yields null.
		String result= null;
		String[] pairs= url.split("[?]")[1].split("[&]");
		int i= 0;
		String found= null;
		while (i < pairs.length) {
			String pair= pairs[i];
			if (!pair.contains(key)) {
				pair= found;
			}
			i++;
			found= pair;
		}
		String[] keyValue= found.split("[=]");
		return keyValue.length > 1 ? keyValue[1] : result;
	}

	public JavaScriptInterface getCaller() {
		return this.caller;
	}

	public WebView getWebView() {
		return this.webView;
	}

	public void onPageClose() {
		if (this.onPageCloseListener != null) {
			this.onPageCloseListener.onClose();
		}
	}

	public void reloadFailedUrl() {
		try {
			String query= null;
			String[] pairs= null;
			String[] urlParts= this.url.split("[?]");

			// Stripping a leading '&' keeps split from producing an empty first pair; e.g.
			// "p?&token=t&gid=3&" leaves "token=t&gid=3".
			if (urlParts.length > 1) {
				query= urlParts[1];
				if (query.startsWith("&")) {
					query= query.substring(1);
				}
				if (query.endsWith("&")) {
					query= query.substring(0, query.length() - 1);
				}

				pairs= query.split("[&]");
			}
			String[][] params= null;
			if (pairs != null) {
				params= new String[pairs.length][2];
			}

			if (pairs != null && pairs.length > 0) {
				// 只有带 token 参数且未登录时为 false：等登录线程完成后再加载
				boolean tokenFilled= true;
				// Each token pair overwrites tokenFilled, so when several keys contain "token" the
				// last one decides.
				for (int i= 0; i < pairs.length; i++) {
				    String k="";
                    String value="";
					String[] keyValue= pairs[i].split("[=]");
					k= keyValue[0];
					params[i][0]= k;

					// Substring match: any key containing "token" gets the current account token,
					// URL-encoded as UTF-8, in place of its own value.
					if (k.contains("token")) {
						try {
							UserInfo user= AccountAPI.getCurrentAccount();
							if (user != null) {
								tokenFilled= true;
								value= URLEncoder.encode(user.token.value, "UTF-8");
							} else {
								/* 未登录：通知界面并启动登录 */
								tokenFilled= false;
								this.handler.sendEmptyMessage(1);
								new LoginThread(this).start();
								value= "";
							}
						} catch (Exception e) {
							Logger.logException(e);
							value= "";
						}
					} else if (keyValue.length > 1) {
						value= keyValue[1];
					} else {
						value= "";
					}

					params[i][1]= value;
				}

				query= this.formatUrl(urlParts[0], params);
				if (query != null) {
					if (tokenFilled) {
						this.webView.loadUrl(query);
					}

					// Returns even when nothing was loaded, so the stored url with its old token
					// value is not loaded in that case.
					return;
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		// Reached when the url has no query or parsing threw; the stored url is then loaded as is.
		this.webView.loadUrl(this.url);
	}

}
