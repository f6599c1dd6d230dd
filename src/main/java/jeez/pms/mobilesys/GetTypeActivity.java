/*
 * Shows a list of options for one form field and hands the chosen one back to the calling
 * activity. onCreate reads the field description and the ViewId and ViewType extras, then posts
 * message 3 so handler runs getdata. getdata picks one of three async requests from the field's
 * DataType and column id; their listeners parse the XML reply into a CommonItem list or
 * ReferenceForms and post 2 or 4, which install the matching adapter and reveal the search box.
 * Typing filters whichever data set is loaded, and tapping a row writes the selection into the
 * content value and finishes with result code 1.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.ReferenceAdapter;
import jeez.pms.adapter.TypeAdapter;
import jeez.pms.asynctask.GetPlannedCoursesAsync;
import jeez.pms.asynctask.GetReferenceFormDataAsync;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.ReferenceForm;
import jeez.pms.bean.ReferenceFormValue;
import jeez.pms.bean.ReferenceForms;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.SearchView;

/**
 * 根据类型获取下拉列表选项
 */

public class GetTypeActivity extends BaseActivity implements XListView.IXListViewListener {


    private TextView titlestring;
    private ImageButton bt_back;
    private TextView tv_confirm;
    private TypeAdapter adapter;
    private Context cxt;
    /**
     * viewId and viewType play no part in the query; they are returned unchanged in the result
     * intent.
     */
    private int viewId;
    private int viewType;
    private SearchView svSearch;
    private List<CommonItem> list;
    private XListView listView;
    /**
     * Field description from the caller: its title heads the screen, its DataType and column id
     * choose the query, and it is filled with the selection and sent back. It must be in the
     * intent, since initViews reads it at once.
     */
    private FlowInfoContentValue contentValue;
    // 用户id
    private int UserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题栏
        setContentView(R.layout.activity_gettype);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        UserID = CommonHelper.getConfigSingleIntKey(cxt,"UserID");
        Intent intent = getIntent();
        viewId = intent.getIntExtra("ViewId", 0);
        viewType = intent.getIntExtra("ViewType", 0);
        contentValue = (FlowInfoContentValue) intent.getSerializableExtra("FlowInfoContentValue");
        initViews();
        setlistener();
        // The loading text stays until handler installs an adapter; when nothing usable arrives it
        // is replaced by a not-found message.
        loadingText(cxt);
        filldata();
    }

    private void initViews() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView)findViewById(R.id.titlestring);
        titlestring.setText(contentValue.getTital());
        svSearch = (SearchView)findViewById(R.id.sv_search);
        // Search is only revealed by messages 2 and 4, so it is offered only once data exists.
        svSearch.setVisibility(View.GONE);
        listView = (XListView)findViewById(R.id.country_lvcountry);
        // The data is loaded once: load-more is disabled here, and onRefresh and onLoadMore do
        // nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    private void setlistener() {
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When referenceAdapter exists the rows are reference forms from it; otherwise
                // they are CommonItems from adapter. Both use
                // position-1, matching the header row the list view places first.
                if(referenceAdapter != null){
                    // Builds the result from the form: the ID is parsed from the form's string ID
                    // and stays at its default if that is not numeric, and the name and number
                    // come from the form's first item, whose value also becomes the field text. A
                    // form without items shows an error and closes without setting a result.
                    CommonItem commonItem = new CommonItem();
                    if(referenceAdapter.list.get(position-1).getItems() != null
                            && referenceAdapter.list.get(position-1).getItems().size() != 0){
                        try {
                            commonItem.setID(Integer.parseInt(referenceAdapter.list.get(position-1).getID()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        commonItem.setName(referenceAdapter.list.get(position-1).getItems().get(0).getName());
                        commonItem.setNumber(referenceAdapter.list.get(position-1).getItems().get(0).getValue());
                        contentValue.setInfoText(referenceAdapter.list.get(position-1).getItems().get(0).getValue());
                        contentValue.setCommonItem(commonItem);
                    }else {
                        alert("数据异常");
                        finish();
                        return;
                    }
                }else{
                    CommonItem commonItem = adapter.list.get(position-1);
                    contentValue.setCommonItem(commonItem);
                    // For example, number "01" and name "维修" give the field text "01 - 维修".
                    contentValue.setInfoText(commonItem.getNumber() + " - " + commonItem.getName());
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("ViewId", viewId);
                returnIntent.putExtra("FlowInfoContentValue", contentValue);
                returnIntent.putExtra("ViewType", viewType);
                // Result code 1, with the original ViewId and ViewType, lets the caller put the
                // filled content value back into the right field.
                setResult(1, returnIntent);
                finish();
            }
        });
        svSearch.setOnSearchTextChange(new SearchView.OnSearchTextChange() {
            @Override
            public void textChange(Editable s) {
                filterData(s.toString().trim());
            }
            @Override
            public void cancel(boolean isFocusEnd) {
            }
            @Override
            public void search(String search) {
            }
        });

    }

    /**
     * 获取数据
     */
    protected void getdata() {
        //实体选框根据资源id获取对应数据
        String DataTypestr = contentValue.getDataType().substring(1);
        //计划课程
        if ((DataTypestr.contains("2270964")) && contentValue.getColID().contains("2295855") && Config.ApiVersion >= 40750) {
            // DataType is one prefix character followed by an integer id: "+123" gives DataTypestr
            // "123" and the id 123, and a non-numeric remainder makes Integer.parseInt throw. This
            // branch runs only when the stripped type and the column id contain the ids tested
            // above and Config.ApiVersion is at least 40750; otherwise a "+" prefix selects
            // reference forms and anything else a plain type list.
            GetPlannedCoursesAsync async = new GetPlannedCoursesAsync(cxt, Integer.parseInt(DataTypestr));
            async.OkListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object sender, Object data) {
                    // A null reply posts nothing, so the loading text remains; a reply that fails
                    // to parse or has no items posts 1 without an object, which shows the
                    // not-found text.
                    if (data != null) {
                        try {
                            Log.i("GetTypeByEntityAsync",data.toString());
                            CommonItems commonItems = XmlHelper.deCommonItemsSerialize(data.toString());
                            if (commonItems!=null){
                                List<CommonItem> list=commonItems.getItems();
                                if (list != null && list.size() > 0) {
                                    // The list is stored in the field before posting 2 because
                                    // handler builds the adapter from that field.
                                    GetTypeActivity.this.list = list;
                                    handler.sendEmptyMessage(2);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }else {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });
            async.FailedListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object sender, Object data) {
                    // The failure data becomes the alert text; when it is null, case 1 shows the
                    // not-found text instead.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            });
            async.execute();
        //(+)参照框获取数据
        }else if (contentValue.getDataType().startsWith("+")){
            GetReferenceFormDataAsync async = new GetReferenceFormDataAsync(cxt, Integer.parseInt(DataTypestr),contentValue);
            async.OkListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object sender, Object data) {
                    if (data != null) {
                        try {
                            Log.i("GetReferenceFormData",data.toString());
                            // Replaces the initially empty referenceForms; case 4 reads this
                            // field, so it is assigned before 4 is posted.
                            referenceForms = XmlHelper.deReferenceFormsSerialize(data.toString());
                            if (referenceForms!=null && referenceForms.getLists()!=null && referenceForms.getLists().size()>0){
                                handler.sendEmptyMessage(4);
                            }else {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });
            async.FailedListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object sender, Object data) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            });
            async.execute();
        }
        else {
            // Default branch: a plain type list for the entity id, whose reply is handled the same
            // way as the planned-courses reply.
            GetTypeByEntityAsync async = new GetTypeByEntityAsync(cxt, Integer.parseInt(DataTypestr));
            async.OkListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object sender, Object data) {
                    if (data != null) {
                        try {
                            Log.i("GetTypeByEntityAsync",data.toString());
                            CommonItems commonItems = XmlHelper.deCommonItemsSerialize(data.toString());
                            if (commonItems!=null){
                                List<CommonItem> list=commonItems.getItems();
                                if (list!=null&&list.size()>0){
                                    GetTypeActivity.this.list = list;
                                    handler.sendEmptyMessage(2);
                                }else {
                                    handler.sendEmptyMessage(1);
                                }
                            }else {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });
            async.FailedListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object sender, Object data) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            });
            async.execute();
        }
    }

    /**
     * Set only when reference forms have loaded; item clicks and filterData use whether it is null
     * to tell which data set is shown.
     */
    private ReferenceAdapter referenceAdapter;
    /**
     * Starts as an empty container so handler and filterData can call getLists() before any reply
     * arrives.
     */
    private ReferenceForms referenceForms = new ReferenceForms();
    /**
     * Makes every view change on the main thread: 1 reports an error or no data, 2 and 4 install
     * the CommonItem or reference adapter, and 3 starts the request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        alert(msg.obj.toString(),true);
                    }else {
                        mLoading.setText("未找到相关数据");
                    }
                    break;
                case 2:
                    if (list!=null && list.size()>0){
                        adapter = new TypeAdapter(cxt, list);
                        listView.setAdapter(adapter);
                        svSearch.setVisibility(View.VISIBLE);
                        hideLoadingText();
                    }else {
                        mLoading.setText("未找到相关数据");
                    }
                    break;
                case 3:
                    getdata();
                    break;
                case 4:
                    if (referenceForms.getLists()!=null && referenceForms.getLists().size()>0){
                        referenceAdapter = new ReferenceAdapter(cxt, referenceForms.getLists());
                        listView.setAdapter(referenceAdapter);
                        svSearch.setVisibility(View.VISIBLE);
                        hideLoadingText();
                    }else {
                        mLoading.setText("未找到相关数据");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void filldata() {
        // Posting 3 instead of calling getdata directly lets onCreate return and the loading text
        // show before the request starts.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the app manager stops tracking this screen.
        AppManager.removeActivity(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
    /**
     * An empty filter restores the full data to whichever adapter exists, the reference adapter
     * first. Otherwise, when referenceForms has a list, a form is kept if any item, skipping items
     * whose name mentions a date (日期) or time (时间), has a value containing the filter ignoring
     * case; the break adds each form at most once. Without a reference list, CommonItems are kept
     * when their name or number contains the filter, so "ab" matches the number "AB-01".
     */
    private void filterData(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
            if (referenceAdapter!=null){
                referenceAdapter.setData(referenceForms.getLists());
            }else if (adapter!=null){
                adapter.setData(list);
            }
        } else {
            if (referenceForms!=null && referenceForms.getLists()!=null){
                List<ReferenceForm> filterDateList = new ArrayList<ReferenceForm>();
                List<ReferenceForm> allFormList = referenceForms.getLists();
                for (ReferenceForm form:allFormList){
                    if (form.getItems()==null){
                        continue;
                    }
                    for (ReferenceFormValue value:form.getItems()){
                        if (value.getName()!=null && (value.getName().contains("日期")||value.getName().contains("时间"))){
                            continue;
                        }
                        if (value.getValue()!=null && value.getValue().toLowerCase().contains(filterStr.toLowerCase())){
                            filterDateList.add(form);
                            break;
                        }
                    }
                }
                if (referenceAdapter!=null)referenceAdapter.setData(filterDateList);
            }else if (list!=null){
                List<CommonItem> filterDateList = new ArrayList<CommonItem>();
                for (CommonItem item:list){
                    if ((item.getName()!=null&&item.getName().toLowerCase().contains(filterStr.toLowerCase()))||(item.getNumber()!=null&&item.getNumber().toLowerCase().contains(filterStr.toLowerCase()))){
                        filterDateList.add(item);
                    }
                }
                if (adapter!=null)adapter.setData(filterDateList);
            }
        }
    }
}
