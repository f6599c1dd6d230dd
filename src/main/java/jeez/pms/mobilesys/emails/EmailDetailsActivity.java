/*
 * Shows one email passed in the launching intent, marks it read on the server and, when the email
 * is linked to a business bill, opens that bill. Online, DownloadEmailContent fetches the body,
 * readers, CC and attachments, and its listeners post to the main-thread handler. Handler case 1
 * runs parsexmltolist, which caches the body in EmailDb, renders it as plain text or sanitized
 * HTML and, when canLink is 1, loads the linked work item through getWorkData. In offline mode
 * (isUnderLine) the body comes from the email extra or the EmailDb cache instead. Attachments open
 * from a local cache folder or are downloaded first by DownloadAsync, which reads fields set by
 * the attachment click.
 */
package jeez.pms.mobilesys.emails;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.DownloadEmailContent;
import jeez.pms.asynctask.GetWorkDataForMailLinkAsync;
import jeez.pms.asynctask.UpdateReadStateOfMessageAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Email;
import jeez.pms.bean.EmailDetails;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmailDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.CheckWorkActivity;
import jeez.pms.mobilesys.ComplainActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.MeetingRoomActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.VehicleRequestActivity;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.bookborrow.BookBorrowActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.decorate.AcceptanceInfoActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspecproblem.InspectionProblem;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseReturnActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.AddPlanCompletionActivity;
import jeez.pms.mobilesys.publicity.PublicityInfoActivity;
import jeez.pms.mobilesys.qualification.QualificationInfoActivity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.torch.TorchInfoActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;
import jeez.pms.view.AccessoryView;

import jp.wasabeef.richeditor.RichEditor;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class EmailDetailsActivity extends BaseActivity {

   /**
    * Intent extra keys that turnToNewBill adds to the bill intent only when the email is a
    * timed-out supervision item.
    */
   public static final String EXTRA_KEY_SUPERVISION_TODO = "supervisionTodo";
   public static final String EXTRA_KEY_IS_TIMEOUT = "IsTimeout";

   private ImageButton bt_back;
   private TextView tv_oaImportance, tv_announceemployee, tv_announcetime, tvEmailEmployee,
         tv_announcecontent, tv_readers, title, tv_subject, tv_receiver;
   private ImageView imageView;
   private Button btn_reply, btn_repeat;
   private AccessoryView av_checkwork;
   private LinearLayout ll_OaAnnounceType, ll_layoutll;
   private String info = null;
   /**
    * Copied from the email in fillData; MessageID keys the EmailDb cache, both read-state calls
    * and the linked work item lookup.
    */
   private int MessageID, AccessoryID;
   private Email email;
   private Context cxt;
   /**
    * Set to true before reply or forward; the reply path also writes it to EmailDb.
    */
   private boolean isRead = false;
   private TextView tv_receiverCC, tv_show;
   private LinearLayout ll_sender, ll_time, ll_important, ll_receiver, ll_receiverCC;
   /**
    * Stays -1 until parsexmltolist reads IsSuspend from the server; it is passed as "Suspended"
    * only to the complaint bill (case 510).
    */
   private int mIsSuspend = -1;
   /**
    * One list instance: initView binds it while it is still empty, and parsexmltolist refills it
    * in place before rebinding; forwarding attaches it to the email.
    */
   private List<Accessory> accessories = new ArrayList<Accessory>();
   private RichEditor editor;// 富文本框
   /**
    * Set by the attachment click and read by DownloadAsync in the background, together with
    * fileName and fileType below, so these fields describe the most recently clicked attachment.
    */
   private int accessoryId;
   private LinearLayout llReplyAndRelay;
   private LinearLayout llSupervision;
   private Button btnSupervision;

   // 待办
   private WorkItemInfo<Undeal> workItemInfo;
   /**
    * 1 when the server says the body links to a bill; it makes the body clickable and triggers
    * getWorkData.
    */
   private int canLink;
   private int isTimeout;
   /**
    * Set only by handleSupervisionTodo; it decides whether turnToNewBill adds the supervision
    * extras and uses request code 10001.
    */
   private boolean isSupervision;

   private String fileName, fileType;

   /**
    * 附件点击：本地已有则直接打开，否则下载
    */
   private View.OnClickListener downloadClick = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
         // The clicked attachment view carries its Accessory as its tag; a view without one would
         // fail on the next call.
         Accessory accessory = (Accessory) v.getTag();
         fileType = accessory.getFileType().toLowerCase();
         accessoryId = accessory.getAccessoriesID();
         fileName = accessory.getFileName();
         // Keeps only the name after the last slash or backslash, so "docs\\a.pdf" and
         // "docs/a.pdf" both become "a.pdf"; with no separator the index is -1 and the name is
         // kept whole.
         int separatorIndex = Math.max(fileName.lastIndexOf("\\"), fileName.lastIndexOf("/"));
         if (separatorIndex > -1) {
            fileName = fileName.substring(separatorIndex + 1);
         }
         // A name without a dot gets the lower-cased file type appended exactly as the server gave
         // it.
         if (fileName.indexOf(".") == -1) {
            fileName = fileName + fileType;
         }
         // The accessory id prefix keeps two attachments with the same name apart in the cache,
         // e.g. id 57 and "a.pdf" give "57_a.pdf".
         fileName = accessoryId + "_" + fileName;
         String filePath = "/sdcard/Jeez-cache/" + fileName;
         // A file already in the cache folder opens at once; otherwise DownloadAsync fetches it
         // and uses the fileName and fileType set above.
         if (new File(filePath).exists()) {
            CommonHelper.openDownload("/sdcard/Jeez-cache/" + fileName, cxt, fileType);
         } else {
            new DownloadAsync().execute();
         }
      }
   };

   /**
    * Sets up the window and then fills the screen from the email extra.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      // Must come before setContentView, because Android refuses window features once content has
      // been added.
      super.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

      setContentView(R.layout.activity_announcedetails);
      CommonHelper.initSystemBar(this);
      title = (TextView) findViewById(R.id.titlestring);
      title.setText("详情");
      // isUnderLine picks offline mode: true shows the cached body, false fetches it from the
      // server.
      isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");

      cxt = this;
      // initView must run first because fillData writes into the views it looks up.
      initView();
      fillData();
      setlisteners();

   }

   /**
    * Wires reply, forward and back; reply and forward both pass the current email object to
    * SendEmailActivity.
    */
   private void setlisteners() {

      btn_reply.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            Intent intent = new Intent(EmailDetailsActivity.this, SendEmailActivity.class);
            String subjectString = email.getSubject();
            // Avoids doubling the prefix: "会议" becomes "回复:会议", while a subject that already
            // contains "回复" is kept. The change is made on the shared email object itself.
            if (subjectString.indexOf("回复") != -1) {
               email.setSubject(subjectString);
            } else {

               email.setSubject("回复:" + subjectString);
            }

            intent.putExtra("email", email);
            // sign tells SendEmailActivity the mode: 1 for reply here, 0 for forward below.
            intent.putExtra("sign", 1);
            isRead = true;
            // The database is closed after each EmailDb use, a pattern repeated throughout this
            // class.
            new EmailDb().updateisread(email.get_id(), isRead);
            DatabaseManager.getInstance().closeDatabase();
            startActivity(intent);

         }
      });

      btn_repeat.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View arg0) {
            // The current attachment list is sent with a forward only on servers whose ApiVersion
            // is at least 41002.
            if (Config.ApiVersion >= 41002) {
               email.setAccessories(accessories);
            }
            Intent intent = new Intent(EmailDetailsActivity.this, SendEmailActivity.class);
            intent.putExtra("email", email);
            intent.putExtra("sign", 0);
            isRead = true;
            startActivity(intent);
            // Unlike reply, forwarding closes this screen.
            finish();
         }
      });

      bt_back.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            Intent intent = new Intent();
            // Result code 1, the same code that onBackPressed returns.
            setResult(1, intent);
            finish();

         }
      });

   }

   /**
    * Requires the "email" extra; without it the next line throws.
    */
   private void fillData() {
      Intent intent = getIntent();
      email = (Email) intent.getSerializableExtra("email");
      AccessoryID = email.getAccessoriesID();
      MessageID = email.getMessageID();
      tvEmailEmployee.setText("发件人:");
      // The internal sender name wins over the external sender; when both are null the field keeps
      // its layout text.
      if (email.getSenderName() != null) {
         tv_announceemployee.setText(email.getSenderName());
      } else if (email.getOuterSender() != null) {
         tv_announceemployee.setText(email.getOuterSender());
      }
      // Defaults the receiver to the current user; the sent-folder branch below replaces it.
      tv_receiver.setText(SelfInfo.Name);

      String intentResultFile = intent.getStringExtra("box");

      // Box "1" means the email was opened from the sent folder. The sender shows as self, the
      // receivers become the internal list plus ";" plus the external list (empty internal and
      // outer "x" gives ";x"), and reply is hidden.
      if (!TextUtils.isEmpty(intentResultFile) && intentResultFile.equals("1")) {// 从邮件列表-已发送传的状态
         tvEmailEmployee.setText("发件人:");
         tv_announceemployee.setText("我自己");
         String email_userString = email.getInnerReceiver(); // 内部收件人
         String email_outString = email.getOutReceiver();// 外部收件人
         if (TextUtils.isEmpty(email_userString)) {
            email_userString = "";
         }
         if (!TextUtils.isEmpty(email_outString)) {
            email_userString += ";" + email_outString;
         }
         tv_receiver.setText(email_userString);
         btn_reply.setVisibility(View.GONE);
      }
      // Only "高" and "低" change the icon; any other importance keeps the layout's default image.
      if ("高".equals(email.getImportanceName())) {
         imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.himportance));
      } else if ("低".equals(email.getImportanceName())) {
         imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.limportance));
      }

      String subject = email.getSubject();
      tv_subject.setText(subject);
      String sendTime = email.getSendTime();
      tv_announcetime.setText(sendTime);
      tv_oaImportance.setText(email.getImportanceName());
      String content = email.getContent();
      // Online mode shows any non-HTML body at once and then always fetches from the server;
      // bodies starting with "<html>" are left for parsexmltolist to render in the editor.
      if (!isUnderLine) {
         boolean hasContent = false;
         if (!TextUtils.isEmpty(content)) {
            hasContent = true;
            if (!content.startsWith("<html>")) {
               tv_announcecontent.setText(content);
            }
         }
         getEmailContent(hasContent);
      } else {
         // Offline mode uses the body carried in the extra when present, and otherwise reads the
         // body cached in EmailDb.
         if (!TextUtils.isEmpty(content)) {
            if (!content.startsWith("<html>")) {
               tv_announcecontent.setText(content);
            }
            tv_readers.setText(email.getReader());
         } else {
            getLocalData();
         }
      }
      // The server read state is updated in both modes.
      new SetEmailReadAsync().execute();
   }

   private void getEmailContent(boolean hasContent) {
      // The loading bar shown here is hidden by handler case 0, by parsexmltolist when there is no
      // link, or by handler case 2 after the work item loads.
      loading(cxt, "数据加载中...");
      DownloadEmailContent downloadEmailContent = new DownloadEmailContent(cxt, hasContent);
      downloadEmailContent.OkListenerSource.addListener(okListener);
      downloadEmailContent.FailedListenerSource.addListener(failedListener);
      downloadEmailContent.execute(email.getMessageID());
   }

   /**
    * 获取待办多单对象
    */
   private void getWorkData() {
      // Fetches the work item linked to this message; both listeners post to the handler so
      // workItemInfo is set on the main thread, and a null success result posts nothing.
      GetWorkDataForMailLinkAsync getWorkDataForMailLinkAsync = new GetWorkDataForMailLinkAsync(cxt,
            MessageID);
      getWorkDataForMailLinkAsync.OklistenerSource.addListener(new MyEventListener() {
         @Override
         public void doEvent(Object source, Object arg) {
            if (arg != null) {
               Message msg = handler.obtainMessage();
               msg.obj = arg;
               msg.what = 2;
               handler.sendMessage(msg);
            }
         }
      });
      getWorkDataForMailLinkAsync.failListenerSource.addListener(new MyEventListener() {
         @Override
         public void doEvent(Object source, Object arg) {
            Message msg = handler.obtainMessage();
            msg.obj = arg;
            msg.what = 0;
            handler.sendMessage(msg);
         }
      });
      getWorkDataForMailLinkAsync.execute();
   }

   /**
    * Only a successful result posts case 1, with the response tag as the XML that parsexmltolist
    * parses.
    */
   private MyEventListener okListener = new MyEventListener() {

      @Override
      public void doEvent(Object source, Object arg) {

         ResponseResult result = (ResponseResult) arg;
         Message msg = handler.obtainMessage();
         if (result.isSuccess()) {
            msg.what = 1;
            msg.obj = result.getTag();
            handler.sendMessage(msg);
         }
      }
   };

   /**
    * Sends the failure argument's text to handler case 0, which alerts the user and hides the
    * loading bar.
    */
   private MyEventListener failedListener = new MyEventListener() {

      @Override
      public void doEvent(Object source, Object arg) {
         Message msg = handler.obtainMessage();
         msg.what = 0;
         msg.obj = arg.toString();
         handler.sendMessage(msg);
      }
   };

   /**
    * Shows the body cached by an earlier online visit; an empty cache alerts the user to log in
    * online first.
    */
   private void getLocalData() {
      EmailDb emailDb = new EmailDb();
      String OFEmailBodyString = emailDb.getcontent(MessageID);
      DatabaseManager.getInstance().closeDatabase();
      tv_announcecontent.setText(OFEmailBodyString);
      if (TextUtils.isEmpty(OFEmailBodyString)) {
         alert("在线登陆后获取内容!");
      }

      initAccessores();

   }

   /**
    * Looks up the views and sets fixed visibility. The CC row is shown only when ApiVersion is at
    * least 40902.
    */
   private void initView() {
      llReplyAndRelay = (LinearLayout) findViewById(R.id.llReplyAndRelay);
      llSupervision = (LinearLayout) findViewById(R.id.llSupervision);
      // Bound while the list is still empty so the view is ready; later binds show the server's
      // attachments.
      av_checkwork = $(AccessoryView.class, R.id.av_announce);
      av_checkwork.setAddBtnVisible(false);
      av_checkwork.bindActivityAndHandler(this, handler);
      try {
         av_checkwork.bind(accessories);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // 富文本框
      editor = (RichEditor) findViewById(R.id.editor);
      // The editor only displays HTML bodies: input is disabled and the change listener does
      // nothing.
      editor.setEditorHeight(200);
      editor.setEditorFontSize(16);
      editor.setEditorFontColor(R.color.color666);
      editor.setPadding(10, 10, 10, 10);
      editor.setPlaceholder("Insert text here...");
      editor.setInputEnabled(false);
      editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
         @Override
         public void onTextChange(String text) {

         }
      });

      tv_announceemployee = (TextView) findViewById(R.id.tv_announceemployee);
      tv_announcetime = (TextView) findViewById(R.id.tv_announcetime);
      tv_oaImportance = (TextView) findViewById(R.id.tv_oaImportance);
      tvEmailEmployee = (TextView) findViewById(R.id.tvEmailEmployee);
      tv_announcecontent = (TextView) findViewById(R.id.tv_announcecontent);
      imageView = (ImageView) findViewById(R.id.imageview);
      ll_OaAnnounceType = (LinearLayout) findViewById(R.id.ll_OaAnnounceType);
      ll_OaAnnounceType.setVisibility(View.GONE);
      btn_reply = (Button) findViewById(R.id.btn_reply);
      btn_repeat = (Button) findViewById(R.id.btn_repeat);
      ll_layoutll = (LinearLayout) findViewById(R.id.layoutll);
      ll_layoutll.setVisibility(View.VISIBLE);
      findViewById(R.id.ll_readers).setVisibility(View.VISIBLE);
      tv_readers = $(TextView.class, R.id.tv_readers);
      bt_back = (ImageButton) findViewById(R.id.bt_back);
      bt_back.setImageResource(R.drawable.imageback);
      bt_back.setBackgroundResource(R.drawable.btn_back_bg);

      tv_subject = (TextView) findViewById(R.id.subject);
      ll_sender = (LinearLayout) findViewById(R.id.ll_sender);
      ll_time = (LinearLayout) findViewById(R.id.ll_time);
      ll_receiver = (LinearLayout) findViewById(R.id.ll_receiver);
      ll_receiverCC = (LinearLayout) findViewById(R.id.ll_receiverCC);
      if (Config.ApiVersion >= 40902) {
         ll_receiverCC.setVisibility(View.VISIBLE);
      }

      tv_receiver = (TextView) findViewById(R.id.tv_receiver);
      tv_receiverCC = (TextView) findViewById(R.id.tv_receiverCC);

      ll_important = (LinearLayout) findViewById(R.id.ll_important);
      tv_subject.setVisibility(View.VISIBLE);
      ll_receiver.setVisibility(View.VISIBLE);
      tv_show = (TextView) findViewById(R.id.tv_show);
      tv_show.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {

            // The label text is the only toggle state, so the layout must start tv_show with one
            // of these two labels. The CC row is not toggled.
            if (tv_show.getText().toString().equals("隐藏详情")) {
               ll_sender.setVisibility(View.GONE);
               ll_receiver.setVisibility(View.GONE);
               ll_time.setVisibility(View.GONE);
               ll_important.setVisibility(View.GONE);
               tv_show.setText("显示详情");
            } else if (tv_show.getText().toString().equals("显示详情")) {

               ll_sender.setVisibility(View.VISIBLE);
               ll_receiver.setVisibility(View.VISIBLE);
               ll_time.setVisibility(View.VISIBLE);
               ll_important.setVisibility(View.VISIBLE);
               tv_show.setText("隐藏详情");
            }
         }
      });

      tv_announcecontent.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // A body tap opens the bill only after the server marked it linkable and handler case
            // 2 has stored the work item.
            if (canLink == 1 && workItemInfo != null) {
               turnToNewBill();
            }
         }
      });
   }

   /**
    * 跳转到相应的单据页面
    */
   private void turnToNewBill() {
      // Two ids are used here: entityID from the work item picks Type (-2 gives 1, -3 gives 2,
      // anything else gives 3), while entityId parsed from ExtendData picks the bill screen.
      int entityID = workItemInfo.getEntityID();
      int isCommunicate = workItemInfo.getIsCommunicate();
      int readOnly = workItemInfo.getReadOnly();
      int isQD = workItemInfo.getIsQD();
      int suspended = workItemInfo.getSuspended();
      // YanShou is 1 when the work item subject contains "验收", and is passed only to the dispatch
      // bill.
      int yanShou = workItemInfo.getSubject().contains("验收") ? 1 : 0;
      String uiMainID = workItemInfo.getUiMainID();

      Undeal entity = workItemInfo.getEntity();
      // ExtendData is expected as "entityId,kId", e.g. "506,123" gives entityId 506 and kId 123;
      // with empty ExtendData nothing opens.
      String extendData = entity != null ? entity.getExtendData() : "";
      if (!TextUtils.isEmpty(extendData)) {
         String[] split = extendData.split(",");
         int entityId = Integer.parseInt(split[0]);
         int kId = Integer.parseInt(split[1]);
         int msgID = entity.getMsgID();
         String sourceID = entity.getSourceID();
         Intent intent = new Intent();
         intent.putExtra("MsgID", msgID);
         intent.putExtra("KID", kId);
         intent.putExtra("SourceID", sourceID);
         if (entityID == -2) {
            intent.putExtra("Type", 1);
         } else if (entityID == -3) {
            intent.putExtra("Type", 2);
         } else {
            intent.putExtra("Type", 3);
         }
         intent.putExtra("IsCommunicate", isCommunicate);
         intent.putExtra("ReadOnly", readOnly);
         intent.putExtra("undeal_isQD", isQD);
         // Each known entityId sets its screen. Version-gated cases and unknown ids fall through
         // to gotoDefaultBill and return before the shared start below.
         switch (entityId) {
         case 462:
            // Entity 462 gets the acceptance screen only when uiMainID is "208"; otherwise it
            // opens in the flow screen.
            if (!TextUtils.isEmpty(uiMainID) && uiMainID.equals("208")) {
               intent.setClass(cxt, AcceptanceInfoActivity.class);
               intent.putExtra("EntityID", 462);
            } else {
               gotoDefaultBill(msgID, entityId, kId, sourceID, isCommunicate, readOnly, entityID);
               return;
            }
            break;
         case 506:// 派工单信息
            intent.putExtra("Suspended", suspended);
            intent.putExtra("YanShou", yanShou);
            intent.putExtra("EXTRA_UI_MAIN_ID", uiMainID);
            intent.setClass(cxt, DispatchInfoActivity.class);
            break;
         case 510: // 故障投诉
            intent.putExtra("Suspended", mIsSuspend);
            intent.setClass(cxt, ComplainActivity.class);
            break;
         case 648:// 领料单
            intent.setClass(cxt, NewMaterialBillActivity.class);
            break;
         case 849:// 用车申请
            intent.setClass(cxt, VehicleRequestActivity.class);
            break;
         case 874:// 会议预订
            intent.setClass(cxt, MeetingRoomActivity.class);
            break;
         case 875:// 图书借阅单
            intent.setClass(cxt, BookBorrowActivity.class);
            break;
         case 2270077:// 工作考核信息
            intent.setClass(cxt, CheckWorkActivity.class);
            break;
         case 2270362:// 维护单号
            intent.setClass(cxt, BusinessManageActivity.class);
            break;
         case 2270392:// 设备维修报告
            intent.setClass(cxt, DeviceMaintainActivity.class);
            break;
         case 2270395:// 设备信息
            intent.setClass(cxt, DeviceActivity.class);
            break;
         case 2270774:// 休假申请
            // The vacation screen needs ApiVersion 41002 or higher; older servers get the flow
            // screen.
            if (Config.ApiVersion >= 41002) {
               intent.setClass(cxt, VacationApplyActivity.class);
            } else {
               gotoDefaultBill(msgID, entityId, kId, sourceID, isCommunicate, readOnly, entityID);
               return;
            }
            break;
         case 2270783:// 加班申请
            intent.setClass(cxt, OvertimeApplyActivity.class);
            break;
         case 2270785:// 调休单
            intent.setClass(cxt, NewTiaoxiuActivity.class);
            break;
         case 2270950:// 工作日志
            intent.setClass(cxt, WorkLogActivity.class);
            break;
         case 2271138:// 出差申请
            intent.setClass(cxt, NewTravelApplyActivity.class);
            break;
         case 2271156:// 发文申请
            intent.setClass(cxt, NewAffixActivity.class);
            break;
         case 2271904:// 文件传递
            intent.setClass(cxt, FileTransActivity.class);
            break;
         case 2271944:// 遗留项目
            Log.i("MyWorkActivity", "LegacyProject");
            intent.setClass(cxt, LegacyProjectActivity.class);
            break;
         case 2271976:// 出勤单
            intent.setClass(cxt, CheckExamineActivity.class);
            break;
         case 2272249:// 日志附件信息
            intent.setClass(cxt, SendJournalActivity.class);
            break;
         case 2272284:// 证件借阅
            intent.setClass(cxt, LicenseBorrowActivity.class);
            break;
         case 2272285:// 证件借阅归还
            intent.setClass(cxt, LicenseReturnActivity.class);
            break;
         case 2272484: // 调班单
            intent.setClass(cxt, NewTiaoBanActivity.class);
            break;
         case 2273018:// 承保点检查安排单
            intent.setClass(cxt, UndertakeCheckActivity.class);
            break;
         case 2273125:// 房屋装饰材料进场检查表
            intent.setClass(cxt, DecorateInspectActivity.class);
            break;
         case 2274370:// 新增未完成计划原因
            intent.setClass(cxt, AddPlanCompletionActivity.class);
            break;
         case 2275687:// 荣誉头衔
            intent.setClass(cxt, QualificationInfoActivity.class);
            intent.putExtra("ApplyType", 1);
            intent.putExtra("EntityID", 2275687);
            break;
         case 2275689:// 证书扫描
            intent.setClass(cxt, QualificationInfoActivity.class);
            intent.putExtra("ApplyType", 2);
            intent.putExtra("EntityID", 2275689);
            break;
         case 2275690:// 荣誉宣传推广流程
            intent.setClass(cxt, PublicityInfoActivity.class);
            intent.putExtra("EntityID", 2275690);
            break;
         case 2275700: // 火炬计划流程申请
            intent.setClass(cxt, TorchInfoActivity.class);
            intent.putExtra("EntityID", 2275700);
            break;
         case 2276383:// 巡检问题
            // The inspection problem screen needs ApiVersion 41111 or higher; older servers get
            // the flow screen.
            if (Config.ApiVersion >= 41111) {
               intent.setClass(cxt, InspectionProblem.class);
            }else {
               gotoDefaultBill(msgID, entityId, kId, sourceID, isCommunicate, readOnly, entityID);
               return;
            }
            break;
         default:
            gotoDefaultBill(msgID, entityId, kId, sourceID, isCommunicate, readOnly, entityID);
            return;
         }

         //单据跳转的时候，判断是否是督办事件以来跳转
         if (CommonUtils.AppOverTimeToInform == 0 && isSupervision) {
            intent.putExtra(EXTRA_KEY_SUPERVISION_TODO, true);
            intent.putExtra(EXTRA_KEY_IS_TIMEOUT, isTimeout);
            startActivityForResult(intent, 10001);
         } else {
            startActivityForResult(intent, 1);
         }
      }

   }

   /**
    * Fallback that opens any bill in FlowInfoActivity. It uses lower-case keys ("msgId",
    * "entityId", "type") and always request code 1.
    */
   private void gotoDefaultBill(int msgID, int entityId, int kId, String sourceID,
         int isCommunicate, int readOnly, int entityID) {
      // 在流程界面直接打开
      Intent intent = new Intent(cxt, FlowInfoActivity.class);
      intent.putExtra("msgId", msgID);
      intent.putExtra("entityId", entityId);
      intent.putExtra("KID", kId);
      intent.putExtra("SourceID", sourceID);

      if (entityID == -2) {
         intent.putExtra("type", 1);
      } else if (entityID == -3) {
         intent.putExtra("type", 2);
      } else {
         intent.putExtra("type", 3);
      }
      intent.putExtra("IsCommunicate", isCommunicate);
      intent.putExtra("ReadOnly", readOnly);
      intent.putExtra("flag", 0);
      startActivityForResult(intent, 1);
   }

   /**
    * Recounts unread emails in EmailDb and stores the count in the app config.
    */
   protected void updateConfigEmailCount() {
      EmailDb emailDb = new EmailDb();
      int countInt = emailDb.getUnRead();
      DatabaseManager.getInstance().closeDatabase();
      Config config = new Config();
      config.setEmailCount(countInt);
      CommonHelper.updateConfig(cxt, config);
   }

   /**
    * Parses the server's email details XML, caches them, and updates the body, readers, CC, link
    * state, attachments and supervision mode.
    */
   protected void parsexmltolist(Object result) {

      String xml = result.toString();

      if (!TextUtils.isEmpty(xml)) {
         try {
            EmailDetails deserialize = XmlHelper.deEmailDetailsSerialize(xml);
            if (deserialize != null) {
               String OFEmailBody = deserialize.getContent();
               String reader = deserialize.getReader();
               String internalCC = deserialize.getInternalCC();
               canLink = deserialize.getCanLink();// 是否可以跳转单据
               mIsSuspend = deserialize.getIsSuspend();

               // A body of "-1" is treated as empty, both in the cache and on screen.
               if (!TextUtils.isEmpty(OFEmailBody) && OFEmailBody.equals("-1")) {
                  OFEmailBody = "";
               }
               EmailDb db = new EmailDb();
               // Caches the body and readers so offline mode can show them later.
               db.updateemailcontent(MessageID, OFEmailBody, reader);
               DatabaseManager.getInstance().closeDatabase();
               email.setContent(OFEmailBody);
               // CC and receiver are copied onto the email only when ApiVersion is at least 41100.
               if (Config.ApiVersion >= 41100) {
                  email.setInnerCCReceiver(internalCC);
                  email.setReceiver(deserialize.getReceiver());
               }

               if (!TextUtils.isEmpty(OFEmailBody)) {
                  // A trimmed body that starts with "<" and ends with ">" is treated as HTML.
                  // "-nbsp;" is turned back into "&nbsp;", and the result is sanitized before the
                  // editor shows it in place of the TextView.
                  if (OFEmailBody.trim().startsWith("<") && OFEmailBody.trim().endsWith(">")) {
                     String replaceAll = OFEmailBody.replaceAll("-nbsp;", "&nbsp;");
                     tv_announcecontent.setVisibility(View.GONE);
                     editor.setVisibility(View.VISIBLE);
                     editor.resumeTimers();
                     email.setContent(replaceAll);
                     info = replaceAll;
                     editor.setHtml(sanitizeHtml(replaceAll));
                  } else {
                     String substring = OFEmailBody;
                     // Long plain text is cut: a 12000-character body shows its first 9999
                     // characters followed by "...".
                     if (OFEmailBody.length() > 10000) {
                        substring = OFEmailBody.substring(0, 9999) + "...";
                     }
                     tv_announcecontent.setText(substring);

                     tv_announcecontent.setVisibility(View.VISIBLE);
                  }
               }

               if (!TextUtils.isEmpty(reader)) {
                  tv_readers.setText(reader);
               }

               if (!TextUtils.isEmpty(internalCC)) {
                  tv_receiverCC.setText(internalCC);
               }
               //有关联单据时获取待办数据
               if (canLink == 1) {
                  tv_announcecontent.setTextColor(getResources().getColor(R.color.bluemenu));
                  getWorkData();
               }else{
                  hideLoadingBar();
               }

               // Attachments are replaced only when the response has a files section; an empty
               // section clears the list without rebinding the view.
               if (deserialize.getFiles() != null) {
                  List<Accessory> accessories2 = deserialize.getFiles().getAccessories();
                  accessories.clear();
                  if (accessories2 != null && accessories2.size() > 0) {
                     accessories.addAll(accessories2);
                  }
                  initAccessores();
               }

               isTimeout = deserialize.getIsTimeout();
               //超时的督办事务，隐藏回复和转发按钮
               if (CommonUtils.AppOverTimeToInform == 0 && deserialize.getIsTimeout() == 1) {
                  handleSupervisionTodo(true);
               }
            }
         } catch (Exception e) {
            // Any parse or database failure hides the loading bar so the screen is not left
            // blocked.
            hideLoadingBar();
            e.printStackTrace();
         }
      }

   }

   /**
    * 仅保留基本文本格式，去除链接与图片
    */
   static String sanitizeHtml(String html) {
      // Round-trips the HTML through Android spans, so only what Html.fromHtml keeps survives;
      // link and image spans are removed before it is serialized again.
      SpannableStringBuilder spanned = new SpannableStringBuilder(Html.fromHtml(html));
      for (URLSpan span : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
         spanned.removeSpan(span);
      }
      for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
         spanned.removeSpan(span);
      }
      return Html.toHtml(spanned);
   }

   /**
    * 督办事件的详细信息
    * @param isSup
    */
   private void handleSupervisionTodo(boolean isSup) {

      // Swaps the reply and forward bar for the supervision bar; the supervision button opens the
      // linked bill through turnToNewBill.
      isSupervision = isSup;
      llReplyAndRelay.setVisibility(isSup ? View.GONE : View.VISIBLE);
      llSupervision.setVisibility(isSup ? View.VISIBLE : View.GONE);
      if (isSup) {
         tv_receiver.setText(SelfInfo.Name);
         btnSupervision = (Button) findViewById(R.id.btnSupervision);
         btnSupervision.setOnClickListener(view -> turnToNewBill());
      }
   }

   /**
    * 初始化附件
    */
   private void initAccessores() {
      // Rebinds only a non-empty list, so an empty response leaves the view as it was.
      if (accessories != null && accessories.size() > 0) {
         try {
            av_checkwork.bind(accessories);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Returns result code 1, the same as the header back button.
    */
   @Override
   public void onBackPressed() {
      Intent intent = new Intent();
      setResult(1, intent);
      finish();
   }

   /**
    * Downloads the clicked attachment as base64 over SOAP and writes it through CommonHelper under
    * the prefixed fileName.
    */
   private class DownloadAsync extends AsyncTask<Void, Void, SoapObject> {

      String msg = "";

      @Override
      protected SoapObject doInBackground(Void... params) {
         // Calls DownLoadByEntryID with the database name, user id and the accessoryId set by the
         // click.
         SoapObject result = null;
         try {
            String functionName = "DownLoadByEntryID";
            HashMap<String, Object> props = new HashMap<String, Object>();
            props.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            props.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            props.put("AccessoryID", accessoryId);
            result = ServiceHelper.Invoke(functionName, props, cxt);
         } catch (Exception e) {
            msg = e.getMessage();
         }

         // A null result reports the exception text, or an empty message when none was caught,
         // from the background thread.
         if (result == null) {
            EmailDetailsActivity.this.sendErrorMsg(msg);
         }
         return result;
      }

      @Override
      protected void onPreExecute() {
         loading(cxt, "正在下载...");
      }

      @Override
      protected void onPostExecute(SoapObject result) {
         hideLoadingBar();
         if (result != null) {
            // The first property holds the file content as base64; an empty string does nothing.
            String string = result.getProperty(0).toString();
            if (!TextUtils.isEmpty(string)) {
               try {
                  CommonHelper.donwLoadByBase64(string, fileName, fileType, cxt);
               } catch (ActivityNotFoundException e) {
                  alert("对不起，你的手机不支持该文件格式或没有安装相应的阅读器");
               } catch (Exception e) {
                  alert("下载错误：" + e.getMessage());
               }
            }
         }
      }
   }

   /**
    * Marks MessageID as read on the server when the screen opens.
    */
   private class SetEmailReadAsync extends AsyncTask<String, Void, SoapObject> {

      private String msg;

      @Override
      protected void onPreExecute() {
      }

      @Override
      protected SoapObject doInBackground(String... params) {
         SoapObject result = null;
         try {
            String functionName = "UpdateReadStateOfMessage";
            HashMap<String, Object> props = new HashMap<String, Object>();
            props.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            props.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            props.put("MessageID", MessageID);
            result = ServiceHelper.Invoke(functionName, props, cxt);
         } catch (XmlPullParserException e) {
            hideLoadingBar();
            sendErrorMsg("无法登陆服务器，服务器异常");
         } catch (Exception e) {
            msg = e.getMessage();
         }
         if (result == null) {
            hideLoadingBar();
            sendErrorMsg(msg);
         }
         return result;
      }

      @Override
      protected void onPostExecute(SoapObject result) {
         if (result != null) {
            String string = result.getProperty(0).toString();
            if (!TextUtils.isEmpty(string)) {
               try {
                  // The response is parsed but its success flag does not change anything; only
                  // parse errors are printed.
                  XmlHelper.deResponseResultSerialize(string).isSuccess();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   /**
    * Created on the main thread, so every listener result handled here updates views safely. 1
    * means body XML, 0 means an error message, 2 means the linked work item.
    */
   private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
         case 1:
            // After parsing the body, UpdateReadStateOfMessageAsync marks the message read again,
            // separately from SetEmailReadAsync.
            parsexmltolist(msg.obj);
            UpdateReadStateOfMessageAsync updateReadStateOfMessageAsync = new UpdateReadStateOfMessageAsync(
                  cxt, email.getMessageID());
            updateReadStateOfMessageAsync.execute();
            break;
         case 0:
            if (msg.obj != null) {
               alert(msg.obj.toString(), true);
            }
            hideLoadingBar();
            break;
         case 2:
            if (msg.obj != null) {
               // Stores the work item that turnToNewBill needs; a null object leaves the previous
               // value.
               workItemInfo = (WorkItemInfo) msg.obj;

            }
            hideLoadingBar();
            break;
         default:
            break;
         }
      }

   };

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // A bill closed from request 1 with result 2 triggers a fresh fetch of the email. A
      // supervision bill (10001) that returns finishActivity true also closes this screen.
      if (requestCode == 1 && resultCode == 2) {
         // 重新获取数据
         getEmailContent(true);
      } else if (requestCode == 10001 && data != null) {
         boolean isFinishActivity = data.getBooleanExtra("finishActivity", false);
         if (isFinishActivity) {
            finish();
         }
      }
      super.onActivityResult(requestCode, resultCode, data);
   }
}
