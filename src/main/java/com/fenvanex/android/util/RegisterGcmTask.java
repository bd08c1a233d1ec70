/*
 * Registers the device with Google Cloud Messaging on a background thread, then on the main thread
 * reports the returned ID to the server via Requests.gcmRegister and saves it in shared
 * preferences. When register throws IOException, doInBackground returns null and both follow-up
 * steps are skipped.
 */
package com.fenvanex.android.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenvanex.android.api.Requests;

import java.io.IOException;

public class RegisterGcmTask extends AsyncTask<Void, Boolean, String> {

	private static final String TAG = "RegisterGcmTask";
	private Activity mActivity;
	private String senderId;

	public RegisterGcmTask(Activity activity, String senderId) {
		this.mActivity = activity;
		this.senderId = senderId;
	}

	@Override
	protected String doInBackground(Void... params) {

		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mActivity);

			return gcm.register(senderId);
		} catch (IOException ex) {
			Log.e(TAG, "Error during registration: " + ex.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String registrationId) {
		if (registrationId != null) {
			Log.i(TAG, "Device registered");
			Requests.gcmRegister(mActivity, registrationId);
			// Storing is wrapped separately, so a failure here is only logged, after the server
			// request has already been sent.
			try {
				storeRegistrationId(registrationId);
			}catch (Exception e) {
				Log.e(TAG, "Registration ID store'a kaydedilirken bir hata olustu: " + e.getMessage());
			}
		}
	}

	private void storeRegistrationId(String registrationId) {
		String storeName = CommonUtil.getStoreName(mActivity);
		SharedPreferencesUtil.setString(mActivity, storeName, "GcmRegistrationId", registrationId);
	}
}
