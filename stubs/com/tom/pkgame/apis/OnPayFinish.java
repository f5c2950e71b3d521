/*
 * Stand-in for the billing SDK's callback: told whether a payment went through.
 */
package com.tom.pkgame.apis;

public interface OnPayFinish {
	void onPayFinish(boolean paid);
}
