/*
 * Wraps an AlertDialog with two buttons and forwards the choice to an optional
 * IMessageBoxListener: the positive button calls accede and the negative button calls cancel.
 * Construct it, optionally set a listener, then call show.
 */
package com.velrera.zombie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox implements DialogInterface.OnClickListener {
	private AlertDialog.Builder builder;
	private IMessageBoxListener listener;

	public MessageBox(Context context, String title, String content,
			String btnName1, String btnName2) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(btnName1, this);
		builder.setNegativeButton(btnName2, this);
	}

	/**
	 * Both buttons cancel the dialog before notifying; with no listener a click only closes it,
	 * and any other button code is ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dialog.cancel();
			if (listener != null)
				listener.accede();
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.cancel();
			if (listener != null)
				listener.cancel();
		}
	}

	public void show() {
		builder.show();
	}

	/**
	 * Read at click time, so it may be set before or after show; null stops notifications.
	 */
	public void setListener(IMessageBoxListener l) {
		listener = l;
	}

	public interface IMessageBoxListener {
		public void accede();

		public void cancel();
	}
}
