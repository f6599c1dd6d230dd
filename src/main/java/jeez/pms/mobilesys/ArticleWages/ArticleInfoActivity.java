/*
 * Shows one payslip handed over by the list screen. It reads the serialized ArticleListItem from
 * the launching intent and fills the fixed year, period, total, organisation, department and name
 * views. It then turns each custom field of the item into a read-only FlowInfoContentValue and
 * passes the list to the inherited AddView, which renders extra rows in ly_addview. All of this
 * runs once from onCreate, with no network call or later refresh.
 */
package jeez.pms.mobilesys.ArticleWages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ArticleListItem;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

/**
 * @ClassName: ArticleInfoActivity
 * @Description: 工资条详情界面
 */
public class ArticleInfoActivity extends BaseActivity {

  private TextView mTitle;
  private ImageButton bt_back;
  private Context mContext;
  private LinearLayout ly_addview;
  //年份
  private TextView txt_Year;
  //月份
  private TextView txt_Mouse;
  //金额合计
  private TextView txt_Amout;
  //组织
  private EditText et_Org;
  //部门
  private EditText et_Dep;
  //名字
  private EditText et_Name;

  /**
   * Set from the "Item" extra. If the extra is absent it stays null, and every view keeps its
   * layout default.
   */
  private ArticleListItem Item;

  private List<CustomField> CustomFields = new ArrayList<>();

  /**
   * Filled only inside initView. Because that runs once per onCreate, the list starts empty and
   * gets one entry per custom field.
   */
  private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_article_info);
    CommonHelper.initSystemBar(this);
    mContext = this;
    initView();
  }

  private void initView() {
    Intent it = getIntent();
    if (it != null) {
      Item = (ArticleListItem) it.getSerializableExtra("Item");
    }
    mTitle = $(TextView.class, R.id.titlestring);
    mTitle.setText("工资详情");
    ly_addview = $(LinearLayout.class, R.id.ly_addview);
    bt_back = (ImageButton) findViewById(R.id.bt_back);
    bt_back.setImageResource(R.drawable.imageback);
    bt_back.setBackgroundResource(R.drawable.btn_back_bg);
    bt_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    txt_Year = $(TextView.class, R.id.txt_Year);
    txt_Mouse = $(TextView.class, R.id.txt_Mouse);
    txt_Amout = $(TextView.class, R.id.txt_Amout);

    // These three controls are TextBox widgets; the inner EditText is kept so text can be set on
    // it directly.
    et_Org = $(TextBox.class, R.id.et_Org).getEditText();
    et_Dep = $(TextBox.class, R.id.et_Dep).getEditText();
    et_Name = $(TextBox.class, R.id.et_Name).getEditText();

    if (Item != null) {
      txt_Year.setText(Item.getYear());
      txt_Mouse.setText(Item.getPeriod());
      txt_Amout.setText(Item.getColSum());

      et_Org.setText(Item.getOrgName());
      et_Dep.setText(Item.getDepName());
      et_Name.setText(Item.getName());

      // Any exception while reading the fields, such as a null from getFieldList(), is caught
      // here. The header values stay shown and only the extra rows are skipped.
      try {
        CustomFields = Item.getFieldList().getFieldLists();
        if (CustomFields != null && CustomFields.size() != 0) {
          for (CustomField field : CustomFields) {
            FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
            flowInfoContentValue.setTital(field.getName());
            flowInfoContentValue.setInfoText(field.getInfoText());

            // Each generated row is marked not editable by both the string flag and the boolean
            // flag. ColID becomes text by appending an empty string.
            flowInfoContentValue.setCanEdit("0");
            flowInfoContentValue.setColID(field.getColID() + "");
            flowInfoContentValue.setDataType("103");
            flowInfoContentValue.setIscanEdit(false);
            flowInfoContentValue.setIdValue("0");

            ContentValueList.add(flowInfoContentValue);
          }
          // The container is made visible before AddView fills it, and only when at least one
          // field exists.
          ly_addview.setVisibility(View.VISIBLE);
          AddView(mContext, ly_addview, ContentValueList, 100);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
