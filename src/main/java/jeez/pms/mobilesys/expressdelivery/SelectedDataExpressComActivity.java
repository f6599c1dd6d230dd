/*
 * Shows a searchable list of express companies passed in by the caller and returns the one the
 * user picks. The list arrives as a serialized ArrayList of HouseBean under "ExComlist"; each
 * entry becomes a SelectedValue, with the ID as value and the name as text. Typing in the filter
 * box swaps the adapter's list for the entries whose names contain the typed text, and clearing it
 * restores the full list. Tapping a row sets result code 3 with "ExComID" and "ExComName", then
 * closes the screen.
 */
package jeez.pms.mobilesys.expressdelivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.SelectedDataSourceAdapter;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.SelectedValue;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.ClearEditText;

/**
 * 快递公司选择
 */
public class SelectedDataExpressComActivity<T> extends BaseActivity {
    private Context mContext;
    private ImageButton bt_back;
    private Button bt_list;
    private TextView titlestring;
    private ListView mListView;
    private ImageView iv_scancode;
    private ClearEditText mClearEditText;

    /**
     * After initDataSource, mDataSource is the same object as mGlobalDataSource, so the adapter
     * starts on the full list.
     */
    private List<SelectedValue> mDataSource = new ArrayList<SelectedValue>();
    /**
     * The full, unfiltered company list; every filter pass searches this list, never the currently
     * shown subset.
     */
    private List<SelectedValue> mGlobalDataSource = new ArrayList<SelectedValue>();

    private SelectedDataSourceAdapter mSelectedDataSourceAdapter;

    /**
     * Only hides the loading bar; the message code is read but not used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingBar();// 隐藏加载框
            final int what = msg.what;

        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
        setContentView(R.layout.selected_data);
        CommonHelper.initSystemBar(this);
        mContext = this;

        AppManager.getAppManager().addActivity(this);

        // 设置自定义CrashHandler来捕捉抛出的异常信息
        CrashHandler.getInstance().init(this);

        // The data source is built first, then the views, then the adapter, because bindList needs
        // both the list and mListView.
        initDataSource();
        initView();
        bindList();
    }

    /**
     * 绑定ListView适配器
     */
    private void bindList() {
        mSelectedDataSourceAdapter = new SelectedDataSourceAdapter(mContext, mDataSource);
        mListView.setAdapter(mSelectedDataSourceAdapter);
    }

    /**
     * 初始化数据源
     */
    @SuppressWarnings({ "unchecked", "serial" })
    private void initDataSource() {
        Intent dataBundle = getIntent();
        if (dataBundle != null) {
            try {
                // A missing or wrongly typed "ExComlist" extra throws here; the exception is
                // caught and logged, and the list stays empty.
                Bundle bundle=dataBundle.getExtras();
                ArrayList<HouseBean> lis = new ArrayList<HouseBean>();
                lis = (ArrayList<HouseBean>) bundle.getSerializable("ExComlist");
                for (HouseBean bean : lis) {
                    SelectedValue sv = new SelectedValue();
                    sv.setValue(bean.getID());//ID
                    sv.setText(bean.getName());//名称
                    mGlobalDataSource.add(sv);
                }
                mDataSource = mGlobalDataSource;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        iv_scancode = (ImageView) findViewById(R.id.iv_scancode);
        iv_scancode.setVisibility(View.GONE);
        titlestring = (TextView) findViewById(R.id.titlestring);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        mListView = (ListView) findViewById(R.id.lv_data);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        bt_back.setOnClickListener(clickListener);
        // 列表项单击事件
        mListView.setOnItemClickListener(itemClickListener);

        titlestring.setText("选择快递公司");
        bt_list = (Button) findViewById(R.id.bt_tlist);
        bt_list.setVisibility(View.GONE);

        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {/*表示在s字符串从索引start字符开始替换长度为count的字符串*/}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {//字符串改变后的回调
                // Non-empty text filters by case-sensitive substring match on the name; for
                // example typing "顺" keeps every name containing that character.
                if (!TextUtils.isEmpty(s.toString())) {
                    List<SelectedValue> filterDataList = new ArrayList<SelectedValue>();
                    for (SelectedValue value : mGlobalDataSource) {
                        if (value.getText().contains(s.toString())) {
                            filterDataList.add(value);
                        }
                    }
                    // The adapter's list field is replaced directly, then notifyDataSetChanged
                    // redraws the rows.
                    mSelectedDataSourceAdapter.list = filterDataList;
                    mSelectedDataSourceAdapter.notifyDataSetChanged();
                } else {
                    // An empty box shows the full list again.
                    mSelectedDataSourceAdapter.list = mGlobalDataSource;
                    mSelectedDataSourceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 单击监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_back:
                    finish();
                    break;
            }
        }
    };

    // 列表项单击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The picked company is taken from the row view's tag, not from position, so it stays
            // correct while the list is filtered.
            SelectedValue value = (SelectedValue) view.getTag();
            signleSelected(value);
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 类似单选的数据选择
     *
     * @param value 选中的快递公司
     */
    protected void signleSelected(SelectedValue value) {
        // The caller gets result code 3 with the company ID and name; the list click handler then
        // finishes the screen.
        Intent resultData = new Intent();
        resultData.putExtra("ExComID", value.getValue());
        resultData.putExtra("ExComName", value.getText());
        setResult(3, resultData);
    }

}
