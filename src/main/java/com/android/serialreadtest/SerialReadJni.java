/*
 * Java bridge to the native SerialReadTest library, which the static block loads once; the native
 * methods open, write to and close the serial port. PimPktProcess copies m bytes out through
 * setInputArray, decodes them with the default charset and broadcasts the text as the saomiao
 * extra of ACTION_STOP.
 */
package com.android.serialreadtest;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SerialReadJni {
	private ContentResolver cr;
	private TelephonyManager tm;
	private TelephonyManager tmGsm;
	private Context mcontext;
	byte baInput[];

	static {
		System.loadLibrary("SerialReadTest");
	}

	public void setContentResolver(ContentResolver crInput) {
		cr = crInput;
	}

	public void setTelephonyManager(TelephonyManager tmInput) {
		tm = tmInput;
	}

	public void setTelephonyManagerGsm(TelephonyManager tmInput) {
		tmGsm = tmInput;
	}

	public void setContext(Context contextInput) {
		mcontext = contextInput;
	}

	public void javaOpenPortError() {
		Log.w(Constants.TAG, "javaOpenPortError");
	}

	String writtenFileNameEFS = null;

	/**
	 * Does nothing when m is zero or negative; setContext must have run first, because mcontext
	 * sends the broadcast.
	 */
	public void PimPktProcess(int m) {
		if (m > 0) {
			// A fresh array is made on each call and kept in baInput.
			baInput = new byte[m];
			setInputArray(baInput, m);
			writtenFileNameEFS = new String(baInput, 0, m);
			Intent intent = new Intent(Constants.ACTION_STOP);
			intent.putExtra("saomiao", writtenFileNameEFS);
			mcontext.sendBroadcast(intent);
		}

	}

	public native int getTotalPacketsNum();

	public native void setInputArray(byte[] baInput, int iInHdlcLength);
	
	public native void openSerialPort();
	public native void openSerialPortQXDM();

	public native void shellStartDdbFile();

	public native void sendResult(byte[] id, int size);
	public native void sendResultEfs(byte[] id, int size);

	public native void closeSerialPort();

	public native void closeSerialPortQXDM();

}
