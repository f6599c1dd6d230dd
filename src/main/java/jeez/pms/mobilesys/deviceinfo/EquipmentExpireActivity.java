/*
 * Lists equipment names passed in the launching intent and opens the device info screen for a
 * tapped row. Names come from either the EXTRA_EXPIRE_DEVICE_DATA list of EquipmentItem or the
 * EXTRA_DEVICE_LIST list of Equipment; show() supplies only the second, together with a title. A
 * tap takes the row's number from the same list, fetches scan info for it with GetScanInfoAsync,
 * parses the reply into a ScanEntity and starts DeviceInfoActivity with it. A null or empty reply,
 * or a failed request, shows a toast that depends on network connectivity.
 */
package jeez.pms.mobilesys.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mitevia.common.view.JToolbar;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.device.EquipmentItem;
import jeez.pms.bean.roomdevices.Equipment;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 到期设备
 */
public class EquipmentExpireActivity extends BaseActivity {
    /**
     * Intent key for an EquipmentItem list; show() never sets it.
     */
    public static final String EXTRA_EXPIRE_DEVICE_DATA = "EXTRA_EXPIRE_DEVICE_DATA";
    /**
     * Intent key for the Equipment list that show() passes in.
     */
    public static final String EXTRA_DEVICE_LIST = "EXTRA_DEVICE_LIST";
    /**
     * Intent key for the toolbar title; a missing title becomes "到期设备".
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    private ListView lvExpireDevices;
    private List<EquipmentItem> mEquipmentItems;
    private List<Equipment> mEquipment;
    private JToolbar mJToolbar;

    /**
     * Starts the screen with an Equipment list and title, so initIntent takes the
     * EXTRA_DEVICE_LIST branch.
     */
    public static void show(Context context, ArrayList<Equipment> equipment, String title) {
        Intent intent = new Intent(context, EquipmentExpireActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_DEVICE_LIST, equipment);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_expire);

        CommonHelper.initSystemBar(this);

        initView();
        initIntent();
    }

    private void initView() {
        mJToolbar = (JToolbar) findViewById(R.id.jt_toolbar);
        mJToolbar.setOnToolbarListener(new JToolbar.OnToolbarListener() {
            @Override
            public void onToBackClick() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });

        lvExpireDevices = (ListView) findViewById(R.id.lv_expire_devices);
        lvExpireDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String keyCode ;
                // The list checked first supplies the number, and a row position indexes it
                // directly, so the names shown must come from that same list.
                if(mEquipmentItems !=null){
                    keyCode = mEquipmentItems.get(position).getNumber();
                }else if (mEquipment != null){
                    keyCode = mEquipment.get(position).getNumber();
                }else {
                    keyCode = "0";
                }

                GetScanInfoAsync asy = new GetScanInfoAsync(
                        EquipmentExpireActivity.this, "", keyCode, 1);
                asy.OkListenerSource.addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object arg0, Object obj) {
                        // A null or empty reply shows the error toast; a parse failure is only
                        // printed and nothing opens.
                        if (obj == null) {
                            showError();
                            return;
                        }

                        String res = obj.toString();
                        if (!TextUtils.isEmpty(res)) {
                            try {
                                ScanEntity entity = XmlHelper
                                        .deScanEntitySerialize(res);
                                toDeviceInfo(entity);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            showError();
                        }
                    }
                });
                // A failed request shows the same toast as an empty reply.
                asy.FailedListenerSource.addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object arg0, Object obj) {
                        showError();
                    }
                });

                asy.execute();
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mEquipmentItems = intent
                    .getParcelableArrayListExtra(EXTRA_EXPIRE_DEVICE_DATA);
            if (mEquipmentItems != null) {
                // Names are copied in list order so a row position matches the item's index in the
                // click handler.
                String[] data = new String[mEquipmentItems.size()];
                for (int i = 0; i < mEquipmentItems.size(); i++) {
                    data[i] = mEquipmentItems.get(i).getName();
                }
                updateDeviceList(data);
            }

            // Read even when the EquipmentItem list was found; if both are present this list's
            // names replace the earlier ones on screen.
            mEquipment = intent
                    .getParcelableArrayListExtra(EXTRA_DEVICE_LIST);
            if (mEquipment != null) {
                String[] data = new String[mEquipment.size()];
                for (int i = 0; i < mEquipment.size(); i++) {
                    data[i] = mEquipment.get(i).getName();
                }
                updateDeviceList(data);
            }

            String title = intent.getStringExtra(EXTRA_TITLE);
            if (title == null) {
                title = "到期设备";
            }
            mJToolbar.setTitle(title);
        }
    }

    /**
     * Each call installs a new adapter, replacing whatever list was shown before.
     */
    private void updateDeviceList(String[] deviceList) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                R.layout.item_expire_devices, deviceList);

        lvExpireDevices.setAdapter(arrayAdapter);
    }

    private void toDeviceInfo(ScanEntity entity) {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing DeviceInfoActivity in the task has the
        // activities above it cleared and receives this intent through onNewIntent instead of
        // being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle bundle = new Bundle();
        bundle.putSerializable("ScanEntity", entity);
        bundle.putInt("EXTRA_TYPE", 2);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showError() {
        // Without a connection the long toast blames the network; otherwise the short toast says
        // no data was found.
        if (!CommonHelper.isConnectNet(this)) {

            Toast.makeText(this, "没有连接到网络,请检查网络设置",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "未找到相关数据", Toast.LENGTH_SHORT)
                    .show();

        }
    }
}
