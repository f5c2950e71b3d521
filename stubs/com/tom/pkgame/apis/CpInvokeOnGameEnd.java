/*
 * Stand-in for the game hall SDK's score handle, given to the game when a single game starts.
 * The game hall is not rebuilt: a submitted score is logged and kept in the stand-in
 * (Apis.submittedScores), where a test can read it.
 */
package com.tom.pkgame.apis;

import android.content.Context;
import android.util.Log;

public class CpInvokeOnGameEnd {
	public void submitScore(Context context, int score, String extra) {
		Log.i("Apis", "score submitted: " + score);
		Apis.submittedScores.add(score);
	}
}
