/*
 * A Cordova plugin that lets the web layer ask whether the device's clock is set automatically.
 * execute handles a single action: it reads the setting through isTimeAutomatic, using the host
 * activity as Context, and replies to the callback right away with a boolean OK result.
 */
package com.pelvovan.plugin;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CheckPelvoVan extends CordovaPlugin {


	/**
	 * CHECK_AUTOMATIC_TIME_ENABLED answers the callback with whether automatic time is on. Cordova
	 * treats false, returned for any other action, as an unknown action.
	 */
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
		boolean operationStatus = false;
		if(action.equals("CHECK_AUTOMATIC_TIME_ENABLED")){
			// The host activity supplies the ContentResolver used for the lookup.
			boolean state = isTimeAutomatic(cordova.getActivity());
			// Manual time still comes back as OK, carrying false; this path never sends an error
			// status.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, state));
			operationStatus = true;
		}
		return operationStatus;
	}

	/**
	 * AUTO_TIME equal to 1 means automatic; any other value, or the default 0 when the setting is
	 * absent, gives false.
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
}
