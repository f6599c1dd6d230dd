/*
 * Lets the user pick one entry for a form field from a list fetched from the server and narrowed
 * by typed text. onCreate wires the views, reads the field's FlowInfoContentValue and target view
 * from the launching Intent, then starts one of three async loads chosen by the field's data type.
 * A successful load fills either list or referenceForms, and failures reach the handler, which
 * shows alerts on the activity's thread. Each text change rebuilds tempData, the sparse array the
 * adapter shows, keyed by index into whichever source was loaded. A tap maps the row back through
 * that key, stores the choice in the content value and returns it with result code 1.
 */
package jeez.pms.mobilesys.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import jeez.pms.adapter.search.SearchAdapter;
import jeez.pms.asynctask.GetPlannedCoursesAsync;
import jeez.pms.asynctask.GetReferenceFormDataAsync;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.ReferenceForm;
import jeez.pms.bean.ReferenceFormValue;
import jeez.pms.bean.ReferenceForms;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.ClearEditText;

/**
 * 可搜索的ListView
 */
public class SearchActivity extends BaseActivity{
	private ClearEditText etSearch;
	private ListView lvContent;
	private SearchAdapter adapter;
	private Button btnCancel;
	private List<CommonItem> list;
	private ReferenceForms referenceForms;
	/**
	 * Rows currently shown: the key is the item's index in list or referenceForms.getLists(), and
	 * the value is the display text. The adapter holds this same instance, so filterData changes
	 * it in place rather than replacing it.
	 */
	SparseArray<String> tempData = new SparseArray<String>();
	private FlowInfoContentValue contentValue;
	private int viewId;
	private int viewType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// initView must run first because init sets the adapter on lvContent and the hint on
		// etSearch, and init must come before getData, which reads contentValue.
		initView();
		init();
		getData();
		
	}
	
	private void init(){
		Intent intent=getIntent();
		viewId=intent.getIntExtra("ViewId", 0);
		viewType=intent.getIntExtra("ViewType", 0);
		// The caller passes the field being edited; it is updated in place on selection and sent
		// back whole.
		contentValue=(FlowInfoContentValue)intent.getSerializableExtra("FlowInfoContentValue");
		adapter=new SearchAdapter(this, tempData);
		lvContent.setAdapter(adapter);
		if(contentValue!=null){
			etSearch.setHint("请输入"+contentValue.getTital());
		}
	}

	
	private void initView(){
		etSearch=$(ClearEditText.class,R.id.filter_edit);
		lvContent=$(ListView.class, R.id.lv_content);
		btnCancel=$(Button.class, R.id.search_button);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed and lower-cased so matching ignores case and surrounding spaces;
				// filterData lower-cases the candidates the same way.
				String filterString=s.toString().trim().toLowerCase();
				filterData(filterString);
			}
		});
		
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Turns the visible row position into the source index; e.g. if filtering kept
				// indices 0 and 2, tapping row 1 gives keyAt(1) = 2.
				int pos=tempData.keyAt(position);
				// A leading "+" marks reference-form data, the same test getData used to decide to
				// load referenceForms; otherwise list holds the items.
				if(contentValue.getDataType().startsWith("+")){
					CommonItem commonItem=new CommonItem();
					try{
					// A non-numeric ID is only logged, and commonItem keeps its default ID.
					commonItem.setID(Integer.parseInt(referenceForms.getLists().get(pos).getID()));
					}catch(NumberFormatException nfe){
						nfe.printStackTrace();
					}
					// Name, number and shown text all come from the first value of the chosen
					// form.
					commonItem.setName((referenceForms.getLists().get(pos)).getItems().get(0).getName());
					commonItem.setNumber((referenceForms.getLists().get(pos)).getItems().get(0).getValue());
					contentValue.setInfoText((referenceForms.getLists().get(pos)).getItems().get(0).getValue());
					contentValue.setCommonItem(commonItem);
				}else{
					CommonItem commonItem=list.get(pos);
					contentValue.setCommonItem(commonItem);
					// Shown text takes the form "number - name", e.g. "A01 - Pump".
					contentValue.setInfoText(commonItem.getNumber()+" - "+commonItem.getName());
				}
				Intent result=new Intent();
				result.putExtra("ViewId", viewId);
				result.putExtra("FlowInfoContentValue", contentValue);
				result.putExtra("ViewType", viewType);
				// Result code 1 plus ViewId and ViewType let the caller find which field to
				// update.
				setResult(1, result);
				finish();
			}
		});
	}
	
	private void getData(){
		String dataTypeOrg=contentValue.getDataType();
		// Everything after the first character is parsed as an integer type ID, so "+123" gives
		// 123.
		String dataType=dataTypeOrg.substring(1);
		// Planned courses are loaded only when the type and column IDs contain these fixed values
		// and Config.ApiVersion is at least 40750; otherwise the "+" prefix chooses between
		// reference-form data and plain entity data.
		if(dataType.contains("2270964") && contentValue.getColID().contains("2295855") && Config.ApiVersion >=40750){
			GetPlannedCoursesAsync getPlannedCoursesAsync=new GetPlannedCoursesAsync(this, Integer.parseInt(dataType));
			getPlannedCoursesAsync.OkListenerSource.addListener(new MyEventListener() {
				
				@Override
				public void doEvent(Object arg0, Object arg1) {
					// A null payload is dropped and no message is sent.
					if(arg1==null)
						return ;
					
					String xml=arg1.toString();
					try{
						CommonItems commonItems=XmlHelper.deCommonItemsSerialize(xml);
						if(commonItems!=null){
							List<CommonItem> commonItemsList=commonItems.getItems();
							if(commonItemsList!=null && commonItemsList.size()>0){
								list=commonItemsList;
								// Message 2 goes out only for a non-empty list; an empty or
								// missing list sends nothing.
								handler.sendEmptyMessage(2);
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
						// Sent with no obj, so the handler shows its default not-found text.
						handler.sendEmptyMessage(1);
					}
				}
			});
			
			getPlannedCoursesAsync.FailedListenerSource.addListener(new MyEventListener() {
				
				@Override
				public void doEvent(Object arg0, Object arg1) {
					Message msg=handler.obtainMessage();
					msg.what=1;
					// The failure payload becomes the alert text when it is not null.
					msg.obj=arg1;
					handler.sendMessage(msg);
				}
			});
			
			getPlannedCoursesAsync.execute();
			
		}else{
			if(dataTypeOrg.startsWith("+")){
				//2.引用数据
				GetReferenceFormDataAsync getReferenceColumnDataAsync=new GetReferenceFormDataAsync(this, Integer.parseInt(dataType), contentValue);
				getReferenceColumnDataAsync.OkListenerSource.addListener(new MyEventListener() {
					
					@Override
					public void doEvent(Object arg0, Object arg1) {
						if(arg1==null)
							return ;
						
						String xml=arg1.toString();
						try {
							referenceForms=XmlHelper.deReferenceFormsSerialize(xml);
							if(referenceForms!=null && referenceForms.getLists()!=null && referenceForms.getLists().size()>0){
								// Only a non-empty form list sends message 4, but referenceForms
								// keeps whatever was parsed either way.
								handler.sendEmptyMessage(4);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				});
				
				getReferenceColumnDataAsync.FailedListenerSource.addListener(new MyEventListener() {
					
					@Override
					public void doEvent(Object arg0, Object arg1) {
						Message msg=handler.obtainMessage();
						msg.what=1;
						msg.obj=arg1;
						handler.sendMessage(msg);
					}
				});
				
				getReferenceColumnDataAsync.execute();
			}else{
				//3.普通搜索的数据
				GetTypeByEntityAsync getTypeByEntityAsync=new GetTypeByEntityAsync(this, Integer.parseInt(dataType));
				getTypeByEntityAsync.OkListenerSource.addListener(new MyEventListener() {
					
					@Override
					public void doEvent(Object arg0, Object arg1) {
						if(arg1==null)
							return ;
						
						String xml=arg1.toString();
						try{
							CommonItems commonItems=XmlHelper.deCommonItemsSerialize(xml);
							if(commonItems!=null){
								List<CommonItem> commonItemsList=commonItems.getItems();
								if(commonItemsList!=null && commonItemsList.size()>0){
									SearchActivity.this.list=commonItemsList;
									handler.sendEmptyMessage(2);
								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				});
				
				getTypeByEntityAsync.FailedListenerSource.addListener(new MyEventListener() {
					
					@Override
					public void doEvent(Object arg0, Object arg1) {
						Message msg=handler.obtainMessage();
						msg.what=1;
						msg.obj=arg1;
						handler.sendMessage(msg);
					}
				});
				
				getTypeByEntityAsync.execute();
			}
		}
	}
	
	/**
	 * Created on the activity's thread, so alerts raised from the async callbacks are shown there.
	 * Message 1 shows the failure text or the fallback; messages 2 and 4 alert only when their
	 * source is still null.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(msg.obj!=null)
					alert(msg.obj.toString(), true);
				else
					alert("未找到相关数据", true);
				break;
			case 2:
				if(list==null)
					alert("未找到相关数据", true);
				break;
			case 4:
				if(referenceForms==null)
					alert("未找到相关数据", true);
				break;
			
			default:
				break;
			}
		};
	};
	
	
	 /**
	  * Rebuilds tempData from scratch. An empty filter leaves it empty, so nothing is listed until
	  * the user types. list takes priority over referenceForms whenever it is non-null.
	  */
	 private void filterData(String filterString){
		 tempData.clear();
		 if(!TextUtils.isEmpty(filterString)){
			 if(list!=null){
				 for(int i=0;i<list.size();i++){
					 String name=list.get(i).getName().toLowerCase();
					 String code=list.get(i).getNumber().toLowerCase();
		                //根据输入的关键字,把包含关键字的可搜索实体存入临时集合
					 if(name.contains(filterString) || code.contains(filterString)){
						 // Display text is lower-cased here: number "A01" and name "Pump" show as
						 // "a01 - pump" and match the filter "pu".
						 tempData.append(i, code+" - "+name);
					 }
				 }
			 }else{
				 if(referenceForms!=null && referenceForms.getLists()!=null){
					 List<ReferenceForm> referenceFormsList=referenceForms.getLists();
					 for(int i=0;i<referenceFormsList.size();i++){
						 String name=null;
						 String code=null;
						 if(referenceFormsList.get(i).getItems()!=null && referenceFormsList.get(i).getItems().size()>0){
							 // The first value is the code and the optional second value is the
							 // name; forms with no values are skipped.
							 ReferenceFormValue referenceFormValue1=referenceFormsList.get(i).getItems().get(0);
							 ReferenceFormValue referenceFormValue2=null;
							 if(referenceFormsList.get(i).getItems().size()>1)
								 referenceFormValue2=referenceFormsList.get(i).getItems().get(1);
							 code=referenceFormValue1.getValue().toLowerCase();
							 if(referenceFormValue2!=null)
								name=referenceFormValue2.getValue().toLowerCase();
					        //根据输入的关键字,把包含关键字的可搜索实体存入临时集合
							 if(code.contains(filterString) || (referenceFormValue2!=null && name.contains(filterString))){
								 if(referenceFormValue2!=null)
									 tempData.append(i, referenceFormValue1.getValue()+" - "+referenceFormValue2.getValue());
								 else
									 tempData.append(i, referenceFormValue1.getValue());
							 }
						 }
					 }
				 }
			 }
			 
		 }
		 
		 // Runs even for an empty filter, so clearing the text also empties the visible list.
		 adapter.notifyDataSetChanged();
	 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so that no alert is shown after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}
	
	
}
