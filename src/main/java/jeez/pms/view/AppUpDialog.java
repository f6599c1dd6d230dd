/*
 * Abstract three-button dialog that inflates its layout once in the constructor, shows an optional
 * message, and sizes its window to three quarters of the screen width over a dark dim. Each button
 * click is routed by view id to one of three abstract handlers that a subclass must implement. The
 * base class does not dismiss on click; that is left to the subclass.
 */
package jeez.pms.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;

public abstract class AppUpDialog extends Dialog implements android.view.View.OnClickListener  {

	private Context context;
	
	private String content;
	
	private TextView tv_content;
	private TextView tv_time;
	private View vi_storeline;
	public Button btntostore;
	public Button btnnext;
	public Button btnonapp;
	
	
	public AppUpDialog(Context context, String content) {
		super(context,R.style.myDialogTheme1);
		this.context=context;
		this.content = content;
		// init reads this.content, so content must be assigned before this call.
		init();
	}
	
	public void setContent(String content)
	{
		// Only sets the text and does not make tv_content visible, so a dialog built with empty
		// content keeps the message hidden.
		tv_content.setText(content);
	}
	
	private void init() {
		LayoutInflater inflater=LayoutInflater.from(context);
		View view=inflater.inflate(R.layout.appupdialog, null);
		tv_content = (TextView)view.findViewById(R.id.tv_content);
		tv_time = (TextView)view.findViewById(R.id.tv_time);
		
		vi_storeline = view.findViewById(R.id.vi_storeline);
		btntostore=(Button)view.findViewById(R.id.btn_tostore);
		btnnext=(Button)view.findViewById(R.id.btn_next);
		btnonapp=(Button)view.findViewById(R.id.btn_onapp);
		// 包名为 jeez.pms.mobilesys 时显示商店按钮
		if (CommonHelper.pageNameBl(this.context, "jeez.pms.mobilesys")) {
			btntostore.setVisibility(View.VISIBLE);
			vi_storeline.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(content)) {
			tv_content.setVisibility(View.GONE);
		}else {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(content);
		}
		
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
	   
		Window dialogWindow = getWindow();
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// A dimAmount of 0.8 darkens the screen behind the dialog heavily; 0 would mean no dimming
		// and 1 full black.
		p.dimAmount=0.8f;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Example: on a 1080-pixel-wide display the dialog is 810 pixels wide, while its height
		// wraps its content.
		p.width = (int) (d.getWidth() * 0.75); 
		dialogWindow.setAttributes(p);
		btntostore.setOnClickListener(this);
		btnnext.setOnClickListener(this);
		btnonapp.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The three checks are independent ifs, but resource ids are distinct, so at most one
		// handler runs per click.
		int id=v.getId();
		if(id==R.id.btn_tostore){
			onBtnToStoreClick();
		}
		if(id==R.id.btn_next){
			onBtnNextClick();
		}
		if(id==R.id.btn_onapp){
			onBtnOnAppClick();
		}
	}
	
	public abstract void onBtnToStoreClick();
	public abstract void onBtnNextClick();
	public abstract void onBtnOnAppClick();
}
