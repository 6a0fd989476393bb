package com.app.gvd.showdebola;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start: Android's launcher starts the app's launcher activity; here Robolectric is Android.
 * mvn -B -q test -Dtest=LaunchApp -Dauto.time=1 (or 0 for the phone's clock off automatic time).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	/** Sets the phone's automatic time, starts the launcher activity and runs the main looper. */
	@SuppressWarnings("unchecked")
	public static ActivityController<MainActivity> launch(int autoTime) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		setAutoTime(context, autoTime);
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<MainActivity> controller = (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Switches the phone's automatic time on (1) or off (0). */
	public static void setAutoTime(Context context, int value) {
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, value);
	}

	/** The address the Cordova WebView loaded last, or null when no page was loaded. */
	public static String loadedUrl(Activity activity) {
		WebView webView = activity.findViewById(100);
		return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = launch(Integer.getInteger("auto.time", 1)).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) {
			System.out.println("WebView loaded: " + loadedUrl(activity));
		} else {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage()
					+ "\n[" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] ["
					+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		}
	}
}
