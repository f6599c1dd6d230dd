/*
 * Downloads one attachment from the SOAP service into a file in the sdcard cache folder, then
 * opens it when the download finishes. The constructor checks the target path and opens the output
 * stream, and execute() stores the callback and runs run() on a new thread. run() loops over
 * chunked DownloadFile calls and appends each Base64-decoded chunk to the file. It signals the UI
 * through the handler: message 0 shows the spinner dialog, and message 1 dismisses it and opens
 * the file. The offset, stream and dialog are shared between the worker thread and the handler's
 * thread.
 */
package jeez.pms.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import jeez.pms.bean.SoftwareUpgrade;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;

import org.ksoap2.serialization.SoapObject;

public class DownloadFile implements Runnable {

	private Context mContext;
	private Activity mActivity;
	/**
	 * Attachment entry id, sent as AccessoriesEntryID on every chunk request.
	 */
	private int FileId;
	private String path;
	private FileOutputStream mFileOutputStream;
	private String mFileName;
	private String mFileType;
	/**
	 * Byte position the server reports after each chunk; it starts at 0 and is sent back on the
	 * next request.
	 */
	private long offset;
	private ProgressDialog mProgressDialog;
	/**
	 * Progress maximum, taken from the reported total size in units of 512000 bytes.
	 */
	private long mProcessMaxValue;
	private HideCallback mCallback;
	private ProgressBar mSoftProgressBar;
	private TextView mTitle;
	private boolean mShow = true;
	private String mDate;

	public interface HideCallback {
		void hide();
	}

	public DownloadFile(Context context, Activity activity, final int fileId,
			String fileName, final String fileType) {
		mContext = context;
		mActivity = activity;
		path = "/sdcard/Jeez-cache/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		mFileName = fileName;
		mFileType = fileType;
		FileId = fileId;
		try {
			path = path + mFileName + "." + mFileType;
			File fileAbs = new File(path);
			String basePath = file.getCanonicalPath() + File.separator;
			// The canonical check rejects names that resolve outside the cache folder; for
			// example, name "../x" with type "txt" resolves above it and throws, which leaves
			// mFileOutputStream null.
			if (!fileAbs.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("Invalid file name: " + mFileName + "." + mFileType);
			}
			// Any earlier copy is removed, so the download always writes into an empty file.
			if (fileAbs.exists()) {
				fileAbs.delete();
			}
			fileAbs.createNewFile();
			mFileOutputStream = new FileOutputStream(fileAbs);
		} catch (Exception e) {
			// Errors are only logged; run() then finds a null stream and stops before sending any
			// request.
			Log.e("jeez", e.toString());
		}

	}

	public void execute(HideCallback callback) {
		mCallback = callback;
		Thread download = new Thread(this);
		download.start();
	}

	/**
	 * 显示下载进度对话框
	 */

	public void downloading(Context context, final int max) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
		}
		mProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCanceledOnTouchOutside(false);
		Window window = mProgressDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = .8f;
		lp.alpha = 0.80f;
		window.setAttributes(lp);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.dialog_content);
		((TextView) mProgressDialog.findViewById(R.id.dialog_title)).setText("正在下载...");
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so
	 * handleMessage runs there while run() sends messages from the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (mCallback != null) {
					mCallback.hide();
				}
				// The callback lets the caller hide its own UI before the download dialog appears.
				downloading(mContext, (int) mProcessMaxValue);

			} else if (msg.what == 1) {
				mProgressDialog.dismiss();
				Log.d("wj", "下载完了。。。。。。。。。。。。");
				CommonHelper.openDownload(path, mContext,
						mFileType.toLowerCase());
			} else {
				Log.d("wj", "更新进度.......");
				// The percentage uses the value from before the increment: with progress 3 and max
				// 10 it shows 30% while the bar moves to 4.
				int progress = mSoftProgressBar.getProgress();
				mSoftProgressBar.setProgress(progress + 1);
				float done = Float.parseFloat(""+progress);
				float max = Float.parseFloat(""+mSoftProgressBar.getMax());
				float percent = (done/max)*100;
				int p = Math.round(percent);
				mTitle.setText("正在下载"+ p+"%...");
			}
		}
	};

	@Override
	public void run() {
		if (mFileOutputStream == null) {
			Log.e("jeez", "No output file for " + mFileName + "." + mFileType);
			return;
		}
		// Message 0 is queued before the first request, so the dialog shows while the loop runs.
		handler.sendEmptyMessage(0);
		try {
			// Each request sends the current offset, and the reply carries the next offset plus a
			// chunk. The download ends on a "0" reply, a null property or an empty chunk. A failed
			// call or an unparsable result stops it: the file is closed and the dialog dismissed,
			// and nothing is opened.
			while (true) {
				HashMap<String, Object> hashParams = new HashMap<String, Object>();
				// The database name and user id are read again from config for every chunk
				// request.
				String _dbNumber = CommonHelper.getConfigSingleStringKey(
						mContext, "DbNumber");
				int _userID = CommonHelper.getConfigSingleIntKey(mContext,
						"UserID");
				hashParams.put("DbName", _dbNumber);
				hashParams.put("UserID", _userID);
				hashParams.put("AccessoriesEntryID", FileId);
				hashParams.put(Config.OFFSET, offset);
				SoftwareUpgrade result = null;
				SoapObject soapObject = null;
				try {
					soapObject = ServiceHelper.Invoke("DownloadFile",
							hashParams, mContext);
				} catch (Exception e1) {

				}
				if (soapObject != null) {
						Object obj= soapObject.getProperty(0);
						if (obj != null) {
							String response = obj.toString();
							if (!response.equals("0")) {
								try {
									result = XmlHelper
											.deSoftwareUpgradeSerialize(response);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (result == null) {
									break;
								}
								offset = result.getOffset(); // 记录已下载的文件长度
								String file = result.getFile(); // 本次下载的Base64数据
								// This is integer division: a size of 1536000 gives 3, and any
								// size below 512000 gives 0.
								mProcessMaxValue = result.getSize() / 512000;
								if (!TextUtils.isEmpty(file)) {
									byte[] bts = Base64.decode(file,
											Base64.DEFAULT);
									mFileOutputStream.write(bts, 0, bts.length);
									// Only a non-empty chunk keeps the loop going; the next
									// request carries the updated offset.
									continue;
								}
							}

						}
						// Message 1 is queued before the stream is closed; the handler then
						// dismisses the dialog and opens path with the lower-cased type.
						handler.sendEmptyMessage(1);
						mFileOutputStream.close();
						return;
				}
				break;
			}
			// Reached only through a break, when the call returned nothing or the reply could not
			// be parsed.
			mFileOutputStream.close();
			// The dismiss is posted to the handler's thread rather than called from the worker.
			handler.post(new Runnable() {
				public void run() {
					mProgressDialog.dismiss();
				}
			});
		} catch (IOException e) {
			// A write or close failure is only logged, and the dialog is left as it is.
			Log.e("jeez", e.toString());
		}
	}

}
