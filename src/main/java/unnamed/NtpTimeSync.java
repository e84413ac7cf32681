/*
 * Records, in the ab_NTP preferences, the device time at first init and the first positive remote
 * time received, and keeps the latest remote time with the elapsed-realtime moment it arrived.
 * init must run before either save method, since both read prefs. Remote times are applied through
 * EngineEventBridge.post instead of directly on the caller's thread. Running the object as a
 * Runnable asks ABTestManager.INSTANCE to refresh asynchronously.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Date;

public class NtpTimeSync implements Runnable {
	public static NtpTimeSync INSTANCE = new NtpTimeSync();

	private Context context;
	private long ntpTime;
	private long lastSyncElapsed;
	private boolean synced;
	private AutoApplyPreferences prefs;
	private static int maxRetries = 3;
	private static long syncIntervalMs = 120_000L;
	private static long refreshIntervalMs = 300_000L;

	public void init(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = PreferenceCache.getPreferences(context, "ab_NTP");
		saveSystemTimeInstall();
	}

	private void saveSystemTimeInstall() {
		// A stored 0 means unset, so only the first install time is written.
		if (prefs.getLong("system_time_install", 0) == 0) {
			prefs.putLong("system_time_install", System.currentTimeMillis()).apply();
		}
	}

	public void saveNtpTimeInstall(long time) {
		if (prefs.getLong("ntp_time_install", 0) == 0) {
			prefs.putLong("ntp_time_install", time).apply();
		}
	}

	public void syncNtpTime(long remoteTimeMillis) {
		EngineEventBridge.post(() -> applyNtpTime(remoteTimeMillis));
	}

	private void applyNtpTime(long remoteTimeMillis) {
		// Zero or negative times are dropped without touching the saved install time or the synced
		// flag.
		if (remoteTimeMillis <= 0) {
			return;
		}
		saveNtpTimeInstall(remoteTimeMillis);
		this.ntpTime = remoteTimeMillis;
		// elapsedRealtime is unaffected by wall-clock changes, so it marks when ntpTime was
		// received.
		this.lastSyncElapsed = SystemClock.elapsedRealtime();
		this.synced = true;
		if (AdLog.isEnabled()) {
			AdLog.log("ABTestAPI", "Ntp,NtpTime=", new Date(remoteTimeMillis).toString(), "--cu:" + remoteTimeMillis);
		}
	}

	@Override
	public void run() {
		ABTestManager.INSTANCE.refreshAsync();
	}
}
