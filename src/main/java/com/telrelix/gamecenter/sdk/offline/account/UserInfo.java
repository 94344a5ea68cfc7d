/*
 * Holds one user's profile, token and app data as public mutable fields filled in from server
 * replies, turns the display part into JSON, and orders users for lists. toJson emits only the
 * nickname and an avatar URL, while compareTo puts online users first, then larger sortOrder, then
 * nickname.
 */
package com.telrelix.gamecenter.sdk.offline.account;

import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

/**
 * 用户对象, 该对象包含了用户一些基本信息
 *
 */
public final class UserInfo implements Comparable {
    /**
     * 用户的token信息
     * @see Token
     */
    public Token token;

    /**
     * 用户名
     */
    public String username;

    /**
     * 用户密码
     */
    public String password;

    /**
     * 用户别名
     */
    public String nickname;

    /**
     * 用户头像地址
     */
    public String avatar;

    /**
     * 系统预设头像序号
     */
    public int systemAvatar = 0;

    /**
     *  用户性别
     */
    public int gender = -1;

    /**
     * 用户E-mail地址
     */
    public String email;

    /**
     * 用户ID
     */
    public int id;

    /**
     * 用户的虚拟货币数量
     */
    public long coin;

    /**
     * 用户类型
     */
    public int type;

    /**
     * Read from the "user_type" key, separate from type, which comes from "type".
     */
    public int userType;

    /**
     * 资料列表中包含username时为true
     */
    public boolean hasUsername = false;

    /**
     * 用户资料
     */
    public ArrayList<String> profileFields = new ArrayList<String>();

    /**
     * 是否允许编辑资料
     */
    public boolean allowEdit = true;

    /**
     * 是否允许绑定过程的动作操作
     */
    public boolean allowBind = true;

    /**
     * Set true when the server's "online" integer is nonzero; forms the first tier of compareTo.
     */
    public boolean online;

    /**
     * Not filled by parseUser; among users with the same online state, compareTo puts the larger
     * value first.
     */
    public long sortOrder;

    public int score;

    public String autograph;

    public int city;

    public boolean gamebox;

    public String appName;

    /**
     * Keys are the keys of the server's "appList" object parsed as ints, and values are its
     * entries as strings.
     */
    public SparseArray<String> appList;

    /**
     * When parsed, also copied into Global.regTime.
     */
    public long regTime;
    public long updateTime;


    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("nickname", nickname);
            // A null or empty avatar falls back to the preset image, so systemAvatar 3 gives
            // systemAvatarBaseUrl + "3.png". A null nickname leaves the "nickname" key out.
            if (avatar != null && !"".equals(avatar)) {
                json.put("avatar", avatar);
            } else {
                json.put("avatar", ApiUrls.systemAvatarBaseUrl + systemAvatar + ".png");
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return json.toString();
    }

    /**
     * 在线用户排在前面, 其次按sortOrder从大到小, 最后按昵称排序
     */
    @Override
    public final int compareTo(Object obj) {
        UserInfo other = (UserInfo) obj;
        // Stays -1 when this is online and other is not, or when both share a state and
        // this.sortOrder is larger. For example, both online with 5 versus 2 gives -1. Nicknames
        // are compared only on equal sortOrder, so both must be non-null then.
        int result = -1;
        if (!this.online || other.online) {
            if (this.online && other.online) {
                if (this.sortOrder <= other.sortOrder) {
                    result = this.sortOrder == other.sortOrder ? this.nickname.compareTo(other.nickname) : 1;
                }
            } else {
                if (this.online || !other.online) {
                    if (this.sortOrder > other.sortOrder)
                        return result;
                    if (this.sortOrder == other.sortOrder)
                        return this.nickname.compareTo(other.nickname);
                }
                result = 1;
            }
        }
        return result;
    }

}
