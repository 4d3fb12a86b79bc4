/*
 * Intent extra keys shared between screens, plus a compile-time debug flag.
 */
package com.valvarix.kz;

public interface Constants {
	
	public static final String CATEGORY_NAME = "CATEGORY_NAME";
	public static final String IMAGE_NAME = "IMAGE_NAME";
	public static final boolean DEBUG = false;
}
