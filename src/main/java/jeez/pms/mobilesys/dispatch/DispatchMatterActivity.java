/*
 * Collects the appointment time, the required-matter text and the attachments for one step of a
 * dispatch flow, reading and writing the shared DispatchHelper.dispatchEntity so values carry
 * between steps. onCreate sets up views, listeners and a broadcast receiver, then getdata fills
 * the form from that entity. The next button validates the input, writes it back and opens
 * DispatchActivity. Photos and videos return through onActivityResult, and camera shots pass
 * through ImageTuyaActivity before joining the attachment grid. A "DispatchSubmitComplete"
 * broadcast or destruction ends the screen, and the shared entity is cleared only when the screen
 * was opened with IsFromBill.
 */
package jeez.pms.mobilesys.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryGridView;
import jeez.pms.view.TextBox;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

public class DispatchMatterActivity extends BaseActivity {

    private EditText et_matter;
    private ImageButton bt_back;
    private Button bt_pre, bt_next,btn_dishistory,btnAdd;
    private TextBox tb_appointmenttime;
    private ImageView iv_appointmenttime;
    private BroadcastReceiver receiver;
    private Context cxt;
    private TextView titlestring;
    private AccessoryGridView agv_accessory;
    private TextView tvRightText;

    // 接收传递过来的参数 用于判断 是否从我的工单页进来的
    private boolean IsFromBill = false;
    /**
     * Attachment list bound to agv_accessory; getdata refills it from the entity, and the next
     * button hands it back to the entity.
     */
    private List<Accessory> accList = new ArrayList<>();
    /**
     * Path of the latest camera photo, set by the handler's THE_LARGE case and read when the
     * camera result arrives.
     */
    private String theLarge = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dispatch_matter);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(this);
        cxt = this;

        // Views must exist before setListener attaches click handlers and before getdata writes
        // stored values into them.
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            IsFromBill = intent.getBooleanExtra("IsFromBill", false);
        }
        setListener();
        // Registered here and unregistered in onDestroy, so the pair spans the activity's whole
        // lifetime.
        IntentFilter intentFilter = new IntentFilter("DispatchSubmitComplete");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, intentFilter);
        // 获取数据
        getdata();
    }



    /**
     * Overwrites each widget only when the entity holds a non-null value, so a fresh entity leaves
     * the layout defaults in place; with no entity nothing happens.
     */
    private void getdata() {
        if (DispatchHelper.dispatchEntity != null) {
            // 界面显示数据
            if (DispatchHelper.dispatchEntity.getAppointmenttime() != null) {
                tb_appointmenttime.getEditText().setText(DispatchHelper.dispatchEntity.getAppointmenttime());
            }
            if (DispatchHelper.dispatchEntity.get_DealCase() != null) {
                et_matter.setText(DispatchHelper.dispatchEntity.get_DealCase());
            }
            if (DispatchHelper.dispatchEntity.get_Image() != null) {
                // Clearing first keeps the stored images from being appended twice if the form is
                // reloaded; the grid is then rebound to show them.
                accList.clear();
              accList.addAll(DispatchHelper.dispatchEntity.get_Image());
                try {
                    agv_accessory.bind(accList, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void initViews() {
        titlestring = $(TextView.class, R.id.titlestring);
        titlestring.setText("派工事项");
        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageedit);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        tb_appointmenttime = $(TextBox.class, R.id.tb_appointmenttime);
        iv_appointmenttime = $(ImageView.class, R.id.iv_appointmenttime);
        et_matter = $(EditText.class, R.id.et_matter);
        agv_accessory = $(AccessoryGridView.class, R.id.agv_accessory);
        // Gives the grid this activity and the handler below, whose THE_LARGE case records the
        // path that the camera result later uses.
        agv_accessory.bindActivityAndHandler(this, handler);
        try
        {
            // Binds the still-empty list so the grid is usable right away; getdata rebinds it once
            // stored images are copied in.
            agv_accessory.bind(accList, true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        bt_pre = $(Button.class, R.id.bt_pre);
        bt_next = $(Button.class, R.id.bt_next);
        btn_dishistory = $(Button.class, R.id.bt_tlist);
        btn_dishistory.setVisibility(View.VISIBLE);
        btnAdd = $(Button.class, R.id.btnPhoto);
        tvRightText = $(Button.class, R.id.tvMoreFun);
        // From API version 41300 up, for example 41300 itself, the "更多功能" entry replaces the
        // history button; at 41299 only the history button shows.
        if (Config.ApiVersion>=41300){
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText("更多功能");
            btn_dishistory.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        btn_dishistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 申请/工单列表查看
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                // All three list launches in this class pass the same EntityID 506; only the title
                // and the screen data differ.
                intent.putExtra("EntityID", 506);
                if (Config.ApiVersion>=41300){
                    intent.putExtra("Title","我的工单");
                }else{
                    intent.putExtra("Title","申请列表");
                }

                startActivity(intent);
            }
        });
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTabMoreDialog();
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 显示确认对话框
                CommonUtils.showDialogToDispatchEdit(cxt);
            }
        });
        iv_appointmenttime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showdatedialogDM(tb_appointmenttime.getEditText(), cxt);
            }
        });
        // 上一步
        bt_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Previous step only finishes, so edits made here are not written to the entity.
                finish();
            }
        });
        // 下一步
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Input is trimmed before the empty check, so "   " is rejected the same as "". A
                // missing entity blocks the step and asks the user to go back.
                hideInputSoft(et_matter);
                if (DispatchHelper.dispatchEntity != null) {
                    if (TextUtils.isEmpty(et_matter.getText().toString().trim())) {
                        alert("请填写要求事项");
                        return;
                    }
                    // 将数据保存到entity中
                    DispatchHelper.dispatchEntity.setAppointmenttime(tb_appointmenttime.getText().toString());
                    DispatchHelper.dispatchEntity.set_DealCase(et_matter.getText().toString().trim());
                    /* 将 存放的图片地址添加进实体 */
                    DispatchHelper.dispatchEntity.set_Image(accList);
                    // 界面跳转
                    Intent intent = new Intent(DispatchMatterActivity.this, DispatchActivity.class);
                    startActivity(intent);
                } else {
                    alert("出错了,请返回上一步");
                }
            }
        });
    }

    /**
     * Hides the dialog, then opens the list by the chosen title: "所有工单" adds a new
     * DispatchScreenData as ScreenData, while "我的工单" sends no screen data.
     */
    private void showTabMoreDialog() {
        TabMoreDialog dialog = new TabMoreDialog.Builder(this)
                .addItem(new TabMoreItem("所有工单"))
                .addItem(new TabMoreItem("我的工单"))
                .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View view, int position, String title) {
                        dialog.hide();
                        switch (title) {
                            case "所有工单":
                                DispatchScreenData SD = new DispatchScreenData();
                                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                                intent.putExtra("EntityID", 506);
                                intent.putExtra("ScreenData", SD);
                                intent.putExtra("Title","所有工单");
                                startActivity(intent);
                                break;
                            case "我的工单":
                                Intent intentMy = new Intent(cxt, MyApplicationActivity.class);
                                intentMy.putExtra("EntityID", 506);
                                intentMy.putExtra("Title","我的工单");
                                startActivity(intentMy);
                                break;

                            default:
                                break;
                        }
                    }
                }).build();
        dialog.show();
    }

    /**
     * Only THE_LARGE carries data, a String path in msg.obj; what 1 and other codes do here is
     * nothing.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs in two stages. RESULT_OK results are handled per request code first. The edited-image
     * results are then checked regardless of that first stage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode)
            {
                case REQUEST_CODE_VIDEO_CAPTURE:
                    if (data != null) {
                        // The recorded video's Uri comes back under "return_video" and is
                        // compressed straight into the grid.
                        Uri uri = data.getParcelableExtra("return_video");

                        if (uri != null)
                        {
                            AccessoryUtils.compressVideoByUri(uri, agv_accessory, false);
                        }
                    }
                    break;
                case REQUEST_CODE_GETIMAGE_FILE: // 从相册中选择照片(视频)
                    // Returning here also skips super.onActivityResult.
                    if (data == null)
                        return;
                    try {
                        String fileUrl = getUriString(this, data);
                        // A gallery pick may be a video, which is compressed first, or another
                        // file added directly; any exception becomes a "读取文件失败" alert.
                        if (fileUrl != null && !fileUrl.equals("")) {
                            if(AccessoryUtils.isVideoFile(fileUrl))
                            {
                                AccessoryUtils.compressVideoByUrl(fileUrl, agv_accessory);
                            }else{
                                agv_accessory.updateAccessoryViewFile(fileUrl);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                        alert("读取文件失败");
                    }

                    break;

                case REQUEST_CODE_GETIMAGE_BYCAMERA:  // 相机拍照 回调的图片数据
                    // 跳转到涂鸦界面
                    Intent intent1 = new Intent(cxt, ImageTuyaActivity.class);
                    // Position 0 and the theLarge path go to the drawing screen. When
                    // CommonUtils.IsServiceDispatchingTheWatermark is set, a watermark flag and
                    // the current time are sent as "location".
                    intent1.putExtra("path", theLarge);
                    intent1.putExtra("position", 0);
                    if (CommonUtils.IsServiceDispatchingTheWatermark) {
                        intent1.putExtra("isWatermark", true);
                        intent1.putExtra("location", CommonHelper.getCurrentTime());
                    }
                    startActivityForResult(intent1, IMAGE_TUYA);
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP: // 相机界面 返回的数据
                    // 跳转到涂鸦界面
                    Intent intent2 = new Intent(cxt, ImageTuyaActivity.class);
                    // Unlike the camera case, the crop path is resolved from the returned intent
                    // rather than from theLarge.
                    intent2.putExtra("path", getUriString(this, data));
                    intent2.putExtra("position", 0);
                    if (CommonUtils.IsServiceDispatchingTheWatermark) {
                        intent2.putExtra("isWatermark", true);
                        intent2.putExtra("location", CommonHelper.getCurrentTime());
                    }
                    startActivityForResult(intent2, IMAGE_TUYA);
                    break;
            }
        }
        // Result code 1 on REQUEST_CODE_GETIMAGE_TUYA carries a single edited path under
        // "tuyaurl". Empty strings are ignored.
        if (resultCode == 1 && requestCode == REQUEST_CODE_GETIMAGE_TUYA) {
            // 涂鸦图片后返回的图片地址
            if(data!=null){
                String tuyaurl =data.getStringExtra("tuyaurl");
                if (!TextUtils.isEmpty(tuyaurl)){
                    agv_accessory.updateAccessoryView(tuyaurl);
                }
            }
        } else if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                // Returning here also skips super.onActivityResult.
                return;
            }
            //从相册选择 照片
            ArrayList<String> list = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (list != null && list.size()>0) {
                agv_accessory.updateAccessoryView(list);
            }
            //相机拍照通过涂鸦回来的地址
            String photourl = data.getStringExtra("url");
            if (photourl != null && !photourl.equals("")) {
                agv_accessory.updateAccessoryView(photourl);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // 如果是从我的工单进来的 则在页面摧毁时 将数据摧毁
        if (IsFromBill && DispatchHelper.dispatchEntity!=null) {
            DispatchHelper.dispatchEntity = null;
        }
        // Matches the registration in onCreate; the receiver is removed even when the broadcast
        // already finished the screen.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A completed submission closes this step. The entity is cleared by the same
            // IsFromBill rule used in onDestroy, which still runs after finish.
            if (intent != null && intent.getAction().equals("DispatchSubmitComplete")) {
                // 销毁当前页面
                if (IsFromBill && DispatchHelper.dispatchEntity!=null) {
                    DispatchHelper.dispatchEntity = null;
                }
                finish();
            }
        }

    }
}
