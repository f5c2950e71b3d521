/*
 * Stand-in for the game hall SDK's listener: the game hall calls it when a single game starts.
 */
package com.tom.pkgame.apis;

public interface PKGameListener {
	void onStartGame(CpInvokeOnGameEnd invoke);
}
