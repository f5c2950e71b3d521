/*
 * Stand-in for the game hall's own screen (the arena the menu opens). The real game hall is an
 * outside service and is not rebuilt here: this is a plain, empty Activity declared in the
 * manifest, so that starting it works.
 */
package com.tom.pkgame;

import android.app.Activity;

public class PKGame extends Activity {
}
