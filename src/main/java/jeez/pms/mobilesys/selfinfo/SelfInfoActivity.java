/*
 * Shows the signed-in user's profile, read from the local database, with the avatar loaded from a
 * file named after the database number and employee ID. initData fills the text views and stores
 * EmployeeID, which setHead and showBigHead both use to build the avatar path. The edit button
 * opens EditSelfInfoActivity with request code 1 unless editing is disabled, and a result of 1
 * reloads the data. Tapping the avatar checks storage access and then opens the image file in an
 * external viewer.
 */
package jeez.pms.mobilesys.selfinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.PersonalData;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.EditSelfInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MyListView;

public class SelfInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton bt_back;
	private TextView title;
	private ImageButton ib_edit;
	private ImageView iv_head;// 头像
	private TextView tv_name;
	private TextView tv_department;

	private TextView tv_email;

	private TextView tv_telephone, tv_mobile;

	private Button bt_tlist;
	private TextView tv_birthday;
	private TextView tv_native_place;
	private TextView tv_address;
	private String EmployeeID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which would otherwise make the
		// platform throw.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selfinfo);
		CommonHelper.initSystemBar(this);
		// initView must run before initData, which writes into the views it looks up.
		initView();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			// Only result code 1 from the edit screen triggers a reload; any other code keeps the
			// current display.
			if (resultCode == 1) {
				initData();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		title = $(TextView.class, R.id.titlestring);
		title.setText("个人资料");
		ib_edit = $(ImageButton.class, R.id.ib_edit);
		ib_edit.setVisibility(View.VISIBLE);

		bt_tlist = $(Button.class, R.id.bt_tlist);
		bt_tlist.setVisibility(View.GONE);
		bt_back = $(ImageButton.class, R.id.bt_back);
		bt_back.setVisibility(View.VISIBLE);
		bt_back.setImageResource(R.drawable.imageback);
		iv_head = $(ImageView.class, R.id.iv_head);// 头像

		tv_name = $(TextView.class, R.id.tv_name);// 姓名
		tv_department = $(TextView.class, R.id.tv_department);// 部门
		tv_mobile = $(TextView.class, R.id.tv_mobile);// 手机
		tv_telephone = $(TextView.class, R.id.tv_telephone);// 座机
		tv_email = $(TextView.class, R.id.tv_email);// 邮箱
		tv_email.setTextColor(getResources().getColor(R.color.gray_font));
		tv_birthday = $(TextView.class, R.id.tv_birthday);// 出生日期
		tv_native_place = $(TextView.class, R.id.tv_native_place);// 籍贯
		tv_address = $(TextView.class, R.id.tv_address);// 地址

		ib_edit.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		iv_head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ib_edit) {// 编辑
			// A flag value of 1 blocks editing with a toast; any other value opens the edit
			// screen.
			if (CommonUtils.IsEditPersonalInfo == 1) {
				ToastUtil.toastLong(getApplicationContext(), "抱歉，您没有编辑个人资料的权限");
				return;
			}

			Intent intent = new Intent(this, EditSelfInfoActivity.class);
			intent.putExtra("param", 1);
			// Request code 1 routes the returned result to the reload in onActivityResult.
			startActivityForResult(intent, 1);

		} else if (i == R.id.bt_back) { // 返回键
			finish();

		} else if (i == R.id.iv_head) { // 查看大图
			showBigHead();
		}
	}

	private void initData() {
		SelfInfoDb db = new SelfInfoDb();
		PersonalData info = db.getPersonalData();
		// The shared database is closed right after the single read.
		DatabaseManager.getInstance().closeDatabase();
		EmployeeID = "";
		String name = info.getName();
		String deptName = info.getDeptName();
		String gangWei = info.getGangWei();
		String email = info.getEmail();
		String phone = info.getPhone();
		String mobile = info.getMobile();
		String birthday = info.getBirthday();
		String birthaddress = info.getBirthaddress();// 籍贯
		String address = info.getAddress();
		EmployeeID = String.valueOf(info.getEmployeeID());

		tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
		// Department and post are joined as "Sales | Manager". With no post only the department
		// shows, and with no department the text starts with " | ".
		tv_department.setText((TextUtils.isEmpty(deptName) ? "" : deptName)
				+ (TextUtils.isEmpty(gangWei) ? "" : " | " + gangWei));

		tv_email.setText(TextUtils.isEmpty(email) ? "" : email);
		// Slashes become commas, so "123/456" shows as "123,456". An empty value clears the view.
		tv_telephone.setText(TextUtils.isEmpty(phone) ? "" : phone.replaceAll("/", ","));

		tv_mobile.setText(TextUtils.isEmpty(mobile) ? "" : mobile.replaceAll("/", ","));
		tv_birthday.setText(TextUtils.isEmpty(birthday) ? "" : birthday);
		tv_native_place.setText(TextUtils.isEmpty(birthaddress) ? ""
				: birthaddress);
		tv_address.setText(TextUtils.isEmpty(address) ? "" : address);

		setHead();
	}

	private void setHead() {
		String dbnumber = CommonHelper.getConfigSingleStringKey(
				SelfInfoActivity.this, "DbNumber");
		// For DbNumber "01" and EmployeeID "25" the path is savePath + "0125.jhi"; showBigHead
		// rebuilds the same path.
		String imgPath = CommonUtils.savePath + dbnumber + EmployeeID + ".jhi";
		String imgName = dbnumber + EmployeeID + ".jhi";
		CommonUtils.setUserHeadImg(this, iv_head, imgPath, imgName);
	}

	/**
	 * Splits a comma-separated string into one row per part, so "123,456" gives two rows. A value
	 * without commas gives one row, and an empty value gives an empty list.
	 */
	private void bind(String email, MyListView lv) {
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(email)) {
			if (email.indexOf(",") > -1) {
				String[] phones = email.split(",");
				if (phones != null) {
					for (int i = 0; i < phones.length; i++) {
						list.add(phones[i]);
					}
				}
			} else {
				list.add(email);
			}
		}

		lv.setAdapter(new MyAdapter(SelfInfoActivity.this, 0, list));
	}

	/**
	 * Shows each string in a gray item_phone_num row; getView inflates that layout itself and
	 * reuses convertView when one is given.
	 */
	class MyAdapter extends ArrayAdapter {
		private Context context;
		private List<String> list;

		public MyAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			this.context = context;
			this.list = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_phone_num, null);
			}

			TextView tv_phone_number = (TextView) convertView.findViewById(
					R.id.tv_phone_num);
			tv_phone_number.setText(list.get(position));
			tv_phone_number.setTextColor(getResources().getColor(
					R.color.gray_font));
			return convertView;

		}
	}

	/**
	 * 查看大图
	 */
	private void showBigHead() {
		// On Android 11 and later without all-files access, only a dialog is shown and the avatar
		// is not opened; its right button opens the system screen for granting that access.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
			new CommonDialog(this,
					"请允许" + this.getResources().getString(R.string.app_name)
							+ "所有文件访问权限，并勾选，否则该功能将无法正常使用",
					"取消", "设置") {
				@Override
				public void onBtnRightClick() {
					dismiss();
					Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
					SelfInfoActivity.this.startActivity(intent);
				}

				@Override
				public void onBtnLeftClick() {
					dismiss();
				}
			}.show();
			return;
		}
		PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("此功能需要存储权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
				"此功能需要存储权限，没有授权将无法使用。");
		// Earlier versions, and Android 11 or later with access already granted, go through the
		// storage permission request; a denial does nothing more.
		PermissionsUtil.requestPermission(getApplication(),
				new PermissionListener() {
					@Override
					public void permissionGranted(String[] permission) {
						String dbnumber = CommonHelper.getConfigSingleStringKey(
								SelfInfoActivity.this, "DbNumber");
						String picName = CommonUtils.savePath + dbnumber
								+ EmployeeID + ".jhi";
						File pic = new File(picName);
						// If the file is missing, nothing is opened.
						if (pic.exists()) {
							String suffix = ".jpg";
							if (picName.contains(".")) {
								// The suffix runs from the first dot in the full path. Since the
								// path ends in ".jhi", the suffix always contains "jhi", so the
								// file is opened as ".jpg".
								suffix = picName.substring(picName.indexOf("."));
							}

							if (suffix.contains("jhi"))
								suffix = ".jpg";
							CommonHelper.openDownload(picName,
									SelfInfoActivity.this, suffix);
						}
					}

					@Override
					public void permissionDenied(String[] permission) {
					}
				}, JeezPermission.storagePermissions, true, tipInfo);
	}

}
