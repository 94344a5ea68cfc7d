// Stand-in for cn.uc.gamesdk.sa.iface.open.UCCallbackListener of the UC game SDK (not available).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
