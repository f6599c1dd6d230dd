/*
 * Android Service that listens for UDP datagrams on local port 5555 and rebroadcasts each payload
 * as text within the app. onStart launches a ReadThread whose loop creates the socket on first use
 * and blocks on receive. Each decoded payload goes to a five-thread pool, which sends a
 * package-scoped "receivemsg" broadcast with the text under "noticebysocket". onDestroy clears
 * isStart, closes the socket and shuts the pool down.
 */
package jeez.pms.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: udp接收服务
 */

public class ReceiveSocketService extends Service {

	/**
	 * The field is volatile because the read thread polls it while onDestroy writes it on the main
	 * thread.
	 */
	private volatile boolean isStart = true;
	private UdpClient client;
	private ExecutorService executorService = Executors.newFixedThreadPool(5);// 线程池
	private DatagramSocket socket;
	private InetAddress serverAddress;

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start request spawns another ReadThread, and they all share the single socket
		// field.
		new ReadThread().start();
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		isStart = false;
		// Closing the socket makes a blocked receive throw, so the loop rechecks isStart and
		// stops.
		if (socket != null) {
			socket.close();
		}
		executorService.shutdown();
		super.onDestroy();
	}

	class ReadThread extends Thread {
		String result = "";

		@Override
		public void run() {
			super.run();
			while (isStart) {
				try {
					if (socket == null) {
						socket = new DatagramSocket(5555);
						serverAddress = InetAddress.getByName("203.0.113.10");
					}
					// Datagrams longer than this 1024-byte buffer are truncated to it.
					byte[] data = new byte[1024];
					DatagramPacket packet = new DatagramPacket(data,
							data.length, serverAddress,
							5555);
					Log.e("hello", "准备接受数据");
					socket.receive(packet);
					Log.e("hello", "接受到了数据");
					// The text is decoded with the platform default charset, using only the
					// received length rather than the whole buffer.
					result = new String(packet.getData(), packet.getOffset(),
							packet.getLength());
					// 主要是发广播
					executorService.submit(createThread(result));
				} catch (Exception e) {
					// Exceptions, including the one raised by close, are printed, and the loop
					// keeps going while isStart holds.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 在线程里发广播
	 * 
	 * @param result
	 * @return
	 */
	private Runnable createThread(final String result) {
		return new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("receivemsg");
				// setPackage limits delivery to receivers inside this app.
				intent.setPackage(getPackageName());
				intent.putExtra("noticebysocket", result);
				sendBroadcast(intent);
			}
		};
	}
}
