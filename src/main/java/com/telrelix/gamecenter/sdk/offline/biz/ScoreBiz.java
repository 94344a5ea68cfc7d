/*
 * Submits consumed points and reads paged ranking data using a Token's value. commitConsumeScore
 * makes the network call on the caller's thread, maps the reply to a SingleAPI status and reports
 * it with the raw reply. getRankData wraps the paged JSON reply in an ApiStatus.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.account.ApiStatus;
import com.telrelix.gamecenter.sdk.offline.account.Token;
import com.telrelix.gamecenter.sdk.offline.api.SingleAPI;
import com.telrelix.gamecenter.sdk.offline.api2.PagedListApi;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONObject;

/**
 * 功能描述：积分提交与排行数据
 */
public final class ScoreBiz {

	private Context context;

	public ScoreBiz(Context context) {
		this.context = context;
	}

	/**
	 * 提交消费积分，结果通过 SingleAPI.sendCommitResult 回调给游戏
	 */
	public void commitConsumeScore(Token token, String score) {
		String result = new com.telrelix.gamecenter.sdk.offline.api2.GameApiClient(context)
				.submitPoints(token.value, score);
		// A null or empty reply keeps the network-error status. A reply with a status of 1 maps to
		// success. A status of 0, a missing status (optInt gives 0), or text that is not JSON maps
		// to other.
		int status = SingleAPI.STATUS_NET_ERROR;
		if (result != null && !"".equals(result)) {
			try {
				status = new JSONObject(result).optInt("status") > 0 ? SingleAPI.STATUS_SUCCESS : SingleAPI.STATUS_OTHER;
			} catch (Exception e) {
				Logger.logException(e);
				status = SingleAPI.STATUS_OTHER;
			}
		}
		SingleAPI.sendCommitResult(status, result);
	}

	/**
	 * 分页取排行数据：code>0为成功，body为服务器返回的JSON文本；网络失败时为null
	 */
	public ApiStatus getRankData(Token token, int rankType, int from, int count) {
		JSONObject json = PagedListApi.getInstance(context).fetchPage(token.value,
				String.valueOf(from), String.valueOf(count));
		// A null page means the request failed, and the caller gets null instead of an ApiStatus.
		if (json == null) {
			return null;
		}
		ApiStatus result = new ApiStatus();
		result.code = json.optInt("status");
		result.message = json.optString("msg");
		result.body = json.toString();
		return result;
	}
}
