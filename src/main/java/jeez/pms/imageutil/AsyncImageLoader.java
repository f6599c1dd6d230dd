/*
 * Fetches avatar images from a web service on a background thread and caches them as soft
 * references, keyed by file name. loadDrawable returns a cached drawable at once when one is still
 * held. Otherwise it returns null and starts a thread that calls loadImageFromUrl, caches the
 * result and posts it through a Handler to the ImageCallback. loadImageFromUrl picks the service
 * method by type, decodes the Base64 picture from the reply, and scales and rounds it. It also
 * writes the raw bytes to a local file, falling back to external storage.
 */
package jeez.pms.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jeez.pms.bean.Head;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.utils.FileUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * <p>
 * 异步加载头像
 * <p>
 * 应先加载其他界面，然后异步加载头像
 */
public class AsyncImageLoader {

	/**
	 * Synchronized because loader threads put entries while callers read them; soft references let
	 * the system reclaim drawables under memory pressure, after which the image is fetched again.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	public Drawable loadDrawable(final String fileName, final int id,
			final int type, final Context cxt, final ImageCallback callback) {
		// A key whose referent was cleared, or that holds null from a failed fetch, falls through
		// to a new fetch.
		if (imageCache.containsKey(fileName)) {
			SoftReference<Drawable> softReference = imageCache.get(fileName);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}

		// Created on the calling thread, so handleMessage and the callback run on that thread's
		// looper; the caller must have one.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.ImageLoaded((Drawable) message.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(fileName, id, type, cxt);
				// A null result is cached too, so the next call sees a null referent and retries.
				imageCache.put(fileName, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		// Null tells the caller that the image will arrive later through the callback.
		return null;
	}

	protected Drawable loadImageFromUrl(String fileName, int id, int type,
			Context context) {

		BitmapDrawable result = null;
		SoapObject soapObject = null;
		try {
			// Type 1 sends fileName as EmployeeID to GetNewHead; type 2 sends id as AccessoriesID
			// to GetNewHead2; any other type leaves soapObject null and returns null.
			if (type == 1) {
				// 通过webService加载头像(人的)
				if (TextUtils.isEmpty(fileName)) {
					return null;
				}
				HashMap<String, Object> args = new HashMap<String, Object>();
				args.put("DbName",
						CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
				args.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
				args.put("UpdateTime", "1799/1/2 00:00:00");
				args.put("EmployeeID", fileName);
				soapObject = ServiceHelper.Invoke("GetNewHead", args,
						context);
			} else if (type == 2) {
				// 通过webService加载头像(客户的)
				HashMap<String, Object> args2 = new HashMap<String, Object>();
				args2.put("DbName",
						CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
				args2.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
				args2.put("UpdateTime", "1799/1/2 00:00:00");
				args2.put("AccessoriesID",
						String.valueOf(id));
				soapObject = ServiceHelper.Invoke("GetNewHead2", args2,
						context);
			}

			if (soapObject == null) {
				return result;
			}
			// The first property holds an XML string that XmlHelper turns into a Head whose
			// picdata is Base64 image data.
			String newpic = soapObject.getProperty(0).toString();
			if (TextUtils.isEmpty(newpic)) {
				return result;
			}
			Log.i("newhead", newpic);

			byte[] bytes = null;
			try {
				Head head = XmlHelper.deHeadSerialize(newpic);
				head.getUpdatetime();
				String picData = head.getPicdata();
				if (TextUtils.isEmpty(picData)) {
					return result;
				}
				bytes = Base64.decode(picData, Base64.DEFAULT);

				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				// Scaled to 60 by 60 through CommonHelper before the corners are rounded.
				bitmap = CommonHelper.zoomBitmap(bitmap, 60, 60);
				bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100.0F);
				Drawable drawable = new BitmapDrawable(bitmap);
				result = (BitmapDrawable) drawable;

				// 将下载的头像或者附件保存，下次加载

				// 创建头像存放的目录(人和客户的放一个目录下面)
				String path = JeezPath.headImageLocalPath;

				makeRootDirectory(path);

				// 创建头像或着附件
				String fname = "";
				// For a DbNumber of "01" and a fileName of "7", type 1 gives "017.jhi" and type 2
				// gives "01c7.jpg"; type 2 uses fileName here, not id.
				if (type == 1) {
					fname = CommonHelper.getConfigSingleStringKey(context,
							"DbNumber")
							+ fileName + ".jhi";
				} else if (type == 2) {
					fname = CommonHelper.getConfigSingleStringKey(context,
							"DbNumber")
							+ "c"
							+ fileName + ".jpg";
				}

				File file = new File(path + fname);
				// The undecoded bytes are saved, not the scaled bitmap; if this write throws, the
				// same bytes go to external storage through FileUtil.
				try (FileOutputStream fos = new FileOutputStream(path + fname)) {
					fos.write(bytes);

				} catch (Exception e) {
					try {
						e.printStackTrace();
						// 创建SD卡下缓存文件
						FileUtil.saveToExternal(context, fname, bytes);

					} catch (Exception e2) {
						e2.printStackTrace();

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Result is set before the save, so a failed save still returns the drawable.
		return result;
	}

	/**
	 * Receives the drawable, which may be null, once the background fetch finishes.
	 */
	public interface ImageCallback {
		public void ImageLoaded(Drawable imageDrawable);
	}

	/**
	 * mkdir creates only the last directory level, so the parent must already exist; any exception
	 * is ignored.
	 */
	private void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {

		}
	}
}
