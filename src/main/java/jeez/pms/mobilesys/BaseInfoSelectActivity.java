/*
 * Lists the ContentValue items passed in the "Values" extra under the title from the "title"
 * extra, and returns the user's choice with result code RESULTCODE. In single mode, tapping a row
 * returns that item in the "SelectValue" extra and finishes. With the "isMoreSelected" extra, each
 * tap toggles the row's checkbox, and the OK button returns the accumulated contentValues list
 * under "SelectValue". isSelecteHashMap holds the checked state by list position and is shared by
 * the tap handler and the adapter's getView. onCreate reads the intent, builds the adapter and
 * only then fills the map.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.view.PullToRefreshView;

/*********
 * 单选或者多选基础资料
 *
 */
public class BaseInfoSelectActivity extends BaseActivity{
    private Context cxt;
    private ListView lv_employee;
    private PullToRefreshView pullToRefreshView;
    private TextView title ;
    private String mTitle;
    /**
     * 选中结果
     */
    private List<ContentValue> contentValues = new ArrayList<ContentValue>();

    /**
     * Maps list position to checked state. setIsMoreSelected fills it with false for every
     * position, taps flip the entry, and getView reads it when multi-select is on.
     */
    private HashMap<Integer, Boolean> isSelecteHashMap = new HashMap<Integer, Boolean>();

	/** 上个页面传来的可选数据*/
	private List<ContentValue> mSource;
    /**
     * 结果码
     */
    public static  final  int RESULTCODE=0;
    /** 是否多选 */
    public boolean isMoreSelected=false;

    private OrgSelectAdapter adapter;

    private Button bt_back;

    private Button btnButtonOk;

    private LinearLayout ll_employeeWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_employee);
        cxt = this;
        initview();

        setlistener();
		// Must run before setFeature and getlocaldata, which use mTitle and mSource.
		getIntentParams();//获取intent传递的参数

        setFeature();
        getlocaldata();
        // Runs after getlocaldata because it fills isSelecteHashMap only when an adapter exists,
        // and getView needs an entry for each position it unboxes.
        setIsMoreSelected();
    }

	/**
	 * 设置控件特征
	 * */
	private void setFeature() {
		title.setText(mTitle);
	}
	/**
	 * 获取传递的参数
	 * 需要的几个参数
	 * List<ContentValue> mSource 传递过来的可选数据
	 * */
	private void getIntentParams(){
		Intent in = getIntent();
		Serializable sourceContentValues = in.getSerializableExtra("Values");
		mTitle = in.getStringExtra("title");
		// When "Values" is absent, mSource stays null, no adapter is set and the list shows
		// nothing.
		if (sourceContentValues!=null)
			mSource = (List<ContentValue>) sourceContentValues;
	}


	private void setIsMoreSelected() {
        Intent in = getIntent();
        isMoreSelected  =in.getBooleanExtra("isMoreSelected", false);
        if (isMoreSelected) {
            this.ll_employeeWrap.setVisibility(View.VISIBLE);
        } else

        {
            this.ll_employeeWrap.setVisibility(View.GONE);
        }
        // With no adapter there are no rows, so there is nothing to fill.
        if (adapter == null) {
            return;
        }

        for(int i=0;i<adapter.getCount();i++)
            isSelecteHashMap.put(i, false);

    }

    private void getlocaldata() {
		// Only a non-empty source gets an adapter.
		if(mSource!=null&&mSource.size()>0){
			adapter = new OrgSelectAdapter(mSource, cxt);
			BaseInfoSelectActivity.this.lv_employee.setAdapter(adapter);
		}

    }

    private void initview() {
        title=(TextView)findViewById(R.id.titlestring);
        lv_employee = (ListView) this.findViewById(R.id.country_lvcountry);
        pullToRefreshView = (PullToRefreshView) this.findViewById(R.id.pulltoreferesh);
        ll_employeeWrap = (LinearLayout) this.findViewById(R.id.ll_employeeWrap);
        btnButtonOk = this.$(Button.class, R.id.btn_employee);
        bt_back=(Button) this.findViewById(R.id.bt_back);

        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BaseInfoSelectActivity.this.finish();
            }
        });
    }

    private void setlistener() {
        btnButtonOk .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The whole contentValues list is returned, in the order the rows were ticked.
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SelectValue", (Serializable) contentValues);
                data.putExtras(bundle);
                BaseInfoSelectActivity.this.setResult(RESULTCODE, data);
                finish();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // No data is reloaded; the refresh indicator is ended after a 1000 ms delay.
                BaseInfoSelectActivity.this.pullToRefreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }

        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Same as the header: wait 1000 ms, then end the footer refresh without loading
                // anything.
                BaseInfoSelectActivity.this.pullToRefreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });

        lv_employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long id) {
                // The tag is the ContentValue that getView attached to the row; rows without a tag
                // are ignored.
                Object tag = view.getTag();
                if (tag != null) {
                    ContentValue cv = (ContentValue) tag;
                    if (!isMoreSelected) {
                        //单选
                        Intent data = new Intent();
                        data.putExtra("SelectValue", cv);
                        BaseInfoSelectActivity.this.setResult(RESULTCODE, data);
                        BaseInfoSelectActivity.this.finish();
                    } else {
                        //isMoreSelected就是是否多选
                        CheckBox chk = (CheckBox) view.findViewById(R.id.chk_employee);
                        // The checkbox's current state decides the toggle. A checked row is
                        // unmarked and the first element equal to cv is removed; otherwise the row
                        // is marked and cv is appended. For example, tapping row 2 twice adds its
                        // value and then removes it.
                        if (chk.isChecked()) {
                            isSelecteHashMap.put(arg2, false);
                            contentValues.remove(cv);
                        } else {
                            isSelecteHashMap.put(arg2, true);
                            contentValues.add(cv);
                        }
                        // Redraws the rows so each checkbox reflects the updated map.
                        adapter.notifyDataSetChanged();
                    }

                }

            }
        });

    }

    /**
     * Binds each ContentValue to a reused row view and tags the row with its item for the click
     * handler.
     */
    public class OrgSelectAdapter extends BaseAdapter {
        private List<ContentValue> list = null;
        private Context context = null;
        public OrgSelectAdapter(List<ContentValue> list,Context context) {
            this.list = list;
            this.context = context;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup arg2) {
            // Inflates a row only when no recycled view is passed in.
            if (v == null) {
                v =  LayoutInflater.from(context).inflate(R.layout.activity_employee_list, null);
            }
            TextView tv_select_number = (TextView) v.findViewById(R.id.tv_select_number);
            TextView tv_select_name = (TextView) v.findViewById(R.id.tv_select_name);
            TextView tv_Account = (TextView) v.findViewById(R.id.tv_employee);
            TextView tv_Mobile = (TextView) v.findViewById(R.id.tv_department);

            LinearLayout ll_org = (LinearLayout) v.findViewById(R.id.ll_org);
            // The org section of the shared row layout is always hidden in this list.
            ll_org.setVisibility(View.GONE);

            tv_select_number.setText("编码");
            tv_select_name.setText("名称");
            CheckBox chk_employee = (CheckBox) v.findViewById(R.id.chk_employee);
            if(isMoreSelected){
            	chk_employee.setVisibility(View.VISIBLE);
				// Relies on setIsMoreSelected having put an entry for every position.
				chk_employee.setChecked(isSelecteHashMap .get(position));
			}else {

				chk_employee.setVisibility(View.GONE);
			}


            ContentValue item = list.get(position);
            if (item != null) {
                // A null item leaves the texts from a recycled row unchanged, but the tag is still
                // set to null, so the click handler ignores that row.
                tv_Account.setText(item.getTag());
                tv_Mobile.setText(item.getText());
            }
            v.setTag(item);

            return v;
        }
    }
}
