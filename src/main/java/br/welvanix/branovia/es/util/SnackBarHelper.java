/*
 * Shows a Snackbar styled with a fixed background resource and a configurable text color.
 */
package br.welvanix.branovia.es.util;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.welvanix.branovia.es.R;

import com.google.android.material.snackbar.Snackbar;

public class SnackBarHelper {
	private static final SnackBarHelper ourInstance = new SnackBarHelper();
	private static CoordinatorLayout mCoordinatorLayout;
	private static int mBackgroundColor = R.color.branovia_color;
	private static int mTextColor = -1;
	private static int mTime = -1;

	/**
	 * The layout is stored in a static field, so each call replaces the target used by later show
	 * calls made through any reference.
	 */
	public static SnackBarHelper getInstance(CoordinatorLayout coordinatorLayout) {
		mCoordinatorLayout = coordinatorLayout;
		return ourInstance;
	}

	private SnackBarHelper() {
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void show(int message, int lenght) {
		Snackbar snackbar = Snackbar.make(mCoordinatorLayout, message, lenght);
		View snackbarView = snackbar.getView();
		// mBackgroundColor is a resource id, so it is applied as a background resource rather than
		// as a color int.
		snackbarView.setBackgroundResource(mBackgroundColor);

		TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(mTextColor);
		snackbar.show();
	}
}
