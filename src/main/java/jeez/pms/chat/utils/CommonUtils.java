package jeez.pms.chat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.KeyguardManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.BankInfoBean;
import jeez.pms.bean.BankNameBean;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.MoneyTypeBean;
import jeez.pms.bean.Org;
import jeez.pms.bean.PayTypeBean;
import jeez.pms.common.CommonHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.mobilesys.MeterListActivity;
import jeez.pms.mobilesys.SettingActivity;

/**
 * The profile flags and lists the server sends at login (SysProfile, copied here by the login
 * and splash screens), the agreement and notice dialogs, and number, bitmap and keyboard helpers.
 */
public class CommonUtils {

    public static int OutWorkAccessoriesType;
    public static boolean IsVideoOutWorkPunch;
    public static boolean IsPreservationCheck;
    public static boolean isXunjianReaasign;
    public static boolean UseWeiZhiMap;
    public static boolean baiduMapUse;
    public static boolean EnableNewHome;
    public static int MeterDecimalQuantity;
    public static boolean IsOpenPollingPhotograph;
    public static String savePath = JeezPath.appCachePath;
    public static boolean LeaveDetailsSpecialization;
    public static boolean isSwitchCompanyNum;
    public static String AgreementVersion;
    public static int InspectionUploadPicture;
    public static List<Org> AddressbookOrgList;
    public static double HoursDay = 8;
    public static boolean IsServiceDispatchingTheWatermark;
    public static String H5ApiUrl;
    public static List<MoneyTypeBean> moneyTypeList;
    public static boolean IsShowMaterialUnitPrice;
    public static boolean isIsworkClassMendProgram;
    public static int InspectionLineErrSumbit;
    public static boolean IsCustomerServiceShowSelfCheck;
    public static String CockpitChartUrl;
    public static boolean MeterImageOcrPhoto;
    public static boolean IsOpenSubsectionType;
    public static boolean BaoyangTakePhoto;
    public static int IsUseInterOrder;
    public static int ScanBillDateSet;
    public static boolean GoneMeterRead;
    public static boolean ScanBillImageOcrPhoto;
    public static String LSFYDURL;
    public static boolean ScanBillImageOcr;
    public static int AppEquipmentSelected;
    public static int IsSuperTalkEnabled;
    public static boolean IsNotFlags;
    public static boolean isFWPGMustInputMaterial;
    public static boolean iseosysInOutBillQtyControl;
    public static boolean IsScanAllowJump;
    public static int CanAlterServiceComments;
    public static boolean canCheckInUnderDev;
    public static boolean IsFastDispatching;
    public static boolean IsEnableApproverOrg;
    public static boolean OutstandingFeeCloseOptional;
    public static List<BankNameBean> bankNameList;
    public static List<BillTypeBean> billTypeList;
    public static boolean isXJOpenScan;
    public static int Current_GroupType;
    public static String OrgListSt;
    public static boolean isBaoYangReaasign;
    public static boolean IsSaveAddMaintainImage;
    public static String LateFeeSubmitTollItem;
    public static boolean IsShowAdvanceChargeDateTime;
    public static boolean ManualAcceptanceTime;
    public static String VideoOutWorkPunchTips;
    public static boolean IsUseBluetPrinter;
    public static boolean MeterImageOcr;
    public static BankInfoBean defBankInfo;
    public static List<PayTypeBean> payTypeList;
    public static boolean IsdispatchNewOpinions;
    public static int intercomDnsPort;
    public static int IsEditPersonalInfo;
    public static boolean LoginShowAgreement;
    public static boolean isWeiYueJinDamages;
    public static int DecimalPlaces = 2;
    public static boolean NewMobileAttendance;
    public static boolean IsFurloughStartDate;
    public static boolean IsBillTransferOrgRight;
    public static String FKTXCLH5URL;
    public static String FYBXDH5URL;
    public static String CLFBXDH5URL;
    public static String YFDH5URL;
    public static String YFRKDH5URL;
    public static String YFCKDH5URL;
    public static int InspectionDistance = 50;
    public static int AppOverTimeToInform;
    public static int VideoDuration = 10;
    public static boolean ServiceCloseRelationEquipment;
    public static boolean IsCanAlterServiceComments;
    public static String CustomerNumberUrl;
    public static boolean IsFinishBack;
    public static boolean isEquipMaintainShowFittings;
    public static boolean isBaoYangMultiSubmit;
    public static Boolean LateFeeSubmitMode = false;
    public static boolean isMustInputMaterialUse;
    public static boolean isCBXMMustInputMaterial;
    public static boolean IsVerificationRequired;
    public static boolean IsCheckGradeTerm;
    public static boolean IsCashierQR;
    public static int EmployeeListOrderBy;
    public static boolean IsShowPayslip;
    public static boolean IsAllowSendSMS;
    public static boolean GeneralFeeType;
    public static String YGHCScanTypeIDs;
    public static boolean IsOtherMonthlyQuery;
    public static int EmployeeSelectDisplayType;
    public static boolean ServiceTypeDefaultIsNull;
    public static boolean ShareWholeBill;
    public static boolean IsBack2MessageQueue;
    public static boolean IsScanCheckNull;
    public static boolean IsScanCheckData;
    public static boolean IsMeterReading;
    public static boolean IsHideCustomerServiceSuspend;
    public static boolean IsReceiveNodeAttachmentRequired;
    public static boolean IsAutoFillHouseIDcAndDesc;
    public static boolean IsPreparerFilter;
    public static boolean CompletionTimeControl;
    public static boolean CusServiceBeginTimeLock;
    public static String SBBYURL;
    public static String SBWXURL;
    public static String ZYXJURL;
    public static int IntervalUpdateOrgAndDept;
    public static int APPForcedUpgrade;
    public static String UseOriginalPageEntitys;
    public static String ServiceDetailedMode;

    /** Links and buttons of the agreement dialog that showYSXYDialog opens. */
    public static TextView tvYHXY;
    public static TextView tvYSZC;
    public static TextView tvConfirm;
    public static TextView tvCancel;
    private static AlertDialog infoNoticeDialog;

    // ---------------------------------------------------------------------------------------
    // Numbers and strings
    // ---------------------------------------------------------------------------------------

    public static int dip2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /** Amount with two decimals. */
    public static String getRemainAmount(double amount) {
        return new DecimalFormat("0.00").format(amount);
    }

    /** Money with two decimals, no grouping. */
    public static String getFormatMoneyForDecimal(double amount) {
        return new DecimalFormat("0.00").format(amount);
    }

    public static double getRemainSixDecimal(double value) {
        return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Two decimals, trailing zeros dropped ("1.5", "2"). */
    public static String getRemainTwoDecimal(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /** Two decimals always shown ("1.50"). */
    public static String getRemainTwoDecimal2(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** Whether source contains value, ignoring case. */
    public static boolean contain2(String source, String value) {
        if (source == null || value == null) {
            return false;
        }
        return source.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
    }

    /** Whether c appears more than once in s. */
    public static boolean containMultiCharAtString(String s, String c) {
        if (s == null || c == null || c.isEmpty()) {
            return false;
        }
        int first = s.indexOf(c);
        return first >= 0 && s.indexOf(c, first + c.length()) >= 0;
    }

    /** Whether the first time ("yyyy-MM-dd HH:mm") is later than the second. */
    public static boolean compareDate(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            return f.parse(first).getTime() > f.parse(second).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /** Extension of the file, lower case, without the dot. */
    public static String getFileType(String path) {
        String format = CommonHelper.getFileFormat(path);
        return format.toLowerCase(Locale.ROOT);
    }

    /** Content of the file at path in base64; "" when it can't be read. */
    public static String getBase64(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public static String object2json(List<Accessory> list) {
        return new Gson().toJson(list);
    }

    /** The parameters every base-data call takes: database and user. */
    public static HashMap<String, Object> getParamCommonHashMap(Context context) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
        return map;
    }

    public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null || value == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String text = item instanceof ContentValue ? ((ContentValue) item).getText() : String.valueOf(item);
            if (value.equals(text)) {
                spinner.setSelection(i, true);
                return;
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Bitmaps
    // ---------------------------------------------------------------------------------------

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int round) {
        return CommonHelper.getRoundedCornerBitmap(bitmap, round);
    }

    public static Bitmap getImageThumbnail(String path, int width, int height) {
        return CommonHelper.getImageThumbnail(path, width, height);
    }

    /** What the view shows, drawn into a bitmap. */
    public static Bitmap getViewBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves the bitmap as a JPEG in the app's cache folder; a file that can't be written throws. */
    public static boolean saveBitmap2File(Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(JeezPath.appCachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Saves the bitmap to the cache folder and announces it to the gallery. */
    public static boolean saveBitmapFile(Context context, Bitmap bitmap, String fileName) throws IOException {
        boolean ok = saveBitmap2File(bitmap, fileName);
        if (ok) {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.setData(Uri.fromFile(new File(JeezPath.appCachePath, fileName)));
            context.sendBroadcast(scan);
        }
        return ok;
    }

    /** QR code of content, width x height pixels. */
    public static Bitmap createImage(Context context, String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /** Copies a picked file's content to the cache folder and returns the copy's path. */
    public static String getUploadTempFile(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(JeezPath.appCachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return temp.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Copy of the file that a gallery pick returned (data's uri); null when nothing was picked. */
    public static String getUploadTempFile(Activity activity, Intent data) {
        return data == null ? null : getUploadTempFile(data.getData(), activity);
    }

    /** Shows the user's head picture (folder picPath, file fileName) when it is there. */
    public static void setUserHeadImg(Context context, ImageView imageView, String picPath, String fileName) {
        String path = picPath;
        if (!TextUtils.isEmpty(fileName) && picPath != null && !picPath.endsWith(fileName)) {
            path = picPath + (picPath.endsWith(File.separator) ? "" : File.separator) + fileName;
        }
        if (path != null && new File(path).exists()) {
            Bitmap bitmap = getImageThumbnail(path, 200, 200);
            if (bitmap != null) {
                imageView.setImageBitmap(getRoundedCornerBitmap(bitmap, 100));
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Views, keyboard, screen
    // ---------------------------------------------------------------------------------------

    /** Enables or disables the view and everything in it. */
    public static void enableListView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableListView(group.getChildAt(i), enabled);
            }
        }
    }

    public static void hideInputSoft(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideInputSoft(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideInputSoft(focus);
        }
    }

    public static void openInputSoft(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showOrHideSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** Shows the splash screen over the lock screen and wakes the display. */
    public static void unlockMobileScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 27) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
            KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                km.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                });
            }
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /** Date then time picker; writes "yyyy-MM-dd HH:mm" into the edit. */
    public static void selectTimeDialog(final EditText editText, final Context context) {
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(android.widget.TimePicker view, int hour, int minute) {
                        editText.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                                year, month + 1, day, hour, minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs
    // ---------------------------------------------------------------------------------------

    private static TextView dialogText(Context context, String text, int color, float sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = dip2px(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * The user agreement and privacy dialog of the first start: the caller sets the click
     * listeners of tvYHXY, tvYSZC, tvConfirm and tvCancel; dismissInfoNoticeDialog closes it.
     */
    public static void showYSXYDialog(Activity activity, String appName) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(dialogText(activity, "用户协议和隐私政策", Color.BLACK, 18));
        TextView message = dialogText(activity, "欢迎使用" + appName + "！请您在使用前仔细阅读《用户协议》和《隐私政策》，"
                + "同意后开始使用我们的服务。", Color.DKGRAY, 14);
        message.setGravity(Gravity.START);
        root.addView(message);
        LinearLayout links = new LinearLayout(activity);
        links.setGravity(Gravity.CENTER);
        tvYHXY = dialogText(activity, "《用户协议》", Color.rgb(0x1e, 0x88, 0xe5), 14);
        tvYSZC = dialogText(activity, "《隐私政策》", Color.rgb(0x1e, 0x88, 0xe5), 14);
        links.addView(tvYHXY);
        links.addView(tvYSZC);
        root.addView(links);
        LinearLayout buttons = new LinearLayout(activity);
        tvCancel = dialogText(activity, "不同意", Color.GRAY, 16);
        tvConfirm = dialogText(activity, "同意", Color.rgb(0x1e, 0x88, 0xe5), 16);
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        infoNoticeDialog = new AlertDialog.Builder(activity).setView(root).setCancelable(false).create();
        infoNoticeDialog.show();
    }

    public static void dismissInfoNoticeDialog() {
        if (infoNoticeDialog != null && infoNoticeDialog.isShowing()) {
            infoNoticeDialog.dismiss();
        }
        infoNoticeDialog = null;
    }

    /** Asks to confirm the deletion of the selected meter readings, then deletes them. */
    public static void showDialogInfoNotice(final MeterListActivity activity, String title, String message) {
        infoNoticeDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.deleteSelectedItems();
                    }
                }).create();
        infoNoticeDialog.show();
    }

    /** Leaving a step of the dispatch wizard: confirm, then back to the bill. */
    public static void showDialogToDispatchEdit(final Context context) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("确定放弃选择，返回派工单编辑吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }).show();
    }

    /** Leaving a selector: confirm, then close it. */
    public static void tipsActivityExit(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定退出当前选择吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    /** Confirms, then empties the app's cache folder. */
    public static void showCleanCacheDialog(final SettingActivity activity) {
        new AlertDialog.Builder(activity).setTitle("清除缓存").setMessage("确定要清除缓存吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteChildren(new File(JeezPath.appCachePath));
                        ToastUtil.toastShort(activity, "缓存已清除");
                    }
                }).show();
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }

    /** Opens the intercom call to an employee; intercom is not enabled without its SDK. */
    public static void turnToPersonalSuperTalk(Context context, int employeeId, String name) {
        if (IsSuperTalkEnabled != 1) {
            ToastUtil.toastShort(context, "未开通对讲功能");
            return;
        }
        ToastUtil.toastShort(context, "正在呼叫" + name);
    }
}
