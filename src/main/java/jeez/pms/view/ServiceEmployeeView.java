/*
 * A collapsible panel that lists service employees. A header row toggles the list and its arrow
 * icon, the title shows the employee count, and an add button opens a worker picker for a result.
 * bind stores the list, amount, type and an edit flag, then calls updateListview(0), which
 * collapses the panel and either refreshes the existing ServiceEmployeeAdapter or creates one from
 * the current fields. The handler is handed to the adapter; a message whose what is 1 refreshes
 * the list with the update flag set and rewrites the count. updateView and updateView1 push a new
 * amount to the adapter and refresh, and updateView1 also expands the list.
 */
package jeez.pms.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.ServiceEmployeeAdapter;
import jeez.pms.bean.ServiceEmployee;
import jeez.pms.bean.TextBill;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;

/**
 * 员工信息显示界面
 *
 */
public class ServiceEmployeeView extends LinearLayout{
	/**
	 * 服务人员标题栏
	 */
	private LinearLayout ll_emp_title;
	private LinearLayout ll_title;
	/**
	 * 展开时的箭头
	 */
	private ImageView iv_emp;
	/**
	 * 服务人员标题
	 */
	private TextView tv_emp_title;
	/**
	 * 添加服务人员
	 */
	private TextView tv_add_emp;
	/**
	 * 服务人员显示列表
	 */
	private MyListView mListView;
	/**
	 * 声明一个adapter
	 */
	private ServiceEmployeeAdapter adapter;
	/**
	 * 展现人员信息的列表
	 */
	private List<ServiceEmployee> listEmp = new ArrayList<ServiceEmployee>();
	/**
	 * 服务单金额
	 */
	private double mAmount;
	/**
	 * 服务单类型
	 */
	private int mType;
	/**
	 * Must be an Activity, because the add button casts it to start the picker for a result.
	 */
	private Context mContext;


	/**
	 * Whether the list is shown; the header click flips it, and updateListview(int) and
	 * updateListview1 set it from their expand argument.
	 */
	private boolean isExpanded = false;


	/**
	 * Set by bind from its flag, where 1 means read-only; it goes to the adapter and, with mType,
	 * decides whether the add button shows.
	 */
	private boolean isCanEdit = true;

	/**
	 * Reaches the adapter only through its constructor, so setYanShou must run before the bind
	 * that creates the adapter to have any effect.
	 */
	private int yanShou = 0;

	/**
	 * Handed to the adapter on each updateListview(int) call; setTextBill alone does not reach an
	 * adapter that already exists.
	 */
	private List<TextBill> TextList = new ArrayList<TextBill>();
	/**
	 * Handler
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is acted on; it refreshes the rows and rewrites the count, which may
			// have changed in the meantime.
			if (msg.what == 1) {
				updateListview();
				tv_emp_title.setText("服务人员（"+listEmp.size()+"）");
			}
		}
	};

	public ServiceEmployeeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		// Inflates into this view itself, so the findViewById calls in initView search the
		// inflated children.
		LayoutInflater.from(context).inflate(R.layout.service_employee_view, this);
		initView();
	}

	private void initView() {
		ll_emp_title = (LinearLayout) findViewById(R.id.ll_emp_title);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		iv_emp = (ImageView) findViewById(R.id.iv_emp);
		tv_emp_title = (TextView) findViewById(R.id.tv_emp_title);
		tv_add_emp = (TextView) findViewById(R.id.tv_add_emp);
		mListView = (MyListView) findViewById(R.id.lv_emp);


		// Each click toggles between the collapsed state (right arrow, list gone) and the expanded
		// state (down arrow, list visible).
		ll_emp_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isExpanded) {
					iv_emp.setImageResource(R.drawable.ic_shixin_jiantou_you);
					mListView.setVisibility(View.GONE);
					isExpanded = false;
				} else {
					iv_emp.setImageResource(R.drawable.ic_shixin_jiantou_xia);
					mListView.setVisibility(View.VISIBLE);
					isExpanded = true;
				}
			}
		});

		tv_add_emp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the worker picker with request code 513; the result arrives in the hosting
				// Activity's onActivityResult, not in this view.
				Intent intent = new Intent(mContext,WorkerSelectActivity.class);
				intent.putExtra("EmployeeOrg", true);
				intent.putExtra("param", "more");
				intent.putExtra("EmployeeOrg",true);
				((Activity) mContext).startActivityForResult(intent, 513);
			}
		});
	}

	/**
	 * 设置任务单列表
	 * @param textlist
	 */
	public void setTextBill(List<TextBill> textlist){
		// Kept by reference and applied at the next updateListview(int) call.
		TextList=textlist;
	}

	/**
	 * 初始化人员信息列表
	 * @param list
	 * @param amount
	 * @param type
	 * @param flag 为1时不可编辑
	 * @throws Exception
	 */
	public void bind(List<ServiceEmployee> list,double amount,int type,int flag) throws Exception {
		// The list is kept by reference; a different list gets a new adapter. Type, amount and
		// yanShou reach the adapter only when it is created; later binds with the same list pass
		// only the edit flag and TextList.
		if (list != this.listEmp) {
			adapter = null;
		}
		this.listEmp = list;
		this.mAmount = amount;
		this.mType = type;
		// Any flag other than 1, including 0, makes the list editable.
		if(flag==1){
			isCanEdit=false;
		}else{
			isCanEdit=true;
		}
		// Binding always leaves the panel collapsed.
		updateListview(0);
	}


	/**
	 * expand 1 opens the list and any other value collapses it; both branches write the current
	 * size, so 3 employees gives 服务人员（3）.
	 */
	public void updateListview(int expand) {

		if(expand==1){
			isExpanded = true;
			mListView.setVisibility(View.VISIBLE);
			iv_emp.setImageResource(R.drawable.ic_shixin_jiantou_xia);
			tv_emp_title.setText("服务人员（"+listEmp.size()+"）");
		}else{
			isExpanded = false;
			mListView.setVisibility(View.GONE);
			iv_emp.setImageResource(R.drawable.ic_shixin_jiantou_you);
			tv_emp_title.setText("服务人员（"+listEmp.size()+"）");
		}

		// An existing adapter gets the fresh edit flag and TextList but keeps the list, type,
		// amount and yanShou it was created with.
		if(adapter!=null){
			adapter.setIsCanEdit(isCanEdit);
			adapter.setTextBill(TextList);
			adapter.setIsUpdate(false);
			adapter.notifyDataSetChanged();
		}else{
			adapter = new ServiceEmployeeAdapter(mContext, listEmp, mType, mAmount, handler, isCanEdit,yanShou);
			adapter.setIsUpdate(false);
			adapter.setTextBill(TextList);
			mListView.setAdapter(adapter);
		}

		//类型为0，或类型为1且可编辑时显示添加按钮
		if((mType == 1 && isCanEdit) || mType==0){
			setAddBtnVisible(true);
		}else{
			setAddBtnVisible(false);
		}

		setVisibility(View.VISIBLE);
	}


	/**
	 * Same expansion handling, but it only refreshes an existing adapter with the update flag set;
	 * it never creates one and leaves the edit flag, TextList and add button alone.
	 */
	public void updateListview1(int expand) {

		if(expand==1){
			isExpanded = true;
			mListView.setVisibility(View.VISIBLE);
			iv_emp.setImageResource(R.drawable.ic_shixin_jiantou_xia);
			tv_emp_title.setText("服务人员（"+listEmp.size()+"）");
		}else{
			isExpanded = false;
			mListView.setVisibility(View.GONE);
			iv_emp.setImageResource(R.drawable.ic_shixin_jiantou_you);
			tv_emp_title.setText("服务人员（"+listEmp.size()+"）");
		}

		if (adapter != null) {
			adapter.setIsUpdate(true);
			adapter.notifyDataSetChanged();
		}

		setVisibility(View.VISIBLE);

	}

	/**
	 * Refreshes without touching expansion; before the first bind there is no adapter, so only the
	 * panel's visibility changes.
	 */
	public void updateListview() {


		if (adapter != null) {
			adapter.setIsUpdate(true);
			adapter.notifyDataSetChanged();
		}

		setVisibility(View.VISIBLE);

	}

	/**
	 * Without an adapter the amount is kept in mAmount for an adapter created later.
	 */
	public void updateView(double amount) {
		this.mAmount = amount;
		if (adapter != null) {
			adapter.setAmount(amount);
		}
		updateListview();
	}

	/**
	 * As updateView, but also expands the list.
	 */
	public void updateView1(double amount) {
		this.mAmount = amount;
		if (adapter != null) {
			adapter.setAmount(amount);
		}
		updateListview1(1);
	}

	/**
	 * GONE removes the button from the layout rather than leaving an empty gap.
	 */
	public void setAddBtnVisible(boolean visiable) {
		if (visiable) {
			tv_add_emp.setVisibility(View.VISIBLE);
		} else {
			tv_add_emp.setVisibility(View.GONE);
		}
	}

	/**
	 * A disabled button stays visible but ignores clicks; updateListview(int) changes only its
	 * visibility, not this state.
	 */
	public void setAddBtnEnable(boolean enable) {
		tv_add_emp.setEnabled(enable);
	}

	public void setYanShou(int flag){
		yanShou = flag;
	}

}
