package com.pelvovan.plugin;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CheckPelvoVan extends CordovaPlugin {


	/**
	 * The answer is only the return value: true only for CHECK_AUTOMATIC_TIME_ENABLED with
	 * automatic time on. Cordova treats false as an unknown action.
	 */
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
		Boolean operationStatus = false;
		if(action.equals("CHECK_AUTOMATIC_TIME_ENABLED")){
			boolean state = isTimeAutomatic(cordova.getActivity());
			operationStatus = state;
		}
		return operationStatus;
	}

	/**
	 * API 17+ reads Settings.Global, older Settings.System; a missing setting counts as not
	 * automatic.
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
