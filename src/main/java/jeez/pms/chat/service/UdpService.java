/*
 * Singleton front end for the UDP protocol. It builds "NN|" text messages and sends them through a
 * shared UdpClient. Each body starts with the database number, user ID and employee ID, separated
 * by semicolons. One-shot requests run on a fresh SendThread, and the heartbeat is a TimerTask
 * repeated every 15 seconds. Calls must come in order: initUDP before any send or
 * OpenReceiveThread, and initTimer plus OpenSendTask before HeartbeatRequest, or client, timer or
 * sendTask is null. OffLineRequest waits for its packet, then cancels the timer and closes the
 * client.
 */
package jeez.pms.chat.service;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;

/**
 * @Description: udp消息收发
 */
public class UdpService {

	private static UdpService udp;
	/**
	 * These are static, so the client and timer are shared across the class no matter which
	 * instance calls init.
	 */
	private static UdpClient client;
	private static Timer timer;
	private SendTask sendTask;
	private ReceiveThread receiveThread;
	private SendThread sendThread;

	public static UdpService instance;

	class ReceiveThread extends Thread {
		@Override
		public void run() {
			super.run();
			// If initUDP has not run, the thread ends at once without receiving.
			if (client != null) {
				client.receiveBySocket();
			}
		}
	}

	class SendThread extends Thread {
		String msg = "";

		/**
		 * update must be called before start, because run reads msg only once.
		 */
		public void update(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			super.run();
			client.sendMsgBySocket(msg);
		}
	}

	class SendTask extends TimerTask {
		String msg = "";

		public void update(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			// msg is read on every run, so UpdateHeartbeatRequest changes later beats without
			// rescheduling.
			client.sendMsgBySocket(msg);
		}
	}

	public static UdpService getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (instance == null) {
			instance = new UdpService();
		}
		return instance;
	}

	/**
	 * 上线请求
	 */

	public void OnLineRequest(Context context, int userid, int employeeid,
			int status) {
		// Example: DbNumber "db1", UserID 7, stored employee 9, userid 3, employeeid 4, status 1
		// give "01|db1;7;9;3;4;1".
		String msg = "01|" + CommonHelper.getConfigSingleStringKey(context, "DbNumber")
				+ ";" + CommonHelper.getConfigSingleIntKey(context, "UserID") + ";"
				+ CommonHelper.getConfigSingleIntKey(context, Config.EMPLOYEEID)
				+ ";" + userid + ";" + employeeid + ";" + status;
		sendThread = new SendThread();
		sendThread.update(msg);
		sendThread.start();
	}

	/**
	 * 下线
	 */

	public void OffLineRequest(Context context) {
		String msg = "02|" + CommonHelper.getConfigSingleStringKey(context, "DbNumber")
				+ ";" + CommonHelper.getConfigSingleIntKey(context, "UserID") + ";"
				+ CommonHelper.getConfigSingleIntKey(context, Config.EMPLOYEEID);
		sendThread = new SendThread();
		sendThread.update(msg);
		sendThread.start();
		try {
			// join ensures the offline packet is sent before the timer and socket are closed
			// below. An interrupt restores the flag and shutdown proceeds anyway.
			sendThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		CloseTimer();
		CloseUdp();
	}

	/**
	 * 心跳请求
	 */

	public void HeartbeatRequest(Context context, int userid, int employeeid,
			int status) {
		String msg = "03|" + CommonHelper.getConfigSingleStringKey(context, "DbNumber")
				+ ";" + CommonHelper.getConfigSingleIntKey(context, "UserID") + ";"
				+ CommonHelper.getConfigSingleIntKey(context, Config.EMPLOYEEID)
				+ ";" + userid + ";" + employeeid + ";" + status;
		sendTask.update(msg);
		// The first beat fires immediately (delay 0), then every 15000 ms. A TimerTask can be
		// scheduled only once and a cancelled Timer cannot be reused, so a restart needs initTimer
		// and OpenSendTask again.
		timer.schedule(sendTask, 0, 15000);
	}
	/**
	 * 更新心跳内容
	 */
	public void UpdateHeartbeatRequest(Context context, int userid, int employeeid,
			int status){
		String msg = "03|" + CommonHelper.getConfigSingleStringKey(context, "DbNumber")
				+ ";" + CommonHelper.getConfigSingleIntKey(context, "UserID") + ";"
				+ CommonHelper.getConfigSingleIntKey(context, Config.EMPLOYEEID)
				+ ";" + userid + ";" + employeeid + ";" + status;
		sendTask.update(msg);
	}
	/**
	 * 发送成功
	 */
	public void SendSuccessRequest(Context context, String msgid,
			int sender_eid, int sender_pid, String content, int inputtype,
			int group_type, String videourl, int wechattype, long createtime) {
		// content and videourl are inserted as they are, so any ';' or '|' inside them becomes
		// part of the message's delimiter structure.
		String msg = "04|" + CommonHelper.getConfigSingleStringKey(context, "DbNumber")
				+ ";" + CommonHelper.getConfigSingleIntKey(context, "UserID") + ";"
				+ CommonHelper.getConfigSingleIntKey(context, Config.EMPLOYEEID)
				+ ";" + msgid + ";" + sender_eid + ";" + sender_pid + ";"
				+ content + ";" + inputtype + ";" + group_type + ";" + videourl
				+ ";" + wechattype + ";" + createtime;
		sendThread = new SendThread();
		sendThread.update(msg);
		sendThread.start();
	}

	/**
	 * 接收成功
	 */
	public void ReceiveSuccessRequest(Context context, int date, int flag) {
		String msg = "05|" + CommonHelper.getConfigSingleStringKey(context, "DbNumber")
				+ ";" + CommonHelper.getConfigSingleIntKey(context, "UserID") + ";"
				+ CommonHelper.getConfigSingleIntKey(context, Config.EMPLOYEEID)
				+ ";" + date + ";" + flag;
		sendThread = new SendThread();
		sendThread.update(msg);
		sendThread.start();
	}

	/**
	 * 关闭 socket读写线程
	 */

	public void CloseUdp() {
		if (client != null) {
			// Closing the client also ends any receive loop that ReceiveThread is running.
			client.close();
		}
	}

	public void CloseTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void initUDP(Context context) {
		// Each call creates a new UdpClient, and with it a new socket on a new ephemeral port.
		client = new UdpClient(context);
	}

	public void initTimer() {
		timer = new Timer();
	}

	public void OpenReceiveThread() {
		receiveThread = new ReceiveThread();
		receiveThread.start();
	}

	public void OpenSendTask() {
		sendTask = new SendTask();
	}
}
