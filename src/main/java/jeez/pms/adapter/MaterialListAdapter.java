/*
 * Binds a list of Material records to editable list rows. getView inflates a row for each
 * position, fills in the name, stock, price, quantity, remark, use type, warehouse district and
 * batch fields, and attaches listeners that write user edits straight back into the shared
 * materials list. The lookup lists (use types, districts and field visibility rules) are set
 * through setters before the list is shown and are read again on every getView. Picking a district
 * or a batch recomputes the row's batch quantity and calls notifyDataSetChanged, which rebuilds
 * every row. Deleting a row goes through a confirm dialog and then sends a message to the Handler
 * passed in; without a Handler, deletion and quantity or batch editing are turned off.
 */
package jeez.pms.adapter;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jeez.pms.bean.BatchNOBean;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.material.Material;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.spinner.RepeatSpinner;

/**
 * 物料列表 Adapter
 */
public class MaterialListAdapter extends BaseAdapter {

    private static final String TAG = "MaterialListAdapter";

    /**
     * When true, the quantity, remark, batch, use type and district controls are disabled in every
     * row.
     */
    private boolean mReadonly;
    private Context mContext;
    /**
     * Live list shared with the caller: the text watchers and spinner listeners mutate its
     * elements, and deletedialog removes from it. getDataSource hands it back.
     */
    private List<Material> materials;
    private List<IdNameBean> nameList; //消耗物品用途
    private List<IdNameBean> WHDistrictList;//物质库位置
    /**
     * Has no setter here and is never read by this adapter; batch choices come from each
     * Material's own getBatchNOlist.
     */
    private List<IdNameBean> BatchNOsList;//批次号
    /**
     * Starts as an empty list so the visibility-rule loop in getView runs zero times when
     * setTextBill is never called.
     */
    private List<TextBill> TextList = new ArrayList<TextBill>();//控件锁定
    /**
     * Receives the delete notification. A null value also disables quantity and batch editing and
     * suppresses every long-press delete.
     */
    private Handler myhandler;//回调
    /**
     * Holds the most recently opened batch picker, so the item and cancel clicks can dismiss it.
     */
    private Dialog mAlertDialog;
    /**
     * Set once any row is deleted and never reset. From then on, setMaterialCount shows stored
     * counts even for materials whose isShowCount is false.
     */
    private boolean isDelete = false;

    /**
     * 0：显示申请数量；其他：显示数量及申请数量
     */
    private int mType;

    /**
     * Constructor without a Handler, so rows can't be deleted and their quantity and batch fields
     * stay disabled. A null list is replaced by an empty one so getCount returns 0 instead of
     * throwing.
     */
    public MaterialListAdapter(Context context, List<Material> materials, boolean readonly, int type) {
        this.mContext = context;
        this.materials = materials;
        this.myhandler = null;
        mReadonly = readonly;
        mType = type;

        if (materials == null) {
            this.materials = new ArrayList<Material>();
        }
    }

    /**
     * Constructor with a Handler, which is messaged after each confirmed deletion and enables
     * editing in setMaterialCount and setBatchNo (unless readonly).
     */
    public MaterialListAdapter(Context context, List<Material> materials, boolean readonly, Handler handler, int type) {
        this.mContext = context;
        this.materials = materials;
        this.myhandler = handler;
        mReadonly = readonly;
        mType = type;

        if (materials == null) {
            this.materials = new ArrayList<Material>();
        }
    }

    /**
     * These three setters only store the reference. They take effect on the next getView, so call
     * them before the list is laid out or follow them with notifyDataSetChanged.
     */
    public void setMaterialPurpose(List<IdNameBean> nameList) {
        this.nameList = nameList;
    }

    public void setWHDistrictList(List<IdNameBean> list) {
        WHDistrictList = list;
    }

    public void setTextBill(List<TextBill> list) {
        TextList = list;
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        // Guards only the upper bound: a position at or past the end gives null instead of an
        // exception.
        return materials.size() > position ? materials.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids shift when deletedialog removes an earlier row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView. Each row therefore gets
        // exactly one set of watchers and listeners, and the district spinner's first-report flag
        // starts fresh after each notifyDataSetChanged.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_material_list, null);
        final Material material = materials.get(position);
        // A null element yields an empty row tagged with null.
        if (material == null) {
            convertView.setTag(material);
            return convertView;
        }

        LinearLayout ll_material = convertView.findViewById(R.id.ll_material);
        TextView tv_document = convertView.findViewById(R.id.tv_document);
        TextView tv_quantity = convertView.findViewById(R.id.tv_stock_quantity);
        TextView tv_type = convertView.findViewById(R.id.tv_material_type);
        TextView tv_address = convertView.findViewById(R.id.tv_material_address);
        LinearLayout llAppCountView = convertView.findViewById(R.id.ll_app_count);
        TextView tv_appCount = convertView.findViewById(R.id.tv_app_count);
        TextView tv_material_count = convertView.findViewById(R.id.tv_material_count);
        LinearLayout ly_WHDistrict = convertView.findViewById(R.id.ly_WHDistrict);
        LinearLayout lb_material_batchno = convertView.findViewById(R.id.lb_material_batchno);
        LinearLayout lb_remark = convertView.findViewById(R.id.lb_material_remark);
        EditText tb_remark = convertView.findViewById(R.id.tb_material_remark);
        RepeatSpinner mSpinnerWHDistrict = convertView.findViewById(R.id.sp_WHDistrict);
        TextView tv_WHDistrict = convertView.findViewById(R.id.tv_WHDistrict);
        TextView tv_price = convertView.findViewById(R.id.tv_material_price);
        TextView tv_actual_quantity = convertView.findViewById(R.id.tv_material_quantity);
        Log.i(TAG, material.getName() + " ");
        tv_type.setText(material.getModel());
        tv_address.setText(material.getPArea());
        DecimalFormat df = new DecimalFormat("0.00");
        // Price is formatted with two decimals, e.g. 12.5 shows as 12.50.
        tv_price.setText(df.format(material.getPrice()));
        tv_actual_quantity.setText(material.getCount() + "");


        Log.i(TAG, "gone" + (material.getStock() != null));
        //物料名称
        if (TextUtils.isEmpty(material.getNumber()) || "null".equals(material.getNumber())) {
            material.setNumber("");
        }
        if (TextUtils.isEmpty(material.getName()) || "null".equals(material.getName())) {
            material.setName("");
        }

        //物料名称
        String title;
        // Dash only when both parts exist: number A01 and name Bolt give A01-Bolt, while an empty
        // number gives just Bolt.
        if (!TextUtils.isEmpty(material.getNumber()) && !TextUtils.isEmpty(material.getName())) {
            title = material.getNumber() + "-" + material.getName();
        } else {
            title = material.getNumber() + material.getName();
        }
        String num;
        if (material.getStock() != null) {
            num = "(库存：" + material.getStock() + ")";
            tv_document.setText(title + num);
        } else {
            if (material.getCount() != 0) {
                // Without a stock value, the count stands in for stock. The %.2f/parseFloat round
                // trip rounds to two places and trims trailing zeros: 3.456 becomes "3.46", which
                // shows as 3.46, and 5 becomes "5.00", which shows as 5.0. Locale.ROOT keeps the
                // decimal point a dot so parseFloat accepts it.
                num = "(库存：" + "" + Float.parseFloat(String.format(Locale.ROOT, "%.2f", material.getCount())) + ")";
            } else {
                num = "(库存：0.0)";
            }
            tv_document.setText(title + num);
        }

        // On this API level, the stock shown in the title is replaced by the quantity of the batch
        // whose district ID and name both match the material's current district and batch number,
        // or 0 when none matches.
        if (Config.ApiVersion >= 50001) {
            Boolean isContains = false;
            BatchNOBean batchNOBean = new BatchNOBean();
            if (material.getBatchNOlist() != null && material.getBatchNOlist().size() > 0) {
                for (int i = 0; i < material.getBatchNOlist().size(); i++) {
                    // The first entry matching both district and batch name wins; later duplicates
                    // are ignored.
                    if (material.getWHDistrictID() == material.getBatchNOlist().get(i).getwHDID() && material.getBatchNOlist().get(i).getName().equals(material.getBatchNO())) {
                        isContains = true;
                        batchNOBean = material.getBatchNOlist().get(i);
                        break;
                    }
                }
            }
            if (isContains) {
                material.setBatchNOQuantity(batchNOBean.getNumber());
            } else {
                material.setBatchNOQuantity(0);
            }
            num = "(库存：" + "" + Float.parseFloat(String.format(Locale.ROOT, "%.2f", material.getBatchNOQuantity())) + ")";
            tv_document.setText(title + num);
            lb_remark.setVisibility(View.VISIBLE);
            // The watcher is attached before the stored remark is put into the field. That setText
            // fires afterTextChanged, which writes the same text back into the material.
            tb_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the element by position rather than through the captured material;
                    // both refer to the same object while the list is unchanged.
                    materials.get(position).setRemark(s.toString());
                }
            });
            //备注
            if (!TextUtils.isEmpty(material.getRemark()) && !"null".equals(material.getRemark())) {
                tb_remark.setText(material.getRemark());
            }
            if (mReadonly) {
                tb_remark.setEnabled(false);
            }
        }


        //消耗物资用途
        LinearLayout ll_material_use_type = convertView.findViewById(R.id.ll_material_use_type);
        // The use type row appears only from API level 40902 up. The TextList rules further down
        // can still hide it.
        if (Config.ApiVersion >= 40902) {
            ll_material_use_type.setVisibility(View.VISIBLE);
        } else {
            ll_material_use_type.setVisibility(View.GONE);
        }
        Spinner spinner = convertView.findViewById(R.id.sp_purpose);

        if (mReadonly) {
            spinner.setEnabled(false);
            mSpinnerWHDistrict.setEnabled(false);
            tv_WHDistrict.setEnabled(false);
        }

        // The district spinner, its label and the use type spinner each offer long-press deletion.
        // These return true so the long press is consumed and doesn't also open the spinner.
        mSpinnerWHDistrict.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (myhandler != null) {
                    deletedialog(material, mContext);
                }
                return true;
            }
        });
        tv_WHDistrict.setOnLongClickListener(v -> {
            if (myhandler != null) {
                deletedialog(material, mContext);
            }
            return true;
        });
        // Tapping the district label opens the spinner's dropdown, so the label works as the
        // visible control.
        tv_WHDistrict.setOnClickListener(v -> {
            mSpinnerWHDistrict.performClick();
        });
        //删除物料
        spinner.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (myhandler != null) {
                    deletedialog(material, mContext);
                }
                return true;
            }
        });

        // The use type spinner is wired only when types were supplied; otherwise it keeps its
        // layout defaults and edits nothing.
        if (nameList != null && nameList.size() > 0) {
            spinner.setAdapter(new SpinnerTextViewAdapter(mContext, R.layout.jz_item_textview_sp, nameList));

            //用途数据回显
            if (material.getMaterialUseType() != null) {
                for (int i = 0; i < nameList.size(); i++) {
                    // Stored use types are strings, so each id is turned into text before
                    // comparing. With no match, the selection stays at index 0.
                    if (String.valueOf(nameList.get(i).getId()).equals(material.getMaterialUseType())) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }

            // No first report is filtered here, so the selection shown after layout is written
            // into the material even if the user never touches the spinner.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    material.setMaterialUseType(String.valueOf(nameList.get(pos).getId()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
        }

        if (WHDistrictList != null && WHDistrictList.size() > 0) {
            ly_WHDistrict.setVisibility(View.VISIBLE);
            //设置物料所在位置数据适配
            mSpinnerWHDistrict.setAdapter(new SpinnerTextViewAdapter(mContext, R.layout.jz_item_textview_left, WHDistrictList));
            //库位数据回显
            int selPos = 0;
            // A district ID of 0 counts as unset: no selection is restored and the label text is
            // left as in the layout.
            if (material.getWHDistrictID() != 0) {
                for (int i = 0; i < WHDistrictList.size(); i++) {
                    if (WHDistrictList.get(i).getId() == material.getWHDistrictID()) {
                        mSpinnerWHDistrict.setSelection(i, true);
                        selPos = i;
                        break;
                    }
                }
                tv_WHDistrict.setText(material.getWHDistrict());
            }

            //设置物料所在位置
            final int boundPos = selPos;
            // A one-element array lets the anonymous listener flip this flag, since captured
            // locals must be effectively final.
            final boolean[] firstReport = {true};
            mSpinnerWHDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The spinner's own report of the bound position after layout is not a choice.
                    if (firstReport[0]) {
                        firstReport[0] = false;
                        // For example, with boundPos 2, the first callback with pos 2 is ignored,
                        // while a first callback with pos 0 is handled as a real pick. Without
                        // this check, each rebuild would rewrite the district and call
                        // notifyDataSetChanged again, looping.
                        if (pos == boundPos) {
                            return;
                        }
                    }
                    tv_WHDistrict.setText(WHDistrictList.get(pos).getName());
                    material.setWHDistrict(WHDistrictList.get(pos).getName());
                    material.setWHDistrictID(WHDistrictList.get(pos).getId());
                    // Same batch lookup as above, but keyed on the newly chosen district. The
                    // refresh then redraws the title with the new batch quantity.
                    if (Config.ApiVersion >= 50001) {
                        Boolean isContains = false;
                        BatchNOBean batchNOBean = new BatchNOBean();
                        if (material.getBatchNOlist() != null && material.getBatchNOlist().size() > 0) {
                            for (int i = 0; i < material.getBatchNOlist().size(); i++) {
                                if (WHDistrictList.get(pos).getId() == material.getBatchNOlist().get(i).getwHDID() && material.getBatchNOlist().get(i).getName().equals(material.getBatchNO())) {
                                    isContains = true;
                                    batchNOBean = material.getBatchNOlist().get(i);
                                    break;
                                }
                            }
                        }
                        if (isContains) {
                            material.setBatchNOQuantity(batchNOBean.getNumber());
                        } else {
                            material.setBatchNOQuantity(0);
                        }
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            ly_WHDistrict.setVisibility(View.GONE);
        }

        // Type 0 shows a single quantity field labelled as the applied quantity. Any other type
        // labels the field as plain quantity and shows the applied quantity read-only beside it.
        if (mType == 0) {
            tv_material_count.setText("申请数量");
        } else {
            tv_material_count.setText("数量");
        }

        if (mType == 0) {
            llAppCountView.setVisibility(View.GONE);
        } else {
            llAppCountView.setVisibility(View.VISIBLE);
            tv_appCount.setText(String.valueOf(material.getAppQuantity()));
        }

        // These helpers run after the district setup and before the visibility rules, so the rules
        // below can still hide or disable what they configure.
        setMaterialCount(convertView, material, position);

        setBatchNo(convertView, material, position, title);

        //计量单位赋值
        setMeasureList(convertView, material, position);

        //长按删除物料
        ll_material.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (myhandler != null) {
                    deletedialog(material, mContext);
                }
                return false;
            }
        });

        // Field rules are applied last so they override the visibility and enabled states set
        // above. Each rule is matched by a substring of its name. IsGONE "1" hides the matching
        // view and IsEnabled "1" disables its input; any other value leaves the view as it is.
        if (TextList.size() > 0) {
            for (int i = 0; i < TextList.size(); i++) {
                TextBill textBill = TextList.get(i);
                if (textBill.getBillNme().contains("20487609_MaterialID")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_document).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20487609_Model")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_type).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20487609_PArea")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_address).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20487609_MaterialUseTypeID")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ll_material_use_type).setVisibility(View.GONE);
                    }
                    if (textBill.getIsEnabled().equals("1")) {
                        spinner.setEnabled(false);
                    }
                } else if (textBill.getBillNme().contains("20487609_Price")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_price).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20487609_AppQty")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ll_app_count).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20487609_CurQty")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_count).setVisibility(View.GONE);
                    }
                    if (textBill.getIsEnabled().equals("1")) {
                        convertView.findViewById(R.id.et_material_count).setEnabled(false);
                    }
                } else if (textBill.getBillNme().contains("20487609_BatchNO")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.lb_material_batchno).setVisibility(View.GONE);
                    }
                    if (textBill.getIsEnabled().equals("1")) {
                        convertView.findViewById(R.id.tb_material_batchno).setEnabled(false);
                    }
                } else if (textBill.getBillNme().contains("20487609_WHDistrictID")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.sp_WHDistrict).setVisibility(View.GONE);
                        convertView.findViewById(R.id.tv_WHDistrict).setVisibility(View.GONE);
                    }
                    if (textBill.getIsEnabled().equals("1")) {
                        mSpinnerWHDistrict.setEnabled(false);
                        tv_WHDistrict.setEnabled(false);
                    }
                }
            }
        }
        // The row's tag is set to the material it shows, so code holding the view can find its
        // data.
        convertView.setTag(material);

        return convertView;
    }

    /**
     * 仓单物资数量
     *
     * @param v
     * @param material
     * @param position
     */
    private void setMaterialCount(View v, Material material, int position) {
        EditText tb_material_count = v.findViewById(R.id.et_material_count);

        // The stored count is shown only when the material allows it or after any deletion. A
        // count of zero prints as "0.0" and is shown as an empty box instead.
        if (material.isShowCount() || isDelete) {
            String count = String.valueOf(material.getCount());
            tb_material_count.setText(count);
            if (String.valueOf(material.getCount()).equals("0.0")) {
                tb_material_count.setText("");
            }
        } else {
            tb_material_count.setText("");
        }
        if (mReadonly) {
            tb_material_count.setEnabled(false);
            tb_material_count.setClickable(false);
        } else {
            tb_material_count.setEnabled(true);
            tb_material_count.setClickable(true);
        }
        // Without a Handler the field is disabled even when not readonly, overriding the branch
        // above.
        if (myhandler == null) {
            tb_material_count.setEnabled(false);
        }

        // The watcher is added after the initial setText, so filling the field doesn't write back
        // into the material.
        tb_material_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    materials.get(position).setCount(0);
                    return;
                }

                // A lone minus sign is wiped. The clear re-enters this watcher with empty text,
                // which sets the count to 0, and the outer call then sees the empty text too.
                if ("-".equals(s.toString())) {
                    s.clear();
                }

                // Empty text or a bare "." stores 0. Other text is parsed only when
                // containMultiCharAtString reports false for "."; otherwise the previous count is
                // kept. For example, "12.5" stores 12.5.
                if (TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())) {
                    materials.get(position).setCount(0);
                } else if (!CommonUtils.containMultiCharAtString(s.toString(), ".")) {
                    float number = Float.parseFloat(s.toString());
                    materials.get(position).setCount(number);
                }
            }
        });
    }

    /**
     * 批次号输入框 && 批次号选择浮层
     *
     * @param v
     * @param material
     * @param position
     */

    private void setBatchNo(View v, Material material, int position, String tital) {
        LinearLayout lb_material_batchno = v.findViewById(R.id.lb_material_batchno);
        LinearLayout lb_tv_batchno = v.findViewById(R.id.lb_tv_batchno);
        TextView tb_material_batchno = v.findViewById(R.id.tb_material_batchno);
        TextView tv_batchno = v.findViewById(R.id.tv_batchno);
        TextView tv_WHDistrict = v.findViewById(R.id.tv_WHDistrict);
        // The batch row shows only for batch-managed materials, though a TextList rule in getView
        // can still hide it.
        if (!material.getIsBatch()) {
            lb_material_batchno.setVisibility(View.GONE);
        } else {
            lb_material_batchno.setVisibility(View.VISIBLE);
        }
        if (mReadonly) {
            tb_material_batchno.setEnabled(false);
            lb_tv_batchno.setEnabled(false);
        } else {
            tb_material_batchno.setEnabled(true);
            lb_tv_batchno.setEnabled(true);
            tb_material_batchno.setFocusable(true);
            tb_material_batchno.setFocusableInTouchMode(true);
        }

        // An empty batch number leaves both the text field and the picker label as inflated.
        if (!TextUtils.isEmpty(material.getBatchNO())) {
            tb_material_batchno.setText(material.getBatchNO());
            tv_batchno.setText(material.getBatchNO());
        }

        if (myhandler == null) {
            tb_material_batchno.setEnabled(false);
            lb_tv_batchno.setEnabled(false);
        }

        // From this API level the free-text batch field is hidden and replaced by a tappable row
        // that opens a picker of the material's batches.
        if (Config.ApiVersion >= 50001) {
            //批次号选择浮层
            tb_material_batchno.setVisibility(View.GONE);
            lb_tv_batchno.setVisibility(View.VISIBLE);
            lb_tv_batchno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.fee_select_dialog, null);
                    mAlertDialog.setContentView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    Window dialogWindow = mAlertDialog.getWindow();
                    Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The dialog takes 90% of the screen width, e.g. 972 px on a 1080 px wide
                    // display, and wraps its height.
                    lp.width = (int) (d.getWidth() * 0.9);//宽度为0.9
                    dialogWindow.setAttributes(lp);
                    // 软键盘不显示
                    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    mAlertDialog.onWindowAttributesChanged(lp);
                    mAlertDialog.setCanceledOnTouchOutside(false);
                    // The dialog is shown only when the material has batches; with an empty or
                    // null list the tap does nothing.
                    if (material.getBatchNOlist() != null && material.getBatchNOlist().size() != 0) {
                        mAlertDialog.show();
                        ListView lv_rate = (ListView) view.findViewById(R.id.lv_prohouse);
                        TextView tv_tital = (TextView) view.findViewById(R.id.tv_tital);
                        TextView tv_puxiao = (TextView) view.findViewById(R.id.tv_puxiao);
                        BatchChooseAdapter questionChooserAdapter;
                        if (!TextUtils.isEmpty(material.getName())) {
                            tv_tital.setText("选择库存物料-" + material.getName());
                        }
                        // This overwrites the text set just above, so the header ends up showing
                        // the row title passed in from getView.
                        tv_tital.setText(tital);
                        ArrayList<Boolean> mSelectOne = new ArrayList<Boolean>();
                        questionChooserAdapter = new BatchChooseAdapter(mContext, material.getBatchNOlist(), mSelectOne);
                        lv_rate.setAdapter(questionChooserAdapter);
                        // With more than four batches the list is capped at 304 dp (converted to
                        // pixels) and scrolls. Shorter lists keep their layout height.
                        if (material.getBatchNOlist().size() > 4) {
                            ViewGroup.LayoutParams layoutParams = lv_rate.getLayoutParams();
                            layoutParams.height = CommonUtils.dip2px(mContext, 304);
                            lv_rate.setLayoutParams(layoutParams);

                        }
                        lv_rate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                mAlertDialog.dismiss();
                                tv_batchno.setText(material.getBatchNOlist().get(pos).getName());
                                materials.get(position).setBatchNO(material.getBatchNOlist().get(pos).getName());
                                Boolean isContains = false;
                                if (WHDistrictList != null && WHDistrictList.size() > 0) {
                                    for (int i = 0; i < WHDistrictList.size(); i++) {
                                        // The picked batch's district is adopted only if it exists
                                        // in WHDistrictList. In that case the row's district,
                                        // district ID and batch quantity follow the batch.
                                        // Otherwise only the batch name changes and the quantity
                                        // drops to 0.
                                        if (WHDistrictList.get(i).getId() == material.getBatchNOlist().get(pos).getwHDID()) {
                                            isContains = true;
                                            break;
                                        }
                                    }
                                }
                                if (isContains) {
                                    tv_WHDistrict.setText(material.getBatchNOlist().get(pos).getwHDName());
                                    materials.get(position).setWHDistrict(material.getBatchNOlist().get(pos).getwHDName());
                                    materials.get(position).setWHDistrictID(material.getBatchNOlist().get(pos).getwHDID());
                                    materials.get(position).setBatchNOQuantity(material.getBatchNOlist().get(pos).getNumber());
                                } else {
                                    materials.get(position).setBatchNOQuantity(0);
                                }
                                // Rebuilding every row refreshes the title's stock figure and the
                                // district spinner selection from the updated material.
                                notifyDataSetChanged();
                            }
                        });

                        tv_puxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlertDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }

        //手动输入批次号
        tb_material_batchno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                materials.get(position).setBatchNO(s.toString());
            }
        });


    }

    /**
     * Only the unit's display name is shown; nothing here is editable.
     */
    private void setMeasureList(View v, Material material, int position) {
        TextView tv_measureunit = v.findViewById(R.id.tv_measureunit);
        tv_measureunit.setText(material.getMeasureUnitName());
    }

    /**
     * Returns the live list, including every edit and deletion made through the rows, not a copy.
     */
    public List<Material> getDataSource() {
        return materials;
    }

    /**
     * Callers check myhandler before calling this, because confirming sends a message through it
     * without a null check.
     */
    private void deletedialog(Material material, Context context) {
        CommonDialog commonDialog = new CommonDialog(context, "确定删除吗", "取消", "确定") {
            @Override
            public void onBtnRightClick() {
                dismiss();
                // remove(Object) drops the first element equal to this material, then the list is
                // redrawn. Only after that is a message with what 9001 sent to the Handler.
                materials.remove(material);
                // Once set, counts are shown for all remaining rows regardless of isShowCount; see
                // setMaterialCount.
                isDelete = true;
                notifyDataSetChanged();
                Message message = myhandler.obtainMessage();
                message.what = 9001;
                myhandler.sendMessage(message);
            }

            @Override
            public void onBtnLeftClick() {
                // Cancel only closes the dialog; the list is left untouched.
                dismiss();
            }
        };
        commonDialog.show();
    }

}
