// Stand-in for cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle of the UC game SDK (not available):
// the lifecycle events PlatformUC reports.
package cn.uc.gamesdk.sa.iface.open;

public enum ActivityLifeCycle {
	LIFE_ON_RESTART, LIFE_ON_RESUME, LIFE_ON_PAUSE, LIFE_ON_START, LIFE_ON_STOP, LIFE_ON_NEW_INTENT, LIFE_ON_DESTROY
}
