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

	/** For tests only: makes the following pay() calls report a paid order (type 101). */
	public static void setPayResultForTest(boolean paid) {
		payResultForTest = paid;
	}

	/** Nothing to register in the stand-in. */
	public static void registerEnvironment(Application application) {
	}

	public static void pay(Activity activity, Intent payIntent, SDKCallbackListener listener) {
		if (payResultForTest) {
			listener.onSuccessful(0, new Response(101, "paid (test)"));
		} else {
			listener.onErrorResponse(new SDKError("unpaid: no payment in the stand-in"));
		}
	}
}
