package jeez.pms.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title with a search box under it; each text change is handed to the listener.
 */
public class SearchView extends LinearLayout {

    private TextView mTitle;
    private ClearEditText mSearch;
    private OnSearchTextChange mListener;

    public interface OnSearchTextChange {
        void search(String text);

        default void cancel(boolean isCancel) {
        }

        default void textChange(Editable s) {
        }
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setPadding(20, 10, 20, 10);
        mTitle.setVisibility(GONE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSearch = new ClearEditText(context);
        mSearch.setSingleLine(true);
        mSearch.setHint("搜索");
        addView(mSearch, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.textChange(s);
                    mListener.search(s.toString());
                }
            }
        });
    }

    public void setOnSearchTextChange(OnSearchTextChange listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(VISIBLE);
    }

    public void setHintText(String hint) {
        mSearch.setHint(hint);
    }

    public String getSearch() {
        return mSearch.getText().toString();
    }

    public void isShowSearchBox(boolean show) {
        mSearch.setVisibility(show ? VISIBLE : GONE);
    }
}
