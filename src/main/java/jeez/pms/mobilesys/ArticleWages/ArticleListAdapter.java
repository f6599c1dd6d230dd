/*
 * Renders each ArticleListItem as a row showing year, period and a ¥-prefixed total, read straight
 * from the list passed to the constructor.
 */
package jeez.pms.mobilesys.ArticleWages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ArticleListItem;
import jeez.pms.mobilesys.R;

/**
 * @ClassName: ArticleListAdapter
 */
public class ArticleListAdapter extends BaseAdapter {
  private static final String tag = ArticleListAdapter.class.getSimpleName();
  private Context context;
  /**
   * Replaced by the constructor argument, so the adapter shares the caller's list. Changes to that
   * list appear after notifyDataSetChanged, and a null list would fail in getCount.
   */
  private List<ArticleListItem> list = new ArrayList<ArticleListItem>();

  public ArticleListAdapter(Context context, List<ArticleListItem> list) {
    this.context = context;
    this.list = list;
  }

  @Override public int getCount() {
    return list.size();
  }

  @Override public ArticleListItem getItem(int position) {
    return list.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Inflates a fresh row on each call without using convertView. The "" + prefix turns a null
   * value into the text "null".
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ArticleListItem Item = list.get(position);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.jz_item_article_list, null);
    TextView txt_Year = (TextView) view.findViewById(R.id.txt_Year);
    TextView txt_Mouse = (TextView) view.findViewById(R.id.txt_Mouse);
    TextView txt_Time = (TextView) view.findViewById(R.id.txt_Time);
    TextView txt_Amount = (TextView) view.findViewById(R.id.txt_Amount);

    txt_Year.setText("" + Item.getYear());
    txt_Mouse.setText("" + Item.getPeriod());
    txt_Amount.setText("¥" + Item.getColSum());

    return view;
  }

}
