/*
 * Fetches the app description for Global.GAMEBOX_APP_ID by posting the base parameters plus app_id
 * to APP_INFO_URL and wrapping the JSON reply in an AppInfo.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.AppInfo;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class AppInfoRequest extends BaseNetApi {

    public AppInfoRequest(Context context) {
        super(context);
    }

    /**
     * Any exception, whether from the post or from building AppInfo, is logged and yields null, so
     * callers must check for null.
     */
    public final AppInfo fetchAppInfo() {
        AppInfo app = null;
        List<BasicNameValuePair> params = super.getBaseParams();
        params.add(new BasicNameValuePair("app_id", String.valueOf(Global.GAMEBOX_APP_ID)));
        try {
            JSONObject json = HttpClientUtil.postJSON(ApiUrls.APP_INFO_URL, params);
            app = new AppInfo(json);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return app;
    }

}
