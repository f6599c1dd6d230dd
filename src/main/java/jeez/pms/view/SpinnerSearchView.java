/*
 * A titled search field made of a label, an AutoCompleteTextView fed by a filterable list adapter,
 * and a search icon whose clicks go to an optional listener. The title comes from the ssv_title
 * XML attribute at construction and can be replaced with setTitle.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public class SpinnerSearchView extends FrameLayout{
	private Context mContext;
	private TextView tvTitle;
	private AutoCompleteTextView actvText;
	private ImageView ivSearch;

	private String title;

	/**
	 * Null until set; search clicks are dropped while it is null.
	 */
	private OnToDoListener onToDoListener;

	/**
	 * The shorter constructors chain to the three-argument one with null attrs and style 0.
	 */
	public SpinnerSearchView(Context context) {
		this(context,null);
	}

	public SpinnerSearchView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public SpinnerSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSearchView);
		// A missing title gives null, which shows as blank.
		title = ta.getString(R.styleable.SpinnerSearchView_ssv_title);
		// Recycled as soon as the title is read, so the TypedArray must not be used after this.
		ta.recycle();

		initView();
	}

	private void initView(){
		// Inflated into this FrameLayout, so the looked-up children belong to this view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_spinner_search,this);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		actvText = (AutoCompleteTextView) view.findViewById(R.id.actv_text);
		ivSearch = (ImageView) view.findViewById(R.id.iv_search);

		setTitle(title);

		ivSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(onToDoListener!=null){
					onToDoListener.onClickSearch();
				}
			}
		});
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * The bound asks for an adapter that is both a ListAdapter and Filterable, which
	 * AutoCompleteTextView needs to filter suggestions as the user types.
	 */
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter){
		actvText.setAdapter(adapter);
	}

	public void setOnToDoListener(OnToDoListener onToDoListener) {
		this.onToDoListener = onToDoListener;
	}

	public interface OnToDoListener{
		void onClickSearch();
		void onChangeText(String text);
	}


}
