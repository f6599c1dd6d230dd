/*
 * Shared constants: the log tag, shell command lines that write on or off to the scanner's sysfs
 * start_scan and power_status nodes, and broadcast action names.
 */
package com.android.serialreadtest;

public class Constants {
	public static final String TAG  = "serialreadtest";
	
	//start or power off the scaner
	public static final String EFFECT3_START_SCAN  = "echo on > /sys/devices/platform/scan_se955/start_scan";
	public static final String EFFECT3_CLOSE_SCAN  = "echo off >/sys/devices/platform/scan_se955/start_scan";
	public static final String EFFECT3_OPEN_POWER  = "echo on > /sys/devices/platform/scan_se955/power_status";
	public static final String EFFECT3_CLOSE_POWER = "echo off > /sys/devices/platform/scan_se955/power_status";

	/**
	 * Also the action SerialReadJni broadcasts each received payload under, which is the only
	 * action SerialPortRead's receiver filters on.
	 */
	public static final String ACTION_STOP = "com.android.serialread.stop";
	public static final String ACTION_START_SCAN = "com.android.serialread.startscan";

}
