/*
 * Controls the scanner and relays its results. powerOn registers a receiver, powers the device
 * through sysfs and opens the serial port on a background thread; startOnceScan triggers a scan
 * and arms a three-second auto stop; powerOff undoes these steps. Payloads arrive as ACTION_STOP
 * broadcasts from SerialReadJni, are filtered here and passed to the listener, and a good read
 * cancels the pending stop.
 */
package com.android.serialreadtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SerialPortRead {
	private static final int MSG_CLOSE_SCAN = 1;
	private SerialReadJni usJni = null;
	private Context mContext;
	private Intent  intentDial;
	private IntentFilter scanResultFilter;
	private Thread mThread = null;
	private CloseScanHandler mCloseScanHandler = null;
	private ScanResultListener mScanResultListener;
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String result = intent.getStringExtra("saomiao");
			Log.v(Constants.TAG, "SerialPortRead--receiver--result=" + result);
			
			// Only ACTION_STOP carries a payload. The regex keeps the first run of at least four
			// chars in 0x00-0x7F, so a payload "é12345" yields "12345". With no such run the
			// listener gets null, and the scan is left for the handler to stop after its timeout.
			if (action.equals(Constants.ACTION_STOP)) {
				Pattern pt_ABCIII = Pattern
						.compile("[\\x00-\\x7F]{4,}");
				Matcher m_ABCIII = pt_ABCIII.matcher(result);
				if (m_ABCIII.find()) {
					mScanResultListener.onResultReturned(m_ABCIII.group().trim());
					MyRuntime.excute(Constants.EFFECT3_CLOSE_SCAN);
					mCloseScanHandler.removeMessages(MSG_CLOSE_SCAN);
				} else {
					mScanResultListener.onResultReturned(null);
				}

			}
		}
	};
	private Runnable doBackgroundThreadProcessing = new Runnable() {
		public void run() {
			usJni.setContext(mContext);
			usJni.openSerialPort();
		}
	};
	
	public SerialPortRead(Context context, ScanResultListener scanResultListener){
		this.mContext = context;
		usJni = new SerialReadJni();
		mCloseScanHandler = new CloseScanHandler();
		this.scanResultFilter = new IntentFilter(Constants.ACTION_STOP);
		this.mScanResultListener = scanResultListener;
	}
	
	public void powerOn(){
		mContext.registerReceiver(mReceiver, scanResultFilter);
		MyRuntime.excute(Constants.EFFECT3_OPEN_POWER);

		mThread = new Thread(null, doBackgroundThreadProcessing, "UsbPimBack");
		mThread.start();
	}
	
	public void startOnceScan(){
		MyRuntime.excute(Constants.EFFECT3_START_SCAN);
		// Removing before re-sending means repeated calls restart the 3000 ms window instead of
		// queuing several stops.
		mCloseScanHandler.removeMessages(MSG_CLOSE_SCAN);
		mCloseScanHandler.sendEmptyMessageDelayed(MSG_CLOSE_SCAN, 3000);
		String command = "";
		usJni.sendResult(command.getBytes(), command.length());	
	}
	
	/**
	 * Must follow powerOn: it dereferences mThread and unregisters the receiver registered there.
	 */
	public void powerOff(){
		mThread.interrupt();
		mThread = null;	
		mCloseScanHandler.removeMessages(MSG_CLOSE_SCAN);
		MyRuntime.excute(Constants.EFFECT3_CLOSE_POWER);	
		mContext.unregisterReceiver(mReceiver);
		usJni.closeSerialPort();			
	}

	public interface ScanResultListener{
		public void onResultReturned(String resultString);
	}
	
	/**
	 * Built in the constructor with the no-argument Handler, so it runs on that thread's Looper,
	 * which must exist.
	 */
	private final class CloseScanHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_CLOSE_SCAN:
				MyRuntime.excute(Constants.EFFECT3_CLOSE_SCAN);
				break;
			default:
				break;
			}
		}
	}
}
