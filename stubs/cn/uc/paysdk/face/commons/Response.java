// Stand-in for cn.uc.paysdk.face.commons.Response of the UC pay SDK (not available): the result
// of a successful call; type 101 means the order was paid.
package cn.uc.paysdk.face.commons;

public class Response {

	private final int type;
	private String message;

	public Response(int type, String message) {
		this.type = type;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Response{type=" + type + ", message=" + message + "}";
	}
}
