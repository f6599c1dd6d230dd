/*
 * Lets the user open doors from the phone. A background SOAP call fetches the user's doors, and
 * the main-thread handler turns the reply into one row per door, each with a tappable open icon.
 * Tapping an icon calls openDoor(), which either asks the server to open the door remotely or
 * hands the door to the OpenDoorBluetoothUtil singleton for a direct connect or a scan. Worker
 * threads and the Bluetooth helper report back by posting numbered messages to the same handler.
 * The helper is bound in onResume(), and the static DoorList and DoorbleInfo carry the door list
 * and the current door between these steps.
 */
package jeez.pms.mobilesys.opendoor;

import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.BluetoothAdapter;
import jeez.pms.bean.Bluetoothdevice;
import jeez.pms.bean.DoorListenItemBean;
import jeez.pms.bean.DoorListenItemBeans;
import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;

import org.ksoap2.serialization.SoapObject;

public class OpenDoorActivity extends BaseActivity implements OnClickListener {

    /**
     * Door list from the last successful GetBluetoothAddress reply. It is static, so it outlives
     * this activity instance, and each row's icon tag is an index into it.
     */
    static DoorListenItemBeans DoorList = new DoorListenItemBeans();

    Dialog dialog;

    private Context context;
    private BluetoothLeService mBluetoothLeService;

    private MediaPlayer player;
    private ImageButton bt_back;
    private TextView txttitle;
    private Button bt_tlist;
    private Button btnAdd;
    private ImageView iv_opendoor;
    private LinearLayout lydoorlist;
    private ImageView iv_doorface;
    private ImageView ivPassWordQR;

    private String tag = OpenDoorActivity.class.getSimpleName();
    /**
     * Set while building rows when any door has model 7, 9 or 13. The add button then opens a menu
     * that includes face registration instead of going straight to the QR screen.
     */
    private boolean YFace = false;

    /**
     * Handed to OpenDoorBluetoothUtil through init(). onBleScanOver() reads its size after a scan,
     * and showBleList() displays it.
     */
    private List<Bluetoothdevice> deviceList = new ArrayList<Bluetoothdevice>();
    /**
     * Copy of the loaded doors given to the Bluetooth helper in onResume(). It is cleared and
     * refilled in place, so the helper's reference stays the same list.
     */
    private List<DoorListenItemBean> doorList = new ArrayList<DoorListenItemBean>();

    private CommonDialog cutdownDialog;
    private DialogDismissTimer dismissTimer;
    /**
     * Time of the last message 8, from which connectBle() measures the reconnect wait. While it is
     * still 0 the elapsed time is enormous, so no wait applies.
     */
    private long dismissTime = 0L;
    /**
     * Address passed to the last connect that got past the throttle, used to spot a repeat connect
     * to the same device.
     */
    private String preBleAddress;
    /**
     * Seconds that must pass before reconnecting to the same device on API 24/25.
     */
    private int timeInterval = 20;

    /**
     * Index of the tapped row in DoorList, read back from the icon's tag before openDoor() runs.
     */
    private int Position = 0;
    /**
     * Door chosen by the last openDoor(). Message 10 reads it to decide whether to fall back to
     * Bluetooth.
     */
    static DoorListenItemBean DoorbleInfo = new DoorListenItemBean();

    /**
     * Runs on the main thread and is where the worker threads' and the Bluetooth helper's results
     * reach the UI. Each case keys on msg.what.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            switch (msg.what) {
                // Sent when the door-list call throws or returns an empty anyType{} body, so the
                // screen closes.
                case 0:
                    hideLoadingBar();
                    finish();
                    break;

                // The server reported failure, and the toast shows the error message carried in
                // msg.obj.
                case 1:
                    hideLoadingBar();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;

                // Door list loaded. One item_myhouse row is appended to lydoorlist per door, and
                // the row index is stored as the icon's tag so the click handler can read it back.
                // A null or empty list instead shows a dialog.
                case 4:
                    hideLoadingBar();
                    if (DoorList != null && DoorList.getList() != null && DoorList.getList().size() != 0) {
                        for (int i = 0; i < DoorList.getList().size(); i++) {
                            View view2 = LayoutInflater.from(
                                    getApplicationContext()).inflate(
                                    R.layout.item_myhouse, null);
                            TextView textView = (TextView) view2
                                    .findViewById(R.id.tv_myhouse);
                            ImageView imageView = (ImageView) view2.findViewById(R.id.iv_item_Openhouse);
                            if (DoorList.getList().get(i)
                                    .getDoorModel() == 7
                                    || DoorList.getList().get(i)
                                    .getDoorModel() == 9
                                    || DoorList.getList().get(i)
                                    .getDoorModel() == 13) {
                                YFace = true;
                            }
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setTag(i);
                            textView.setText(DoorList.getList().get(i).getDoorName());
                            imageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The tap is ignored unless CommonHelper.isFastClick() returns
                                    // true.
                                    if (CommonHelper.isFastClick()) {
                                        Position = Integer.parseInt(v.getTag().toString());
                                        openDoor();

                                    }
                                }
                            });
                            lydoorlist.addView(view2);

                        }

                    } else {
                        // No doors: a one-button dialog says the user lacks door-opening
                        // permission, and confirming it closes the screen.
                        new CommonDialog(OpenDoorActivity.this,
                                "您没有开门权限，如有疑问请联系管理处", null, "确定") {
                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                                OpenDoorActivity.this.finish();
                            }

                            @Override
                            public void onBtnLeftClick() {
                            }
                        }.show();
                    }
                    break;

                // Posted with a one-second delay by every openDoor() call, whatever the outcome,
                // to play the opendoor sound once.
                case 501:
                    player = MediaPlayer.create(OpenDoorActivity.this, R.raw.opendoor);
                    player.setLooping(false);
                    player.start();
                    break;

                case 6:
                    hideLoadingBar();
                    CanOpenDoor = true;
                    break;
                // The Bluetooth scan finished, and onBleScanOver() decides the next step from the
                // device count.
                case 7:
                    hideLoadingBar();
                    onBleScanOver();
                    break;
                // Stamps dismissTime, the start of the reconnect wait that connectBle() checks.
                case 8:
                    dismissTime = System.currentTimeMillis();
                    break;
                // Success. RemoteOpenDoor() posts this on a successful reply, and the helper's
                // popup is closed with stopScanPop(false).
                case 9:
                    hideLoadingBar();
                    ToastUtil.toastCenter(getApplicationContext(), "开门成功");
                    OpenDoorBluetoothUtil.getIntance().stopScanPop(false);
                    break;
                case 10:
                    // Message 10 means a remote open failed or there was no network. Only model 11
                    // falls back to Bluetooth here, using the door saved in DoorbleInfo by
                    // openDoor(); every other model hides the loading bar and reports the failure.
                    if (DoorbleInfo.getDoorModel() == 11) {
                        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                        android.bluetooth.BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                            Bluetoothdevice dev = new Bluetoothdevice();
                            dev.setName(DoorbleInfo.getDoorName());
                            dev.setDoorName(DoorbleInfo.getDoorName());
                            dev.setAddress(DoorbleInfo.getDoorMac());
                            dev.setDoorModel(DoorbleInfo.getDoorModel());
                            dev.setDoorNumber(DoorbleInfo.getNumber());
                            // A MAC such as AA:BB:CC:DD:EE:FF has colons and exactly 17
                            // characters, so the saved address is connected directly. Any other
                            // value clears deviceList and lets the helper open by scan with
                            // OpenDoortype.
                            if (DoorbleInfo.getDoorMac().contains(":") && DoorbleInfo.getDoorMac().length() == 17) {
                                connectBle(dev, 2);
                            } else {
                                deviceList.clear();
                                OpenDoorBluetoothUtil.getIntance().openDoor(OpenDoortype);
                            }
                        } else {
                            // Bluetooth is off or absent, so the user is asked to enable it.
                            // Request code 1 is what onActivityResult() checks.
                            Intent turnOn = new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(turnOn, 1);
                            return;
                        }
                    } else {
                        hideLoadingBar();
                        ToastUtil.toastCenter(getApplicationContext(), "开门失败");
                    }
                    break;

            }

        }
    };

    /**
     * Mode passed to OpenDoorBluetoothUtil.openDoor() when a door has no usable MAC.
     */
    int OpenDoortype = 1;
    boolean CanOpenDoor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView(), which follows.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonHelper.initSystemBar(this);
        setContentView(R.layout.activity_opendoor);
        context = OpenDoorActivity.this;
        initView();
        // initData() starts the door-list load. Its handler case 4 needs lydoorlist, which
        // initView() has already found.
        initData();
    }

    @Override
    protected void onResume() {
        // Binds the singleton helper to this activity's root view, handler and both lists on every
        // resume. This pairs with unRegister() in onPause().
        OpenDoorBluetoothUtil.getIntance().init(this, findViewById(R.id.lyopendoor), handler, deviceList, doorList);

        super.onResume();

    }

    /**
     * Chooses by scan result count. With none the helper reports failure, with one the device
     * connects at once reusing the open popup (type 1), and with several the popup closes so the
     * user can pick from showBleList().
     */
    private void onBleScanOver() {
        hideLoadingBar();
        if (deviceList.size() == 0) {
            OpenDoorBluetoothUtil.getIntance().scanFail();
        } else if (deviceList.size() == 1) {
            connectBle(deviceList.get(0), 1);
        } else {
            OpenDoorBluetoothUtil.getIntance().stopScanPop(false);
            showBleList();
        }
    }

    private boolean isVersionNeeded() {
        // True only on API 24 (N) and 25 (N_MR1), the levels where connectBle() enforces the
        // reconnect wait.
        return android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    /**
     * Type 1 rewrites the message of a popup already on screen, type 2 opens a new popup, and any
     * other value connects without touching the popup. A connect blocked by the throttle returns
     * before any of this.
     */
    private void connectBle(Bluetoothdevice bluetoothdevice, int type) {

        String newAddress = bluetoothdevice.getAddress();
        String preBleAddress = this.preBleAddress;
        // On API 24/25, reconnecting to the same device is only allowed after timeInterval seconds
        if ((preBleAddress != null) && preBleAddress.equals(bluetoothdevice.getAddress()) && isVersionNeeded()) {
            // Whole seconds since dismissTime, truncated. With 7,800 ms elapsed this is 7, and the
            // dialog asks for 20 - 7 = 13 more seconds.
            int senconds = (int) (((System.currentTimeMillis() - dismissTime) / 1000));
            if (senconds < timeInterval) {
                OpenDoorBluetoothUtil.getIntance().stopScanPop(false);
                showCutdownDialog(timeInterval - senconds);
                return;
            }
        }

        bluetoothdevice.getDoorModel();
        if (type == 1) {
            OpenDoorBluetoothUtil.getIntance().isOneMore = true;
            OpenDoorBluetoothUtil.getIntance().setPopMessage("开门中，请稍后...");
        } else if (type == 2) {
            OpenDoorBluetoothUtil.getIntance().isOneMore = true;
            OpenDoorBluetoothUtil.getIntance().showPopWindow("开门中，请稍后...");
        }

        OpenDoorBluetoothUtil.getIntance().connectBle(bluetoothdevice);

        // Recorded after starting the connect, so the next call for this address is checked
        // against the wait.
        this.preBleAddress = newAddress;
    }

    /**
     * Shows the remaining wait and starts a DialogDismissTimer that updates the text each second
     * and closes the dialog at zero. Closing the dialog early cancels that timer.
     */
    private void showCutdownDialog(int senconds) {
        cutdownDialog = new CommonDialog(this, "开门过于频繁,请" + senconds + "秒后重试", "", "确定") {
            @Override
            public void onBtnRightClick() {
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {

            }
        };
        cutdownDialog.show();
        cutdownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
            }
        });
        // The field is overwritten on each call, so the dismiss listener cancels whichever timer
        // is current.
        dismissTimer = new DialogDismissTimer(senconds * 1000, 1000);
        dismissTimer.start();
    }

    private void initView() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(this);
        txttitle = (TextView) findViewById(R.id.titlestring);
        txttitle.setText("手机开门");
        bt_tlist = (Button) findViewById(R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);
        btnAdd = (Button) findViewById(R.id.btnPhoto);
        btnAdd.setVisibility(View.VISIBLE);

        // YFace is set only after the door list loads, so a tap before then always opens
        // DoorQRCode.
        btnAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (YFace) {
                    showdialogMore();
                } else {
                    Intent intent = new Intent(context, DoorQRCode.class);
                    context.startActivity(intent);
                }
            }
        });
        iv_opendoor = (ImageView) findViewById(R.id.iv_opendoor);
        iv_opendoor.setOnClickListener(this);
        ivPassWordQR = (ImageView) findViewById(R.id.ivQRCode);
        lydoorlist = (LinearLayout) findViewById(R.id.lydoorlist);
    }

    private void initData() {
        getBluetoothAddress();
    }

    @Override
    protected void onPause() {
        // Pairs with init() in onResume().
        OpenDoorBluetoothUtil.getIntance().unRegister();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops any running scan and drops the helper's pending delayed messages before the
        // activity goes away. The last sound player is stopped as well.
        OpenDoorBluetoothUtil.getIntance().stopLeScan();
        OpenDoorBluetoothUtil.getIntance().removeDelayedMessage();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.close();
            mBluetoothLeService = null;
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the user's doors via GetBluetoothAddress, using DbName and UserID from config. When
     * isNetworkAvaliable() is false it returns before the loading bar appears, and no rows are
     * built.
     */
    private void getBluetoothAddress() {
        if (!isNetworkAvaliable()) {
            return;
        }
        loading(context, "正在加载数据...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> properties = new HashMap<String, Object>();
                properties.put("DbName",
                        CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
                properties.put("UserID",
                        CommonHelper.getConfigSingleIntKey(context, "UserID"));
                SoapObject ret = null;
                try {
                    ret = ServiceHelper.Invoke("GetBluetoothAddress", properties, context);
                } catch (Exception e1) {
                    Message message = handler.obtainMessage();
                    message.obj = this;
                    message.what = 0;
                    handler.sendMessage(message);
                    e1.printStackTrace();
                }
                if (ret != null) {
                    String resultXML = ret.getProperty(0).toString();
                    if (!TextUtils.isEmpty(resultXML)) {
                        // anyType{} is how ksoap2 prints an empty SOAP element, and it is handled
                        // like a failed load.
                        if (resultXML.equals("anyType{}")) {
                            Message message = handler.obtainMessage();
                            message.obj = this;
                            message.what = 0;
                            handler.sendMessage(message);
                        } else {
                            try {
                                ResponseResult responseResult = XmlHelper
                                        .deResponseResultSerialize(resultXML);
                                if (!responseResult.isSuccess()) {
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    message.obj = responseResult.getErrorMessage();
                                    handler.sendMessage(message);
                                } else {
                                    // DoorList is replaced here on the worker thread before
                                    // message 4 asks the main thread to read it.
                                    DoorList = XmlHelper
                                            .deOpenDoorGetBlueSerialize(responseResult
                                                    .toString());
                                    if (DoorList != null) {
                                        doorList.clear();
                                        List<DoorListenItemBean> listValue = DoorList.getList();
                                        if (listValue != null) {
                                            doorList.addAll(listValue);
                                        }

                                    }
                                    Message message = handler.obtainMessage();
                                    message.obj = this;
                                    message.what = 4;
                                    handler.sendMessage(message);

                                }
                            } catch (Exception ex) {
                                Log.i("room", "" + ex);
                            }
                        }
                    }

                }
            }
        }).start();
    }

    /**
     * Asks the server to open DoorList's door at position. Every failure path, including no
     * network, posts message 10, and a success reply posts 9. The handler then decides whether a
     * model 11 door falls back to Bluetooth.
     */
    private void RemoteOpenDoor(final int position) {
        if (!isNetworkAvaliable()) {
            handler.sendEmptyMessage(10);
            return;
        }
        // The loading bar is shown only for models 7, 9 and 13. A model 11 door runs the remote
        // call without it.
        if (DoorList.getList().get(position)
                .getDoorModel() == 7
                || DoorList.getList().get(position)
                .getDoorModel() == 9
                || DoorList.getList().get(position)
                .getDoorModel() == 13) {
            loading(context, "正在开门...");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> properties = new HashMap<String, Object>();
                properties.put("DbName",
                        CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
                properties.put("UserID",
                        CommonHelper.getConfigSingleIntKey(context, "UserID"));
                // DoorNumber is read from the static DoorList on the worker thread.
                properties.put("DoorNumber",
                        DoorList.getList().get(position)
                                .getNumber());

                SoapObject ret = null;
                try {
                    ret = ServiceHelper.DoorInvoke("RemoteOpenDoor", properties, context);
                } catch (Exception e1) {
                    handler.sendEmptyMessage(10);
                    e1.printStackTrace();
                }
                if (ret != null) {
                    String resultXML = ret.getProperty(0).toString();
                    if (!TextUtils.isEmpty(resultXML)) {
                        if (resultXML.equals("anyType{}")) {
                            handler.sendEmptyMessage(10);
                        } else {
                            try {
                                ResponseResult responseResult = XmlHelper
                                        .deResponseResultSerialize(resultXML);
                                if (!responseResult.isSuccess()) {

                                    handler.sendEmptyMessage(10);
                                } else {
                                    handler.sendEmptyMessage(9);
                                }
                            } catch (Exception ex) {
                                handler.sendEmptyMessage(10);
                                Log.i("room", "" + ex);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Bottom dialog offering the open-door QR screen or face registration. The add button shows it
     * only when YFace is set.
     */
    public void showdialogMore() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.photo_choose_dialog, null);
        dialog = new Dialog(context,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btn_mobilephone = (Button) view
                .findViewById(R.id.btn_mobilephone);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Relabels the photo_choose_dialog layout's buttons: the first opens DoorQRCode and the
        // second opens DoorFace.
        btn_mobilephone.setText("开门二维码");
        btn_mobilephone.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
        btn_phone.setText("人脸注册");

        btn_mobilephone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, DoorQRCode.class);
                context.startActivity(intent);
            }
        });
        btn_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, DoorFace.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only bt_back has a case here.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
        }

    }

    /**
     * Lists the scanned devices. With more than five, the list is capped at 250 dp plus 5 px;
     * otherwise it wraps its content. Picking one dismisses the dialog and connects with type 2,
     * which opens a fresh popup because onBleScanOver() already closed the scan popup.
     */
    private void showBleList() {

        CommonDialog dialog = new CommonDialog(this, "请选择", "", "", "取消") {
            @Override
            public void onBtnRightClick() {
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {

            }
        };
        View view = View.inflate(this, R.layout.view_bluetooth_list, null);
        ListView listView = view.findViewById(R.id.lv_bluetooth);
        listView.setAdapter(new BluetoothAdapter(this, deviceList));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = deviceList.size() > 5 ? CommonUtils.dip2px(this, 250) + 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(params);
        dialog.addContentView(view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bluetoothdevice item = deviceList.get(position);
                dialog.dismiss();
                connectBle(item, 2);
            }
        });
        dialog.show();
    }


    /**
     * Starts an open for the door at Position. Models 7, 9 and 13 go to the server only, model 11
     * tries the server first and falls back to Bluetooth through message 10, and every other model
     * goes straight to Bluetooth.
     */
    public void openDoor() {
        handler.sendEmptyMessageDelayed(501, 1000);
        if (DoorList.getList().get(Position)
                .getDoorModel() == 7
                || DoorList.getList().get(Position)
                .getDoorModel() == 9
                || DoorList.getList().get(Position)
                .getDoorModel() == 13) {
            DoorbleInfo = DoorList.getList().get(Position);
            RemoteOpenDoor(Position);
        } else {
            DoorbleInfo = DoorList.getList().get(Position);

            // Returns so model 11 skips the Bluetooth path here. Handler case 10 runs that path
            // only if the remote open fails.
            if (DoorList.getList().get(Position).getDoorModel() == 11) {
                RemoteOpenDoor(Position);
                return;
            }

            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            android.bluetooth.BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            // Request code 1 ties this request to onActivityResult().
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Intent turnOn = new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(turnOn, 1);
                return;
            }
            Bluetoothdevice dev = new Bluetoothdevice();
            dev.setName(DoorbleInfo.getDoorName());
            dev.setDoorName(DoorbleInfo.getDoorName());
            dev.setAddress(DoorbleInfo.getDoorMac());
            dev.setDoorModel(DoorbleInfo.getDoorModel());
            dev.setDoorNumber(DoorbleInfo.getNumber());
            // Same MAC check as handler case 10: a colon-separated 17-character address connects
            // directly, otherwise deviceList is emptied before the helper scans.
            if (DoorbleInfo.getDoorMac().contains(":") && DoorbleInfo.getDoorMac().length() == 17) {
                connectBle(dev, 2);
            } else {
                deviceList.clear();
                OpenDoorBluetoothUtil.getIntance().openDoor(OpenDoortype);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is Activity.RESULT_CANCELED, meaning the user declined to turn
        // Bluetooth on.
        if (requestCode == 1 && resultCode == 0) {
            ToastUtil.toastShort(this, "您拒绝打开蓝牙,无法通过蓝牙开门");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Counts down the throttle dialog's wait. onFinish closes the dialog, and the dialog's dismiss
     * listener cancels the timer if the user closes it first.
     */
    class DialogDismissTimer extends CountDownTimer {

        public DialogDismissTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Truncates, so 12,400 ms left shows 12 seconds.
            int s = (int) (millisUntilFinished / 1000);
            cutdownDialog.setContent("开门过于频繁,请" + s + "秒后重试");
        }

        @Override
        public void onFinish() {
            if (cutdownDialog != null) {
                cutdownDialog.dismiss();
            }
        }
    }
}
