/*
 * Fetches one page of the configured user's work list from the SOAP service and turns it into
 * WorkItemInfo rows for listeners. doInBackground builds the request from stored config plus the
 * constructor arguments and calls ServiceHelper.Invoke. onPostExecute then runs on the UI thread,
 * unwraps the ResponseResult, and notifies either OklistenerSource with the filled list or
 * failListenerSource with an error message. Parsing runs parseXml, then bindListView, then
 * SerializableEntityByType, which picks the bind method or methods for each content type; every
 * bind method appends to the shared GolabEntityList. For the first page (lastID 0), parseXml also
 * writes summary objects into static fields of MyWorkActivity and may update the launcher badge.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Affix;
import jeez.pms.bean.Affixs;
import jeez.pms.bean.Announce;
import jeez.pms.bean.Announces;
import jeez.pms.bean.CheckWork;
import jeez.pms.bean.CheckWorks;
import jeez.pms.bean.Complain;
import jeez.pms.bean.Complains;
import jeez.pms.bean.ContentItem;
import jeez.pms.bean.DeviceMaintain;
import jeez.pms.bean.DeviceService;
import jeez.pms.bean.Email;
import jeez.pms.bean.Emails;
import jeez.pms.bean.Items;
import jeez.pms.bean.JoinEmployees;
import jeez.pms.bean.Journal;
import jeez.pms.bean.JournalItem;
import jeez.pms.bean.Journals;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.bean.LicenseBorrows;
import jeez.pms.bean.LogItems;
import jeez.pms.bean.MainTain;
import jeez.pms.bean.MaintainUndealData;
import jeez.pms.bean.Message;
import jeez.pms.bean.Messages;
import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.MyCalendars;
import jeez.pms.bean.MyWorkBean;
import jeez.pms.bean.MyWorkContent;
import jeez.pms.bean.MyWorkItem;
import jeez.pms.bean.NewScanBill;
import jeez.pms.bean.OutWork;
import jeez.pms.bean.OutWorks;
import jeez.pms.bean.OvertimeApply;
import jeez.pms.bean.OvertimeApplys;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.RefundBill;
import jeez.pms.bean.RefundBills;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.TiaoXiu;
import jeez.pms.bean.TiaoXius;
import jeez.pms.bean.TravelApplies;
import jeez.pms.bean.TravelApply;
import jeez.pms.bean.UnDealed;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.VacationApplies;
import jeez.pms.bean.VacationApply;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.affix.AffixListActivity;
import jeez.pms.mobilesys.work.MyWorkActivity;
import jeez.pms.shortcutbadger.ShortcutBadger;

import org.ksoap2.serialization.SoapObject;

/**
 * An AsyncTask instance can be executed only once, so GolabEntityList only ever holds the rows of
 * a single response. Callers register on OklistenerSource and failListenerSource after
 * construction and before the result arrives, because both are notified from onPostExecute.
 */
public class GetWorkDataListAsync extends AsyncTask<Void, Void, SoapObject> {
    /**
     * Used on the background thread for config lookups and the service call, and on the UI thread
     * for the badge update and the affix conversion.
     */
    private Context _cxt;
    /**
     * Sent on every request as typeState. It stays 0 unless the six-argument constructor supplies
     * a value.
     */
    private int mStatusType = 0;

    /**
     * -1 means "not given": isCheck is added to the request only when the value differs from -1,
     * which only happens through the isCheck constructor.
     */
    private int mIsCheck = -1;

    /**
     * Combined with StartTime and EndTime in doInBackground. When all three are empty, no KeyWord
     * property is sent at all.
     */
    private String KeyWord = "";

    public boolean mIsNoReaded;

    /**
     * 只能为邮件设置
     */
    private String StartTime = "";

    /**
     * Paired with StartTime. Either one being non-empty is enough to switch the KeyWord property
     * to the composed time format.
     */
    private String EndTime = "";

    /**
     * Sent as Config.TYPE and also read while parsing: 0 allows the badge update, and 2 routes
     * content type 2272284 to bindLicenseBorrow instead of bindUnDeal.
     */
    private int mType;

    /**
     * Sent as Config.TEMPORARYID. A value of 0 marks the first page, and that is the only case in
     * which parseXml refreshes the MyWorkActivity statics and the badge.
     */
    private int mLastID;

    /**
     * Passed through unchanged as the EntityID request property.
     */
    private int mEntityID;

    /**
     * Created by every constructor. After a successful response it is notified with
     * GolabEntityList itself, the same list object the bind methods filled.
     */
    public ListenerSource OklistenerSource;

    /**
     * Receives either the server's error message from ResponseResult or mErrorMessage from a
     * failed call. Either of these may be null.
     */
    public ListenerSource failListenerSource;

    private static final String tag = "GetWorkDataListAsync";

    /**
     * Filled on the UI thread by the bind methods during onPostExecute. Row order follows the
     * order of items in the response and, within an item, the order of its entities.
     */
    private List<WorkItemInfo> GolabEntityList = new ArrayList<>();

    private NewScanBill newScanBill;

    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes writes from the
     * background step visible to onPostExecute, so the field needs no extra synchronization.
     */
    private String mErrorMessage;

    /**
     * Plain list request: no keyword and no time range, typeState 0, and isCheck left out of the
     * request.
     */
    public GetWorkDataListAsync(Context cxt, int lastID, int type, int entityID) {
        super();
        this._cxt = cxt;
        OklistenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        mLastID = lastID;
        mType = type;
        mEntityID = entityID;
    }


    /**
     * Same as the basic constructor, plus an isCheck flag that is sent whenever it is not -1.
     */
    public GetWorkDataListAsync(Context cxt, int lastID, int type, int entityID, int isCheck) {
        super();
        this._cxt = cxt;
        OklistenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        mLastID = lastID;
        mType = type;
        mEntityID = entityID;
        mIsCheck = isCheck;
    }

    /**
     * Keyword search. StartTime and EndTime stay empty, so the keyword is sent exactly as given.
     */
    public GetWorkDataListAsync(Context cxt,int lastID, int type, int entityID, String keyWord) {
        super();
        this._cxt = cxt;
        OklistenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        this.mLastID = lastID;
        this.mType = type;
        mEntityID = entityID;
        KeyWord = keyWord;
    }

    /**
     * Keyword search that also sets typeState. An empty keyword here still means no KeyWord
     * property is sent.
     */
    public GetWorkDataListAsync(Context cxt,int lastID, int type, int entityID, String keyWord,int statusType) {
        super();
        this._cxt = cxt;
        OklistenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        this.mLastID = lastID;
        this.mType = type;
        this.mStatusType = statusType;
        mEntityID = entityID;
        KeyWord = keyWord;
    }

    /**
     * Keyword plus a time range, folded into one KeyWord string in doInBackground. Passing empty
     * strings for both times makes this behave like the keyword-only constructor.
     */
    public GetWorkDataListAsync(Context cxt,int lastID, int type, int entityID, String keyWord, String startTime,
                                String endTime) {
        super();
        this._cxt = cxt;
        OklistenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        mLastID = lastID;
        mType = type;
        mEntityID = entityID;
        KeyWord = keyWord;
        StartTime = startTime;
        EndTime = endTime;
    }


    /**
     * Runs off the UI thread. DbName and UserID are read from stored config, so they must already
     * be saved when the task starts; every other property comes from the constructor fields.
     */
    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        String DbName = CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber");
        Integer UserID = CommonHelper.getConfigSingleIntKey(_cxt, "UserID");
        properties.put("DbName", DbName);
        properties.put("UserID", UserID);
        properties.put(Config.TYPE, mType);
        // Three outcomes. A keyword alone gives KeyWord "abc". The keyword with StartTime "S" and
        // an empty EndTime gives "EmailStartTime:S|EmailEndTime:|Value:abc". No keyword with the
        // same times gives "EmailStartTime:S|EmailEndTime:". With all three empty, the property is
        // left out.
        if (!TextUtils.isEmpty(KeyWord)) {
            if (TextUtils.isEmpty(StartTime) && TextUtils.isEmpty(EndTime))
                properties.put("KeyWord", KeyWord);
            else {
                String allKeyword = "EmailStartTime:" + StartTime + "|" + "EmailEndTime:" + EndTime + "|"
                        + "Value:" + KeyWord;
                properties.put("KeyWord", allKeyword);
            }
        } else if (!TextUtils.isEmpty(StartTime) || !TextUtils.isEmpty(EndTime)) {
            String allKeyword = "EmailStartTime:" + StartTime + "|" + "EmailEndTime:" + EndTime;
            properties.put("KeyWord", allKeyword);
        }
        // Paging cursor. Each produced row stores itemModel.getTemporaryID() as its LastID, so the
        // rows carry the same kind of value that is sent here; 0 asks for the first page.
        properties.put(Config.TEMPORARYID, mLastID);
        properties.put("EntityID", mEntityID);
        properties.put("typeState", mStatusType);
        if (mIsCheck != -1) {
            properties.put("isCheck", mIsCheck);
        }
        SoapObject soap;
        try {
            // Any exception from the call is kept as e.getMessage(), which can be null, and the task
            // returns null. onPostExecute then reports it to failListenerSource on the UI thread.
            soap = ServiceHelper.Invoke(Config.GETWORKDATALIST, properties, _cxt);
        } catch (Exception e) {
            mErrorMessage = e.getMessage();
            soap = null;
        }
        return soap;
    }

    /**
     * Runs on the UI thread. Only the first property of the SOAP response is read, as XML text. An
     * empty string ends the method without notifying either listener.
     */
    @Override
    protected void onPostExecute(SoapObject soap) {
        if (soap != null) {
            String result = soap.getProperty(0).toString();
            if (!TextUtils.isEmpty(result)) {
                Log.i(tag, result);
                try {
                    // Any exception raised here, whether from deserialization or from a listener's
                    // callback inside notifyEvent, is caught below and only printed, so the caller
                    // may receive no notification at all.
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(result);
                    if (responseResult.isSuccess()) {
                        parseXml(responseResult.toString());
                        // Notified even when parseXml produced no rows, so a successful result can
                        // deliver an empty list.
                        OklistenerSource.notifyEvent(GolabEntityList);
                    } else {
                        failListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (failListenerSource != null) {
            // A null soap means the service call threw, and mErrorMessage holds that exception's
            // message.
            failListenerSource.notifyEvent(mErrorMessage);
        }
        super.onPostExecute(soap);
    }

    /**
     * 解析返回的xml序列号成相应的实体
     */
    private void parseXml(String res) {
        // Receives the string form of the successful ResponseResult and deserializes it into
        // MyWorkBean. An exception from here down, including one thrown inside a bind method's
        // loop outside its own try, lands in the catch below and stops the remaining items, while
        // rows already added stay in the list.
        if (!TextUtils.isEmpty(res)) {

            try {
                MyWorkBean myWorkBean = XmlHelper.deMyWorkBeanSerialize(res);
                if (myWorkBean != null) {
                    // Only the first page refreshes the summary data. These static fields of
                    // MyWorkActivity are overwritten every time, and set to null when the response
                    // omits them, so values from an earlier response do not survive.
                    if (mLastID == 0) {
                        if (myWorkBean.getNewScanBill() != null) {
                            MyWorkActivity.newScanBill = myWorkBean.getNewScanBill();
                        } else {
                            MyWorkActivity.newScanBill = null;
                        }
                        if (myWorkBean.getEpuipMentPlan() != null) {
                            MyWorkActivity.epuipMentPlan = myWorkBean.getEpuipMentPlan();
                        } else {
                            MyWorkActivity.epuipMentPlan = null;
                        }
                        MyWorkActivity.equipmentsExpire = myWorkBean.getEquipmentsExpire();
                        MyWorkActivity.scanUnusual = myWorkBean.getScanUnusual();
                        MyWorkActivity.mQtyIspTask = myWorkBean.getQtyIspTask();

                        // The badge changes only for the first page of type 0, and only when the
                        // raw text contains NotificationCount. A response without that element
                        // leaves the current badge as it was.
                        if (res.contains("NotificationCount") && mLastID == 0 && mType == 0) {
                            ShortcutBadger.applyCount(_cxt, myWorkBean.getNotificationCount());
                        }


                    }
                    // Runs for every page, after the summary step when mLastID is 0.
                    bindListView(myWorkBean.getContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定ListView
     */
    private void bindListView(MyWorkContent myWorkContent) {
        // A null MyWorkContent throws here and is caught by parseXml. Items whose getItemXml() is
        // empty are skipped before dispatch, although the bind methods themselves parse
        // itemModel.toString() rather than getItemXml().
        List<MyWorkItem> items = myWorkContent.getItems();
        if (items != null && items.size() > 0) {
            for (MyWorkItem itemModel : items) {
                int type = itemModel.getContentType();
                if (TextUtils.isEmpty(itemModel.getItemXml())) {
                    continue;
                }
                SerializableEntityByType(type, itemModel);

            }
        }
    }

    /**
     * Dispatches each item by content type. -5, -4 and -1 go to bindEmails, which stores that code
     * as the entity ID. 881 runs bindAnnounce and then bindUnDeal on the same item, so one item
     * can yield rows from both. 902, 2271098 and 2271154 have their own bind methods. Every other
     * code, listed or not, falls through to bindUnDeal, so the explicit bindUnDeal cases behave
     * exactly like the default.
     */
    private void SerializableEntityByType(int type, MyWorkItem itemModel) {
        switch (type) {
            case -5:
                bindEmails(itemModel, -5);
                break;
            case -4:
                bindEmails(itemModel, -4);
                break;
            case -3:
                bindUnDeal(itemModel);
                break;
            case -2:
                bindUnDeal(itemModel);
                break;
            case -1:
                bindEmails(itemModel, -1);
                break;
            case 506:
            case 510:
            case 849:
            case 874:
                bindUnDeal(itemModel);
                break;
            case 881:
                bindAnnounce(itemModel);
                bindUnDeal(itemModel);
                break;
            case 902:
                bindMessages(itemModel);
                break;
            case 2270077:
            case 2270392:
            case 2270395:
            case 2270774:
            case 2270783:
            case 2270785:
                bindUnDeal(itemModel);
                break;
            case 2271098:
                bindCalendar(itemModel);
                break;
            case 2271138:
                bindUnDeal(itemModel);
                break;
            case 2271154:
                bindOutWork(itemModel);
                break;
            case 2271156:
            case 2272249:
                bindUnDeal(itemModel);
                break;
            case 2272284:
                // With mType 2, a 2272284 item becomes license-borrow rows. With mType 0, the same
                // item is parsed as generic undealt rows carrying entity ID 2272284.
                if (mType == 2) {
                    bindLicenseBorrow(itemModel);
                } else {
                    bindUnDeal(itemModel);
                }
                break;
            case 2273018:
            case 2273125:
            case 2274370:
                bindUnDeal(itemModel);
                break;
            default:
                bindUnDeal(itemModel);
                break;
        }
    }

    /**
     * Parses the item as DeviceService and adds one row per MainTain with entity ID 2270395. A
     * parse failure leaves deviceService null and adds nothing. A MainTain whose getArchives() is
     * null throws inside the loop, which ends parsing through parseXml's catch.
     */
    private void bindDeviceMaintain(MyWorkItem itemModel) {
        DeviceService deviceService = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            deviceService = XmlHelper.deDeviceServiceSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceService != null) {
            List<MainTain> list = deviceService.getMainTain();
            if (list != null && list.size() > 0) {
                for (MainTain entity : list) {
                    WorkItemInfo<MainTain> item = new WorkItemInfo<>();
                    String title = entity.getArchives().getName();
                    item.setSubject(title);
                    item.setContent(entity.getFailurecontent());
                    // Date, approval status, temporary ID and the communicate, read-only and
                    // not-read flags all come from the enclosing item, so every row built from one
                    // item shares them.
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2270395);
                    item.setEntity(entity);
                    item.setEmployeeID(entity.getEmployeeID());
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Adds one row per OutWork with entity ID 2271154 and a fixed subject label. The raw XML is
     * logged before parsing, and a parse failure adds no rows.
     */
    private void bindOutWork(MyWorkItem itemModel) {
        OutWorks outWorks = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            Log.i(tag, xml);
            outWorks = XmlHelper.deOutWorksSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (outWorks != null) {
            List<OutWork> list = outWorks.getOutWorks();
            if (list != null && list.size() > 0) {
                for (OutWork entity : list) {
                    WorkItemInfo<OutWork> item = new WorkItemInfo<>();
                    MessageFormat
                            .format("组织机构：{0}\n开始时间：{1}\n结束时间：{2}\n单位：{3}\n地址：{4}\n事由：{5}" + "",
                                    entity.getOrgName(), entity.getStartTime(),
                                    entity.getEndTime(), entity.getCustomer(),
                                    entity.getPlace(), entity.getEventItem());
                    // The detail list always holds exactly four entries, in the order of
                    // getOrgName, getStartTime, getEndTime and getEventItem. The customer and
                    // place values do not appear among the detail rows.
                    List <ContentItem> mContentItems = new ArrayList <ContentItem>(  );
                    ContentItem contentItem = new ContentItem(  );
                    contentItem.setName( "组织机构" );
                    contentItem.setValue( entity.getOrgName() );
                    mContentItems.add( contentItem );
                    ContentItem contentItem1 = new ContentItem(  );
                    contentItem1.setName( "开始时间" );
                    contentItem1.setValue( entity.getStartTime() );
                    mContentItems.add( contentItem1 );
                    ContentItem contentItem2 = new ContentItem(  );
                    contentItem2.setName( "结束时间" );
                    contentItem2.setValue( entity.getEndTime() );
                    mContentItems.add( contentItem2 );
                    ContentItem contentItem3 = new ContentItem(  );
                    contentItem3.setName( "外勤事项" );
                    contentItem3.setValue( entity.getEventItem() );
                    mContentItems.add( contentItem3 );
                    item.setItems( mContentItems );

                    item.setSubject( "外勤" );
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2271154);
                    item.setEntity(entity);
                    item.setEmployeeID(entity.getEmployeeID());
                    // A sender ID of 0 means no separate sender, and the row's sender ID and
                    // sender name are then left unset.
                    if (entity.getSenderid() != 0) {
                        item.setSenderid(entity.getSenderid());
                        item.setSenderEmpName(entity.getSenderEmpName());
                    }
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    item.setGroupType(itemModel.getGroupType());
                    // Here the department comes from the entity, while most other bind methods
                    // take it from the enclosing item. The displayed sender is the entity's
                    // employee name.
                    item.setDeptName(entity.getDeptName());
                    item.setSexID(itemModel.getSexID());
                    item.setSender( entity.getEmployeeName() );
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Adds one row per CheckWork with entity ID 2270077, using the type name as subject and the
     * memo as content.
     */
    private void bindCheckWork(MyWorkItem itemModel) {
        CheckWorks checkWorks = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            checkWorks = XmlHelper.deCheckWorksSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (checkWorks != null) {
            List<CheckWork> list = checkWorks.getList();
            if (list != null && list.size() > 0) {
                for (CheckWork entity : list) {
                    WorkItemInfo<CheckWork> item = new WorkItemInfo<>();
                    item.setSubject(entity.getTypeName());
                    item.setContent(entity.getMemo());
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2270077);
                    item.setEntity(entity);
                    item.setEmployeeID(entity.getEmployeeID());
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Adds one row per Complain with entity ID 510, using the customer name as subject and the
     * complaint content as content.
     */
    private void bindCustomerComplain(MyWorkItem itemModel) {
        Complains complains = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            complains = XmlHelper.deComplainsSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (complains != null) {
            List<Complain> list = complains.getList();
            if (list != null && list.size() > 0) {
                for (Complain entity : list) {
                    WorkItemInfo<Complain> item = new WorkItemInfo<>();
                    item.setSubject(entity.getCustomerName());
                    item.setContent(entity.getContent());
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(510);
                    item.setEntity(entity);
                    item.setEmployeeID(entity.getEmployeeID());
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Adds one row per MyCalendar with entity ID 2271098. The raw XML is logged under the
     * workdebug tag before parsing.
     */
    private void bindCalendar(MyWorkItem itemModel) {
        MyCalendars myCalendars = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            Log.i("workdebug", xml);
            myCalendars = XmlHelper.deMyCalendarsSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myCalendars != null) {
            List<MyCalendar> list = myCalendars.getCalendars();
            if (list != null && list.size() > 0) {
                for (MyCalendar entity : list) {
                    WorkItemInfo<MyCalendar> item = new WorkItemInfo<>();
                    List<ContentItem> contentItems = new ArrayList<>();
                    item.setSubject(entity.getSubject());

                    // The participant string comes from the container's join list, not from each
                    // calendar, so every calendar in one item gets the same value. Names are
                    // joined with a trailing semicolon: employees A and B give "A;B;", and no
                    // employees give "".
                    String joins = "";
                    List<JoinEmployees> employees = myCalendars.getJoins();
                    if (employees != null && employees.size() > 0) {
                        for (int i = 0; i < employees.size(); i++) {
                            joins = joins + employees.get(i).getEmployeeName() + ";";
                        }
                    }
                    // Written back onto the entity so that getJoins() below and any later use of
                    // the stored entity see the same string.
                    entity.setJoins(joins);

                    // Each detail row is added only when its value check passes, so the list can
                    // hold zero to three entries.
                    ContentItem contentItem1 = new ContentItem();
                    if (entity.getAddress() != null) {
                        contentItem1.setName("参与者");
                        contentItem1.setValue(entity.getJoins());
                        contentItems.add(contentItem1);
                    }
                    ContentItem contentItem2 = new ContentItem();
                    if (entity.getAddress() != null) {
                        contentItem2.setName("地点");
                        contentItem2.setValue(entity.getAddress());
                        contentItems.add(contentItem2);
                    }
                    ContentItem contentItem3 = new ContentItem();
                    if (entity.getContent() != null) {
                        contentItem3.setName("备注");
                        contentItem3.setValue(entity.getContent());
                        contentItems.add(contentItem3);
                    }

                    // Reads the local user's record and closes the shared database straight
                    // afterwards. This runs once per calendar on the UI thread. An empty name
                    // leaves the sender as "".
                    SelfInfoDb selfInfo = new SelfInfoDb();
                    PersonalData personalData = selfInfo.getPersonalData();
                    DatabaseManager.getInstance().closeDatabase();
                    String user_Name = "";
                    if (!TextUtils.isEmpty(personalData.getName())) {
                        user_Name = personalData.getName();
                    }

                    item.setItems(contentItems);
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2271098);
                    item.setEntity(entity);
                    item.setEmployeeID(entity.getEmployeeID());
                    if (entity.getSenderid() != 0) {
                        item.setSenderid(entity.getSenderid());
                        item.setSenderEmpName(entity.getSenderEmpName());
                    }
                    // The displayed sender is the local user's name, while the sender ID and
                    // sender name fields still come from the calendar.
                    item.setSender(user_Name);
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    item.setGroupType(itemModel.getGroupType());
                    item.setDeptName(itemModel.getDeptName());
                    item.setSexID(itemModel.getSexID());
                    item.setAccessoriesID(entity.getAccessoriesID());
                    item.setJoins(joins);
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Adds one row per DeviceMaintain with entity ID 2270392, a fixed subject label and the
     * entity's content.
     */
    private void bindEquipMaintainPlan(MyWorkItem itemModel) {
        MaintainUndealData maintainUndealData = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            maintainUndealData = XmlHelper.deMaintainUndealDataSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (maintainUndealData != null) {
            List<DeviceMaintain> list = maintainUndealData.getMaintainUndeal();
            if (list != null && list.size() > 0) {
                for (DeviceMaintain entity : list) {
                    WorkItemInfo<DeviceMaintain> item = new WorkItemInfo<>();
                    item.setSubject("设备保养");
                    item.setContent(entity.getContent());
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2270392);
                    item.setEntity(entity);
                    item.setEmployeeID(entity.getEmployeeID());
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Entityid is the dispatching content type (-5, -4 or -1 from SerializableEntityByType), so
     * the three mail lists stay distinguishable by entity ID.
     */
    private void bindEmails(MyWorkItem itemModel, int Entityid) {
        Emails emails = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            emails = XmlHelper.deEmailSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emails != null) {
            List<Email> list = emails.getList();
            if (list != null && list.size() > 0) {
                for (Email entity : list) {
                    WorkItemInfo<Email> item = new WorkItemInfo<>();
                    // A null subject, content or sender name becomes "", so none of these is
                    // stored as null. The content goes into a single detail row.
                    String title = entity.getSubject() == null ? "" : entity.getSubject();

                    item.setSubject(title);
                    ContentItem contentItem = new ContentItem();
                    contentItem.setName("邮件内容");

                    contentItem.setValue(entity.getContent() == null ? "" : entity.getContent());
                    List<ContentItem> contentItems = new ArrayList<>();
                    contentItems.add(contentItem);
                    item.setItems(contentItems);
                    item.setSender(entity.getSenderName() == null ? "" : entity.getSenderName());
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(Entityid);
                    // KID holds the message ID, which the other mail fields are keyed by.
                    item.setKID(entity.getMessageID());
                    item.setEntity(entity);
                    item.setEmployeeID(entity.getEmployeeID());
                    if (entity.getSenderid() != 0) {
                        item.setSenderid(entity.getSenderid());
                        item.setSenderEmpName(entity.getSenderEmpName());
                    }
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    item.setGroupType(itemModel.getGroupType());
                    item.setDeptName(itemModel.getDeptName());
                    item.setSexID(itemModel.getSexID());
                    // The receiver is the inner receiver followed by the outer one, with no
                    // separator. "A" and "B" give "AB", one empty side gives the other alone, and
                    // both empty give "".
                    item.setReceiver((!TextUtils.isEmpty(entity.getInnerReceiver()) ? entity.getInnerReceiver() : "") + (!TextUtils.isEmpty(entity.getOutReceiver()) ? entity.getOutReceiver() : ""));
                    item.setIsRead(entity.isIsread());
                    item.setImportanceName(entity.getImportanceName());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Logs the raw XML, even when it is empty, before the empty check. Adds one row per Announce
     * with entity ID 881. The content goes into the detail row's name rather than its value, with
     * null turned into "".
     */
    private void bindAnnounce(MyWorkItem itemModel) {
        Announces announces = null;
        try {
            String xml = itemModel.toString();
            Log.i("workdebug", "xml = " + xml);
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            announces = XmlHelper.deAnnounceSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (announces != null) {
            List<Announce> list = announces.getList();
            if (list != null && list.size() > 0) {
                for (Announce entity : list) {
                    WorkItemInfo<Announce> item = new WorkItemInfo<>();
                    item.setSubject(entity.getName());
                    List<ContentItem> contentItems = new ArrayList<>();
                    ContentItem contentItem = new ContentItem();
                    contentItem.setName(entity.getContent() == null ? "" : entity.getContent());
                    contentItems.add(contentItem);
                    item.setItems(contentItems);
                    item.setSender(entity.getEmployee());
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(881);
                    // KID holds the announcement ID. Because SerializableEntityByType also runs
                    // bindUnDeal for 881, these rows can sit next to generic rows from the same
                    // item.
                    item.setKID(entity.getAnnounceID());
                    item.setEntity(entity);
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    item.setEmployeeID(entity.getEmployeeID());
                    if (entity.getSenderid() != 0) {
                        item.setSenderid(entity.getSenderid());
                        item.setSenderEmpName(entity.getSenderEmpName());
                    }
                    item.setGroupType(itemModel.getGroupType());
                    item.setDeptName(itemModel.getDeptName());
                    item.setSexID(itemModel.getSexID());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Adds one row per Message with entity ID 902 and a fixed subject label. As in bindAnnounce,
     * the text goes into the detail row's name, with null turned into "".
     */
    private void bindMessages(MyWorkItem itemModel) {
        Messages messages = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            messages = XmlHelper.deMessageSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messages != null) {
            List<Message> list = messages.getList();
            if (list != null && list.size() > 0) {
                for (Message entity : list) {
                    WorkItemInfo<Message> item = new WorkItemInfo<>();
                    item.setSender(entity.getSender());
                    item.setSubject("短信");
                    List<ContentItem> contentItems = new ArrayList<>();
                    ContentItem contentItem = new ContentItem();
                    contentItem.setName(entity.getContent() == null ? "" : entity.getContent());
                    contentItems.add(contentItem);
                    item.setItems(contentItems);
                    item.setSender(entity.getSender());
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(902);
                    // KID holds the message's own ID.
                    item.setKID(entity.getID());
                    item.setEntity(entity);
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    item.setEmployeeID(entity.getEmployeeID());
                    if (entity.getSenderid() != 0) {
                        item.setSenderid(entity.getSenderid());
                        item.setSenderEmpName(entity.getSenderEmpName());
                    }
                    item.setGroupType(itemModel.getGroupType());
                    item.setDeptName(itemModel.getDeptName());
                    item.setSexID(itemModel.getSexID());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Adds one row per Affix with entity ID 2271156. The stored entity is not the parsed Affix but
     * the result of convertAffixModelToAffix for it, built with _cxt. One AffixListActivity
     * instance is created per item and reused for every Affix in it.
     */
    private void bindAffix(MyWorkItem itemModel) {
        Affixs affixs = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            affixs = XmlHelper.deAffixsSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (affixs != null) {
            List<Affix> list = affixs.getAffixs();
            if (list != null && list.size() > 0) {
                AffixListActivity activity = new AffixListActivity();
                for (Affix entity : list) {
                    WorkItemInfo item = new WorkItemInfo<>();
                    item.setSubject(entity.getSubject());
                    item.setContent(entity.getRemark());
                    item.setSender("");
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2271156);
                    item.setKID(entity.getAffixID());
                    item.setEntity(activity.convertAffixModelToAffix(_cxt, entity));
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Unlike most bind methods, the whole body sits inside one try. An exception in the loop
     * therefore stops only this item, rows already added for it stay, and parseXml goes on with
     * the next item.
     */
    private void bindLicenseBorrow(MyWorkItem itemModel) {
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            Log.i(tag, xml);
            LicenseBorrows licenseBorrows = XmlHelper.deLicenseBorrowSerialize(xml);

            if (licenseBorrows != null) {
                List<LicenseBorrow> list = licenseBorrows.getList();
                // The local user is read once per item, before the loop, and the database is
                // closed. Every row then uses that name as sender and that employee ID, not the
                // entity's.
                SelfInfoDb selfInfo = new SelfInfoDb();
                PersonalData personalData = selfInfo.getPersonalData();

                DatabaseManager.getInstance().closeDatabase();
                String user_Name = "";
                if (!TextUtils.isEmpty(personalData.getName())) {
                    user_Name = personalData.getName();
                }
                int user_id = personalData.getEmployeeID();
                // A null or empty list still performs the user lookup above but adds no rows.
                if (list != null && list.size() > 0) {
                    for (LicenseBorrow entity : list) {
                        WorkItemInfo<LicenseBorrow> item = new WorkItemInfo<>();
                        List<ContentItem> contentItems = new ArrayList<>();

                        ContentItem contentItem1 = new ContentItem();
                        contentItem1.setName("证照名称");
                        contentItem1.setValue(entity.getLicensename());
                        contentItems.add(contentItem1);

                        ContentItem contentItem2 = new ContentItem();
                        contentItem2.setName("证照类型");
                        contentItem2.setValue(entity.getLicensetype());
                        contentItems.add(contentItem2);

                        ContentItem contentItem3 = new ContentItem();
                        contentItem3.setName("借用人");
                        contentItem3.setValue(entity.getBorrower());
                        contentItems.add(contentItem3);

                        item.setItems(contentItems);

                        // The subject uses a different label for borrowings not yet returned than
                        // for returned ones.
                        if (!entity.isIsReturn()) {
                            item.setSubject("证照借用(未退还)");
                        } else {
                            item.setSubject("证照借用");
                        }


                        item.setSender(user_Name);
                        item.setSendTime(itemModel.getDate());
                        item.setAproveStatus(itemModel.getAproveStatus());
                        item.setEntityID(2272284);
                        item.setKID(entity.getID());
                        item.setEntity(entity);
                        item.setLastID(itemModel.getTemporaryID());
                        item.setIsCommunicate(itemModel.getIsCommunicate());
                        item.setReadOnly(itemModel.getReadOnly());
                        item.setNotReaded(itemModel.getNotReaded());
                        item.setEmployeeID(user_id);

                        if (entity.getSenderid() != 0) {
                            item.setSenderid(entity.getSenderid());
                            item.setSenderEmpName(entity.getSenderEmpName());
                        }
                        item.setGroupType(itemModel.getGroupType());
                        item.setDeptName(itemModel.getDeptName());
                        item.setSexID(itemModel.getSexID());
                        GolabEntityList.add(item);

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the raw XML before the empty check. Adds one row per Journal with entity ID 2272249.
     */
    private void bindLogs(MyWorkItem itemModel) {

        Journals journals = null;
        try {
            String xml = itemModel.toString();
            Log.i(tag, xml);
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            journals = XmlHelper.deJournalSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (journals != null) {
            List<Journal> list = journals.getList();
            if (list != null && list.size() > 0) {
                for (Journal entity : list) {
                    WorkItemInfo<Journal> item = new WorkItemInfo<>();
                    LogItems logItems = entity.getLogItems();
                    // Subject and detail rows are filled only when the journal has at least one
                    // log item, and only the first one is used. A journal without log items still
                    // becomes a row, with no subject or details.
                    if (logItems != null) {
                        List<JournalItem> items = logItems.getItems();
                        if (items != null && items.size() > 0) {
                            item.setSubject(items.get(0).getItem());
                            // The program-name row is always present. The progress, item and
                            // result rows appear only when non-empty, so the list holds one to
                            // four entries.
                            List<ContentItem> contentItems = new ArrayList<>();
                            ContentItem contentItem1 = new ContentItem();
                            contentItem1.setName("计划编码");
                            contentItem1.setValue(entity.getProgramname());
                            contentItems.add(contentItem1);
                            if (!TextUtils.isEmpty(entity.getProgress())) {
                                ContentItem contentItem2 = new ContentItem();
                                contentItem2.setName("完成进度");
                                contentItem2.setValue(entity.getProgress());
                                contentItems.add(contentItem2);
                            }
                            if (!TextUtils.isEmpty(items.get(0).getItem())) {
                                ContentItem contentItem3 = new ContentItem();
                                contentItem3.setName("处理事项");
                                contentItem3.setValue(items.get(0).getItem());
                                contentItems.add(contentItem3);
                            }
                            if (!TextUtils.isEmpty(items.get(0).getResult())) {
                                ContentItem contentItem4 = new ContentItem();
                                contentItem4.setName("处理结果");
                                contentItem4.setValue(items.get(0).getResult());
                                contentItems.add(contentItem4);
                            }

                            item.setItems(contentItems);

                        }
                    }

                    // The local user is read once per journal. Its employee ID becomes the row's
                    // EmployeeID, while the sender text comes from the journal's own employee.
                    SelfInfoDb selfInfo = new SelfInfoDb();
                    PersonalData personalData = selfInfo.getPersonalData();

                    DatabaseManager.getInstance().closeDatabase();
                    String user_Name = "";
                    if (!TextUtils.isEmpty(personalData.getName())) {
                        user_Name = personalData.getName();
                    }
                    int user_id = personalData.getEmployeeID();
                    item.setSender(entity.getEmployee());
                    item.setEmployeeID(user_id);
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2272249);
                    item.setKID(entity.getID());
                    item.setEntity(entity);
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    item.setGroupType(itemModel.getGroupType());
                    item.setDeptName(itemModel.getDeptName());
                    item.setSexID(itemModel.getSexID());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Adds one row per OvertimeApply with entity ID 2270783, a fixed subject label, the apply
     * reason as content and an empty sender.
     */
    private void bindOverTime(MyWorkItem itemModel) {
        OvertimeApplys overtimeApplys = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            overtimeApplys = XmlHelper.deOvertimeApplySerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (overtimeApplys != null) {
            List<OvertimeApply> list = overtimeApplys.getList();
            if (list != null && list.size() > 0) {
                for (OvertimeApply entity : list) {
                    WorkItemInfo<OvertimeApply> item = new WorkItemInfo<>();
                    item.setSubject("加班申请单");
                    item.setContent(entity.getApplyreason());
                    item.setSender("");
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2270783);
                    item.setKID(entity.getID());
                    item.setEntity(entity);
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Same shape as bindOverTime, with entity ID 2270774 and the description as content.
     */
    private void bindVacation(MyWorkItem itemModel) {
        VacationApplies vacationApplies = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            vacationApplies = XmlHelper.deVacationApplySerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vacationApplies != null) {
            List<VacationApply> list = vacationApplies.getList();
            if (list != null && list.size() > 0) {
                for (VacationApply entity : list) {
                    WorkItemInfo<VacationApply> item = new WorkItemInfo<>();
                    item.setSubject("休假申请单");
                    item.setContent(entity.getDescription());
                    item.setSender("");
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2270774);
                    item.setKID(entity.getID());
                    item.setEntity(entity);
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Same shape as bindOverTime, with entity ID 2270785. Content comes from getWhyTiaoXiu() and
     * KID from getTiaoxiuID().
     */
    private void bindTiaoXiu(MyWorkItem itemModel) {
        TiaoXius tiaoXius = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            tiaoXius = XmlHelper.deTiaoXiusSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tiaoXius != null) {
            List<TiaoXiu> list = tiaoXius.getTiaoXius();
            if (list != null && list.size() > 0) {
                for (TiaoXiu entity : list) {
                    WorkItemInfo<TiaoXiu> item = new WorkItemInfo<>();
                    item.setSubject("调休申请单");
                    item.setContent(entity.getWhyTiaoXiu());
                    item.setSender("");
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2270785);
                    item.setKID(entity.getTiaoxiuID());
                    item.setEntity(entity);
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * Same shape as bindOverTime, with entity ID 2271138. Content comes from getReason() and KID
     * from getTravelApplyID().
     */
    private void bindTravel(MyWorkItem itemModel) {
        TravelApplies travelApplies = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            travelApplies = XmlHelper.deTravelAppliesSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (travelApplies != null) {
            List<TravelApply> list = travelApplies.getTravelApplies();
            if (list != null && list.size() > 0) {
                for (TravelApply entity : list) {
                    WorkItemInfo<TravelApply> item = new WorkItemInfo<>();
                    item.setSubject("出差申请单");
                    item.setContent(entity.getReason());
                    item.setSender("");
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setEntityID(2271138);
                    item.setKID(entity.getTravelApplyID());
                    item.setEntity(entity);
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    GolabEntityList.add(item);
                }
            }
        }
    }

    /**
     * The catch-all parser, which reads the same XML twice: once as UnDealed and once as
     * RefundBills. If the first parse throws, the second is never tried and both stay null. If
     * only the second throws, UnDealed is kept.
     */
    private void bindUnDeal(MyWorkItem itemModel) {
        UnDealed unDealed = null;
        RefundBills refundBills = null;
        try {
            String xml = itemModel.toString();
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            unDealed = XmlHelper.deUnDealedSerialize(xml);
            refundBills = XmlHelper.deRefundBillsSerialize(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Generic rows take priority. The refund-bill branch is reached only when UnDealed is
        // missing or has no Undeal list.
        if (unDealed != null && unDealed.getUndeal() != null) {
            List<Undeal> list = unDealed.getUndeal();
            if (list != null && list.size() > 0) {
                for (Undeal entity : list) {
                    WorkItemInfo<Undeal> item = new WorkItemInfo<>();
                    item.setSubject(entity.getSubject());
                    // The content arrives as an XML fragment without a declaration, and the prefix
                    // lets deItemsSerialize read it. A failure here only leaves the detail rows
                    // unset; the row itself is still added.
                    String contentXml = entity.getContent();
                    if (!TextUtils.isEmpty(contentXml)) {
                        contentXml = "<?xml version='1.0' encoding='utf_8'?>" + contentXml;
                        Log.i(tag, contentXml);
                        try {
                            Items items = XmlHelper.deItemsSerialize(contentXml);
                            if (items != null) {
                                item.setItems(items.getContentitems());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    item.setSender(entity.getSender());
                    item.setSendTime(itemModel.getDate());
                    item.setAproveStatus(itemModel.getAproveStatus());
                    item.setIsInnerService(itemModel.getIsInnerService());
                    // The entity ID is the item's content type, so each row keeps whatever code
                    // routed it here, whether an explicit case or the default of
                    // SerializableEntityByType.
                    item.setEntityID(itemModel.getContentType());
                    item.setKID(entity.getKID());
                    item.setSourceID(entity.getSourceID());
                    item.setMsgID(entity.getMsgID());
                    item.setEntity(entity);
                    item.setEmployeeID(entity.getEmployeeID());
                    if (entity.getSenderid() != 0) {
                        item.setSenderid(entity.getSenderid());
                        item.setSenderEmpName(entity.getSenderEmpName());
                    }
                    item.setExtendData(entity.getExtendData());
                    item.setLastID(itemModel.getTemporaryID());
                    item.setIsCommunicate(itemModel.getIsCommunicate());
                    item.setReadOnly(itemModel.getReadOnly());
                    item.setNotReaded(itemModel.getNotReaded());
                    item.setIsQD(itemModel.getIsQD());
                    item.setCanAlterContact(itemModel.getCanAlterContact());
                    item.setGroupType(itemModel.getGroupType());
                    item.setDeptName(itemModel.getDeptName());
                    item.setSexID(itemModel.getSexID());
                    item.setUiMainID(itemModel.getUiMainId());
                    item.setImportance(entity.getImportance());

                    item.setSuspended(entity.getSuspended());
                    item.setSuspendReason(entity.getSuspendReason());
                    item.setIsSuspend(entity.getIsSuspend());
                    item.setBillNo(entity.getBillNo());
                    item.setH5Link(itemModel.getH5Link());
                    // FilterEntityInfo is copied only when present; otherwise the row keeps its
                    // own value.
                    if (itemModel.getFilterEntityInfo() != null) {
                        item.setFilterEntityInfo(itemModel.getFilterEntityInfo());
                    }

                    GolabEntityList.add(item);
                }
            }
        } else {
            // Only content type 2276630 has a refund-bill fallback. Any other type without an
            // Undeal list yields no rows.
            if (itemModel.getContentType() == 2276630) {
                if (refundBills != null && refundBills.getBill() != null && refundBills.getBill().size() > 0) {
                    // Only the first bill becomes a row; any further bills in the list produce
                    // nothing.
                    RefundBill entity = refundBills.getBill().get(0);
                    // bills without an app url are skipped below
                    String appUrl = entity.getAppUrl() == null ? null
                            : entity.getAppUrl().replaceAll("\\$\\$\\$\\$", "&");
                    WorkItemInfo<Undeal> item = new WorkItemInfo<>();
                    item.setEntityID(itemModel.getContentType());
                    item.setSubject(entity.getFlowName());
                    // Each "$$$$" in the app URL is replaced by "&"; the dollar signs are escaped
                    // because $ is special in regular expressions. For example, "a?x=1$$$$y=2"
                    // becomes "a?x=1&y=2", and a null URL stays null.
                    item.setAppUrl(appUrl);
                    // Unlike the Undeal rows, the send time comes from the bill itself. The sender
                    // ID is copied here even when it is 0.
                    item.setSendTime(entity.getDate());
                    item.setSenderid(entity.getSenderid());
                    item.setSenderEmpName(entity.getSenderEmpName());
                    item.setSender(entity.getSenderEmpName());
                    List<ContentItem> contentItems = new ArrayList<>();
                    // Two detail rows are built, in order: the flow node name, then the bill
                    // content.
                    ContentItem contentItem1 = new ContentItem();
                    contentItem1.setName("主题");
                    contentItem1.setValue(entity.getFlowNodeName());
                    contentItems.add(contentItem1);
                    ContentItem contentItem2 = new ContentItem();
                    contentItem2.setName("内容");
                    contentItem2.setValue(entity.getContent());
                    contentItems.add(contentItem2);
                    item.setItems(contentItems);
                    if (!TextUtils.isEmpty(entity.getAppUrl())) {
                        GolabEntityList.add(item);
                    }
                }
            }
        }
    }
}
