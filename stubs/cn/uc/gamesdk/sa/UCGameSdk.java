// Stand-in for cn.uc.gamesdk.sa.UCGameSdk of the UC game SDK (not available): init reports success
// to both listeners, exit asks the user and reports 10 when confirmed.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {

	private static final UCGameSdk instance = new UCGameSdk();

	private SDKCallbackListener payInitListener;
	private UCCallbackListener<String> initListener;

	/** The lifecycle events reported, in order, for a run or test to read. */
	public final List<ActivityLifeCycle> lifeCycles = new ArrayList<ActivityLifeCycle>();

	public static UCGameSdk defaultSdk() {
		return instance;
	}

	/** type 1: pay-init result. */
	public void setCallback(int type, SDKCallbackListener listener) {
		payInitListener = listener;
	}

	/** type 0: SDK init result (statuscode 0 = OK). */
	public void setCallback(int type, UCCallbackListener<String> listener) {
		initListener = listener;
	}

	public void init(Activity activity, Bundle data) {
		if (payInitListener != null) {
			payInitListener.onSuccessful(0, new Response(100, "pay init ok"));
		}
		if (initListener != null) {
			initListener.callback(0, "init ok");
		}
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle event) {
		lifeCycles.add(event);
	}

	public void exit(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(10, "exit");
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
