// Stand-in for cn.uc.paysdk.SDKCore of the UC pay SDK (not available): no payment is made; pay()
// answers "unpaid" unless a test has called setPayResultForTest(true).
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {

	private static volatile boolean payResultForTest = false;

	/** The application registered last and the intent of the last pay() call, for a run or test to read. */
	public static Application environment;
	public static Intent lastPayIntent;

	/** For tests only: makes the following pay() calls report a paid order (type 101). */
	public static void setPayResultForTest(boolean paid) {
		payResultForTest = paid;
	}

	public static void registerEnvironment(Application application) {
		environment = application;
	}

	public static void pay(Activity activity, Intent payIntent, SDKCallbackListener listener) {
		lastPayIntent = payIntent;
		if (payResultForTest) {
			listener.onSuccessful(0, new Response(101, "paid (test)"));
		} else {
			listener.onErrorResponse(new SDKError("unpaid: no payment in the stand-in"));
		}
	}
}
