/*
 * Robolectric tests that start the launcher activity through LaunchApp.launch, with automatic time
 * on or off, then check the WebView's last loaded address, the dialogs shown and the ad log lines.
 * The ad's loaded callback is posted to the main looper, so each step that can trigger work idles
 * that looper before asserting. The Facebook ad tests set MainActivity.typeFacebookAds before each
 * call to MainActivity.openFacebookAds.
 */
package com.app.gvd.showdebola;

import static com.app.gvd.showdebola.LaunchApp.launch;
import static com.app.gvd.showdebola.LaunchApp.loadedUrl;
import static com.app.gvd.showdebola.LaunchApp.setAutoTime;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String PAGE = "file:///android_asset/www/index.html";

	/**
	 * Counts exact message matches under the ad tag; ShadowLog keeps every entry made in the test,
	 * so counts add up across steps.
	 */
	private static long logCount(String message) {
		return ShadowLog.getLogsForTag("REWARD_FACEBOOK_AUDIENCE").stream().filter(log -> log.msg.equals(message)).count();
	}

	@Test
	public void launchWithAutomaticTimeLoadsPageAndAd() throws Exception {
		MainActivity activity = launch(1).get();
		assertEquals(PAGE, loadedUrl(activity));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Exactly one load is logged because launch idles the main looper, which runs the posted
		// onAdLoaded.
		assertEquals(1, logCount("Rewarded video ad is loaded and ready to be displayed!"));
	}

	@Test
	public void launchWithoutAutomaticTimeAsksUntilItIsOn() throws Exception {
		MainActivity activity = launch(0).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Horario inválido", shadowOf(dialog).getTitle());
		assertFalse(shadowOf(dialog).isCancelable());
		assertNull(loadedUrl(activity));

		// The negative button opens the system settings; the looper is idled before the started
		// intent is read.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// With automatic time still off, the positive button shows a fresh dialog instead of
		// loading the page.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		assertNull(loadedUrl(activity));

		setAutoTime(activity, 1);
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, loadedUrl(activity));
	}

	@Test
	public void resumeAsksAgainWithoutAutomaticTimeAndNeverReloads() throws Exception {
		ActivityController<MainActivity> controller = launch(0);
		// Counts dialogs before pause and resume, because the resume with automatic time off must
		// show exactly one more.
		int shown = ShadowDialog.getShownDialogs().size();
		controller.pause().resume();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		controller = launch(1);
		shown = ShadowDialog.getShownDialogs().size();
		WebView webView = controller.get().findViewById(100);
		// Loading a different address first shows whether resume reloads: the last address must
		// stay about:blank and no dialog appears.
		webView.loadUrl("about:blank");
		controller.pause().resume();
		assertEquals("about:blank", loadedUrl(controller.get()));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void openFacebookAdsRunsPageFunctionAndReloadsAd() throws Exception {
		MainActivity activity = launch(1).get();
		// Pairs of ad type and the javascript address its completed video should load.
		String[][] calls = {{"showBolaoAdsCreateBolao", "javascript:createBolao();"}, {"showBolaoAdsNovaChance", "javascript:addNovaChance();"}};
		for (int i = 0; i < calls.length; i++) {
			MainActivity.typeFacebookAds = calls[i][0];
			MainActivity.openFacebookAds();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(calls[i][1], loadedUrl(activity));
			// Each show logs one completion and starts one new load, and launch already logged one
			// load: pass i=0 expects 1 completed and 2 loaded.
			assertEquals(i + 1, logCount("Rewarded video completed!"));
			assertEquals(i + 2, logCount("Rewarded video ad is loaded and ready to be displayed!"));
		}
		// An unknown type loads nothing new, so the last address is still the previous call's.
		MainActivity.typeFacebookAds = "other";
		MainActivity.openFacebookAds();
		assertEquals("javascript:addNovaChance();", loadedUrl(activity));
	}

	@Test
	public void triggerJavascriptEventDispatchesInPage() throws Exception {
		MainActivity activity = launch(1).get();
		MainActivity.triggerJavascriptEvent("ready");
		assertEquals("javascript:document.dispatchEvent(new Event('ready'));", loadedUrl(activity));
	}

	@Test
	public void checkPelvoVanAnswersThroughCordova() throws Exception {
		MainActivity activity = launch(1).get();
		// View id 100 is the Cordova engine view, which leads to the plugin registered as
		// CheckPelvoVan.
		CordovaWebViewEngine.EngineView engineView = activity.findViewById(100);
		CordovaPlugin plugin = engineView.getCordovaWebView().getPluginManager().getPlugin("CheckPelvoVan");
		StringBuilder answers = new StringBuilder();
		CallbackContext callback = new CallbackContext("1", null) {
			@Override
			public void sendPluginResult(PluginResult result) {
				// Each answer is recorded as its status, its message and a space, giving the
				// string asserted below.
				answers.append(result.getStatus()).append(result.getMessage()).append(' ');
			}
		};
		assertTrue(plugin.execute("CHECK_AUTOMATIC_TIME_ENABLED", new JSONArray(), callback));
		// An unknown action returns false without sending a result, so only two answers are
		// recorded.
		assertFalse(plugin.execute("OTHER", new JSONArray(), callback));
		setAutoTime(activity, 0);
		assertTrue(plugin.execute("CHECK_AUTOMATIC_TIME_ENABLED", new JSONArray(), callback));
		assertEquals("1true 1false ", answers.toString());
	}
}
