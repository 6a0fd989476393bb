/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt). loadAd() reports the
 * ad loaded later on the main thread; show() plays it through to the listener; after destroy() no
 * callbacks come.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
	private RewardedVideoAdListener listener;
	private boolean loaded;
	private boolean destroyed;

	public RewardedVideoAd(Context context, String placementId) {
	}

	public void setAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed) {
				loaded = true;
				listener.onAdLoaded(this);
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (!destroyed) {
			listener.onLoggingImpression(this);
		}
		if (!destroyed) {
			listener.onRewardedVideoCompleted();
		}
		if (!destroyed) {
			listener.onRewardedVideoClosed();
		}
	}

	public void destroy() {
		destroyed = true;
		loaded = false;
	}
}
