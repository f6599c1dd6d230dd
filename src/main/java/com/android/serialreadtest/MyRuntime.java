/*
 * Runs one command line through sh -c; exec returns once the process starts, without waiting for
 * it to finish.
 */
package com.android.serialreadtest;

import java.io.IOException;

public class MyRuntime {
	public static void excute(String effect3){
		 String[] params = new String[]{ "sh", "-c", effect3 };
		 try {
			 Runtime.getRuntime().exec(params);
		 } catch (IOException e) {
			 
		 }

	}

}
