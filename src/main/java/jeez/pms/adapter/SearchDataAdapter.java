/*
 * Builds search-result rows whose subtitle, type icon, avatar and phone button depend on each
 * SortModel's modelType (1, 2 or 3). For the avatar, getView first looks for a cached file under
 * /sdcard/Jeez-cache and otherwise hands off to setDefaultHeadImg, which tries another stored
 * bitmap, then a placeholder or the async loader. Tapping a row's phone icon makes getCallData
 * refill the shared calls list from that row's numbers. The click handler then dials the only
 * number directly or opens showdialog1 so the user can pick one. The calls list is instance state
 * that is rebuilt on every click and read straight afterwards.
 */
package jeez.pms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.FileUtil;

public class SearchDataAdapter extends BaseAdapter {
	/**
	 * Replaced wholesale by updateListView; getCount reads its size, so it must not be null while
	 * the adapter is attached.
	 */
	public List<SortModel> list = null;
	private Context mContext;
	public List<String> Values = new ArrayList<String>();
	private AsyncImageLoader loader = new AsyncImageLoader();
	/**
	 * Scratch list of dialable numbers, cleared and refilled by getCallData for the row whose
	 * phone icon was tapped.
	 */
	private List<String> calls = new ArrayList<String>();
	public SearchDataAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		// Stores the given list reference; notifyDataSetChanged then makes the ListView query
		// getCount and getView again.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and ignores the recycled view, so nothing from a previously
	 * bound row carries over.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		final ViewHolder viewHolder;
		final SortModel mContent = list.get(position);
		int modelType = mContent.getModelType();
		viewHolder = new ViewHolder();
		view = LayoutInflater.from(this.mContext).inflate(
				R.layout.item_search_data, null);
		viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
		viewHolder.ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		viewHolder.tvPost = (TextView) view.findViewById(R.id.post);
		viewHolder.tvHouse = (TextView) view.findViewById(R.id.tv_house);
		viewHolder.imHead = (ImageView) view.findViewById(R.id.imhead);
		viewHolder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
		viewHolder.imPhone = (ImageView) view.findViewById(R.id.phone);
		viewHolder.ly_Latefee = (LinearLayout) view.findViewById(R.id.ly_Latefee);
		viewHolder.tvLatefee = (TextView) view.findViewById(R.id.tvLatefee);

		viewHolder.tvTitle.setText(mContent.getName());
        // The number prefix is added only when Config.ApiVersion is at least 41100 and the number
        // is non-empty, e.g. number "A01" and name "Name" give "A01-Name".
        if(Config.ApiVersion >= 41100){
        	if(!TextUtils.isEmpty(mContent.getNumber())){
        		viewHolder.tvTitle.setText(mContent.getNumber()+"-"+mContent.getName());
        	}
        }
		
		
		if (modelType == 1) {
			// For type 1, both department and post give "Dept - Post", only a department gives
			// "Dept", and otherwise the post is shown even if it is empty or null.
			if(!TextUtils.isEmpty(mContent.getPost())&&!TextUtils.isEmpty(mContent.getDepartment())){
				viewHolder.tvHouse.setText(mContent.getDepartment()+" - "+mContent.getPost());
			}else{
				if(!TextUtils.isEmpty(mContent.getDepartment())){
					viewHolder.tvHouse.setText(mContent.getDepartment());
				}else{
					viewHolder.tvHouse.setText(mContent.getPost());
				}
			}
			
			viewHolder.iv_type.setImageResource(R.drawable.ic_tongshi);
		} else if (modelType == 2) {
			if (!TextUtils.isEmpty(mContent.getHouse())) {
				viewHolder.tvHouse.setText(mContent.getHouse());
			}
			viewHolder.iv_type.setImageResource(R.drawable.ic_kehu);
			
			// The late-fee row is shown only when the flag is set. A positive parsed amount is
			// shown as "￥" plus CommonUtils.getRemainAmount of it. Zero, negative, empty or
			// unparseable amounts keep the layout text and are only greyed, with the catch
			// covering NumberFormatException.
			if(mContent.isIshaveLatefee()){
				viewHolder.ly_Latefee.setVisibility(View.VISIBLE);
				
				try{
					if(!TextUtils.isEmpty(mContent.getLatefeeAmount())&&Double.parseDouble(mContent.getLatefeeAmount())>0){
						viewHolder.tvLatefee.setText("￥"+CommonUtils.getRemainAmount(Double.parseDouble(mContent.getLatefeeAmount())));
					}else{
						viewHolder.tvLatefee.setTextColor(mContext.getResources().getColorStateList(R.color.edgray));
					}
				}catch(Exception e){
					viewHolder.tvLatefee.setTextColor(mContext.getResources().getColorStateList(R.color.edgray));
				}
				
				// The house line is hidden only for type-2 rows that show a late fee and have no
				// house.
				if(TextUtils.isEmpty(mContent.getHouse())){
					viewHolder.tvHouse.setVisibility(View.GONE);
				}
				
			}
			
		} else if (modelType == 3) {
			// For type 3, a non-null post gives "Dept|Post", with a missing department becoming an
			// empty string, so department null and post "P" shows "|P".
			if(mContent.getPost()!=null){
				viewHolder.tvHouse.setText((TextUtils.isEmpty(mContent.getDepartment())?"":mContent.getDepartment())+"|"+mContent.getPost());
			}else{
				viewHolder.tvHouse.setText(mContent.getDepartment());
			}
			viewHolder.iv_type.setImageResource(R.drawable.ic_danwei);
		}

		// Type 3 rows always get the fixed customer head; the other types go through the
		// cached-file lookup below.
		if(modelType==3){
			viewHolder.imHead.setImageResource(R.drawable.head_customer);
			
		}else{
			String dbnumer=CommonHelper.getConfigSingleStringKey(mContext, "DbNumber");
			// The cache path is the DbNumber config value, then "c", the model id and ".jhi";
			// picname is the same name without the directory and is what setDefaultHeadImg looks
			// up.
			String urlString = "/sdcard/Jeez-cache/"+dbnumer+"c"+String.valueOf(mContent.getId())+".jhi";
			File file = new File(urlString);
			String picname=dbnumer+"c"+String.valueOf(mContent.getId())+".jhi";
			viewHolder.imHead.setTag(mContent.getId());
			if(file.exists()){
				// The stream is never read; opening it makes an unreadable file raise IOException,
				// which falls back to setDefaultHeadImg. If decoding yields null, the layout's
				// default image stays.
				try (FileInputStream fisTemp = new FileInputStream(file)) {
					// Decodes a thumbnail bounded to 200 by 200 from the path, then rounds it with
					// radius 100, half that bound.
					Bitmap head=CommonHelper.getImageThumbnail(urlString, 200, 200);
					Bitmap bitmap = CommonHelper.getRoundedCornerBitmap(head,100);
					if(bitmap!=null){
						viewHolder.imHead.setImageBitmap(bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
					
					setDefaultHeadImg(mContent,picname,modelType, viewHolder.imHead);
				}
			}else{
				setDefaultHeadImg(mContent,picname,modelType, viewHolder.imHead);
				
			}
		}
		

		// The phone icon is visible when either the office phone or the mobile number is
		// non-empty.
		if(TextUtils.isEmpty(mContent.getPhone())&&TextUtils.isEmpty(mContent.getMobilephone())){
			viewHolder.imPhone.setVisibility(View.GONE);
		}else{
			viewHolder.imPhone.setVisibility(View.VISIBLE);
		}
		
		viewHolder.imPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCallData(mContent);
				// More than one number opens the picker in dial mode (type 0); otherwise
				// CommonHelper.call gets the office phone and the single collected number.
				if(calls.size()>1){
					showdialog1(calls,0);
				}else{
					CommonHelper.call(mContent.getPhone(), calls.get(0), mContext);
				}
				
			}
		});
		

		return view;

	}

	/**
	 * View references for one row; a new holder is built on every getView call and is not kept on
	 * the view.
	 */
	final static class ViewHolder {
		TextView tvTitle;
		TextView tvPost;
		TextView tvHouse;
		ImageView imHead;
		ImageView iv_type;
		ImageView imPhone;
		LinearLayout ly_Latefee,ll_title;
		TextView tvLatefee;
	}

	/**
	 * Fallback chain for an avatar. A bitmap found by name through FileUtil is rounded and shown.
	 * Otherwise an Accessoriesid of 0 picks a placeholder, and any other id starts an async load.
	 */
	private void setDefaultHeadImg(SortModel mContent,String name,int modelType,ImageView imv){
		Bitmap photo_bmp=FileUtil.getBitmapFromExternal(mContext, name, 200, 200);
		if (photo_bmp!= null) {
			//设置圆角图片头像
			Bitmap roundedBm=CommonHelper.getRoundedCornerBitmap(photo_bmp,100);
			imv.setImageBitmap(roundedBm);
		}else{
			if(mContent.getAccessoriesid()==0){
				// A post beginning with "单位" gets the customer head; sex 2 gets the female head,
				// and every other value, including unset, gets the male head.
				if(mContent.getPost()!=null&&mContent.getPost().startsWith("单位")){
					imv.setImageResource(R.drawable.head_customer);
				}else{
					if(mContent.getSex()==2){
						imv.setImageResource(R.drawable.head_female);
					}else{
						imv.setImageResource(R.drawable.head_male);
					}
				}
			}else{
				imv.setTag(mContent.getId());
				CallbackImpl callback = new CallbackImpl(imv,String.valueOf(mContent.getId()));
				Drawable cacheImage;
				// Type 1 asks the loader with accessory id 0 and kind 1; every other type passes
				// its own accessory id and kind 2.
				if(modelType==1){
					cacheImage = loader.loadDrawable (String.valueOf(mContent.getId()),0,1,mContext,callback);
				}else{
					cacheImage = loader.loadDrawable (String.valueOf(mContent.getId()),mContent.getAccessoriesid(),2,mContext,callback);
				}
				// A non-null return is shown at once; otherwise the image is left to the callback
				// handed to the loader.
				if (cacheImage != null) {
					imv.setImageDrawable(cacheImage);
				}
			}
		}
	}
	
	/**
	 * Shows a full-width dialog at the bottom listing the given numbers. On a tap, type 0 dials
	 * the number and type 1 opens an SMS compose screen addressed with a smsto: URI and an empty
	 * body; any other type only dismisses.
	 */
	protected void showdialog1(List<String> list,final int type) {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.phone_choose_dialog, null);
		//获取自定义Dialog布局中的控件
		final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the dialog to the bottom edge of the screen.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		ListView listView=(ListView) view.findViewById(R.id.lv_phone);
		PhoneChooseAdapter adapter=new PhoneChooseAdapter(mContext, 0, list,type);
		listView.setAdapter(adapter);
		
		Button cancel=(Button) view.findViewById(R.id.btn_cancel);
		//listView的Item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if(type==0){
					CommonHelper.CALL_Phone(mContext, list.get(position));
				}else if(type==1){
					Uri uri = Uri.parse("smsto:"+list.get(position));
		            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);  
		            intent.putExtra("sms_body", "");  
		            mContext.startActivity(intent);
				}
				
				dialog.dismiss();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				
			}
		});
		
	}

	/**
	 * Clears calls, then appends the mobile numbers and after them the office numbers. "/" is
	 * tested before ",", so a value containing both is split on "/" only. For example, mobile
	 * "111/222" and phone "333" give [111, 222, 333].
	 */
	private void getCallData(SortModel mContent){
		calls.clear();
		String mobile=mContent.getMobilephone();
		String phone=mContent.getPhone();
		if(!TextUtils.isEmpty(mobile)){
			if(mobile.contains("/")){
				String mobiles[]=mobile.split("/");
				for (int i = 0; i < mobiles.length; i++) {
					calls.add(mobiles[i]);
				}
				
			}else if(mobile.contains(",")){
				String mobiles[]=mobile.split(",");
				for (int i = 0; i < mobiles.length; i++) {
					calls.add(mobiles[i]);
				}
			}else{
				calls.add(mobile);
			}
		}
		if(!TextUtils.isEmpty(phone)){
			if(phone.contains("/")){
				String phones[]=phone.split("/");
				for (int i = 0; i < phones.length; i++) {
					calls.add(phones[i]);
				}
				
			}else if(phone.contains(",")){
				String phones[]=phone.split(",");
				for (int i = 0; i < phones.length; i++) {
					calls.add(phones[i]);
				}
			}else{
				calls.add(phone);
			}
		}
		
		
	}
	
	/**
	 * Offers separate dial buttons for the office phone and the mobile number; each button is made
	 * visible only when its number is non-null.
	 */
	protected void showdialog(final SortModel mContent) {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.photo_choose_dialog, null);
		//获取自定义Dialog布局中的控件
		final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button phone =(Button) view.findViewById(R.id.btn_phone);
		TextView text1=(TextView) view.findViewById(R.id.text1);
		Button mobilephone =(Button) view.findViewById(R.id.btn_mobilephone);
		TextView text2=(TextView) view.findViewById(R.id.text2);
		Button message =(Button) view.findViewById(R.id.btn_message);
		Button btn_cancel =(Button) view.findViewById(R.id.btn_cancel);
		
		if(mContent.getPhone()!=null){
			phone.setVisibility(View.VISIBLE);
			phone.setText("拨打电话："+mContent.getPhone());
		}
		if(mContent.getMobilephone()!=null){
			mobilephone.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			mobilephone.setText("拨打电话："+mContent.getMobilephone());
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 
		phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each dial handler dismisses the dialog before placing the call.
				dialog.dismiss();
				CommonHelper.CALL_Phone(mContext, mContent.getPhone());
			}
		});
		
		mobilephone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				CommonHelper.CALL_Phone(mContext, mContent.getMobilephone());
			}
		});
		
	}
	
	
}
