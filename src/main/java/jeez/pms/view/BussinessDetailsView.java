/*
 * Collapsible section that lists a customer's room requirements. Its header toggles the list open
 * or closed and shows the item count, and an add button appends a blank new entry. bind swaps in
 * the caller's list and decides editability; updateListview(int) then sets the expanded state, the
 * add-button visibility and the edit mode before updateListview(boolean) builds or refreshes the
 * adapter. The adapter receives the same list and the handler, and a message with what equal to 1
 * rewrites the count in the header.
 */
package jeez.pms.view;

import android.content.Context;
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

import jeez.pms.adapter.BussinessDetailsAdapter;
import jeez.pms.bean.Building;
import jeez.pms.bean.BussinessRoom;
import jeez.pms.bean.Community;
import jeez.pms.mobilesys.R;

public class BussinessDetailsView extends LinearLayout {

	private LinearLayout ll_bussiness_title;
	private LinearLayout ll_title;
	private ImageView iv_bussiness;
	private TextView tv_bussiness_title;
	private TextView tv_add_bussiness;
	private MyListView mListView;
	private List<BussinessRoom> list = new ArrayList<BussinessRoom>();
	private BussinessDetailsAdapter adapter;
	private boolean isExpanded = false;
	private boolean isCanEdit = true;// 是否可以编辑
	private int mType;// 业务类型
	private Context  mContext;
	
	/**
	 * Created on the constructing thread's looper, so the adapter's messages are handled there;
	 * only what == 1 is acted on.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tv_bussiness_title.setText("客户房源需求（"+list.size()+"）");
			}
		}
		
	};
	
	public BussinessDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bussiness_details_view, this);
		initView();
	}

	private void initView() {
		ll_bussiness_title = (LinearLayout) findViewById(R.id.ll_bussiness_title);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		iv_bussiness = (ImageView) findViewById(R.id.iv_bussiness);
		tv_bussiness_title = (TextView) findViewById(R.id.tv_bussiness_title);
		tv_add_bussiness = (TextView) findViewById(R.id.tv_add_bussiness);
		mListView = (MyListView) findViewById(R.id.lv_bussiness);
		ll_bussiness_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isExpanded) {
					iv_bussiness.setImageResource(R.drawable.ic_shixin_jiantou_you);
					mListView.setVisibility(View.GONE);
					isExpanded = false;
				}else {
					iv_bussiness.setImageResource(R.drawable.ic_shixin_jiantou_xia);
					mListView.setVisibility(View.VISIBLE);
					isExpanded = true;
				}
			}
		});
		
		tv_add_bussiness.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BussinessRoom bussinessRoom = new BussinessRoom();
				bussinessRoom.setIsNew(true);
				// Appends to the shared list that the adapter also holds; updateListview(1) then
				// expands the section and refreshes the count.
				list.add(bussinessRoom);
				updateListview(1);
			}
		});
		
	}

	public void bind(List<BussinessRoom> mList, int type,int state) throws Exception {
		// Keeps the caller's list by reference, so later adds here show up in it. Clearing adapter
		// forces updateListview(boolean) to build a new one over the new list.
		list = mList;
		adapter = null;
		this.mType = type;
		// Editable when either state or type is 0; for example, type 1 with state 2 is read-only.
		if (state==0||type==0) {
			isCanEdit = true;
		}else {
			isCanEdit = false;
		}
		updateListview(0);
	}

	public void updateListview(int type) {
		// Type 1 expands the list and any other value collapses it; both branches refresh the
		// count.
		if (type == 1) {
			isExpanded = true;
			mListView.setVisibility(View.VISIBLE);
			iv_bussiness.setImageResource(R.drawable.ic_shixin_jiantou_xia);
			tv_bussiness_title.setText("客户房源需求（"+list.size()+"）");
		}else {
			isExpanded = false;
			mListView.setVisibility(View.GONE);
			iv_bussiness.setImageResource(R.drawable.ic_shixin_jiantou_you);
			tv_bussiness_title.setText("客户房源需求（"+list.size()+"）");
		}
		// && binds tighter than ||, so add and edit mode are on for type 0, or for type 1 when
		// editable. For example, type 2 never gets them.
		if (mType==1&&isCanEdit||mType==0) {
			setAddBtnVisible(true);
			updateListview(true);
		}else {
			setAddBtnVisible(false);
			updateListview(false);
		}
		BussinessDetailsView.this.setVisibility(View.VISIBLE);
	}
	/**
	 * The adapter is created once per bind, so isEdit takes effect on the first call after a bind only.
	 * Later calls just refresh the list.
	 */
	public void updateListview(boolean isEdit) {
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}else {
			adapter = new BussinessDetailsAdapter(mContext, list, isEdit,handler );
			mListView.setAdapter(adapter);
		}
		BussinessDetailsView.this.setVisibility(View.VISIBLE);
	}

	public void setAddBtnVisible(boolean show) {
		if (show) {
			tv_add_bussiness.setVisibility(View.VISIBLE);
		}else {
			tv_add_bussiness.setVisibility(View.GONE);
		}
	}
	public void setAddBtnEnable(boolean enable) {
		tv_add_bussiness.setEnabled(enable);
	}

	public void setOrgID(int orgid) {
		// Has no effect until an adapter exists, so call it after bind.
		if (adapter!=null) {
			adapter.setOrgID(orgid);
		}
	}

	public void updateCommunityData(Community community,int position) {
		// position must index the shared list; the row's community id and name are overwritten and
		// the list is refreshed.
		BussinessRoom data  = list.get(position);
		data.setCommunityID(community.getID());
		data.setCommunity(community.getName());
		updateListview(true);
	}

	public void updateBuildingData(Building building,int position) {
		// Same as updateCommunityData, but for the building id and name.
		BussinessRoom data  = list.get(position);
		data.setBuildID(building.getID());
		data.setBuild(building.getName());
		updateListview(true);
	}
}
