// Stand-in for cn.uc.paysdk.face.commons.SDKCallbackListener of the UC pay SDK (not available).
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int statusCode, Response response);

	void onErrorResponse(SDKError error);
}
