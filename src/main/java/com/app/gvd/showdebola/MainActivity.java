/*
 * Hosts the Cordova web app and loads it only once the device's clock is set to automatic time. It
 * also keeps one Facebook Audience Network rewarded video ad preloaded. onCreate initialises the
 * ad SDK, runs the time check (which either shows a blocking dialog or loads launchUrl), starts
 * loading an ad, and only then stores itself in the static instance. The static methods reach the
 * activity through that field, so they need onCreate to have run first. onResume repeats the time
 * check, and typeFacebookAds picks which page function openFacebookAds calls.
 */
package com.app.gvd.showdebola;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {
	/**
	 * The "Já alterei" handler reads this too; clicks arrive after onCreate returns, by which time
	 * it is set.
	 */
	public static MainActivity instance;

	/**
	 * Matched against exactly two values in executeJavascriptUiThread; any other value, including
	 * the empty default, injects no JavaScript.
	 */
	public static String typeFacebookAds = "";
	public static boolean audienceError = false;
	public static boolean audienceLoaded = false;
	private AdView adView;
	/**
	 * Static so the static openFacebookAds can reach it; replaced after each completed video and
	 * cleared in onDestroy.
	 */
	private static RewardedVideoAd rewardedVideoAd;
	private static final String TAG = "REWARD_FACEBOOK_AUDIENCE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setupRewardFacebook builds the ad object.
		AudienceNetworkAds.initialize(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getBoolean("cdvStartInBackground", false)) {
				// Only the task moves to the back; the time check and ad load below still run.
				moveTaskToBack(true);
			}
		}

		// The "onCreate" tag is what lets the automatic-time branch load launchUrl; the other
		// callers pass tags that never load it.
		createHoraAutomaticaDialog("onCreate");
		setupRewardFacebook();
		instance = this;
	}
	/**
	 * Builds a DOM event dispatch, e.g. "ready" gives javascript:document.dispatchEvent(new Event('ready'));
	 */
	public static void triggerJavascriptEvent(String eventName) {
		instance.loadUrl(String.format("javascript:document.dispatchEvent(new Event('%s'));", eventName));
	}
	/**
	 * Same check as CheckPelvoVan. API 17+ reads Settings.Global, older devices
	 * Settings.System; a missing setting counts as 0, i.e. not automatic.
	 */
	public boolean isTimeAutomatic(Context c) {
		boolean timeAutomatic = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1) {
				timeAutomatic = false;
			} else {
				timeAutomatic = true;
			}
		}else{
			if (Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) != 1) {
				timeAutomatic = false;
			} else {
				timeAutomatic = true;
			}
		}
		return timeAutomatic;
	}
	@Override
	public void onResume(){
		super.onResume();
		// Picks up the return from the settings screen: the dialog appears again if time is still
		// manual, and nothing is reloaded once it is automatic.
		createHoraAutomaticaDialog("onResume");
	}
	@Override
	public void onDestroy() {
		// Destroys the ad and drops the static reference so it does not outlive the activity.
		if (rewardedVideoAd != null) {
			rewardedVideoAd.destroy();
			rewardedVideoAd = null;
		}
		super.onDestroy();
	}
	public static void openFacebookAds() {
		Log.d(TAG, "open facebook ads");
		// Posts the page action before the loaded check, so createBolao or addNovaChance runs even
		// when no ad is shown.
		executeJavascriptUiThread();
		// An ad that has not finished loading is simply not shown.
		if (rewardedVideoAd.isAdLoaded()) {
			rewardedVideoAd.show();
		}
	}
	public void createHoraAutomaticaDialog(String method){
		if(!isTimeAutomatic(this)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("Horario inválido")
					.setMessage("Para continuar o horario do seu celular deve estar em modo AUTOMÁTICO. Altere nas configurações do seu celular.")
					.setPositiveButton("Já alterei", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Re-reads the setting on click: it loads the page once the setting is
							// automatic, otherwise it opens a fresh dialog, so the user cannot get
							// past it until the setting changes.
							if (isTimeAutomatic(instance)){
								loadUrl(launchUrl);
							}else{
								createHoraAutomaticaDialog(null);
							}
						}

					})
					.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Opens the general settings screen; the onResume recheck handles the
							// return.
							startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert);
			AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(false);
			// With outside touches and the back button both disabled, the two buttons are the only
			// way to close it.
			alert.setCancelable(false);
			alert.show();
		}else{
			// Only the onCreate call loads the page here; onResume and the dialog's null tag fall
			// through.
			if(method=="onCreate"){
				loadUrl(launchUrl);
			}
		}
	}

	public void setupRewardFacebook() {
		// Any exception while creating, configuring or loading the ad is logged and swallowed.
		try{
			rewardedVideoAd = new RewardedVideoAd(this, "YOUR_PLACEMENT_ID");

			RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

				@Override
				public void onError(Ad ad, AdError error) {
					// Rewarded video ad failed to load
					Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Rewarded video ad is loaded and ready to be displayed
					Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
				}

				@Override
				public void onAdClicked(Ad ad) {
					// Rewarded video ad clicked
					Log.d(TAG, "Rewarded video ad clicked!");
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					// Rewarded video ad impression logged
					Log.d(TAG, "Rewarded video ad impression logged!");
				}

				@Override
				public void onRewardedVideoCompleted() {
					// Video played to the end: drop this ad and load a fresh one
					Log.d(TAG, "Rewarded video completed!");
					// The ad is destroyed before being nulled, and setupRewardFacebook then puts a
					// new ad in the static field for the next openFacebookAds.
					rewardedVideoAd.destroy();
					rewardedVideoAd = null;
					setupRewardFacebook();
				}

				@Override
				public void onRewardedVideoClosed() {
					// The rewarded video ad was closed
					Log.d(TAG, "Rewarded video ad closed!");
				}
			};

			rewardedVideoAd.setAdListener(rewardedVideoAdListener);
			rewardedVideoAd.loadAd();
		} catch (Exception e) {
			Log.d(TAG, "Exception LANÇADA");
		}
	}
	public static void executeJavascriptUiThread(){
		// The caller may be off the UI thread, so loadUrl is posted to it.
		instance.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// For example, "showBolaoAdsCreateBolao" loads javascript:createBolao();.
				if(typeFacebookAds.equals("showBolaoAdsCreateBolao")){
						instance.loadUrl("javascript:createBolao();");
				}else if(typeFacebookAds.equals("showBolaoAdsNovaChance")){
						instance.loadUrl("javascript:addNovaChance();");
				}
			}
		});
	}
}
