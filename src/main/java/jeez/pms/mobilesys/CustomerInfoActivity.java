/*
 * Shows one contact's details, taken from a serialized "sortmodel" intent extra: department and
 * post, name, email, both phone numbers, and the room numbers tied to the contact's code. onCreate
 * binds the views, fills them and then wires the click listeners. filldata shows a locally cached
 * avatar first and starts a background SOAP request whose result replaces that avatar and rewrites
 * the cache file. It also starts a data sync whose success and failure arrive as messages on the
 * handler; success reloads the room list. Email, call and SMS icons are hidden while their field
 * holds the placeholder text, and their clicks open the email screen, place a call or open an SMS
 * draft.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Head;
import jeez.pms.bean.Room;
import jeez.pms.bean.SortModel;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.RoomDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.emails.SendEmailActivity;
import jeez.pms.view.PhoneView;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Requires the "sortmodel" extra, because filldata reads its fields without a null check.
 */
public class CustomerInfoActivity extends BaseActivity {
	private ImageButton bt_back;
	private TextView tv_edit;

	private TextView tv_post;
	private TextView tv_name;
	private TextView tv_email;
	private TextView tv_phone;
	private TextView tv_mobilephone;
	private TextView tv_address;
	private TextView tv_culturedegree;
	private TextView tv_birthday;
	private TextView tv_birthaddress;
	private TextView tv_house;

	private RelativeLayout rl_emailbox;
	private RelativeLayout rl_phone;
	private RelativeLayout rl_mobilephone;
	private ImageView im_yx;
	private ImageView im_dh;
	private ImageView im_dx;
	private ImageView im_dh1;
	private ImageView im_dx1;

	private ImageView im_head;
	private PhoneView pv_dh1;
	private PhoneView pv_dh;

	private Context cxt;
	private SortModel sortModel;
	/**
	 * accessoriesId is sent to the server to fetch the avatar; customerId names the avatar cache
	 * file. Both are set in filldata before the background task starts.
	 */
	private int accessoriesId;
	private int customerId;
	private String employeeid;
	private int param;
	private String userid;
	private String updatetime;
	private boolean havenewhead = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initview must run before filldata, because filldata writes into the views it looks up;
		// setlistener comes last, once the placeholder text and icon visibility are settled.
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customerinfo);
		CommonHelper.initSystemBar(this);
		cxt = this;
		initview();
		filldata();
		setlistener();
	}

	/**
	 * Each icon listener checks the text that filldata displayed, not the model, so a field
	 * showing the placeholder makes the click do nothing.
	 */
	private void setlistener() {

		im_yx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tv_email.getText().toString().equals("未填写")) {

				} else {
					Intent intent = new Intent();
					intent.putExtra("external", tv_email.getText().toString());
					intent.setClass(CustomerInfoActivity.this, SendEmailActivity.class);
					CustomerInfoActivity.this.startActivity(intent);
				}

			}
		});

		im_dh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tv_phone.getText().toString().equals("未填写")) {

				} else {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only with the call-phone permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ tv_phone.getText().toString()));
					startActivity(intent);
				}

			}
		});

		im_dx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tv_phone.getText().toString().equals("未填写")) {

				} else {
					// The smsto URI plus an empty sms_body opens a message draft addressed to the
					// number, with no text filled in.
					Uri smsToUri = Uri.parse("smsto:" + tv_phone.getText().toString());
					Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					mIntent.putExtra("sms_body", "");
					startActivity(mIntent);
				}

			}
		});

		im_dh1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tv_mobilephone.getText().toString().equals("未填写")) {

				} else {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ tv_mobilephone.getText().toString()));
					startActivity(intent);
				}

			}
		});

		im_dx1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tv_mobilephone.getText().toString().equals("未填写")) {

				} else {
					Uri smsToUri = Uri.parse("smsto:" + tv_mobilephone.getText().toString());
					Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					mIntent.putExtra("sms_body", "");
					startActivity(mIntent);
				}

			}
		});

		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Shows a bottom-anchored action sheet for number. Modes 0 and 1 show the call and SMS
	 * buttons, mode 2 shows a single button that opens the email screen with number as the
	 * address, and any other mode leaves the layout's default visibility with only cancel wired.
	 */
	protected void showdialog(final String number, int mode) {
		View view = LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);
		// 创建dialog
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle); // 动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height pushes the window to the bottom edge, since the
		// window is kept inside the screen.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight(); // 贴在屏幕底部
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the edited attributes; changing wl alone does not update the shown window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// 获取控件
		Button btn_phone = (Button) view.findViewById(R.id.btn_phone); // 固话
		TextView text1 = (TextView) view.findViewById(R.id.text1); // 分隔线
		Button btn_mobilephone = (Button) view.findViewById(R.id.btn_mobilephone); // 手机
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		Button btn_message = (Button) view.findViewById(R.id.btn_message); // 短信
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel); // 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Both the call and SMS buttons use the same number, so each one dismisses the dialog
		// before starting its intent.
		if (mode == 0) {
			// 两个控件
			btn_mobilephone.setVisibility(View.VISIBLE);
			btn_message.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			btn_mobilephone.setText("拨打电话：" + number);
			btn_message.setText("发送短信：" + number);
			btn_phone.setVisibility(View.GONE);
			text1.setVisibility(View.GONE);
			btn_mobilephone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
					startActivity(intent);
				}
			});
			btn_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Uri smsToUri = Uri.parse("smsto:" + number);
					Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					mIntent.putExtra("sms_body", "");
					startActivity(mIntent);
				}
			});
		} else {
			if (mode == 1) {
				// 两个控件
				btn_mobilephone.setVisibility(View.VISIBLE);
				btn_message.setVisibility(View.VISIBLE);
				text2.setVisibility(View.VISIBLE);
				btn_mobilephone.setText("拨打电话：" + number);
				btn_message.setText("发送短信：" + number);
				btn_phone.setVisibility(View.GONE);
				text1.setVisibility(View.GONE);
				btn_mobilephone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						startActivity(intent);
					}
				});
				btn_message.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Uri smsToUri = Uri.parse("smsto:" + number);
						Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
						mIntent.putExtra("sms_body", "");
						startActivity(mIntent);
					}
				});
			} else {
				if (mode == 2) {
					// 一个控件
					btn_mobilephone.setVisibility(View.GONE);
					btn_message.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);
					text1.setVisibility(View.GONE);
					btn_phone.setVisibility(View.VISIBLE);
					// In mode 2, btn_phone is reused as the only action, with the cancel-style
					// background and relabelled for email.
					btn_phone.setBackgroundResource(R.drawable.photo_cancel_selector);
					btn_phone.setText("发送邮件");
					btn_phone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent();
							intent.putExtra("external", number);
							intent.setClass(CustomerInfoActivity.this, SendEmailActivity.class);
							CustomerInfoActivity.this.startActivity(intent);
						}
					});
				}
			}
		}
	}

	/**
	 * Registers three listeners on a new NeedDataSync and starts it. Prepare does nothing, a true
	 * result posts message 6 (reload rooms), and a failure posts message 5 with the failure params
	 * as the alert text.
	 */
	protected void sync(Activity activity) {
		NeedDataSync needDataSync = new NeedDataSync(cxt);
		needDataSync.PrepareListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object obj, Object params) {

			}
		});

		needDataSync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object obj, Object params) {
				if (params != null) {
					// parseBoolean accepts only "true", ignoring case; any other value, such as
					// "false" or "1", is treated as not OK and nothing is posted.
					boolean isOK = Boolean.parseBoolean(params.toString());
					if (isOK) {
						handler.sendEmptyMessage(6);
					}
				}
			}

		});

		needDataSync.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object obj, Object params) {
				Message msg = handler.obtainMessage();
				msg.obj = params;
				msg.what = 5;
				handler.sendMessage(msg);
			}
		});
		needDataSync.Sync(activity);
	}

	private void filldata() {
		sortModel = (SortModel) getIntent().getSerializableExtra("sortmodel");
		accessoriesId = sortModel.getAccessoriesid();
		customerId = sortModel.getId();

		// With post set, the label reads department, a bar, then post, for example
		// "Sales|Manager"; otherwise it is the department alone.
		if (sortModel.getPost() != null) {
			tv_post.setText(sortModel.getDepartment() + "|" + sortModel.getPost());
		} else {
			tv_post.setText(sortModel.getDepartment());
		}
		tv_name.setText(sortModel.getName());
		// Null or empty values become the placeholder, and the listeners and the visibility checks
		// below compare against that same text.
		tv_email.setText(TextUtils.isEmpty(sortModel.getEmail()) ? "未填写" : sortModel.getEmail());
		tv_phone.setText(TextUtils.isEmpty(sortModel.getPhone()) ? "未填写" : sortModel.getPhone());
		tv_mobilephone.setText(TextUtils.isEmpty(sortModel.getMobilephone()) ? "未填写" : sortModel
				.getMobilephone());

		// The phone views get the raw model values, which may be null or empty, not the
		// placeholder shown in the text views.
		pv_dh.bind(sortModel.getMobilephone());
		pv_dh1.bind(sortModel.getPhone());

		// If the local room table has any rows, rooms for this contact are shown at once from
		// local data. The sync runs either way, and on success fillhouse runs again with the
		// synced data.
		RoomDb roomDb = new RoomDb();
		List<Room> rooms = roomDb.query();
		// The database is closed right after each query, here and in getRoomsByCustomer.
		DatabaseManager.getInstance().closeDatabase();
		if (rooms != null && rooms.size() > 0) {
			fillhouse();
			sync(this);
		} else {
			sync(this);
		}

		if (tv_email.getText().toString().equals("未填写")) {
			im_yx.setVisibility(View.GONE);
		}

		if (tv_phone.getText().toString().equals("未填写")) {
			im_dh.setVisibility(View.GONE);
			im_dx.setVisibility(View.GONE);
		}

		if (tv_mobilephone.getText().toString().equals("未填写")) {
			im_dh1.setVisibility(View.GONE);
			im_dx1.setVisibility(View.GONE);
		}

		String dbname = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
		// 本地缓存的客户头像
		String path = "/sdcard/Jeez-cache/" + dbname + "c" + String.valueOf(customerId) + ".jpg";
		File file = new File(path);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// decodeFile returns null for an unreadable file, in which case the layout's default
			// image stays.
			if (bitmap != null) {
				// The bitmap is scaled to 60 by 60 and then passed through the rounded-corner
				// helper, the same processing used for the downloaded avatar.
				bitmap = CommonHelper.getRoundedCornerBitmap(
						CommonHelper.zoomBitmap(bitmap, 60, 60), 100);
				im_head.setImageBitmap(bitmap);
			}
		}
		getnewhead();
	}

	private void getnewhead() {
		getnewheadAsync getnewheadAsync = new getnewheadAsync();
		getnewheadAsync.execute();
	}

	/**
	 * Fetches the contact's avatar through the GetNewHead2 service in doInBackground, then on the
	 * UI thread decodes it, shows it and writes it to the cache file.
	 */
	private class getnewheadAsync extends AsyncTask<Void, Void, SoapObject> {
		private String msg;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			map.put("UpdateTime", "1799/1/2 00:00:00");
			map.put("AccessoriesID", accessoriesId);
			SoapObject so = null;
			try {
				so = ServiceHelper.Invoke("GetNewHead2", map, cxt);

			} catch (XmlPullParserException e) {
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}

			if (so == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}

			return so;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			SoapObject so = result;
			if (so != null) {
				// Property 0 is read as the head XML; an empty string leaves the current avatar
				// unchanged.
				String xml = so.getProperty(0).toString();
				if (!TextUtils.isEmpty(xml)) {
					byte[] bytes;
					Log.i("newhead", xml);
					try {
						Head newHead = XmlHelper.deHeadSerialize(xml);
						newHead.getUpdatetime();
						String picdata = newHead.getPicdata();
						// With no picture data the method returns early, leaving both the shown
						// avatar and the cache file as they were.
						if (!TextUtils.isEmpty(picdata)) {
							bytes = Base64.decode(picdata, Base64.DEFAULT);
						} else {
							return;
						}
						Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						Bitmap btp = CommonHelper.getRoundedCornerBitmap(CommonHelper.zoomBitmap(
								bm, 60, 60), 100);
						im_head.setImageBitmap(btp);

						String dbname = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
						// Same path that filldata reads, so the next visit shows this picture
						// before the request finishes.
						String path = "/sdcard/Jeez-cache/" + dbname + "c" + customerId + ".jpg";
						String fileName = dbname + "c" + customerId + ".jpg";

						File file1 = new File(path);
						// Both branches write the raw decoded bytes, not the scaled bitmap, so the
						// file holds the server's image at full size. An existing file is deleted
						// first.
						if (!file1.exists()) {
							FileOutputStream fs = new FileOutputStream("/sdcard/Jeez-cache/" + fileName);
							fs.write(bytes);
							fs.close();
						} else {
							file1.delete();
							FileOutputStream fs = new FileOutputStream("/sdcard/Jeez-cache/" + fileName);
							fs.write(bytes);
							fs.close();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Joins the room numbers, each followed by a newline; ["A101", "B202"] gives "A101\nB202\n",
	 * and an empty list clears the text.
	 */
	private void fillhouse() {
		String customerstr = sortModel.getCode();
		List<String> list = getRoomsByCustomer(customerstr);
		String house = "";
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				house = house + list.get(i) + "\n";
			}
		}
		tv_house.setText(house);
	}

	/**
	 * Returns a list that is never null: empty when the lookup returns null or no rooms, otherwise
	 * one room number per room in query order.
	 */
	private List<String> getRoomsByCustomer(String customerCode) {
		RoomDb db = new RoomDb();
		List<Room> rooms = db.getRoomsByCustomerCode(customerCode);
		DatabaseManager.getInstance().closeDatabase();
		List<String> autoList = new ArrayList<String>();
		if (rooms != null) {
			for (Room room : rooms) {
				autoList.add(room.getNumber());
			}
			return autoList;
		}
		return autoList;
	}

	private void initview() {
		im_head = (ImageView) findViewById(R.id.im_head);
		rl_emailbox = (RelativeLayout) findViewById(R.id.rl_emailbox);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_mobilephone = (RelativeLayout) findViewById(R.id.rl_mobilephone);
		tv_name = (TextView) findViewById(R.id.tv_name);

		tv_post = (TextView) findViewById(R.id.tv_post);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_mobilephone = (TextView) findViewById(R.id.tv_mobilephone);
		tv_culturedegree = (TextView) findViewById(R.id.tv_culturedegree);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_birthaddress = (TextView) findViewById(R.id.tv_birthaddress);
		tv_address = (TextView) findViewById(R.id.tv_address);

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);

		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_house = (TextView) findViewById(R.id.tv_house);
		im_yx = (ImageView) findViewById(R.id.im_yx);
		im_dh = (ImageView) findViewById(R.id.im_dh);
		im_dx = (ImageView) findViewById(R.id.im_dx);
		im_dh1 = (ImageView) findViewById(R.id.im_dh1);
		im_dx1 = (ImageView) findViewById(R.id.im_dx1);
		pv_dh = (PhoneView) findViewById(R.id.pv_dh);
		pv_dh1 = (PhoneView) findViewById(R.id.pv_dh1);
	}

	/**
	 * Created during field setup on the main thread, so sync callbacks posted here update the
	 * views on that thread. After any code, including unknown ones, the loading bar is hidden.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				Object obj = msg.obj;
				hideLoadingBar();
				break;
			case 3:
				// Codes 3 and 4 expect a String in obj; any other type would fail the cast.
				String message = (String) msg.obj;
				alert(message);
				break;
			case 4:
				String message1 = (String) msg.obj;
				alert(message1);

				break;
			case 5:
				// Code 5 carries the sync failure params; a null obj skips the alert but still
				// hides the loading text.
				if (msg.obj != null) {
					alert(msg.obj.toString(), true);
				}
				hideLoadingText();
				break;
			case 6:
				// Code 6 follows a successful sync and rebuilds the room list from the refreshed
				// local table.
				fillhouse();
				break;
			}
			hideLoadingBar();
		}
	};

}
