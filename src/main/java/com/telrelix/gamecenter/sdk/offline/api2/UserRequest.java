/*
 * Wraps the account endpoints: each method adds its fields to the base parameters, posts them
 * through HttpClientUtil and turns the JSON reply into an ApiStatus, an ApiResult or a plain
 * value. The calls that return a user (device lookup, login, token lookup, register) go through
 * requestUser, which parses the status and then has parseUser build a UserInfo from the reply or
 * from a nested object. Network exceptions there become negative codes with messages read once in
 * the constructor. The errorResult field holds the latest such error and is shared by every call
 * on the same instance.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;
import android.util.SparseArray;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.Res;
import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.ApiStatus;
import com.telrelix.gamecenter.sdk.offline.account.Token;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.CommonParams;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.Tools;

import java.io.EOFException;
import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class UserRequest extends BaseNetApi {
    /**
     * Last error built by requestUser or fetchUserByDevice. It persists across calls and is also
     * what requestUser returns when postJSON yields null without throwing.
     */
    private ApiResult<UserInfo> errorResult = null;

    /**
     * Messages for the network error codes, loaded once from string resources in the constructor
     * and reused by every error mapping.
     */
    private String connectFailMsg = null;
    private String connectCloseMsg = null;
    private String connectLoseMsg = null;
    private String labNetErrorMsg = null;
    private String requestTimeOutMsg = null;

    public UserRequest(Context context) {
        super(context);

        connectCloseMsg = Res.getString(this.context, "connect_close");
        connectLoseMsg = Res.getString(this.context, "connect_lose");
        connectFailMsg = Res.getString(this.context, "connect_fail");
        labNetErrorMsg = Res.getString(this.context, "lab_net_error");
        requestTimeOutMsg = Res.getString(this.context, "request_time_out");

    }

    /**
     * A result is returned only for a non-null reply, and its data is parsed only when the status
     * code is positive, so failures carry a status and null data. A null or empty dataKey parses
     * the top-level object; otherwise the named child is parsed, for example "user" for the token
     * lookup.
     */
    private ApiResult<UserInfo> requestUser(String url, List<BasicNameValuePair> paramList, String dataKey) {
        try {
            JSONObject json = HttpClientUtil.postJSON(url, paramList);
            Logger.log("debug", "login - result status " + (json == null ? "none" : json.optInt("status")));

            if (json != null) {
                ApiResult<UserInfo> res = new ApiResult<UserInfo>();
                res.result = super.parseResponse(json);
                if (res.result != null && res.result.code > 0) {
                    json = dataKey == null || dataKey.equals("") ? json : json.getJSONObject(dataKey);
                    res.data = parseUser(json);
                }
                return res;
            }
        } catch (Exception ex) {
            Logger.logException(ex);
            // map network failures to an error result with code and message
            errorResult = new ApiResult<UserInfo>();
            if (ex instanceof ConnectException) {
                errorResult.result.code = -10001;
                errorResult.result.message = connectCloseMsg;
            } else if (ex instanceof SocketException) {
                errorResult.result.code = -10002;
                errorResult.result.message = connectFailMsg;
            } else if (ex instanceof EOFException) {
                errorResult.result.code = -10003;
                errorResult.result.message = connectLoseMsg;
            } else if (ex instanceof UnknownHostException) {
                errorResult.result.code = -10004;
                errorResult.result.message = labNetErrorMsg;
            } else if (ex instanceof SocketTimeoutException) {
                errorResult.result.code = -10005;
                errorResult.result.message = requestTimeOutMsg;
            }
        }
        return errorResult;
    }

    /**
     * buildParams is inside the try, so its failures are mapped to the same error codes as
     * failures of the request itself.
     */
    public final ApiResult<UserInfo> fetchUserByDevice() {
        try {
            ArrayList<BasicNameValuePair> params = super.buildParams(ApiUrls.USER_INFO_URL);
            return requestUser(ApiUrls.USER_INFO_URL, params, null);
        } catch (Exception ex) {
            Logger.logException(ex);
            errorResult = new ApiResult<UserInfo>();
            if (ex instanceof ConnectException) {
                errorResult.result.code = -10001;
                errorResult.result.message = connectCloseMsg;
            } else if (ex instanceof SocketException) {
                errorResult.result.code = -10002;
                errorResult.result.message = connectFailMsg;
            } else if (ex instanceof EOFException) {
                errorResult.result.code = -10003;
                errorResult.result.message = connectLoseMsg;
            } else if (ex instanceof UnknownHostException) {
                errorResult.result.code = -10004;
                errorResult.result.message = labNetErrorMsg;
            } else if (ex instanceof SocketTimeoutException) {
                errorResult.result.code = -10005;
                errorResult.result.message = requestTimeOutMsg;
            }
        }
        return errorResult;
    }

    /**
     * requestUser catches its own failures, so an exception here comes from building parameters
     * and returns null, not errorResult. The password is sent as its MD5 hash, channel is always
     * 1, and token is added only when given.
     */
    public final ApiResult<UserInfo> login(String username, String password, Token token) {
        try {
            ArrayList<BasicNameValuePair> params = super.buildParams(ApiUrls.LOGIN_URL);
            // CommonParams adds its shared fields to the built list; the returned list p receives
            // the login fields and is the list that gets posted.
            List<BasicNameValuePair> p = CommonParams.getInstance(this.context).addParams(params);
            p.add(new BasicNameValuePair("username", username));
            p.add(new BasicNameValuePair("loginType", String.valueOf(Global.loginType)));
            p.add(new BasicNameValuePair("password", Tools.MD5(password)));
            if (token != null)
                p.add(new BasicNameValuePair("token", token.value));
            int fun_id = 1;
            p.add(new BasicNameValuePair("channel", String.valueOf(fun_id)));
            return requestUser(ApiUrls.LOGIN_URL, p, null);
        } catch (Exception ex) {
            Logger.logException(ex);
            return null;
        }
    }

    /**
     * The user object is read from the reply's "user" key; a null token throws and returns null.
     */
    public final ApiResult<UserInfo> fetchUserByToken(Token token) {
        try {
            List<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("token", token.value));
            return requestUser(ApiUrls.USER_BY_TOKEN_URL, params, "user");
        } catch (Exception ex) {
            Logger.logException(ex);
            return null;
        }
    }

    /**
     * Only the old password is MD5-hashed; the new one is sent as given. Returns the parsed
     * status, or null for a null reply or any exception.
     */
    public final ApiStatus changePassword(String newPassword, String oldPassword, Token token) {
        try {
            List<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("new_pass", newPassword));
            params.add(new BasicNameValuePair("old_pass", Tools.MD5(oldPassword)));
            params.add(new BasicNameValuePair("token", token.value));

            JSONObject json = HttpClientUtil.postJSON(ApiUrls.CHANGE_PASSWORD_URL, params);
            if (json != null) {
                return super.parseResponse(json);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * Proves identity with the MD5 of the current password; returns null on a null reply or any
     * exception.
     */
    public final ApiStatus changeUsername(String newUsername, String oldPassword, Token token) {
        try {
            List<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("new_user", newUsername));
            params.add(new BasicNameValuePair("old_pass", Tools.MD5(oldPassword)));
            params.add(new BasicNameValuePair("token", token.value));

            JSONObject json = HttpClientUtil.postJSON(ApiUrls.CHANGE_USERNAME_URL, params);
            if (json != null) {
                return super.parseResponse(json);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * The image goes through postImage together with the token. data holds the reply's "avatar"
     * string when present and otherwise stays null; a null reply throws on json.has and yields
     * null.
     */
    public final ApiResult<String> uploadAvatar(File imageFile, Token token) {
        try {
            List<BasicNameValuePair> paramList = this.getBaseParams();
            paramList.add(new BasicNameValuePair("token", token.value));

            JSONObject json = HttpClientUtil.postImage(ApiUrls.UPDATE_AVATAR_URL, imageFile, paramList);
            ApiResult<String> res = new ApiResult<String>();
            res.result = super.parseResponse(json);
            if (json.has("avatar")) {
                res.data = json.getString("avatar");
            }
            return res;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * Same upload as uploadAvatar but against UPLOAD_PHOTO_URL, and only the status is kept, so
     * data is never set.
     */
    public final ApiResult<String> uploadPhoto(File imageFile, Token token) {
        try {
            List<BasicNameValuePair> paramList = this.getBaseParams();
            paramList.add(new BasicNameValuePair("token", token.value));

            JSONObject json = HttpClientUtil.postImage(ApiUrls.UPLOAD_PHOTO_URL, imageFile, paramList);
            ApiResult<String> res = new ApiResult<String>();
            res.result = super.parseResponse(json);
            return res;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * Shares UPDATE_AVATAR_URL with uploadAvatar but posts a preset index in system_avatar instead
     * of a file.
     */
    public final ApiStatus setSystemAvatar(int avatarIndex, Token token) {
        try {
            List<BasicNameValuePair> paramList = this.getBaseParams();
            paramList.add(new BasicNameValuePair("system_avatar", String.valueOf(avatarIndex)));
            paramList.add(new BasicNameValuePair("token", token.value));

            JSONObject json = HttpClientUtil.postJSON(ApiUrls.UPDATE_AVATAR_URL, paramList);
            return super.parseResponse(json);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * Returns the raw reply text, or an empty string if the post throws; the parameters are built
     * outside the try.
     */
    public final String bindPhone(String nickname, String phoneNum, String token) {
        List<BasicNameValuePair> paramList = this.getBaseParams();
        paramList.add(new BasicNameValuePair("nickname", nickname));
        paramList.add(new BasicNameValuePair("phone", phoneNum));
        paramList.add(new BasicNameValuePair("token", token));
        try {
            return HttpClientUtil.postString(ApiUrls.BIND_PHONE_URL, paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends only the fields that are set: gender -1, a null email, a null nickname and a negative
     * avatarIndex are each left out. So updateProfile(null, 1, -1, null, t) changes only gender.
     */
    public final ApiStatus updateProfile(String nickName, int gender, int avatarIndex, String email, Token token) {
        try {
            List<BasicNameValuePair> paramList = this.getBaseParams();
            paramList.add(new BasicNameValuePair("token", token.value));
            if (gender != -1)
                paramList.add(new BasicNameValuePair("gender", String.valueOf(gender)));
            if (email != null)
                paramList.add(new BasicNameValuePair("email", email));
            if (nickName != null) {
                paramList.add(new BasicNameValuePair("nickname", nickName));
            }
            if (avatarIndex >= 0) {
                paramList.add(new BasicNameValuePair("system_avatar", String.valueOf(avatarIndex)));
            }
            JSONObject json = HttpClientUtil.postJSON(ApiUrls.UPDATE_PROFILE_URL, paramList);
            return super.parseResponse(json);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * Posts to the same UPDATE_PROFILE_URL as updateProfile, with city as the only changed field.
     */
    public final ApiStatus changeCity(Token token, int cityId) {
        try {
            List<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("token", token.value));
            params.add(new BasicNameValuePair("city", String.valueOf(cityId)));

            JSONObject json = HttpClientUtil.postJSON(ApiUrls.UPDATE_PROFILE_URL, params);
            return super.parseResponse(json);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * True only for a positive status code. A null reply, a parse failure or a network error
     * returns false, the same as a non-positive code.
     */
    public final boolean isUsernameTaken(String username) {
        try {
            List<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("username", username));

            JSONObject json = HttpClientUtil.postJSON(ApiUrls.CHECK_USERNAME_URL, params);
            ApiStatus res = super.parseResponse(json);

            if (res != null && res.code > 0)
                return true;

        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return false;
    }

    /**
     * Same rule as isUsernameTaken, checked against CHECK_EMAIL_URL with the email field.
     */
    public final boolean isEmailTaken(String email) {
        try {
            List<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("email", email));

            JSONObject json = HttpClientUtil.postJSON(ApiUrls.CHECK_EMAIL_URL, params);
            ApiStatus res = super.parseResponse(json);

            if (res != null && res.code > 0)
                return true;

        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return false;
    }

    /**
     * The password is posted as given, not hashed as in login. This goes through requestUser, so a
     * network failure returns the status of errorResult, and a null reply returns the status left
     * by an earlier failure, or null if there was none.
     */
    public final ApiStatus register(String username, String nickname, String password, String email, int gender) {
        try {
            List<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("nickname", nickname));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("gender", String.valueOf(gender)));
            ApiResult<UserInfo> res = requestUser(ApiUrls.REGISTER_URL, params, null);
            if (res != null)
                return res.result;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * Updates the caller's Token in place: on a positive code its expiredTime takes the reply's
     * "expired_time" when present, and the same object is returned as data. A null status from
     * parseResponse throws and gives null.
     */
    public final ApiResult<Token> refreshToken(Token token) {
        try {
            List<BasicNameValuePair> params = super.getBaseParams();
            params.add(new BasicNameValuePair("token", token.value));

            JSONObject json = HttpClientUtil.postJSON(ApiUrls.REFRESH_TOKEN_URL, params);
            if (json != null) {
                ApiResult res = new ApiResult();
                res.result = super.parseResponse(json);
                if (res.result.code > 0) {
                    Token t = token;
                    res.data = t;
                    if (json.has("expired_time"))
                        t.expiredTime = json.getLong("expired_time");
                }

                return res;
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

    /**
     * Returns -1 unless the status is positive and "coin" is present. On success it also writes
     * the value into the current account's coin. A null token sends no token field.
     */
    public final int fetchCoin(String token) {
        List<BasicNameValuePair> params = super.getBaseParams();
        if (token != null)
            params.add(new BasicNameValuePair("token", token));
        int coinNum = -1;
        try {
            JSONObject json = HttpClientUtil.postJSON(ApiUrls.FETCH_COIN_URL, params);
            if (json != null && json.getInt("status") > 0) {
                if (json.has("coin")) {
                    coinNum = json.getInt("coin");
                    AccountAPI.getCurrentAccount().coin = coinNum;
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return coinNum;
    }

    /**
     * True only when the status is exactly 1, unlike the other checks, which accept any positive
     * code; a null reply throws inside the try and gives false.
     */
    public final boolean verifyToken(Token token) {
        List<BasicNameValuePair> params = super.getBaseParams();
        if (token != null)
            params.add(new BasicNameValuePair("token", token.value));

        boolean bool = false;
        try {
            JSONObject json = HttpClientUtil.postJSON(ApiUrls.VERIFY_TOKEN_URL, params);
            if (json.getInt("status") == 1)
                bool = true;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return bool;
    }


    /**
     * Each key is copied only when present, so absent keys keep UserInfo's defaults, such as
     * gender -1 and systemAvatar 0. A type mismatch outside the two nested blocks aborts parsing
     * and returns null, which leaves requestUser with a success status and null data.
     */
    private static UserInfo parseUser(JSONObject json) {
        try {
            UserInfo user = new UserInfo();
            // "id" wins over "uid" when both are present.
            if (json.has("id"))
                user.id = json.getInt("id");
            else if (json.has("uid"))
                user.id = json.getInt("uid");

            if (json.has("username"))
                user.username = json.getString("username");

            if (json.has("nickname"))
                user.nickname = json.getString("nickname");

            if (json.has("user_type"))
                user.userType = json.getInt("user_type");

            if (json.has("avatar"))
                user.avatar = json.getString("avatar");

            if (json.has("coin"))
                user.coin = json.getLong("coin");

            if (json.has("system_avatar"))
                user.systemAvatar = json.getInt("system_avatar");

            if (json.has("gender"))
                user.gender = json.getInt("gender");

            if (json.has("type"))
                user.type = json.getInt("type");

            if (json.has("password"))
                user.password = json.getString("password");

            if (json.has("email"))
                user.email = json.getString("email");

            // A malformed "ziliao" array is logged and keeps the entries read so far; hasUsername
            // turns true if any entry equals "username".
            if (json.has("ziliao")) {
                user.profileFields = new ArrayList<String>();
                try {
                    JSONArray ja = json.getJSONArray("ziliao");
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            String s = ja.getString(i);
                            if (s.equals("username"))
                                user.hasUsername = true;
                            user.profileFields.add(s);
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            // expired_time is read only alongside token, so a reply with expired_time but no token
            // leaves user.token null.
            if (json.has("token")) {
                user.token = new Token();
                user.token.value = json.getString("token");
                if (json.has("expired_time"))
                    user.token.expiredTime = json.getLong("expired_time");
            }

            // Any nonzero integer counts as true; a non-integer value throws and aborts the whole
            // parse.
            if (json.has("online"))
                user.online = json.getInt("online") == 0 ? false : true;

            if (json.has("gamebox"))
                user.gamebox = json.getInt("gamebox") == 0 ? false : true;
            if (json.has("appname"))
                user.appName = json.getString("appname");

            // Each key must parse as an int; the first one that doesn't stops the loop and keeps
            // the entries already added.
            if (json.has("appList")) {
                user.appList = new SparseArray<String>();
                try {
                    JSONObject jsonlist = json.getJSONObject("appList");
                    Iterator<String> iterator = jsonlist.keys();
                    while (iterator.hasNext()) {
                        String appid = iterator.next();
                        Object appname = jsonlist.get(appid);
                        user.appList.put(Integer.parseInt(appid),
                                appname.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (json.has("score"))
                user.score = json.getInt("score");

            if (json.has("autograph"))
                user.autograph = json.getString("autograph");

            if (json.has("city"))
                user.city = json.getInt("city");

            // Written into the Global field as well as the user, so the registration time of the
            // most recently parsed user is visible app-wide.
            if (json.has("regTime")){
                user.regTime = json.getLong("regTime");
                Global.regTime = json.getLong("regTime");
            }
            // updateTime is taken from the "time" key.
            if (json.has("time"))
                user.updateTime = json.getLong("time");
            return user;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return null;
    }

}
