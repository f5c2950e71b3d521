/*
 * Stand-in for the game hall and billing SDK's entry point. The game hall (scores, arena) and
 * the billing service are outside services and are not rebuilt: this keeps the settings it is
 * given, starts a single game by handing the listener a score handle, and answers every payment
 * as unpaid. Only a test's own call to setPayAnswer(true) makes it answer paid.
 */
package com.tom.pkgame.apis;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Apis {
	public static String switch_push = "0";

	/** Scores that went through a CpInvokeOnGameEnd, in order. */
	public static final List<Integer> submittedScores = new ArrayList<Integer>();

	/** How many times the client told the game hall it closes. */
	public static int clientCloses;

	private static Apis instance;
	private static boolean payAnswer = false;

	private PKGameListener listener;
	private String settings;

	public static Apis getInstance() {
		if (instance == null) {
			instance = new Apis();
		}
		return instance;
	}

	public void init(Context context, int freeCount, String cpId, String gameId,
			String channelId, String version) {
		settings = "free=" + freeCount + " cp=" + cpId + " game=" + gameId
				+ " channel=" + channelId + " version=" + version;
		Log.i("Apis", "init " + settings);
	}

	public void setGameListener(PKGameListener listener) {
		this.listener = listener;
	}

	public Apis getGamehallService() {
		return this;
	}

	/** Starts a single game: the listener gets a fresh score handle. */
	public void startSingleGame(Context context) {
		if (listener != null) {
			listener.onStartGame(new CpInvokeOnGameEnd());
		}
	}

	public void onClientClose() {
		clientCloses++;
		Log.i("Apis", "client closed");
	}

	public static String getGreet(Context context) {
		return "";
	}

	/** The billing service: answers unpaid unless a test has called setPayAnswer(true). */
	public static void payUI(Context context, int money, String title, String tip,
			OnPayFinish onPayFinish, int id) {
		Log.i("Apis", "pay " + id + ": " + title + " (" + money + ") -> " + payAnswer);
		onPayFinish.onPayFinish(payAnswer);
	}

	/** For tests only. */
	public static void setPayAnswer(boolean paid) {
		payAnswer = paid;
	}
}
