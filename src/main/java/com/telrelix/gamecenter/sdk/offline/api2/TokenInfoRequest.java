/*
 * Posts a token with the base parameters to TOKEN_INFO_URL and hands back the server's JSON reply
 * unparsed.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class TokenInfoRequest extends BaseNetApi {

    public TokenInfoRequest(Context context) {
        super(context);
    }

    /**
     * Returns null on any exception after printing its stack trace; a null reply from postJSON is
     * passed through as is.
     */
    public final JSONObject fetchTokenInfo(String token) {
        try {
            ArrayList<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("token", token));
            return HttpClientUtil.postJSON(ApiUrls.TOKEN_INFO_URL, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
