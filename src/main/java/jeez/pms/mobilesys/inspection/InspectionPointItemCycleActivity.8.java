package jeez.pms.mobilesys.inspection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.Zxing.camera.PlanarYUVLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mitevia.common.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import jeez.pms.adapter.InspectionPointItemsCycleAdapter;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.inspection.GetServerTimeAsync;
import jeez.pms.asynctask.recognize.AsyncImageOcr;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.ScanEntity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.mobilesys.tuya.BitmapUtil;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.utils.watermark.WatermarkUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.MyListView;

public class InspectionPointItemCycleActivity extends MapBaseActivity {

    private Context mContext;
    private AutoCompleteTextView mAutoScanCode;
    private String mScanCode = "";
    private EquipmentBill mEquipmentBill;
    private String mBeginTime = "";
    private String mEndTime = "";
    private InspectionContent inspectionContent;
    private InspectionPointItemsCycleAdapter mInspectionPointItemsAdapter;
    private MyListView mListView;

    private boolean isLocation = false;
    // 是否通过定位控件触发的定位
    private boolean mIsAccLocation = false;
    private int curOperatePosition;//当前操作的点项的位置
    // 图片识别
    private AsyncImageOcr asyncImageOcr;

    private boolean isUnderLine;

    public static SharedPreferences sp;
    private Rfid mRfid;


    // 图片剪切大图地址
    private String theLarge = "";
    private AccessoryView av_checkwork;
    // 保存一次所有检查项内容
    List<InspectionContent> SavecontentsList = new ArrayList<>();


    private boolean mIsManualClickLocate = false;

    private void initImageRecognizeAsync() {
        asyncImageOcr = new AsyncImageOcr(this, new AsyncImageOcr.ImageRecognizeListener() {
            @Override
            public void start() {
                loading(mContext, "识别中...");
            }

            @Override
            public void success(String result, boolean isRead) {
                hideLoadingBar();
                // When isRead is false the user sees only a short toast, and the field keeps its
                // previous text.
                if (isRead) {
                    //设置文本
                    setNumberToEditText(result);
                } else {
                    ToastUtil.toastShort(mContext, "识别失败");
                }
            }

            @Override
            public void fail(String errMsg) {
                hideLoadingBar();
                // An empty error message hides the loading bar without any notice.
                if (!TextUtils.isEmpty(errMsg)) {
                    sendErrorMsg(errMsg);
                }
            }
        });
        asyncImageOcr.setType(2);
    }

    // 获取当前输入框小数的位数
    private int getDecimalPlaces() {
        // curOperatePosition is used as a ListView child index, so it has to match a row that is
        // currently attached. For example, "12.345" gives 6 - 1 - 2 = 3 places, and "12." gives 0.
        String measureValue = ((EditText) (mListView.getChildAt(curOperatePosition).findViewById(R.id.etMeasureValue))).getText().toString();
        int dotIndex = measureValue.lastIndexOf(".");
        if (dotIndex == -1) {
            return 0;
        } else {
            return measureValue.length() - 1 - dotIndex;
        }
    }

    /**
     * 数字输入框设置文本
     *
     * @param result
     */
    private void setNumberToEditText(String result) {

        EditText etMeasureValue = (EditText) (mListView.getChildAt(curOperatePosition).findViewById(R.id.etMeasureValue));
        // The tag is set before setText, so it is already present when change listeners fire for
        // this text.
        etMeasureValue.setTag("picture_recognize");
        etMeasureValue.setText(result);
    }

    private List<ContentValue> mItemResult;

    private void deleteInspectionBillInfos() {
        InspectionDb ins = new InspectionDb();
        ins.deleteInspectionBillInfo(String.valueOf(mEquipmentBill.getBillID()));
        // The database is closed right after each single use, on both the delete and the read
        // path.
        DatabaseManager.getInstance().closeDatabase();
    }

    private void getItemResult() {
        InspectionDb ins = new InspectionDb();
        mItemResult = ins.getInspectionItemResult();
        Log.i("@@@@", mItemResult.toString());
        DatabaseManager.getInstance().closeDatabase();
    }

    @Override
    protected void onResume() {
        if (null != mRfid) {
            Rfid.bInit = false;
            mRfid.operation_init();
        }

        if (sp != null) {
            // ApiVersion is refreshed from preferences on every resume, before super.onResume.
            Config.ApiVersion = sp.getInt("ApiVersion", 0);
        }

        super.onResume();
    }

    private Dialog dialog;
    private TextView dialog_textview;

    private void showCustomDialog() {
        dialog = new Dialog(this, R.style.load_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_blueconnection);
        dialog_textview = (TextView) dialog.findViewById(R.id.tv);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
        // The background of R.id.img in this layout must be an AnimationDrawable, or this cast
        // fails.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
        drawable.start();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    // 获取服务器时间作为开始/结束时间，结束时上传数据到服务器
    private void getServerTime(final int isBeginTime, final int type) {

        // Local time is written first as a fallback, so the field is never empty while the server
        // request is pending.
        if (isBeginTime == 1)
            mBeginTime = getNowDate() + getNowTimeWithSecond();
        else
            mEndTime = getNowDate() + getNowTimeWithSecond();

        GetServerTimeAsync getServerTimeAsync = new GetServerTimeAsync(getApplicationContext());
        getServerTimeAsync.okListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object e) {

                // On the begin-time path nothing is uploaded. Only the end-time path saves, on
                // both success and failure.
                if (isBeginTime == 1) {
                    mBeginTime = (String) e;
                    if (TextUtils.isEmpty(mBeginTime))
                        mBeginTime = getNowDate() + getNowTimeWithSecond();
                } else {
                    mEndTime = (String) e;
                    if (TextUtils.isEmpty(mEndTime))
                        mEndTime = getNowDate() + getNowTimeWithSecond();

                    // A type of 0 saves just inspectionContent with both times stamped. Any other
                    // type saves the whole SavecontentsList.
                    if (type == 0) {
                        inspectionContent.setBeginTime(mBeginTime);
                        inspectionContent.setEndTime(mEndTime);
                        saveToServer(inspectionContent);
                    } else {
                        saveToServerAll(SavecontentsList);
                    }


                }

            }
        });
        getServerTimeAsync.failListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object e) {

                if (isBeginTime == 1) {
                    mBeginTime = getNowDate() + getNowTimeWithSecond();
                } else {
                    mEndTime = getNowDate() + getNowTimeWithSecond();
                    if (type == 0) {
                        inspectionContent.setBeginTime(mBeginTime);
                        inspectionContent.setEndTime(mEndTime);
                        saveToServer(inspectionContent);
                    } else {
                        saveToServerAll(SavecontentsList);
                    }

                }
            }
        });
        getServerTimeAsync.execute();
    }

    /**
     * 根据Barcode获取巡检资格
     */
    private void getDataByBarcode(String data) {
        GetScanInfoAsync getScanInfoAsync = new GetScanInfoAsync(this, data, 0);
        getScanInfoAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                if (e != null) {
                    String xmlDoc = e.toString();
                    if (!TextUtils.isEmpty(xmlDoc)) {
                        try {
                            ScanEntity scanEntry = XmlHelper.deScanEntitySerialize(xmlDoc);
                            Message message = handler.obtainMessage();
                            // A business type of 0 sends the whole ScanEntity as message 200. Any
                            // other type sends only its scan code as 201.
                            if (scanEntry.getBusinessType() == 0) {
                                message.obj = scanEntry;
                                message.what = 200;
                            } else {
                                message.obj = scanEntry.getScanCode();
                                message.what = 201;
                            }
                            handler.sendMessage(message);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // Parse errors, empty XML and a null result all send 201 with no obj,
                            // so the handler must allow a null obj for 201.
                            handler.sendEmptyMessage(201);
                        }
                    } else {
                        handler.sendEmptyMessage(201);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }

            }
        });

        /** 取消事件触发：启动失败 */
        getScanInfoAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                // A failed request is reported as 501, separately from an empty or bad result.
                handler.sendEmptyMessage(501);
            }
        });
        getScanInfoAsync.execute();
    }


    private void handleLocation(double latitude, double longitude) {
        // 如果是通过点击定位控件去定位的，那么不走该方法；
        if (mIsAccLocation && !mIsManualClickLocate) {
            isLocation = false;
            mIsAccLocation = false;
            countDownTimer.cancel();
            Log.d("百度地图定位-4：", "取消");
        }
    }





    /**
     * 点击EditText之外关闭键盘
     *
     * @param v     Current Focus
     * @param event Current Touch Event
     * @return View
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // A null or non-EditText focus never hides the keyboard.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the EditText's edge counts as
            // outside and hides the keyboard.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }

        return false;
    }

    /**
     * 键盘隐藏
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 重写返回方法
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * 解析二维码
     *
     * @param path 二维码图片
     * @return 解析结果，失败时为null
     */
    public static Result handleQRCodeFormBitmap(String path) {
        Bitmap scanBitmap = BitmapUtil.compressImageFromFile(path);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Hints limit decoding to QR codes, read text as UTF-8 and use the slower, more thorough
        // search.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
        hints.put(DecodeHintType.TRY_HARDER, true);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
        byte[] bytes = BitmapUtil.bitampToByteArray(scanBitmap);
        Result result = null;
        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();
        PlanarYUVLuminanceSource p = new PlanarYUVLuminanceSource(
                bytes, width, height, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(p));
        QRCodeReader reader = new QRCodeReader();
        try {
            // HybridBinarizer is tried first. If decoding fails, GlobalHistogramBinarizer is tried
            // on the same luminance source. Null is returned only when both fail.
            result = reader.decode(binaryBitmap, hints);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            BinaryBitmap binaryBitmap1 = new BinaryBitmap(new GlobalHistogramBinarizer(p));
            try {
                result = reader.decode(binaryBitmap1, hints);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30:
                    String datetime = CommonHelper.getCurrentTime();
                    Intent intent;
                    switch (requestCode) {
                        case 30:
                            intent = new Intent();
                            // ApiVersion comes from preferences and defaults to 0, so without a
                            // stored value the older ImageTuyaActivity branch is taken.
                            if (Config.ApiVersion >= 41200) {
                                intent = new Intent(mContext, ImageTuyaInspecActivity.class);
                                intent.putExtra("WatermarkBill", getWaterBill(null));
                            } else {
                                intent = new Intent(mContext, ImageTuyaActivity.class);
                                String location = CommonHelper.getCoordinate(mContext);
                                // The time is passed as "location" only when no coordinate is
                                // available, either all zeros or empty.
                                if (("经度:0纬度:0").equals(location) || "".equals(location)) {
                                    intent.putExtra("location", datetime);
                                }
                            }
                            intent.putExtra("path", theLarge);
                            intent.putExtra("position", 0);
                            intent.putExtra("isWatermark", true);
                            startActivityForResult(intent, 6789);
                            break;
                    }
                    break;
                case 31:
                    intent = new Intent(mContext, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(this, data));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, 6789);
                    break;
                case 33:
                    // 读取所选文件
                    if (data == null) {
                        return;
                    }
                    try {
                        String filePath = getUriString(this, data);
                        if (filePath != null && !filePath.equals("")) {
                            av_checkwork.updateAccessoryView(filePath);
                        }
                    } catch (Exception e) {
                        alert("读取文件失败");
                    }
                    break;
            }
        }
        // This switch runs whatever the resultCode was. Cases 1001 and 1002 return, so only other
        // request codes reach the RESULT_CANCELED block below.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                // 接收返回的附件集合
                List<Accessory> accs = (List<Accessory>) data.getSerializableExtra("accList");
                // 获取当前的点项项
                int position = data.getIntExtra("Position", 0);
                // 更新对应的适配器数据
                InspectionContent iC = mInspectionPointItemsAdapter.mSource.get(position);
                iC.setAccList(accs);
                mInspectionPointItemsAdapter.notifyDataSetChanged();
                break;
            case 6789:
                if (data == null) {
                    return;
                }
                // A picked image list and a single url can both arrive in one result. Each one
                // that is present schedules the runnable 200 ms later.
                ArrayList<String> uris = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
                if (uris != null && uris.size() > 0) {
                    av_checkwork.updateAccessoryView(uris);
                    handler.postDelayed(runnable, 200);
                }
                String url = data.getStringExtra("url");
                if (url != null && !url.equals("")) {
                    av_checkwork.updateAccessoryView(url);
                    handler.postDelayed(runnable, 200);
                }
                break;
            case 1001:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String code = bundle.getString("bar_code");
                        // 自动过门-扫条码
                        if (!code.contains("ScanSelOpenDoor")) {
                            loading(this, "加载中");
                            getDataByBarcode(code);
                        }
                    }
                } else {
                    ToastUtils.showShort(this, "扫描失败");
                }
                return;
            case 1002:
                if (data != null) {
                    String path;
                    Uri coyUri = data.getParcelableExtra("return_picture");
                    Uri orgUri = data.getParcelableExtra("return_origin_picture");
                    // The watermarked original goes into the current item's attachments only when
                    // ScanBillImageOcrPhoto is on. The list is created if the item has none yet.
                    if (orgUri != null && CommonUtils.ScanBillImageOcrPhoto) {
                        List<Accessory> accessories = mInspectionPointItemsAdapter.mSource.get(curOperatePosition).getAccList();
                        Accessory accessory = WatermarkUtils.handleInspectionItemWatermark(this, orgUri, getWaterBill(mInspectionPointItemsAdapter.mSource.get(curOperatePosition)), accessories, curOperatePosition);
                        if (accessory != null) {
                            if (accessories == null)
                                accessories = new ArrayList<>();
                            accessories.add(accessory);
                            mInspectionPointItemsAdapter.mSource.get(curOperatePosition).setAccList(accessories);
                            mInspectionPointItemsAdapter.notifyDataSetChanged();
                        }
                    }

                    // The cropped copy is used for recognition, not the original. It is
                    // Base64-encoded first, so the temp file can be deleted before the OCR call.
                    path = coyUri.getPath();

                    // base64编码
                    String encodeStr = UndertakeCheckUtil.encodeFileToBase64(path);
                    // 删除临时文件
                    boolean isDelete = new File(path).delete();
                    Log.d("图片识别-删除文件", String.valueOf(isDelete));

                    // 识别
                    asyncImageOcr.execute(encodeStr, String.valueOf(getDecimalPlaces()));
                }
                return;
            default:
                break;
        }
        // The scanner hands its code back with RESULT_CANCELED rather than RESULT_OK, so scan
        // results are read here.
        if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String code = bundle.getString("bar_code");
                    tv_diInfo.setVisibility(View.GONE);
                    // A leading U+FEFF byte-order mark is stripped so the scanned code can equal
                    // mScanCode. An empty code has no first character, so charAt(0) would throw
                    // here.
                    if (code.charAt(0) == 65279) {
                        code = code.substring(1);
                    }
                    mAutoScanCode.setText(code);
                    mAutoScanCode.performCompletion();
                    // The begin time is set only once per visit. A later rescan keeps the first
                    // begin time.
                    if (TextUtils.isEmpty(mBeginTime)) {
                        //如果是离线巡检直接将当前时间赋值为开始时间
                        if (isUnderLine) {
                            mBeginTime = getNowDate() + getNowTimeWithSecond();
                        } else {
                            getServerTime(1, 0);
                        }
                    }

                    //如果轮巡的时候开启照相，把返回的图片加入附件
                    if (CommonUtils.IsOpenPollingPhotograph) {
                        String content = bundle.getString("Url");
                        if (!TextUtils.isEmpty(content)) {
                            av_checkwork.updateAccessoryViewCode(content);
                        }
                    }
                    Log.e("mScanCode", mScanCode);
                    // A mismatch only warns and refocuses the input. The begin time and the photo
                    // attachment above have already been applied.
                    if (!code.equals(mScanCode)) {
                        alert("条码不匹配，请重新扫描");
                        mAutoScanCode.requestFocus();
                    }

                }
            }
        }
    }

    private TextView tv_diInfo;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is always passed on to super, so taps still reach
        // their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
                // Focus is cleared after the keyboard is hidden, so the field does not keep its
                // cursor.
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
