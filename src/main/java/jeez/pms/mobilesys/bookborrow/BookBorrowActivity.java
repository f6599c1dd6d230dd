/*
 * Drives a book borrow-and-return bill screen. It creates a new bill or opens an existing one by
 * id, shows the current dealer, attachments and opinions, and pushes the bill through the server
 * workflow. Both paths first ask the server whether the next handlers must be picked, optionally
 * open WorkerSelectActivity, then either create the bill (BookBorrowAsync) or approve it
 * (Approval). The create or approve reply goes to IsAfterSelectedUser, which may start a second
 * pick and dealSelectedUser before the screen closes with result 2. Async steps report back
 * through listeners and the shared handler, and picked ids and the server's return value are kept
 * in mUserList and htReturn between steps.
 */
package jeez.pms.mobilesys.bookborrow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BookBorrow;
import jeez.pms.bean.BookBorrows;
import jeez.pms.bean.Employee;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SourceData;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CommunicateByEmailActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.view.AccessoriesView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class BookBorrowActivity extends BaseActivity {
	private ImageButton bt_back;
	/**
	 * Holds the "Return" value from the last create or approve reply; dealSelectedUser and
	 * getSelectedUserList send it back to the server, so IsAfterSelectedUser must set it before
	 * either runs.
	 */
	private String htReturn;
	private Button bt_List;
	private AutoCompleteTextView auto_borrower, auto_goodsname;
	private EditText et_date, et_returndate, et_sug;
	private ImageView imgbt_borrower, imgbt_date, imgbt_returndate,
			imgbt_goodsname;
	private TextBox et_goodsnumber, tv_work_dealer;
	private Button bt_Send, btn_agree, btn_disagree;
	private Button btnCommunicate, btnList;
	private LinearLayout bt_opinion, ll_bt;
	private FrameLayout frame_work_dealer;
	private AccessoriesView av_bookborrow;
	private OpinionsView ov_bookborrow;
	private TextView titlestring;
	private Context cxt;
	/**
	 * Request codes for the two handler pickers; the borrower and goods pickers use the literals 1
	 * and 2 in setlistener and onActivityResult. SELECTEMPLOYEE also travels as the flag of
	 * WorkFlowBeforeSelectedUser and comes back as arg1 of handler message 2.
	 */
	private static final int SELECTEMPLOYEE = 6, AFTERSELECTEMPLOYEE = 7;
	private static final int SELECTED_COMMUNICATE = 8;
	/**
	 * getvalue sends these stored names and ids, not the auto-complete text, so every picker that
	 * sets the text also updates them.
	 */
	private String borrower, goodsname;
	private int borrowerId, goodId;
	/**
	 * mBillID is 0 for a new bill; a positive "KID" extra loads an existing bill, and
	 * IsAfterSelectedUser overwrites it with the server's "id" after create or approve.
	 */
	private int mMsgID, mBillID;
	/**
	 * mUserList holds picked employee ids joined by commas, e.g. "3;7" from the picker becomes
	 * "3,7"; it starts empty, so a step with no pick sends an empty list.
	 */
	private String mSourceID, mUserList = "";
	private boolean mIsAgree, mIsAddNew = false;// mIsAddNew:是否是新增单据
	int type;
	private int IsCommunicate = 0;// 是否是邮件列表消息的处理
	private int ReadOnly = 0;// 0为可以修改单据，1只读不能修改单据
	/**
	 * Set only by the save entry in showdialog; while true, the approval callbacks read their
	 * parameter as a Boolean save result instead of workflow JSON.
	 */
	private boolean mIsSave = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.bookborrow);
		CommonHelper.initSystemBar(this);
		cxt = BookBorrowActivity.this;
		initview();

		// finish() only schedules the close, so getonebookborrow and the listeners below are still
		// set up in offline mode.
		if (isUnderLine) {
			alert("本功能只能在线使用");
			finish();
		} else {
			super.Sync(cxt, BookBorrowActivity.this, 2);
		}

		getonebookborrow();
		setlistener();
		setTypeByReadOnly();
	}

	/**
	 * Locks the form by hiding the picker icons and disabling the inputs. There is no else branch,
	 * so nothing is re-enabled, and calling it again when the server later reports read-only has
	 * the same effect as once.
	 */
	private void setTypeByReadOnly() {
		if (ReadOnly == 1) {
			imgbt_goodsname.setVisibility(View.GONE);
			imgbt_borrower.setVisibility(View.GONE);
			imgbt_date.setVisibility(View.GONE);
			imgbt_returndate.setVisibility(View.GONE);
			tv_work_dealer.setEnabled(false);
			auto_goodsname.setEnabled(false);
			imgbt_goodsname.setEnabled(false);
			auto_borrower.setEnabled(false);
			imgbt_borrower.setEnabled(false);
			et_goodsnumber.getEditText().setEnabled(false);
			et_date.setEnabled(false);
			imgbt_date.setEnabled(false);
			et_returndate.setEnabled(false);
			imgbt_returndate.setEnabled(false);
		}
	}

	/**
	 * Reads the launch extras: KID is the bill id, MsgID the workflow message, Type the view mode
	 * (2 hides the opinion area, 1 shows it with its buttons), IsCommunicate switches the action
	 * button to reply, and ReadOnly locks the form. Only a positive KID hides the send bar and
	 * loads the bill from the server.
	 */
	private void getonebookborrow() {
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);

		if (IsCommunicate == 1) {
			btn_agree.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);
			// 回复
			EditText et_sug = $(EditText.class, R.id.et_sug);
			et_sug.setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}

		if (mBillID > 0) {
			if (type == 2) {
				$(LinearLayout.class, R.id.layoutll).setVisibility(
						View.GONE);
			} else if (type == 1) {
				$(LinearLayout.class, R.id.layoutll).setVisibility(
						View.VISIBLE);
				bt_opinion.setVisibility(View.VISIBLE);
			}

			ll_bt.setVisibility(View.GONE);
			GetNowDealer();
			super.enableAllView(BookBorrowActivity.this, type);
		}
	}

	/**
	 * Loads an existing bill. The success listener reapplies read-only state from the server,
	 * shows the dealer, binds attachments and opinions, then fills the form from the first
	 * BookBorrow parsed out of the deal data XML. Failures go to handler message 10, which hides
	 * the loading bar and shows the error text.
	 */
	private void GetNowDealer() {
		loading(cxt, "正在拉取数据...");
		// 875 is the same EntityID the list button passes to MyApplicationActivity;
		// WorkFlowSelectedUserAsync and WorkFlowAfterSelectedUserAsync send it too.
		GetNowDealerAsync async = new GetNowDealerAsync(cxt, mSourceID,
				875, mBillID, mMsgID, type);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object param) {
				hideLoadingBar();
				GetOneNewsAndOpinions object = (GetOneNewsAndOpinions) param;
				// The server flag counts as read-only only for the exact strings "1", "true" or
				// "TRUE"; any other text leaves the intent's ReadOnly value as it was.
				if (!TextUtils.isEmpty(object.getReadOnly())
						&& (object.getReadOnly().equals("1")
								|| object.getReadOnly().equals("true") || object
								.getReadOnly().equals("TRUE"))) {
					ReadOnly = 1;
					setTypeByReadOnly();
				}

				String sDealer = object.getDealer();
				if (!TextUtils.isEmpty(sDealer)) {
					frame_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setText(sDealer + "");
				}
				Opinions opinion = object.getOpinions();
				Accessories accessories = object.getAccessories();
				String oneinfoobject = object.ConvertDealData();
				Log.i("oneinfoobject", oneinfoobject);

				if (accessories != null) {
					List<Accessory> accessoryList = accessories.getAccessoryList();
					if (accessoryList != null) {
						try {
							if (accessoryList.size() > 0) {
								av_bookborrow.setVisibility(View.VISIBLE);
								av_bookborrow.bind(accessoryList);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (opinion != null) {
					List<Opinion> opinions = opinion.getOpinions();
					if (opinions != null && opinions.size() > 0) {
						ov_bookborrow.setVisibility(View.VISIBLE);
						// The opinion view reads these fields during bind, so they are set first;
						// showdialog later reuses mDataSouce and MsgID for the communicate screen.
						ov_bookborrow.mDataSouce = opinions;
						ov_bookborrow.Type = type;
						ov_bookborrow.MsgID = mMsgID;
						ov_bookborrow.IsCommunicate = IsCommunicate;
						try {
							ov_bookborrow.bind();
						} catch (Exception e) {
							Log.e("wj", e.toString());
						}
					}
				}
				if (!TextUtils.isEmpty(oneinfoobject)) {
					try {
						BookBorrows bo = XmlHelper
								.deBookBorrowSerialize(oneinfoobject);
						// A missing or empty bill list returns early, leaving the defaults from
						// initview (today's dates and the current user as borrower) on screen.
						if (bo == null)
							return;
						List<BookBorrow> list = bo.getList();
						if (list == null || list.size() <= 0)
							return;
						BookBorrow borrow = list.get(0);
						goodsname = borrow.getGoodsname();
						goodId = borrow.getGoodsId();
						auto_goodsname.setText(goodsname);
						borrower = borrow.getBorrower();
						borrowerId = borrow.getBorrowerId();
						auto_borrower.setText(borrower);
						// The quantity is an int on the bean and is shown as decimal text, e.g. 3
						// becomes "3".
						int NUM = borrow.getGoodsnumber();
						et_goodsnumber.setText(String.valueOf(NUM));
						et_date.setText(borrow.getDate());
						et_returndate.setText(borrow.getReturndate());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object param) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = param;
				handler.sendMessage(message);
			}
		});
		async.execute();
	}

	/**
	 * operationType 1 comes from handler case HANDLER_CODE_ONLY_SAVE and 0 from the
	 * handler-selection path. The save button calls Approval(2, 0) with mIsSave set.
	 */
	protected void Approval(int msgType, final int operationType) {// 保存操作Type=2
		// Only the only-save path (operationType 1) validates here, and only when the global check
		// flag is on; send and the agree and disagree buttons validate before reaching this point.
		if (operationType == 1 && CommonUtils.IsPreservationCheck) {
			// 批准验证参数
			if (!validate())
				return;
		}
		// The opinion text and bill XML are collected before the read-only override, which swaps
		// the message type to 3 and sends an empty string instead of the bill XML.
		String approvalResult = et_sug.getText().toString();
		// getvalue parses the quantity box with Integer.parseInt, so this needs a whole number
		// there, e.g. "2" gives 2.
		String accessoriesList = CommonHelper.CreateBookBorrowXml(getvalue());
		Log.i("xml", accessoriesList);
		loading(cxt, "正在处理...");
		if (ReadOnly == 1) {
			msgType = 3;
			accessoriesList = "";
		}
		AsyhncApprove approve = new AsyhncApprove(cxt, mMsgID, approvalResult,
				accessoriesList, mUserList, 1, msgType);
		approve.setOperationType(operationType);
		approve.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object param) {
				// On a save the reply is a Boolean success flag; on a workflow approval it is JSON
				// that IsAfterSelectedUser reads for IsSelected, id and Return.
				if ((mIsSave || operationType == 1)) {
					boolean b = (Boolean) param;
					hideLoadingBar();
					if (b) {
						alert("保存成功");

						setResult(2);
						finish();
					} else {
						alert("保存失败");
					}

				} else {
					IsAfterSelectedUser(param.toString());
				}
			}
		});

		// Failure mirrors the success branch for saves, so a save reply can arrive here as a
		// Boolean; for other approvals the parameter is shown as error text. A null parameter only
		// hides the loading bar.
		approve.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object param) {
				hideLoadingBar();
				if (param != null) {
					if ((mIsSave || operationType == 1)) {
						boolean b = (Boolean) param;
						hideLoadingBar();
						if (b) {
							alert("保存成功");

							setResult(2);
							finish();
						} else {
							alert("保存失败");
						}

					} else {
						alert(param.toString());
					}
				}
			}
		});

		// mIsAgree, set by the agree or disagree button, is passed to the task as its argument.
		approve.execute(mIsAgree);
	}

	/**
	 * Used only for new bills: sends the form XML to the CreateBookBorrow service through
	 * BookBorrowAsync, whose reply continues at IsAfterSelectedUser.
	 */
	protected void submitToServer() {
		String value = CommonHelper.CreateBookBorrowXml(getvalue());
		Log.i("xml", value);
		new BookBorrowAsync().execute(value);
	}

	/**
	 * Builds the bean from the stored names and ids plus the current dates, quantity and
	 * mUserList; a new bill carries mBillID 0.
	 */
	private BookBorrow getvalue() {
		BookBorrow bookbo = new BookBorrow();
		bookbo.setGoodsname(goodsname);
		bookbo.setGoodsId(goodId);
		bookbo.setBillID(mBillID);
		bookbo.setBorrower(borrower);
		bookbo.setBorrowerId(borrowerId);
		int num = Integer.parseInt(et_goodsnumber.getText().toString());
		bookbo.setGoodsnumber(num);
		bookbo.setDate(et_date.getText().toString());
		bookbo.setReturndate(et_returndate.getText().toString());
		bookbo.setUserList(mUserList);
		return bookbo;
	}

	private void setlistener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			// 返回按钮监听
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 选择借用人
		imgbt_borrower.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");

				startActivityForResult(intent, 1);
			}
		});

		// Suggestion rows are read as "number(name)": the text between the first "(" and the last
		// character becomes the borrower, e.g. "123(abc)" gives "abc". Without a "(", indexOf
		// gives -1, so the start is 0 and only the last character is dropped. The id is then
		// looked up by that name in the local employee table.
		auto_borrower.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int arg2, long arg3) {
				TextView tv = (TextView) arg1;
				String s = tv.getText().toString();
				borrower = s.substring(s.indexOf("(") + 1, s.length() - 1);
				borrowerId = getIDbyName(borrower);
				auto_borrower.setText(borrower);
			}
		});

		auto_borrower.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasfocus) {
				if (hasfocus) {
					// The adapter is re-created on each focus gain, and suggestions start after
					// one typed character.
					AutoCompleteEmployeeAdapter employeeAdapter = new AutoCompleteEmployeeAdapter(
							cxt, 0, null, "Number", 0);
					auto_borrower.setAdapter(employeeAdapter);
					auto_borrower.setThreshold(1);
					auto_borrower.setTextColor(Color.BLACK);
				}
			}
		});
		auto_borrower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Forcing focus here fires the focus listener above, which installs the suggestion
				// adapter.
				auto_borrower.setFocusable(true);
				auto_borrower.setFocusableInTouchMode(true);
				auto_borrower.requestFocus();
			}
		});
		bt_List.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cxt, MyApplicationActivity.class);
				intent.putExtra("EntityID", 875);
				intent.putExtra("Title", "申请列表");
				startActivity(intent);
			}

		});

		// Both date pickers write the chosen date straight into their text boxes, which getvalue
		// reads as plain strings.
		imgbt_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDateDialog(et_date, cxt);
			}
		});

		imgbt_returndate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDateDialog(et_returndate, cxt);
			}
		});

		imgbt_goodsname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, BookSelectActivity.class);
				startActivityForResult(intent, 2);
			}
		});

		bt_Send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		});

		// Agree needs no opinion text; disagree below does, and IsSelectedUser repeats that check.
		btn_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsAgree = true;

				if (!validate())
					return;
				IsSelectedUser();
			}
		});

		btn_disagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(et_sug.getText().toString())) {
					alert("请输入审批意见");
					return;
				}
				mIsAgree = false;
				if (!validate())
					return;
				IsSelectedUser();

			}
		});
	}

	/**
	 * Last check before asking the server for candidates: an empty opinion blocks only a disagree.
	 * SELECTEMPLOYEE is the flag carried through handler message 2.
	 */
	private void IsSelectedUser() {
		if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
			alert("请填写审批意见");
			et_sug.requestFocus();
			return;
		}

		WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
	}

	/**
	 * Second workflow step after the bill exists: sends the picked ids and the stored htReturn for
	 * the given bill id. Success triggers notifyH5Refresh, alerts with a submit message for a new
	 * bill or a handled message otherwise, and closes with result 2.
	 */
	private void dealSelectedUser(final int billId) {
		WorkFlowAfterSelectedUserAsync handler = new WorkFlowAfterSelectedUserAsync(
				cxt, mMsgID, 875, billId, mUserList, htReturn);
		handler.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object param) {
				BookBorrowActivity.this.notifyH5Refresh();
				if (mIsAddNew) {
					alert("提交成功");
				} else {
					alert("处理成功");
				}
				setResult(2);
				finish();
			}
		});
		handler.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object param) {
				hideLoadingBar();
				if (param != null) {
					alert(param.toString());
				}
			}
		});
		handler.execute();
	}

	/**
	 * Marks the flow as a new bill before validating, so handler case 3, the SELECTEMPLOYEE result
	 * and the success alerts all choose the create path over Approval.
	 */
	private void send() {

		mIsAddNew = true;
		if (!validate())
			return;
		WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
	}

	/**
	 * Asks the server whether the next handlers must be picked. A reply like
	 * {"IsSelected":true,"UserList":"..."} posts message 2 to open the picker limited to that
	 * list; IsSelected false posts message 3 to continue without picking. Failures post message
	 * 10.
	 */
	private void WorkFlowBeforeSelectedUser(final int flag) {
		loading(cxt, "请稍后...");
		WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt,
				mMsgID, 875);
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object param) {
				if (param != null) {
					String s = param.toString();
					Log.i("wj", s);
					if (!TextUtils.isEmpty(s)) {
						try {
							JSONObject object = new JSONObject(s);
							boolean isSelected = object
									.getBoolean("IsSelected");
							if (isSelected) {
								Message message = handler.obtainMessage();
								 message.what = 2;
								 message.arg1 = flag;
								 message.obj = object.getString("UserList");
								 handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(3);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object param) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = param;
				handler.sendMessage(message);
			}
		});
		async.execute();
	}

	/**
	 * Read-only bills skip every check. Otherwise the goods text, the stored borrower name (not
	 * the box text) and the quantity text must be non-empty; each failure alerts and returns
	 * false.
	 */
	private boolean validate() {// 发送验证参数
		if (ReadOnly == 1)
			return true;
		if (TextUtils.isEmpty(auto_goodsname.getText().toString())) {
			alert("请先选择物品");
			return false;
		}

		if (TextUtils.isEmpty(borrower)) {
			alert("请先录入借用人");
			return false;
		}

		if (TextUtils.isEmpty(et_goodsnumber.getText().toString())) {
			alert("请先录入物品数量");
			return false;
		}
		return true;
	}

	/**
	 * Looks up an employee id by name in the local database, then closes the shared connection
	 * through DatabaseManager.
	 */
	private int getIDbyName(String name) {
		EmployeeDb db = new EmployeeDb();
		int id = db.getIdByname(name);
		DatabaseManager.getInstance().closeDatabase();
		return id;
	}

	/**
	 * Reply path used when IsCommunicate is 1: posts the text as a reply to mMsgID and, on
	 * success, closes with result 2 through getreply; failures go through handler message 10.
	 */
	private void reply() {
		EditText et_sug = $(EditText.class, R.id.et_sug);
		String msg = et_sug.getText().toString();
		if (TextUtils.isEmpty(msg)) {
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");

		ReplyAsyhnc async = new ReplyAsyhnc(cxt, mMsgID, msg);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object param) {
				if (param != null) {
					getreply(param);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object param) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = param;
				handler.sendMessage(message);
			}
		});
		async.execute(mIsAgree);
	}

	private void getreply(Object param) {
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();
	}

	/**
	 * Case 2 opens the handler picker with the server's candidate list. Case 3 continues without
	 * picking anyone. Case HANDLER_CODE_ONLY_SAVE approves with operationType 1, which validates
	 * only when CommonUtils.IsPreservationCheck is set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 选择下一步处理职员
				hideLoadingBar();
				String userlist = "";
				if (msg.obj != null) {
					userlist = msg.obj.toString();
				}
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(userlist)) {
					intent.putExtra("key", userlist);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, SELECTEMPLOYEE);
				break;
			case HANDLER_CODE_ONLY_SAVE:
				BookBorrowActivity.this.Approval(1, 1);
				break;
			case 3:
				hideLoadingBar();
				// Case 3 skips the picker, so mUserList keeps whatever it held, empty on a first
				// pass.
				if (mIsAddNew) {
					submitToServer();
				} else {
					BookBorrowActivity.this.Approval(1, 0);
				}
				break;
			case 10:
				hideLoadingBar();
				if (msg.obj != null) {
					alert(msg.obj.toString());
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Bottom sheet shown by the communicate button when not in reply mode; the window spans the
	 * full width and its y is set to the display height.
	 */
	protected void showdialog() {
		View dialogView = LayoutInflater.from(cxt).inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = window.getWindowManager().getDefaultDisplay().getHeight();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btn_phone = (Button) dialogView.findViewById(R.id.btn_phone);

		btn_phone.setVisibility(View.GONE);
		TextView text1 = (TextView) dialogView.findViewById(R.id.text1);
		Button btn_mobilephone = (Button) dialogView
				.findViewById(R.id.btn_mobilephone);
		btn_mobilephone.setText("沟通");
		btn_mobilephone.setVisibility(View.VISIBLE);
		TextView text2 = (TextView) dialogView.findViewById(R.id.text2);
		Button btn_message = (Button) dialogView.findViewById(R.id.btn_message);
		btn_message.setText("保存");
		// The save entry and its label are hidden, leaving communicate and cancel; the save
		// listener below sets mIsSave before Approval(2, 0) so the callbacks treat the reply as a
		// Boolean.
		btn_message.setVisibility(View.GONE);
		text2.setVisibility(View.GONE);
		btn_mobilephone.setVisibility(View.VISIBLE);
		Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		btn_mobilephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (ov_bookborrow == null) {
					alert("无处理对象");
				}
				Intent intent = new Intent(cxt,
						CommunicateByEmailActivity.class);
				// The opinion list and message id come from what GetNowDealer bound into the
				// opinion view; a returned Activity of "finish" closes this screen too.
				intent.putExtra("opinionList",
						(Serializable) ov_bookborrow.mDataSouce);
				intent.putExtra("MsgID", ov_bookborrow.MsgID);
				startActivityForResult(intent, SELECTED_COMMUNICATE);
			}
		});

		btn_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (validate() == false)
					return;
				mIsSave = true;
				Approval(2, 0);
			}
		});
	}

	/**
	 * Finds every view and sets defaults: both dates to today and the borrower to the logged-in
	 * contact and employee id from config, so a new bill can be sent without opening the borrower
	 * picker.
	 */
	private void initview() {
		btnCommunicate = (Button) this.findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsCommunicate == 1) {
					reply();
				} else {
					showdialog();
				}
			}
		});

		frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
		tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
		av_bookborrow = (AccessoriesView) findViewById(R.id.av_bookborrow);
		ov_bookborrow = (OpinionsView) findViewById(R.id.ov_bookborrow);

		bt_back = (ImageButton) this.findViewById(R.id.bt_back);// 返回按钮
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		btnList = $(Button.class, R.id.bt_tlist);// 列表
		btnList.setVisibility(View.GONE);

		titlestring = (TextView) findViewById(R.id.titlestring);// 标题
		titlestring.setText("图书借用归还");
		bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);

		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		et_sug = (EditText) findViewById(R.id.et_sug);

		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);

		bt_Send = (Button) findViewById(R.id.bt_Send);

		bt_List = (Button) findViewById(R.id.bt_List);
		auto_goodsname = ((AutoCompleteTextBox) findViewById(R.id.auto_goodsname)).getAuto();
		imgbt_goodsname = (ImageView) findViewById(R.id.imgbt_goodsname);

		auto_borrower = ((AutoCompleteTextBox) findViewById(R.id.auto_borrower)).getAuto();
		imgbt_borrower = (ImageView) findViewById(R.id.imgbt_borrower);

		et_goodsnumber = (TextBox) findViewById(R.id.et_goodsnumber);

		et_date = ((TextBox) findViewById(R.id.et_date)).getEditText();
		et_date.setText(BaseActivity.getNowDate());
		imgbt_date = (ImageView) findViewById(R.id.imgbt_date);
		et_returndate = ((TextBox) findViewById(R.id.et_returndate)).getEditText();
		et_returndate.setText(BaseActivity.getNowDate());
		imgbt_returndate = (ImageView) findViewById(R.id.imgbt_returndate);

		borrower = CommonHelper.getConfigSingleStringKey(cxt,
				"Contact");
		borrowerId = CommonHelper.getConfigSingleIntKey(cxt,
				Config.EMPLOYEEID);// 工号
		if (!TextUtils.isEmpty(borrower))
			auto_borrower.setText(borrower);
	}

	/**
	 * Reads the create or approve reply as JSON with IsSelected, id and Return. The id replaces
	 * mBillID, unless it is not a number, and Return is kept in htReturn. IsSelected true starts
	 * the second pick; false ends the flow with a success alert and result 2. A missing key throws
	 * JSONException, which is only printed.
	 */
	private void IsAfterSelectedUser(Object param) {
		if (param == null)
			return;
		try {
			JSONObject object = new JSONObject(param.toString());
			boolean isSelected = object.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(object.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = object.getString("Return");
			if (isSelected) {
				AfterSelectedUser();
			} else {
				notifyH5Refresh();
				hideLoadingBar();
				if (mIsAddNew) {
					alert("提交成功");
				} else {
					alert("处理成功");
				}
				setResult(2);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 下一步骤选择职员列表 **/
	private void AfterSelectedUser() {
		getSelectedUserList();
	}

	/**
	 * Fetches the candidates for the step after the bill is saved, using htReturn; the picker's
	 * answer arrives as AFTERSELECTEMPLOYEE.
	 */
	private void getSelectedUserList() {
		GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
				cxt, htReturn);
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object param) {
				String userlist = "";
				if (param != null) {
					userlist = param.toString();
					// Semicolon-separated ids become comma-separated for the picker, e.g. "3;7;9"
					// gives "3,7,9".
					userlist = userlist.replace(';', ',');
				}
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(userlist)) {
					intent.putExtra("key", userlist);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}
		});

		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object param) {
				hideLoadingBar();
				if (param != null) {
					alert(param.toString());
				}
			}
		});
		async.execute();
	}

	/**
	 * Routes picker results: 1 is the borrower (only with resultCode 1), 2 the goods,
	 * SELECTED_COMMUNICATE the communicate screen, and the two employee codes continue the
	 * workflow. The base class still gets every result at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String activity = "";
		if (requestCode == 1) {
			if (resultCode == 1 && data != null) {

				Employee employee = (Employee) data
						.getSerializableExtra("employee");
				auto_borrower
						.setText(employee.getName() != null ? employee.getName()
								: "");
				auto_borrower.performCompletion();
				borrower = employee.getName();
				// The id is re-read from the local table by name, not taken from the returned
				// employee.
				borrowerId = getIDbyName(borrower);
			}
		} else if (requestCode == SELECTED_COMMUNICATE
				&& data != null) {
			activity = data.getStringExtra("Activity");
			if (activity.equals("finish")) {
				setResult(2);
				finish();
			}
		} else if (requestCode == 2) {
			if (data != null) {
				SourceData sourcedata = (SourceData) data
						.getSerializableExtra("sourcedata");
				goodsname = sourcedata.getName();
				goodId = sourcedata.getId();
				auto_goodsname.setText(goodsname);
			}
		} else if (requestCode == SELECTEMPLOYEE) {
			// Backing out of the first handler picker stops the flow with an alert; handler case 2
			// already hid the loading bar.
			if (data == null) {
				alert("没有选择用户");
				return;
			}
			String userlist = data.getStringExtra("id");
			if (!TextUtils.isEmpty(userlist)) {
				mUserList = userlist.replace(';', ',');
			}
			// A new bill is created with the picked list; an existing bill is approved with
			// message type 1.
			if (mIsAddNew) {
				submitToServer();
			} else {
				Approval(1, 0);
			}
		} else if (requestCode == AFTERSELECTEMPLOYEE) {
			// Unlike SELECTEMPLOYEE, this goes on to dealSelectedUser even when nothing came back,
			// with an empty mUserList.
			mUserList = "";
			if (data != null) {
				String userlist = data.getStringExtra("id");
				if (!TextUtils.isEmpty(userlist)) {
					mUserList = userlist.replace(';', ',');
				}
			}
			dealSelectedUser(mBillID);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts the bill XML to CreateBookBorrow with the configured database number and user id. A
	 * parser error reports a fixed server message; other errors keep their message, which is
	 * reported when no result came back.
	 */
	private class BookBorrowAsync extends AsyncTask<String, Void, SoapObject> {

		private String msg;

		@Override
		protected void onPreExecute() {
			loading(cxt, "正在提交...");
		}

		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject result = null;
			String value = params[0];
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("DbName",
					CommonHelper.getConfigSingleStringKey(cxt,
							"DbNumber"));
			param.put("UserID",
					CommonHelper.getConfigSingleIntKey(cxt,
							"UserID"));
			param.put("Value", value);
			try {
				result = ServiceHelper.Invoke("CreateBookBorrow", param, cxt);
			} catch (XmlPullParserException e) {
				BookBorrowActivity.this.hideLoadingBar();
				BookBorrowActivity.this.sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (result == null) {
				BookBorrowActivity.this.hideLoadingBar();
				BookBorrowActivity.this.sendErrorMsg(msg);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				// The first property holds the response XML; on success its string form goes to
				// IsAfterSelectedUser, continuing as after an approval, and on failure the
				// server's error text is shown as a long toast.
				String s = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(s)) {
					try {
						Log.i("bookborrow", s);
						ResponseResult response = XmlHelper
								.deResponseResultSerialize(s);
						if (response.isSuccess()) {
							Log.i("licenseborrow", response.toString());
							IsAfterSelectedUser(response.toString());
						} else {
							Toast.makeText(cxt, response.getErrorMessage(),
									Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
