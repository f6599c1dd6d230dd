/*
 * Wraps one UDP socket on an ephemeral local port for sending text datagrams to a fixed server and
 * receiving on that same socket. The constructor creates the socket and resolves the server.
 * sendMsgBySocket encodes text with the platform charset. receiveBySocket blocks in a loop and
 * spawns a thread per packet that broadcasts the text as a package-scoped "receivemsg" intent.
 * close ends that loop.
 */
package jeez.pms.chat.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import jeez.pms.chat.utils.CommonUtils;

/**
 * @Description: udp连接
 */
public class UdpClient {

	boolean isStart = true;
	String result = "";
    private Context context;
	private DatagramSocket socket;
	private InetAddress serverAddress;

	public UdpClient(Context cxt) {
		this.context = cxt;
		// socket is always null in a new instance, so this block always runs. If creation or
		// lookup fails, the fields stay null and later sends or receives throw inside their own
		// try and are printed.
		if (socket == null) {
			Log.e("hello", "new socket");
			try {
				socket = new DatagramSocket();
				serverAddress = InetAddress.getByName("203.0.113.10");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 发送信息
	 * 
	 * @param msg
	 */
	public void sendMsgBySocket(String msg) {
		try {
			byte[] data = msg.getBytes();
			DatagramPacket packet = new DatagramPacket(data, data.length,
					serverAddress, CommonUtils.intercomDnsPort);
			socket.send(packet);
			Log.e("hello", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 接收信息
	 */
	public void receiveBySocket() {
		while (isStart) {
			try {
				// A new buffer is allocated on each pass, so the spawned thread reads its own
				// packet and not one being overwritten.
				byte[] data = new byte[1024];
				final DatagramPacket packet = new DatagramPacket(data,
						data.length, serverAddress, CommonUtils.intercomDnsPort);
				socket.receive(packet);
				// Decoding and broadcasting move to a separate thread so the loop can return to
				// receive at once.
				new Thread() {
					@Override
					public void run() {
						super.run();
						result = new String(packet.getData(),
								packet.getOffset(), packet.getLength());
						Intent intent = new Intent();
						intent.setAction("receivemsg");
						intent.setPackage(context.getPackageName());
						intent.putExtra("noticebysocket", result);
						context.sendBroadcast(intent);
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		if (socket != null) {
			socket.close();
		}
		// Closing the socket makes the blocked receive throw, and the loop then sees isStart false
		// and returns.
		isStart = false;
		Log.e("hello", "close socket");
		// A closed client cannot send again; create a new UdpClient instead.
		socket = null;
	}
}
