/*
 * Composes and sends a mail from a form with internal recipients, CC recipients, external
 * addresses, subject, importance and attachments. The form can start blank, be reopened from a
 * stored draft, or be prefilled from an existing mail for forwarding or replying. onCreate runs
 * initView, then filldata, then setlisteners, and filldata relies on the views that initView has
 * already looked up. sendEmail validates the form and hands the values to SendEmailAsycTask, whose
 * ok and failed listeners post messages to the handler so the outcome is handled in handleMessage.
 * Leaving a non-empty form offers to save it as a draft through EmailDb, and selection screens
 * return recipients through onActivityResult.
 */
package jeez.pms.mobilesys.emails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeez.pms.asynctask.SendEmailAsycTask;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Email;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmailDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.PhotoDb;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectBussinessUnitActivity;
import jeez.pms.mobilesys.SelectCustomerActivity;
import jeez.pms.mobilesys.SelectExternalRecipientActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.TextBox;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 发送邮件
 */
public class SendEmailActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "SendEmailActivity";
	private ImageButton btn_back;
	private ImageView bt_internal;
	private ImageView bt_external;
	private EditText et_internal;
	private EditText et_external;
	private EditText et_title;
	private EditText et_content;
	private RichEditor editor;
	private Button bt_send;
	private Button bt_photo;
	private Button bt_list;
	private Button bt_draftbox;
	private Button bt_outbox;
	private RadioGroup rg;
	private RadioButton mHeight;
	private RadioButton mBelow;
	private Spinner sp_importance;
	private String mOuterAddress;
	private String mInnerAddress;
	/**
	 * Semicolon-separated internal recipient ids, kept beside the names shown in et_internal;
	 * selections are merged in with RemoveRepeat.
	 */
	private String ids = "";
	private Context cxt;
	/**
	 * Recipient kind passed to the send task, set in sendEmail: 2 internal only, 1 external only,
	 * 3 both.
	 */
	private int mFlag;
	/**
	 * Importance code: 1 for 高, 0 for 中, -1 for 低, set by filldata and onCheckedChanged.
	 */
	private int mImportance;
	private String mSubject;
	private String mContent;
	private int UserID;
	private int sign;// 0 转发邮件，1回复邮件
	private Email draftemail;
	private Boolean IsHtml = false;// 是否是html版本
	/**
	 * Body of the quoted HTML mail, possibly with a header in front; sendEmail places the user's
	 * own text before it.
	 */
	private String Htmlinfo = "";
	private AccessoryView av_checkwork;
	/**
	 * Attachments shown by av_checkwork; sendEmail serializes this list through getAccessories.
	 */
	private List<Accessory> accessories = new ArrayList<Accessory>();
	private int AccessoryID;// 附带附件
	/**
	 * Label matching mImportance, written only into saved drafts; it gets its first value when
	 * initView checks the medium radio button.
	 */
	private String importance;
	private String draftcontent;// 草稿箱内容

	private FrameLayout fl_CCinternal;
	private EditText et_CCinternal;
	private ImageView bt_CCinternal;
	/**
	 * CC recipient ids; unlike ids, a new CC selection replaces this value rather than merging
	 * into it.
	 */
	private String CCids = "";

	private TextView title;

	/**
	 * Photo path delivered by a THE_LARGE message and handed to ImageTuyaActivity after a camera
	 * result.
	 */
	private String theLarge = "";

	/**
	 * Outcome of sending and accessory events arrive here: 1 is success, 2 is failure, THE_LARGE
	 * carries a photo path.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					alert(msg.obj.toString());
				}
				// A mail sent from a draft has its draft row deleted by _id, so it no longer
				// appears among the drafts after sending.
				if (draftemail != null) {
					EmailDb db = new EmailDb();
					db.delete(draftemail.get_id());
					DatabaseManager dbm = DatabaseManager.getInstance();
					dbm.closeDatabase();
				}
				// 清空输入内容
				SendEmailActivity.this.et_internal.setText("");
				SendEmailActivity.this.et_external.setText("");
				SendEmailActivity.this.et_title.setText("");
				SendEmailActivity.this.et_content.setText("");
				// Result code 1 lets the calling screen see that a mail went out.
				setResult(1);
				finish();
				break;
			case 2:
				if (msg.obj != null) {
					alert(msg.obj.toString());
				}
				break;

			// 获取大图返回
			case THE_LARGE:
				theLarge = (String) msg.obj;
				break;

			default:
				break;
			}

			// Runs after every message type, including THE_LARGE, so the loading bar shown by
			// sendEmail is hidden after either outcome.
			hideLoadingBar();
		}
	};

	/**
	 * Forwards the task's success result to the handler as message 1, so all UI changes happen in
	 * handleMessage.
	 */
	private MyEventListener okListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Forwards the failure result as message 2; the form stays open so the user can retry.
	 */
	private MyEventListener failedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView adds the content.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sendemail);
		CommonHelper.initSystemBar(this);

		cxt = this;
		AppManager.getAppManager().addActivity(this);
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("新增邮件");

		isUnderLine = CommonHelper.getConfigSingleboolKey(SendEmailActivity.this, "isUnderLine");// 是否检测下划线
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");

		// filldata reads and fills the views found by initView, so this order must be kept.
		initView();
		filldata();
		setlisteners();
	}

	private void initView() {
		// 附件和照片的绑定
		av_checkwork = $(AccessoryView.class, R.id.av_checkwork);
		// Binding the handler lets the accessory view report picked files and photo paths back
		// through handleMessage and onActivityResult.
		av_checkwork.bindActivityAndHandler(SendEmailActivity.this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}

		editor = (RichEditor) findViewById(R.id.editor);
		editor.setEditorHeight(200);
		editor.setEditorFontSize(16);
		editor.setEditorFontColor(R.color.color666);
		editor.setPadding(10, 10, 10, 10);
		editor.setPlaceholder("Insert text here...");
		// The rich editor only displays quoted HTML; the user types new text into et_content
		// instead.
		editor.setInputEnabled(false);

		editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {

			@Override
			public void onTextChange(String text) {
			}
		});

		bt_external = (ImageView) findViewById(R.id.bt_external);
		bt_internal = (ImageView) findViewById(R.id.bt_internal);
		TextBox textBox1 = (TextBox) findViewById(R.id.et_internal);
		et_internal = textBox1.getEditText();
		et_internal.setEnabled(true);

		fl_CCinternal = (FrameLayout) findViewById(R.id.fl_CCinternal);
		// The CC row is shown only when Config.ApiVersion is at least 40902.
		if (Config.ApiVersion >= 40902) {
			fl_CCinternal.setVisibility(View.VISIBLE);
		}
		bt_CCinternal = (ImageView) findViewById(R.id.bt_CCinternal);
		TextBox textBox2 = (TextBox) findViewById(R.id.et_CCinternal);
		et_CCinternal = textBox2.getEditText();
		// The CC text box is read-only, so its names change only through the selection screen on
		// request code 2.
		et_CCinternal.setEnabled(false);
		TextBox textBox = (TextBox) findViewById(R.id.et_external);
		et_external = textBox.getEditText();
		TextBox textBox3 = (TextBox) findViewById(R.id.et_title);
		et_title = textBox3.getEditText();
		et_content = (EditText) findViewById(R.id.et_content);
		bt_send = (Button) findViewById(R.id.btn_send);
		bt_photo = (Button) findViewById(R.id.btn_EmailPhoto);
		bt_list = (Button) findViewById(R.id.btn_list);
		bt_outbox = (Button) findViewById(R.id.bt_outbox);
		bt_draftbox = (Button) findViewById(R.id.bt_deaftbox);

		rg = (RadioGroup) findViewById(R.id.rg);
		btn_back = (ImageButton) findViewById(R.id.bt_back);
		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);
		// The listener is registered before rg.check, so the check fires onCheckedChanged and sets
		// mImportance to 0 and importance to 中; with the order swapped importance would stay null
		// until the user picks.
		rg.setOnCheckedChangeListener(this);
		rg.check(R.id.text2);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as onKeyDown: with recipients, subject and content all empty the
				// screen closes; otherwise showdialog decides. The CC field is not part of this
				// test.
				if (et_external.getText().toString().equals("")
						&& et_internal.getText().toString().equals("")
						&& et_title.getText().toString().equals("")
						&& et_content.getText().toString().equals("")) {
					finish();
				} else {
					showdialog();
				}
			}
		});

	}

	/**
	 * Chooses one of three starts: a draft from the emaildraft extra, a source mail from the email
	 * extra, or a blank form when neither is present. An external extra prefills the external
	 * address, but the draft or reply branch may overwrite it.
	 */
	private void filldata() {

		Intent intent = getIntent();
		if (intent != null) {
			String addres = intent.getStringExtra("external");
			if (!TextUtils.isEmpty(addres)) {
				et_external.setText(addres);
			}

			draftemail = (Email) intent.getSerializableExtra("emaildraft");
			if (draftemail != null) {
				// sign defaults to 1 for a draft, so leaving an edited draft always goes through
				// the save dialog.
				sign = intent.getIntExtra("sign", 1);
				et_internal.setText(draftemail.getInnerNames());
				ids = draftemail.getInnerAddress();
				et_CCinternal.setText(draftemail.getInnerCCNames());
				CCids = draftemail.getInnerCCAddress();
				et_external.setText(draftemail.getOuterAddress());
				String importanceName = draftemail.getImportanceName();
				mImportance = draftemail.getImportance();
				// Importance is restored only when the draft has an importance name; 1 selects
				// high, 0 medium, and any other value becomes -1, so a stored 5 shows as low.
				if (!TextUtils.isEmpty(importanceName)) {
					if (mImportance == 1) {
						mImportance = 1;
						rg.check(R.id.text1);
					} else if (mImportance == 0) {
						mImportance = 0;
						rg.check(R.id.text2);
					} else {
						mImportance = -1;
						rg.check(R.id.text3);
					}
				}
				et_title.setText(draftemail.getSubject());
				et_content.setText(draftemail.getContent());
			} else {
				// sign defaults to 2 here, so a source mail without a sign extra takes the branch
				// at the final else; a blank form keeps 2 and returns below.
				sign = intent.getIntExtra("sign", 2);
				Email email = (Email) intent.getSerializableExtra("email");

				if (null == email) {
					return;
				}

				mSubject = email.getSubject();
				mContent = email.getContent();

				String person = email.getSenderName();
				String from = email.getSender();
				String address = email.getOuterAddress();
				et_title.setText(mSubject);
				// 0:转发，1:回复
				if (sign == 0 || sign == 1) {

					// Content counts as HTML when its trimmed text starts with < and ends with >;
					// "<p>hi</p>" qualifies, "hi <b>x</b>" does not.
					if (!TextUtils.isEmpty(mContent)
							&& mContent.trim().startsWith("<")
							&& mContent.trim().endsWith(">")) {
						IsHtml = true;
						editor.setVisibility(View.VISIBLE);
						Htmlinfo = mContent;

						// 转发邮件，加上发件人等基本信息
						if (Config.ApiVersion >= 41100) {
							StringBuilder sb = new StringBuilder();
							sb.append(email.getSubject() + "\n");
							sb.append("发件人：" + email.getSenderName() + "\n");
							sb.append("收件人：" + email.getReceiver() + "\n");
							sb.append("抄送人：" + email.getInnerCCReceiver() + "\n");
							sb.append("时间：" + email.getSendTime() + "\n");
							sb.append("重要程度：" + email.getImportanceName() + "\n");

							String text = "\n\n------------------------------\n"
									+ sb.toString();
							text = text.replaceAll("\n", "<br>");

							Htmlinfo = "<div> " + text + "</div>" + Htmlinfo;
						}
						// Display goes through EmailDetailsActivity.sanitizeHtml; Htmlinfo keeps
						// the string built above for sending.
						editor.setHtml(EmailDetailsActivity.sanitizeHtml(Htmlinfo));
					} else {
						// 转发邮件，加上发件人等基本信息
						if (Config.ApiVersion >= 41100) {
							StringBuilder sb = new StringBuilder();
							sb.append(email.getSubject() + "\n");
							sb.append("发件人：" + email.getSenderName() + "\n");
							sb.append("收件人：" + email.getReceiver() + "\n");
							sb.append("抄送人：" + email.getInnerCCReceiver() + "\n");
							sb.append("时间：" + email.getSendTime() + "\n");
							sb.append("重要程度：" + email.getImportanceName() + "\n");
							sb.append(email.getContent() + "\n");

							et_content.setText("\n\n------------------------------\n"
									+ sb.toString());
						} else {
							et_content.setText(mContent);
						}

					}

					// Importance is mapped from its name: 高 gives 1, 低 gives -1, anything else 0.
					String imp = email.getImportanceName();

					if (imp.equals("高")) {
						mImportance = 1;
						rg.check(R.id.text1);
					} else if (imp.equals("低")) {
						mImportance = -1;
						rg.check(R.id.text3);
					} else {
						mImportance = 0;
						rg.check(R.id.text2);
					}
					// The original mail's attachment id is passed to the task; new attachments and
					// the mailbox buttons are hidden in this mode.
					AccessoryID = email.getAccessoriesID();
					bt_photo.setVisibility(View.GONE);
					av_checkwork.setAddBtnVisible(false);
					bt_draftbox.setVisibility(View.GONE);
					bt_outbox.setVisibility(View.GONE);
					bt_list.setVisibility(View.GONE);

					// Set for forwarding first and replaced with the reply title below when sign
					// is 1.
					title.setText("转发邮件");
					// When Config.ApiVersion is at least 41002, the original attachments are
					// copied into the list and adding is re-enabled, so they are sent again with
					// any new ones.
					if (Config.ApiVersion >= 41002) {
						accessories.addAll(email.getAccessories());
						av_checkwork.setAddBtnVisible(true);
						try {
							av_checkwork.bind(accessories);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A reply addresses the original sender; the trailing semicolons keep the form
					// that RemoveRepeat expects when more recipients are merged later.
					if (sign == 1) {
						et_internal.setText(person + ";");
						ids = from + ";";
						et_external.setText(address);
						title.setText("回复邮件");
					}
				} else {
					et_content.setText(mContent);
					ids = from;
					CCids = email.getInnerCCAddress();// 抄送人
					et_internal.setText(email.getInnerNames());
					et_external.setText(address);
					AccessoryID = email.getAccessoriesID();
					bt_draftbox.setVisibility(View.GONE);
					bt_outbox.setVisibility(View.GONE);
					bt_list.setVisibility(View.GONE);

					bt_photo.setVisibility(View.GONE);
					av_checkwork.setAddBtnVisible(false);
				}

			}

		}

	}

	/**
	 * A forward (sign 0) is discarded without asking. Otherwise the right button saves the form as
	 * a draft for UserID, updating the opened draft by its _id or adding a new row, then sends an
	 * emaildraft broadcast. Only et_content is saved, not Htmlinfo.
	 */
	private void showdialog() {
		if (sign == 0) {
			finish();
		} else {
			CommonDialog dialog = new CommonDialog(
					SendEmailActivity.this,
					"是否将邮件内容保存到草稿箱",
					"取消",
					"确定") {

				@Override
				public void onBtnRightClick() {
					if (draftemail != null) {
						Email email = new Email();

						email.setInnerNames(et_internal.getText().toString());
						email.setInnerAddress(ids);
						email.setInnerCCNames(et_CCinternal.getText().toString());// 抄送人
						email.setInnerCCAddress(CCids);// 抄送人
						email.setOuterAddress(et_external.getText().toString());
						email.setImportanceName(importance);
						email.setSubject(et_title.getText().toString());
						email.setContent(et_content.getText().toString());
						email.setImportance(mImportance);
						EmailDb db = new EmailDb();
						db.modify(draftemail.get_id(), UserID, email, "draft");
						DatabaseManager dbm = DatabaseManager.getInstance();
						dbm.closeDatabase();
					} else {
						Email email = new Email();
						email.setInnerNames(et_internal.getText().toString());
						email.setInnerAddress(ids);
						email.setInnerCCNames(et_CCinternal.getText().toString());// 抄送人
						email.setInnerCCAddress(CCids);// 抄送人
						email.setOuterAddress(et_external.getText().toString());
						email.setImportanceName(importance);
						email.setImportance(mImportance);
						email.setSubject(et_title.getText().toString());
						email.setContent(et_content.getText().toString());
						EmailDb db = new EmailDb();
						db.add(email, UserID, "draft");

						DatabaseManager dbm = DatabaseManager.getInstance();
						dbm.closeDatabase();
					}
					Intent intent = new Intent();
					intent.setAction("emaildraft");
					SendEmailActivity.this.sendBroadcast(intent);
					dismiss();
					SendEmailActivity.this.finish();
				}

				@Override
				public void onBtnLeftClick() {
					dismiss();
					SendEmailActivity.this.finish();
				}
			};
			dialog.show();

		}
	}

	/**
	 * Every recipient picker first clears the static selectstr lists of the three selection
	 * screens so earlier picks are not carried in. The internal and external pickers both use
	 * request code 1, and onActivityResult tells them apart by result code; CC uses code 2.
	 */
	private void setlisteners() {

		bt_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmail();
			}
		});

		bt_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				av_checkwork.showdialogAddAcc(handler);
			}
		});

		bt_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(cxt, MyApplicationActivity.class);
				i.putExtra("EntityID", -5);
				i.putExtra("Title", "收件箱");
				startActivity(i);
			}
		});

		bt_external.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkerSelectActivity.selectstr.clear();
				SelectCustomerActivity.selectstr.clear();
				SelectBussinessUnitActivity.selectstr.clear();
				Intent intent = new Intent(cxt, SelectExternalRecipientActivity.class);
				intent.putExtra("param","邮件外部收件人");
				startActivityForResult(intent, 1);
			}
		});
		bt_internal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkerSelectActivity.selectstr.clear();
				SelectCustomerActivity.selectstr.clear();
				SelectBussinessUnitActivity.selectstr.clear();
				Intent i = new Intent();
				i.setClass(SendEmailActivity.this, WorkerSelectActivity.class);
				i.putExtra("param", "more");
				i.putExtra("title", "选择用户");
				startActivityForResult(i, 1);
			}
		});
		bt_CCinternal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkerSelectActivity.selectstr.clear();
				SelectCustomerActivity.selectstr.clear();
				SelectBussinessUnitActivity.selectstr.clear();
				Intent i = new Intent();
				i.setClass(SendEmailActivity.this, WorkerSelectActivity.class);
				i.putExtra("param", "more");
				i.putExtra("title", "选择用户");
				startActivityForResult(i, 2);
			}
		});

		bt_outbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(cxt, MyApplicationActivity.class);
				i.putExtra("EntityID", -4);
				i.putExtra("Title", "发件箱");
				startActivity(i);
			}
		});

		bt_draftbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, EmailDraftActivity.class);
				startActivity(intent);
			}
		});

	}

	private void savePhoto(int kid) {
		PhotoDb pDb = new PhotoDb(cxt);
		pDb.getTempFileNameByKid(7);
		pDb.close();
	}

	/**
	 * Checks run in this order: a recipient, a subject, a valid external address, no video still
	 * uploading; only then does the loading bar appear and the task start.
	 */
	private void sendEmail() {
		mInnerAddress = ids;

		int id = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
		String employeeID = String.valueOf(id);
		employeeID = "" + employeeID;
		Log.e("employeeID", "employeeID=" + employeeID);
		mOuterAddress = et_external.getText().toString();

		String address = "";
		if (!TextUtils.isEmpty(et_internal.getText().toString())) {
			address = mInnerAddress;
			mFlag = 2;
		}
		if (!TextUtils.isEmpty(mOuterAddress)) {
			address = mOuterAddress;
			mFlag = 1;
		}
		if (!TextUtils.isEmpty(mOuterAddress)
				&& !TextUtils.isEmpty(et_internal.getText().toString())) {
			mFlag = 3;
			address = mInnerAddress + "|" + mOuterAddress;
		}

		if (TextUtils.isEmpty(address)) {
			alert("请输入邮箱地址");
			et_internal.requestFocus();
			return;
		}

		mSubject = et_title.getText().toString();
		if (TextUtils.isEmpty(mSubject)) {
			alert("邮件主题不能为空");
			et_title.requestFocus();
			return;
		}

		// 存储信息
		if (IsHtml) {
			String content = et_content.getText().toString();
			if (!TextUtils.isEmpty(et_content.getText().toString())) {
				content = et_content.getText().toString().replaceAll("\n",
						"<br>");
				content = "<div> " + content + "</div>" + Htmlinfo;
			} else {
				content = Htmlinfo;
			}

			mContent = content;
		} else {
			mContent = et_content.getText().toString();
		}

		String Accessories = getAccessories();

		// 验证去邮箱地址
		if (!TextUtils.isEmpty(mOuterAddress)) {
			boolean isRight = validateEmail(mOuterAddress);
			if (!isRight) {
				alert("外部收件人地址不合法,请更正后继续!");
				et_external.requestFocus();
				return;
			}
		}

		// 检查视频是否仍在上传
		Boolean isUploading = checkVideoUploading(av_checkwork);
		// checkVideoUploading comes from BaseActivity; sending is refused while it returns true.
		if (isUploading) {
			alert("请等待文件上传完毕，再提交");
			return;
		}

		loading(cxt, "正在发送中...");

		// The listeners are attached before execute so neither outcome is missed.
		SendEmailAsycTask task = new SendEmailAsycTask(cxt, mFlag, address,
				mImportance, mSubject, mContent, AccessoryID, Accessories,
				CCids);
		task.OkListenerSource.addListener(okListener);
		task.FailedListenerSource.addListener(failedListener);
		task.execute();

	}

	/**
	 * The attachment list is turned into the string form that SendEmailAsycTask accepts by
	 * CommonHelper.createEmailAccessroies.
	 */
	private String getAccessories() {
		String Accessories = CommonHelper
				.createEmailAccessroies(accessories);
		return Accessories;
	}

	/**
	 * 验证电子邮件，多个地址以分号分隔
	 * 
	 * @param email
	 *            电子邮件
	 * @return boolean 是否合法标识
	 */
	private boolean validateEmail(String email) {

		String[] emailArray = email.split(";");
		boolean isok = true;

		for (String str : emailArray) {
			Pattern p = Pattern
					.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
			Matcher m = p.matcher(str);
			if (!m.matches()) {
				isok = false;
			}
		}
		return isok;
	}

	/**
	 * Builds an Email from the values sendEmail last stored, with send time as getNowDate()
	 * followed directly by getNowTime().
	 */
	private Email getEmail(int type) {
		Email e = new Email();
		e.setSubject(mSubject);
		e.setContent(mContent);
		e.setSendTime(getNowDate() + getNowTime());
		e.setImportance(mImportance);
		e.setType(type);
		e.setInnerAddress(mInnerAddress);
		e.setOuterAddress(mOuterAddress);
		e.setInnerNames(et_internal.getText().toString());
		e.setFlag(mFlag);
		return e;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back follows the same empty-form rule as the back button. The method returns true for
		// every key code, so no key is passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (et_external.getText().toString().equals("")
					&& et_internal.getText().toString().equals("")
					&& et_title.getText().toString().equals("")
					&& et_content.getText().toString().equals("")) {
				finish();
			} else {
				showdialog();
			}
		}
		return true;
	}

	/**
	 * 获取从Activity返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// This switch handles media results only when they succeed; the second switch below runs
		// for every result code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GETIMAGE_BYCAMERA://拍照
				Intent photoIntent = new Intent(cxt, ImageTuyaActivity.class);
				photoIntent.putExtra("path", theLarge);
				photoIntent.putExtra("position", 0);
				startActivityForResult(photoIntent, IMAGE_TUYA);
				break;

			case REQUEST_CODE_GETIMAGE_FILE://相册
				// Returning here also skips the second switch.
				if (data == null) {
					return;
				}
				String pathresult = null;
				try {
					pathresult = getUriString(this, data);
					if (pathresult == null || "".equals(pathresult)) {
						break;
					}

					// Video files are compressed before being added to the view; other files are
					// added directly.
					if (AccessoryUtils.isVideoFile(pathresult)) {
						AccessoryUtils.compressVideoByUrl(pathresult, av_checkwork);
					} else {
						av_checkwork.updateAccessoryView(pathresult);
					}

				} catch (Exception e) {
					Log.e("wj", e.toString());
					alert("读取文件失败");
				}
				break;

			case REQUEST_CODE_GETIMAGE_BYCROP://成功拍照
				Intent intent = new Intent(cxt, ImageTuyaActivity.class);
				intent.putExtra("path", getUriString(this, data));
				intent.putExtra("position", 0);
				startActivityForResult(intent, IMAGE_TUYA);
				break;

			case REQUEST_CODE_VIDEO_CAPTURE:
				if (data != null) {
					Uri uri = data.getParcelableExtra("return_video");
					// The break sits inside the null check, so a null data object reaches the end
					// of the switch without any action.
					AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);
					break;
				}
			}
		}

		switch (requestCode) {
		// Code 1 serves both pickers: result code 1 comes from the worker selection and merges ids
		// and names; any other code is treated as external addresses. A cancel with null data
		// changes nothing.
		case 1:
			if (resultCode == 1) {
				if (data != null) {
					String addids = data.getStringExtra("id");
					// Ids and names are merged by separate RemoveRepeat calls, each removing
					// duplicates on its own.
					ids = RemoveRepeat(ids, addids);

					String name = data.getStringExtra("name");
					String addname = RemoveRepeat(et_internal.getText()
							.toString(), name);
					et_internal.setText(addname);
					WorkerSelectActivity.selectstr.clear();
					SelectCustomerActivity.selectstr.clear();
					SelectBussinessUnitActivity.selectstr.clear();
				}
			} else {
				if (data != null) {
					String addids = data.getStringExtra("external");
					String addname = RemoveRepeat(et_external.getText()
							.toString(), addids);
					et_external.setText(addname);
					WorkerSelectActivity.selectstr.clear();
					SelectCustomerActivity.selectstr.clear();
					SelectBussinessUnitActivity.selectstr.clear();
				}

			}
			break;

		case 2:
			if (resultCode == 1) {
				if (data != null) {
					// CC selection replaces the previous ids and names instead of adding to them.
					CCids = data.getStringExtra("id");
					String name = data.getStringExtra("name");
					et_CCinternal.setText(name);

					WorkerSelectActivity.selectstr.clear();
					SelectCustomerActivity.selectstr.clear();
					SelectBussinessUnitActivity.selectstr.clear();
				}

			}

			break;

		case IMAGE_TUYA://图片涂鸦
			if (data == null) {
				return;
			}
			// Both the list of images already picked and the drawn image url are added when
			// present.
			ArrayList<String> paths = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");//已添加的图片
			if (paths != null && paths.size() > 0) {
				av_checkwork.updateAccessoryView(paths);
			}

			String url = data.getStringExtra("url");//涂鸦后生成的图片
			if (url != null && !url.equals("")) {
				av_checkwork.updateAccessoryView(url);
			}
			break;
		}
	}

	/**
	 * Adds each semicolon-separated entry of newid that is not already in aid, followed by ";".
	 * Example: aid "1;2;" and newid "2;3;" give "1;2;3;". An empty aid returns newid unchanged, an
	 * empty newid returns aid, and entries repeated inside newid are not compared with each other,
	 * so "3;3;" added to "1;" yields "1;3;3;".
	 */
	private String RemoveRepeat(String aid, String newid) {
		String newids = "";
		Boolean bo = true;
		if (TextUtils.isEmpty(aid)) {
			newids = newid;
		} else {
			if (TextUtils.isEmpty(newid)) {
				newids = aid;
			} else {
				String[] add = aid.split(";");
				String[] addid = newid.split(";");
				newids = aid;
				for (String str : addid) {
					bo = true;
					for (String ad : add) {
						if (ad.equals(str)) {
							bo = false;
						}
					}
					if (bo) {
						newids += str + ";";
					}
				}
			}

		}

		return newids;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (R.id.text1 == checkedId) {
			mImportance = 1;
			importance = "高";
		} else if (R.id.text2 == checkedId) {
			mImportance = 0;
			importance = "中";
		} else if (R.id.text3 == checkedId) {
			mImportance = -1;
			importance = "低";
		}
	}

}
