/*
 * Backs a letter-sorted customer list in which each row shows a name, house, late-fee amount, a
 * round head image and a phone icon. Callers replace the SortModel rows through updateListView,
 * which also resets the per-position check map. Head images are tried in turn from a cached file
 * under the shared head-image path, then FileUtil, then drawable placeholders or AsyncImageLoader.
 * A phone click fills the shared calls list through getCallData. It then either dials a single
 * number or opens the showdialog1 bottom chooser.
 */
package jeez.pms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.contacts.JeezPath;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.FileUtil;

public class CustomerAdapter2 extends BaseAdapter implements SectionIndexer {
    /**
     * Rows in display order; map keys, getView positions and both section lookups all index into
     * this list.
     */
    public List<SortModel> list = null;
	public List<String> Values = new ArrayList<>();
    private AsyncImageLoader loader = new AsyncImageLoader();
    private Context mContext;
	/**
	 * Scratch list shared by every row: getCallData clears and refills it on each phone click, so
	 * its contents only describe the row clicked last.
	 */
	private List<String> calls = new ArrayList<>();
    private String param;
    private List<String> empids;
    /**
     * Per-position checked flags, set to false for every index on construction and on each
     * updateListView; checkimpid is what turns entries to true.
     */
    public Map<Integer,Boolean>map=new HashMap<>();

    /**
     * list must be non-null because its size seeds map; empids may be null, which checkimpid
     * accepts.
     */
    public CustomerAdapter2(Context mContext, List<SortModel> list, String param, List<String> empids) {
        this.mContext = mContext;
        this.list = list;
        this.param=param;
        this.empids = empids;
        for(int i=0;i<list.size();i++)
        {
            map.put(i,false);
        }
    }

    /**
     * A fresh map object replaces the old one, so a reference to the previous map taken through
     * the public field no longer follows this adapter; notifyDataSetChanged then redraws the rows.
     */
    public void updateListView(List<SortModel> list, List<String> empids) {
        this.list = list;
        this.empids = empids;
        map=new HashMap<>();
        for(int i=0;i<list.size();i++)
        {
            map.put(i,false);
        }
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
     * A new row is inflated on every call instead of reusing the recycled view, so each row gets
     * its own ViewHolder; the tag is set but not read back in this method.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        final SortModel mContent = list.get(position);
        final ViewHolder viewHolder = new ViewHolder();

        view = LayoutInflater.from(mContext).inflate(R.layout.item2, null);

        viewHolder.tvTitle =  view.findViewById(R.id.title);
        viewHolder.ll_title =  view.findViewById(R.id.ll_title);
        viewHolder.tvLetter =  view.findViewById(R.id.catalog);
        viewHolder.tvPost = (TextView) view.findViewById(R.id.post);
        viewHolder.tvHouse = (TextView) view.findViewById(R.id.tv_house);
        viewHolder.ly_Latefee = (LinearLayout)view.findViewById(R.id.ly_Latefee);
        viewHolder.tvLatefee = (TextView) view.findViewById(R.id.tvLatefee);
        viewHolder.imHead = (ImageView) view.findViewById(R.id.imhead);
        viewHolder.imPhone = (ImageView) view.findViewById(R.id.phone);
        view.setTag(viewHolder);
        
        // A row is the first of its section when its index equals the first index whose sort
        // letter matches; sort letters A, A, B give sections 65, 65, 66, so rows 0 and 2 are
        // section heads. The letter text is written only for those heads, and visibility is GONE
        // in both branches.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
        	viewHolder.tvLetter.setVisibility(View.GONE);
        	viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
		//有编号时显示为 编号-名称
		if (Config.ApiVersion >= 41100&&!TextUtils.isEmpty(mContent.getNumber())) {
			viewHolder.tvTitle.setText(mContent.getNumber() + "-" + mContent.getName());
		}else{
			viewHolder.tvTitle.setText(mContent.getName());
		}
        // House text is set only when non-empty; an empty house keeps the layout's text and is
        // hidden only inside the late-fee branch below.
        if(!TextUtils.isEmpty(mContent.getHouse())){
            viewHolder.tvHouse.setText(mContent.getHouse());
        }
        // A parsed amount above zero is shown with a yuan sign after CommonUtils.getRemainAmount.
        // Zero, negative or empty amounts leave the text as it is and turn it gray. The catch
        // handles unparsable text from parseDouble the same way.
        if(mContent.isIshaveLatefee()){
            viewHolder.ly_Latefee.setVisibility(View.VISIBLE);
            try{
                if(!TextUtils.isEmpty(mContent.getLatefeeAmount())&&Double.parseDouble(mContent.getLatefeeAmount())>0){
                    viewHolder.tvLatefee.setText("￥"+CommonUtils.getRemainAmount(Double.parseDouble(mContent.getLatefeeAmount())));
                }else{
                    viewHolder.tvLatefee.setTextColor(mContext.getResources().getColorStateList(R.color.edgray));
                }
            } catch (Exception e) {
                viewHolder.tvLatefee.setTextColor(mContext.getResources().getColorStateList(R.color.edgray));
            }
            if(TextUtils.isEmpty(mContent.getHouse())){
                viewHolder.tvHouse.setVisibility(View.GONE);
            }
        }
        // The cached file name joins DbNumber, the letter c, the customer id and .jhi: DbNumber 01
        // and id 57 give 01c57.jhi under headImageLocalPath. The bare name is what
        // setDefaultHeadImg gets for its FileUtil lookup.
        String dbnumber = CommonHelper.getConfigSingleStringKey(mContext,"DbNumber");
        String fname = JeezPath.headImageLocalPath+dbnumber+"c"+mContent.getId()+".jhi";
        String fnamelocel = dbnumber+"c"+mContent.getId()+".jhi";
        // The image view carries the customer id, the same id string later handed to CallbackImpl
        // in setDefaultHeadImg.
        viewHolder.imHead.setTag(mContent.getId());
        File file = new File(fname);
        // Any exception while opening or thumbnailing the cached file falls back to
        // setDefaultHeadImg; a null rounded bitmap leaves the view's current image in place.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                Bitmap bitmap = CommonHelper.getImageThumbnail(fname,200,200);
                Bitmap roundBitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100.0f);
                if(roundBitmap != null)viewHolder.imHead.setImageBitmap(roundBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                setDefaultHeadImg(mContent,fnamelocel,viewHolder.imHead);
            }
        }else{
            setDefaultHeadImg(mContent,fnamelocel,viewHolder.imHead);
        }
        // The icon shows only when at least one of the landline and mobile fields is non-empty.
        if(TextUtils.isEmpty(mContent.getPhone())&&TextUtils.isEmpty(mContent.getMobilephone()))
            viewHolder.imPhone.setVisibility(View.GONE);
        else
            viewHolder.imPhone.setVisibility(View.VISIBLE);
        // Each click rebuilds calls for this row first. More than one number opens showdialog1 in
        // call mode 0. Otherwise CommonHelper.call gets the landline field and the single
        // collected number.
        viewHolder.imPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallData(mContent);
                if (calls.size() >1) {
                    showdialog1(calls,0);
                } else {
                    CommonHelper.call(mContent.getPhone(), calls.get(0),mContext);
                }
            }
        });
        return view;
    }
    /**
     * Fallback order: a bitmap from FileUtil by file name, rounded with radius 100. Then, when the
     * accessory id is 0, a placeholder chosen by post and sex. Otherwise a load through the loader
     * keyed by the id string and accessory id.
     */
    private void setDefaultHeadImg(SortModel mContent, String fname, ImageView imageView){
        Bitmap bitmap = FileUtil.getBitmapFromExternal(mContext, fname,200,200);
        if(bitmap!=null){
            Bitmap roundBitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100.0f);
            imageView.setImageBitmap(roundBitmap);
        } else if(mContent.getAccessoriesid()==0) {
            // A post starting with 单位 selects the customer icon; otherwise sex 2 selects the
            // female icon, and every other value, including unset, the male icon.
            if(!TextUtils.isEmpty(mContent.getPost())&&mContent.getPost().startsWith("单位"))
                imageView.setImageResource(R.drawable.head_customer);
            else if(mContent.getSex() == 2)
                imageView.setImageResource(R.drawable.head_female);
            else
                imageView.setImageResource(R.drawable.head_male);
        } else {
            String url = String.valueOf(mContent.getId());
            CallbackImpl callback = new CallbackImpl(imageView, url);
            // A non-null drawable returned right away is applied at once; otherwise the view keeps
            // its current image and the loader holds the callback built for this view and id.
            Drawable cachedImage = loader.loadDrawable(String.valueOf(mContent.getId()), mContent.getAccessoriesid(), 2, mContext,callback);
            if (null != cachedImage) {
                imageView.setImageDrawable(cachedImage);
            }
        }
    }
    /**
     * Bottom chooser over nums. With isCall 0 a tap dials the number, and with 1 it opens an SMS
     * composer to it with an empty body. Each tap dismisses the dialog afterwards.
     */
    protected void showdialog1(final List<String> nums,final int isCall){
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.phone_choose_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        dialog.setContentView(mDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // x 0 with y at the display height and full width anchors the dialog to the bottom edge
        // across the screen; onWindowAttributesChanged applies these attributes.
        wl.x = 0;
        Display d = window.getWindowManager().getDefaultDisplay();
        wl.y = d.getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ListView phone_listView = mDialogView.findViewById(R.id.lv_phone);
        PhoneChooseAdapter phoneAdapter = new PhoneChooseAdapter(mContext, 0, nums, isCall);
        phone_listView.setAdapter(phoneAdapter);
        Button btn_cancel = (Button) mDialogView.findViewById(R.id.btn_cancel);
        phone_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isCall==0){
                    CommonHelper.CALL_Phone(mContext,nums.get(position));
                }else if(isCall==1){
                    Uri uri = Uri.parse("smsto:" + nums.get(position));
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "");
                    mContext.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Mobile numbers are added before landline numbers. Each field splits on / when it contains
     * one, and on a comma only otherwise. So "138/139" yields two entries, while "138/139,140"
     * yields "138" and "139,140".
     */
    private void getCallData(SortModel model) {
		calls.clear();
		String mobilePhone = model.getMobilephone();
		String phoneStr = model.getPhone();
		if (!TextUtils.isEmpty(mobilePhone)) {
			if (mobilePhone.contains("/")) {
				String[] strings2 = mobilePhone.split("/");
				for (int i2 = 0; i2 < strings2.length; i2++) {
					calls.add(strings2[i2]);
				}
			} else if (mobilePhone.contains(",")) {
				String[] strings2 = mobilePhone.split(",");
				for (int i2 = 0; i2 < strings2.length; i2++) {
					calls.add(strings2[i2]);
				}
			} else {
				calls.add(mobilePhone);
			}
		}
		if (!TextUtils.isEmpty(phoneStr)) {
			if (phoneStr.contains("/")) {
				String[] strings = phoneStr.split("/");
				for (int i = 0; i < strings.length; i++) {
					calls.add(strings[i]);
				}

			} else if (phoneStr.contains(",")) {
				String[] strings = phoneStr.split(",");
				for (int i = 0; i < strings.length; i++) {
					calls.add(strings[i]);
				}
			} else {
				calls.add(phoneStr);
			}
		}
	}
    /**
     * References to one row's widgets, created anew for every getView call.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvPost;
        TextView tvHouse;
        TextView tvLatefee;
        LinearLayout ly_Latefee;
        ImageView imHead;
        LinearLayout ll_title;
        ImageView imPhone;
    }

    /**
     * Separate buttons for the landline and mobile fields, each shown only when its field is
     * non-null rather than non-empty. Tapping either dismisses the dialog before
     * CommonHelper.CALL_Phone dials that field.
     */
    protected void showdialog(final SortModel mContent) {
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        dialog.setContentView(mDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        Display d = window.getWindowManager().getDefaultDisplay();
        wl.y = d.getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btnphone = (Button) mDialogView.findViewById(R.id.btn_phone);
        TextView title1 = (TextView) mDialogView.findViewById(R.id.text1);
        Button btnmobilephone = (Button) mDialogView.findViewById(R.id.btn_mobilephone);
        TextView title2 =  mDialogView.findViewById(R.id.text2);
        Button btnsms = (Button) mDialogView.findViewById(R.id.btn_message);
        Button btncancel = (Button) mDialogView.findViewById(R.id.btn_cancel);
        if (mContent.getPhone() != null) {
            btnphone.setVisibility(View.VISIBLE);
            btnphone.setText("拨打电话：" + mContent.getPhone());
        }
        if (mContent.getMobilephone() != null) {
            btnmobilephone.setVisibility(View.VISIBLE);
            title2.setVisibility(View.VISIBLE);
            btnmobilephone.setText("拨打电话："
                    + mContent.getMobilephone());
        }
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnphone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonHelper.CALL_Phone(mContext, mContent.getPhone());
            }
        });
        btnmobilephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonHelper.CALL_Phone(mContext, mContent.getMobilephone());
            }
        });
    }

    /**
     * Sets the position to true in map and ticks the box when empid equals any entry of empids.
     * Null or empty empids change nothing, and no path here sets a flag back to false.
     */
    private void checkimpid(final int position,String empid,CheckBox checkBox){
        if(this.empids != null && this.empids.size() >0){
            for(int i=0;i<this.empids.size();i++){
                if(this.empids.get(i).equals(String.valueOf(empid))){
                    map.put(position,true);
                    checkBox.setChecked(true);
                }
            }
        }
    }

    /**
     * The section is the char code of the first sort character, unchanged in case: "B" gives 66.
     * An empty sort string throws from charAt.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan for the first row whose upper-cased first sort character equals section: section
     * 66 over rows A, B, B returns 1, and no match returns -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the upper-cased first non-blank character when it is A to Z, else "#": " apple"
     * gives "A" and "3rd" gives "#". A blank string throws from substring.
     */
    private String getAlpha(String str) {
        String sortStr = "";
        sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * No section array is supplied; callers of getSections receive null.
     */
    public Object[] getSections() {
        return null;
    }
}
