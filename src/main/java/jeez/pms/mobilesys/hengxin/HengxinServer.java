/*
 * Builds a tile-grid workbench whose tiles depend on the signed-in user's rights, sends each
 * tapped tile to a screen, and turns QR scan results into navigation. onCreate loads two rights
 * lists for the user before initview builds the tiles, so every rights check sees them;
 * setlistener then wires the taps. The scan tile opens the scanner, and onActivityResult keeps the
 * raw text in ScanCode and passes it to getScanData. getScanData runs GetScanInfoAsync, parses the
 * returned XML into a ScanEntity, and reports the outcome as Handler messages 8, 9 or 10. The
 * handler opens the matching screen or shows an error, and reads the shared ScanCode, entityIDList
 * and uiRightItems fields.
 */
package jeez.pms.mobilesys.hengxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.bean.DecoBill;
import jeez.pms.bean.DecorateInfo;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.CustomerInfoActivity2;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.MeterActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.ScanPCloginActivity;
import jeez.pms.mobilesys.TabHosActivity2;
import jeez.pms.mobilesys.WorkModuleActivity;
import jeez.pms.mobilesys.agentweb.WebActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.inspection.EquipmentCycleActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemActivity;
import jeez.pms.mobilesys.inspection.InspectionScanBillsListActivity;
import jeez.pms.mobilesys.inspection.InspectionScanBillsListCycleActivity;
import jeez.pms.mobilesys.knowlege.KnowledgeActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.release.GoodsReleaseActivity;
import jeez.pms.mobilesys.release.PersonReleaseActivity;
import jeez.pms.mobilesys.roomdevices.RoomDevicesActivity;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.NoScrollGridView;

/**
 * Each tile is identified by its drawable resource ID, which is both the tile's icon and the key
 * the click listener uses to choose an action.
 */
public class HengxinServer extends BaseActivity {
    /**
     * Set to this in onCreate and used by the adapter, the listeners and the handler to build
     * intents, toasts and dialogs.
     */
    private Context cxt;
    private NoScrollGridView officeGridView;
    private ImageButton bt_back;
    private Button bt_list;
    private TextView title;
    private TextView officeName;
    /**
     * officeList and officeNames are parallel lists: the icon and label at the same index form one
     * tile, and ItemAdapter reads both by the same position, so an add to one without the other
     * would put labels on the wrong icons.
     */
    private List<Integer> officeList = new ArrayList<Integer>();
    private List<String> officeNames = new ArrayList<String>();

    /**
     * Passed to startActivityForResult for the scanner; onActivityResult ignores any other request
     * code.
     */
    public static final int REQUEST_CODE_SCAN = 1001;
    /**
     * Holds the entity from message 10 so that dialog button callbacks and async listeners created
     * later can still reach it.
     */
    private ScanEntity scanEntityInspe;
    /**
     * entityIDList and uiRightItems are filled once in onCreate; if either is null or empty, every
     * rights check fails and only the scan tile is shown.
     */
    private List<Integer> entityIDList;
    private List<UIRightItem> uiRightItems;
    public static final int resultcode = 3;
    /**
     * Screen width in pixels, used to size tiles at width/4 and icons at width/16; with 1080 px a
     * tile is 270 px square and an icon 67 px, since 1080/16 = 67.5 truncates in integer division.
     */
    private int width;
    /**
     * Raw text of the last scan, written in onActivityResult; message 9 checks it for visitor
     * wording and message 10 passes it to the cycle bill list.
     */
    private String ScanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added to the window.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hengxinserver);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);

        // Width is measured before initview so ItemAdapter has it when it sizes the first cells.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;

        // Both rights tables below are queried by the string form of this user ID.
        int UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");

        UserRightDb rightDbUtils = new UserRightDb(String.valueOf(UserID));
        entityIDList = rightDbUtils.query();
        // The database is closed after each query, so the second table opens its own access rather
        // than reusing the first.
        DatabaseManager.getInstance().closeDatabase();
        UIRightDb uiRightDbUtils = new UIRightDb(String.valueOf(UserID));
        uiRightItems = uiRightDbUtils.query();
        DatabaseManager.getInstance().closeDatabase();
        // initview must run after both rights lists are loaded because it filters tiles by them;
        // setlistener runs last because it attaches to views found in initview.
        initview();
        setlistener();
    }

    private void initview() {
        officeGridView = $(NoScrollGridView.class, R.id.officeGridView);

        title = (TextView) findViewById(R.id.titlestring);
        title.setText("示例智慧医院后勤平台");
        officeName = (TextView) findViewById(R.id.officeName);
        // The header shows the organisation name from SelfInfo followed by a fixed suffix.
        officeName.setText(SelfInfo.OrgName + "医院工作台");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_list = (Button) findViewById(R.id.bt_tlist);
        // The list button from the shared title layout is not used on this screen.
        bt_list.setVisibility(View.GONE);

        // 判断权限添加自由巡检
        if (isHasEntityID(2272322, entityIDList) && isHasRight(12973, uiRightItems)) {
            // The free inspection tile needs entity 2272322 in the entity list and right 12973 in
            // the UI rights; the same pair guards the custom inspection tiles and scan message 10.
            officeList.add(R.drawable.ic_hczyxj_default);
            officeNames.add("自由巡检");
        }
        // Custom inspection tiles need a non-empty YGHCScanTypeIDs with at least three
        // comma-separated entries; "a,b,c" adds three tiles, "a,b" adds none, and entries after
        // the third get no tile. The click handler reads entries 0, 1 and 2 of the same string.
        if (!TextUtils.isEmpty(CommonUtils.YGHCScanTypeIDs) && isHasEntityID(2272322, entityIDList) && isHasRight(12973, uiRightItems)) { // 自定义巡检
            String[] strs = CommonUtils.YGHCScanTypeIDs.split(",");
            if (strs != null && strs.length >= 3) {
                officeList.add(R.drawable.ic_hcxunjian1_default);
                officeNames.add("保洁巡检");
                officeList.add(R.drawable.ic_hcxunjian2_default);
                officeNames.add("秩序巡检");
                officeList.add(R.drawable.ic_hcxunjian3_default);
                officeNames.add("品质巡检");
            }
        }
        // 快捷派工
        if (isHasEntityID(506, entityIDList) && isHasRight(203, uiRightItems) && CommonUtils.IsFastDispatching && Config.ApiVersion >= 41103) {
            officeList.add(R.drawable.ic_hckjpg_default);
            officeNames.add("快捷派工");
        }
        // 服务派工
        if (isHasEntityID(506, entityIDList) && isHasRight(203, uiRightItems)) {
            officeList.add(R.drawable.ic_hcfwpg_default);
            officeNames.add("服务派工");
        }
        // 设备保养
        if (isHasEntityID(2270392, entityIDList) && isHasRight(4155, uiRightItems)) {
            officeList.add(R.drawable.ic_hcsbby_default);
            officeNames.add("设备保养");
        }
        // 设备维修
        if (isHasEntityID(2270395, entityIDList) && isHasRight(4165, uiRightItems)) {
            officeList.add(R.drawable.ic_hcsbwx_default);
            officeNames.add("设备维修");
        }
        // The medical waste tile needs a non-empty YFDH5URL, because tapping it opens that URL in
        // WebActivity, as well as entity 2276976 and right 31615.
        if (!TextUtils.isEmpty(CommonUtils.YFDH5URL) && isHasEntityID(2276976, entityIDList) && isHasRight(31615, uiRightItems)) {
            officeList.add(R.drawable.ic_yfxd_default);
            officeNames.add("医废处理");
        }
        // 员工培训
        if (isHasEntityID(812, entityIDList) && isHasRight(10211, uiRightItems)) {
            officeList.add(R.drawable.ic_hczsk_default);
            officeNames.add("员工培训");
        }
        // 扫一扫
        officeList.add(R.drawable.ic_sys_default);
        // The scan tile is added with no rights check, so the grid holds at least this one tile.
        officeNames.add("扫一扫");
        // Waste outbound and inbound share entity 2276976 but check separate rights, 31635 and
        // 31625, and open separate URLs.
        if (!TextUtils.isEmpty(CommonUtils.YFCKDH5URL) && isHasEntityID(2276976, entityIDList) && isHasRight(31635, uiRightItems)) {
            officeList.add(R.drawable.ic_yfck_default);
            officeNames.add("医废出库");
        }
        if (!TextUtils.isEmpty(CommonUtils.YFRKDH5URL) && isHasEntityID(2276976, entityIDList) && isHasRight(31625, uiRightItems)) {
            officeList.add(R.drawable.ic_yfrk_default);
            officeNames.add("医废入库");
        }
        // A transparent selector removes the grid's default pressed highlight.
        officeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter keeps references to these two lists rather than copies, so it shows whatever
        // they hold when the grid asks for cells.
        officeGridView.setAdapter(new ItemAdapter(officeList, officeNames));
    }

    /**
     * Scans the items one by one for an ID equal to rightID and returns true at the first match; a
     * null or empty list returns false without scanning.
     */
    public static boolean isHasRight(int rightID, List<UIRightItem> uIRightItems) {
        if (uIRightItems == null || uIRightItems.size() <= 0)
            return false;
        for (UIRightItem uiri : uIRightItems) {
            if (uiri.getID() == rightID)
                return true;
        }
        return false;
    }

    /**
     * Same linear search over entity IDs; each Integer element is unboxed for the == comparison,
     * so values are compared, and a null element would throw NullPointerException on unboxing.
     */
    public static boolean isHasEntityID(int entityID, List<Integer> entityIDList) {
        if (entityIDList == null || entityIDList.size() <= 0)
            return false;
        for (Integer id : entityIDList) {
            if (id == entityID)
                return true;
        }
        return false;
    }

    private void setlistener() {
        // The tapped cell's tag is the drawable resource ID set in getView, so parsing it back
        // gives the action key.
        officeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Object obj = arg1.getTag();
                // A cell without a tag does nothing.
                if (obj != null) {
                    Intent intent = new Intent();
                    obj.toString().contains("http");
                    // The tag is an Integer from getView, so its string form parses back to the
                    // same resource ID.
                    int resid = Integer.parseInt(obj.toString());
                    // With CLEAR_TOP and SINGLE_TOP, if the target screen is already in the task,
                    // the screens above it are closed and the existing instance gets the intent
                    // rather than a new instance starting.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The three custom inspection tiles open the same screen and differ only in
                    // the dataType entry taken from YGHCScanTypeIDs; these and free inspection
                    // open without a network check.
                    if (resid == R.drawable.ic_hcxunjian1_default) { // 自定义巡检
                        intent.setClass(cxt, EquipmentCycleActivity.class);
                        intent.putExtra("dataType", CommonUtils.YGHCScanTypeIDs.split(",")[0]);
                        startActivity(intent);
                    } else if (resid == R.drawable.ic_hcxunjian2_default) { // 自定义巡检
                        intent.setClass(cxt, EquipmentCycleActivity.class);
                        intent.putExtra("dataType", CommonUtils.YGHCScanTypeIDs.split(",")[1]);
                        startActivity(intent);
                    } else if (resid == R.drawable.ic_hcxunjian3_default) { // 自定义巡检
                        intent.setClass(cxt, EquipmentCycleActivity.class);
                        intent.putExtra("dataType", CommonUtils.YGHCScanTypeIDs.split(",")[2]);
                        startActivity(intent);
                    } else if (resid == R.drawable.ic_hczyxj_default) { // 自由巡检
                        intent.setClass(cxt, FreeInspectionActivity.class);
                        startActivity(intent);
                    } else {
                        // Every remaining action first needs a network connection; otherwise a
                        // long toast asks the user to check network settings.
                        if (CommonHelper.isConnectNet(cxt)) {
                            if (resid == R.drawable.ic_sys_default) { // 扫一扫
                                // The scanner opens only when CommonHelper.isFastClick returns
                                // true; its result returns through onActivityResult under
                                // REQUEST_CODE_SCAN.
                                if (CommonHelper.isFastClick()) {
                                    intent.setClass(cxt, CaptureActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                }
                            } else if (resid == R.drawable.ic_hckjpg_default) {//快捷派工
                                // Fast dispatch uses a new Intent, so the flags set on the shared
                                // intent do not apply to it.
                                Intent intent1 = new Intent(cxt, DispatchKJActivity.class);
                                startActivity(intent1);
                            } else if (resid == R.drawable.ic_hcfwpg_default) {//服务派工
                                // cxt is this activity, so cxt.startActivity starts the screen the
                                // same way startActivity does.
                                intent.setClass(cxt, OrgSelectActivity.class);
                                cxt.startActivity(intent);
                            } else if (resid == R.drawable.ic_hcsbby_default) {//设备保养
                                intent.setClass(cxt, DeviceMaintainActivity.class);
                                cxt.startActivity(intent);
                            } else if (resid == R.drawable.ic_hcsbwx_default) {//设备维修
                                intent.setClass(cxt, DeviceActivity.class);
                                cxt.startActivity(intent);
                            } else if (resid == R.drawable.ic_hczsk_default) {//员工培训
                                intent.setClass(cxt, KnowledgeActivity.class);
                                cxt.startActivity(intent);
                            }else if (resid == R.drawable.ic_yfxd_default) {
                                // The web tiles hide the web screen's navigation and pass the
                                // configured URL; setFlags replaces the earlier
                                // CLEAR_TOP|SINGLE_TOP with SINGLE_TOP alone.
                                intent.putExtra("IsHiddenNav", true);
                                intent.setClass(cxt, WebActivity.class);
                                intent.putExtra("Url", CommonUtils.YFDH5URL);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } else if (resid == R.drawable.ic_yfck_default) {
                                intent.putExtra("IsHiddenNav", true);
                                intent.setClass(cxt, WebActivity.class);
                                intent.putExtra("Url", CommonUtils.YFCKDH5URL);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } else if (resid == R.drawable.ic_yfrk_default) {
                                intent.putExtra("IsHiddenNav", true);
                                intent.setClass(cxt, WebActivity.class);
                                intent.putExtra("Url", CommonUtils.YFRKDH5URL);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }else {
                                // Any other resource ID, none of which is added in initview, is
                                // handed to CommonHelper.AutoLogin together with the ID.
                                CommonHelper.AutoLogin(cxt, resid, true);
                            }
                        } else {
                            Toast.makeText(cxt, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes this screen.
                finish();
            }
        });
    }

    /**
     * One grid cell per entry in imgs; the count comes from imgs, and names is read at the same
     * position, so names must be at least as long.
     */
    public class ItemAdapter extends BaseAdapter {
        private List<Integer> imgs; // 图片集合
        private List<String> names; // 名字集合

        public ItemAdapter(List<Integer> imgs, List<String> names) {
            super();
            this.imgs = imgs;
            this.names = names;
        }

        public List<String> getNames() {
            return names;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the boxed drawable resource ID, the same value stored as the cell's tag.
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused when the grid passes one; all the binding below runs in
            // both cases, so a reused cell's old label, icon and tag are overwritten.
            if (convertView == null) {
                convertView = View.inflate(cxt, R.layout.serviceitem, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.itemimg);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            // Each cell is a square a quarter of the screen wide, so four fit in a row.
            rl.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4));
            name.setText(names.get(position));
            img.setImageResource(imgs.get(position));
            // The resource ID is stored as the tag here; the item click listener reads it back to
            // pick the action.
            convertView.setTag(imgs.get(position));
            // The icon's existing layout params are changed to a square one sixteenth of the
            // screen wide and set again so the new size is applied.
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.height = width / 16;
            layoutParams.width = width / 16;
            img.setLayoutParams(layoutParams);
            return convertView;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's request code with non-null data is handled; resultCode is not
        // checked, so a returned intent without a bar_code extra gives a null code.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String code = "";
                // The raw text is kept in ScanCode because the handler later reads it for the
                // visitor check and the cycle bill list.
                ScanCode = bundle.getString("bar_code");
                code = ScanCode;
                loading(cxt, "请稍候...");
                getScanData(code);
            }
        }
    }
    /**
     * Registers the success and failure listeners before execute so neither result is missed;
     * results are turned into Handler messages, which the Handler created on the main thread
     * processes there.
     */
    private void getScanData(String code) {
        loading(cxt, "请稍后...");
        GetScanInfoAsync asyncEpmCenter = new GetScanInfoAsync(cxt, code, 0);
        asyncEpmCenter.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object value) {
                // A null or empty reply sends message 9 with no text, which shows "no data found"
                // unless the scan matches the visitor check.
                if (value != null) {
                    String xmlString = value.toString();
                    Log.i("2Scan", xmlString);
                    if (!TextUtils.isEmpty(xmlString)) {
                        try {
                            // The barcode items from the same XML go into the static
                            // TabHosActivity2.BarCodes field, where other screens can read them.
                            ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(xmlString);
                            TabHosActivity2.BarCodes = XmlHelper.deBarCodeItemsSerialize(xmlString);
                            // Code type 10 carries a DecoBill element, which is cut out and parsed
                            // on its own.
                            if (scanEntity.getCodeType() == 10) {
                                if (xmlString.contains("<DecoBill>") && xmlString.contains("</DecoBill>")) {
                                    try {
                                        // Cuts from the opening tag up to but not including the
                                        // closing tag, then adds an XML declaration and the
                                        // closing tag back; for "x<DecoBill><A/></DecoBill>y" the
                                        // result is the declaration followed by
                                        // "<DecoBill><A/></DecoBill>".
                                        String temp = xmlString.substring(xmlString.indexOf("<DecoBill>"), xmlString.indexOf("</DecoBill>"));
                                        temp = "<?xml version='1.0' encoding='utf-8'?>" + temp + "</DecoBill>";
                                        DecoBill decoBill = XmlHelper.deResponseDecoBillSerialize(temp);
                                        if (decoBill.getResult().isSuccess()) {
                                            Log.i("getfitmentinfo", decoBill.getResult().toString());
                                            // A bill without a house ends the scan with message 9.
                                            if (!decoBill.getResult().toString().contains("<HouseNumber>")) {
                                                // The message carries the server's error text when
                                                // present, otherwise a fixed "invalid decoration QR
                                                // code" text.
                                                Message msg = handler.obtainMessage();
                                                msg.what = 9;
                                                if (!TextUtils.isEmpty(decoBill.getResult().getErrorMessage()))
                                                    msg.obj = decoBill.getResult().getErrorMessage();
                                                else
                                                    msg.obj = "装修二维码不正确";
                                                handler.sendMessage(msg);
                                                return;
                                            }
                                            // The decoration info is attached only when it has a
                                            // bill number; the outer bill's sign-in time replaces
                                            // its own when that is non-empty, and the entity then
                                            // falls through to message 8 or 10.
                                            DecorateInfo decorateInfo = XmlHelper.deDecorateInfoSerialize(decoBill.getResult().toString());
                                            if (decorateInfo != null && !TextUtils.isEmpty(decorateInfo.getBillNo())) {
                                                if (!TextUtils.isEmpty(decoBill.getSignInTime()))
                                                    decorateInfo.setSignInTime(decoBill.getSignInTime());
                                                scanEntity.setDecorate(decorateInfo);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A decoration parse failure is only logged, and the scan
                                        // still continues with the entity as parsed, without
                                        // decoration info.
                                        e.printStackTrace();
                                    }
                                }
                            } else if (scanEntity.getCodeType() == 11) {
                                // Code type 11 is a desktop login code: it is handled directly
                                // here rather than through the handler, so this branch dismisses
                                // the loading bar itself and returns before any message is sent.
                                if (loadingBar != null)
                                    loadingBar.dismiss();
                                if (!TextUtils.isEmpty(scanEntity.getValue())) {
                                    Intent intent = new Intent(cxt, ScanPCloginActivity.class);
                                    intent.putExtra("Value", scanEntity.getValue());
                                    startActivity(intent);
                                } else if (!TextUtils.isEmpty(scanEntity.getErrMsg()) && scanEntity.getErrMsg().contains("二维码已失效")) {
                                    Toast.makeText(cxt, scanEntity.getErrMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(cxt, "未找到相关数据", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            // Business type 0 goes to message 8, which routes by code type; any
                            // other value goes to message 10, the inspection flow.
                            Message msg = handler.obtainMessage();
                            msg.obj = scanEntity;
                            if (scanEntity.getBusinessType() == 0) {
                                msg.what = 8;
                                handler.sendMessage(msg);
                            } else {
                                msg.what = 10;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while parsing the XML sends message 9 with no text.
                            handler.sendEmptyMessage(9);
                        }
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                } else {
                    handler.sendEmptyMessage(9);
                }
            }
        });
        asyncEpmCenter.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object value) {
                // The failure text becomes the message text shown by case 9; an empty string sends
                // message 9 with no text.
                if (!TextUtils.isEmpty(value.toString())) {
                    Message msg = handler.obtainMessage();
                    msg.what = 9;
                    msg.obj = value.toString();
                    handler.sendMessage(msg);
                } else
                    handler.sendEmptyMessage(9);
                Log.e("TabHosActivity2", value.toString());
            }
        });
        asyncEpmCenter.execute();
    }
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The loading bar is hidden first for every message, whatever branch follows.
            hideLoadingBar();
            switch (msg.what) {
                case 2:
                    hideLoadingBar();
                    break;
                case 4:
                    // Cases 4 and 3 expect a String in obj and show it in an alert.
                    String errMsg = (String) msg.obj;
                    alert(errMsg);
                    hideLoadingBar();
                    break;
                case 5:
                    alert("没有信息");
                    break;
                // Case 8 maps the code type to a target screen; rights are checked with
                // WorkModuleActivity's static helpers against the lists loaded in onCreate, and a
                // missing right shows a toast and returns without navigating.
                case 8: {
                    ScanEntity scanEntity = (ScanEntity) msg.obj;
                    int codetype = scanEntity.getCodeType();
                    Intent intent = null;
                    if (loadingBar != null)
                        loadingBar.dismiss();
                    if (codetype == 1) {
                        intent = new Intent(cxt, DeviceInfoActivity.class);
                    } else if (codetype == 2) {
                        // Code type 2 checks the same inspection rights as the free inspection
                        // tile before opening device info; code type 1 opens it with no rights
                        // check.
                        if (WorkModuleActivity.isHasEntityID(2272322, entityIDList) && WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                            intent = new Intent(cxt, DeviceInfoActivity.class);
                        } else {
                            Toast.makeText(cxt, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codetype == 3 || codetype == 4) {
                        if (WorkModuleActivity.isHasEntityID(621, entityIDList) && WorkModuleActivity.isHasRight(264, uiRightItems)) {
                            intent = new Intent(cxt, MeterActivity.class);
                        } else {
                            Toast.makeText(cxt, "您没有操作仪表抄表的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codetype == 5) {
                        // A customer ID of 0 is treated as no customer found.
                        if (scanEntity.getCustomerID() == 0) {
                            Toast.makeText(cxt, "未找到相关客户信息", Toast.LENGTH_SHORT).show();
                            return;
                        } else
                            intent = new Intent(cxt, CustomerInfoActivity2.class);
                    } else if (codetype == 6) {
                        if (WorkModuleActivity.isHasEntityID(648, entityIDList) && WorkModuleActivity.isHasRight(2220, uiRightItems)) {
                            intent = new Intent(cxt, NewMaterialBillActivity.class);
                        } else {
                            Toast.makeText(cxt, "您没有操作领料单的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codetype == 7) {
                        if (WorkModuleActivity.isHasEntityID(627, entityIDList) && WorkModuleActivity.isHasRight(25758, uiRightItems)) {
                            intent = new Intent(cxt, RoomDevicesActivity.class);
                        } else {
                            Toast.makeText(cxt, "您没有查看房间设备的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codetype == 8) {
                        // Code types 8 and 9 both need goods release data; when it is null the
                        // handler returns without any message to the user.
                        if (scanEntity.getGoodsRe() == null)
                            return;
                        else
                            intent = new Intent(cxt, GoodsReleaseActivity.class);
                    } else if (codetype == 9) {
                        if (scanEntity.getGoodsRe() == null)
                            return;
                        else
                            intent = new Intent(cxt, PersonReleaseActivity.class);
                    } else if (codetype == 10) {
                        if (WorkModuleActivity.isHasEntityID(2273125, entityIDList) && WorkModuleActivity.isHasRight(16050, uiRightItems))
                            intent = new Intent(cxt, DecorateInspectActivity.class);
                        else {
                            Toast.makeText(cxt, "您没有操作装修巡查的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codetype == 12) {
                        // Code types 12 and 14 open the web screen; for 14 the URL is added only
                        // when the URL info object exists.
                        intent = new Intent(cxt, WebActivity.class);
                        intent.putExtra("Url", scanEntity.getUrl());
                    }else if (codetype == 13) {
                        intent = new Intent(cxt, DispatchKJActivity.class);
                        intent.putExtra("ServiceAddress",scanEntity.getServiceAddress());
                    }else if (codetype == 14) {
                        intent = new Intent(cxt, WebActivity.class);
                        if (scanEntity.getUrlInfo()!=null)
                            intent.putExtra("Url", scanEntity.getUrlInfo().getUrl());
                    } else {
                        // Any code type not listed above is ignored.
                        return;
                    }
                    try {
                        // Every chosen screen receives the whole ScanEntity under the key
                        // "ScanEntity"; an exception while packing or starting it is only logged.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", scanEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.i("TabHosActivity2", "Exception = " + e.toString());
                    }
                    break;
                }
                case 9:
                    if (loadingBar != null)
                        loadingBar.dismiss();
                    // When offline, case 9 shows the network toast instead of the server's
                    // message.
                    if (!CommonHelper.isConnectNet(cxt)) {
                        Toast.makeText(cxt, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
                    } else {
                        boolean flag = false;
                        // A raw scan containing both "房间" and "来访时间" is shown in full in a dialog
                        // instead of an error toast; for example a code reading "房间 101 来访时间
                        // 10:00" passes both checks.
                        if (!TextUtils.isEmpty(ScanCode) && ScanCode.contains("房间") && ScanCode.contains("来访时间")) {
                            flag = true;
                        }
                        if (flag) {
                            // Both dialog buttons only close the dialog, and touching outside does
                            // not close it.
                            final CommonDialog commonDialog = new CommonDialog(cxt, ScanCode, "", "确定", true) {
                                @Override
                                public void onBtnRightClick() {
                                    dismiss();
                                }

                                @Override
                                public void onBtnLeftClick() {
                                    dismiss();
                                }
                            };
                            commonDialog.setCanceledOnTouchOutside(false);
                            commonDialog.show();
                        } else {
                            // Otherwise the message text from the server or parser is shown,
                            // falling back to "no data found" when there is none.
                            if (msg.obj != null) {
                                Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(cxt, "未找到相关数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 10:
                    if (loadingBar != null)
                        loadingBar.dismiss();
                    // Message 10 needs the same inspection rights as the free inspection tile;
                    // without them a toast is shown and nothing opens.
                    if (WorkModuleActivity.isHasEntityID(2272322, entityIDList) && WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                        scanEntityInspe = (ScanEntity) msg.obj;
                        // The checks run in order: a non-empty scan bill list first, then
                        // equipment cycle bills with ScanListType 2, then the claim dialog for
                        // scan type 1 when ApiVersion is at least 41108, and otherwise straight to
                        // the inspection point screen.
                        if (scanEntityInspe.getScanBills() != null && scanEntityInspe.getScanBills().getScanBill().size() > 0) {
                            // Each bill is stamped with the entity's scan code before the list is
                            // passed on.
                            for (int i = 0; i < scanEntityInspe.getScanBills().getScanBill().size(); i++) {
                                scanEntityInspe.getScanBills().getScanBill().get(i).setScanCode(scanEntityInspe.getScanCode());
                            }
                            Intent intent = new Intent(cxt, InspectionScanBillsListActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("ScanEntity", scanEntityInspe);
                            intent.putExtras(b);
                            Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                            startActivity(intent);
                        } else if (scanEntityInspe.getEquScanBills() != null && scanEntityInspe.getEquScanBills().getBill() != null && scanEntityInspe.getEquScanBills().getBill().size() > 0 && scanEntityInspe.getScanListType() == 2) {
                            try {
                                Intent intent = new Intent(cxt, InspectionScanBillsListCycleActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("ScanEntity", scanEntityInspe);
                                // The cycle list also receives the raw scanned text kept from
                                // onActivityResult.
                                b.putString("ScanCode", ScanCode);
                                intent.putExtras(b);
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.i("TabHosActivity2", "ListCycleActivity = " + e.toString());
                            }
                        } else if (Config.ApiVersion >= 41108 && scanEntityInspe.getScanType() == 1) {
                            String content="存在巡检任务未完成，是否进行认领？";
                            // A scan employee ID above 0 switches the prompt to the wording for a
                            // task already claimed but unfinished.
                            if(scanEntityInspe.getScanEmployeeID()>0){
                                content="存在巡检任务已被认领但未完成，是否要进行认领？";
                            }
                            // The right button ("是") claims the task, and the left button ("否")
                            // opens it without claiming.
                            final CommonDialog isOccupyDialog = new CommonDialog(cxt, content, "否", "是") {
                                @Override
                                public void onBtnRightClick() {
                                    dismiss();
                                    // The claim request runs only when isFastClick returns true
                                    // and sends the scan bill ID as a string; on success it shows
                                    // a confirmation and opens the inspection point screen.
                                    if (CommonHelper.isFastClick()) {
                                        OccupyScanAsync async = new OccupyScanAsync(cxt);
                                        async.setRequestData(String.valueOf(scanEntityInspe.getScanBillID()));
                                        async.okListenerSource.addListener(new MyEventListener() {
                                            @Override
                                            public void doEvent(Object object, Object value) {
                                                Toast.makeText(cxt, "认领成功", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(cxt, InspectionPointItemActivity.class);
                                                Bundle b = new Bundle();
                                                b.putSerializable("ScanEntity", scanEntityInspe);
                                                intent.putExtras(b);
                                                Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                                startActivity(intent);
                                            }
                                        });
                                        async.failListenerSource.addListener(new MyEventListener() {
                                            @Override
                                            public void doEvent(Object object, Object value) {
                                                // The failure text is "claim failed" for null, the
                                                // value itself for a String, or the callback's
                                                // message for an AssignCallback; any other type
                                                // leaves the toast empty.
                                                String message = "";
                                                if (value == null) {
                                                    message = "认领失败";
                                                } else if (value instanceof String) {
                                                    message = value.toString();
                                                } else if (value instanceof AssignCallback) {
                                                    message = ((AssignCallback) value).getMessage();
                                                }
                                                Toast.makeText(cxt, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        async.execute();
                                    }
                                }

                                @Override
                                public void onBtnLeftClick() {
                                    dismiss();
                                    // Declining still opens the inspection point screen, with
                                    // EXTRA_UNUSUAL and IsScanBillReadOnly both set to true.
                                    Intent intent = new Intent(cxt, InspectionPointItemActivity.class);
                                    Bundle b = new Bundle();
                                    b.putSerializable("ScanEntity", scanEntityInspe);
                                    b.putBoolean("EXTRA_UNUSUAL", true);
                                    b.putBoolean("IsScanBillReadOnly", true);
                                    intent.putExtras(b);
                                    Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                    startActivity(intent);
                                }
                            };
                            // Back or a touch outside dismisses the dialog, in which case no
                            // screen opens and no claim is sent.
                            isOccupyDialog.setCanceledOnTouchOutside(true);
                            isOccupyDialog.setCancelable(true);
                            isOccupyDialog.show();
                        } else {
                            // With no bill lists and no claim prompt, the entity goes straight to
                            // the inspection point screen.
                            Intent intent = new Intent(cxt, InspectionPointItemActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("ScanEntity", scanEntityInspe);
                            intent.putExtras(b);
                            Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(cxt, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case 3:
                    String errMsg3 = (String) msg.obj;
                    alert(errMsg3);
                    break;
            }
        }
    };
}
