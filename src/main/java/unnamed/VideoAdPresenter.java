/*
 * When the host resumes with an ad ready, shows a reward ad dialog on the main thread; closing it
 * clears ready.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public class VideoAdPresenter extends AdController {
	private boolean allowSkip = true;
	private boolean muted = false;

	VideoAdPresenter(AdManager2 h) {
		super(h);
	}

	@Override
	public void onResume() {
		if (!ready) {
			return;
		}

		Activity hart = host.getConfig().platform.activity;

		if (hart == null) {
			return;
		}

		ThreadUtils.runOnMainThread(() ->
			showRewardAd(hart)
		);
	}

	private void showRewardAd(final Activity activity) {
		// Returns early while a dialog is already open, so repeated resumes don't stack dialogs.
		if (defpackage.AdDialog.isShowing()) {
			return;
		}

		defpackage.AdDialog.show(activity, allowSkip, muted, di ->
			onAdClosed(di)
		);
	}

	private void onAdClosed(DialogInterface arg) {
		ready = false;
	}

	@Override
	void showIfCached() {
		// Dismisses any open dialog before showing the cached ad.
		if (currentAd != null) {
			defpackage.AdDialog.dismiss();
			showAd(currentAd);
		}
	}

	@Override
	public void onDestroy() {
		defpackage.AdDialog.dismiss();
	}
}
