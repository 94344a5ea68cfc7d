// Stand-in for cn.uc.paysdk.face.commons.SDKError of the UC pay SDK (not available).
package cn.uc.paysdk.face.commons;

public class SDKError {

	private final String message;

	public SDKError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "SDKError{" + message + "}";
	}
}
