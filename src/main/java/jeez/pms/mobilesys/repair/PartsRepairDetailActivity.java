/*
 * Edits one spare part (a Fitting) in a form and hands it back to the calling activity as a
 * result. The caller starts it through one of the show methods. onCreate then binds the views,
 * reads the extras and fills the text boxes. It also fires four GetBaseInfo web requests whose XML
 * replies come back through handler and are appended to the four dropdown lists, selecting the
 * part's stored value when there is one. Dropdown listeners keep the four selected items current,
 * and the toolbar's right button copies the form into mFitting with packData, checks it with
 * validate and returns it.
 */
package jeez.pms.mobilesys.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitevia.common.view.JToolbar;
import com.mitevia.common.view.SuperTextBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.common.MySpinnerAdapter;
import jeez.pms.bean.common.NameValueContent;
import jeez.pms.bean.parts.Fitting;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.utils.LimitStrLengthUtil;
import jeez.pms.view.DropdownList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class PartsRepairDetailActivity extends BaseActivity {
    public final static String EXTRA_POSITION = "EXTRA_POSITION";
    public final static String EXTRA_EQUIPMENT_PARTS = "EXTRA_EQUIPMENT_PARTS";
    /**
     * Read back only in packData, to decide whether a new part gets type 1.
     */
    public final static String EXTRA_TYPE = "EXTRA_TYPE";

    /**
     * Opens the form for a new part: no Fitting or position extra is sent, so position reads back
     * as -1 and packData creates the Fitting.
     */
    public static void show(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, PartsRepairDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the form to edit an existing part; type is fixed at 2, and position is returned with
     * the result next to the edited Fitting.
     */
    public static void show(Activity activity, Fitting fitting, int position, int requestCode) {
        Intent intent = new Intent(activity, PartsRepairDetailActivity.class);
        intent.putExtra(EXTRA_EQUIPMENT_PARTS, fitting);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TYPE, 2);
        activity.startActivityForResult(intent, requestCode);
    }

    private Unbinder bind;
    @BindView(R.id.jt_toolbar)
    JToolbar jtToolbar;
    @BindView(R.id.stb_number)
    SuperTextBox stbNumber;
    @BindView(R.id.stb_name)
    SuperTextBox stbName;
    @BindView(R.id.stb_quantity)
    SuperTextBox stbQuantity;
    @BindView(R.id.stb_unit)
    SuperTextBox stbUnit;
    @BindView(R.id.stb_model)
    SuperTextBox stbModel;
    @BindView(R.id.stb_storage_location)
    SuperTextBox stbStorageLocation;
    @BindView(R.id.stb_manufacturer)
    SuperTextBox stbManufacturer;
    @BindView(R.id.stb_parts_install_date)
    SuperTextBox stbPartsInstallDate;
    @BindView(R.id.stb_change_cycle)
    SuperTextBox stbChangeCycle;
    @BindView(R.id.stb_main_performance_parameter)
    SuperTextBox stbMainPerformanceParameter;
    @BindView(R.id.stb_remarks)
    SuperTextBox stbRemarks;
    @BindView(R.id.dl_device_type)
    DropdownList dlDeviceType;
    @BindView(R.id.dl_use_status)
    DropdownList dlUseStatus;
    @BindView(R.id.dl_equipment_level)
    DropdownList dlEquipmentLevel;
    @BindView(R.id.dl_cycle_unit)
    DropdownList dlCycleUnit;

    /**
     * Taken from the DropdownList views in initView rather than bound by ButterKnife, so unbind
     * leaves them set.
     */
    private Spinner spDeviceType;
    private Spinner spUseStatus;
    private Spinner spDeviceLevel;
    private Spinner spCycleUnit;

    /**
     * Each holds the item last chosen in its spinner. It starts as the placeholder that is index 0
     * of the matching list, and keepsStoredValue compares it with that entry by reference.
     */
    private NameValueContent.Item selectedDeviceType;
    private NameValueContent.Item selectedDeviceLevel;
    private NameValueContent.Item selectedUseStatus;
    private NameValueContent.Item selectedCycleUnit;

    /**
     * These private fields are never assigned in this class, so updateAdapterData receives null
     * for each and builds the spinner's adapter itself.
     */
    private MySpinnerAdapter deviceTypeAdapter;
    private MySpinnerAdapter deviceLevelAdapter;
    private MySpinnerAdapter useStatusAdapter;
    private MySpinnerAdapter cycleUnitAdapter;

    /**
     * Each list starts with its placeholder and grows by the items of one GetBaseInfo reply;
     * spinner positions index straight into it.
     */
    private List<NameValueContent.Item> deviceTypeData;
    private List<NameValueContent.Item> deviceLevelData;
    private List<NameValueContent.Item> useStatusData;
    private List<NameValueContent.Item> cycleUnitData;

    /**
     * -1 when the caller passed no position, which marks a new part; packData and keepsStoredValue
     * branch on it.
     */
    private int position;
    /**
     * -1 when no type extra was passed.
     */
    private int type;
    /**
     * The part being edited, or null for a new part until packData creates one; updateAdapterData
     * reads its ids to preselect the dropdowns.
     */
    private Fitting mFitting;

    /**
     * Message codes of the four lookup requests; each code also tells updateAdapterData which
     * stored id of mFitting to match.
     */
    private static final int HANDLER_CODE_DEVICE_TYPE = 101;
    private static final int HANDLER_CODE_USE_STATUS = 102;
    private static final int HANDLER_CODE_DEVICE_LEVEL = 103;
    private static final int HANDLER_CODE_CYCLE_UNIT = 104;

    /**
     * Built while the activity is constructed, so it handles messages on that thread. msg.obj
     * carries the reply text for codes 101 to 104 and the text shown by alert for code 106.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;
            switch (msg.what) {
                case HANDLER_CODE_DEVICE_TYPE:
                    result = msg.obj.toString();
                    updateAdapterData(result, spDeviceType, deviceTypeAdapter, deviceTypeData, HANDLER_CODE_DEVICE_TYPE);
                    break;

                case HANDLER_CODE_USE_STATUS:
                    result = msg.obj.toString();
                    updateAdapterData(result, spUseStatus, useStatusAdapter, useStatusData, HANDLER_CODE_USE_STATUS);
                    break;

                case HANDLER_CODE_DEVICE_LEVEL:
                    result = msg.obj.toString();
                    updateAdapterData(result, spDeviceLevel, deviceLevelAdapter, deviceLevelData, HANDLER_CODE_DEVICE_LEVEL);
                    break;

                case HANDLER_CODE_CYCLE_UNIT:
                    result = msg.obj.toString();
                    updateAdapterData(result, spCycleUnit, cycleUnitAdapter, cycleUnitData, HANDLER_CODE_CYCLE_UNIT);
                    break;

                // 请求出错
                case 106:
                    alert(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_repair_detail);
        bind = ButterKnife.bind(this);

        // initView must run before initListener, which attaches listeners to the spinners it
        // fetches; mFitting is set by initIntent before initData starts the requests.
        initView();

        initListener();

        initIntent();

        initData();

        jtToolbar.setOnToolbarListener(new JToolbar.OnToolbarListener() {
            @Override
            public void onToBackClick() {
                finish();
            }

            @Override
            public void onClickRight() {
                // packData runs before validate, so mFitting already holds the form values even
                // when validation fails and the activity stays open.
                packData();

                if (!validate()) {
                    return;
                }

                // The Fitting goes back under the key "Fitting", not EXTRA_EQUIPMENT_PARTS; the
                // position is added only when editing.
                Intent intent = new Intent();
                intent.putExtra("Fitting", mFitting);
                if (position != -1) {
                    intent.putExtra(EXTRA_POSITION, position);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initView() {
        spDeviceType = dlDeviceType.getSp();
        spDeviceLevel = dlEquipmentLevel.getSp();
        spUseStatus = dlUseStatus.getSp();
        spCycleUnit = dlCycleUnit.getSp();
    }

    private void initListener() {
        // A spinner calls these listeners only once it has an adapter, by which time its list is
        // filled. Choosing position 0 sets the field back to the same placeholder object.
        spDeviceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDeviceType = PartsRepairDetailActivity.this.deviceTypeData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spDeviceLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDeviceLevel = PartsRepairDetailActivity.this.deviceLevelData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spUseStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedUseStatus = PartsRepairDetailActivity.this.useStatusData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spCycleUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCycleUnit = PartsRepairDetailActivity.this.cycleUnitData.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each text box gets its own length cap; number, quantity, install date and change cycle
        // get none here.
        LimitStrLengthUtil.limitStrLength(stbName, 254);
        LimitStrLengthUtil.limitStrLength(stbUnit, 100);
        LimitStrLengthUtil.limitStrLength(stbModel, 100);
        LimitStrLengthUtil.limitStrLength(stbStorageLocation, 256);
        LimitStrLengthUtil.limitStrLength(stbManufacturer, 100);
        LimitStrLengthUtil.limitStrLength(stbMainPerformanceParameter, 256);
        LimitStrLengthUtil.limitStrLength(stbRemarks, 256);
    }

    private void initData() {
        // Each selection starts as a placeholder with an empty name and value "0". That
        // placeholder is also the first entry of its list, so packData writes ("", "0") for any
        // dropdown of a new part that the user never changes.
        selectedDeviceType = new NameValueContent.Item("", "0");
        selectedDeviceLevel = new NameValueContent.Item("", "0");
        selectedUseStatus = new NameValueContent.Item("", "0");
        selectedCycleUnit = new NameValueContent.Item("", "0");

        deviceTypeData = new ArrayList<>();
        deviceTypeData.add(selectedDeviceType);  // 设备设施类型

        deviceLevelData = new ArrayList<>();
        deviceLevelData.add(selectedDeviceLevel);  // 设备级别

        useStatusData = new ArrayList<>();
        useStatusData.add(selectedUseStatus);  // 使用状态

        cycleUnitData = new ArrayList<>();
        cycleUnitData.add(selectedCycleUnit);  // 换周期单位

        // One GetBaseInfo request per dropdown, each tagged with the handler code its reply
        // returns under; each code fills only its own list, so the order of replies does not
        // matter.
        getDataByEntityId(635, HANDLER_CODE_DEVICE_TYPE);
        getDataByEntityId(2270603, HANDLER_CODE_USE_STATUS);
        getDataByEntityId(2272371, HANDLER_CODE_DEVICE_LEVEL);
        getDataByEntityId(2275525, HANDLER_CODE_CYCLE_UNIT);
    }

    /**
     * A missing position or type extra reads as -1; with no part extra, mFitting stays null and no
     * box is filled.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mFitting = intent.getParcelableExtra(EXTRA_EQUIPMENT_PARTS);
            position = intent.getIntExtra(EXTRA_POSITION, -1);
            type = intent.getIntExtra(EXTRA_TYPE, -1);
            bindDataToView(mFitting);
        }
    }

    /**
     * Fills only the text boxes; the dropdowns are matched later in updateAdapterData once their
     * lists arrive. The count is shown as text, e.g. 3 becomes "3".
     */
    private void bindDataToView(Fitting fitting) {
        if (fitting != null) {
            stbNumber.setContentText(fitting.getNumber());
            stbName.setContentText(fitting.getName());
            stbQuantity.setContentText(String.valueOf(fitting.getCount()));
            stbUnit.setContentText(fitting.getUnit());
            stbModel.setContentText(fitting.getModel());
            stbStorageLocation.setContentText(fitting.getLocation());
            stbManufacturer.setContentText(fitting.getFactory());
            stbPartsInstallDate.setContentText(fitting.getInstallDate());
            stbChangeCycle.setContentText(fitting.getChangeCycle());
            stbMainPerformanceParameter.setContentText(fitting.getArgu());
            stbRemarks.setContentText(fitting.getDescription());
        }
    }

    /**
     * Stops at the first empty field among number, name and quantity and shows its alert; all
     * other fields may be empty.
     */
    private boolean validate() {
        String number = stbNumber.getContent();
        if (TextUtils.isEmpty(number)) {
            alert("编号不能为空");
            return false;
        }

        String name = stbName.getContent();
        if (TextUtils.isEmpty(name)) {
            alert("名称不能为空");
            return false;
        }

        String quantity = stbQuantity.getContent();
        if (TextUtils.isEmpty(quantity)) {
            alert("数量不能为空");
            return false;
        }

        return true;
    }

    /**
     * Copies every box into mFitting, creating it for a new part. An empty quantity becomes 0 and
     * an empty change cycle becomes "0". Quantity text that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void packData() {
        if (mFitting == null) {
            mFitting = new Fitting();
        }

        mFitting.setNumber(stbNumber.getContent());
        mFitting.setName(stbName.getContent());
        String quantity = stbQuantity.getContent();
        if (TextUtils.isEmpty(quantity)) quantity = "0";

        mFitting.setCount(Integer.parseInt(quantity));
        mFitting.setUnit(stbUnit.getContent());
        mFitting.setModel(stbModel.getContent());
        mFitting.setLocation(stbStorageLocation.getContent());
        mFitting.setFactory(stbManufacturer.getContent());
        mFitting.setInstallDate(stbPartsInstallDate.getContent());
        mFitting.setChangeCycle(!TextUtils.isEmpty(stbChangeCycle.getContent()) ? stbChangeCycle.getContent() : "0");
        // Each dropdown overwrites the part's id and name unless keepsStoredValue reports that the
        // untouched placeholder stands for a stored id its list does not contain.
        if (!keepsStoredValue(selectedCycleUnit, cycleUnitData, mFitting.getCycleUnitID())) {
            mFitting.setCycleUnitID(selectedCycleUnit.getValue());
            mFitting.setCycleUnitName(selectedCycleUnit.getName());
        }
        mFitting.setArgu(stbMainPerformanceParameter.getContent());
        mFitting.setDescription(stbRemarks.getContent());

        if (!keepsStoredValue(selectedDeviceType, deviceTypeData, mFitting.getEquipmentTypeId())) {
            mFitting.setEquipmentTypeId(selectedDeviceType.getValue());
            mFitting.setEquipmentTypeName(selectedDeviceType.getName());
        }
        if (!keepsStoredValue(selectedDeviceLevel, deviceLevelData, mFitting.getEquipmentLevelID())) {
            mFitting.setEquipmentLevelID(selectedDeviceLevel.getValue());
            mFitting.setEquipmentLevelName(selectedDeviceLevel.getName());
        }
        if (!keepsStoredValue(selectedUseStatus, useStatusData, mFitting.getdDUseStatusID())) {
            mFitting.setdDUseStatusID(selectedUseStatus.getValue());
            mFitting.setdDUseStatusName(selectedUseStatus.getName());
        }

        // Only a new part opened with a type extra is marked type 1; edited parts keep their
        // existing type.
        if (type != -1 && position == -1) {
            mFitting.setType(1);
        }
    }

    /**
     * True only when editing, when the selection is still the placeholder object, and when
     * storedId matches none of the loaded items from index 1 on. Example: an edited part with
     * cycle unit id 7 whose list failed to load stays on the placeholder, so 7 and its name are
     * kept. If 7 is in the list, updateAdapterData moved the spinner to it and the first check
     * already returns false. If the user picks the placeholder while 7 is listed, the loop returns
     * false and ("", "0") is written.
     */
    private boolean keepsStoredValue(NameValueContent.Item selected, List<NameValueContent.Item> data, String storedId) {
        if (position == -1 || selected != data.get(0)) {
            return false;
        }
        for (int i = 1; i < data.size(); i++) {
            if (TextUtils.equals(storedId, data.get(i).getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the entity id to the GetBaseInfo web method; AsynTaskWebService reports back through
     * handler under handlerCode.
     */
    private void getDataByEntityId(int entityId, int handlerCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entityID", entityId);
        AsynTaskWebService task = new AsynTaskWebService(this, "GetBaseInfo", params, handler, handlerCode);
        task.execute();
    }

    /**
     * Parses one reply and appends its items after the placeholder. When mFitting is set, it
     * selects the first entry whose value equals the matching stored id, so a stored id of "0"
     * selects the placeholder itself. A reply that fails to parse leaves the list with only its
     * placeholder.
     */
    private void updateAdapterData(String result, Spinner spinner, MySpinnerAdapter adapter, List<NameValueContent.Item> data, int handlerCode) {
        NameValueContent content = deSerializeNameValueContent(result);
        if (content == null) {
            return;
        }
        data.addAll(content.getItems());
        if (adapter == null) {
            // Only the local parameter is reassigned; the field passed in keeps its value.
            adapter = new MySpinnerAdapter(this, data);
            spinner.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // 选中配件原有的值
        if (mFitting != null) {
            for (int i = 0; i < data.size(); i++) {
                if (handlerCode == HANDLER_CODE_DEVICE_TYPE) {
                    if (TextUtils.equals(mFitting.getEquipmentTypeId(), data.get(i).getValue())) {
                        spinner.setSelection(i);
                        break;
                    }
                } else if (handlerCode == HANDLER_CODE_USE_STATUS) {
                    if (TextUtils.equals(mFitting.getdDUseStatusID(), data.get(i).getValue())) {
                        spinner.setSelection(i);
                        break;
                    }
                } else if (handlerCode == HANDLER_CODE_DEVICE_LEVEL) {
                    if (TextUtils.equals(mFitting.getEquipmentLevelID(), data.get(i).getValue())) {
                        spinner.setSelection(i);
                        break;
                    }
                } else if (handlerCode == HANDLER_CODE_CYCLE_UNIT) {
                    if (TextUtils.equals(mFitting.getCycleUnitID(), data.get(i).getValue())) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    public NameValueContent deSerializeNameValueContent(String result) {

        // Reads in non-strict mode, so XML elements without a matching field are ignored. Any
        // parse error is printed and null is returned, which updateAdapterData treats as no data.
        Serializer serializer = new Persister();
        NameValueContent nameValueContent = null;
        try {
            nameValueContent = serializer.read(NameValueContent.class, result, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nameValueContent;
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound views; clearing queued messages keeps replies already waiting
        // from reaching updateAdapterData or alert after destruction.
        super.onDestroy();
        bind.unbind();
        handler.removeCallbacksAndMessages(null);
    }
}
