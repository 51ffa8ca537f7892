/*
 * Declares one method that returns a String array for a given Context.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;

public interface ClassNamesProvider {
	String[] getClassNamesArray(Context context);
}
