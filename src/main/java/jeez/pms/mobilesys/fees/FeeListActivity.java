/*
 * Shows a customer's outstanding property fees grouped by period, lets the user filter and select
 * them, and collects payment either by scanning the payer's code or by showing or sharing a
 * payment link. onCreate starts the pay-permission, fee-type, house-list and fee-list requests
 * without waiting between them, and the fill methods rebuild arrearageList, in which header rows
 * (ItemType 1) and fee rows share a team number. Selection lives in feeAdapter.boolArray. Every
 * change goes through calculateTotalMoney, which sets amountTotal, BillNOs, DiscountSchemeID and
 * PayConfirmList for the payment requests to read. After a payment request the single endTimeCount
 * timer polls the status until a final status, a timeout or a failure, and PayStatusdialog closes
 * the flow.
 */
package jeez.pms.mobilesys.fees;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.gprinter.utils.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.FeeChooseAdapter;
import jeez.pms.asynctask.GetFeeCodeAsync;
import jeez.pms.asynctask.GetFeeCodePayStatuAsync;
import jeez.pms.asynctask.GetFeeCodeUrlAsync;
import jeez.pms.asynctask.GetFeeListAsync;
import jeez.pms.asynctask.GetFeePutCodePayStatuAsync;
import jeez.pms.asynctask.GetHouseListAsync;
import jeez.pms.asynctask.QueryTollFeeCanPayAsync;
import jeez.pms.bean.ArrearageBean;
import jeez.pms.bean.FeeCodeBean;
import jeez.pms.bean.FeeList;
import jeez.pms.bean.FeeListBean;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.HouseListsBean;
import jeez.pms.bean.PayConfirmBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.TypeListsBean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CustomerInfoActivity2;
import jeez.pms.mobilesys.Parameter.PrintContent;
import jeez.pms.mobilesys.Parameter.ThreadPoolManager;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MyListView;

import org.ksoap2.serialization.SoapObject;

public class FeeListActivity extends BaseActivity {
	private Context cxt;

	private TextView title;

	private ImageButton bt_back;

	private ImageView imagebutton;

	private TextView txtleft, RemNum;

	private TextView txtmoney, txtmoney1, txtmoney2, txtmoney3;

	private TextView txt_House, txt_Type, txt_Project, txt_Year, txt_Discount;

	private LinearLayout ly_House, ly_Type, ly_Discount, ly_Project, ly_Year;

	private Dialog mAlertDialog;

	private ListView gridview;

	private ScrollView scrollView;

	private LinearLayout llFeePay;

	private TextView txt_totalmoney;

	private EditText mRemark;

	private CheckBox mCheckBox_all, feeCheckBox, mCheckBox_sheraAll;

	private LinearLayout ll_detail, ly_allv, ly_AllSelected, ly_sheraAll;

	private RelativeLayout rl_tmount;

	private ImageButton WXshera;

	private ImageView iv_getEr, iv_putEr;

	/**
	 * Popup that shows the payment link when PayType is 1; dismissing it cancels the polling
	 * timer, and a final status or a timeout dismisses it.
	 */
	FeePutCodePopuWindow popuWindow;

	private ArrearageFeeAdapter feeAdapter;

	/**
	 * Sent with the payment-link request; it follows the whole-bill checkbox and starts true when
	 * CommonUtils.ShareWholeBill is set.
	 */
	private boolean isShareWholeBill = false;

	/**
	 * Mirror of the select-all checkbox; CheckAll applies it to every row and changeCheckState
	 * recomputes it after each row tap.
	 */
	private boolean isAllSelected = true;

	/**
	 * True while the detail panel is collapsed, so the next arrow tap opens it.
	 */
	private boolean isPull = true;

	/**
	 * One-shot flag set just before a payment request, so the first status-2 reply starts or
	 * replaces the polling timer once and later replies leave the timer alone.
	 */
	private boolean isBeginTime = false;

	/**
	 * Whether late fees count in the totals, the per-bill confirmations and the payment requests;
	 * every list rebuild resets it to true.
	 */
	private boolean isPayLiquidatedDamages = true;

	/**
	 * HouseID is the single chosen house, or 0 for the 'all rooms' entry; PayType selects the
	 * polling path (1 link, 2 scanned code); DiscountSchemeID is set by calculateTotalMoney.
	 */
	private int CustomerID = 0

	, HouseID = 0, PayType = 0, DiscountSchemeID = 0;

	/**
	 * HouseIDlistStr is '0' or comma-joined house IDs for the fee request; BillNOs holds the
	 * comma-joined bill numbers of the selected rows; OrderNo comes from the scanned-code reply; a
	 * FeeCanPayInt of '0' blocks scan payment, and FeeCanPayError is then shown.
	 */
	private String CustomerName = "", HouseName = "", HouseIDlistStr = "",
			AreaStr = "", BillNOs = "", OrderNo = "",

			ClientCode = "",
			FeeCanPayError = "客户所在组织机构没有设置收款账号，不能进行扫码收款操作",
			FeeCanPayInt = "0";

	/**
	 * Amount due for the current selection after discount; the pay and share buttons require it to
	 * be above 0.
	 */
	private double amountTotal = 0;

	/**
	 * Code holds the scanned code; PutCode holds the payment link returned by getPutCodeData,
	 * which the share and the popup both use.
	 */
	String Code = "", PutCode = "12365478963258554";

	/**
	 * The only polling timer; every place that starts one cancels the previous one first.
	 */
	private endTimeCount endtime;

	/**
	 * arrearageList is what the adapter shows, with header and fee rows interleaved, and its
	 * indexes are the keys of feeAdapter.boolArray; IniarrearageList keeps every loaded fee row so
	 * that filters can be reapplied without a new request.
	 */
	private List<ArrearageBean> arrearageList = new ArrayList<ArrearageBean>(),
			IniarrearageList = new ArrayList<ArrearageBean>();

	/**
	 * Choice lists for the dialogs. projectlist and yearlist are rebuilt from each fee load and
	 * get an 'all' entry at index 0 when they hold two or more choices.
	 */
	private List<HouseBean> houselist = new ArrayList<HouseBean>(), // 房间列表
			typelist = new ArrayList<HouseBean>(), // 分类列表
			projectlist = new ArrayList<HouseBean>(), // 项目列表
			yearlist = new ArrayList<HouseBean>(); // 年列表

	private IWXAPI wxApi;

	/**
	 * Selected fee type, -1 until fillTypeData picks the first one; it is sent with the
	 * scanned-code payment.
	 */
	private int TypeID = -1;

	/**
	 * Tells showHousesDialog which list to offer: 1 for houses, 2 for fee types.
	 */
	private int DialogType = 0;

	/**
	 * Request code passed when the scanner activity is started.
	 */
	private static final int INSPECTION_REQUEST = 2;

	private boolean isHYJ = false;
	/**
	 * Per-bill confirmation entries rebuilt by calculateTotalMoney and serialised by
	 * getPutCodePayStatuData.
	 */
	private List<PayConfirmBean> PayConfirmList = new ArrayList<PayConfirmBean>();

	/**
	 * Bound to the looper of the thread that builds the activity, so worker threads and callbacks
	 * post here to touch views. Every message first hides the loading bar. what 0 toasts obj; 1
	 * shows obj in a status-3 dialog, but only when obj is non-empty; 6 passes the type payload to
	 * fillTypeData; 101 flips GONEYear on each row whose ShouldDate contains obj; 102 only
	 * refreshes. Both 101 and 102 re-measure the list, because it sits inside a ScrollView. The
	 * adapter is given this handler when it is built.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingBar();
			switch (msg.what) {
				case 0:
					Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
						PayStatusdialog(3, msg.obj.toString());
					}
					break;
				case 6:
					fillTypeData(msg.obj.toString());
					break;
				case 101:
					for (int i = 0; i < arrearageList.size(); i++) {
						if (arrearageList.get(i).getShouldDate().contains(msg.obj.toString())) {
							arrearageList.get(i).setGONEYear(!arrearageList.get(i).isGONEYear());
						}
					}

					feeAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(gridview);
					break;
				case 102:
					feeAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(gridview);
					break;
				default:
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feelist);
		CommonHelper.initSystemBar(this);

		cxt = this;

		// The fee-type selector and its request are enabled only when the app name resource equals
		// one fixed string.
		if (getString(R.string.app_name).equals("汇益家物管")) {
			isHYJ = true;
		}

		// The loading bar is shown before any request starts; the request callbacks and the
		// handler hide it.
		loading(cxt, "请稍候...");

		initView();

		Intent intentObj = getIntent();
		CustomerID = intentObj.getIntExtra("CustomerID", 0);
		ClientCode = intentObj.getStringExtra("ClientCode");
		CustomerName = intentObj.getStringExtra("CustomerName");

		// The WeChat API object is registered with the app id from resources before any share can
		// use it.
		wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
		wxApi.registerApp(getResources().getString(R.string.wx_app_id));

		// Without a network no request starts, so the lists stay empty and amountTotal stays 0,
		// and the pay and share buttons only show their toasts.
		if (!CommonHelper.isConnectNet(cxt)) {
			alert("没有连接到网络,请检查网络设置");
		} else {
			// The fee request does not wait for the house list. It is sent with whatever HouseID
			// and HouseIDlistStr hold when it starts, and a later house choice triggers another
			// load.
			getQueryTollFeeCanPay();
			if (isHYJ) {
				getTypeData(); // 分类
			}
			getHouseData(); // 房间
			getServerData(); // 欠费
		}

	}

	/**
	 * Binds the views and wires every listener. It runs before the requests in onCreate because
	 * their callbacks write to these views.
	 */
	private void initView() {
		title = $(TextView.class, R.id.titlestring);
		title.setText("欠费信息");

		ly_allv = $(LinearLayout.class, R.id.ly_allv);
		WXshera = $(ImageButton.class, R.id.ib_edit);
		WXshera.setImageResource(R.drawable.ic_share_default);
		// The share button is made visible only when CommonHelper.pageNameBl accepts the package
		// name.
		if (CommonHelper.pageNameBl(this, "jeez.pms.mobilesys")) {
			WXshera.setVisibility(View.VISIBLE);
		}
		$(Button.class, R.id.bt_tlist).setVisibility(View.GONE);

		WXshera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs a positive amountTotal. On Android 11 and later without all-files
				// access, a dialog offers the system settings screen and the share stops.
				// Otherwise storage permission is requested; once it is granted and the network
				// and order checks pass, getPutCodeData(true) fetches the link and shares it.
				if (amountTotal > 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
						new CommonDialog(cxt,
								"请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，"
										+ "否则该功能将无法正常使用", "取消", "设置") {
							@Override
							public void onBtnRightClick() {
								dismiss();
								Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
								startActivity(intent);
							}

							@Override
							public void onBtnLeftClick() {
								dismiss();
							}
						}.show();
						return;
					}
					PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("分享功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "分享功能需要存储卡权限，没有授权将无法使用。");
					PermissionsUtil.requestPermission(cxt, new PermissionListener() {
								@Override
								public void permissionGranted(String[] permission) {
									if (!CommonHelper.isConnectNet(cxt)) {
										alert("没有连接到网络,请检查网络设置");
									} else {
										// checkOrder shows its own toast when it refuses.
										if (!checkOrder()) {
											return;
										}
										try {
											getPutCodeData(true);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								}

								@Override
								public void permissionDenied(String[] permission) {

								}
							},
							JeezPermission.storagePermissions, true, tipInfo);
				} else {
					Toast.makeText(cxt, "欠费金额大于 0 才需分享", Toast.LENGTH_SHORT).show();
				}
			}
		});

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		scrollView = $(ScrollView.class, R.id.scrollView);
		gridview = (ListView) $(MyListView.class, R.id.gridview);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// When fees may not be deselected (CommonUtils.OutstandingFeeCloseOptional), taps
				// are ignored. Otherwise the tap goes through changeCheckState, which keeps group
				// headers in step, and the totals are recomputed.
				if (CommonUtils.OutstandingFeeCloseOptional) {
					return;
				}
				changeCheckState(arg2);
				calculateTotalMoney();
			}
		});

		txt_House = (TextView) findViewById(R.id.txt_House);
		txt_House.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (houselist == null || houselist.size() == 0)
					return;
				DialogType = 1;
				// The multi-select dialog is used only with Config.ApiVersion of at least 50001
				// and more than one entry. fillHouseData puts an 'all rooms' entry at index 0 in
				// exactly that multi-house case, and the multi dialog relies on it.
				if (Config.ApiVersion >= 50001 && houselist.size() > 1) {
					showMultiHousesDialog();
				} else {
					showHousesDialog();
				}
			}
		});

		txt_Project = (TextView) findViewById(R.id.txt_Project);
		txt_Project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 0 edits the toll-item filter and type 1 the year filter; both rebuild the
				// rows through setIniarrearageList.
				showMultiProjectDialog(0);
			}
		});

		txt_Year = (TextView) findViewById(R.id.txt_Year);
		txt_Year.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMultiProjectDialog(1);
			}
		});

		mCheckBox_all = (CheckBox) findViewById(R.id.mCheckBox_all);
		// The checkbox toggles itself on click. Flipping isAllSelected the same way and writing it
		// back keeps the box and the flag equal. CheckAll then applies the flag to every row,
		// headers included.
		mCheckBox_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAllSelected) {
					isAllSelected = false;
				} else {
					isAllSelected = true;
				}

				CheckAll();
				calculateTotalMoney();
				mCheckBox_all.setChecked(isAllSelected);
			}
		});

		ly_AllSelected = (LinearLayout) findViewById(R.id.ly_AllSelected);
		// Tapping the surrounding row does the same toggle; here setChecked is what updates the
		// box.
		ly_AllSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAllSelected) {
					isAllSelected = false;
				} else {
					isAllSelected = true;
				}

				CheckAll();
				calculateTotalMoney();
				mCheckBox_all.setChecked(isAllSelected);
			}
		});

		ly_sheraAll = (LinearLayout) findViewById(R.id.ly_sheraAll);
		mCheckBox_sheraAll = (CheckBox) findViewById(R.id.mCheckBox_sheraAll);
		// The checked state becomes the whole-bill flag of the next payment-link request.
		mCheckBox_sheraAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isShareWholeBill = arg1;
			}
		});

		// When the configuration enables whole-bill sharing, the option row is shown and the flag
		// starts on.
		if (CommonUtils.ShareWholeBill) {
			ly_sheraAll.setVisibility(View.VISIBLE);
			isShareWholeBill = true;
		}

		llFeePay = (LinearLayout) findViewById(R.id.ll_fee_isPay);
		if (CommonUtils.isWeiYueJinDamages) {
			llFeePay.setVisibility(View.VISIBLE);
		} else {
			llFeePay.setVisibility(View.GONE);
		}

		feeCheckBox = (CheckBox) findViewById(R.id.fee_checkbox);
		// Turning late fees on or off changes what the adapter shows per row and what
		// calculateTotalMoney counts. fillFeeListData and setIniarrearageList set this box back to
		// checked on every rebuild.
		feeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						isPayLiquidatedDamages = isChecked;

						if (feeAdapter != null) {
							feeAdapter
									.setPayLiquidatedDamages(isPayLiquidatedDamages);
						}
						calculateTotalMoney(); // 重新统计金额

						if (isPayLiquidatedDamages) {

						} else {

						}
					}
				});

		// The type row is shown only for the app-name match found in onCreate.
		if (isHYJ) {
			findViewById(R.id.ly_Type).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ly_Type).setVisibility(View.GONE);
		}
		txt_Type = (TextView) findViewById(R.id.txt_Type);
		txt_Type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Does nothing until fillTypeData has filled typelist; DialogType 2 makes
				// showHousesDialog list types instead of houses.
				if (typelist == null || typelist.size() == 0) {
					return;
				}
				DialogType = 2;
				showHousesDialog();
			}
		});

		ly_Discount = (LinearLayout) findViewById(R.id.ly_Discount);
		txt_Discount = (TextView) findViewById(R.id.txt_Discount);

		mRemark = (EditText) findViewById(R.id.mRemark);
		txt_totalmoney = (TextView) findViewById(R.id.txt_totalmoney);

		txtmoney = (TextView) findViewById(R.id.txt_money);
		txtmoney1 = (TextView) findViewById(R.id.txt_money1);
		txtmoney2 = (TextView) findViewById(R.id.txt_money2);
		txtmoney3 = (TextView) findViewById(R.id.txt_money3);

		RemNum = (TextView) findViewById(R.id.RemNum);

		ly_House = (LinearLayout) findViewById(R.id.ly_House);
		ly_Project = (LinearLayout) findViewById(R.id.ly_Project);
		ly_Year = (LinearLayout) findViewById(R.id.ly_Year);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		rl_tmount = (RelativeLayout) findViewById(R.id.rl_tmount);
		ly_Type = (LinearLayout) findViewById(R.id.ly_Type);
		iv_getEr = (ImageView) findViewById(R.id.iv_getEr1);
		iv_getEr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scan-to-pay passes four gates in order: the payment-order check, a positive
				// amountTotal, the pay-permission flag, and the network. For the flag, a
				// FeeCanPayInt of '0' shows FeeCanPayError, and '0' is also its value before
				// getQueryTollFeeCanPay replies. The scanner opens only when
				// CommonHelper.isFastClick returns true, and its result comes back in
				// onActivityResult.
				if (!checkOrder()) {
					return;
				}
				if (amountTotal > 0) {
					if (FeeCanPayInt.equals("0")) {
						PayStatusdialog(3, FeeCanPayError);
					} else if (!CommonHelper.isConnectNet(cxt)) {
						alert("没有连接到网络,请检查网络设置");
					} else {
						if (!CommonHelper.isFastClick()) {
							return;
						}
						loading(cxt, "正在打开相机");
						Intent ii = new Intent();
						ii.setClass(cxt, CaptureActivity.class);
						startActivityForResult(ii, INSPECTION_REQUEST);
					}
				} else {
					Toast.makeText(cxt, "欠费金额大于 0 才需缴费", Toast.LENGTH_SHORT).show();
				}
			}
		});

		iv_putEr = (ImageView) findViewById(R.id.iv_putEr1);
		iv_putEr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkOrder()) {
					return;
				}
				if (amountTotal > 0) {
					if (!CommonHelper.isConnectNet(cxt)) {
						alert("没有连接到网络,请检查网络设置");
					} else {
						// Any earlier polling timer is stopped before a new link is requested, and
						// an empty ClientCode or one equal to '0' blocks this flow.
						if (endtime != null) {
							endtime.cancel();
						}

						if (TextUtils.isEmpty(ClientCode) || ClientCode.equals("0")) {
							alert("未开通社区缴费，暂无法使用本功能");
						} else {
							// PayType 1 makes endTimeCount poll through getPutCodePayStatuData.
							PayType = 1;
							getPutCodeData(false);
						}
					}
				} else {
					Toast.makeText(cxt, "欠费金额大于 0 才需缴费", Toast.LENGTH_SHORT).show();
				}
			}
		});

		imagebutton = (ImageView) findViewById(R.id.imagebutton);
		imagebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the panel's visibility, the arrow image and isPull together, so
				// the three always match.
				if (isPull) {
					ll_detail.setVisibility(View.VISIBLE);
					imagebutton.setImageResource(R.drawable.shang);
					isPull = false;
				} else if (!isPull) {
					ll_detail.setVisibility(View.GONE);
					imagebutton.setImageResource(R.drawable.xia);
					isPull = true;
				}
			}
		});

		mRemark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 用来标记在输入过程中
				Log.e("输入过程中执行该方法", "文字变化");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// 用来标记输入前确认
				Log.e("输入前确认执行该方法", "开始输入");
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 用来标记输入结束
				Log.e("输入结束执行该方法", "输入结束");
				String editStr = s.toString();
				// The counter shows the current length against 100; for example, 'abc' gives
				// 3/100.
				RemNum.setText(editStr.length() + "/100");
			}
		});

	}

	/**
	 * Sends the payment link in PutCode to a WeChat chat session as a web-page card, with a fixed
	 * title and description and a thumbnail decoded from a drawable.
	 */
	private void wechatShare(String localResPath) {
		WXWebpageObject webpage = new WXWebpageObject();// 设置网页
		webpage.webpageUrl = PutCode;
		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = "物业费用账单";
		msg.description = "亲爱的客户，您的物业费用账单已经生成待支付，点击查看详情";

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.feeshera);
		msg.setThumbImage(bitmap);
		// The bitmap is recycled only after setThumbImage has taken it into the message.
		bitmap.recycle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time serves as the transaction id, so each request can be told apart in the
		// WeChat callback.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	/**
	 * Shares an image file found under CommonUtils.savePath as an image message to a chat session,
	 * with a 48 by 64 scaled copy as its thumbnail.
	 */
	private void wechatShare0(String localResPath) { // 发送本地图片
		WXMediaMessage msg = new WXMediaMessage();
		Bitmap bmp = BitmapFactory.decodeFile(CommonUtils.savePath
				+ localResPath);
		WXImageObject imgObj = new WXImageObject(bmp);
		msg.mediaObject = imgObj;

		// 设置缩略图
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 48, 64, true);
		bmp.recycle();
		msg.thumbData = CommonUtils.Bitmap2Bytes(thumbBmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	/**
	 * Refuses a payment that skips earlier unpaid fees, but only while
	 * CommonUtils.LateFeeSubmitMode is on; otherwise it returns true. It reads
	 * feeAdapter.boolArray, so a fee list must already be loaded. The two walks mirror each other:
	 * under LateFeeSummaryMode 1 the list was reversed in fillFeeListData, so the scan runs from
	 * the end toward index 0; in other modes it runs forward from index 0. On a violation it shows
	 * the pay-in-order toast and returns false.
	 */
	private boolean checkOrder() {
		if (CommonUtils.LateFeeSubmitMode) {
			String unsubmitlist = "";
			String maxYear = "";
			// Mode 1: firstSelected becomes the selected row nearest the end of the list, and
			// unsubmitlist becomes that row's ShouldDate.
			if (SelfInfo.LateFeeSummaryMode == 1) {
				int firstSelected = 0;
				for (int i = arrearageList.size() - 1; i >= 0; i--) {
					if (feeAdapter.boolArray.get(i)) {
						firstSelected = i;
						unsubmitlist = arrearageList.get(i).getShouldDate();
						break;
					}
				}
				// When a comma-separated list of toll items is configured, firstSelected is
				// instead the selected fee row nearest the end whose item contains one of them.
				// maxYear is the first four characters of that row's ShouldDate, the year of a
				// yyyy/MM/dd date.
				if (!TextUtils.isEmpty(CommonUtils.LateFeeSubmitTollItem)) {
					String[] tollitems = CommonUtils.LateFeeSubmitTollItem.split(",");
					firstSelected = 0;
					for (int i = arrearageList.size() - 1; i >= 0; i--) {
						if (arrearageList.get(i).getItemType() == 0 && feeAdapter.boolArray.get(i)) {
							for (String item : tollitems) {
								if (arrearageList.get(i).getTollItem().contains(item)) {
									if (firstSelected == 0) {
										firstSelected = i;
									}
									if (TextUtils.isEmpty(maxYear)) {
										maxYear = arrearageList.get(i).getShouldDate().substring(0, 4);
									}
									break;
								}
							}
						}
					}
				}
				// The walk goes back toward 0. With configured items, each selected matching fee
				// row fails if any earlier fee row with a configured item is unselected and its
				// ShouldDate does not contain maxYear. Without configured items, every header
				// whose title is not contained in unsubmitlist must be selected; changeCheckState
				// selects a header only when its whole group is selected.
				for (int i = firstSelected; i >= 0; i--) {
					if (!TextUtils.isEmpty(CommonUtils.LateFeeSubmitTollItem)) {
						if (arrearageList.get(i).getItemType() == 0 && feeAdapter.boolArray.get(i)) {
							String[] tollitems = CommonUtils.LateFeeSubmitTollItem.split(",");
							for (String item : tollitems) {
								if (arrearageList.get(i).getTollItem().contains(item)) {
									if (i == 1) continue;
									for (int j = i - 1; j >= 0; j--) {
										for (String n : tollitems) {
											if (arrearageList.get(j).getItemType() == 0 && !feeAdapter.boolArray.get(j) && arrearageList.get(j).getTollItem().contains(n) &&
													!arrearageList.get(j).getShouldDate().contains(maxYear)) {
												ToastUtil.toastShort(getApplicationContext(), "对不起，请您按照缴费顺序缴纳物业费，谢谢！");
												return false;
											}
										}
									}
									break;
								}
							}
						}
					} else {
						if (arrearageList.get(i).getItemType() == 1 && !unsubmitlist.contains(arrearageList.get(i).getShouldDate())) {
							if (!feeAdapter.boolArray.get(i)) {
								ToastUtil.toastShort(getApplicationContext(), "对不起，请您按照缴费顺序缴纳物业费，谢谢！");
								return false;
							}
						}
					}
				}
			} else {
				// Other modes apply the same rules in forward order. With configured items,
				// unsubmitlist becomes the first seven characters (yyyy/MM) of the first matching
				// selected fee row's date.
				int firstSelected = 0;
				for (int i = 0; i < arrearageList.size(); i++) {
					if (feeAdapter.boolArray.get(i)) {
						firstSelected = i;
						unsubmitlist = arrearageList.get(i).getShouldDate();
						break;
					}
				}
				if (!TextUtils.isEmpty(CommonUtils.LateFeeSubmitTollItem)) {
					String[] tollitems = CommonUtils.LateFeeSubmitTollItem.split(",");
					firstSelected = 0;

					for (int i = 0; i < arrearageList.size(); i++) {
						if (arrearageList.get(i).getItemType() == 0 && feeAdapter.boolArray.get(i)) {
							for (String item : tollitems) {
								if (arrearageList.get(i).getTollItem().contains(item)) {
									if (firstSelected == 0) {
										firstSelected = i;
									}
									if (TextUtils.isEmpty(maxYear)) {
										maxYear = arrearageList.get(i).getShouldDate().substring(0, 7);
									}
									break;
								}
							}
						}
					}
					unsubmitlist = maxYear;
				}
				// Example without configured items: take groups P1, P2 and P3 in list order, with
				// only one row of P2 selected. firstSelected is that row, and P3's title is not
				// contained in its date. The P3 header is unselected, so the check fails.
				// Selecting every row of P3 selects its header and lets the check pass, while P1
				// is never examined.
				for (int i = firstSelected; i < arrearageList.size(); i++) {
					if (!TextUtils.isEmpty(CommonUtils.LateFeeSubmitTollItem)) {
						if (arrearageList.get(i).getItemType() == 0 && feeAdapter.boolArray.get(i)) {
							String[] tollitems = CommonUtils.LateFeeSubmitTollItem.split(",");
							for (String item : tollitems) {
								if (arrearageList.get(i).getTollItem().contains(item)) {
									if (i == arrearageList.size() - 1) continue;
									for (int j = i + 1; j < arrearageList.size(); j++) {
										for (String n : tollitems) {
											if (arrearageList.get(j).getItemType() == 0 && !feeAdapter.boolArray.get(j) && arrearageList.get(j).getTollItem().contains(n) &&
													!arrearageList.get(j).getShouldDate().contains(unsubmitlist)) {
												ToastUtil.toastShort(getApplicationContext(), "对不起，请您按照缴费顺序缴纳物业费，谢谢！");
												return false;
											}
										}
									}
									break;
								}
							}
						}
					} else {
						if (arrearageList.get(i).getItemType() == 1 && !unsubmitlist.contains(arrearageList.get(i).getShouldDate())) {
							if (!feeAdapter.boolArray.get(i)) {
								ToastUtil.toastShort(getApplicationContext(), "对不起，请您按照缴费顺序缴纳物业费，谢谢！");
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Toggles row i and keeps headers consistent with their groups. Tapping a header (ItemType 1)
	 * sets every row with its team number, the header included, to the opposite of the header's
	 * old state. Tapping a fee row flips that row and then recomputes its header. The walk runs
	 * from the end toward 0, and a header is always inserted before its fee rows. So every fee row
	 * of the team is seen before the header, and sameTeam is false there if any of them is
	 * unselected.
	 */
	protected void changeCheckState(int i) {
		ArrearageBean bean = arrearageList.get(i);
		boolean status = feeAdapter.boolArray.get(i);
		if (bean.getItemType() == 1) {
			for (int a = 0; a < arrearageList.size(); a++) {
				if (arrearageList.get(a).getTeamNum() == bean.getTeamNum()) {
					feeAdapter.boolArray.put(a, !status);
				}
			}
		} else {
			feeAdapter.boolArray.put(i, !status);
			// 判断年度状态
			boolean sameTeam = true;
			for (int a = arrearageList.size() - 1; a >= 0; a--) {
				if (bean.getTeamNum() == arrearageList.get(a).getTeamNum()) {
					if (arrearageList.get(a).getItemType() == 1) {
						feeAdapter.boolArray.put(a, sameTeam);
					} else {
						if (!feeAdapter.boolArray.get(a)) {
							sameTeam = false;
						}
					}
				}
			}
		}
		feeAdapter.notifyDataSetChanged();
		// 根据checkbox状态判断是否全部选择
		isAllSelected = true;
		// isAllSelected ends true only if every row, headers included, is selected.
		for (int a = arrearageList.size() - 1; a >= 0; a--) {
			if (!feeAdapter.boolArray.get(a)) {
				isAllSelected = false;
			}
		}
		mCheckBox_all.setChecked(isAllSelected);
	}

	/**
	 * Sets every row, headers included, to isAllSelected and redraws; callers recompute the totals
	 * afterwards.
	 */
	protected void CheckAll() {
		for (int i = 0; i < arrearageList.size(); i++) {
			feeAdapter.boolArray.put(i, isAllSelected);
		}
		feeAdapter.notifyDataSetChanged();
	}

	/**
	 * Recomputes, from the current selection, everything the payment requests read. That is
	 * BillNOs (the bill numbers of the selected fee rows), DiscountSchemeID (taken from the last
	 * selected row with a non-zero discount), PayConfirmList (one entry per selected fee row) and
	 * amountTotal. Header rows and unselected rows are skipped.
	 */
	protected void calculateTotalMoney() {
		PayConfirmList.clear();
		BillNOs = "";

		DiscountSchemeID = 0;

		double monmey0 = 0;
		double monmey1 = 0;
		double monmeyDiscount = 0;
		double dd = 0;
		for (int i = 0; i < arrearageList.size(); i++) {
			if (!feeAdapter.boolArray.get(i) || arrearageList.get(i).getItemType() == 1) {
				// do not count
			} else {
				dd = Double.parseDouble(arrearageList.get(i).getBaseAmount());
				monmey0 += dd;

				dd = Double.parseDouble(arrearageList.get(i).getLateFee());
				monmey1 += dd;

				BillNOs = BillNOs + arrearageList.get(i).getBillNo() + ",";
				// A missing or zero DiscountAmount adds nothing; a non-numeric amount makes
				// Double.parseDouble throw to the caller.
				if (!TextUtils.isEmpty(arrearageList.get(i).getDiscountAmount()) &&
						Double.parseDouble(arrearageList.get(i).getDiscountAmount()) != 0) {
					DiscountSchemeID = arrearageList.get(i).getDiscountSchemeID();

					monmeyDiscount += Double.parseDouble(arrearageList.get(i).getDiscountAmount());
				}

				PayConfirmBean payConfirmBean = new PayConfirmBean();
				payConfirmBean.setTollBillNo(arrearageList.get(i).getBillNo());
				// Each confirmation carries the row's payable amount and the amount already
				// received. The payable amount is the base plus the late fee, or the base alone,
				// depending on isPayLiquidatedDamages.
				if (isPayLiquidatedDamages) {
					payConfirmBean.setPayAmount(CommonUtils.getRemainAmount(Double.parseDouble(arrearageList.get(i).getBaseAmount()) +
							Double.parseDouble(arrearageList.get(i).getLateFee())));
				} else {
					payConfirmBean.setPayAmount(CommonUtils.getRemainAmount(Double.parseDouble(arrearageList.get(i).getBaseAmount())));
				}
				payConfirmBean.setReceivedAmount(arrearageList.get(i).getHasPayAmount());
				PayConfirmList.add(payConfirmBean);
			}
		}
		if (!TextUtils.isEmpty(BillNOs)) {
			BillNOs = BillNOs.substring(0, BillNOs.length() - 1);
		}
		double remain = 0;
		String remainString = "";
		// Worked example: two selected rows with bases 80 and 20 and late fees 3 and 2.5 give
		// 105.5 with late fees, or 100 without. A discount of 10 on one of them then leaves
		// amountTotal at 95.5 or 90.
		if (isPayLiquidatedDamages)
			remain = monmey0 + monmey1;
		else
			remain = monmey0;

		remainString = CommonUtils.getRemainAmount(remain);
		amountTotal = Double.parseDouble(remainString);
		// A non-positive sum is shown as 0, and this clamp happens before the discount is
		// subtracted.
		if (amountTotal <= 0) remainString = "0";

		if (remainString.contains(".")) {
			String xiao = remainString.substring(0,
					remainString.indexOf("."));
			String xiao1 = remainString.substring(
					remainString.indexOf("."),
					remainString.length());
		}

		// This rounded figure is what gates the pay and share buttons, is sent by getCodeData and
		// is shown in the payment popup.
		amountTotal = Double.parseDouble(CommonUtils.getRemainAmount(Double.parseDouble(remainString) - monmeyDiscount));

		txt_totalmoney.setText(String.valueOf(amountTotal));

		// 这两行要直接显示出来 - 并没有减掉折扣金额
		if (monmey0 <= 0)
			txtmoney.setText("0");
		else
			txtmoney.setText(CommonUtils.getRemainAmount(Double.valueOf(monmey0)));

		if (monmey1 <= 0)
			txtmoney1.setText("0");
		else
			txtmoney1.setText(String.valueOf(monmey1));

		// 如果有折扣金额 - 则显示明细靠前
		if (monmeyDiscount > 0) {
			// A discount forces the detail panel open so that the discount line is visible, and it
			// sets isPull to match.
			ly_Discount.setVisibility(View.VISIBLE);

			ll_detail.setVisibility(View.VISIBLE);
			imagebutton.setImageResource(R.drawable.shang);
			isPull = false;

			txt_Discount.setText(CommonUtils.getRemainAmount(Double.valueOf(monmeyDiscount)));
		} else {
			ly_Discount.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the part of a date string before its first space; for example, 'yyyy/MM/dd hh:mm:ss'
	 * becomes 'yyyy/MM/dd'. Empty input gives an empty string, and a leading space gives back the
	 * whole input. Input without any space makes substring receive -1 and throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String getDateToMonth(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
		String temp = "";
		temp = date.substring(0, date.indexOf(" "));
		if (TextUtils.isEmpty(temp)) {
			return date;
		} else {
			return temp;
		}
	}

	/**
	 * Fixes the list's height to the sum of all its rows plus the dividers between them. A list
	 * nested in the ScrollView then shows every row instead of scrolling by itself. It must run
	 * again whenever the rows change. Example: 5 rows of 100 px with 1 px dividers give 504 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Parses the house list and picks the first selection. With more than one house, a synthetic
	 * 'all rooms' entry with ID 0 is put first, so HouseID and HouseIDlistStr start at 0; with one
	 * house they take that house's ID. HouseName summarises the list as the first name without 车
	 * plus the total count. Any parse error is swallowed, and the lists stay as far as they got.
	 */
	private void fillHouseData(String jsonData) {
		try {
			houselist.clear();

			HouseListsBean houseListsBean = XmlHelper
					.deEquipmentHouselistsSerialize(jsonData);

			if (houseListsBean != null
					&& houseListsBean.getHouseLists() != null
					&& houseListsBean.getHouseLists().getHouseList() != null
					&& houseListsBean.getHouseLists().getHouseList().size() != 0) {
				HouseName = houseListsBean.getHouseLists().getHouseList().get(0).getName();

				if (houseListsBean.getHouseLists().getHouseList().size() > 1) {
					HouseName = houseListsBean.getHouseLists().getHouseList().get(0).getName()
							+ "等共" + houseListsBean.getHouseLists().getHouseList().size() + "个";
					for (int a = 0; a < houseListsBean.getHouseLists().getHouseList().size(); a++) {
						if (!houseListsBean.getHouseLists().getHouseList().get(a).getName().contains("车")) {
							HouseName = houseListsBean.getHouseLists().getHouseList().get(a).getName()
									+ "等共" + houseListsBean.getHouseLists().getHouseList().size() + "个";
							break;
						}
					}

					// 默认选中全部房间
					HouseBean halll = new HouseBean();
					halll.setID(0);
					halll.setName("全部房间");
					houselist.add(halll);
				}
				houselist.addAll(houseListsBean.getHouseLists().getHouseList());

				HouseID = houselist.get(0).getID();
				HouseIDlistStr = String.valueOf(houselist.get(0).getID());

				// The area is shown in brackets only when it parses as a number above 0; a
				// non-numeric area makes Float.parseFloat throw into the catch below.
				if (houselist.get(0).getArea() != null
						&& !(Float.parseFloat(houselist.get(0).getArea()) <= 0)) {
					String areaStr = "";
					if (houselist.get(0).getArea().length() > 0) {
						areaStr = "(" + houselist.get(0).getArea() + "平方米)";
					}
					txt_House.setText(houselist.get(0).getName()
							+ areaStr);
				} else {
					txt_House.setText(houselist.get(0).getName());
				}

				ly_House.setVisibility(View.VISIBLE);

				// In multi-select mode every entry starts checked, so the multi dialog opens with
				// all rooms selected.
				if (Config.ApiVersion >= 50001 && houselist.size() > 1) {
					for (int i = 0; i < houselist.size(); i++) {
						houselist.get(i).setCheckStatus(true);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the fee types and selects the first one. If parsing fails or the list is empty, get(0)
	 * throws into the catch and TypeID stays -1.
	 */
	private void fillTypeData(String jsonData) {
		typelist.clear();

		try {
			TypeListsBean typeListsBean = XmlHelper
					.deEquipmentTypelistsSerialize(jsonData);

			typelist.addAll(typeListsBean.getHouseLists().getHouseList());
			TypeID = typelist.get(0).getID();
			txt_Type.setText(typelist.get(0).getName());

			ly_Type.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Turns the fee-list reply into displayed rows. Each fee becomes an ArrearageBean with amounts
	 * rounded by CommonUtils.getRemainAmount. The list is reversed under LateFeeSummaryMode 1 and
	 * kept as IniarrearageList for later filtering. Consecutive fees with the same period title
	 * are grouped under one header row. The same pass fills yearlist and projectlist, which
	 * getServerData cleared beforehand. Finally the adapter is rebuilt, every row is selected,
	 * late fees are turned on and calculateTotalMoney sets the totals.
	 */
	private void fillFeeListData(String jsonData) {
		try {

			FeeListBean feeListBean = XmlHelper
					.deEquipmentFeeListSerialize(jsonData);

			if (feeListBean != null) {

				List<ArrearageBean> list = new ArrayList<ArrearageBean>();
				for (FeeList feeList : feeListBean.getFeeLists().getFeeList()) {
					ArrearageBean bean = new ArrearageBean();
					bean.setBillNo(feeList.getBillNo());
					bean.setHouseNumber(feeList.getHouse());
					bean.setTollItem(feeList.getTollItem());
					bean.setNumgber(String.valueOf(feeList.getTollItemNo()));
					bean.setShouldDate(feeList.getShouldDate());

					bean.setCalcDate(feeList.getCalcDate());
					bean.setCalcEndDate(feeList.getCalcEndDate());

					bean.setAmount(CommonUtils.getRemainAmount(Double.parseDouble(feeList.getAmount())));
					bean.setLateFee(CommonUtils.getRemainAmount(Double.parseDouble(feeList.getLatefee())));
					bean.setBaseAmount(CommonUtils.getRemainAmount(Double.parseDouble(feeList.getBaseAmount())));
					if (!TextUtils.isEmpty(feeList.getDiscountAmount())) {
						bean.setDiscountAmount(CommonUtils.getRemainAmount(Double.parseDouble(feeList.getDiscountAmount())));
						// The discount scheme id comes from the reply as a whole, so every
						// discounted row gets the same id.
						bean.setDiscountSchemeID(feeListBean.getDiscountSchemeID());
					}

					// Meter-reading fields are copied only when at least one of them is present;
					// HaveM marks the row as having them, and ShowM starts false.
					if (!TextUtils.isEmpty(feeList.getMLastReadCount()) ||
							!TextUtils.isEmpty(feeList.getMCurrentReadCount()) ||
							!TextUtils.isEmpty(feeList.getMActualCount()) ||
							!TextUtils.isEmpty(feeList.getMPublicProportion()) ||
							!TextUtils.isEmpty(feeList.getMTotalCount()) ||
							!TextUtils.isEmpty(feeList.getMPrice())) {
						bean.setMLastReadCount(feeList.getMLastReadCount());
						bean.setMCurrentReadCount(feeList.getMCurrentReadCount());
						bean.setMActualCount(feeList.getMActualCount());
						bean.setMPublicProportion(feeList.getMPublicProportion());
						bean.setMTotalCount(feeList.getMTotalCount());
						bean.setMPrice(feeList.getMPrice());
						bean.setHaveM(true);
						bean.setShowM(false);
					}

					if (!TextUtils.isEmpty(feeList.getReceivedAmount())) {
						bean.setHasPayAmount(feeList.getReceivedAmount());
					}

					list.add(bean);
				}

				arrearageList.clear();

				List<String> dateList = new ArrayList<String>();
				BillNOs = "";

				if (SelfInfo.LateFeeSummaryMode == 1) {
					Collections.reverse(list);
				}

				// IniarrearageList is this same list object, so the TeamNum values written below,
				// and later in setIniarrearageList, land on the same beans.
				IniarrearageList = list;

				int team = 0;
				for (ArrearageBean bean : list) {
					// The header title is cut from the date part that getDateToMonth returns:
					// 'yyyy/MM/dd' gives 'yyyy' in mode 1 and 'yyyy/MM' otherwise.
					String dateTotitleString = getDateToMonth(bean
							.getShouldDate());
					if (SelfInfo.LateFeeSummaryMode == 1) {
						dateTotitleString = dateTotitleString.substring(0, dateTotitleString.indexOf("/"));
					} else {
						dateTotitleString = dateTotitleString.substring(0, dateTotitleString.lastIndexOf("/"));
					}
					// Only the previous title is compared, so groups follow runs of equal titles.
					// A title that reappears after another one starts a new group. The team number
					// is the title's index in dateList.
					if (dateList.size() == 0) {
						team = dateList.size();
						dateList.add(dateTotitleString);
						ArrearageBean dateName = new ArrearageBean();
						dateName.setShouldDate(dateTotitleString);
						dateName.setItemType(1);
						dateName.setTeamNum(team);
						// In mode 2 a header is flagged as the first of its year when it is the
						// first header or when its title lacks the previous title's year, and each
						// such header adds a year to yearlist. In mode 1 every new header adds a
						// year; in other modes only the first header does.
						if (SelfInfo.LateFeeSummaryMode == 2) {
							dateName.setFirstYearItem(true);
						}
						HouseBean nameBean = new HouseBean();
						nameBean.setName(bean.getShouldDate().split("/")[0]);
						nameBean.setID(yearlist.size());
						nameBean.setCheckStatus(true);
						yearlist.add(nameBean);
						arrearageList.add(dateName);
					} else if (!dateList.get(dateList.size() - 1).equals(dateTotitleString)) {
						ArrearageBean dateName = new ArrearageBean();
						if (SelfInfo.LateFeeSummaryMode == 2) {
							if (!dateTotitleString.contains(dateList.get(dateList.size() - 1).split("/")[0])) {
								dateName.setFirstYearItem(true);

								HouseBean nameBean = new HouseBean();
								nameBean.setName(bean.getShouldDate().split("/")[0]);
								nameBean.setID(yearlist.size());
								nameBean.setCheckStatus(true);
								yearlist.add(nameBean);
							}
						} else if (SelfInfo.LateFeeSummaryMode == 1) {
							HouseBean nameBean = new HouseBean();
							nameBean.setName(bean.getShouldDate().split("/")[0]);
							nameBean.setID(yearlist.size());
							nameBean.setCheckStatus(true);
							yearlist.add(nameBean);
						}
						team = dateList.size();
						dateList.add(dateTotitleString);
						dateName.setShouldDate(dateTotitleString);
						dateName.setItemType(1);
						dateName.setTeamNum(team);
						arrearageList.add(dateName);
					}
					// Here BillNOs lists every loaded bill; the calculateTotalMoney call below
					// replaces it with the selected ones.
					BillNOs = BillNOs + bean.getBillNo() + ",";
					bean.setTeamNum(team);
					arrearageList.add(bean);
					// A project is the toll-item name before its first '(', and each name is added
					// once.
					boolean isExsit = false;
					for (HouseBean houseBean : projectlist) {
						if (bean.getTollItem().split("\\(")[0].equals(houseBean.getName())) {
							isExsit = true;
						}
					}
					if (!isExsit) {
						HouseBean nameBean = new HouseBean();
						nameBean.setName(bean.getTollItem().split("\\(")[0]);
						nameBean.setID(projectlist.size());
						nameBean.setCheckStatus(true);
						projectlist.add(nameBean);
					}
				}

				if (!TextUtils.isEmpty(BillNOs)) {
					BillNOs = BillNOs.substring(0, BillNOs.length() - 1);
				}

				feeAdapter = new ArrearageFeeAdapter(this, arrearageList,
						handler);
				gridview.setAdapter(feeAdapter);
				gridview.setDividerHeight(CommonUtils.dip2px(this, 1));
				feeAdapter.setPayLiquidatedDamages(feeCheckBox.isChecked());
				setListViewHeightBasedOnChildren(gridview);
				gridview.setVisibility(View.VISIBLE);

				ly_AllSelected.setVisibility(View.VISIBLE);
				// When fees may not be deselected the select-all row is hidden, but CheckAll below
				// still selects every row.
				if (CommonUtils.OutstandingFeeCloseOptional) {
					ly_AllSelected.setVisibility(View.GONE);
				}
				isAllSelected = true;
				CheckAll();
				mCheckBox_all.setChecked(isAllSelected);
				// An 'all' entry with ID -1 goes to index 0 only when there are two or more
				// choices. This lets showMultiProjectDialog treat index 0 as select-all only when
				// its list has more than one entry.
				if (projectlist.size() > 1) {
					HouseBean halll = new HouseBean();
					halll.setName("全部项目");
					halll.setID(-1);
					halll.setCheckStatus(true);
					projectlist.add(0, halll);
				}

				ly_Project.setVisibility(View.VISIBLE);
				txt_Project.setText("全部项目");

				if (yearlist.size() > 1) {
					HouseBean Hhalll = new HouseBean();
					Hhalll.setName("全部时间");
					Hhalll.setID(-1);
					Hhalll.setCheckStatus(true);
					yearlist.add(0, Hhalll);
				}

				ly_Year.setVisibility(View.VISIBLE);
				txt_Year.setText("全部时间");

				isPayLiquidatedDamages = true;
				if (feeAdapter != null) {
					feeAdapter.setPayLiquidatedDamages(true);
					feeCheckBox.setChecked(isPayLiquidatedDamages);
				}
				// The server totals are shown first, but calculateTotalMoney at the end overwrites
				// the total and both detail amounts from the current selection.
				amountTotal = Double.parseDouble(feeListBean.getTotalAmount());
				txt_totalmoney.setText(CommonUtils.getRemainAmount(Double.valueOf(amountTotal)));
				if (Double.parseDouble(feeListBean.getTotalBaseAmount()) == 0)
					txtmoney.setText("0");
				else
					txtmoney.setText(CommonUtils.getRemainAmount(Double.valueOf(Double.parseDouble(feeListBean.getTotalBaseAmount()))));

				if (Double.parseDouble(feeListBean.getTotalLateFee()) == 0)
					txtmoney1.setText("0");
				else
					txtmoney1.setText(CommonUtils.getRemainAmount(Double.valueOf(Double.parseDouble(feeListBean.getTotalLateFee()))));

				rl_tmount.setVisibility(View.VISIBLE);
				calculateTotalMoney(); // 计算本次缴多少 并显示

				// Scrolling now and again after the pending layout keeps the view at the top once
				// the list height changes.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_UP);
					}
				});
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Handles the reply to a scanned-code payment and keeps OrderNo for polling. Status 2 starts
	 * the polling timer, at most once per request, because getCodeData sets isBeginTime and this
	 * branch clears it. The timer lasts 120000 ms and ticks every QueryTime seconds; for example,
	 * 3 gives a poll every 3000 ms for two minutes. Any other status ends the flow in
	 * PayStatusdialog, with FailureDesc for status 3 and PayStatusDesc otherwise.
	 */
	private void fillGetCodeData(String jsonData) {
		try {

			FeeCodeBean FeeCodeBean = XmlHelper
					.deEquipmentFeeCodeSerialize(jsonData);

			if (FeeCodeBean != null) {
				OrderNo = FeeCodeBean.getOrderNo();
				if (FeeCodeBean.getPayStatus() == 2) {
					if (isBeginTime) {
						isBeginTime = false;

						if (endtime != null) {
							endtime.cancel();
						}
						endtime = new endTimeCount(
								120000,
								FeeCodeBean.getQueryTime() * 1000);
						endtime.start();
					}

				} else {
					if (FeeCodeBean.getPayStatus() == 3) {
						PayStatusdialog(FeeCodeBean.getPayStatus(),
								FeeCodeBean.getFailureDesc());
					} else {
						PayStatusdialog(FeeCodeBean.getPayStatus(),
								FeeCodeBean.getPayStatusDesc());
					}

					hideLoadingBar();
				}
			}
		} catch (Exception ex) {
			hideLoadingBar();
			ex.printStackTrace();
		}
	}

	/**
	 * Handles each polling reply for both payment paths. Status 2 means keep polling. If
	 * isBeginTime is still set, as after getPutCodeData, the timer that request started is
	 * replaced by one that uses the server's QueryTime. Any other status closes the link popup,
	 * stops the timer and shows the result dialog.
	 */
	protected void fillCodePayStatuData(String jsonData) {
		try {

			FeeCodeBean FeeCodeBean = XmlHelper
					.deEquipmentFeeCodeSerialize(jsonData);

			if (FeeCodeBean != null) {
				OrderNo = FeeCodeBean.getOrderNo();
				if (FeeCodeBean.getPayStatus() == 2) {
					if (isBeginTime) {
						isBeginTime = false;

						if (endtime != null) {
							endtime.cancel();
						}
						endtime = new endTimeCount(
								120000,
								FeeCodeBean.getQueryTime() * 1000);
						endtime.start();
					}

				} else {
					if (popuWindow != null) {
						popuWindow.dismiss();
					}
					if (endtime != null) {
						endtime.cancel();
					}

					if (FeeCodeBean.getPayStatus() == 3) {
						PayStatusdialog(FeeCodeBean.getPayStatus(),
								FeeCodeBean.getFailureDesc());
					} else {
						PayStatusdialog(FeeCodeBean.getPayStatus(),
								FeeCodeBean.getPayStatusDesc());
					}

					hideLoadingBar();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * One polling session. Each tick asks for the payment status on the path chosen by PayType,
	 * and finishing without a final status reports a query timeout, closing the link popup first
	 * for PayType 1. Ticks continue until cancel is called, which PayStatusdialog, the popup's
	 * dismiss listener, request failures and onDestroy all do.
	 */
	class endTimeCount extends CountDownTimer // 第一个参数为毫秒，第二个倒计时的间隔
	{
		public endTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			hideLoadingBar();
			if (PayType == 1) {
				if (popuWindow != null) {
					popuWindow.dismiss();
				}
				PayStatusdialog(3, "支付结果查询超时");
			} else if (PayType == 2) {
				PayStatusdialog(3, "支付结果查询超时");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.d("欠费信息-倒计时", String.valueOf(millisUntilFinished));
			// With a PayType other than 1 or 2, ticks request nothing.
			if (PayType == 1) {
				getPutCodePayStatuData();
			} else if (PayType == 2) {
				getCodePayStatuData();
			}
		}
	}

	/**
	 * Single-choice dialog for houses (DialogType 1) or fee types (DialogType 2). It is 90% of the
	 * screen wide and capped at 306 dp tall once it holds more than six entries.
	 */
	private void showHousesDialog() {
		mAlertDialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		View view = LayoutInflater.from(cxt).inflate(R.layout.fee_select_dialog, null);
		mAlertDialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		Window window = mAlertDialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * 0.9);
		window.setAttributes(lp);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mAlertDialog.onWindowAttributesChanged(lp);
		mAlertDialog.setCanceledOnTouchOutside(false);
		if (houselist == null || houselist.size() == 0) {
			return;
		}
		mAlertDialog.show();

		ListView lv_prohouse = (ListView) view.findViewById(R.id.lv_prohouse);
		TextView tv_puxiao = (TextView) view.findViewById(R.id.tv_puxiao);

		FeeChooseAdapter proAdapter = null;

		List<Boolean> isSelect = new ArrayList<Boolean>();
		// The entry whose ID equals the current HouseID is shown as checked.
		if (DialogType == 1) {
			for (int a = 0; a < houselist.size(); ++a) {
				isSelect.add(false);
				if (houselist.get(a).getID() == HouseID) {
					isSelect.set(a, true);
				} else {
					isSelect.set(a, false);
				}
			}
			proAdapter = new FeeChooseAdapter(cxt, houselist, isSelect);
			proAdapter.setShowArea(true);
			lv_prohouse.setAdapter(proAdapter);

			if (houselist.size() > 6) {
				android.view.ViewGroup.LayoutParams lps = lv_prohouse.getLayoutParams();
				lps.height = CommonUtils.dip2px(cxt, 306);
				lv_prohouse.setLayoutParams(lps);
			}

			final FeeChooseAdapter finalProAdapter = proAdapter;
			lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					finalProAdapter.initData(arg2);
					mAlertDialog.dismiss();
					// Only HouseID changes here. HouseIDlistStr keeps its last value, and
					// getServerData sends both.
					HouseID = houselist.get(arg2).getID();
					HouseName = houselist.get(arg2).getName();

					// For the 'all rooms' entry, HouseName becomes the first house name without 车
					// plus a count that leaves out the synthetic entry; for example, 3 real houses
					// give a count of 3 when any of them lacks 车.
					if (houselist.get(arg2).getName().equals("全部房间") && houselist.size() > 1) {
						HouseName = houselist.get(1).getName() + "等共" + houselist.size() + "个";

						for (int a = 1; a < houselist.size(); a++) {
							if (!houselist.get(a).getName().contains("车")) {
								HouseName = houselist.get(a).getName() + "等共" + (houselist.size() - 1) + "个";
								break;
							}
						}
					}

					if (houselist.get(arg2).getArea() != null
							&& !(Float.parseFloat(houselist.get(arg2).getArea()) <= 0)) {
						AreaStr = "";
						if (houselist.get(arg2).getArea().length() > 0) {
							AreaStr = houselist.get(arg2).getArea();
						}
						String areaStr = "";
						if (houselist.get(arg2).getArea().length() > 0) {
							areaStr = "(" + houselist.get(arg2).getArea() + "平方米)";
						}
						txt_House.setText(houselist.get(arg2).getName()
								+ areaStr);
					} else {
						txt_House.setText(houselist.get(arg2).getName());
					}
					// Picking a house reloads the fees at once, which also resets the project and
					// year filters.
					getServerData();
				}
			});
		} else if (DialogType == 2) {
			for (int a = 0; a < typelist.size(); ++a) {
				isSelect.add(false);
				if (typelist.get(a).getID() == TypeID) {
					isSelect.set(a, true);
				} else {
					isSelect.set(a, false);
				}
			}
			proAdapter = new FeeChooseAdapter(cxt, typelist, isSelect);
			proAdapter.setShowArea(true);
			lv_prohouse.setAdapter(proAdapter);

			if (typelist.size() > 6) {
				android.view.ViewGroup.LayoutParams lps = lv_prohouse.getLayoutParams();
				lps.height = CommonUtils.dip2px(cxt, 306);
				lv_prohouse.setLayoutParams(lps);
			}

			final FeeChooseAdapter finalProAdapter = proAdapter;
			lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Picking a type only records TypeID for the next scanned-code payment; the
					// list is not reloaded.
					finalProAdapter.initData(arg2);
					mAlertDialog.dismiss();
					TypeID = typelist.get(arg2).getID();
					txt_Type.setText(typelist.get(arg2).getName());
				}
			});
		}

		tv_puxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	}

	/**
	 * Multi-choice house dialog. Row taps change the check flags on the houselist entries
	 * themselves, so the cancel button closes the dialog without undoing them. Only the confirm
	 * button turns the flags into HouseIDlistStr and reloads. Entry 0 is the 'all rooms' entry
	 * added by fillHouseData.
	 */
	private void showMultiHousesDialog() {
		mAlertDialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		View view = LayoutInflater.from(cxt).inflate(R.layout.fee_select_dialog, null);
		mAlertDialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		Window window = mAlertDialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * 0.9);
		window.setAttributes(lp);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mAlertDialog.onWindowAttributesChanged(lp);
		mAlertDialog.setCanceledOnTouchOutside(false);
		if (houselist == null || houselist.size() == 0) {
			return;
		}
		mAlertDialog.show();

		ListView lv_prohouse = (ListView) view.findViewById(R.id.lv_prohouse);
		TextView tv_puxiao = (TextView) view.findViewById(R.id.tv_puxiao);
		TextView tv_que = (TextView) view.findViewById(R.id.tv_Que);
		tv_que.setVisibility(View.VISIBLE);
		final List<Boolean> checkStatus = new ArrayList<>();
		for (int a = 0; a < houselist.size(); ++a) {
			checkStatus.add(false);
			if (houselist.get(a).getCheckStatus()) {
				checkStatus.set(a, true);
			} else {
				checkStatus.set(a, false);
			}
		}
		final FeeChooseAdapter proAdapter = new FeeChooseAdapter(cxt, houselist, checkStatus);
		proAdapter.setShowArea(true);
		lv_prohouse.setAdapter(proAdapter);

		if (houselist.size() > 6) {
			android.view.ViewGroup.LayoutParams lps = lv_prohouse.getLayoutParams();
			lps.height = CommonUtils.dip2px(cxt, 306);
			lv_prohouse.setLayoutParams(lps);
		}

		lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				houselist.get(arg2).setCheckStatus(!houselist.get(arg2).getCheckStatus());
				// Tapping entry 0 copies its new state to every house. Tapping a house checks
				// entry 0 exactly when all houses are checked; for example, checking the last
				// unchecked of three houses checks 'all' too.
				if (arg2 == 0) {
					for (int a = 1; a < houselist.size(); a++) {
						houselist.get(a).setCheckStatus(houselist.get(0).getCheckStatus());
					}
				} else {
					int selectNum = 0;
					for (int a = 1; a < houselist.size(); a++) {
						if (houselist.get(a).getCheckStatus()) {
							selectNum++;
						}
					}
					if (selectNum == houselist.size() - 1) {
						houselist.get(0).setCheckStatus(true);
					} else {
						houselist.get(0).setCheckStatus(false);
					}

				}

				for (int a = 0; a < houselist.size(); ++a) {
					checkStatus.add(false);
					if (houselist.get(a).getCheckStatus()) {
						checkStatus.set(a, true);
					} else {
						checkStatus.set(a, false);
					}
				}

				proAdapter.notifyDataSetChanged();
			}
		});
		tv_que.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked the dialog still closes, an alert is shown and no reload
				// happens.
				int selectNum = 0;
				for (int a = 0; a < houselist.size(); a++) {
					if (houselist.get(a).getCheckStatus()) {
						selectNum++;
					}
				}
				mAlertDialog.dismiss();
				if (selectNum != 0) {
					// With 'all rooms' checked, HouseIDlistStr is '0'. Otherwise it is the checked
					// IDs, each followed by a comma, e.g. '12,15,'. HouseID is not changed on this
					// path.
					if (houselist.get(0).getCheckStatus()) {
						HouseName = houselist.get(1).getName() + "等共" + (houselist.size() - 1) + "个";

						for (int a = 1; a < houselist.size(); a++) {
							if (!houselist.get(a).getName().contains("车")) {
								HouseName = houselist.get(a).getName() + "等共" + (houselist.size() - 1) + "个";
								break;
							}
						}
						HouseIDlistStr = "0";
						txt_House.setText("全部房间");
					} else {
						List<HouseBean> hlist = new ArrayList<>();
						HouseIDlistStr = "";
						for (int a = 0; a < houselist.size(); a++) {
							if (houselist.get(a).getCheckStatus()) {
								hlist.add(houselist.get(a));
								HouseIDlistStr = HouseIDlistStr + houselist.get(a).getID() + ",";
							}
						}
						if (hlist.size() == 0) return;
						HouseName = hlist.get(0).getName() + "等共" + hlist.size() + "个";

						for (int a = 1; a < hlist.size(); a++) {
							if (!hlist.get(a).getName().contains("车")) {
								HouseName = hlist.get(a).getName() + "等共" + (hlist.size()) + "个";
								break;
							}
						}

						// The label shows the first checked house, its area when that parses above
						// 0, and the count when more than one house is checked.
						String areaStr = "";
						if (hlist.get(0).getArea() != null
								&& !(Float.parseFloat(hlist.get(0).getArea()) <= 0)) {
							if (hlist.get(0).getArea().length() > 0) {
								areaStr = "(" + hlist.get(0).getArea() + "平方米)";
							}
							txt_House.setText(hlist.get(0).getName()
									+ areaStr);
							if (hlist.size() > 1) {
								txt_House.setText(hlist.get(0).getName()
										+ areaStr + "等共" + hlist.size() + "个");
							}
						} else {
							txt_House.setText(hlist.get(0).getName());
							if (hlist.size() > 1) {
								txt_House.setText(hlist.get(0).getName()
										+ "等共" + hlist.size() + "个");
							}
						}
					}
					getServerData();
				} else {
					alert("请选择房间");
				}

			}
		});
		tv_puxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	}

	/**
	 * Multi-choice filter dialog for toll items (type 0) or years (type 1); no adapter is made for
	 * any other type. Unlike the house dialog, taps edit the local checkStatus copy, which is
	 * written back to the list only on confirm, so cancel discards them.
	 */
	private void showMultiProjectDialog(final int type) {
		mAlertDialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		View view = LayoutInflater.from(cxt).inflate(R.layout.fee_select_dialog, null);
		mAlertDialog.setContentView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		Window window = mAlertDialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * 0.9);
		window.setAttributes(lp);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mAlertDialog.onWindowAttributesChanged(lp);
		mAlertDialog.setCanceledOnTouchOutside(false);
		if (type == 0) {
			if (projectlist == null || projectlist.size() == 0) {
				return;
			}
		} else if (type == 1) {
			if (yearlist == null || yearlist.size() == 0) {
				return;
			}
		}
		mAlertDialog.show();

		ListView lv_prohouse = (ListView) view.findViewById(R.id.lv_prohouse);
		TextView tv_puxiao = (TextView) view.findViewById(R.id.tv_puxiao);
		TextView tv_que = (TextView) view.findViewById(R.id.tv_Que);
		tv_que.setVisibility(View.VISIBLE);
		final List<Boolean> checkStatus = new ArrayList<>();
		if (type == 0) {
			for (int a = 0; a < projectlist.size(); ++a) {
				checkStatus.add(false);
				if (projectlist.get(a).getCheckStatus()) {
					checkStatus.set(a, true);
				} else {
					checkStatus.set(a, false);
				}
			}
		} else if (type == 1) {
			for (int a = 0; a < yearlist.size(); ++a) {
				checkStatus.add(false);
				if (yearlist.get(a).getCheckStatus()) {
					checkStatus.set(a, true);
				} else {
					checkStatus.set(a, false);
				}
			}
		}
		FeeChooseAdapter proAdapter = null;
		if (type == 0) {
			proAdapter = new FeeChooseAdapter(cxt, projectlist, checkStatus);
		} else if (type == 1) {
			proAdapter = new FeeChooseAdapter(cxt, yearlist, checkStatus);
		}
		proAdapter.setShowArea(true);
		lv_prohouse.setAdapter(proAdapter);
		if (type == 0) {
			if (projectlist.size() > 6) {
				android.view.ViewGroup.LayoutParams lps = lv_prohouse.getLayoutParams();
				lps.height = CommonUtils.dip2px(cxt, 306);
				lv_prohouse.setLayoutParams(lps);
			}
		} else if (type == 1) {
			if (yearlist.size() > 6) {
				android.view.ViewGroup.LayoutParams lps = lv_prohouse.getLayoutParams();
				lps.height = CommonUtils.dip2px(cxt, 306);
				lv_prohouse.setLayoutParams(lps);
			}
		}

		final FeeChooseAdapter finalProAdapter = proAdapter;
		lv_prohouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				boolean status = checkStatus.get(arg2);
				checkStatus.set(arg2, !status);
				// Entry 0 acts as select-all only when there is more than one entry, matching
				// fillFeeListData, which adds the 'all' entry only for two or more choices.
				if (checkStatus.size() > 1) {
					if (arg2 == 0) {
						for (int i = 1; i < checkStatus.size(); i++) {
							checkStatus.set(i, checkStatus.get(0));
						}
					} else {
						int selectNum = 0;
						for (int a = 1; a < checkStatus.size(); a++) {
							if (checkStatus.get(a)) {
								selectNum++;
							}
						}
						if (selectNum == checkStatus.size() - 1) {
							checkStatus.set(0, true);
						} else {
							checkStatus.set(0, false);
						}
					}
				}
				finalProAdapter.notifyDataSetChanged();
			}
		});
		tv_que.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 0) {
					if (checkStatus.size() == projectlist.size()) {
						for (int a = 0; a < checkStatus.size(); a++) {
							projectlist.get(a).setCheckStatus(checkStatus.get(a));
						}
					}
				} else if (type == 1) {
					if (checkStatus.size() == yearlist.size()) {
						for (int a = 0; a < checkStatus.size(); a++) {
							yearlist.get(a).setCheckStatus(checkStatus.get(a));
						}
					}
				}
				// Both lists are counted on every confirm, because the rebuild filters on toll
				// item and year together; only the list being edited must keep at least one
				// selection.
				int projectSelectNum = 0;
				String projectName = "";
				for (int a = 0; a < projectlist.size(); a++) {
					if (projectlist.get(a).getCheckStatus()) {
						projectSelectNum++;
						projectName = projectName + projectlist.get(a).getName() + ",";
					}
				}
				int yearSelectNum = 0;
				String LateFeeItem = "";
				for (int a = 0; a < yearlist.size(); a++) {
					if (yearlist.get(a).getCheckStatus()) {
						yearSelectNum++;
						LateFeeItem = LateFeeItem + yearlist.get(a).getName() + ",";
					}
				}
				if (type == 0 && projectSelectNum == 0) {
					alert("请选择收费项目");
					return;
				}
				if (type == 1 && yearSelectNum == 0) {
					alert("请选择收费时间");
					return;
				}
				mAlertDialog.dismiss();
				if (!TextUtils.isEmpty(projectName)) {
					projectName = projectName.substring(0, projectName.length() - 1);
				}
				if (!TextUtils.isEmpty(LateFeeItem)) {
					LateFeeItem = LateFeeItem.substring(0, LateFeeItem.length() - 1);
				}
				if (type == 0) {
					txt_Project.setText(projectName);
					// When every entry, 'all' included, is checked, the label reads all projects
					// or all time instead of the joined names.
					if (projectSelectNum == projectlist.size()) {
						txt_Project.setText("全部项目");
					}
				} else if (type == 1) {
					txt_Year.setText(LateFeeItem);
					if (yearSelectNum == yearlist.size()) {
						txt_Year.setText("全部时间");
					}
				}
				// The rebuild reselects every row, so the select-all flag and box are reset first.
				isAllSelected = true;
				mCheckBox_all.setChecked(isAllSelected);
				setIniarrearageList();
			}
		});
		tv_puxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	}

	/**
	 * Rebuilds the displayed rows from IniarrearageList using the project and year filters. It
	 * groups as fillFeeListData does but leaves projectlist and yearlist alone. A fee is kept when
	 * its toll-item name before '(' equals a checked project name and its year appears in the
	 * comma-joined checked year names. The year is the ShouldDate text before the first '/', and
	 * the test is a substring match on that joined string.
	 */
	protected void setIniarrearageList() {
		arrearageList.clear();
		List<String> dateList = new ArrayList<String>();
		BillNOs = "";
		String projectName = "";
		for (int a = 0; a < projectlist.size(); a++) {
			if (projectlist.get(a).getCheckStatus()) {
				projectName = projectName + projectlist.get(a).getName() + ",";
			}
		}
		String LateFeeItem = "";
		for (int a = 0; a < yearlist.size(); a++) {
			if (yearlist.get(a).getCheckStatus()) {
				LateFeeItem = LateFeeItem + yearlist.get(a).getName() + ",";
			}
		}
		int team = 0;
		for (ArrearageBean bean : IniarrearageList) {
			String[] split = projectName.split(",");
			boolean isExsit = false;
			for (int a = 0; a < split.length; a++) {
				if (bean.getTollItem().split("\\(")[0].equals(split[a])
						&& LateFeeItem.contains(bean.getShouldDate().split("/")[0])) {
					isExsit = true;
				}
			}
			if (!isExsit) {
				continue;
			}
			String dateTotitleString = getDateToMonth(bean
					.getShouldDate());

			if (SelfInfo.LateFeeSummaryMode == 1) {
				dateTotitleString = dateTotitleString.substring(0, dateTotitleString.indexOf("/"));
			} else {
				dateTotitleString = dateTotitleString.substring(0, dateTotitleString.lastIndexOf("/"));
			}
			if (dateList.size() == 0) {
				team = dateList.size();
				dateList.add(dateTotitleString);
				ArrearageBean dateName = new ArrearageBean();
				dateName.setShouldDate(dateTotitleString);
				dateName.setItemType(1);
				dateName.setTeamNum(team);
				if (SelfInfo.LateFeeSummaryMode == 2) {
					dateName.setFirstYearItem(true);
				}
				arrearageList.add(dateName);
			} else if (!dateList.get(dateList.size() - 1).equals(dateTotitleString)) {
				ArrearageBean dateName = new ArrearageBean();
				if (SelfInfo.LateFeeSummaryMode == 2) {
					if (!dateTotitleString.contains(dateList.get(dateList.size() - 1).split("/")[0])) {
						dateName.setFirstYearItem(true);
					}
				}
				team = dateList.size();
				dateList.add(dateTotitleString);
				dateName.setShouldDate(dateTotitleString);
				dateName.setItemType(1);
				dateName.setTeamNum(team);
				arrearageList.add(dateName);
			}
			BillNOs = BillNOs + bean.getBillNo() + ",";
			bean.setTeamNum(team);
			arrearageList.add(bean);
		}
		if (!TextUtils.isEmpty(BillNOs)) {
			BillNOs = BillNOs.substring(0, BillNOs.length() - 1);
		}
		feeAdapter = new ArrearageFeeAdapter(this, arrearageList, handler);
		gridview.setAdapter(feeAdapter);
		gridview.setDividerHeight(CommonUtils.dip2px(this, 1));
		feeAdapter.setPayLiquidatedDamages(feeCheckBox.isChecked());
		setListViewHeightBasedOnChildren(gridview);
		gridview.setVisibility(View.VISIBLE);

		ly_AllSelected.setVisibility(View.VISIBLE);
		if (CommonUtils.OutstandingFeeCloseOptional) {
			ly_AllSelected.setVisibility(View.GONE);
		}
		isAllSelected = true;
		// As on a fresh load, every row is reselected and late fees are turned back on before
		// calculateTotalMoney updates the totals and BillNOs.
		CheckAll();
		mCheckBox_all.setChecked(isAllSelected);
		isPayLiquidatedDamages = true;
		if (feeAdapter != null) {
			feeAdapter.setPayLiquidatedDamages(true);
			feeCheckBox.setChecked(isPayLiquidatedDamages);
		}
		calculateTotalMoney(); // 计算本次缴多少 并显示

		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * Ends a payment flow by stopping the polling timer. Status 1 prints a receipt at once and
	 * reloads the fees when the dialog is confirmed; any other status only shows the message.
	 * Callers pass 3 for errors and timeouts, and touching outside does not close the dialog.
	 */
	protected void PayStatusdialog(final int PayStatuValue, String cont) {
		if (endtime != null) {
			endtime.cancel();
		}
		if (PayStatuValue == 1) {
			print();
		}
		CommonDialog dialog = new CommonDialog(cxt, cont, "", "确定") {

			@Override
			public void onBtnRightClick() {
				if (PayStatuValue == 1) {
					getServerData();
				}
				dismiss();
			}

			@Override
			public void onBtnLeftClick() {
				dismiss();

			}
		};
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Asks whether this customer may pay by scanned code. A reply sets FeeCanPayInt to the
	 * result's text form and FeeCanPayError to its error message, while a failed request sets the
	 * flag to '0'. A reply that cannot be parsed leaves both values unchanged.
	 */
	private void getQueryTollFeeCanPay() {
		QueryTollFeeCanPayAsync task = new QueryTollFeeCanPayAsync(cxt,
				CustomerID);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				if (eventArgs != null) {
					String response = eventArgs.toString();
					Log.i("getQueryTollFeeCanPay()", response);
					try {
						ResponseResult responseResult = XmlHelper.deResponseResultSerialize(response);
						FeeCanPayError = responseResult.getErrorMessage() + " ";
						FeeCanPayInt = responseResult.toString();
					} catch (Exception ex) {
						Log.i("getQueryTollFeeCanPay()", ex.getMessage());
					}
				}
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				FeeCanPayError = eventArgs.toString();
				FeeCanPayInt = "0";
				Log.i("getQueryTollFeeCanPay()", eventArgs.toString());
			}
		});
		task.execute();
	}

	/**
	 * Calls the GetTollRecTypes SOAP method on a plain thread, sending the HouseID current when
	 * the thread runs. It hands the outcome to the UI thread through the handler: what 6 with the
	 * payload on success, what 0 with the error text otherwise.
	 */
	private void getTypeData() {
		Thread executeSoapThrad = new Thread(new Runnable() {
			@Override
			public void run() {
				SoapObject result = null;
				HashMap<String, Object> par = new HashMap<String, Object>();
				par.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				par.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				par.put("CustomerId", CustomerID);
				par.put("HouseId", HouseID);

				try {
					result = ServiceHelper.Invoke("GetTollRecTypes", par, FeeListActivity.this);
					// A null result or an empty payload sends no message.
					if (result != null) {
						Object obj = result.getProperty(0);
						String jsonData = obj.toString();
						if (!TextUtils.isEmpty(jsonData)) {
							ResponseResult responseResult = XmlHelper.deResponseResultSerialize(jsonData);
							if (responseResult.isSuccess()) {
								Message submsg = handler.obtainMessage();
								submsg.obj = responseResult.toString();
								submsg.what = 6;
								handler.sendMessage(submsg);
							} else {
								Message submsg = handler.obtainMessage();
								submsg.obj = "" + responseResult.getErrorMessage();
								submsg.what = 0;
								handler.sendMessage(submsg);
							}
						}
					}
				} catch (Exception ex) {
					Message submsg = handler.obtainMessage();
					submsg.obj = ex.toString();
					submsg.what = 0;
					handler.sendMessage(submsg);
				}
			}
		});
		executeSoapThrad.start();
	}

	/**
	 * Loads the customer's houses through fillHouseData; a failed request shows its message in the
	 * status dialog through handler what 1.
	 */
	private void getHouseData() {

		GetHouseListAsync task = new GetHouseListAsync(cxt, CustomerID);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				if (eventArgs != null) {
					String response = eventArgs.toString();
					Log.i("getHouseData()", response);
					if (!TextUtils.isEmpty(response)) {
						try {
							fillHouseData(response);
						} catch (Exception ex) {
							ex.printStackTrace();
							hideLoadingBar();
							Log.i("getHouseData()", ex.toString());
						}
					}
				} else {
					hideLoadingBar();
				}
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				hideLoadingBar();
				Message submsg = handler.obtainMessage();
				submsg.obj = eventArgs.toString();
				submsg.what = 1;
				handler.sendMessage(submsg);
				Log.i("getHouseData()", eventArgs.toString());
			}
		});
		task.execute();
	}

	/**
	 * Requests the fee list for CustomerID with the current HouseID and HouseIDlistStr. The remark
	 * is cleared, and the project and year filters are hidden and emptied first, because
	 * fillFeeListData appends to those lists. An empty or missing reply counts as no arrears: the
	 * list is hidden, the rows and amountTotal are cleared, and the totals show 0.
	 */
	private void getServerData() {
		mRemark.setText("");

		ly_Project.setVisibility(View.GONE);
		projectlist.clear();
		ly_Year.setVisibility(View.GONE);
		yearlist.clear();
		loading(cxt, "请稍候...");
		GetFeeListAsync task = new GetFeeListAsync(cxt, CustomerID, HouseID, HouseIDlistStr);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				if (eventArgs != null) {
					String response = eventArgs.toString();
					Log.i("getServerData()", response);
					if (!TextUtils.isEmpty(response)) {
						try {
							fillFeeListData(response);

							hideLoadingBar();
						} catch (Exception ex) {
							ex.printStackTrace();
							Log.i("getServerData()", ex.toString());

							hideLoadingBar();
						}
					} else if (TextUtils.isEmpty(response)) {
						Toast.makeText(cxt, "没有欠费信息", Toast.LENGTH_SHORT).show();
						gridview.setVisibility(View.GONE);
						amountTotal = 0;
						arrearageList.clear();
						if (feeAdapter != null) {
							feeAdapter.notifyDataSetChanged();
						}
						txt_totalmoney.setText("0");
						txtmoney.setText(String.valueOf(0));
						txtmoney1.setText(String.valueOf(0));
						hideLoadingBar();
					}
				} else {
					Toast.makeText(cxt, "没有欠费信息", Toast.LENGTH_SHORT).show();
					gridview.setVisibility(View.GONE);
					amountTotal = 0;
					arrearageList.clear();
					if (feeAdapter != null) {
						feeAdapter.notifyDataSetChanged();
					}
					txt_totalmoney.setText("0");
					txtmoney.setText(String.valueOf(0));
					txtmoney1.setText(String.valueOf(0));
					hideLoadingBar();
				}
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				hideLoadingBar();
				Message submsg = handler.obtainMessage();
				submsg.obj = eventArgs.toString();
				submsg.what = 1;
				handler.sendMessage(submsg);
				Log.i("getServerData()", eventArgs.toString());
			}
		});
		task.execute();
	}

	/**
	 * Starts a scanned-code payment with the scanned Code, the selected bills, the formatted
	 * amountTotal, the remark, the late-fee flag, DiscountSchemeID and TypeID. All of these are
	 * evaluated when the task is built, so the fee reload that onActivityResult starts right
	 * afterwards cannot change them. On a reply any old timer is cancelled and isBeginTime is set,
	 * so fillGetCodeData starts at most one polling timer.
	 */
	private void getCodeData() {

		loading(cxt, "请稍候...");

		GetFeeCodeAsync task = new GetFeeCodeAsync(cxt, CustomerID, TypeID, BillNOs, CommonUtils.getRemainAmount(Double.valueOf(amountTotal)), Code, mRemark.getText().toString() + "", isPayLiquidatedDamages, DiscountSchemeID);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				if (eventArgs != null) {
					String response = eventArgs.toString();
					if (endtime != null) {
						endtime.cancel();
					}
					isBeginTime = true;
					if (!TextUtils.isEmpty(response)) {
						try {
							fillGetCodeData(response);
						} catch (Exception ex) {
							ex.printStackTrace();
							hideLoadingBar();
							Log.i("getCodeData()", ex.toString());
						}
					}
				} else {
					hideLoadingBar();
				}
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				hideLoadingBar();
				Message submsg = handler.obtainMessage();
				submsg.obj = eventArgs.toString();
				submsg.what = 1;
				handler.sendMessage(submsg);
				Log.i("getCodeData()", eventArgs.toString());
			}
		});
		task.execute();
	}

	/**
	 * Requests a payment link for the selected bills, joined with '^' instead of commas ('B1,B2'
	 * becomes 'B1^B2'), and stores it in PutCode. With isSera true, the link is shared to WeChat
	 * if WeChat is installed. Otherwise a polling timer of 120000 ms with 3000 ms ticks starts,
	 * and a popup shows the link with the amount, customer name and house name.
	 */
	private void getPutCodeData(final Boolean isSera) {

		loading(cxt, "请稍候...");

		GetFeeCodeUrlAsync task = new GetFeeCodeUrlAsync(cxt, ClientCode, BillNOs.replace(",", "^"), HouseID, mRemark.getText().toString() + "", isPayLiquidatedDamages, isShareWholeBill);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				if (eventArgs != null) {
					String response = eventArgs.toString();
					Log.d("欠费信息 - 收银链接", response);
					if (!TextUtils.isEmpty(response)) {
						PutCode = response;
						if (isSera) {

							hideLoadingBar();
							if (wxApi.isWXAppInstalled()) {
								wechatShare("QRCode_Share.jpg");
							} else {
								alert("没有安装微信");
							}
							return;
						} else {
							try {
								if (endtime != null) {
									endtime.cancel();
								}

								endtime = new endTimeCount(120000, 3000);
								endtime.start();

								if (popuWindow != null) {
									popuWindow.dismiss();
								}

								// isBeginTime lets the first status-2 poll reply replace this
								// timer with one that uses the server's interval.
								isBeginTime = true;

								popuWindow = new FeePutCodePopuWindow(FeeListActivity.this, (LinearLayout) findViewById(R.id.ly_feelist), PutCode, CommonUtils.getRemainAmount(Double.valueOf(amountTotal)), CustomerName, HouseName);
								// Closing the popup in any way stops polling.
								popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										if (endtime != null) {
											endtime.cancel();
										}
									}
								});
							} catch (Exception ex) {
								ex.printStackTrace();
								hideLoadingBar();
								Log.i("getPutCodeData()", ex.toString());
							}
						}
					}
				}
				// Hides the loading bar after the polling path or an empty reply; the share path
				// hides it before returning.
				hideLoadingBar();
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				hideLoadingBar();
				Message submsg = handler.obtainMessage();
				submsg.obj = eventArgs.toString();
				submsg.what = 0;
				handler.sendMessage(submsg);
				Log.i("getPutCodeData()", eventArgs.toString());
			}
		});
		task.execute();
	}

	/**
	 * Polls the scanned-code payment by the OrderNo that fillGetCodeData stored. Replies go to
	 * fillCodePayStatuData, and a failure stops the timer and shows the error through handler what
	 * 1.
	 */
	private void getCodePayStatuData() {

		GetFeeCodePayStatuAsync task = new GetFeeCodePayStatuAsync(cxt, CustomerID, OrderNo);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				if (eventArgs != null) {
					String response = eventArgs.toString();
					Log.i("getCodePayStatuData()", response);
					if (!TextUtils.isEmpty(response)) {
						try {
							fillCodePayStatuData(response);

						} catch (Exception ex) {
							ex.printStackTrace();
							hideLoadingBar();
							Log.i("getCodePayStatuData()", ex.toString());
						}
					}
				} else {
					hideLoadingBar();
				}
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				hideLoadingBar();
				if (endtime != null) {
					endtime.cancel();
				}
				Message submsg = handler.obtainMessage();
				submsg.obj = eventArgs.toString();
				submsg.what = 1;
				handler.sendMessage(submsg);
				Log.i("getCodePayStatuData()", eventArgs.toString());
			}
		});
		task.execute();
	}

	/**
	 * Polls the link payment. Only the last bill in BillNOs is sent, meaning the text after the
	 * final comma ('B3' from 'B1,B2,B3') or the whole string when there is no comma. It goes
	 * together with XML built from PayConfirmList and the late-fee flag. Replies go to
	 * fillCodePayStatuData, and a failure stops polling and shows the error.
	 */
	private void getPutCodePayStatuData() {
		Log.d("欠费信息-支付工单", BillNOs);
		String payConfirmobjXml = CommonHelper.PayConfirmobjXml(PayConfirmList, isPayLiquidatedDamages);
		GetFeePutCodePayStatuAsync task = new GetFeePutCodePayStatuAsync(cxt,
				BillNOs.substring(BillNOs.lastIndexOf(",") + 1, BillNOs.length()),
				payConfirmobjXml);
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				if (eventArgs != null) {
					String response = eventArgs.toString();
					Log.d("欠费信息-支付状态", response);
					if (!TextUtils.isEmpty(response)) {
						try {
							fillCodePayStatuData(response);

						} catch (Exception ex) {
							ex.printStackTrace();
							hideLoadingBar();
							Log.d("欠费信息-异常1", ex.toString());
						}
					}
				} else {
					hideLoadingBar();
				}
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object eventArgs) {
				hideLoadingBar();
				if (endtime != null) {
					endtime.cancel();
				}
				Message submsg = handler.obtainMessage();
				submsg.obj = eventArgs.toString();
				submsg.what = 1;
				handler.sendMessage(submsg);
				Log.i("getPutCodePayStatuData", eventArgs.toString());
			}
		});
		task.execute();
	}

	/* 二维码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The scanner's answer is read when resultCode is RESULT_CANCELED and an intent comes back
		// with a 'bar_code' extra; requestCode is not checked. A non-empty code stops any old
		// timer and, with a network, starts the scanned-code payment with PayType 2.
		if (resultCode == RESULT_CANCELED) {
			hideLoadingBar();
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Code = extras.getString("bar_code");
					if (!TextUtils.isEmpty(Code)) {
						if (endtime != null) {
							endtime.cancel();
						}
						if (!CommonHelper.isConnectNet(cxt)) {
							alert("没有连接到网络,请检查网络设置");
						} else {
							PayType = 2;
							getCodeData();
						}
					}
				}
				// Whenever an intent comes back, the fee list is reloaded and the late-fee box is
				// checked again. getCodeData has already captured its values, so this does not
				// alter a payment in progress.
				getServerData();

				feeCheckBox.setChecked(true);

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer here stops ticks from starting status requests after the activity
		// is gone.
		super.onDestroy();
		if (endtime != null) {
			endtime.cancel();
			endtime = null;
		}
	}

	/**
	 * Prints a receipt for the selected fees on the Bluetooth printer held by
	 * CustomerInfoActivity2. This happens only when Bluetooth printing is enabled and that printer
	 * is connected with a port manager. The work runs on the ThreadPoolManager pool and checks the
	 * connection again there.
	 */
	public void print() {
		if (CommonUtils.IsUseBluetPrinter && CustomerInfoActivity2.IsConnected) {
			if (CustomerInfoActivity2.printer.getPortManager() != null) {

				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						try {
							if (!CustomerInfoActivity2.IsConnected || CustomerInfoActivity2.printer.getPortManager() == null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
									}
								});
								return;
							}
							int printerState = CustomerInfoActivity2.printer.getPrinterState(CustomerInfoActivity2.printer.getPortManager().getCommand());
							// A non-zero printer state stops printing. The message carries the
							// state in arg1 and no obj, so the handler's case 1 only hides the
							// loading bar.
							if (printerState != 0) {
								Message msg = new Message();
								msg.what = 1;
								msg.arg1 = printerState;
								handler.sendMessage(msg);
								return;
							}

							List<String> listInt = new ArrayList<String>();
							listInt.add("小区名称：" + CustomerInfoActivity2.sortModel.getDepartment());
							listInt.add("业主姓名：" + CustomerInfoActivity2.sortModel.getName());
							listInt.add("房间：" + txt_House.getText().toString());

							listInt.add("\n收费项目：");
							// Each selected fee row prints its full amount when late fees are
							// included and its base amount otherwise; header rows are skipped.
							for (int i = 0; i < arrearageList.size(); i++) {
								if (!feeAdapter.boolArray.get(i) || arrearageList.get(i).getItemType() == 1) {
									continue;
								} else {
									if (isPayLiquidatedDamages)
										listInt.add("  " + arrearageList.get(i).getTollItem() + "(" + arrearageList.get(i).getCalcDate() + ")" + "： " + getRemainTwoDecimal(arrearageList.get(i).getAmount()));
									else
										listInt.add("  " + arrearageList.get(i).getTollItem() + "(" + arrearageList.get(i).getCalcDate() + ")" + "： " + getRemainTwoDecimal(arrearageList.get(i).getBaseAmount()));
								}
							}

							// The total is amountTotal, printed in digits and, through
							// digitUppercase, in uppercase form.
							listInt.add("\n总计（小写）： " + getRemainTwoDecimal(Double.valueOf(amountTotal)));
							listInt.add("总计（大写）： " + digitUppercase(getRemainTwoDecimal(Double.valueOf(amountTotal))));
							// One fixed company number, after CommonHelper.AAtoaa, adds an extra
							// payee line.
							if(CommonHelper.AAtoaa(CommonHelper.getConfigSingleStringKey(getApplicationContext(), "CompanyNumber")).equals("bjbkwy")) {
								listInt.add( "收款单位：示例单位");
							}
							listInt.add("收款人：" + SelfInfo.Name);
							listInt.add("收款方式：聚合支付");
							listInt.add("打印时间：" + getNowDate() + getNowTimeWithSecond());

							// writeDataImmediately reports whether the data was sent, and the
							// result is only logged.
							boolean ff = CustomerInfoActivity2.printer.getPortManager().writeDataImmediately(PrintContent.getReceiptFee(cxt, "费用收缴单收据", listInt));

							if (ff) {
								runOnUiThread(new Runnable() {
									public void run() {
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									public void run() {
									}
								});
							}
							LogUtils.e("send result", ff);
						} catch (IOException e) {
							// Write and other errors are shown as a print-failure alert on the UI
							// thread.
							runOnUiThread(new Runnable() {
								public void run() {
									alert(getString(R.string.print_fail) + e.getMessage());
								}
							});
						} catch (Exception e) {
							runOnUiThread(new Runnable() {
								public void run() {
									alert(getString(R.string.print_fail) + e.getMessage());
								}
							});
						}
					}
				});

			}

		}
	}
}
