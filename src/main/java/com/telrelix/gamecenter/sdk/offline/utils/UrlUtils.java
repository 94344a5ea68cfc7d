/*
 * Builds query strings for SDK web requests by appending device, app, locale, account and signing
 * details to a URL, and supplies the helpers that produce those values. A singleton keeps the
 * Context passed to its first getInstance call, and getOpName, getUuid, formatUrl and getUrlConfig
 * all read through that stored context. formatUrl always appends its full parameter set, while
 * getUrlConfig adds only the parameters whose names are not already in the URL.
 */
package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.UUID;

public class UrlUtils {

	private static UrlUtils instance = null;
	private Context context = null;
	/**
	 * getUuid returns this value whenever reading the device identifiers throws.
	 */
	public String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
	
	private UrlUtils(Context context) {
		this.context = context;
	}

	private static String appendParam(String configUrl, String key, String value) {
		if(!configUrl.endsWith("&") && !configUrl.endsWith("?")){
			configUrl += "&";
		}
		configUrl += key+"="+value;
		return configUrl;
	}
	
	/**
	 * The context argument is used only on the first call; later calls return the existing
	 * instance and ignore the context they pass.
	 */
	public static UrlUtils getInstance(Context context){
		if(instance == null){
			instance = new UrlUtils(context);
		}
		return instance;
	}
	public String formatUrl(String url) {
		if(!url.contains("?")){
			url+="?";
		}
		url = appendParam(url, "uuid", this.getUuid());
		url = appendParam(url, "uid", SdkAPI.getUid());
		url = appendParam(url, "app_id", String.valueOf(Global.appId));
		url = appendParam(url, "language", Locale.getDefault().getLanguage());
		url = appendParam(url, "country", Locale.getDefault().getCountry());
		url = appendParam(url, "channel_id", Utils.getChannelId(context));
		url = appendParam(url, "version", Utils.getVersion(context));
		url = appendParam(url, "versionCode", String.valueOf(Utils.getVersionCode(context)));
		url = appendParam(url, "opName", getOpName());
		url = appendParam(url, "regTime", Global.regTime+"");
		url = appendParam(url, "singing", getSingInfo(context));

		// With no current account, the token falls back to the last login record's token, or to ""
		// when there is no record. UrlUtilsAccountThread is also started with this instance.
		UserInfo ui = AccountAPI.getCurrentAccount();
		String token;
		if(ui!=null){
			token=ui.token.value;
		}else{
			token=AccountAPI.getLastLoginRecord(context)== null?"":AccountAPI.getLastLoginRecord(context).token.value;
			new UrlUtilsAccountThread(this).start();
		}
		url = appendParam(url,"token", token);
		return url;
	}
	
	/**
     * 获取SIM卡运营商
     * @return
     */
    public  String getOpName ()
    {
		// Reads the IMSI and maps its leading digits to an operator code. Returns "NOSIM" when the
		// IMSI is null or empty, including when the read is refused.
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi;
		try {
			imsi = manager.getSubscriberId();
		} catch (SecurityException e) {
			// Android 10 起普通应用无权读取 IMSI
			imsi = null;
		}
		if (imsi != null && !"".equals(imsi)) {
			// Prefixes are tested in order. Any IMSI that matches none of the listed prefixes
			// falls through to "CM".
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				return "CM";
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				return "CU";
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				return "CT";
			} else {
				return "CM";
			}
		}else {
			return "NOSIM";
		}
    }
    
    /*
     * 获取签名信息
     */
    public String getSingInfo(Context ctx){
    	// Returns the serial number of the app's first signing certificate as a string, or "" when
    	// any step throws, such as a missing package or an empty signature array.
    	String singnInfo="";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pkgInfo;
			String packageName=ctx.getPackageName();
			pkgInfo= pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Only signatures[0] is used, so an app signed with several certificates reports the
			// first one.
			Signature[] signatures = pkgInfo.signatures;  
			//X509 公钥证书  
			byte[] cert = signatures[0].toByteArray();
			singnInfo=parseSignature(cert);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return singnInfo;
    }
    
	/**
	 * 给地址赋值
	 */

	public String getUrlConfig(String configUrl) {
		if (!configUrl.contains("?")) {
			configUrl += "?";
		}
		if (!configUrl.contains("?uid=") && !configUrl.contains("&uid=")) {
			configUrl += "&uid=" + SdkAPI.getUid();
		}
		if (!configUrl.contains("channel_id")) {
			configUrl += "&channel_id=" + SdkAPI.getChannelId();
		}
		if (!configUrl.contains("app_id")) {
			configUrl += "&app_id=" + String.valueOf(Global.appId);
		}
		if (!configUrl.contains("token")) {
			configUrl += "&token=" + SdkAPI.getToken();
		}
		if (!configUrl.contains("uuid")) {
			configUrl += "&uuid=" + getUuid();
		}
		return configUrl;
	}
	
	/*
	 * 获取uuid
	 */
	public String getUuid(){
		// Builds a stable per-device id from three identifiers; any exception, such as a refused
		// telephony read, yields DEFAULT_UUID.
		String uuid=DEFAULT_UUID;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Concatenating with "" turns a null result into the string "null", so hashCode below
			// never sees null.
			String deviceId = tm.getDeviceId()+"";
			String simSerialNumber = tm.getSimSerialNumber()+"";
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)+"";
			// The most significant half comes from the Android ID hash. The least significant half
			// comes from the device ID hash shifted into the upper 32 bits, ORed with the SIM
			// serial hash.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) deviceId.hashCode() << 32) | simSerialNumber.hashCode());
			uuid=deviceUuid.toString();
		} catch (Exception e) {
			uuid=DEFAULT_UUID;
		}
		return uuid;
	}
	
	/**
     *解析signature对象   
     */  
    public  String parseSignature(byte[] signature) {
    	// Parses the bytes as an X.509 certificate and returns its serial number in decimal, or ""
    	// on a CertificateException.
    	String signNumber="";
    	try {
    		//证书工厂类
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");  
            X509Certificate cert;
            //获取公钥证书 
            cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            //获取证书序列号  
            signNumber = cert.getSerialNumber().toString();
            System.out.println("signNumber:"+signNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
        return signNumber;
    }
}
