package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import jeez.pms.adapter.device.AssociateDeviceAdapter;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.bean.AddressResultBills;
import jeez.pms.bean.AddressResultItem;
import jeez.pms.bean.BankNameBean;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.MaterialActivity;
import jeez.pms.mobilesys.MaterialActivity2;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.mobilesys.deviceinfo.DeviceAssociateActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.LimitDecimal;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.MyListView;
import org.ksoap2.serialization.SoapObject;

public class DispatchKJActivity extends BaseActivity {

    private Button bt_pre, bt_submit, btn_dishistory, btn_photo;

    private Spinner sp_ZYtype, sp_ContractLedger;

    private ImageButton bt_back;
    private TextView tvRightText;

    private EditText et_appointmenttime, et_date, et_PreFinDate, et_dispatchdate, et_labourcost;

    private ImageView imgbtn_appointmenttime, imgbtn_date, imgbtn_PreFinDate, imgbtn_dispatchdate;

    private AccessoryView av_dispatch;

    private Context cxt;
    private Handler handler;

    // 物料
    private MyListView lv_material;
    private RelativeLayout rl_material;
    private ImageView iv_material;
    private boolean isMaterialExp;
    private TextView tv_matetial_add;

    // 专业类型
    public List<CommonItem> ZhuanYeCommonList;
    public List<BankNameBean> ZhuanYeList;
    public int ZhuanYeID;

    // 常用地址的服务地址
    List<AddressResultItem> AddressItems;

    // 领料单
    private TextView tvAddBill;
    private TextView tvSelectBill;
    //合同台账
    public List<BankNameBean> ContractLedgerList;


    // 设备关联
    private CollapsingListView clvAssociatedDevice;
    private AssociateDeviceAdapter mAssociateDeviceAdapter;

    private void setListener() {

        btn_dishistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                // Entity 506 is the same entity whose workflow is requested on submit.
                intent.putExtra("EntityID", 506);
                intent.putExtra("Title", "我的工单");
                startActivity(intent);
            }
        });

        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTabMoreDialog();
            }
        });

        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_pre.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgbtn_appointmenttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdatedialog(et_appointmenttime, true, cxt);
            }
        });

        imgbtn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdatedialog(et_date, true, cxt);
            }
        });
        imgbtn_PreFinDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdatedialog(et_PreFinDate, true, cxt);
            }
        });

        imgbtn_dispatchdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdatedialog(et_dispatchdate, true, cxt);
            }
        });

        rl_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This toggles the material list's visibility and swaps the arrow between the
                // right-pointing and down-pointing icons.
                if (isMaterialExp) {
                    isMaterialExp = false;
                    lv_material.setVisibility(View.GONE);
                    iv_material.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isMaterialExp = true;
                    lv_material.setVisibility(View.VISIBLE);
                    iv_material.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }

            }
        });

        tv_matetial_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On API 40902 and later, function authority 792 picks the screen:
                // MaterialActivity2 when granted, MaterialActivity otherwise. Only this branch
                // passes IsKJDispatch. If the lookup fails, onFail is empty, so the tap does
                // nothing.
                if (Config.ApiVersion >= 40902) {
                    AuthorityManager.getFunctionAuthority(792, new AuthorityManager.OnGetAuthorityCode() {
                        @Override
                        public void onSuccess(boolean isVisible) {
                            Intent intent;
                            if (isVisible) {
                                intent = new Intent(cxt, MaterialActivity2.class);
                            } else {
                                intent = new Intent(cxt, MaterialActivity.class);
                            }
                            intent.putExtra("EXTRA_DETAIL_HOUSE_NUMBER", DispatchHelper.dispatchEntity.getHouseNumber());
                            intent.putExtra("EXTRA_DETAIL_IDS", getExistMaterialDetail());
                            intent.putExtra("IsKJDispatch", true);
                            startActivityForResult(intent, 102);
                        }

                        @Override
                        public void onFail(String ts) {

                        }
                    });
                } else {
                    Intent intent = new Intent(cxt, MaterialActivity.class);
                    intent.putExtra("EXTRA_DETAIL_HOUSE_NUMBER", DispatchHelper.dispatchEntity.getHouseNumber());
                    intent.putExtra("EXTRA_DETAIL_IDS", getExistMaterialDetail());
                    startActivityForResult(intent, 102);
                }
            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av_dispatch.showdialogAddAcc(handler);
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonHelper.isFastClick()) {
                    // Taps are acted on only when CommonHelper.isFastClick() returns true. On API
                    // 40800 and later with NotWfWorkFlowDefID set, the workflow for entity 506 is
                    // fetched through the handler instead of calling submit() directly.
                    if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
                        loading(cxt, "请稍后...");
                        GetWfWorkflow(cxt, 506, handler);
                    } else {
                        submit();
                    }
                }
            }
        });

        et_labourcost.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                // LimitDecimal trims the labour cost to two decimals. Calling setText re-enters
                // this watcher, but the second pass sees an unchanged string and stops.
                // setSelection keeps the caret at the end. calculateCost() runs on every pass, so
                // it runs twice when the text is trimmed.
                String s = LimitDecimal.limitTwoDecimal(editable.toString());
                if (!s.equals(editable.toString())) {
                    et_labourcost.setText(s);
                    et_labourcost.setSelection(s.length());
                }
                calculateCost();
            }
        });

        tvAddBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthorityManager.getAuthorityCode(2222, new AuthorityManager.OnGetAuthorityCode() {
                    @Override
                    public void onSuccess(boolean isVisible) {
                        if (isVisible) {
                            toAddMaterialBill();
                        }else {
                            alert("您没有新增领料单权限");
                        }
                    }

                    @Override
                    public void onFail(String ts) {
                        // A null message from a failed authority lookup still opens the bill
                        // screen. Only a non-null message blocks the action and is shown instead.
                        if (ts != null){
                            alert(ts);
                        }else {
                            toAddMaterialBill();
                        }
                    }
                });
            }
        });

        tvSelectBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthorityManager.getAuthorityCode(2221, new AuthorityManager.OnGetAuthorityCode() {
                    @Override
                    public void onSuccess(boolean isVisible) {
                        if (isVisible) {
                            toSelectMaterialBill();
                        }else {
                            alert("您没有查看领料单权限");
                        }
                    }

                    @Override
                    public void onFail(String ts) {
                        // As with adding a bill, a null failure message still allows the selection
                        // screen to open.
                        if (ts != null){
                            alert(ts);
                        }else {
                            toSelectMaterialBill();
                        }
                    }
                });
            }
        });

        clvAssociatedDevice.setOnAddButtonClick(new CollapsingListView.OnAddButtonClick() {
            @Override
            public void onAddClick(View view) {
                // Request code 103 is shared by adding and editing a device. Adding passes all
                // current ids as already selected.
                DeviceAssociateActivity.show(DispatchKJActivity.this, getSelectedDevices(null), 103);
            }
        });

        clvAssociatedDevice.setOnClickItemListener(new CollapsingListView.OnClickItemListener() {
            @Override
            public void onClick(View view, int position) {
                AssociatedDevice associatedDevice = mAssociateDeviceAdapter.getData().get(position);
                // Editing passes the tapped device and its position, plus the other devices' ids.
                DeviceAssociateActivity.show(DispatchKJActivity.this, associatedDevice, position, getSelectedDevices(associatedDevice), 103);
            }
        });
    }

    /**
     * 获取用常用地址的服务地址
     */
    private void GetServiceAddress(final int OrgID) {
        // Without a network the old AddressItems are kept. Otherwise the list is cleared here, on
        // the calling thread, before the fetch starts. If the fetch or parse fails, it stays
        // empty.
        if (!isNetworkAvaliable()) return;

        AddressItems.clear();

        // The service call and the fill of AddressItems run on a plain background thread. Nothing
        // posts back to the UI when the list changes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> paramhash = new HashMap<String, Object>();
                paramhash.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                paramhash.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                paramhash.put("OrgID", OrgID);

                SoapObject rpc = null;
                try {
                    rpc = ServiceHelper.Invoke("GetServiceAddress", paramhash, cxt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (rpc == null) return;

                String xmlstring = rpc.getProperty(0).toString();
                if (TextUtils.isEmpty(xmlstring)) return;

                // The string "anyType{}" is how ksoap2 renders an empty element, so it is treated
                // as no data.
                if (xmlstring.equals("anyType{}")) return;

                try {
                    if (xmlstring.contains("AddressList")) {
                        AddressResultBills addressbills = XmlHelper.deAddressResultSerialize(xmlstring);
                        if (addressbills != null && addressbills.getBillitems() != null && addressbills.getBillitems().size() > 0) {
                            AddressItems.addAll(addressbills.getBillitems());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获得已选择的设备集合
     */
    private List<String> getSelectedDevices(AssociatedDevice device) {
        // Returns null when the adapter does not exist yet, but an empty list when it has no
        // devices.
        if (mAssociateDeviceAdapter != null) {

            List<AssociatedDevice> devices = mAssociateDeviceAdapter.getData();

            List<String> ids = new ArrayList<>();

            if (devices != null) {
                for (AssociatedDevice item : devices) {
                    // With no device given, every archive id is collected. When editing one
                    // device, its own id is left out, so it is not counted as already selected.
                    // The device's archive id must not be null.
                    if (device == null) {
                        ids.add(item.getDeviceArchives());
                    } else if (!device.getDeviceArchives().equals(item.getDeviceArchives())) {
                        ids.add(item.getDeviceArchives());
                    }
                }
            }
            return ids;
        }
        return null;
    }

    /**
     * 获取专业类型
     */
    private void getBaseInfoZhuanYeType() {

        // From API 50102 the types come from GetTypeByEntityAsync. Older servers use GetBaseInfo
        // for the same entity, and its result reaches the handler as message 102.
        if (Config.ApiVersion >= 50102) {
            GetBaseInfoZhuanYeType();
        } else {
            HashMap<String, Object> paramhash = CommonUtils.getParamCommonHashMap(cxt);
            paramhash.put("entityID", 2272666);

            AsynTaskWebService asyncTask = new AsynTaskWebService(cxt, "GetBaseInfo", paramhash, handler, 102);
            asyncTask.execute();
        }
    }

    /**
     * 获取专业类型（异步请求）
     */
    private void GetBaseInfoZhuanYeType() {
        if (!isNetworkAvaliable()) return;

        final GetTypeByEntityAsync getTypeByEntityAsync = new GetTypeByEntityAsync(DispatchKJActivity.this, 2272666, "", "CustomerServiceTypeID");
        getTypeByEntityAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                if (data != null) {
                    try {
                        Log.i("GetTypeByEntityAsync", data.toString());
                        CommonItems commonitems = XmlHelper.deCommonItemsSerialize(data.toString());
                        if (commonitems != null) {
                            ZhuanYeCommonList = commonitems.getItems();
                            if (ZhuanYeCommonList != null && ZhuanYeCommonList.size() > 0) {
                                // 专业类型
                                findViewById(R.id.sp_ZYtype).setVisibility(View.VISIBLE);
                                sp_ZYtype.setEnabled(true);

                                for (CommonItem commonItem : ZhuanYeCommonList) {
                                    // An item is kept when its service type equals the dispatch's
                                    // type id. It is also kept when the dispatch has no type (0)
                                    // or the item itself has type 0. For example, with dispatch
                                    // type 3, items of type 3 and 0 are listed and items of type 5
                                    // are not.
                                    if (commonItem.getCustomerServiceTypeID() == DispatchHelper.dispatchEntity.get_TypeID() || DispatchHelper.dispatchEntity.get_TypeID() == 0 || commonItem.getCustomerServiceTypeID() == 0) {
                                        BankNameBean bankNameBean = new BankNameBean();
                                        bankNameBean.setName(commonItem.getName());
                                        bankNameBean.setValue(commonItem.getID());
                                        ZhuanYeList.add(bankNameBean);
                                    }
                                }

                                // A blank entry with value 0 is put first only when at least one
                                // type matched. That lets the spinner show no selection.
                                if(ZhuanYeList.size()>0){
                                    BankNameBean bankNameBean = new BankNameBean();
                                    bankNameBean.setName("");
                                    bankNameBean.setValue(0);
                                    ZhuanYeList.add(0, bankNameBean);
                                }

                                setBaseDataZhuanYe();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getTypeByEntityAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
            }
        });
        getTypeByEntityAsync.execute();
    }

    private void toAddMaterialBill(){
        Intent i = new Intent(DispatchKJActivity.this, NewMaterialBillActivity.class);
        i.putExtra("IsDispatch", true);
        // Request code 104 marks the result of creating a material bill.
        startActivityForResult(i, 104);
    }

    /**
     * 设置专业类型
     */
    private void setBaseDataZhuanYe() {

        List<IdNameBean> idNames = new ArrayList<IdNameBean>();
        if (ZhuanYeList != null) {
            String name = "";
            for (BankNameBean item : ZhuanYeList) {
                IdNameBean idName = new IdNameBean();
                idName.setId(item.getValue());
                idName.setName(item.getName());
                idNames.add(idName);

                // The name of the entry whose value equals ZhuanYeID is remembered for selection.
                // If ZhuanYeID is 0, this matches the blank entry, so the name is empty and
                // nothing is selected.
                if (ZhuanYeID == item.getValue()) {
                    name = item.getName();
                }
            }

            SpinnerTextViewAdapter mAdapter = new SpinnerTextViewAdapter(cxt, R.layout.spinner_item, idNames);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_ZYtype.setAdapter(mAdapter);

            // Preselection by name happens only on API 50102 and later. With duplicate names,
            // setSpinnerItemSelectedByValue gets no value that tells them apart.
            if (Config.ApiVersion >= 50102) {
                if (!TextUtils.isEmpty(name)) {
                    setSpinnerItemSelectedByValue(sp_ZYtype, name);
                }
            }
        }
    }
    /**
     * 获取合同台账
     */
    private void getContractLedger() {
        HashMap<String, Object> paramhash = CommonUtils.getParamCommonHashMap(cxt);
        paramhash.put("entityID", 2272679);

        // The contract ledger result comes back to the handler as message 105.
        AsynTaskWebService asyncTask = new AsynTaskWebService(cxt, "GetBaseInfo", paramhash, handler, 105);
        asyncTask.execute();
    }
    /**
     * 设置合同台账
     */

    private void setBaseDataContractLedger() {
        if (ContractLedgerList != null) {

            List<IdNameBean> idNames = new ArrayList<IdNameBean>();
            // A blank entry with id 0 always comes first, even when ContractLedgerList is empty.
            IdNameBean idNamescom = new IdNameBean();
            idNamescom.setId(0);
            idNamescom.setName("");
            idNames.add(idNamescom);

            for (BankNameBean varperson : ContractLedgerList) {

                IdNameBean idNames1 = new IdNameBean();
                idNames1.setId(varperson.getValue());
                idNames1.setName(varperson.getName());
                idNames.add(idNames1);

            }

            SpinnerTextViewAdapter mAdapter = new SpinnerTextViewAdapter(
                    cxt, R.layout.jz_item_textview_left, idNames);

            sp_ContractLedger.setAdapter(mAdapter);
        }
    }
}
