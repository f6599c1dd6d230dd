/*
 * Lets the user pick materials from a paged list and returns the chosen ones to the calling screen
 * as a serializable "material" list with result code 0. Behaviour branches on Config.ApiVersion:
 * at 40902 or above, every load, search, page and barcode lookup goes through getServerData to the
 * remote paging call, and the answer comes back through the handler. Below that, data is synced
 * into a local MaterialDb, and filtering and barcode matching run in memory. Barcodes arrive from
 * a Bluetooth scanner broadcast or from the camera CaptureActivity result. The flags isRefresh,
 * isLoad and isScan describe the request in flight and are cleared by reset.
 */
package jeez.pms.mobilesys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.residemenu.main.lib.Utils;
import com.smartshell.bluetooth.SmartshellBt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.MaterialDataAdapter;
import jeez.pms.asynctask.SuperGetDataAsync;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.bean.material.Materials;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MaterialDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.utils.ToastUtil;
import jeez.pms.view.ClearEditText;

/**
 * 物料选择
 *
 */
public class MaterialActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * 获取服务器数据
     */
    private static final int HANDLER_CODE_REQUEST_SUCCESS = 101;
    /**
     * Handler message codes; the response listeners in getServerData post these so that list and
     * view updates run on the handler's thread.
     */
    private static final int HANDLER_CODE_REQUEST_FAIL = 102;
    private static final int HANDLER_CODE_REQUEST_REFRESH = 103;
    private static final int HANDLER_CODE_REQUEST_LOAD = 104;
    private static final int HANDLER_CODE_REQUEST_SCAN = 105;
    private static final int HANDLER_CODE_REQUEST_LOAD_NOT_DATA = 106;
    /**
     * XListView
     */
    private XListView sortListView;
    /**
     * Status text inside the Bluetooth dialog; it is assigned only in showCustomDialog and
     * rewritten by scanner ACK broadcasts.
     */
    private TextView dialog_textview;
    /**
     * Parcelable list read from the EXTRA_DETAIL_IDS extra in onCreate; it may be null when the
     * caller does not pass it.
     */
    private ArrayList<MaterialIdentification> hasIds;
    private Button bt_search;
    /**
     * Android控件
     */
    private ImageButton bt_back;
    private ClearEditText mSearch;
    private TextView titlestring;
    private TextView mConfirm;
    private ImageView iv_scancode;
    /**
     * 总的数据源
     */
    private List<Material> globalList = new ArrayList<>();
    /**
     * Search bar container; initView hides it, and it is shown once the first data load finishes.
     */
    private RelativeLayout llEditText;
    /**
     * Materials returned for a barcode lookup; it is filled only while isScan is true and is read
     * by the HANDLER_CODE_REQUEST_SCAN case.
     */
    private List<Material> scanTempData;
    /**
     * Created on the first non-empty load, or by oldFilter; after that its mMaterials reference is
     * swapped and it is notified rather than rebuilt, so its selection map survives new searches
     * and pages.
     */
    private MaterialDataAdapter mMaterialDataAdapter;
    /**
     * Bluetooth scanner object, created on the first scan tap when a Bluetooth module is reported;
     * it is shut down with ExitJob in onDestroy.
     */
    private SmartshellBt smartshellbtobj;
    /**
     * 蓝牙扫描
     */
    private static final String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";
    /**
     * Broadcast actions the receiver is registered for in onCreate: one carries scanned data, the
     * other carries connection ACK codes.
     */
    private static final String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";
    /**
     * Bluetooth waiting dialog from showCustomDialog; it is dismissed as soon as scanned barcode
     * data arrives.
     */
    private Dialog dialog;
    /**
     * Handles scanner broadcasts. Only kind 1 carries a usable barcode: the "barcode:" prefix is
     * stripped, so "barcode:12345" becomes "12345", which then goes to the local lookup or to the
     * server lookup depending on ApiVersion. ACK code 1000 shows the shoot_ma text, 1001 shows
     * link_err, and any other code shows err.
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            {
                if (ACTION_SMARTSHELL_DEVICE_DATA.equals(action)) {
                    int type = intent.getIntExtra("kind", 0);
                    if (type == 1) {
                        {
                            String data = intent.getStringExtra("smartshell_data");
                            if (data == null) {
                                return;
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            String codeResult = data.replace("barcode:", "");
                            if (Config.ApiVersion < 40902) {
                                oldSetScanResult(codeResult);
                            } else {
                                setScanResult(codeResult);
                            }
                        }
                    } else if (type == 2) {
                        {
                            String data = intent.getStringExtra("smartshell_data");
                        }
                    } else if (type == 3) {
                        {
                            String data = intent.getStringExtra("smartshell_data");
                        }
                    } else {
                        {
                            String data = intent.getStringExtra("smartshell_data");
                        }
                    }
                }
                if (ACTION_SMARTSHELL_DEVICE_ACK.equals(action)) {
                    int ack = intent.getIntExtra("ack", 0);
                    if (ack == 1000) {
                        dialog_textview.setText(MaterialActivity.this.getString(R.string.shoot_ma));
                    } else if (ack == 1001) {
                        dialog_textview.setText(MaterialActivity.this.getString(R.string.link_err));
                    } else {
                        dialog_textview.setText(MaterialActivity.this.getString(R.string.err));
                    }
                }
            }
        }
    };
    /**
     * 扫描
     */
    private final int SCANCODE = 2;
    /**
     * Local-mode counter raised by 100 on each local load, so it reads 100 after the first and 200
     * after the second.
     */
    private int fetch_number = 0;
    /**
     * From the IsKJDispatch extra; when true, getServerData adds CallEntryID 2 to the request.
     */
    private boolean IsKJDispatch = false;
    /**
     * Warehouse from the intent, 0 when absent; it is sent as WareHouseID, and a non-zero value
     * turns on the adapter's setHasWarehouseId flag.
     */
    private int warehouseid;
    /**
     * Paging cursor sent as "Value": 0 asks for the first page, and otherwise it holds the
     * MaterialID of the last loaded row.
     */
    private int maxId = 0;
    /**
     * Search text sent as "filter". It stays null until a search or scan sets it, and a scan sets
     * it to "", so an empty filter is then still sent.
     */
    private String keyword;
    /**
     * Barcode sent as "barcode" only when non-empty; filter clears it to "" so that a text search
     * does not keep the last scanned code.
     */
    private String codeNumber;
    /**
     * 是否扫描
     */
    private boolean isScan = false;
    /**
     * 是否下拉刷新？默认true
     */
    private boolean isRefresh = true;
    /**
     * 是否上拉加载？默认false
     */
    private boolean isLoad = false;
    /**
     * 是否正在搜索？默认false
     */
    private boolean isSearching = false;
    /**
     * Toggles the row's CheckBox, stored as the view tag, and records the choice in the adapter's
     * map keyed by the material's hashCode. The list position runs one ahead of the adapter index,
     * so tapping position 1 reads item 0. Materials with equal hashCode share one map entry.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox cb_choose = (CheckBox) view.getTag();
            cb_choose.toggle();
            boolean isChecked = cb_choose.isChecked();
            Material material = (Material) mMaterialDataAdapter.getItem(position - 1);
            if (isChecked) {
                mMaterialDataAdapter.map.put(material.hashCode(), material);
            } else {
                mMaterialDataAdapter.map.remove(material.hashCode());
            }
        }
    };
    /**
     * The back button closes the screen without setting a result; the tv_edit "完成" button returns
     * the checked items through selectedItems.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_back) {
                finish();
            } else if (id == R.id.tv_edit) {
                selectedItems();
            }
        }
    };
    /**
     * Used only below ApiVersion 40902, where it is added to OkListenerSource after Sync. It
     * reloads the list from the local database once sync succeeds, unless AppManager no longer
     * lists this activity.
     */
    private MyEventListener SyncOkListener = new MyEventListener() {

        @Override
        public void doEvent(Object sender, Object event) {
            if (AppManager.getAppManager().findActivity(MaterialActivity.this) < 0)
                return;
            getServerData();
        }
    };


    /**
     * 获取服务器数据
     */
    private Handler handler = new Handler() {
        // Runs list and view updates for responses posted by getServerData and for pull gestures.
        // REFRESH is ignored while a load-more is pending, and LOAD is ignored while a refresh is
        // pending, so only one kind of request runs at a time.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 500 ms after each server reply or failure, to re-enable the search button
                // that its click handler disabled.
                case 107:
                    bt_search.setEnabled(true);
                    break;
                // globalList now holds the fresh page (after a refresh) or the accumulated pages
                // (after a load-more).
                case HANDLER_CODE_REQUEST_SUCCESS:
                    setMaterialData(globalList);
                    llEditText.setVisibility(View.VISIBLE);
                    reset();
                    break;
                // A barcode lookup with results returns them all at once, with setShowCount(false)
                // on each, instead of showing them for selection.
                case HANDLER_CODE_REQUEST_SCAN:
                    if (scanTempData != null && scanTempData.size() > 0) {
                        for (Material m : scanTempData) {
                            m.setShowCount(false);
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("material", (Serializable) scanTempData);
                        intent.putExtras(bundle);
                        MaterialActivity.this.setResult(0, intent);
                        MaterialActivity.this.finish();
                    } else {
                        alert("未找到与条码对应的物料");
                        reset();
                    }
                    break;
                case HANDLER_CODE_REQUEST_REFRESH:
                    // Restarts paging at the first page; getServerData sees isRefresh and replaces
                    // globalList.
                    if (!isLoad) {
                        maxId = 0;
                        getServerData();
                    }
                    break;
                case HANDLER_CODE_REQUEST_LOAD:
                    // Continues after the last loaded MaterialID. If 30 rows are loaded and the
                    // last has MaterialID 57, the request is sent with Value 57.
                    if (!isRefresh) {
                        if (globalList.size() > 0) {
                            maxId = globalList.get(globalList.size() - 1).getMaterialID();
                        }
                        getServerData();
                    }
                    break;
                case HANDLER_CODE_REQUEST_FAIL:
                    // A failed refresh empties the list and shows a failure message in place of
                    // it, while a failed load-more keeps the loaded rows and only alerts.
                    hideLoadingText();
                    if (isRefresh) {
                        globalList.clear();
                        if (mMaterialDataAdapter != null) {
                            mMaterialDataAdapter.notifyDataSetChanged();
                        }
                        loadingText(MaterialActivity.this, "数据加载失败");
                    } else if (isLoad) {
                        alert("加载数据失败");
                    }
                    reset();
                    break;
                // A load-more that returned no rows leaves globalList untouched and only tells the
                // user that everything is loaded.
                case HANDLER_CODE_REQUEST_LOAD_NOT_DATA:
                    ToastUtil.showToast(MaterialActivity.this, "已加载完数据", Toast.LENGTH_SHORT);
                    reset();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Orientation comes from the "isSENSORLANDSCAPE" preference and is requested before
     * super.onCreate. The intent extras must be read before getServerData, because they go into
     * its request. On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so
     * only broadcasts from this app reach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences sp = getSharedPreferences("Config", MODE_PRIVATE);
        boolean login_screen_landscape = sp.getBoolean("isSENSORLANDSCAPE", false);

        if (login_screen_landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_material);
        Intent intent = getIntent();
        warehouseid = intent.getIntExtra("warehouseid", 0);
        IsKJDispatch = intent.getBooleanExtra("IsKJDispatch", false);
        hasIds = intent.getParcelableArrayListExtra(EXTRA_DETAIL_IDS);
        houseNumber = intent.getStringExtra(EXTRA_DETAIL_HOUSE_NUMBER);
        CommonHelper.initSystemBar(this);

        AppManager.getAppManager().addActivity(this);
        if (Config.ApiVersion < 40902) {
            super.Sync(MaterialActivity.this, this, 2);
            OkListenerSource.addListener(SyncOkListener);
        }
        initView();
        IntentFilter s_intentFilter = new IntentFilter();
        s_intentFilter.addAction(ACTION_SMARTSHELL_DEVICE_DATA);
        s_intentFilter.addAction(ACTION_SMARTSHELL_DEVICE_ACK);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, s_intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, s_intentFilter);
        }
        loadingText(this, "数据加载中...");
        getServerData();
    }

    /**
     * Binds the views and listeners. Pull-to-load stays off until the first load finishes and
     * reset enables it. A barcode tap uses the Bluetooth scanner when Utils.checkBlueToothFor
     * returns a module name, and the camera otherwise.
     */
    private void initView() {
        llEditText = (RelativeLayout) findViewById(R.id.ll_edittext);
        llEditText.setVisibility(View.GONE);
        iv_scancode = (ImageView) findViewById(R.id.iv_scancode);
        bt_search = (Button) findViewById(R.id.bt_search);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("选择物料");
        mConfirm = $(TextView.class, R.id.tv_edit);
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setText("完成");
        sortListView = $(XListView.class, R.id.country_lvcountry);
        sortListView.setPullLoadEnable(false);
        sortListView.setXListViewListener(this);

        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

        mSearch = $(ClearEditText.class, R.id.filter_edit);
        bt_back.setOnClickListener(clickListener);
        mConfirm.setOnClickListener(clickListener);
        sortListView.setOnItemClickListener(itemClickListener);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Local mode filters on every keystroke. Server mode reacts only when the box
                // becomes empty, which reloads the full list; non-empty text waits for the search
                // button or the keyboard search key.
                if (Config.ApiVersion < 40902) {
                    oldFilter(editable.toString());
                } else {
                    if (TextUtils.isEmpty(editable.toString())) {
                        filter(editable.toString());
                    }
                }

            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // isSearching blocks repeated search-key presses until a response or failure
                // listener clears it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!isSearching) {
                        isSearching = true;
                        String etSearch = mSearch.getText().toString().trim();
                        filter(etSearch);
                    }
                }
                return true;
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputSoft(MaterialActivity.this);
                // Disabled here and re-enabled by handler message 107 once the server replies.
                bt_search.setEnabled(false);
                String etSearch = mSearch.getText().toString().trim();
                filter(etSearch);
            }
        });
        /**
         * 扫描
         */

        iv_scancode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Module = Utils.checkBlueToothFor();
                if (Module != null) {
                    showCustomDialog();
                    // The scanner object is created and started only on the first tap; later taps
                    // reuse it and reset the dialog text.
                    if (smartshellbtobj == null) {
                        smartshellbtobj = new SmartshellBt(MaterialActivity.this);
                        smartshellbtobj.SetSmartlink(true);
                        smartshellbtobj.DoJob(Module);
                    } else {
                        dialog_textview.setText(MaterialActivity.this.getString(R.string.shoot_ma));
                    }
                } else {
                    // The camera scanner starts only when CommonHelper.isFastClick returns true;
                    // its result comes back to onActivityResult under SCANCODE.
                    if (CommonHelper.isFastClick()) {
                        Intent openCameraIntent = new Intent();
                        openCameraIntent.setClass(MaterialActivity.this, CaptureActivity.class);
                        startActivityForResult(openCameraIntent, SCANCODE);
                    }
                }

            }
        });
    }

    /**
     * At ApiVersion 40902 or above it builds the request from the current keyword, barcode, paging
     * cursor and intent extras, and runs it asynchronously. The flags set before the call decide
     * how the reply is used: isScan sends it to scanTempData, isRefresh replaces globalList, and
     * isLoad appends to it. Below that version it reads the whole local table synchronously and
     * closes the database.
     */
    private void getServerData() {
        if (Config.ApiVersion >= 40902) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
            map.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
            map.put("Value", maxId);
            map.put("WareHouseID", warehouseid);
            map.put("isHaveStock", 0);
            if (houseNumber != null) {
                map.put("houseNumber", houseNumber);
            }

            if (keyword != null) {
                map.put("filter", keyword.trim());
            }
            if (IsKJDispatch) {
                map.put("CallEntryID", 2);
            }
            if (!TextUtils.isEmpty(codeNumber)) {
                map.put("barcode", codeNumber);
            }

            SuperGetDataAsync<Materials> getDataAsync = new SuperGetDataAsync<Materials>(MaterialActivity.this, Config.GETMATERIALBYPAGE, map, Materials.class);
            getDataAsync.oklistenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object sender, Object event) {
                    isSearching = false;
                    Materials mRm = (Materials) event;
                    // A null reply skips the list update but still posts SUCCESS, so the view is
                    // redrawn from the current globalList.
                    if (mRm != null) {
                        if (isScan) {
                            scanTempData = mRm.getMaterials();
                            handler.sendEmptyMessage(HANDLER_CODE_REQUEST_SCAN);
                            return;
                        }
                        if (isRefresh) {
                            globalList.clear();
                        } else if (isLoad) {
                            if (mRm.getMaterials().size() == 0) {
                                handler.sendEmptyMessage(HANDLER_CODE_REQUEST_LOAD_NOT_DATA);
                                return;
                            }
                        }
                        globalList.addAll(mRm.getMaterials());
                    }
                    handler.sendEmptyMessage(HANDLER_CODE_REQUEST_SUCCESS);
                    handler.sendEmptyMessageDelayed(107, 500);
                }
            });
            getDataAsync.failListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object sender, Object event) {
                    isSearching = false;
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_CODE_REQUEST_FAIL;
                    msg.obj = (String) event;
                    handler.sendMessage(msg);
                    handler.sendEmptyMessageDelayed(107, 500);
                }
            });
            getDataAsync.execute();
        } else {
            isSearching = false;
            MaterialDb bean = new MaterialDb();
            globalList = bean.query();
            DatabaseManager.getInstance().closeDatabase();
            setMaterialData(globalList);
            fetch_number += 100;
            llEditText.setVisibility(View.VISIBLE);
            reset();
        }

    }

    /**
     * Shows the given list, or the "没有数据" message when it is null or empty. On the first non-empty
     * call it builds the adapter; later calls swap its list and notify it. An empty result also
     * clears the adapter's current list so no old rows stay on screen.
     */
    private void setMaterialData(List<Material> mMaterials) {
        sortListView.setVisibility(View.VISIBLE);
        if (mMaterials == null || mMaterials.size() == 0) {
            sortListView.setVisibility(View.GONE);
            hideLoadingText();
            loadingText(this, "没有数据");
        }


        if (mMaterials != null && mMaterials.size() > 0) {
            hideLoadingText();
            if (mMaterialDataAdapter == null) {
                mMaterialDataAdapter = new MaterialDataAdapter(this, mMaterials);
                mMaterialDataAdapter.setHasWarehouseId(warehouseid != 0 ? true : false);
                sortListView.setAdapter(mMaterialDataAdapter);
            } else {
                mMaterialDataAdapter.mMaterials = mMaterials;
                mMaterialDataAdapter.notifyDataSetChanged();
            }
        } else {
            if (mMaterialDataAdapter != null) {
                mMaterialDataAdapter.mMaterials.clear();
                mMaterialDataAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Server-side barcode lookup: it clears the keyword, sets isScan, and requests data; the reply
     * goes to the SCAN case of the handler.
     */
    private void setCodeResult(String codeResult) {
        this.codeNumber = codeResult;
        keyword = "";
        isScan = true;
        getServerData();
    }

    /**
     * Local camera-scan lookup: it matches the code exactly against each stored barcode and
     * returns every match, or alerts when none matches.
     */
    private void oldSetCodeResult(String codeResult) {
        MaterialDb bean = new MaterialDb();
        List<Material> materials = bean.query();
        DatabaseManager.getInstance().closeDatabase();
        List<Material> scanMaterials = new ArrayList<Material>();
        for (Material m : materials) {
            if (codeResult.equals(m.getBarCode())) {
                scanMaterials.add(m);
            }
        }
        if (scanMaterials.size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("material", (Serializable) scanMaterials);
            intent.putExtras(bundle);
            MaterialActivity.this.setResult(0, intent);
            MaterialActivity.this.finish();
        } else {
            alert("未找到与条码对应的物料");
        }

    }

    /**
     * Bluetooth scan entry for server mode; it goes through the same lookup as a camera scan.
     */
    private void setScanResult(String codeResult) {
        setCodeResult(codeResult);
    }

    /**
     * Local Bluetooth lookup: it uses MaterialDb.filter for the code and returns its results, or
     * alerts when there are none or the result is null.
     */
    private void oldSetScanResult(String codeResult) {
        MaterialDb bean = new MaterialDb();
        List<Material> scanMaterials = bean.filter(codeResult);
        DatabaseManager.getInstance().closeDatabase();
        if (scanMaterials != null && scanMaterials.size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("material", (Serializable) scanMaterials);
            intent.putExtras(bundle);
            MaterialActivity.this.setResult(0, intent);
            MaterialActivity.this.finish();
        } else {
            alert("未找到与条码对应的物料");
        }
    }

    /**
     * Builds a new dialog on every call, so dialog and dialog_textview always point to the latest
     * one, and starts the animation set as the image's background.
     */
    private void showCustomDialog() {
        dialog = new Dialog(this, R.style.load_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_blueconnection);
        dialog_textview = (TextView) dialog.findViewById(R.id.tv);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        AnimationDrawable ad = (AnimationDrawable) img.getBackground();
        ad.start();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 根据输入框的值来过滤数据，并更新适配器
     *
     */
    protected void filter(String filter) {
        // Every search restarts at the first page with no barcode. The list is hidden while
        // searching and shown again by setMaterialData.
        isRefresh = true;
        keyword = filter;
        codeNumber = "";
        maxId = 0;
        hideLoadingText();
        loadingText(this, "搜素中...");
        sortListView.setVisibility(View.GONE);
        getServerData();
    }

    /**
     * Local filtering: it keeps materials whose number, name, model, PArea or barcode contains the
     * text, compared case-sensitively. Empty text restores globalList, and a non-empty filter
     * creates the adapter if none exists yet.
     */
    protected void oldFilter(String filter) {
        List<Material> filterDateList = new ArrayList<Material>();
        if (TextUtils.isEmpty(filter)) {
            if (mMaterialDataAdapter != null) {
                mMaterialDataAdapter.mMaterials = globalList;
                mMaterialDataAdapter.notifyDataSetChanged();
            }
        } else {
            for (Material m : globalList) {
                if ((m.getNumber() != null && m.getNumber().contains(filter)) || (m.getName() != null && m.getName().contains(filter)) || (m.getModel() != null && m.getModel().contains(filter)) || (m.getPArea() != null && m.getPArea().contains(filter)) || (m.getBarCode() != null && m.getBarCode().contains(filter))) {

                    filterDateList.add(m);
                }
            }
            if (mMaterialDataAdapter != null) {
                mMaterialDataAdapter.mMaterials = filterDateList;
                mMaterialDataAdapter.notifyDataSetChanged();
            } else {
                mMaterialDataAdapter = new MaterialDataAdapter(this, filterDateList);
                mMaterialDataAdapter.setHasWarehouseId(warehouseid != 0 ? true : false);
                sortListView.setAdapter(mMaterialDataAdapter);
            }
        }

    }

    /**
     * Does nothing when nothing is checked. Otherwise it returns the checked materials in HashMap
     * value order, not list order.
     */
    private void selectedItems() {
        HashMap<Integer, Material> map = null;
        if (mMaterialDataAdapter != null) {
            map = mMaterialDataAdapter.map;
        }

        if (map == null || map.size() == 0) return;
        List<Material> Selectedmaterial = new ArrayList<Material>(map.values());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("material", (Serializable) Selectedmaterial);
        intent.putExtras(bundle);
        MaterialActivity.this.setResult(0, intent);
        MaterialActivity.this.finish();
    }

    /**
     * Called after every outcome, success or failure, so that the next pull gesture is accepted.
     * It stops the refresh and load animations and enables pulling in both directions.
     */
    private void reset() {
        isScan = false;
        isRefresh = false;
        isLoad = false;
        sortListView.stopRefresh();
        sortListView.stopLoadMore();
        sortListView.setPullLoadEnable(true);
        sortListView.setPullRefreshEnable(true);
    }

    /**
     * XListView pull-down callback; the flag is set first so that a pending load-more message is
     * ignored.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        handler.sendEmptyMessage(HANDLER_CODE_REQUEST_REFRESH);
    }

    /**
     * XListView pull-up callback; the handler computes maxId from the last loaded row before it
     * requests data.
     */
    @Override
    public void onLoadMore() {
        isLoad = true;
        handler.sendEmptyMessage(HANDLER_CODE_REQUEST_LOAD);
    }

    /**
     * Removing pending handler messages keeps the delayed 107 message and other queued updates
     * from touching views after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (smartshellbtobj != null) {
            smartshellbtobj.ExitJob();
        }
        unregisterReceiver(myReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 扫描
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Camera results arrive here. Server mode sends the code to the remote lookup, and local
        // mode matches it against stored barcodes.
        switch (requestCode) {
            case SCANCODE:
                // The camera scanner's result is accepted only with CaptureActivity.RETURN_CODE, and
                // the code is read from "bar_code".
                if (resultCode == CaptureActivity.RETURN_CODE) {
                    if (intent != null) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            String codeResult = bundle.getString("bar_code");
                            if (Config.ApiVersion < 40902) {
                                oldSetCodeResult(codeResult);
                            } else {
                                setCodeResult(codeResult);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Intent extra keys read in onCreate. The house number key is private, so callers have to pass
     * the same literal string; the value is sent as houseNumber when it is not null.
     */
    private static final String EXTRA_DETAIL_HOUSE_NUMBER = "EXTRA_DETAIL_HOUSE_NUMBER";
    public static final String EXTRA_DETAIL_IDS = "EXTRA_DETAIL_IDS";
    private String houseNumber;


}
