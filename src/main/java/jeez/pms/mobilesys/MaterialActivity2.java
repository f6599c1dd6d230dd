/*
 * Lets the user pick materials from two MaterialListFragment pages in a ViewPager and returns the
 * picks to the caller. Typed search text narrows both pages, and a scanned code narrows only the
 * last page. onCreate reads the house number and warehouse id from the Intent, builds the pages,
 * and registers a receiver for the Bluetooth scanner's data and acknowledgement broadcasts;
 * onDestroy stops the scanner and unregisters the receiver. A scan comes from a Bluetooth scanner
 * when Utils.checkBlueToothFor returns an address, and from CaptureActivity otherwise. The
 * position field tracks the page on screen, and the confirm button returns that page's selection.
 */
package jeez.pms.mobilesys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.Zxing.CaptureActivity;
import com.google.android.material.tabs.TabLayout;
import com.residemenu.main.lib.Utils;
import com.smartshell.bluetooth.SmartshellBt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.material.fragment.MaterialListFragment;
import jeez.pms.utils.SoftKeyboardUtil;
import jeez.pms.view.ClearEditText;

public class MaterialActivity2 extends FragmentActivity {
    /**
     * Broadcast carrying data from the Bluetooth scanner; myReceiver acts on it only when its
     * "kind" extra is 1.
     */
    private final static String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";
    /**
     * Broadcast carrying the scanner's "ack" status code, which is shown as text in the connection
     * dialog.
     */
    private static final String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";
    /**
     * Intent extra keys read in onCreate.
     */
    public static final String EXTRA_DETAIL_IDS = "extra_detail_ids";
    public static final String EXTRA_DETAIL_HOUSE_NUMBER = "EXTRA_DETAIL_HOUSE_NUMBER";

    private TabLayout tlStorage;
    private ViewPager vpContent;
    private TextView mConfirm;
    private ArrayList<MaterialIdentification> hasIds;
    private String houseNumber;
    /**
     * Pages in tab order. Index 0 is built with flag 1 and index 1 with flag 0, and setCodeResult
     * always targets the last one.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ClearEditText mSearch;
    private Button bt_search;
    private ImageButton bt_back;
    private int warehouseId;
    private ImageView iv_scancode;
    /**
     * Request code for CaptureActivity, matched in onActivityResult.
     */
    private final int SCANCODE = 2;
    /**
     * Rebuilt by each showCustomDialog call. dialog_textview stays null until the first call, and
     * myReceiver checks for that before writing ACK text.
     */
    private Dialog dialog;
    private TextView dialog_textview;
    /**
     * Created on the first scan-button click that finds a Bluetooth device and reused afterwards;
     * onDestroy calls ExitJob only if it exists.
     */
    private SmartshellBt smartshellbtobj;
    //当前点击tab的位置
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation comes from the "isSENSORLANDSCAPE" flag in the "Config" preferences,
        // defaulting to portrait when the flag is absent, and is set before super.onCreate.
        boolean isSENSORLANDSCAPE = getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("isSENSORLANDSCAPE", false);
        if (isSENSORLANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_material2);
        Intent intent = getIntent();
        hasIds = intent.getParcelableArrayListExtra(EXTRA_DETAIL_IDS);
        houseNumber = intent.getStringExtra(EXTRA_DETAIL_HOUSE_NUMBER);
        // A missing "warehouseid" extra yields 0, which is passed on to both pages.
        warehouseId = intent.getIntExtra("warehouseid", 0);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(MaterialActivity2.this);

        //初始化视图
        initView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SMARTSHELL_DEVICE_DATA);
        intentFilter.addAction(ACTION_SMARTSHELL_DEVICE_ACK);
        // Registered as not exported, so only broadcasts from this app are delivered; the matching
        // unregisterReceiver is in onDestroy.
        ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initView() {
        iv_scancode = findViewById(R.id.iv_scancode);
        bt_search = findViewById(R.id.bt_search);
        mConfirm = findViewById(R.id.tv_edit);
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setText("完成");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        mSearch = findViewById(R.id.filter_edit);
        bt_back.setOnClickListener(clickListener);
        mConfirm.setOnClickListener(clickListener);

        tlStorage = findViewById(R.id.tl_material_storage);
        vpContent = findViewById(R.id.vp_material_content);
        // Linking the tabs to the pager lets the tab labels come from the adapter's getPageTitle
        // below.
        tlStorage.setupWithViewPager(vpContent);

        final List<String> title = new ArrayList<>();
        title.add("有库存");
        title.add("全部");

        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        fragments.add(MaterialListFragment.newInstance(1, houseNumber, warehouseId));
        fragments.add(MaterialListFragment.newInstance(0, houseNumber, warehouseId));

        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //关闭软键盘
                SoftKeyboardUtil.closeKeyboard(MaterialActivity2.this);
                // Remembered so that selectedItems reads the selection from the page on screen; it
                // stays 0 until the user switches pages.
                MaterialActivity2.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Typed text is not applied here. Non-empty input waits for the keyboard's search
            // action or the search button.
            @Override
            public void afterTextChanged(Editable s) {
                //输入框清空时恢复列表
                if (TextUtils.isEmpty(s.toString()))
                    filter(s.toString());
            }
        });
        //输入法搜索事件
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The trimmed text filters every page. Returning false leaves the keyboard's
                // default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = mSearch.getText().toString().trim();
                    filter(content);
                }
                return false;
            }
        });
        //搜索控件的点击事件
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, then the trimmed text is applied to every page
                // through filter.
                CommonUtils.hideInputSoft(MaterialActivity2.this);
                String search = mSearch.getText().toString().trim();
                filter(search);
            }
        });
        iv_scancode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null address selects the Bluetooth path, and null falls back to the camera
                // scanner in CaptureActivity.
                String devicemac = Utils.checkBlueToothFor();
                if (devicemac != null) {
                    // The dialog is shown on every click, but the scanner object is created and
                    // connected only once; later clicks just reset the dialog text.
                    showCustomDialog();

                    if (null == smartshellbtobj) {
                        smartshellbtobj = new SmartshellBt(MaterialActivity2.this);
                        smartshellbtobj.SetSmartlink(true);
                        smartshellbtobj.DoJob(devicemac);
                    } else {
                        dialog_textview.setText(getString(R.string.shoot_ma));
                    }
                } else {
                    // CaptureActivity starts only when CommonHelper.isFastClick returns true.
                    if (CommonHelper.isFastClick()) {
                        Intent intent = new Intent();
                        intent.setClass(MaterialActivity2.this, CaptureActivity.class);
                        startActivityForResult(intent, SCANCODE);
                    }

                }
            }
        });
    }

    /**
     * Runs on the main thread, so it updates the dialog and the last page directly.
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_SMARTSHELL_DEVICE_DATA.equals(action)) {
                int kind = intent.getIntExtra("kind", 0);
                // Only kind 1 is acted on. The dialog is dismissed before the null check, so a
                // null payload still closes it.
                if (kind == 1) {
                    String str = intent.getStringExtra("smartshell_data");
                    if (null != dialog)
                        dialog.dismiss();
                    if (str == null)
                        return;
                    // Every "barcode:" occurrence is removed; for example, "barcode:A100" becomes
                    // "A100", which is then searched non-exactly.
                    String content = str.replace("barcode:", "");

                    setScanResult(content);
                } else if (kind == 2) {
                    String str = intent.getStringExtra("smartshell_data");
                } else if (kind == 3) {
                    String str = intent.getStringExtra("smartshell_data");
                } else {
                    String str = intent.getStringExtra("smartshell_data");
                }
            }
            if (ACTION_SMARTSHELL_DEVICE_ACK.equals(action)) {
                int ack = intent.getIntExtra("ack", 0);
                // An ACK that arrives before any dialog has been shown is ignored.
                if (dialog_textview == null)
                    return;
                // 1000 shows the shoot_ma prompt and 1001 the link_err text. Any other code,
                // including the default 0 when the extra is missing, shows the generic err text.
                if (ack == 1000) {
                    dialog_textview.setText(getString(R.string.shoot_ma));
                } else if (ack == 1001) {

                    dialog_textview.setText(getString(R.string.link_err));
                } else {
                    dialog_textview.setText(getString(R.string.err));
                }
            }
        }
    };

    private void setScanResult(String scanresult) {
        setCodeResult(scanresult, false);
    }

    /**
     * Codes always go to the last page, whatever tab is selected. Bluetooth scans pass
     * isExactSearch false and camera scans pass true.
     */
    private void setCodeResult(String code, boolean isExactSearch) {
        MaterialListFragment fragment = (MaterialListFragment) fragments.get(fragments.size() - 1);
        fragment.filterByCodeWithIsExact(code, isExactSearch);
    }

    private void showCustomDialog() {
        dialog = new Dialog(this, R.style.load_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_blueconnection);
        dialog_textview = (TextView) dialog.findViewById(R.id.tv);
        ImageView rocketImage = (ImageView) dialog.findViewById(R.id.img);
        // The layout image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
        rocketAnimation.start();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 过滤数据
     *
     * @param content 输入框输入内容
     */
    protected void filter(String content) {
        // Text is applied only when CommonHelper.isFastClick returns true, so a call it rejects
        // leaves the pages as they were.
        if (CommonHelper.isFastClick()) {
            for (Fragment fragment : fragments) {
                ((MaterialListFragment) fragment).filter(content);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.bt_back) {
                SoftKeyboardUtil.closeKeyboard(MaterialActivity2.this);
                finish();
            } else if (id == R.id.tv_edit) {
                selectedItems();
            }
        }
    };

    /**
     * 选择数据
     */
    private void selectedItems() {
        List<Material> selectedData;
        // Only the visible page's selection is returned; picks made on the other page are not
        // included.
        selectedData = ((MaterialListFragment) fragments.get(position)).getSelectedData();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list is stored under "material" and returned with result code 0, and the cast
        // requires the fragment's list to be Serializable.
        bundle.putSerializable("material", (Serializable) selectedData);
        intent.putExtras(bundle);
        setResult(0, intent);
        this.finish();
        SoftKeyboardUtil.closeKeyboard(MaterialActivity2.this);
    }

    @Override
    protected void onDestroy() {
        // ExitJob runs only when a Bluetooth scan session was started.
        if (smartshellbtobj != null) {
            smartshellbtobj.ExitJob();
        }
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CaptureActivity results are accepted only with RETURN_CODE and a "bar_code" extra.
        if (requestCode == SCANCODE && resultCode == CaptureActivity.RETURN_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The "bar_code" string is searched exactly, unlike the prefix-stripped
                    // Bluetooth result.
                    String result = bundle.getString("bar_code");
                    setCodeResult(result, true);
                }
            }
        }
    }
}
