/*
 * Stand-in for the billing SDK's start-up hook: the billing service is not rebuilt, so there is
 * nothing to do beyond logging.
 */
package com.tom.pkgamepayment;

import android.content.Context;
import android.util.Log;

public class TomPaymentStartup {
	public static void startUpNotify(Context context) {
		Log.i("TomPaymentStartup", "start-up notified");
	}
}
