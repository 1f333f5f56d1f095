/*
 * Builds typefaces from the app's assets; each call loads a new Typeface from the
 * OpenSans-Bold.ttf asset file.
 */
package com.lorverex.app.mp3joiner;

import android.content.Context;
import android.graphics.Typeface;

public class UtilsType {
	
	public static Typeface getblack(Context ctx){
		return Typeface.createFromAsset(ctx.getAssets(),"OpenSans-Bold.ttf");
	}
	public static Typeface getLight(Context ctx){
		return Typeface.createFromAsset(ctx.getAssets(),"OpenSans-Bold.ttf");
	}
}
