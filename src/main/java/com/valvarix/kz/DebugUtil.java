/*
 * Memory-logging hook called at activity checkpoints; its body is empty, so each call has no
 * effect.
 */
package com.valvarix.kz;

import android.content.Context;

public class DebugUtil {

	public static void logMemory(Context ctx, String name) {
	}
}
