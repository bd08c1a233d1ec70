/*
 * Shows a themed alert telling the user there is no internet connection, with one OK button. The
 * button only dismisses the dialog, and the caller's DialogListener is reached solely through the
 * dismiss listener, so the button and any other dismissal share one callback.
 */
package com.fenvanex.android.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fenvanex.android.R;
import com.fenvanex.android.listeners.DialogListener;

public class DialogUtil {

	/**
	 * Does nothing for a null or finishing activity. The listener, when given, hears every way the
	 * dialog closes.
	 */
	public static void showNoInternetConnectionDialog(Activity activity, final DialogListener listener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.no_internet_connection);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Dismissing triggers the OnDismissListener set below.
				dialog.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		builder.create().show();
	}
}
