/*
 * Shows one customer's profile above a pinned-header list of nine sections: three fee totals
 * (0–2), two web-form shortcuts (3–4), and four expandable groups for houses, family members,
 * service bills and protest bills (5–8). onCreate fills the header from a scanned entity or a
 * passed sort model, then starts four server loads; each completion sets a flag and sends a what-2
 * message. Only after all four flags are set is the adapter built from countList; later
 * completions update that list in place. Background work reports through one main-thread handler,
 * so each count message must be sent before its what-2 message. An optional Bluetooth receipt
 * printer is connected and tracked through the SDK callbacks.
 */
package jeez.pms.mobilesys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;
import com.gprinter.utils.SDKUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.CustomerInfoAdapter;
import jeez.pms.adapter.PhoneNumAdapter;
import jeez.pms.asynctask.GetCustomerServiceBillAsync;
import jeez.pms.asynctask.GetFamilyMembersAsync;
import jeez.pms.asynctask.GetFeeAmountAsync;
import jeez.pms.asynctask.GetHouseListAsync;
import jeez.pms.asynctask.GetProtestAndServiceCountAsync;
import jeez.pms.asynctask.GetProtestBillAsync;
import jeez.pms.bean.CustomerProtestBill;
import jeez.pms.bean.CustomerServiceBill;
import jeez.pms.bean.FamilyMembers;
import jeez.pms.bean.FeeBeforeBean;
import jeez.pms.bean.Head;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.HouseListsBean;
import jeez.pms.bean.Member;
import jeez.pms.bean.ProtestBill;
import jeez.pms.bean.ProtestServiceCount;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.ServiceBill;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.mobilesys.Parameter.BlueToothDeviceActivity;
import jeez.pms.mobilesys.Parameter.Printer;
import jeez.pms.mobilesys.addressbook.ProtestBillDetailActivity;
import jeez.pms.mobilesys.addressbook.ServiceBillDetailActivity;
import jeez.pms.mobilesys.agentweb.WebActivity;
import jeez.pms.mobilesys.emails.SendEmailActivity;
import jeez.pms.mobilesys.fees.FeeBeforeActivity;
import jeez.pms.mobilesys.fees.FeeEnsureActivity;
import jeez.pms.mobilesys.fees.FeeListActivity;
import jeez.pms.mobilesys.pinnedheaderlistview.PinnedHeaderListView;
import jeez.pms.utils.FileUtil;
import jeez.pms.view.MyListView;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the printer SDK's CallbackListener so that connection results can relabel the tv_edit
 * title button.
 */
public class CustomerInfoActivity2 extends BaseActivity implements CallbackListener
{

	// 此类不同于customerinfo在于此类中的列表是可展开的
	private Context cxt;

	private ImageView im_head;
	private TextView tv_email;
	private TextView tv_name;
	private TextView tv_post;
	private MyListView mlv_mobile;
	private MyListView mlv_telephone;
	private TextView title;
	private TextView tv_edit;
	private ImageButton bt_back;

	/**
	 * Photo attachment ID sent to GetNewHead2. It stays 0 until filldata copies it from sortModel.
	 */
	private int accessoriesId = 0;
	/**
	 * Stays 0 when no customer was resolved; filldata then alerts and starts none of the loads.
	 */
	private int customerId = 0;
	private String ClientCode = "";
	// 保证金新增的url
	private String BzjAddURL = "";

	/**
	 * Static, so it is shared across instances; each filldata call replaces it. Click handlers
	 * read its name when opening fee screens.
	 */
	public static SortModel sortModel;
	/**
	 * Set only when Bluetooth printing is enabled; onDestroy checks it for null before closing the
	 * port.
	 */
	public static Printer printer;
	/**
	 * Replaced as a whole, not merged, when the family load returns members. Message 5 reads its
	 * size, and expanding section 6 hands this same list to the adapter.
	 */
	private List<Member> members = new ArrayList<Member>();

	/**
	 * Remains null until all four initial loads finish, so every use first checks for null.
	 */
	private CustomerInfoAdapter sectionedAdapter;

	private LinearLayout llDescription;
	private TextView tvDescription;

	private PinnedHeaderListView pinnedListView;
	/**
	 * Progress bar inside the most recently clicked section header. Only the onSectionClick path
	 * sets it, and messages 4, 7 and 9 hide it.
	 */
	private ProgressBar groupPb;
	private ProgressBar pb1;
	private ProgressBar pb2;

	private LinearLayout customer_info_head;

	/**
	 * Static raw prepaid amount, kept as a number beside the formatted feeBeCount text.
	 */
	public static double FeeBeforCount;
	private int houseCount;
	private int familyCount;
	/**
	 * Paging cursors for sections 7 and 8: the TempID of the last bill loaded. They are reset to 0
	 * on collapse, so the next expand starts from the first page.
	 */
	private int serviceMaxID;
	private int protestMaxID;
	private int serviceCount;
	private int protestCount;

	private List<ServiceBill> serviceBillList = new ArrayList<ServiceBill>();
	private List<ProtestBill> protestBillList = new ArrayList<ProtestBill>();
	private List<HouseBean> houselist = new ArrayList<HouseBean>();
	/**
	 * Untyped list indexed by section number 0..8. Fee sections hold formatted strings, sections
	 * 3–4 hold labels, and sections 5–8 hold counts.
	 */
	private List countList = new ArrayList();
	// 费用
	private String feeCount = "";
	/**
	 * Shown when the prepaid query returns no amount; message 10 overwrites it only with a
	 * non-empty value.
	 */
	private String feeBeCount = "0元";
	private String feeEnCount = "0元";

	private TextView tv_house;
	private LinearLayout ll_cus_num;
	private TextView tv_customer_num;

	private MyBroadCast MyBroadCast;
	private ScanEntity scanEntity;

	/**
	 * Completion flags for the four initial loads. Each is set on success or failure, so one
	 * failed call cannot keep the loading animation up.
	 */
	private boolean feeNumOk;
	private boolean familyOk;
	private boolean roomOk;
	private boolean repairCountOk;

	/**
	 * Static and public, so it outlives this instance; initview resets it to false each time the
	 * screen is built.
	 */
	public static boolean IsConnected = false;
	/**
	 * True only while a connection started from the saved MAC address is pending. It suppresses
	 * the success and failure alerts for that silent attempt.
	 */
	private boolean IsAUTOConnected = false;
	/**
	 * The device built for the latest connect request; onSuccess saves its MAC address.
	 */
	PrinterDevices blueTooth = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customerinfo2);
		CommonHelper.initSystemBar(this);// 初始化系统栏颜色
		cxt = this;
		// The loading animation starts before any view lookup; cancelLoadingBar or an early exit
		// in filldata hides it.
		loading(CustomerInfoActivity2.this, "正在加载数据...");// 加载动画
		initview();
		filldata();
		setlistener();
		// Listens for the "loadmore" broadcast so the adapter can ask for the next page of a bill
		// section without holding a reference to this activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("loadmore");
		MyBroadCast = new MyBroadCast();
		this.registerReceiver(MyBroadCast, filter);
	}

	/**
	 * Receiver registered in onCreate and unregistered in onDestroy.
	 */
	private class MyBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("loadmore".equals(intent.getAction()))
			{
				// A missing extra yields -1, which matches no branch in getChildData and so does
				// nothing.
				int seciton = intent.getIntExtra("section", -1);
				getChildData(seciton);
			}
		}
	}

	private void initview()
	{
		pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		// The profile layout is inflated as a list header. setHeadsCount(1) lets the pinned list
		// offset its section positions past this one header.
		LinearLayout headView = customer_info_head = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.base_self_info, null);
		pinnedListView.addHeaderView(headView);
		pinnedListView.setHeadsCount(1);

		title = $(TextView.class, R.id.titlestring);
		title.setText("客户资料");
		tv_edit = $(TextView.class, R.id.tv_edit);
		// Reset here because the static flag may still be true from an earlier instance.
		IsConnected = false;
		if (CommonUtils.IsUseBluetPrinter == true)
		{
			printer = Printer.getInstance();
			tv_edit.setTextColor(getResources().getColor(R.color.red_press));
			tv_edit.setText("打印机（未连接）");
			tv_edit.setVisibility(View.VISIBLE);
			tv_edit.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					//  打开蓝牙设备
					blueToothDevices();
				}
			});

			try
			{
				// A MAC address saved by an earlier successful connection lets the printer
				// reconnect silently on open. Any exception from the SDK is only printed.
				String MacAddress = CommonHelper.getConfigSingleStringKey(cxt, "PrinterMacAddress");
				if (!TextUtils.isEmpty(MacAddress))
				{
					IsAUTOConnected = true;
					blueTooth = new PrinterDevices.Build().setContext(cxt).setConnMethod(ConnMethod.BLUETOOTH)
							.setMacAddress(MacAddress).setCommand(Command.ESC).setCallbackListener(this).build();
					Printer.connect(blueTooth);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		im_head = $(ImageView.class, R.id.iv_head);
		tv_name = $(TextView.class, R.id.tv_name);
		tv_post = $(TextView.class, R.id.tv_department);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		ll_cus_num = $(LinearLayout.class, R.id.ll_cus_num);
		tv_customer_num = $(TextView.class, R.id.tv_customer_num);
		mlv_mobile = $(MyListView.class, R.id.mlv_mobile);
		mlv_telephone = $(MyListView.class, R.id.mlv_telephone);
		tv_email = $(TextView.class, R.id.tv_email);

		llDescription = $(LinearLayout.class, R.id.ll_description);
		tvDescription = $(TextView.class, R.id.tv_description);
	}

	private void setlistener()
	{
		// Registering a no-op listener makes the header view clickable while doing nothing on tap.
		customer_info_head.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		pinnedListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener()
		{
			@Override
			public void onSectionClick(AdapterView<?> parent, final View view, int section, long id)
			{
				// Keeps this header's progress bar so that the handler can hide it when the child
				// data arrives.
				groupPb = (ProgressBar) view.findViewById(R.id.pb);
				if (section == 0)
				{
					// 应收费用单
					Intent i = new Intent(CustomerInfoActivity2.this, FeeListActivity.class);
					i.putExtra("CustomerID", customerId);
					i.putExtra("ClientCode", ClientCode);
					i.putExtra("CustomerName", sortModel.getName());
					startActivity(i);
				}
				else if (section == 1)
				{
					// 预收费用单
					Intent i = new Intent(CustomerInfoActivity2.this, FeeBeforeActivity.class);
					i.putExtra("CustomerID", customerId);
					i.putExtra("ClientCode", ClientCode);
					startActivity(i);
				}
				else if (section == 2)
				{
					// 欠费确认
					Intent i = new Intent(CustomerInfoActivity2.this, FeeEnsureActivity.class);
					i.putExtra("CustomerID", customerId);
					i.putExtra("ClientCode", ClientCode);
					i.putExtra("CustomerName", sortModel.getName());
					startActivity(i);
				}
				else if (section == 3)
				{
					// 临时收费
					if (!TextUtils.isEmpty(CommonUtils.LSFYDURL))
					{
						// Section 3 opens only when the global temporary-charge URL is set;
						// otherwise the tap does nothing.
						String url = CommonUtils.LSFYDURL + "&customerId=" + customerId;

						Intent i = new Intent(CustomerInfoActivity2.this, WebActivity.class);
						i.putExtra("IsHiddenNav", true);
						i.putExtra("Url", url);
						i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}

				}

				else if (section == 4)
				{
					// 保证金
					if (houselist.size() == 0)
					{
						alert("该客户无房间暂不能操作新增费用");
						return;
					}

					if (!TextUtils.isEmpty(BzjAddURL))
					{
						try
						{
							// Builds the deposit form URL from the decoded base URL and the first
							// house. For base B, customer 42 and house ID 7 it gives
							// "B&CustomerID=42&Type=2&HouseID=7&OuterBillType=1&OuterBillID=&shownav=1".
							// The empty-house check above prevents get(0) from failing.
							String url = URLDecoder.decode(BzjAddURL, "UTF-8") + "&CustomerID=" + customerId
									+ "&Type=" + "2" + "&HouseID=" + houselist.get(0).getID()
									+ "&OuterBillType=1&OuterBillID=" + "&shownav=1";

							Intent i = new Intent(CustomerInfoActivity2.this, WebActivity.class);
							i.putExtra("IsHiddenNav", true);
							i.putExtra("Url", url);
							i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(i);

						}
						catch (Exception e)
						{
							e.printStackTrace();
							return;
						}
					}

				}
				else
				{
					// Per-section expanded flag. A null value means the section was never toggled,
					// so it is treated as collapsed.
					Boolean flag = sectionedAdapter.status.get(section);
					if (flag != null)
					{
						if (flag)
						{
							Log.i("CustomerInfoActivity2", "section = " + section + ", 闭合");

							// To collapse, the section's rows are removed from the adapter and the
							// backing list and cursor are reset. For sections 5 and 6,
							// clearListData then puts an empty list back.
							sectionedAdapter.datas.remove(Integer.valueOf(section));
							clearListData(section);
							sectionedAdapter.status.put(section, !flag);
							sectionedAdapter.notifyDataSetChanged();
						}
						else
						{
							Log.i("CustomerInfoActivity2", "section = " + section + ", 展开");
							// The whole list is disabled until the child load reports back through
							// message 4, 7 or 9 (or directly for 5 and 6), which blocks double
							// expands.
							groupPb.setVisibility(View.VISIBLE);
							pinnedListView.setEnabled(false);
							sectionedAdapter.status.put(section, !flag);
							getChildData(section);
						}
					}
					else
					{
						// First expansion of a section: it follows the same path as a collapsed
						// section and records the section as expanded.
						Log.i("CustomerInfoActivity2", "section = " + section + ", 展开");
						groupPb.setVisibility(View.VISIBLE);
						pinnedListView.setEnabled(false);
						sectionedAdapter.status.put(section, true);
						getChildData(section);
					}
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id)
			{

				// The position is the row index inside the section, so it indexes the bill list
				// that was last appended for sections 7 and 8.
				if (section == 7)
				{
					// 点击了服务清单
					ServiceBill bean = serviceBillList.get(position);
					int billID = bean.getBillID();
					int type = bean.getStatusID();
					String status = bean.getStatus();

					Intent i = new Intent(cxt, ServiceBillDetailActivity.class);
					i.putExtra("BillID", billID);
					i.putExtra("StatusID", type);
					i.putExtra("Status", status);
					startActivity(i);
				}
				else if (section == 8)
				{
					// 点击了投诉清单
					ProtestBill bean = protestBillList.get(position);
					int billID = bean.getBillID();
					int type = bean.getStatusID();

					Intent i = new Intent(cxt, ProtestBillDetailActivity.class);
					i.putExtra("BillID", billID);
					i.putExtra("StatusID", type);
					startActivity(i);
				}
			}
		});

		pinnedListView.setOnHeaderClickListener(new PinnedHeaderListView.OnHeaderClickListener()
		{
			@Override
			public void headerViewClick(int section, int position, int status)
			{
				// Only status 0 acts; other status values from the pinned header are ignored.
				if (status == 0)
				{
					if (section == 0)
					{
						// 应收费用单
						Intent i = new Intent(CustomerInfoActivity2.this, FeeListActivity.class);
						i.putExtra("CustomerID", customerId);
						i.putExtra("ClientCode", ClientCode);
						i.putExtra("CustomerName", sortModel.getName());
						startActivity(i);
					}
					else if (section == 1)
					{
						// 预收费用单
						Intent i = new Intent(CustomerInfoActivity2.this, FeeBeforeActivity.class);
						i.putExtra("CustomerID", customerId);
						i.putExtra("ClientCode", ClientCode);
						startActivity(i);
					}
					else if (section == 2)
					{
						// 欠费确认
						Intent i = new Intent(CustomerInfoActivity2.this, FeeEnsureActivity.class);
						i.putExtra("CustomerID", customerId);
						i.putExtra("ClientCode", ClientCode);
						i.putExtra("CustomerName", sortModel.getName());
						startActivity(i);
					}
					else if (section == 3)
					{
						// 临时收费
						if (!TextUtils.isEmpty(CommonUtils.LSFYDURL))
						{
							String url = CommonUtils.LSFYDURL + "&customerId=" + customerId;

							Intent i = new Intent(CustomerInfoActivity2.this, WebActivity.class);
							i.putExtra("IsHiddenNav", true);
							i.putExtra("Url", url);
							i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(i);
						}

					}
					else if (section == 4)
					{
						// 保证金
						if (houselist.size() == 0)
						{
							alert("该客户无房间暂不能操作新增费用");
							return;
						}

						if (!TextUtils.isEmpty(BzjAddURL))
						{
							try
							{
								String url = URLDecoder.decode(BzjAddURL, "UTF-8") + "&CustomerID="
										+ customerId + "&Type=" + "2" + "&HouseID=" + houselist.get(0).getID()
										+ "&OuterBillType=1&OuterBillID=" + "&shownav=1";

								Intent i = new Intent(CustomerInfoActivity2.this, WebActivity.class);
								i.putExtra("IsHiddenNav", true);
								i.putExtra("Url", url);
								i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(i);

							}
							catch (Exception e)
							{
								e.printStackTrace();
								return;
							}
						}

					}
					else
					{
						// The pinned-header path toggles the same state but neither shows a
						// progress bar nor disables the list.
						Boolean flag = sectionedAdapter.status.get(section);
						if (flag != null)
						{
							if (flag)
							{
								Log.i("CustomerInfoActivity2", "HeaderClick-section = " + section + ", 闭合");

								sectionedAdapter.status.put(section, !flag);
								sectionedAdapter.datas.remove(Integer.valueOf(section));
								clearListData(section);
								sectionedAdapter.notifyDataSetChanged();
								// After collapsing, the list jumps back to the header's position
								// so that the pinned section is not left scrolled past.
								pinnedListView.setSelection(position);
							}
							else
							{
								Log.i("CustomerInfoActivity2", "HeaderClick-section = " + section + ", 展开");
								sectionedAdapter.status.put(section, !flag);
								getChildData(section);
							}
						}
						else
						{
							Log.i("CustomerInfoActivity2", "HeaderClick-section = " + section + ", 展开");
							sectionedAdapter.status.put(section, true);
							getChildData(section);
						}
					}

				}

			}
		});

		mlv_mobile.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row's tag holds its number TextView, so the trimmed text is the dialed
				// number.
				String phone = ((TextView) view.getTag()).getText().toString().trim();
				showDialog(phone);
			}
		});

		mlv_telephone.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String phone = ((TextView) view.getTag()).getText().toString().trim();
				showDialog(phone);
			}
		});

		tv_email.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(CustomerInfoActivity2.this, SendEmailActivity.class);
				i.putExtra("external", tv_email.getText().toString());
				startActivity(i);
			}
		});

		bt_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * Undoes an expansion. For sections 7 and 8 it empties the list and zeroes the paging cursor;
	 * for 5 and 6 it swaps in an empty list and re-enables the list view.
	 */
	protected void clearListData(int section)
	{
		if (section == 7)
		{
			serviceBillList.clear();
			// With the cursor at 0, the next expand requests the first page again rather than
			// appending after stale rows.
			serviceMaxID = 0;
		}
		else if (section == 8)
		{
			protestBillList.clear();
			protestMaxID = 0;
		}
		else if (section == 5)
		{
			if (sectionedAdapter != null)
			{
				// An empty list stays in the map, so the adapter still sees the key, but with no
				// rows.
				sectionedAdapter.datas.put(5, new ArrayList<HouseBean>());
				sectionedAdapter.notifyDataSetChanged();
			}
			if (groupPb != null)
				groupPb.setVisibility(View.GONE);
			pinnedListView.setEnabled(true);
		}
		else if (section == 6)
		{
			if (sectionedAdapter != null)
			{
				sectionedAdapter.datas.put(6, new ArrayList<Member>());
				sectionedAdapter.notifyDataSetChanged();
			}
			if (groupPb != null)
				groupPb.setVisibility(View.GONE);
			pinnedListView.setEnabled(true);
		}
	}

	/**
	 * Loads or attaches a section's children. Sections 7 and 8 fetch the next page from their
	 * cursor. Sections 5 and 6 reuse data that has already loaded and finish at once.
	 */
	private void getChildData(int section)
	{
		if (section == 7)
			getCustomerServiceBill(serviceMaxID);
		else if (section == 8)
			getProtestBill(protestMaxID);
		else if (section == 5)
		{
			if (sectionedAdapter != null)
			{
				// The live houselist is passed by reference, so a later fillHouseData
				// clear-and-refill shows up after the next notify.
				sectionedAdapter.datas.put(5, houselist);
				sectionedAdapter.notifyDataSetChanged();
			}
			if (groupPb != null)
				groupPb.setVisibility(View.GONE);
			pinnedListView.setEnabled(true);
		}
		else if (section == 6)
		{
			if (sectionedAdapter != null)
			{
				sectionedAdapter.datas.put(6, members);
				sectionedAdapter.notifyDataSetChanged();
			}
			if (groupPb != null)
				groupPb.setVisibility(View.GONE);
			pinnedListView.setEnabled(true);
		}

	}

	/**
	 * Runs on every what-2 message but acts only when all four flags are set. The first time it
	 * builds the adapter; after that it updates countList in place and notifies.
	 */
	private void cancelLoadingBar()
	{
		if (feeNumOk && familyOk && roomOk && repairCountOk)
		{

			hideLoadingBar();

			if (sectionedAdapter != null)
			{
				// Order must match section numbers 0..8, because the adapter and the click
				// handlers both rely on those indices.
				countList.set(0, feeCount);
				countList.set(1, feeBeCount);
				countList.set(2, feeEnCount);
				countList.set(3, "临时收费单");
				countList.set(4, "新增保证金");
				countList.set(5, houseCount);
				countList.set(6, familyCount);
				countList.set(7, serviceCount);
				countList.set(8, protestCount);

				sectionedAdapter.notifyDataSetChanged();
			}
			else
			{
				// Cleared first so that countList holds exactly nine entries before the adapter is
				// created.
				countList.clear();
				countList.add(feeCount);
				countList.add(feeBeCount);
				countList.add(feeEnCount);
				countList.add("临时收费单");
				countList.add("新增保证金");
				countList.add(houseCount);
				countList.add(familyCount);
				countList.add(serviceCount);
				countList.add(protestCount);
				// The adapter also receives the deposit URL.
				sectionedAdapter = new CustomerInfoAdapter(cxt, countList, BzjAddURL);
				pinnedListView.setAdapter(sectionedAdapter);
			}
		}
	}

	/**
	 * Shows a full-width bottom sheet offering call or SMS for the tapped number.
	 */
	private void showDialog(final String phone)
	{
		View contentView = LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的位置及大小
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;// 新位置X坐标
		// A y offset equal to the display height pushes the dialog to the bottom edge.
		lp.y = window.getWindowManager().getDefaultDisplay().getHeight();// 新位置Y坐标
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
		dialog.onWindowAttributesChanged(lp);

		dialog.setCanceledOnTouchOutside(true); // 外部点击取消
		dialog.show();

		Button btnPhone = (Button) contentView.findViewById(R.id.btn_mobilephone);
		TextView tvPhone = (TextView) contentView.findViewById(R.id.text2);
		Button btnMessage = (Button) contentView.findViewById(R.id.btn_phone);
		Button btnMessages = (Button) contentView.findViewById(R.id.btn_message);
		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		btnPhone.setText("打电话");
		btnMessages.setText("发短信");
		btnPhone.setVisibility(View.VISIBLE);
		tvPhone.setVisibility(View.VISIBLE);
		btnMessages.setVisibility(View.VISIBLE);
		// The layout's btn_phone is hidden; only the call, SMS and cancel buttons remain.
		btnMessage.setVisibility(View.GONE);
		btnPhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				CommonHelper.CALL_Phone(cxt, phone);
			}
		});
		btnMessages.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// The smsto: URI with an empty body opens the default messaging app addressed to
				// the number.
				Uri smsToUri = Uri.parse("smsto:" + phone);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				sendIntent.putExtra("sms_body", "");
				startActivity(sendIntent);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * Resolves the customer, fills the header views and cached avatar, then starts the avatar
	 * refresh and the four loads that cancelLoadingBar waits for.
	 */
	private void filldata()
	{
		Intent i = getIntent();

		scanEntity = (ScanEntity) i.getSerializableExtra("ScanEntity");// 扫描二维码获取到的客户信息

		// 给sortModel赋值
		if (scanEntity != null)
		{
			// A scan result is copied field by field into a fresh SortModel, so the rest of the
			// method reads a single source.
			sortModel = new SortModel();
			sortModel.setAccessoriesid(scanEntity.getCustomerPhotoID());
			sortModel.setId(scanEntity.getCustomerID());
			sortModel.setClientCode(scanEntity.getClientCode());
			sortModel.setDepartment(scanEntity.getCustomerOrg());
			sortModel.setPost(scanEntity.getCustomertype());
			sortModel.setName(scanEntity.getCustomerName());
			sortModel.setEmail(scanEntity.getCustomerEmail());
			sortModel.setMobilephone(scanEntity.getCustomerPhone());
			sortModel.setPhone(scanEntity.getCustomerMobile());
			sortModel.setSex(scanEntity.getSexID());
		}
		else
		{
			sortModel = (SortModel) i.getSerializableExtra("sortmodel");// 从联系人页面点击传过来
		}

		customerId = sortModel.getId();
		// Without an ID no load starts, so the flags never complete; hideLoadingBar is called here
		// for that reason.
		if (customerId == 0)
		{
			alert("未找到相关客户信息");
			hideLoadingBar();
			return;
		}
		accessoriesId = sortModel.getAccessoriesid();
		ClientCode = sortModel.getClientCode();
		BzjAddURL = sortModel.getBzjAddURL();

		if (TextUtils.isEmpty(ClientCode))
		{
			ll_cus_num.setVisibility(View.GONE);
		}
		else
		{
			ll_cus_num.setVisibility(View.VISIBLE);
			tv_customer_num.setText(ClientCode + " (客户号)");

			String coustomernum = tv_customer_num.getText().toString();
			SpannableString span = new SpannableString(coustomernum);
			AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(CommonUtils.sp2px(cxt, 13));
			// Shrinks only the last five characters, which are the parenthesised label. For client
			// code "A01" the text is 9 characters long, so the span covers indices 4 to 9 and
			// leaves the code and the space at full size.
			span.setSpan(span2, coustomernum.length() - 5, coustomernum.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv_customer_num.setText(span);
		}

		// Department alone when there is no post, otherwise "department - post".
		if (sortModel.getPost() != null)
		{
			tv_post.setText(sortModel.getDepartment() + " - "
					+ sortModel.getPost());
		}
		else
		{
			tv_post.setText(sortModel.getDepartment());
		}
		tv_name.setText(sortModel.getName());

		if (TextUtils.isEmpty(sortModel.getEmail()))
		{
			tv_email.setVisibility(View.GONE);
		}
		else
		{
			tv_email.setVisibility(View.VISIBLE);
			tv_email.setText(sortModel.getEmail());
		}

		if (sortModel.getMobilephone() != null)
		{
			// Numbers stored with "/" separators become comma-separated, so bind can split them
			// into rows.
			bind(sortModel.getMobilephone().replaceAll("/", ","), mlv_mobile);
		}
		if (sortModel.getPhone() != null)
		{
			bind(sortModel.getPhone().replaceAll("/", ","), mlv_telephone);
		}

		if (!TextUtils.isEmpty(sortModel.getDescription()))
		{
			llDescription.setVisibility(View.VISIBLE);
			tvDescription.setText(sortModel.getDescription());
		}

		// 获取头像
		String DbNumBer = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
		// Cache files are keyed by database number and customer ID, with a "c" between them, so
		// customers from different databases do not collide.
		String filePath1 = JeezPath.headImageLocalPath + DbNumBer + "c" + customerId + ".jhi";// 本地路径
		String filePath2 = DbNumBer + "c" + customerId + ".jhi";// 外部存储文件名
		File headfile = new File(filePath1);
		if (headfile.exists())
		{
			try (FileInputStream fis = new FileInputStream(headfile);)
			{
				// A file that fails to decode leaves the layout's default image in place; only an
				// IOException falls back to external storage.
				Bitmap bitmap1 = BitmapFactory.decodeFile(filePath1);
				if (bitmap1 != null)
				{
					bitmap1 = CommonHelper.getRoundedCornerBitmap(CommonHelper.zoomBitmap(bitmap1, 60, 60), 100);
					im_head.setImageBitmap(bitmap1);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				setDefaultHeadImg(filePath2, im_head);
			}
		}
		else
		{
			setDefaultHeadImg(filePath2, im_head);
		}
		// 获取新头像
		getNewHead();

		// 待收费用单数量
		getFeeAmount();
		// 房间信息
		getHouseData();

		// 家庭成员
		getFamilyMembers();
		// 服务单数量、投诉单数量
		getProtestAndServiceCount();

	}

	/**
	 * 如果客户未上传头像，则显示默认头像
	 *
	 * @param filePath2
	 * @param head
	 */
	private void setDefaultHeadImg(String filePath2, ImageView head)
	{
		// Tries the external-storage copy at 200x200 first. Without it, the avatar is chosen by
		// type: a post starting with the organisation prefix, then sex 2 for female, otherwise
		// male.
		Bitmap filebitmap = FileUtil.getBitmapFromExternal(cxt, filePath2, 200, 200);
		if (filebitmap != null)
		{
			filebitmap = CommonHelper.getRoundedCornerBitmap(filebitmap, 100);
			head.setImageBitmap(filebitmap);
		}
		else
		{
			if (sortModel.getPost() != null
					&& sortModel.getPost().startsWith("单位"))
			{
				head.setImageResource(R.drawable.head_customer);
			}
			else if (sortModel.getSex() == 2)
			{
				head.setImageResource(R.drawable.head_female);
			}
			else
			{
				head.setImageResource(R.drawable.head_male);
			}
		}
	}

	/**
	 * Runs after onCreate too, so the receivable total is requested twice on first open. Both fee
	 * totals refresh whenever the user returns from a fee screen.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		getFeeBeAmount();
		getFeeAmount();
	}

	/**
	 * Prepaid and arrears totals come from a raw thread. Success posts what 10 and then 2, so the
	 * amounts are parsed before the counts are rebuilt. No completion flag is set here.
	 */
	private void getFeeBeAmount()
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				map.put("CustomerId", customerId);

				SoapObject soap = null;
				try
				{
					soap = ServiceHelper.Invoke("GetPreAndForePayAmount", map, CustomerInfoActivity2.this);
					if (soap != null)
					{
						String resultXml = soap.getProperty(0).toString();
						if (!TextUtils.isEmpty(resultXml))
						{
							Log.i("GetFeeBeAmount", resultXml);
							ResponseResult result = XmlHelper
									.deResponseResultSerialize(resultXml);
							if (result.isSuccess())
							{
								Message m = handler.obtainMessage();
								m.obj = result.toString();
								m.what = 10;
								handler.sendMessage(m);
								handler.sendEmptyMessage(2);
							}
							else
							{
								// Errors go out as what 0, which the handler has no case for, so
								// they have no visible effect.
								Message m = handler.obtainMessage();
								m.obj = result.getErrorMessage();
								m.what = 0;
								handler.sendMessage(m);
							}
						}

					}
				}
				catch (Exception e)
				{
					Message m = handler.obtainMessage();
					m.obj = e.toString();
					m.what = 0;
					handler.sendMessage(m);
				}
			}
		}).start();

	}

	/**
	 * Room loading sets roomOk in both listeners, so an empty, unparsable or failed response still
	 * lets the loading animation finish.
	 */
	private void getHouseData()
	{
		GetHouseListAsync async = new GetHouseListAsync(cxt, customerId);
		async.OkListenerSource.addListener(new MyEventListener()
		{

			@Override
			public void doEvent(Object s, Object data)
			{
				if (data != null)
				{
					String xml = data.toString();
					Log.i("GetHousesByCustomerID", xml);
					if (!TextUtils.isEmpty(xml))
					{
						try
						{
							fillHouseData(xml);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							hideLoadingBar();
						}
					}
				}

				roomOk = true;
				handler.sendEmptyMessage(2);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener()
		{

			@Override
			public void doEvent(Object s, Object data)
			{
				roomOk = true;
				handler.sendEmptyMessage(2);
			}
		});
		async.execute();
	}

	/**
	 * The shared houselist is cleared and then refilled in place, keeping the same object the
	 * adapter may already hold. A response without houses leaves it empty.
	 */
	private void fillHouseData(String xml)
	{
		try
		{
			houselist.clear();
			HouseListsBean hlxml = XmlHelper.deEquipmentHouselistsSerialize(xml);
			if (hlxml != null && hlxml.getHouseLists() != null
					&& hlxml.getHouseLists().getHouseList() != null
					&& hlxml.getHouseLists().getHouseList().size() != 0)
			{
				houselist.addAll(hlxml.getHouseLists().getHouseList());
			}
			// Sent before the caller's what-2 message, so houseCount is updated before
			// cancelLoadingBar copies it.
			handler.sendEmptyMessage(3);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	String FeeAmountxml = "";

	/**
	 * Both the success and failure listeners set feeNumOk. On success, the non-empty amount goes
	 * out as what 1 ahead of what 2.
	 */
	private void getFeeAmount()
	{

		GetFeeAmountAsync async = new GetFeeAmountAsync(cxt, customerId);
		async.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object s, Object data)
			{
				FeeAmountxml = data.toString();
				Log.i("CustomerInfoActivity2", FeeAmountxml);
				if (!TextUtils.isEmpty(FeeAmountxml))
				{
					Message msg = handler.obtainMessage();
					// Queued before what 2 on the same handler, so feeCount is formatted before
					// cancelLoadingBar reads it.
					msg.what = 1;
					msg.obj = FeeAmountxml;
					handler.sendMessage(msg);

				}

				feeNumOk = true;
				handler.sendEmptyMessage(2);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object s, Object data)
			{
				feeNumOk = true;

				handler.sendEmptyMessage(2);
			}
		});
		async.execute();
	}

	private void getNewHead()
	{
		new getnewheadAsync().execute();
	}

	/**
	 * Fetches the latest avatar for accessoriesId, shows it, and rewrites the local cache file
	 * used by the next filldata.
	 */
	private class getnewheadAsync extends AsyncTask<Void, Void, SoapObject>
	{
		private String msg;

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected SoapObject doInBackground(Void... params)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			map.put("UpdateTime", "1799/1/2 00:00:00");
			map.put("AccessoriesID", String.valueOf(accessoriesId));
			SoapObject soap = null;
			try
			{
				soap = ServiceHelper.Invoke("GetNewHead2", map, cxt);
			}
			catch (XmlPullParserException e)
			{
				sendErrorMsg("无法登陆服务器，服务器异常");
			}
			catch (Exception e)
			{
				msg = e.getMessage();
			}
			// Both branches end here when the call did not return a result.
			if (soap == null)
			{
				hideLoadingBar();
				sendErrorMsg(msg);
			}

			return soap;
		}

		@Override
		protected void onPostExecute(SoapObject result)
		{

			if (result != null)
			{
				// The first SOAP property holds the XML with the picture and the update time.
				String xml = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(xml))
				{
					Log.i("newhead", xml);
					Head head = null;
					try
					{
						head = XmlHelper.deHeadSerialize(xml);
						String updatetime = head.getUpdatetime();
						String picdata = head.getPicdata();

						if (!TextUtils.isEmpty(picdata))
						{
							// The Base64 picture is decoded once. The bitmap is scaled to 60x60
							// and rounded for display, while the raw bytes are written to the
							// cache.
							byte[] bytearr = Base64.decode(picdata, Base64.DEFAULT);
							Bitmap bitmap = BitmapFactory.decodeByteArray(bytearr, 0, bytearr.length);
							bitmap = CommonHelper.zoomBitmap(bitmap, 60, 60);
							bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
							im_head.setImageBitmap(bitmap);

							String DbNumBer = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
							String filePath1 = JeezPath.headImageLocalPath + DbNumBer + "c" + customerId + ".jhi";// 本地路径
							String filePath2 = DbNumBer + "c" + customerId + ".jhi";// 外部存储文件名
							File file = new File(filePath1);
							// The old cache file is removed first so that the write starts from an
							// empty file.
							if (file.exists())
							{
								file.delete();
							}

							try (FileOutputStream fos = new FileOutputStream(filePath1);)
							{
								fos.write(bytearr);
							}
							catch (IOException e)
							{
								e.printStackTrace();
								// 写入本地路径失败时改存到外部存储
								FileUtil.saveToExternal(cxt, filePath2, bytearr);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Splits a comma-separated number string into list rows: "a,b" gives two rows and "a" gives
	 * one. String.split drops trailing empty pieces, so "a," gives one row. An empty or null input
	 * gives an empty adapter, which still replaces any earlier one.
	 */
	private void bind(String phone, MyListView lv)
	{
		List<String> data = new ArrayList<String>();
		if (!TextUtils.isEmpty(phone))
		{
			int num = phone.indexOf(",");
			if (num > -1)
			{
				String[] temp = phone.split(",");
				if (temp != null)
				{
					for (int i = 0; i < temp.length; i++)
					{
						data.add(temp[i]);
					}
				}
			}
			else
			{
				data.add(phone);
			}
		}

		PhoneNumAdapter adp = new PhoneNumAdapter(this, 0, data);
		lv.setAdapter(adp);

	}

	/**
	 * Loads service and protest counts for sections 7 and 8. repairCountOk is set on every path so
	 * that the loading gate is not blocked.
	 */
	private void getProtestAndServiceCount()
	{
		GetProtestAndServiceCountAsync async = new GetProtestAndServiceCountAsync(cxt, customerId);
		async.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object s, Object data)
			{
				if (data != null)
				{
					String xml = data.toString();
					Log.i("CustomerInfoActivity2", xml);
					if (!TextUtils.isEmpty(xml))
					{
						try
						{
							ProtestServiceCount psc = XmlHelper.deProtestServiceCountSerialize(xml);
							serviceCount = psc.getServiceCount();
							protestCount = psc.getProtestCount();
							// Message 5 also refreshes the family count from members, which is
							// harmless here; the counts themselves are already set above.
							handler.sendEmptyMessage(5);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				repairCountOk = true;
				handler.sendEmptyMessage(2);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object s, Object data)
			{
				// What 4 re-enables the list and refreshes it before the what-2 gate check.
				handler.sendEmptyMessage(4);

				repairCountOk = true;

				handler.sendEmptyMessage(2);
			}
		});
		async.execute();
	}

	/**
	 * Loads family members for section 6. A count of zero keeps the previous list, so familyCount
	 * stays at that list's size.
	 */
	private void getFamilyMembers()
	{
		GetFamilyMembersAsync async = new GetFamilyMembersAsync(cxt, customerId);
		async.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object s, Object data)
			{
				if (data != null)
				{
					String xml = data.toString();
					Log.i("CustomerInfoActivity2", xml);
					if (!TextUtils.isEmpty(xml))
					{
						try
						{
							FamilyMembers fmxml = XmlHelper.deFamilyMembersSerialize(xml);
							if (fmxml.getCount() > 0)
							{
								members = fmxml.getMembers().getList();
							}
							handler.sendEmptyMessage(5);// 此处指发送的msg仅告诉应该将members.size()显示到界面上
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				familyOk = true;

				handler.sendEmptyMessage(2);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object s, Object data)
			{
				handler.sendEmptyMessage(4);

				familyOk = true;

				handler.sendEmptyMessage(2);
			}
		});
		async.execute();
	}

	/**
	 * Fetches one page of service bills after maxId. Parsing runs off the main thread, and results
	 * come back through the handler, which appends them to serviceBillList for section 7.
	 */
	private void getCustomerServiceBill(int maxId)
	{
		GetCustomerServiceBillAsync async = new GetCustomerServiceBillAsync(cxt, customerId, maxId);
		async.OkListenerSource.addListener(new MyEventListener()
		{

			@Override
			public void doEvent(Object s, final Object params)
			{
				// Parsing runs on a plain thread, and only the handler touches views. The list and
				// cursor are written on the main thread through the handler.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						if (params != null)
						{
							String xml = params.toString();
							Log.i("CustomerInfoActivity2", xml);

							if (!TextUtils.isEmpty(xml))
							{
								try
								{
									CustomerServiceBill csb = XmlHelper.deCustomerServiceBillSerialize(xml);
									boolean isDownloaded = csb.getIsDownloaded();
									final List<ServiceBill> data = csb.getServiceBills().getList();

									// The next cursor is the TempID of the page's last bill; the
									// next load-more passes it as maxId.
									final int nextMaxID = data.get(data.size() - 1).getTempID();

									handler.post(new Runnable()
									{
										@Override
										public void run()
										{
											// Appending on the main thread keeps the list
											// unchanged while the adapter is drawing from it; what
											// 7 then attaches the list to section 7.
											serviceMaxID = nextMaxID;

											// 如果是加载更多或第一次加载
											serviceBillList.addAll(data);

											handler.sendEmptyMessage(7);
										}
									});

								}
								catch (Exception e)
								{
									e.printStackTrace();
									// Any parse error re-enables the list through what 4, so the
									// list does not stay disabled.
									handler.sendEmptyMessage(4);
								}
							}
							else
							{
								handler.sendEmptyMessage(4);
							}
						}
						else
						{
							handler.sendEmptyMessage(4);
						}

					}
				}).start();

			}
		});
		async.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object s, Object data)
			{
				handler.sendEmptyMessage(4);
			}
		});
		async.execute();
	}

	/**
	 * Same paging scheme as the service bills, using protestMaxID and protestBillList for section
	 * 8.
	 */
	private void getProtestBill(int maxId)
	{

		GetProtestBillAsync async = new GetProtestBillAsync(cxt, customerId, maxId);
		async.OkListenerSource.addListener(new MyEventListener()
		{

			@Override
			public void doEvent(Object s, final Object params)
			{

				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						if (params != null)
						{
							String xml = params.toString();
							Log.i("CustomerInfoActivity2", xml);

							if (!TextUtils.isEmpty(xml))
							{
								try
								{
									CustomerProtestBill csb = XmlHelper.deCustomerProtestBillSerialize(xml);
									boolean isDownloaded = csb.getIsDownloaded();
									Log.i("", "isDownloaded = " + isDownloaded);
									final List<ProtestBill> data = csb.getProtestBills().getList();

									// The last bill's TempID becomes the cursor for the next
									// load-more request.
									final int nextMaxID = data.get(data.size() - 1).getTempID();

									handler.post(new Runnable()
									{
										@Override
										public void run()
										{
											protestMaxID = nextMaxID;

											protestBillList.addAll(data);

											handler.sendEmptyMessage(9);
										}
									});

								}
								catch (Exception e)
								{
									e.printStackTrace();
									handler.sendEmptyMessage(4);
								}
							}
							else
							{
								handler.sendEmptyMessage(4);
							}

						}
						else
						{
							handler.sendEmptyMessage(4);
						}
					}
				}).start();

			}
		});
		async.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object s, Object data)
			{
				handler.sendEmptyMessage(4);
			}
		});
		async.execute();

	}

	/**
	 * Created on the main thread, so every case can touch views. Messages from one sender arrive
	 * in the order they were sent, and the count updates depend on that order.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					if (msg.obj != null)
					{
						// The receivable amount text is parsed as a number, formatted with the
						// yuan suffix for section 0, and also published to
						// CustomerActivity2.selecModelLatefee.
						feeCount = CommonUtils.getRemainAmount(Double.parseDouble(msg.obj.toString())) + "元";
						CustomerActivity2.selecModelLatefee = CommonUtils.getRemainAmount(Double.parseDouble(msg.obj.toString()));

					}
					break;
				case 7:
					// 添加子列表-服务清单
					if (sectionedAdapter != null)
					{
						// Attaches the accumulated service bills to section 7, then clears the
						// busy state.
						sectionedAdapter.datas.put(7, serviceBillList);
						sectionedAdapter.notifyDataSetChanged();
					}
					if (groupPb != null)
						groupPb.setVisibility(View.GONE);
					pinnedListView.setEnabled(true);
					break;
				case 9:
					// 添加子列表-投诉清单
					if (sectionedAdapter != null)
					{
						// What 9 carries protest bills, which belong under section key 8.
						sectionedAdapter.datas.put(8, protestBillList);
						sectionedAdapter.notifyDataSetChanged();
					}
					if (groupPb != null)
						groupPb.setVisibility(View.GONE);
					pinnedListView.setEnabled(true);
					break;
				case 10:
					// 预收费用
					try
					{

						// Each amount updates its text only when present, so a missing field keeps
						// the previous value or the "0元" default.
						FeeBeforeBean FeeBeforeBean = XmlHelper.deEquipmentFeeBeforeAmountSerialize(msg.obj.toString());
						if (!TextUtils.isEmpty(FeeBeforeBean.getPreAmount()))
						{
							feeBeCount = CommonUtils.getRemainAmount(Double.parseDouble(FeeBeforeBean.getPreAmount())) + "元";
							FeeBeforCount = Double.parseDouble(FeeBeforeBean.getPreAmount());
						}
						if (!TextUtils.isEmpty(FeeBeforeBean.getForeAmount()))
						{
							feeEnCount = CommonUtils.getRemainAmount(Double.parseDouble(FeeBeforeBean.getForeAmount())) + "元";
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();

					}
					break;
				// Derives the displayed family count from members; the next what-2 copies it into
				// countList.
				case 5:
					// 更新家庭成员数量
					familyCount = members.size();
					break;
				case 3:
					// 更新房间数量
					houseCount = houselist.size();
					break;

				// Every load completion routes through here; cancelLoadingBar decides whether all
				// four have finished.
				case 2:
					cancelLoadingBar();// 数据都加载完成后，取消加载动画
					break;
				// Shared error and empty-result path: it refreshes the list, hides the header
				// spinner and re-enables input.
				case 4:
					if (sectionedAdapter != null)
					{
						sectionedAdapter.notifyDataSetChanged();
					}
					if (groupPb != null)
						groupPb.setVisibility(View.GONE);
					pinnedListView.setEnabled(true);
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK return from the device picker (request 0) triggers a connection;
		// cancelling leaves the printer state unchanged.
		switch (resultCode)
		{
			case RESULT_OK:
				switch (requestCode)
				{
					case 0:
						String address = data.getStringExtra("address");
						Log.e("Printer", SDKUtils.bytesToHexString(address.getBytes()));
						// A manual choice clears the silent flag, so the user sees whether the
						// connection succeeded or failed.
						IsAUTOConnected = false;
						blueTooth = new PrinterDevices.Build().setContext(cxt).setConnMethod(ConnMethod.BLUETOOTH)
								.setMacAddress(address).setCommand(Command.ESC).setCallbackListener(this).build();

						Printer.connect(blueTooth);

						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

	}

	/**
	 * The alert is skipped for the silent auto-connect. Both flags are updated and the label turns
	 * blue.
	 */
	@Override
	public void onSuccess(PrinterDevices printerDevices)
	{
		if (IsAUTOConnected == false)
		{
			alert("打印机连接成功");
		}
		IsAUTOConnected = false;
		IsConnected = true;
		tv_edit.setText("打印机（已连接）");
		tv_edit.setTextColor(getResources().getColor(R.color.blue_light));
		// The address is saved so that the next opening of this screen can reconnect without the
		// picker.
		CommonHelper.setConfigSingleStringKey(cxt, "PrinterMacAddress", blueTooth.getMacAddress());
	}


	/**
	 * Connection failures are reported the same way, with the alert suppressed for the silent
	 * auto-connect.
	 */
	@Override
	public void onFailure()
	{
		if (IsAUTOConnected == false)
		{
			alert("打印机连接失败");
		}
		IsAUTOConnected = false;
		IsConnected = false;
		tv_edit.setText("打印机（未连接）");
		tv_edit.setTextColor(getResources().getColor(R.color.red_press));
	}

	@Override
	public void onReceive(byte[] bytes)
	{

	}

	@Override
	public void onCheckCommand()
	{

	}


	@Override
	public void onConnecting()
	{

	}

	/**
	 * Only the label and the static flag change; the saved MAC address is kept for the next
	 * auto-connect.
	 */
	@Override
	public void onDisconnect()
	{
		IsConnected = false;
		tv_edit.setText("打印机（未连接）");
		tv_edit.setTextColor(getResources().getColor(R.color.red_press));
	}


	/**
	 * 连接蓝牙设备
	 */
	public void blueToothDevices()
	{
		// Request code 0 is the one onActivityResult handles.
		Intent i = new Intent(cxt, BlueToothDeviceActivity.class);
		startActivityForResult(i, 0);
	}

	@Override
	protected void onDestroy()
	{
		// The receiver registered in onCreate is removed and the static flag is reset before the
		// printer port is closed.
		unregisterReceiver(MyBroadCast);

		IsConnected = false;
		// The port is closed only when a printer instance and a port manager both exist.
		if (printer != null && Printer.getPortManager() != null)
		{
			Printer.close();
		}

		super.onDestroy();

	}
}
