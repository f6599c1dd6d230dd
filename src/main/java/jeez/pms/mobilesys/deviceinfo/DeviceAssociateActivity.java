/*
 * Edits one device linked to a record and returns it to the caller. show() opens the screen with
 * an optional existing device, its list position and the numbers of devices already chosen. A
 * device is picked through SelectedDataSourceActivity, and a pick whose number is already in that
 * list is rejected. deviceItem holds the chosen device's display name and number; initIntent,
 * onActivityResult and packAssociatedDevice all share it. The toolbar's right action packs the
 * form into an AssociatedDevice, requires a device and checks text lengths, then finishes with
 * RESULT_OK carrying the device and position.
 */
package jeez.pms.mobilesys.deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitevia.common.view.JToolbar;
import com.mitevia.common.view.SuperTextBox;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SelectedValue;
import jeez.pms.bean.common.NameValueContent;
import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectedDataSourceActivity;
import jeez.pms.utils.LimitStrLengthUtil;

/**
 * Details : 设备关联页面
 */
public class DeviceAssociateActivity extends BaseActivity {

    public static final String EXTRA_ASSOCIATED_DEVICE = "EXTRA_ASSOCIATED_DEVICE";
    public static final String EXTRA_ASSOCIATED_DEVICE_POSITION = "EXTRA_ASSOCIATED_DEVICE_POSITION";
    public static final String EXTRA_NUMBERS = "EXTRA_NUMBERS";

    @BindView(R.id.jt_toolbar)
    JToolbar jtToolbar;

    @BindView(R.id.stb_device_archives)
    SuperTextBox stbDeviceArchives;
    @BindView(R.id.stb_fault_situation)
    SuperTextBox stbFaultSituation;
    @BindView(R.id.stb_cause_analysis)
    SuperTextBox stbCauseAnalysis;
    @BindView(R.id.stb_repair_result)
    SuperTextBox stbRepairResult;
    @BindView(R.id.stb_remarks)
    SuperTextBox stbRemarks;
    @BindView(R.id.ly_DeviceNum)
    LinearLayout ly_DeviceNum;
    @BindView(R.id.ly_MaintenanceNum)
    LinearLayout ly_MaintenanceNum;
    @BindView(R.id.stb_DeviceNum)
    SuperTextBox stbDeviceNum;
    @BindView(R.id.stb_MaintenanceNum)
    SuperTextBox stbMaintenanceNum;
    private static final int REQUEST_CODE_SELECT_DEVICE = 101;
    /**
     * Name is what the archive box shows; value is the device number, which is saved as the device
     * archives field.
     */
    private NameValueContent.Item deviceItem;
    private AssociatedDevice associatedDevice;
    /**
     * Stays -1 when the caller passed no position, as the three-argument show() does.
     */
    private int position = -1;
    /**
     * Numbers of devices already chosen elsewhere, used to reject duplicates; null when no list
     * was supplied.
     */
    private List<String> numbers;

    /**
     * Opens the screen to edit an existing entry. numbers must really be an ArrayList, or the cast
     * throws ClassCastException.
     */
    public static void show(Activity activity, AssociatedDevice associatedDevice, int position, List<String> numbers, int requestCode) {
        Intent intent = new Intent(activity, DeviceAssociateActivity.class);
        intent.putExtra(EXTRA_ASSOCIATED_DEVICE, associatedDevice);
        intent.putExtra(EXTRA_ASSOCIATED_DEVICE_POSITION, position);
        intent.putStringArrayListExtra(EXTRA_NUMBERS, (ArrayList<String>) numbers);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen for a new entry, so no device is prefilled and the result position comes
     * back as -1.
     */
    public static void show(Activity activity, List<String> numbers, int requestCode) {
        Intent intent = new Intent(activity, DeviceAssociateActivity.class);
        intent.putStringArrayListExtra(EXTRA_NUMBERS, (ArrayList<String>) numbers);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_associate);
        // Binding has to follow setContentView because it looks up the views in the inflated
        // layout; initIntent and initListener then use those fields.
        ButterKnife.bind(this);
        super.Sync(this, this, 2);

        initView();

        initIntent();

        initListener();
    }

    private void initView() {
        jtToolbar.setOnToolbarListener(new JToolbar.OnToolbarListener() {
            @Override
            public void onToBackClick() {
                DeviceAssociateActivity.this.finish();
            }

            @Override
            public void onClickRight() {
                // Packing writes the form into the held associatedDevice even if the checks below
                // then reject the save.
                AssociatedDevice entity = packAssociatedDevice();
                // The archives value is the picked device number, so this check fails when no
                // device has been chosen.
                if (TextUtils.isEmpty(entity.getDeviceArchives())) {
                    alert("设备档案不能为空");
                    return;
                }

                if (!validate())
                    return;

                Intent intent = new Intent();
                // The result uses the key AssociatedDevice.ASSOCIATED_DEVICE, not
                // EXTRA_ASSOCIATED_DEVICE. The position is echoed back so the caller can tell
                // which entry was edited.
                intent.putExtra(AssociatedDevice.ASSOCIATED_DEVICE, entity);
                intent.putExtra(EXTRA_ASSOCIATED_DEVICE_POSITION, position);
                DeviceAssociateActivity.this.setResult(Activity.RESULT_OK, intent);
                DeviceAssociateActivity.this.finish();
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            associatedDevice = intent.getParcelableExtra(EXTRA_ASSOCIATED_DEVICE);
            position = intent.getIntExtra(EXTRA_ASSOCIATED_DEVICE_POSITION, -1);
            numbers = intent.getStringArrayListExtra(EXTRA_NUMBERS);
            // Fields are prefilled only when editing; deviceItem is seeded from the passed device
            // so that saving without re-picking keeps it.
            if (associatedDevice != null) {
                if (deviceItem == null)
                    deviceItem = new NameValueContent.Item();

                deviceItem.setName(associatedDevice.getDeviceName());
                deviceItem.setValue(associatedDevice.getDeviceArchives());
                updateView();
            }

        }
        // The device-number and maintenance-number rows are made visible only when
        // Config.ApiVersion is at least 50001; otherwise they keep the layout's visibility.
        if (Config.ApiVersion >= 50001) {
            ly_DeviceNum.setVisibility(View.VISIBLE);
            ly_MaintenanceNum.setVisibility(View.VISIBLE);
        }
    }

    private void updateView() {


        // The archive box shows the device name, while the archive value is kept in deviceItem.
        stbDeviceArchives.setContentText(associatedDevice.getDeviceName());
        stbFaultSituation.setContentText(associatedDevice.getFaultSituation());
        stbRepairResult.setContentText(associatedDevice.getRepairResult());
        stbCauseAnalysis.setContentText(associatedDevice.getCauseAnalysis());
        stbRemarks.setContentText(associatedDevice.getRemarks());
        stbDeviceNum.setContentText(associatedDevice.getDeviceNum());
        stbMaintenanceNum.setContentText(associatedDevice.getMaintenanceNum());
    }

    private void initListener() {
        stbDeviceArchives.setListener(new SuperTextBox.OnSTBListener() {
            @Override
            public void onClickRight() {
                Intent intent = new Intent(DeviceAssociateActivity.this, SelectedDataSourceActivity.class);
                intent.putExtra("title", "请选择设备");
                // The picked device comes back in onActivityResult under
                // REQUEST_CODE_SELECT_DEVICE.
                DeviceAssociateActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT_DEVICE);
            }
        });
        // These limits match the ones validate checks again when saving.
        LimitStrLengthUtil.limitStrLength(stbFaultSituation, 2000);
        LimitStrLengthUtil.limitStrLength(stbCauseAnalysis, 2000);
        LimitStrLengthUtil.limitStrLength(stbRepairResult, 2000);
        LimitStrLengthUtil.limitStrLength(stbRemarks, 256);

    }

    /**
     * Checks the fields in order and stops at the first one over its limit with an alert. Exactly
     * 2000 or 256 characters still passes.
     */
    private boolean validate() {
        if (stbFaultSituation.getContent().length() > 2000) {
            alert("故障情况只能输入2000字以内");
            return false;
        }

        if (stbCauseAnalysis.getContent().length() > 2000) {
            alert("原因分析只能输入2000字以内");
            return false;
        }

        if (stbRepairResult.getContent().length() > 2000) {
            alert("维修结果只能输入2000字以内");
            return false;
        }

        if (stbRemarks.getContent().length() > 256) {
            alert("备注只能输入256字以内");
            return false;
        }

        return true;
    }

    /**
     * Reuses the passed-in device so any fields not set here keep their incoming values. Name and
     * archives become null when nothing has been picked.
     */
    private AssociatedDevice packAssociatedDevice() {
        if (associatedDevice == null)
            associatedDevice = new AssociatedDevice();

        associatedDevice.setCauseAnalysis(stbCauseAnalysis.getContent());
        associatedDevice.setDeviceArchives(deviceItem == null ? null : deviceItem.getValue());
        associatedDevice.setDeviceName(deviceItem == null ? null : deviceItem.getName());
        associatedDevice.setFaultSituation(stbFaultSituation.getContent());
        associatedDevice.setRemarks(stbRemarks.getContent());
        associatedDevice.setRepairResult(stbRepairResult.getContent());
        associatedDevice.setDeviceNum(stbDeviceNum.getContent());
        associatedDevice.setMaintenanceNum(stbMaintenanceNum.getContent());

        return associatedDevice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SELECT_DEVICE:
                // A picker closed without a result gives null data, and the current selection
                // stays as it is.
                if (data == null) return;

                SelectedValue item = (SelectedValue) data.getSerializableExtra("value");
                if (item != null) {
                    if (numbers != null) {
                        for (String number : numbers) {
                            // A duplicate leaves the earlier selection untouched. For example,
                            // with numbers ["D01","D02"], picking D02 only shows the alert.
                            if (number.equals(item.getNumber())) {
                                alert("该设备已选择");
                                return;
                            }
                        }
                    }
                    if (deviceItem == null)
                        deviceItem = new NameValueContent.Item();

                    deviceItem.setName(item.getText());
                    deviceItem.setValue(item.getNumber());
                    // The device-number box is filled from the picked item, replacing anything
                    // typed there.
                    stbDeviceNum.setContentText(item.getDeviceNum());
                    stbDeviceArchives.setContentText(deviceItem.getName());
                }
                break;
        }
    }
}
