/*
 * Keeps one static ProgressDialog together with the context it was built from. Every entry point
 * creates the dialog on demand, and show rebuilds it whenever a different context is passed.
 */
package cn.norlerio.framework.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

	/**
	 * One dialog shared app-wide, bound to the context of the caller that created it.
	 */
	private static ProgressDialog progressDialog;

	private static Context dialogContext;

	public static ProgressDialog getProgressDialog(Context context) {
		if (progressDialog == null) {
			initMyProgressDialog(context);
		}
		return progressDialog;
	}

	public static void initMyProgressDialog(Context context) {
		// Showing and then cancelling at once creates the dialog hidden, so callers decide when it
		// appears.
		progressDialog = ProgressDialog.show(context, "", "正在加载...", true, true);
		dialogContext = context;
		progressDialog.cancel();
	}

	public static void show(Context context) {
		// Contexts are compared by reference.
		if (progressDialog == null || dialogContext != context) {
			initMyProgressDialog(context);
		}
		progressDialog.show();
	}

	public static void cancel(Context context) {
		if (progressDialog == null) {
			initMyProgressDialog(context);
		}
		progressDialog.cancel();
	}
}
