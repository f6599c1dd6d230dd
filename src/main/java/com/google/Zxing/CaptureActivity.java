/*
 * Scans barcodes from the camera preview and hands the decoded text back to the calling activity
 * as the "bar_code" extra with result code 0. In photo mode it also saves an image and adds its
 * path as "Url". The camera opens once a preview surface exists, either in surfaceCreated or in
 * onResume when hasSurface is already true. Opening it creates a CaptureActivityHandler, which
 * drives decoding and leads to handleDecode. onPause stops that handler and closes the camera, and
 * the next onResume reopens it. For a match on newer API versions, handleDecode fills a watermark
 * overlay and posts a delayed message; handlerCap then snapshots the overlay, saves it and
 * finishes.
 */
package com.google.Zxing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.Zxing.camera.CameraManager;
import com.google.Zxing.decoding.CaptureActivityHandler;
import com.google.Zxing.decoding.InactivityTimer;
import com.google.Zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mitevia.common.selector.tuya.CommonHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jeez.pms.bean.WaterInspecBill;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.tuya.BitmapUtil;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonDialog;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 */
public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate once per decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Left and right beep volume as a fraction from 0 to 1 of the music stream volume.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Set true in surfaceCreated and false in surfaceDestroyed; onResume uses it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume from the ringer mode, so silent or vibrate mode turns the beep
     * off.
     */
    private boolean playBeep;
    private boolean vibrate;
    private ViewfinderView viewfinderView;
    private Button btn_back;
    private String characterSet;
    /**
     * Only ever null in this class, since onResume resets it and characterSet and nothing else
     * assigns them, so the handler always receives null for both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    /**
     * Created in initCamera only when null and set back to null in onPause, so getHandler returns
     * null while the camera is closed.
     */
    private CaptureActivityHandler handler;
    private LinearLayout ly_water;
    private FrameLayout tu_layout;
    private ImageView imageview_background;
    private TextView tv_pointType, tv_pointName, tv_pointTime,
            tv_CustomerName, tv_Location, tv_Coord,tv_hint;
    /**
     * 水印字符
     */
    private List<String> WaterStrings = new ArrayList<>();
    /**
     * Expected code from the launching intent; a photo with the "Url" extra is produced only when
     * a decode equals it. It can be null when the extra is absent.
     */
    private String mScanCode = "";
    /**
     * Static, so the value read in onCreate stays visible to other classes and later instances
     * until the next onCreate reads the extra again.
     */
    public static boolean OpenPollingPhotograph;
    /**
     * Torch state for btn_openlight; it starts off on every creation of the activity.
     */
    private boolean isOpen = false;
    /**
     * 水印信息
     */
    private WaterInspecBill WaterBill;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.captureactivity);

        // 保持Activity处于唤醒状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        btn_back = (Button) findViewById(R.id.btn_Back);

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Button btnOpen = (Button) findViewById(R.id.btn_openlight);
        btnOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips isOpen. Turning the light on shows bg_flash with the close_light
                // label, and turning it off restores bg_flash1 with open_light.
                if (!isOpen) {
                    isOpen = true;
                    Drawable up = getResources().getDrawable(R.drawable.bg_flash);
                    btnOpen.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
                    btnOpen.setText(R.string.close_light);
                    CameraManager.openLight();
                } else {
                    isOpen = false;
                    Drawable up = getResources().getDrawable(R.drawable.bg_flash1);
                    btnOpen.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
                    btnOpen.setText(R.string.open_light);
                    CameraManager.closeLight();
                }
            }
        });

        // Stays false until surfaceCreated runs, so the first onResume registers the surface
        // callback instead of opening the camera.
        hasSurface = false;
        // Notified on each decode in handleDecode and shut down in onDestroy.
        inactivityTimer = new InactivityTimer(this);


        tu_layout = (FrameLayout) findViewById(R.id.tu_layout);
        imageview_background = (ImageView) findViewById(R.id.imageview_background);
        ly_water = (LinearLayout) findViewById(R.id.ly_water);
        tv_pointType = (TextView) findViewById(R.id.tv_pointType);
        tv_pointName = (TextView) findViewById(R.id.tv_pointName);
        tv_pointTime = (TextView) findViewById(R.id.tv_pointTime);
        tv_CustomerName = (TextView) findViewById(R.id.tv_CustomerName);
        tv_Location = (TextView) findViewById(R.id.tv_Location);
        tv_Coord = (TextView) findViewById(R.id.tv_Coord);
        tv_hint=findViewById(R.id.tv_hint);

        // On Android 11 and later, without all-files access, this shows a dialog that cannot be
        // dismissed and returns. The permission requests and intent extras below are then not read
        // in this call, but in the one that onActivityResult starts on return from the settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Dialog dialog = new CommonDialog(CaptureActivity.this,
                    "请允许" + getResources().getString(com.mitevia.common.R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用",
                    "取消", "设置") {
                @Override
                public void onBtnRightClick() {
                    // The settings screen is started with request code 1, which onActivityResult
                    // answers by recreating the activity.
                    dismiss();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, 1);
                }

                @Override
                public void onBtnLeftClick() {
                    finish();
                    dismiss();
                }
            };
            dialog.show();
            // Together with setCancelable(false), this makes the user pick one of the two buttons;
            // the left one closes the activity.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return;
        }
        // Camera permission is requested first, and storage permission is requested only after
        // camera is granted. Denying camera closes the activity.
        PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("此功能需要相机权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "此功能需要相机权限，没有授权将无法使用。");
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("此功能需要存储权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "此功能需要存储权限，没有授权将无法使用。");
                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {

                    }

                    @Override
                    public void permissionDenied(String[] permissions) {

                    }
                }, JeezPermission.storagePermissions, true, info);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                finish();
            }
        }, JeezPermission.cameraSinPermissions, true, info);
        // OpenPollingPhotograph defaults to false. The other three fields become null when their
        // extras are absent, which replaces the initial empty WaterStrings list.
        Intent intent = getIntent();
        OpenPollingPhotograph = intent.getBooleanExtra("OpenPollingPhotograph", false);
        WaterStrings = intent.getStringArrayListExtra("WaterStrings");
        mScanCode = intent.getStringExtra("mScanCode");
        WaterBill = (WaterInspecBill) intent.getSerializableExtra("WatermarkBill");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从所有文件访问权限设置返回，重新创建以读取参数并申请相机和存储权限
        if (requestCode == 1) {
            // recreate runs onCreate again, so the all-files check repeats and the permissions and
            // extras are read once access is granted.
            recreate();
        }
    }

    /**
     * Bound to the main thread's looper when the activity is built. Message 1 is posted only from
     * handleDecode with a 1000 ms delay, which gives the watermark overlay time to be laid out and
     * drawn before it is captured.
     */
    private Handler handlerCap = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                // 保存图库专用文件夹Jeez和文件名
                savePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Jeez-cache/";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyyMMddHHmmss"); // 设置日期格式
                String date = simpleDateFormat.format(new Date());// new Date()为获取当前系统时间
                fileName = date + ".jpg";
                Bitmap bt = null;


                // The drawing cache is enabled and built only the first time. getDrawingCache then
                // returns tu_layout as a bitmap: the scanned frame as background, with the
                // watermark texts on top.
                if (tu_layout.isDrawingCacheEnabled() == false) {
                    tu_layout.setDrawingCacheEnabled(true);

                    tu_layout.buildDrawingCache();
                }
                bt = tu_layout.getDrawingCache();
                // savePath is replaced by the path that Imagesave returns, and that path is what
                // goes into "Url".
                savePath = UndertakeCheckUtil.Imagesave(bt);
                hideLoadingBar();
                Intent intent = getIntent();
                intent.putExtra("bar_code", code);
                // mScanCode cannot be null here, because handleDecode posts this message only
                // after TextUtils.equals matched it against a non-null code.
                if (OpenPollingPhotograph && mScanCode.equals(code)){
                    intent.putExtra("Url", savePath);
                }
                // The caller receives result code 0, the same value as Activity.RESULT_CANCELED,
                // not RESULT_OK.
                setResult(RETURN_CODE, intent);
                finish();
            }
        }
    };

    /**
     * Shared by handleDecode and handlerCap to hold the folder, or the full saved path, and the
     * timestamped file name.
     */
    String savePath = "";
    String fileName = "";

    @Override
    protected void onResume() {
        super.onResume();
        // 当Activity显示出来后，每次都会调用onResume，每次都从这里进行初始化
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            // Activity会时不时会被盖住一下，比如AlertDialog出来或者按Home键，此时SurfaceView还是存在的，
            // surfaceCreated不会调用，需要在这里进行初始化
            initCamera(surfaceHolder);
        } else {
            // 重新设置一下监听
            surfaceHolder.addCallback(this);
            // Android ignores this surface type from API 11 on and sets it automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal disables the beep; vibration stays on in all modes.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player at most once per instance, because initBeepSound checks for an
        // existing player.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped and dropped before the camera driver is closed. Nulling it
        // lets the next initCamera build a fresh handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        Log.i("xxx", "onPause:释放相机对象");
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer before the activity is torn down.
        inactivityTimer.shutdown();
        super.onDestroy();
        CameraManager.get().closeDriver();
    }

    /**
     * If openDriver throws an IOException or a RuntimeException, this returns without creating a
     * handler, so no decoding runs until a later onResume or surfaceCreated opens the camera.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {

            e.printStackTrace();
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,

                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null whenever the camera is not open.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public final static int RETURN_CODE = 0;


    /**
     * Last decoded text, kept in a field so handlerCap can still read it after its one-second
     * delay.
     */
    String code = "";
    /**
     * 处理扫描结果
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Called with the decoded result and the captured frame bitmap. It beeps and vibrates,
        // then picks one of four outcomes.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        tv_hint.setVisibility(View.GONE);
        code = result.toString();
        if (code.charAt(0) == '\uFEFF') {
            code = code.substring(1);
        }
        // Three photo cases follow. A match with Config.ApiVersion at least 41200 renders the
        // overlay and returns asynchronously. A match on lower versions saves a composited
        // watermark image. A non-match in photo mode saves the raw frame.
        if (OpenPollingPhotograph && TextUtils.equals(mScanCode, code)) {
            // 本地生成水印照片
            if (Config.ApiVersion >= 41200) {
                loading(this, "保存中...");
                // Without a WaterBill the overlay keeps its layout text and shows only the frame.
                if (WaterBill != null) {
                    String loca = WaterBill.getLocation();
                    // Keeps the text after the first province marker; for example "广东省深圳市南山区"
                    // becomes "深圳市南山区". The "自治区" branch skips its three characters in the same
                    // way.
                    if (WaterBill.getLocation().contains("省")) {
                        loca = WaterBill.getLocation().substring(WaterBill.getLocation().indexOf("省") + 1, WaterBill.getLocation().length());
                    } else if (WaterBill.getLocation().contains("自治区")) {
                        loca = WaterBill.getLocation().substring(WaterBill.getLocation().indexOf("自治区") + 3, WaterBill.getLocation().length());
                    }

                    // The point type is set and made visible only when non-empty; otherwise it
                    // keeps its layout visibility.
                    if (!TextUtils.isEmpty(WaterBill.getPointType())) {
                        tv_pointType.setText(WaterBill.getPointType());
                        tv_pointType.setVisibility(View.VISIBLE);
                    }
                    tv_pointName.setText(WaterBill.getPointName());
                    tv_pointTime.setText(WaterBill.getPointTime());
                    tv_CustomerName.setText(WaterBill.getCustomerName());
                    tv_Location.setText(loca);
                    // Only the longitude value is placed in the coordinate view.
                    tv_Coord.setText(WaterBill.getLongitude());
                }
                tu_layout.setVisibility(View.VISIBLE);
                imageview_background.setBackground(new BitmapDrawable(getResources(), barcode));
                // Returns without finishing: handlerCap later hides the loading bar, saves the
                // snapshot and delivers the result.
                handlerCap.sendEmptyMessageDelayed(1, 1000);
                return;
            } else {
                // 本地生成水印照片
                savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); // 设置日期格式
                String date = simpleDateFormat.format(new Date());// new Date()为获取当前系统时间
                fileName = date + ".jpg";
                // CommonHelper draws the WaterStrings lines onto the frame, and the result is
                // written to savePath plus fileName.
                Bitmap map = CommonHelper.getPointWatermarkBitmap(this, barcode, WaterStrings);
                BitmapUtil.saveBitmapToSDCard(map, savePath, fileName);
            }
        } else if (OpenPollingPhotograph) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/";
            // fileName is the 14-digit timestamp followed by ".jpg".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()); // 设置日期格式
            String date = simpleDateFormat.format(new Date());// new Date()为获取当前系统时间
            fileName = date + ".jpg";
            BitmapUtil.saveBitmapToSDCard(barcode, savePath, fileName);//直接储存原照片
            getIntent().putExtra("Url",savePath+fileName);
        }
        // The launching intent itself is reused as the result, so the extras are added to it.
        Intent intent = getIntent();
        intent.putExtra("bar_code", code);
        if (OpenPollingPhotograph && TextUtils.equals(mScanCode, code)) {
            intent.putExtra("Url", savePath + fileName);
        }
        setResult(RETURN_CODE, intent);
        finish();
    }

    private void initBeepSound() {
        // Skipped when the beep is off or a player already exists.
        if (playBeep && mediaPlayer == null) {
            // While this activity is in front, the volume keys adjust the music stream the beep
            // plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load drops the player, so playBeepSoundAndVibrate skips the sound but
                // still vibrates.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // The beep plays only when it is enabled and a prepared player exists.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinds after each play so the next decode's start() plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };


}
