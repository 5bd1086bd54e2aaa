/*
 * A small stand-in for Vitamio's LibsChecker. The stand-in player needs no native libraries, so
 * the check passes.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker
{
	public static boolean checkVitamioLibs(Activity context)
	{
		// Always true in this stub, unlike Vitamio, which returns false while its native libraries
		// are not yet set up.
		return true;
	}
}
