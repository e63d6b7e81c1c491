/*
 * Writes debug messages to logcat under one fixed tag and silently drops any that contain Loader,
 * SENT or decrypt.
 */
package com.utils;

public class Logger 
{
	public static void log(String message)
	{
		// The substring checks are case-sensitive, so LoaderDialog's setMessage line is dropped; a
		// null message throws.
		if(message.contains("Loader") || message.contains("SENT")
			|| message.contains("decrypt"))
		return;
		android.util.Log.d("Sueca", message);
	}
	
}
