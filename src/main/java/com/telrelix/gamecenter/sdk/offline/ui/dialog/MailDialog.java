package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.listener.MailCloseListener;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the mail list kept as JSON text in Global.activityList (an array, or an object with a
 * "data" array or its JSON text; each mail shows its "title" and "content") and tells the
 * listener when it closes.
 */
public class MailDialog extends BaseDialog {

	private MailCloseListener listener = null;

	public MailDialog(Context context) {
		this(context, null);
	}

	public MailDialog(Context context, MailCloseListener listener) {
		super(context, android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.listener = listener;
		LinearLayout panel = newPanel();
		addText(panel, "邮件", 20);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		// Never null: blank input or parse errors give an empty array, which is shown as the
		// no-mail text.
		JSONArray mails = parseMails(Global.activityList);
		for (int i = 0; i < mails.length(); i++) {
			JSONObject mail = mails.optJSONObject(i);
			// Non-object entries show as plain strings. Objects show the title and content on two
			// lines, trimmed.
			String text = mail == null ? mails.optString(i) : (mail.optString("title") + "\n" + mail.optString("content")).trim();
			// An object with neither title nor content shows its raw JSON instead of an empty row.
			TextView item = addText(list, text.length() > 0 ? text : String.valueOf(mail), 14);
			item.setGravity(Gravity.LEFT);
			item.setBackgroundColor(i % 2 == 0 ? 0xFFF3E6C8 : 0xFFFFF8E7);
		}
		if (mails.length() == 0) {
			addText(list, "暂无邮件", 14);
		}
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(list);
		// The list is capped at half the screen height and scrolls beyond that.
		panel.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayHeight / 2));
		addButton(addRow(panel), "关闭", new CloseClickListener(this));
		setContentView(panel);
	}

	private static JSONArray parseMails(String json) {
		try {
			// A leading '[' means a bare array. Any other non-blank text is read as an object.
			if (json != null && json.trim().startsWith("[")) {
				return new JSONArray(json);
			} else if (json != null && json.trim().length() > 0) {
				// "data" is an array, or (getMailPage: player data set by setPlayerData) its JSON text
				Object data = new JSONObject(json).opt("data");
				if (data instanceof JSONArray) {
					return (JSONArray) data;
				} else if (data instanceof String) {
					// Recurses on the string, which may itself hold an array or another object
					// with "data".
					return parseMails((String) data);
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return new JSONArray();
	}

	@Override
	protected void onStop() {
		// Reports on every stop, whether the dialog was closed by the button or by back press.
		super.onStop();
		if (listener != null) {
			listener.onClose();
		}
	}
}
