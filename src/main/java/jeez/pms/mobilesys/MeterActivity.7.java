package jeez.pms.mobilesys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.Calendar;
import java.util.List;
import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterList;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterDb;
import jeez.pms.common.MeterListDb;
import jeez.pms.view.AccessoryView;
import jeez.pms.wheelview.WheelKeyBoardView;

public class MeterActivity extends BaseActivity{
	
	private Context cxt;
	private WheelKeyBoardView wheelKeyBoardView;
	private AutoCompleteTextView auto_metercode;
	private EditText emeter_date;//抄表日期
	private EditText emeter_nowreadnum;//本次读数
	private Spinner boxsp;
	private int boxid;
	private ListView lv_autometer;
	private MeterList selectedItem;
	private AutoMeterAdapter da;
	private Integer lvIndex;
	private DatePickerDialog.OnDateSetListener dateClickCallback;//事件
	private MeterBox selectedMeterBox;
	private TextView tv_lastNum;//上次读数
	private TextView tv_lastDate;//上次读数日期
	private TextView tv_lastHang;
    private TextView tv_Multiple; 
    private double LastCount;
    private double LastLastCount;
    private double AbnormalRatio;
    private String date;
    private String number;
    private int isPub;//是否是公摊表
    private List<MeterList> initList;
    private boolean isForget;
    private List<MeterBox> meterBoxList;//表箱列表
    private DialogInterface.OnClickListener noFinishlistener;
    private int currCameraId;//当前发起拍照的view的id
    private EditText emeter_nowreadnumP,emeter_nowreadnumJ,emeter_nowreadnumF,emeter_nowreadnumG;
    private AccessoryView avAccessory;
    private Dialog dialog;
    private List<Integer> boxIds;
    private List<MeterList> mNoDoneListByBoxID;//指定boxID未完成的表。

	/**
	 * Selects the adapter row whose name matches the given meter, then fills its form. If no name
	 * matches, the first row is used. The index is saved to config before the list scrolls to it.
	 */
	private void doNoFinishMeters(MeterList mSetMel) {
		String meterName=mSetMel.getName();
		List<MeterList> listData=da.list;
		if(listData!=null&&listData.size()>0){
			lvIndex=0;
			for(int i=0;i<listData.size();i++){
				if(listData.get(i).getName().equals(meterName)){
					lvIndex=i;
					break;
				}
			}
			Config config=new Config();
			config.setLVIndex(lvIndex);
			CommonHelper.updateConfig(cxt, config);
			da.setSelectedIndex(lvIndex);
			da.notifyDataSetChanged();
			lv_autometer.setSelection(lvIndex);
			gotoFill(lvIndex,listData);
			selectAllNum();
		}
		
	}
	
	/**
	 * 判断当前表箱是否抄完了。
	 * @param boxId 表箱ID
	 * @param boxMeterList 表箱中的表
	 */
	private void isForgetMeters(int boxId, List<MeterList> boxMeterList) {
		// A meter counts as unread when no saved entry for the current user matches both its name
		// and its number. If the user has no saved entries, the count stays zero and the next box
		// opens without a prompt.
		int notFinCount=0;
		mNoDoneListByBoxID=CommonHelper.getNoFinishMeters(cxt, 0, boxId);
		List<MeterEntity> oldMeterEntity=new MeterDb().query(CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
		// The database is closed straight after each query, as every lookup in this class does.
		DatabaseManager.getInstance().closeDatabase();
		if(boxMeterList!=null&&boxMeterList.size()>0&&oldMeterEntity!=null&&oldMeterEntity.size()>0){
			for(int i=0;i<boxMeterList.size();i++){
				boolean sameFlag=true;
				for(int j=0;j<oldMeterEntity.size();j++){
					if(boxMeterList.get(i).getName().equals(oldMeterEntity.get(j).getMeterName())&&boxMeterList.get(i).getNo().equals(oldMeterEntity.get(j).getMeterNo())){
						sameFlag=false;
					}
				}
				if(sameFlag){
					notFinCount++;
				}
			}
		}
		if(notFinCount>0){
			AlertDialog alert= alertDialog(cxt, "该仪表箱还有"+notFinCount+"个表未抄,是否继续抄表?");
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",noFinishlistener);
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", noFinishlistener);
			alert.show();
		}else {//如果已经抄完了
			gotoNextBox();
		}
		
	}
	/**
	 * 跳转到下一个表箱
	 */
	private void gotoNextBox() {
		Config cf=new Config();
		if(boxIds!=null&&boxIds.size()>0){
			// The cast makes this List.remove(Object), which removes the box ID by value; an int
			// argument would remove by position instead.
			boxIds.remove((Integer)boxid);
		}
		// When no boxes remain, only the list index is reset; the box ID in config is left
		// unchanged.
		if(boxIds==null||boxIds.size()==0){//如果没有下一个了
			cf.setLVIndex(0);
			CommonHelper.updateConfig(cxt, cf);
			return;
		}
		// The next box is always the first ID still left in the list.
		boxid=boxIds.get(0);
		selectedMeterBox(false);
		cf.setBoxID(boxid);
		cf.setLVIndex(0);
		CommonHelper.updateConfig(cxt, cf);
		gotoFill(0,getFilterMeters());
		selectAllNum();
	}
	private void selectedMeterBox(boolean flag){
		if(meterBoxList==null||meterBoxList.size()<=0) return;
		int i=0;
		for(MeterBox mb:meterBoxList){
			if(mb.getBoxID()==boxid){
				break;
			}else {
				i++;
			}
		}
		// A negative box ID forces the first box, even though the loop has already run.
		if(boxid<0){//如果传-1 选择第一个表箱
			 i=0;
		}
		// With flag true, the spinner selection is set with animation.
		if(!flag)boxsp.setSelection(i);
		else boxsp.setSelection(i,true);

	}

	//选中并填写某只表。
	private void gotoFill(int position,List<MeterList> data) {
		if(data==null||data.size()==0){//指定表箱所有表都已经抄完
			setLayoutPosition();
			return;
		}
		// A position past the end leaves the form and selectedItem unchanged.
		if(position>=data.size()) return;//表示不包含此表了。
		
		MeterList item = data.get(position);
		selectedItem = item;
		MeterList no_ml = new MeterListDb().getMeterListByNameAndNo(selectedItem.getName(), selectedItem.getNo());
		DatabaseManager.getInstance().closeDatabase();
		// The database row replaces the cached item whenever the last readings differ.
		if(item.getNum()!=no_ml.getNum()){//如果缓存数据和数据库里的数不同，用数据库里的数据
			item=no_ml;
		}
		emeter_date.setText(getNowDate());
        String strNo = item.getNo();
        if(!TextUtils.isEmpty(strNo)){
        	auto_metercode.setText(strNo);
        }else {
        	String strName = item.getName();
        	if(!TextUtils.isEmpty(strName)){
        		auto_metercode.setText(strName);
        	}
        }
        String result=Format2f(item.getNum());
        try {//获取上次读数
        	emeter_nowreadnum.requestFocus();
        	Log.i("emeter_nowreadnum6", result);
        	emeter_nowreadnum.setText(result);
        	tv_lastNum.setText("上次读数:"+result);
        	if(!TextUtils.isEmpty(item.getDate())){
        		tv_lastDate.setText("上次读数日期:"+ CommonHelper.getstandardDate(item.getDate()));
        	}
        	
        	LastCount=item.getLastCount();
        	LastLastCount=item.getLastLastCount();
        	AbnormalRatio=item.getAbnormalRatio();
			tv_lastHang.setText("上次行度:"+Format2f(LastCount));
        	tv_Multiple.setText("倍率:"+String.format("%.4f", item.getMP()));
        	tv_Multiple.setVisibility(View.VISIBLE);         	
        	

        	if(item.getMP()==0){
        		tv_Multiple.setVisibility(View.GONE);         	
        	}
			// The wheel keyboard reads this value when it gets the broadcast, so it must be set
			// before sendBroadcast.
			SelfInfo.Value=result;//==是轮盘键盘中接收消息的值
    		Intent intent=new Intent();
    		intent.setAction("startscroll");
    		sendBroadcast(intent);
    		// The wheel keyboard cannot show more than 6 characters.
    		if(CommonHelper.getLength(emeter_nowreadnum.getText().toString())>6&&wheelKeyBoardView.getVisibility()==View.VISIBLE){
    			Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
    		}
    		setIniJFPGView(item,null);	
        
        } catch (Exception e) {
        	e.printStackTrace();
        }
        updateAcView();
	}
	/**
	 * 校验成功，返回true。否则，弹出提示，并返回false。
	 * @return
	 */
	private boolean validate(){
        if ("".equals(auto_metercode.getText().toString())) {
        	alert("请扫描仪表号");
            auto_metercode.requestFocus();
			return false;
        }
        if (TextUtils.isEmpty(date)) {
        	alert("请填写读数日期");
        	emeter_date.requestFocus();
            return false;
        }
        if(TextUtils.isEmpty(number)){ 
            alert("请填写本次读数");
            emeter_nowreadnum.requestFocus();
            return false;
        }
        // Readings above 9,999,999 are rejected. Text that is not a number makes parseFloat throw
        // here.
        if(Float.parseFloat(number)>9.999999E06F){
        	 alert("读数超过最大回程");
             emeter_nowreadnum.requestFocus();
             return false;
        }

        return true;
	}

    /**
     * 按接口版本和仪表小数位数格式化读数，默认保留两位小数。
     */
	private String Format2f(Object template){
		String format="%.2f";
		if(Config.ApiVersion<41300) return String.format(format, template);
		else if(Config.ApiVersion>=41300&&Config.ApiVersion<50001) return String.format("%.4f", template);
		if(CommonUtils.MeterDecimalQuantity==1) format="%.1f";
		else if(CommonUtils.MeterDecimalQuantity==3) format="%.3f";
		else if(CommonUtils.MeterDecimalQuantity==4) format="%.4f";
		else if(CommonUtils.MeterDecimalQuantity==5) format="%.5f";
		return String.format(format, template);
	}

	@Override
	protected Dialog onCreateDialog(int id) {//日期选择对话框
	        Dialog dialog=null;
	        switch(id) {
	        // Only id 0 builds a dialog, a date picker opened on today's date; any other id
	        // returns null.
	        case 0:
	            final Calendar calendar = Calendar.getInstance();
	            dialog=new DatePickerDialog(this, dateClickCallback, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	            break;
	        }
	        return dialog;
	}
	
	/**
	 * The list is cleared in place and the view hidden, but only when both the view and its list
	 * exist.
	 */
	private void clearAccessory(){
		if(avAccessory!=null&&avAccessory.getListAcc()!=null){
			avAccessory.getListAcc().clear();
			avAccessory.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置拍照所获内容到对应的Text中
	 * @param result 识别结果
	 */
	private void setNumberToEditText(String result){
		// currCameraId picks the field; a result for any other id is dropped.
		if(currCameraId==R.id.ib_camera){//如果是本表读数，注意不是P、J...这些
        	emeter_nowreadnum.setText(String.valueOf(result));
        	Log.i("emeter_nowreadnum7", String.valueOf(result));
		}else if(currCameraId==R.id.ibJCamera){//尖读数
        	emeter_nowreadnumJ.setText(String.valueOf(result));
		}else if(currCameraId==R.id.ibFCamera){//峰
        	emeter_nowreadnumF.setText(String.valueOf(result));
		}else if(currCameraId==R.id.ibPCamera){//平
        	emeter_nowreadnumP.setText(String.valueOf(result));
		}else if(currCameraId==R.id.ibGCamera){//谷
        	emeter_nowreadnumG.setText(String.valueOf(result));
		}
	}

	/**
	 * 保存当前抄表列表的位置
	 * @param index
	 */
	private void saveLvIndex(int index) {
		Config config = new Config();
		config.setLVIndex(index);
		CommonHelper.updateConfig(cxt, config);
	}


	
	/**
	 * Matches the scanned code against meter numbers in the current list. matNum ends as the index
	 * of the match. With no match, all boxes are searched; with an empty list, only the loading
	 * bar is hidden. In make-up mode the search uses all unfinished meters instead.
	 */
	private void scanFindMeter(String strMeterCode){
		if(!isForget){
			if(initList!=null&&initList.size()>0){
				boolean flag=false;
				int matNum=0;
				for(MeterList ml:initList){
					if(strMeterCode.equals(ml.getNo())){
						selectedItem=ml;
						flag=true;
						break;
					}
					matNum++;
				}
				if(flag){
					da.setSelectedIndex(matNum);
					da.notifyDataSetChanged();
					lv_autometer.setSelection(matNum);
					Config config = new Config();
					config.setLVIndex(matNum);
					CommonHelper.updateConfig(cxt, config);
					auto_metercode.setText(selectedItem.getName());
					emeter_date.setText(getNowDate());
					MeterList no_ml = new MeterListDb().getMeterListByNameAndNo(selectedItem.getName(), selectedItem.getNo());
					DatabaseManager.getInstance().closeDatabase();
					isPub=no_ml.isPub();
					Log.i("emeter_nowreadnum8", String.valueOf(no_ml.getNum()));
					// This field always gets 4 decimals here, not the Format2f precision.
					emeter_nowreadnum.setText(String.format("%.4f", no_ml.getNum()));
		        	// Formatting and then parsing back to float drops trailing zeros, so "12.50"
		        	// shows as 12.5.
		        	tv_lastNum.setText("上次读数:"+Float.parseFloat(Format2f(Float.parseFloat(""+selectedItem.getNum()))));
		        	if(!TextUtils.isEmpty(selectedItem.getDate())){
		        		tv_lastDate.setText("上次读数日期:"+CommonHelper.getstandardDate(selectedItem.getDate()));
		        	}
		        	LastCount=no_ml.getLastCount();
		        	LastLastCount=no_ml.getLastLastCount();
		        	AbnormalRatio=no_ml.getAbnormalRatio();
					tv_lastHang.setText("上次行度:"+Format2f(LastCount));
		        	tv_Multiple.setText("倍率:"+String.format("%.4f", no_ml.getMP()));
		        	tv_Multiple.setVisibility(View.VISIBLE);         	
		        	if(no_ml.getMP()==0){
		        		tv_Multiple.setVisibility(View.GONE);         	
		        	}
					SelfInfo.Value=Format2f(selectedItem.getNum());//==是轮盘键盘中接收消息的值
					Intent intent=new Intent();
					intent.setAction("startscroll");
					sendBroadcast(intent);
					if(CommonHelper.getLength(emeter_nowreadnum.getText().toString())>6&&wheelKeyBoardView.getVisibility()==View.VISIBLE){
		    			Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
					}		        	
					setIniJFPGView(no_ml,null);
					hideLoadingBar();
				}else {//没有扫描到
					findMetersFromAllBoxs(strMeterCode,flag);
				}
			}else hideLoadingBar();
		}else {
			findMetersFromForget(strMeterCode);
		}
	}
	
	/**
	 * Looks up the meter by scan code, then matches it against all unfinished meters by name only.
	 * With no unfinished meters nothing is shown, but the loading bar is always hidden.
	 */
	private void findMetersFromForget(String strMeterCode) {//补抄搜索。
		List<MeterList> noFinishList=CommonHelper.getNoFinishMeters(cxt, 0, -1);
		MeterList no_ml = new MeterListDb().getMeterListByScanCode(strMeterCode);
		DatabaseManager.getInstance().closeDatabase();
		if(no_ml==null){
			alert("没有找到对应仪表");
		}else{
			if(noFinishList!=null&&noFinishList.size()>0){
					int currListIndex=0;
					boolean flag=false;
					MeterList ml;
					for(int i=0;i<noFinishList.size();i++){
						ml=noFinishList.get(i);
						String oldMeterName=ml.getName();
						if(no_ml.getName().equals(oldMeterName) ){
							flag=true;
							selectedItem=ml;
							currListIndex=i;
							break;
						}
					}
					if(flag){
						da.setSelectedIndex(currListIndex);
						da.notifyDataSetChanged();
						lv_autometer.setSelection(currListIndex);
						Config config = new Config();
						config.setLVIndex(currListIndex);
						CommonHelper.updateConfig(cxt, config);
						auto_metercode.setText(selectedItem.getName());
						emeter_date.setText(getNowDate());
						MeterList no_ml_init = new MeterListDb().getMeterListByNameAndNo(selectedItem.getName(), selectedItem.getNo());
						DatabaseManager.getInstance().closeDatabase();
						isPub=no_ml_init.isPub();
						Log.i("emeter_nowreadnum9", String.valueOf(no_ml_init.getNum()));
						// The raw value is shown here, without Format2f.
						emeter_nowreadnum.setText(String.valueOf(no_ml_init.getNum()));
			        	tv_lastNum.setText("上次读数:"+Float.parseFloat(Format2f(Float.parseFloat(""+selectedItem.getNum()))));
			        	if(!TextUtils.isEmpty(selectedItem.getDate())){
			        		tv_lastDate.setText("上次读数日期:"+CommonHelper.getstandardDate(selectedItem.getDate()));
			        	}
			        	LastCount=no_ml_init.getLastCount();
			        	LastLastCount=no_ml_init.getLastLastCount();
			        	AbnormalRatio=no_ml_init.getAbnormalRatio();
			        	tv_lastHang.setText("上次行度:"+Format2f(LastCount));
			        	tv_Multiple.setText("倍率:"+String.format("%.4f", no_ml_init.getMP()));
			        	tv_Multiple.setVisibility(View.VISIBLE);         	
			        	if(no_ml_init.getMP()==0){
			        		tv_Multiple.setVisibility(View.GONE);         	
			        	}
						SelfInfo.Value=Format2f(selectedItem.getNum());//==是轮盘键盘中接收消息的值
						Intent intent=new Intent();
						intent.setAction("startscroll");
						sendBroadcast(intent);
						if(CommonHelper.getLength(emeter_nowreadnum.getText().toString())>6&&wheelKeyBoardView.getVisibility()==View.VISIBLE){
							Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
						}
					}else {//没有扫描到
						alert("没有找到对应仪表");
					}
			}
		}
		hideLoadingBar();
	}

}
