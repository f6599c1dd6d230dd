/*
 * Shows the photo attachments of one inspection item in an AccessoryView and, when type is 1, lets
 * the user add to them. The list, item position, attachment ID and watermark bill come from the
 * launching intent. If no list arrives but an AccessoriesID does, the list is fetched with
 * GetAccessoriesByIDAsync. Camera photos go through the handler, which keeps the file path, and
 * then onActivityResult, which opens an image-editing activity. The edited result is added to the
 * view. In edit mode, back and "完成" return accList and Position with result code 2.
 */
package jeez.pms.mobilesys.inspection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetAccessoriesByIDAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.view.AccessoryView;

/**
 * Describe: 巡检图片
 */
public class InspectionPictureActivity extends BaseActivity {

    private Context cxt;
    private ImageButton bt_back;
    private Button iv_photo;
    private LinearLayout ll_layoutll;
    private int UserID;
    /**
     * Created as an ArrayList and never replaced, so the casts to Serializable and ArrayList when
     * returning it hold.
     */
    private List<Accessory> accList = new ArrayList<>();
    private TextView textView;
    private TextView tv_edit;
    private AccessoryView av_insp_detail;
    /**
     * Echoed back unchanged in the result, so the caller can tell which item the pictures belong
     * to.
     */
    private int position;
    /**
     * 0 means there is no attachment record to fetch.
     */
    private int accessoriesID;
    /**
     * 1 is the editing mode: the "完成" button and the photo area are shown, and a result is
     * returned on leaving.
     */
    private int type;
    /**
     * When present and Config.ApiVersion is at least 41200, camera photos go to
     * ImageTuyaInspecActivity with this bill as the watermark.
     */
    private WaterInspecBill mWaterBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_picture);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            // May be null; then accList stays empty and fillData may fetch the list by ID.
            List<Accessory> lis = (List<Accessory>) intent.getSerializableExtra("accList");
            accessoriesID = intent.getIntExtra("AccessoriesID", 0);
            position = intent.getIntExtra("Position", 0);
            mWaterBill = (WaterInspecBill) intent.getSerializableExtra("WatermarkBill");
            accList.clear();
            if (lis != null) {
                accList.addAll(lis);
            }
        }
        initView();
        setListener();
        fillData();
    }

    private void initView() {
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("完成");
        if (type == 1) {
            tv_edit.setVisibility(View.VISIBLE);
        }
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        textView = (TextView) findViewById(R.id.titlestring);
        textView.setText("图片");
        iv_photo = (Button) findViewById(R.id.iv_photo);
        ll_layoutll = (LinearLayout) findViewById(R.id.layoutll);
        if (type == 1) {
            ll_layoutll.setVisibility(View.VISIBLE);
        } else {
            ll_layoutll.setVisibility(View.GONE);
        }
        av_insp_detail = (AccessoryView) findViewById(R.id.av_insp_detail);
        // Links the view to this activity and handler, whose THE_LARGE and 1 cases are handled
        // below.
        av_insp_detail.bindActivityAndHandler(this, handler);
        av_insp_detail.setCanAddVideo(false);
        try {
            av_insp_detail.bind(accList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode the activity closes without setting a result.
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("accList", (Serializable) accList);
                    intent.putExtra("Position", position);
                    // Result code 2 instead of RESULT_OK, so the caller has to check for 2.
                    setResult(2, intent);
                }
                finish();
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("accList", (Serializable) accList);
                intent.putExtra("Position", position);
                setResult(2, intent);
                finish();
            }
        });
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av_insp_detail.showdialogAddAcc(handler);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("accList", (ArrayList<Accessory>) accList);
            intent.putExtra("Position", position);
            setResult(2, intent);
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches only when accList is empty and accessoriesID is non-zero; otherwise it binds
     * accList, even an empty one. A successful fetch calls back in here with a non-empty list, so
     * it binds without fetching again.
     */
    private void fillData() {
        if (accList.isEmpty()) {
            if (accessoriesID != 0) {
                getAccessoriesByID(accessoriesID);
                return;
            }
        }
        try {
            av_insp_detail.bind(accList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAccessoriesByID(int accessoriesID) {
        loading(cxt, "请稍候...");
        GetAccessoriesByIDAsync mGetAccessoriesAsync = new GetAccessoriesByIDAsync(cxt, accessoriesID);
        mGetAccessoriesAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object oo, Object arg) {
                // The loading bar is hidden here on success and in handler case 1 on failure.
                InspectionPictureActivity.this.hideLoadingBar();
                if (arg != null) {
                    List<Accessory> lis = (List<Accessory>) arg;
                    accList.clear();
                    accList.addAll(lis);
                    // An empty fetch result leaves the view as it was.
                    if (!accList.isEmpty()) {
                        fillData();
                    }
                }
            }
        });
        mGetAccessoriesAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object oo, Object arg) {
                // The failure message goes to handler case 1, which alerts it and hides the
                // loading bar.
                Message msg = handler.obtainMessage();
                msg.obj = arg;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        mGetAccessoriesAsync.execute();
    }

    /**
     * Path of the last camera file, set by the THE_LARGE message and read when the camera returns.
     */
    private String theLarge = "";
    private Dialog mAlertDialog;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // THE_LARGE carries the camera file path kept in theLarge, which request 30 later
                // passes to the editor.
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                case 1:
                    if (msg.obj != null)
                        alert(msg.obj.toString());
                    hideLoadingBar();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and crop results are used only with RESULT_OK. The IMAGE_TUYA check below runs
        // for any result code and needs only non-null data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    String currentTime = CommonHelper.getCurrentTime();
                    Intent i_cameraTuya = new Intent();
                    // Three routes: a watermark bill with a new enough API opens
                    // ImageTuyaInspecActivity; a running DispatchFeedActivity opens
                    // ImageTuyaActivity and returns early; otherwise ImageTuyaActivity gets the
                    // GPS text as its location.
                    if (Config.ApiVersion >= 41200 && mWaterBill != null) {
                        i_cameraTuya = new Intent(cxt, ImageTuyaInspecActivity.class);
                        mWaterBill.setPointTime(CommonHelper.getCurrentMin());
                        i_cameraTuya.putExtra("WatermarkBill", mWaterBill);
                    } else {
                        if (AppManager.haveActivity("DispatchFeedActivity")) {
                            Intent i_gallery = new Intent(cxt, ImageTuyaActivity.class);
                            i_gallery.putExtra("path", theLarge);
                            i_gallery.putExtra("position", 0);
                            // On this early-return path, the watermark and its time-based location
                            // are added only when the dispatch watermark flag is set.
                            if (CommonUtils.IsServiceDispatchingTheWatermark) {
                                i_gallery.putExtra("isWatermark", true);
                                i_gallery.putExtra("location", CommonHelper.getCurrentTime());
                            }
                            startActivityForResult(i_gallery, IMAGE_TUYA);
                            return;
                        } else {
                            i_cameraTuya = new Intent(cxt, ImageTuyaActivity.class);
                            /** 获取GPS经纬度*/
                            String location = CommonHelper.getCoordinate(this);
                            // A zero or empty coordinate falls back to the current time as the
                            // location text.
                            if ("经度:0纬度:0".equals(location) || "".equals(location)) {
                                i_cameraTuya.putExtra("location", currentTime);
                            } else {
                                i_cameraTuya.putExtra("location", location);
                            }
                        }
                    }
                    // Extras shared by the two routes that don't return early; both are always
                    // watermarked.
                    i_cameraTuya.putExtra("path", theLarge);
                    i_cameraTuya.putExtra("position", 0);
                    i_cameraTuya.putExtra("isWatermark", true);
                    startActivityForResult(i_cameraTuya, IMAGE_TUYA);
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    Intent i_gallery = new Intent(cxt, ImageTuyaActivity.class);
                    // A gallery or crop pick is edited without watermark extras.
                    String path = getUriString(this, data);
                    i_gallery.putExtra("path", path);
                    i_gallery.putExtra("position", 0);
                    startActivityForResult(i_gallery, IMAGE_TUYA);
                    break;
            }
        }
        if (requestCode == IMAGE_TUYA) {
            if (data == null)
                return;
            // The editor can return a list of paths, a single url, or both; each one present is
            // added to the view.
            ArrayList<String> paths = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (paths != null && !paths.isEmpty())
                av_insp_detail.updateAccessoryView(paths);
            String resultUrl = data.getStringExtra("url");
            if (resultUrl != null && !resultUrl.equals("")) {
                av_insp_detail.updateAccessoryView(resultUrl);
            }
        }
    }
}
