/*
 * Lets a user review one express parcel record and sign for it, then submits the signature and
 * attachments to the server. onCreate reads the ExpressInfo extra first, then builds the views,
 * listeners and field values from it, so the record must be present before initView and initData
 * run. The attachment view, the photo dialog and the result callbacks all share one Handler and
 * one accessories list, and that same list is submitted on save. Saving requires a signer name, no
 * upload still in progress and at least one new attachment that came back from the signature
 * screen. The screen finishes with result code 2 on success.
 */
package jeez.pms.mobilesys.expressdelivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.SubmitExpressSignInfoAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ExpressInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.TextBox;

public class ExpressDeliverySignActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton bt_back; // 返回按钮
    private TextView titlestring; // 标题
    private TextView tv_cehui; // 侧滑菜单标志
    private Button bt_tlist; // 侧滑菜单按钮
    private Button btn_photo; //拍照按钮
    private Button btn_save; //保存按钮
    private TextBox delivery_Com;//快递公司
    private TextBox delivery_num;//快递单号
    private TextBox receiver;//收件人
    private TextBox address;//地址
    private TextBox description;//描述
    private TextBox sign_person;//签收人
    private AccessoryView av_delivery;//附件控件
    private LinearLayout layoutll;//附件控件布局

    private Context mContext;
    private ExpressInfo expressInfo;

    /**
     * Attachment list owned by this screen; av_delivery is bound to this same instance, and
     * getParams_2 submits it, so items added here are what get saved.
     */
    private List<Accessory> accessories = new ArrayList<>();
    /**
     * File names, without their directory, of signature images returned by the signature screen;
     * check() matches new attachments against these.
     */
    private List<String> QMlist = new ArrayList<>();
    /**
     * Path for a camera capture, set from a THE_LARGE message and passed to the drawing screen
     * when the camera returns.
     */
    private String theLarge = "";

    /**
     * Handles messages from the attachment view and from the submit task's failure listener on the
     * UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // A failed submit arrives here with the error text as obj; the loading bar is
                // hidden before any alert is shown.
                case 2:
                    hideLoadingBar();
                    String text = (String) message.obj;
                    if (text != null) {
                        alert(text);
                    }
                    break;
                case 3:
                case 5: {
                    hideLoadingBar();
                    break;
                }
                // Stores the path of the photo about to be taken so the
                // REQUEST_CODE_GETIMAGE_BYCAMERA result can find it.
                case THE_LARGE:
                    theLarge = (String) message.obj;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
        CommonHelper.initSystemBar(this);
        setContentView(R.layout.activity_express_delivery_sign);
        mContext = this;
        // Must run before initView, which decides from expressInfo's sign time whether the record
        // can still be edited.
        getIntentData();
        initView();
        setListener();
        initData();
    }

    private void getIntentData() {
        expressInfo = (ExpressInfo) getIntent().getSerializableExtra("ExpressInfo");
    }

    private void initView() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("快递签收");
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setVisibility(View.GONE);
        bt_tlist = (Button) findViewById(R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);
        delivery_Com = $(TextBox.class, R.id.delivery_Com);
        delivery_num = $(TextBox.class, R.id.delivery_num);
        receiver = $(TextBox.class, R.id.receiver);
        address = $(TextBox.class, R.id.address);
        description = $(TextBox.class, R.id.description);
        sign_person = $(TextBox.class, R.id.sign_person);
        av_delivery = $(AccessoryView.class, R.id.av_delivery);
        // Gives the attachment view this activity and handler, so its dialogs and messages return
        // to onActivityResult and the handler above.
        av_delivery.bindActivityAndHandler(this, handler);
        // Binds the list while it is still empty; initData fills the same list later and binds it
        // again.
        try {
            av_delivery.bind(accessories);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        layoutll = $(LinearLayout.class, R.id.layoutll);
        btn_photo = $(Button.class, R.id.btn_photo);
        btn_save = $(Button.class, R.id.btn_save);

        // An empty sign time means the parcel is not signed yet, so the photo and save buttons and
        // the add button are shown; a signed or missing record is view-only.
        if (expressInfo != null && TextUtils.isEmpty(expressInfo.getSignTime())) {//未签收
            layoutll.setVisibility(View.VISIBLE);
            av_delivery.setAddBtnVisible(true);
        } else {
            layoutll.setVisibility(View.GONE);
            av_delivery.setAddBtnVisible(false);
        }
    }

    private void setListener() {
        btn_save.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
    }

    private void initData() {
        // The company name is skipped when it is empty or the literal text "null", so neither is
        // shown in the field.
        if (!TextUtils.isEmpty(expressInfo.getExpressRecordCompanyName()) && !expressInfo.getExpressRecordCompanyName().equals("null")) {
            delivery_Com.setText(expressInfo.getExpressRecordCompanyName());
        }
        delivery_num.setText(expressInfo.getExpressNo());
        receiver.setText(expressInfo.getReciever());
        address.setText(expressInfo.getAddress());
        description.setText(expressInfo.getRemark());
        // The signer defaults to the receiver's name, and the user can change it before saving.
        if (!TextUtils.isEmpty(expressInfo.getReciever())) {
            sign_person.setText(expressInfo.getReciever());
        }
        Accessories expressAccessory = expressInfo.getAccessories();
        if (expressAccessory != null) {
            List<Accessory> getAccessories = expressAccessory.getAccessoryList();
            // Existing attachments are copied into the shared list only when there is at least
            // one, then rebound so they appear.
            if (getAccessories != null && getAccessories.size() > 0) {
                accessories.addAll(getAccessories);
                try {
                    av_delivery.bind(accessories);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_photo:
                // Opens the add-attachment dialog; its picks come back through onActivityResult
                // and the handler.
                av_delivery.showdialogAddAcc(handler);
                break;
            case R.id.btn_save:
                if (check()) {
                    saveToServer();
                }
                break;
            case R.id.bt_back:
                this.finish();
                break;
        }

    }

    /**
     * 保存到服务器
     */
    private void saveToServer() {
        loading(mContext, "请稍候...");
        // Turns the updated record from getParams_2 into XML, which is the only payload the submit
        // task receives.
        String xmlFile = CommonHelper.createExpressSignInfoXml(getParams_2());
        SubmitExpressSignInfoAsync action = new SubmitExpressSignInfoAsync(mContext, xmlFile);
        // On success the screen closes with result code 2 so the caller can tell a signing was
        // saved.
        action.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventdata) {
                hideLoadingBar();
                setResult(2);
                finish();
            }
        });
        // Failure is routed through the handler as message 2, which hides the loading bar and
        // alerts the error text.
        action.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventdata) {
                Message failedmsg = handler.obtainMessage();
                failedmsg.what = 2;
                failedmsg.obj = eventdata;
                handler.sendMessage(failedmsg);
            }
        });
        action.execute();
    }

    /**
     * 获得保存参数
     *
     * @return ExpressInfo
     */
    private ExpressInfo getParams_2() {
        // Writes the signer and attachments into the ExpressInfo received in the intent itself
        // rather than a new object.
        expressInfo.setSignName(sign_person.getText().toString());
        // The new Accessories wrapper holds the screen's list, so every attachment added since
        // opening is included.
        Accessories accessories1 = new Accessories();
        accessories1.setAccessoryList(accessories);
        expressInfo.setAccessories(accessories1);
        return expressInfo;
    }

    /**
     * 检查输入信息
     *
     * @return boolean
     */
    private boolean check() {
        // Three gates run in order: signer name present, no upload in progress, then a signature
        // attachment present.
        if (TextUtils.isEmpty(sign_person.getText())) {
            alert("请录入签收人");
            return false;
        }
        if (checkVideoUploading(av_delivery)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        // Passes only if some new attachment's file path contains a recorded signature file name;
        // for example a signature returned as ".../a/sig1.png" records "sig1.png", and a new
        // attachment with path "/cache/sig1.png" passes. With no signatures recorded, the loops do
        // nothing and the user is asked to sign.
        for (int i = 0; i < QMlist.size(); i++) {
            for (int count = 0; count < accessories.size(); count++) {
                if (accessories.get(count).getIsNew() && !TextUtils.isEmpty(accessories.get(count).getFilePath()) && accessories.get(count).getFilePath().contains(QMlist.get(i))) {
                    return true;
                }
            }
        }
        alert("请签收人签名");
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and camera results are handled only when the result is RESULT_OK; the drawing and
        // signature results below are checked for any result code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_FILE:
                    if (data == null) {
                        return;
                    }
                    try {
                        // A chosen file is turned into a path; videos are compressed into the
                        // attachment view, other files are added as they are.
                        String address = getUriString(this, data);
                        if (address == null || address.equals("")) {
                        } else {
                            if (AccessoryUtils.isVideoFile(address)) {
                                AccessoryUtils.compressVideoByUrl(address, av_delivery);
                            } else {
                                av_delivery.updateAccessoryView(address);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("wj", ex.toString());
                        alert("读取文件失败");
                    }
                    break;
                //拍照
                case REQUEST_CODE_GETIMAGE_BYCAMERA: {
                    // A camera photo is opened in the drawing screen using the path stored from
                    // the THE_LARGE message, and its result returns as IMAGE_TUYA.
                    Intent intent = new Intent(mContext, ImageTuyaActivity.class);
                    intent.putExtra("path", theLarge);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                }
                //从相册选取
                case REQUEST_CODE_GETIMAGE_BYCROP: {
                    // An album pick goes to the same drawing screen, using the path resolved from
                    // the returned data.
                    Intent intent = new Intent(mContext, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(this, data));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                }
                //选择视频
                case REQUEST_CODE_VIDEO_CAPTURE: {
                    // A recorded video arrives as a Uri under "return_video" and goes to
                    // compression without being added directly.
                    if (data != null) {
                        Uri uri = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(uri, av_delivery, false);
                    }
                    break;
                }
            }
        }
        // The drawing screen can return several paths under "EXTRA_PICK_IMAGES" and one path under
        // "url"; each one present is added.
        if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                return;
            }
            ArrayList<String> list = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (list != null && list.size() > 0) {
                av_delivery.updateAccessoryView(list);
            }
            String address = data.getStringExtra("url");
            if (address != null && !address.equals("")) {
                av_delivery.updateAccessoryView(address);
            }
        } else if (requestCode == REQUEST_CODE_GETIMAGE_TUYA && resultCode == 1 && data != null) {//签名
            // Result code 1 from the signature request carries the signature image path under
            // "tuyaurl".
            String newPicUri = data.getStringExtra("tuyaurl");
            if (!TextUtils.isEmpty(newPicUri)) {
                av_delivery.updateAccessoryView(newPicUri);
                // Only the part after the last "/" is recorded; with no "/" in the path,
                // lastIndexOf gives -1, so the whole string is kept.
                QMlist.add(newPicUri.substring(newPicUri.lastIndexOf("/") + 1, newPicUri.length()));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
