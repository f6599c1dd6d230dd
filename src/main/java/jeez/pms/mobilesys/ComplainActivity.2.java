package jeez.pms.mobilesys;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BankNameBean;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.PublicSpinnerListItem;
import jeez.pms.bean.TextBill;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.AccessoryView;

/***
 * 投诉单处理
 */
public class ComplainActivity extends BaseActivity {

    private boolean mIsAddNew;// true代表新增投诉，false代表编辑投诉
    private int mBillID;

    private String CustomerName;
    private AutoCompleteTextView autoCustomer;
    private String CustomerNumber;
    private int reviewModeID;
    private String reviewModeName;

    private EditText etDate, et_contactPh, et_property, et_importance,dtDealDate;//投诉单dtDealDate的处理日期
    private ImageView imgbtn_comDealDate;
    private Button btnSuspend;
    private Button btn_agree, btnCommunicate, btn_complainPhoto;
    private boolean mIsAgree;
    private boolean isDealData = false;// false为etDate,true为dtDealDate
    private int isReview = 0;

    private int wayTypeID;
    private AccessoryView av_checkwork;
    private CommonHelper.SpinnerAdapter wayAdapter;
    private Spinner sp_wayType;
    private LinearLayout ly_addview;

    private String mUserList = "";
    private String htReturn = "";
    private int typeID;

    boolean firstcontact = true;
    private EditText tb_contact;// 联系人

    private String theLarge = "";
    private Context cxt;
    private int ReceiverID = 0;
    private int VisitorsManID = 0;
    private int DepartMentID = 0;
    private int HouseID = 0;
    private List<CommonItem> propertyList = new ArrayList<CommonItem>();
    private List<CommonItem> importanceList = new ArrayList<CommonItem>();
    private List<Accessory> accessories = new ArrayList<Accessory>();
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();

    private int propertyID;
    private String propertyName;
    private int importanceID;
    private String importanceName;
    private CustomFields CustomFields = new CustomFields();

    /**
     * These five values are the handler's msg.what codes for the service rating lookups. They must
     * not clash with the literal codes in handleMessage.
     */
    private final int ServiceCheckStyle_Request_Success = 290;// 服务检查方式成功

    private final int ServiceOntimeStyle_Request_Success = 291;// 服务准时成功

    private final int ServiceAttitudeStyle_Request_Success = 292;// 服务态度成功

    private final int ServiceSatisfiedStyle_Request_Success = 293;// 服务满意度成功

    private final int ServiceAccuracyStyle_Request_Success = 294;// 服务准确性成功

    private int ServiceCheckID = 0;
    private int SatisfiedID = 0;
    private int AttitudeID = 0;
    private int OntimeID = 0;
    private int AccuracyID = 0;

    private String ServiceCheckName = "";
    private String SatisfiedName = "";
    private String AttitudeName = "";
    private String OntimeName = "";
    private String AccuracyName = "";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String key = "";
                if (msg.obj != null) {
                    key = msg.obj.toString();
                }
                // Request code 3 identifies the staff picker result. The search key is passed only
                // when non-empty.
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(key)) {
                    intent.putExtra("key", key);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, 3);
            } else if (msg.what == 2) {
                // New bills go to submitToServer; existing bills take the approval path with
                // second argument 0.
                if (mIsAddNew) {
                    submitToServer();
                } else {
                    Approval(1, 0);
                }

            } else if (msg.what == 10) {
                // The loading bar is hidden even when there is no text to show.
                String r = (String) msg.obj;
                if (r != null) {
                    alert(r);
                }
                hideLoadingBar();
            } else if (msg.what == 8000) {// 接收大图路径
                theLarge = (String) msg.obj;

            } else if (msg.what == 1998) {
                // The loading bar is shown before the async user selection starts, and later
                // messages are expected to hide it.
                loading(cxt, "正在提交...");
                selectedUserAsync();

            } else if (msg.what == 1996) {

                // The loading bar is hidden before parsing, so it also closes when parsing throws
                // or yields no fields.
                hideLoadingBar();
                // 添加自定义列
                try {
                    // CustomFields is replaced by the parse result and may become null. The early
                    // return then leaves ly_addview hidden or as it was.
                    CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                    if (CustomFields == null || CustomFields.getList() == null
                            || CustomFields.getList().size() == 0) {
                        return;
                    }

                    FlowInfoContentValue temp;
                    // Each custom column becomes an empty, editable row with IdValue "0". Rows are
                    // appended to ContentValueList, so earlier rows stay in place.
                    for (CustomField onj : CustomFields.getList()) {
                        temp = new FlowInfoContentValue();
                        temp.setTital(onj.getName());
                        temp.setInfoText("");
                        temp.setCanEdit("1");
                        temp.setColID(onj.getColID() + "");
                        temp.setDataType(onj.geDataType());
                        temp.setIscanEdit(true);
                        temp.setIdValue("0");
                        ContentValueList.add(temp);
                    }
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 34) {
                // Same approval call as for message 2 on an existing bill, but with second
                // argument 1.
                Approval(1, 1);
            } else if (msg.what == 101) {

                if (msg.obj == null) {
                    return;
                }
                try {
                    List<BankNameBean> list = XmlHelper.deSerializeBankNameList(
                            msg.obj.toString()).getBankNameList();
                    // With no way types, the spinner keeps its previous adapter and enabled state.
                    if (list == null || list.size() <= 0) {
                        return;
                    }

                    List<ContentValue> wayTypeList = new ArrayList<ContentValue>();
                    for (BankNameBean item : list) {
                        ContentValue cValue = new ContentValue();
                        // The value is stored as a string tag and parsed back to an int in
                        // itemSelectedwayType.
                        cValue.setTag(String.valueOf(item.getValue()));
                        cValue.setText(item.getName());
                        wayTypeList.add(cValue);
                    }
                    if (wayTypeList.size() == 0) {
                        sp_wayType.setEnabled(false);
                        return;
                    } else {
                        sp_wayType.setEnabled(true);
                    }
                    wayAdapter = new CommonHelper.SpinnerAdapter(cxt, 0,
                            wayTypeList);
                    wayAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_wayType.setAdapter(wayAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == ServiceCheckStyle_Request_Success) {
                if (msg.obj == null) {
                    return;
                }
                try {
                    List<BankNameBean> list = XmlHelper.deSerializeBankNameList(
                            msg.obj.toString()).getBankNameList();
                    if (list != null && list.size() > 0) {
                        // A blank entry with ID 0 goes in at index 0 before the server items, so
                        // the spinner can show "no choice" and submit 0. Entries are appended, so
                        // each repeated message adds another blank row and another copy of the
                        // list.
                        PublicSpinnerListItem itemTemp = new PublicSpinnerListItem();
                        itemTemp.setID(0);
                        itemTemp.setName("");
                        CheckList.add(0, itemTemp);

                        for (BankNameBean item : list) {
                            itemTemp = new PublicSpinnerListItem();
                            itemTemp.setID(item.getValue());
                            itemTemp.setName(item.getName());
                            CheckList.add(itemTemp);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Binding runs outside the try, so the spinner is bound even when parsing fails or
                // the list is empty.
                bindServiceCheckType(CheckList);

            } else if (msg.what == ServiceOntimeStyle_Request_Success) {

                // This message and the two below bind lists as they already are. msg.obj is not
                // read here.
                bindServiceOntimeType(OntimeList);

            } else if (msg.what == ServiceAttitudeStyle_Request_Success) {

                bindServiceAttitudeType(AttitudeList);
            } else if (msg.what == ServiceSatisfiedStyle_Request_Success) {

                bindSatisfaction(SatisfiedList);

            } else if (msg.what == ServiceAccuracyStyle_Request_Success) {
                if (msg.obj == null) {
                    return;
                }
                try {
                    List<BankNameBean> list = XmlHelper.deSerializeBankNameList(
                            msg.obj.toString()).getBankNameList();
                    if (list != null && list.size() > 0) {
                        // Same blank-first layout as the service check list: ID 0 at index 0, then
                        // the server items, appended on every message.
                        PublicSpinnerListItem itemTemp = new PublicSpinnerListItem();
                        itemTemp.setID(0);
                        itemTemp.setName("");
                        AccuracyList.add(0, itemTemp);

                        for (BankNameBean item : list) {
                            itemTemp = new PublicSpinnerListItem();
                            itemTemp.setID(item.getValue());
                            itemTemp.setName(item.getName());
                            AccuracyList.add(itemTemp);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                bindServiceAccuracyType(AccuracyList);

            } else if (msg.what == 1002) {
                hideLoadingBar();
                alert("督办成功");
                // On success, the "mywork" broadcast goes out, then the caller receives
                // finishActivity=true before this screen closes.
                Intent intent = new Intent("mywork");
                sendBroadcast(intent);
                Intent theIntent = new Intent();
                theIntent.putExtra("finishActivity", true);
                setResult(RESULT_OK, theIntent);
                finish();
            } else if (msg.what == 404) {
                hideLoadingBar();
                // msg.obj must be set for this code, since toString() is called on it without a
                // check.
                String status = msg.obj.toString();
                alert(status);
            } else if (msg.what == 105) {
                // 没有启用的20108858单据时，联系人可编辑
                boolean isEnableCamera = true;
                // Any one enabled bill whose name contains "20108858" keeps the contact field as
                // it was. getBillNme() and getIsEnabled() must not be null.
                if (TextList != null && TextList.size() > 0) {
                    for (int i = 0; i < TextList.size(); i++) {
                        TextBill item = TextList.get(i);
                        if (item.getBillNme().contains("20108858")
                                && item.getIsEnabled().equals("1")) {
                            isEnableCamera = false;
                            break;
                        }
                    }
                }
                // This branch only ever enables the field; it never disables it.
                if (isEnableCamera) {
                    tb_contact.setEnabled(true);
                }
            }
        }
    };

    private MyEventListener SyncOkListener = new MyEventListener() {

        @Override
        public void doEvent(Object target, Object arg) {
            // Types are loaded before the review modes once sync completes.
            loadType();
            bindReviewMode();
        }
    };
    private int IsCommunicate = 0; // 为1时才能回复
    private int ReadOnly = 0;// 是否只读
    List<TextBill> TextList = new ArrayList<TextBill>();
    private List<PublicSpinnerListItem> CheckList = new ArrayList<PublicSpinnerListItem>();
    private List<PublicSpinnerListItem> SatisfiedList = new ArrayList<PublicSpinnerListItem>();
    private List<PublicSpinnerListItem> AttitudeList = new ArrayList<PublicSpinnerListItem>();
    private List<PublicSpinnerListItem> OntimeList = new ArrayList<PublicSpinnerListItem>();
    private List<PublicSpinnerListItem> AccuracyList = new ArrayList<PublicSpinnerListItem>();

    private View.OnFocusChangeListener OnMyFocuseListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, 1);

            if (hasFocus) {
                // 新单据获得焦点时加载客户自动补全数据
                if (mBillID <= 0) {
                    initAutoCompleteData();
                }
            }
        }
    };
    private AdapterView.OnItemSelectedListener itemcontactListtener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    String empName = v.getText().toString();
                    // A Spinner reports a selection once when first laid out. That first callback
                    // is swallowed so the default entry does not overwrite the contact name or
                    // phone.
                    if (firstcontact) {
                        firstcontact = false;
                        return;
                    }
                    tb_contact.setText(empName);
                    tb_contact.clearFocus();
                    // The row's tag is a ContentValue whose tag carries the contact's phone
                    // number.
                    ContentValue content = (ContentValue) v.getTag();
                    if (content != null) {
                        et_contactPh.setText(content.getTag());

                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener ServiceCheckOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    ServiceCheckName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        // The tag must be an integer string, or parseInt throws
                        // NumberFormatException. The blank first entry resets the ID to 0.
                        ServiceCheckID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Falls back to the first adapter entry. The adapter must have a position 0, and that
            // item must be a TextView.
            TextView v = (TextView) parent.getItemAtPosition(0);
            ServiceCheckName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                ServiceCheckID = Integer.parseInt(content.toString());
            }

        }
    };

    private AdapterView.OnItemSelectedListener SatisfiedOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    SatisfiedName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        SatisfiedID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TextView v = (TextView) parent.getItemAtPosition(0);
            SatisfiedName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                SatisfiedID = Integer.parseInt(content.toString());
            }

        }
    };

    private AdapterView.OnItemSelectedListener OntimeOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    OntimeName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        OntimeID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TextView v = (TextView) parent.getItemAtPosition(0);
            OntimeName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                OntimeID = Integer.parseInt(content.toString());
            }

        }
    };

    private AdapterView.OnItemSelectedListener AttitudeOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    AttitudeName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        AttitudeID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TextView v = (TextView) parent.getItemAtPosition(0);
            AttitudeName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                AttitudeID = Integer.parseInt(content.toString());
            }

        }
    };

    private AdapterView.OnItemSelectedListener AccuracyOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    AccuracyName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        AccuracyID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TextView v = (TextView) parent.getItemAtPosition(0);
            AccuracyName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                AccuracyID = Integer.parseInt(content.toString());
            }

        }
    };

    private AdapterView.OnItemSelectedListener reviewModeclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    // reviewModeID is only updated from a tagged row. The name is always updated.
                    reviewModeName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        reviewModeID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener propertyClcik = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView  v = (TextView) view;
                if (v != null) {
                    propertyName = v.getText().toString();
                    et_property.setText(propertyName);
                    Log.i("ComplainActivity", "性质name" + propertyName);
                    Object content = v.getTag();
                    if (content != null) {
                        propertyID = Integer.parseInt(content.toString());
                        // Logged only when the row has a tag. propertyID otherwise keeps its
                        // previous value.
                        Log.i("ComplainActivity", "性质ID = " + propertyID);
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener importanceClcik = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    importanceName = v.getText().toString();
                    et_importance.setText(importanceName);
                    Log.i("ComplainActivity", "重要程度name" + importanceName);
                    Object content = v.getTag();
                    if (content != null) {
                        // importanceID keeps its previous value when the selected row has no tag.
                        importanceID = Integer.parseInt(content.toString());

                    }
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            if (view != null) {
                Object object = view.getTag();
                if (object != null) {
                    ContentValue content = (ContentValue) object;
                    if (content != null) {
                        if (content.getTag() != null) {
                            // typeID keeps its previous value when the selected row has no tag.
                            typeID = Integer.parseInt(content.getTag());
                        }
                    }
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    private AdapterView.OnItemSelectedListener itemSelectedwayType = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            if (view != null) {
                Object object = view.getTag();
                if (object != null) {
                    ContentValue content = (ContentValue) object;
                    if (content != null) {
                        // The tag comes from String.valueOf of the server value, so it parses back
                        // to the same int.
                        wayTypeID = Integer.parseInt(content.getTag());
                    }
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {

            // 条目格式为 "编号(名称)"
            String temp = ((TextView) view).getText().toString();
            // Entries have the form "number(name)". For "1001(Block A)", CustomerNumber becomes
            // "1001" and CustomerName "Block A". Every ')' is stripped from the name. The entry
            // must contain '(', or the substring for the number throws.
            CustomerName = temp.substring(temp.indexOf('(') + 1).replace(")", "");
            CustomerNumber = temp.substring(0, temp.indexOf('('));
            autoCustomer.setText(CustomerName);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            autoCustomer.setFocusableInTouchMode(true);
            // setFocusable(false) runs last, so the field ends up unable to take focus even though
            // touch-mode focus was just enabled.
            autoCustomer.setFocusable(false);

        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnCommunicate) {
                if (IsCommunicate == 1) {
                    reply();
                }
            } else if (id == R.id.btn_complainSave) {
                // Required-field checks run only when TextList has entries. Otherwise the bill is
                // saved without them.
                if (TextList.size() > 0) {
                    if (!GetControlMust(null)) {
                        return;
                    }
                }
                save();
            } else if (id == R.id.bt_tlist) {
                list();
            } else if (id == R.id.btn_complain_delete) {
                delete();
            } else if (id == R.id.imgbtn_comdate) {
                // The flag must be set before the dialog opens, because dateCallBack reads it to
                // pick the target field.
                isDealData = false;
                showdatedialog(etDate, cxt);
            } else if (id == R.id.imgbtn_comDealDate) {
                isDealData = true;
                showdatedialog(dtDealDate, cxt);
            } else if (id == R.id.btnPhoto) {
                av_checkwork.showTabMoreDialog(handler);
            } else if (id == R.id.btn_complainPhoto) {
                av_checkwork.showdialogAddAcc(handler);
            } else if (id == R.id.btn_agree) {
                mIsAgree = true;
                loading(cxt, "正在处理...");
                IsSelectedUser();

            } else if (id == R.id.btn_disagree){
                mIsAgree = false;
                EditText et_sug = $(EditText.class, R.id.et_sug);
                // Disagreeing requires an opinion. An empty opinion stops here, before any loading
                // bar is shown.
                if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
                    alert("请填写审批意见");
                    et_sug.requestFocus();
                    return;
                }
                loading(cxt, "正在处理...");
                Approval(1, 0);

            } else if (id == R.id.btnSuspend) {
                // The button caption decides the action: "挂起" suspends (1) and "取消挂起" cancels (0).
                // Any other caption does nothing.
                if (TextUtils.equals(btnSuspend.getText(), "挂起")) {
                    suspendReasonDialog(1);
                } else if (TextUtils.equals(btnSuspend.getText(), "取消挂起")) {
                    suspendReasonDialog(0);
                }
            }
        }
    };
    private DatePickerDialog.OnDateSetListener dateCallBack = new DatePickerDialog.OnDateSetListener() {
        // Both branches build the same text: year, month and day joined by '-', followed by
        // getNowTime().
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear 从0开始
            if (!isDealData) {
                etDate.setText(year + "-" + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth) + getNowTime());
            } else {
                dtDealDate.setText(year + "-" + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth) + getNowTime());
            }

        }
    };
}
