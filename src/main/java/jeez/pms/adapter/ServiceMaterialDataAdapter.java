/*
 * Binds each Material in the shared list to an editable row showing name, model and area, with a
 * purpose spinner, quantity and unit-price fields and an amount label. Edits flow from the two
 * text watchers back into the same Material objects and the list. From there they reach the cost
 * method of whichever dispatch activity is on top and, if a handler was given, a
 * MATERIAL_DATA_CHANGED message. The mType value and the TextBill rules decide which parts are
 * filled, hidden or read-only. A long press offers removal of the row, which is reported to the
 * handler as message 9001.
 */
package jeez.pms.adapter;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.TextBill;
import jeez.pms.bean.material.Material;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.mobilesys.dispatch.DispatchActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.utils.LimitDecimal;
import jeez.pms.view.CommonDialog;

public class ServiceMaterialDataAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and also returned by getData; the row watchers write Materials back into it by
     * position and the delete dialogs remove from it, so the caller sees every edit in the very
     * list it passed in.
     */
    public List<Material> mMaterials;
    /**
     * Row mode: 1, 2 and 3 fill the price from the material, and 2 and 3 also lock quantity, price
     * and spinner; any other value may leave the price blank, as set out in getView.
     */
    private int mType;
    /**
     * Purpose options for the spinner; null or empty leaves the spinner with no adapter, and
     * matching against the Material uses the string form of each id.
     */
    private List<IdNameBean> nameList;
    private Handler myhandler;
    private boolean isControl = false;

    /**
     * Field display rules; it starts as an empty list because getView calls size() on it for every
     * row, so setTextBill must not be given null.
     */
    private List<TextBill> TextList = new ArrayList<>();

    static class ViewHolder {
        TextView tv_content;
        TextView tv_time;
        TextView tv_status;
        TextView tv_time_title;
    }

    public ServiceMaterialDataAdapter(Context context, List<Material> list, int type) {
        this.mContext = context;
        this.mMaterials = list;
        this.mType = type;
    }

    /**
     * Only this constructor sets myhandler. Without it, long-press delete is never offered and no
     * MATERIAL_DATA_CHANGED or 9001 messages are sent.
     */
    public ServiceMaterialDataAdapter(Context context, List<Material> list, int type, Handler myhandler) {
        this.mContext = context;
        this.mMaterials = list;
        this.mType = type;
        this.myhandler = myhandler;
    }

    public void setControl(boolean control) {
        isControl = control;
    }

    /**
     * Takes effect only for rows built after the call; rows already on screen keep their spinner
     * until getView runs for them again.
     */
    public void setMaterialPurpose(List<IdNameBean> nameList) {
        this.nameList = nameList;
    }

    public void setTextBill(List<TextBill> TextBill) {
        this.TextList = TextBill;
    }

    /**
     * Returns the same list reference the adapter mutates, so changes made through it appear in
     * the rows after notifyDataSetChanged.
     */
    public List<Material> getData() {
        return this.mMaterials;
    }

    @Override
    public int getCount() {
        return this.mMaterials.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mMaterials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so each row gets new watchers
     * bound to this position and Material, and no listener from an earlier row survives.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View materialView = LayoutInflater.from(mContext).inflate(R.layout.activity_service_material, null);
        final Material material = this.mMaterials.get(position);
        // A null entry yields an unfilled row with no listeners, tagged with null.
        if (material != null) {
            LinearLayout ll_smaterial = materialView.findViewById(R.id.ll_smaterial);
            TextView tv_document = materialView.findViewById(R.id.tv_document);
            TextView tv_material_type = materialView.findViewById(R.id.tv_material_type);
            TextView tv_material_address = materialView.findViewById(R.id.tv_material_address);
            final EditText tv_material_count = materialView.findViewById(R.id.tv_material_count);
            final EditText tv_material_price = materialView.findViewById(R.id.tv_material_price);
            final TextView tv_material_ammount = materialView.findViewById(R.id.tv_material_ammount);
            // These look up the same two ids as the count and price fields above, so each pair of
            // names refers to one EditText.
            final EditText text_dp_materil_count = materialView.findViewById(R.id.tv_material_count);
            final EditText text_dp_materil_price = materialView.findViewById(R.id.tv_material_price);
            LinearLayout ll_show_material_use = materialView.findViewById(R.id.ll_show_material_use);

            // The purpose section is shown only when Config.ApiVersion is at least 40902; a
            // TextBill rule further down can still hide it.
            if (Config.ApiVersion >= 40902) {
                ll_show_material_use.setVisibility(View.VISIBLE);
            } else {
                ll_show_material_use.setVisibility(View.GONE);
            }

            tv_document.setText(material.getName());
            tv_material_type.setText(material.getModel());
            tv_material_address.setText(material.getPArea());

            Spinner spinner = materialView.findViewById(R.id.sp_purpose);
            // Returning true consumes the long press on the spinner, whereas the row's own
            // long-press listener below returns false.
            spinner.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(myhandler!=null){
                        deletedialog(material,mContext);
                    }
                    return true;
                }
            });
            if (nameList != null && !nameList.isEmpty()) {
                SpinnerTextViewAdapter adapter = new SpinnerTextViewAdapter(mContext, R.layout.jz_item_textview_left, nameList);
                spinner.setAdapter(adapter);
                // Preselects the option whose id, as a string, equals the stored use type; with no
                // match the spinner stays on its first position.
                if (material.getMaterialUseType() != null) {
                    for (int i = 0; i < nameList.size(); i++) {
                        if (String.valueOf(nameList.get(i).getId()).equals(material.getMaterialUseType())) {
                            spinner.setSelection(i);
                            break;
                        }
                    }
                }
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Copies both the id and the name of the chosen option into the Material,
                        // so the choice survives the row being rebuilt.
                        material.setMaterialUseType(String.valueOf(nameList.get(position).getId()));
                        material.setMaterialUseTypeName(nameList.get(position).getName());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });
            }

            // Runs after every change to the quantity field, including the setText calls this
            // method makes while filling the row.
            TextWatcher mCountWatcher = new TextWatcher() {//计数

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("num",start+"");
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.i("num", start + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The limited text is stored as writeCount before any parsing, and the field
                    // is rewritten only when limiting changed it; moving the selection to the end
                    // keeps the cursor after the digits, and the rewrite runs this watcher again
                    // with the limited text.
                    String mString = LimitDecimal.limitTwoDecimal(s.toString());
                    material.setWriteCount(mString);
                    if (!mString.equals(s.toString())) {
                        tv_material_count.setText(mString);
                        text_dp_materil_count.setSelection(mString.length());
                    }
                    float count;
                    // Text that fails to parse counts as 0, which gives an amount of 0.
                    if (!TextUtils.isEmpty(mString)) {
                        try {
                            count = Float.parseFloat(mString);
                        } catch (Exception e) {
                            count = 0;
                            e.printStackTrace();
                        }
                        // The amount is price times count rounded to two places: price 2.5 and
                        // count 1.25 give 3.125, times 100 is 312.5, Math.round gives 313, so 3.13
                        // is stored and shown as "3.13".
                        float amount = material.getPrice() * count;
                        amount = Math.round(amount * 100) / 100f;

                        material.setCount(count);
                        material.setAmount(amount);
                        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
                        String show = mDecimalFormat.format(amount);
                        tv_material_ammount.setText(show);
                    } else {
                        tv_material_ammount.setText("");
                        material.setAmount(0);
                    }
                    // Puts the same object back at the row's position, so that slot keeps pointing
                    // at this Material.
                    ServiceMaterialDataAdapter.this.mMaterials.set(position, material);

                    // Chooses which activity recalculates by the class name of the top activity in
                    // the running task, then casts mContext to that class, so the adapter must
                    // have been built with that activity as its context whenever it is on top.
                    ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> runningTaskList = mActivityManager.getRunningTasks(1);
                    if (runningTaskList != null && !runningTaskList.isEmpty()) {
                        ActivityManager.RunningTaskInfo mActivityManagers = runningTaskList.get(0);
                        ComponentName componentName = mActivityManagers.topActivity;
                        if ("jeez.pms.mobilesys.DispatchInfoActivity".equals(componentName.getClassName())) {
                            ((DispatchInfoActivity) mContext).ComputationalCost();
                        } else if ("jeez.pms.mobilesys.dispatch.DispatchActivity".equals(componentName.getClassName())) {
                            ((DispatchActivity) mContext).calculateCost();
                        } else if("jeez.pms.mobilesys.dispatch.DispatchKJActivity".equals(componentName.getClassName())){
                            ((DispatchKJActivity) mContext).calculateCost();
                        }
                    }
                    // MATERIAL_DATA_CHANGED is sent after every count edit, including the edits
                    // made while the row is populated below.
                    if (myhandler != null) {
                        Message msg = myhandler.obtainMessage();
                        msg.what = BaseActivity.MATERIAL_DATA_CHANGED;
                        myhandler.sendMessage(msg);
                    }
                }
            };
            tv_material_count.addTextChangedListener(mCountWatcher);
            tv_material_price.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("num", start +"");
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.i("num", start +"");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String count = String.valueOf(material.getCount());
                    float mPrice;
                    String mString = LimitDecimal.limitTwoDecimal(s.toString());
                    if (!mString.equals(s.toString())) {
                        tv_material_price.setText(mString);
                        text_dp_materil_price.setSelection(mString.length());
                    }
                    if (!TextUtils.isEmpty(mString)) {
                        // Uses the Material's count only when the quantity field has text; while
                        // the row is being filled the price is set first, so the quantity field is
                        // still empty and the amount comes out 0 until the count is filled.
                        float mCount = TextUtils.isEmpty(tv_material_count.getText()) ? 0 : material.getCount();
                        mPrice = Float.parseFloat(mString);
                        float mAmount;
                        // Unlike the count watcher, the product is stored unrounded and only the
                        // label is formatted: count 2 and price 1.5 store 3.0 and show "3.00".
                        mAmount = mCount * mPrice;
                        Log.i("num", count +"");
                        material.setPrice(mPrice);
                        material.setAmount(mAmount);
                        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
                        String show = mDecimalFormat.format(mAmount);
                        tv_material_ammount.setText(show);

                    } else {
                        // An empty price zeroes both the price and the amount on the Material.
                        tv_material_ammount.setText("");
                        material.setPrice(0);
                        material.setAmount(0);
                    }
                    ServiceMaterialDataAdapter.this.mMaterials.set(position, material);
                    ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> runningTaskList = mActivityManager.getRunningTasks(1);
                    if (runningTaskList != null && runningTaskList.size() > 0) {
                        ActivityManager.RunningTaskInfo mActivityManagers = runningTaskList.get(0);
                        ComponentName componentName = mActivityManagers.topActivity;
                        if ("jeez.pms.mobilesys.DispatchInfoActivity".equals(componentName.getClassName())) {
                            ((DispatchInfoActivity) mContext).ComputationalCost();
                        } else if ("jeez.pms.mobilesys.dispatch.DispatchActivity".equals(componentName.getClassName())) {
                            ((DispatchActivity) mContext).calculateCost();
                        } else if("jeez.pms.mobilesys.dispatch.DispatchKJActivity".equals(componentName.getClassName())){
                            ((DispatchKJActivity) mContext).calculateCost();
                        }
                    }
                    // Same notification as the count watcher, sent after every price edit as well.
                    if (myhandler != null) {
                        Message msg = myhandler.obtainMessage();
                        msg.what = BaseActivity.MATERIAL_DATA_CHANGED;
                        myhandler.sendMessage(msg);
                    }

                }
            });
            // Both watchers are attached before the fields are filled. So each setText below
            // already runs the amount calculation, the activity cost call and the
            // MATERIAL_DATA_CHANGED message.
            if (mType == 1
                    || mType == 2
                    || mType == 3) {
                text_dp_materil_price.setText(LimitDecimal.limitTwoDecimal(String.valueOf(material.getPrice())));

                tv_material_ammount.setText(String.valueOf(material.getAmount()));

                // A zero price is shown as an empty field; clearing it runs the price watcher
                // again, which sets both price and amount to 0.
                if (String.valueOf(material.getPrice()).equals("0.0")) {
                    text_dp_materil_price.setText("");
                }
            } else {
                // In other modes the price field is left empty when
                // CommonUtils.IsShowMaterialUnitPrice is set and the context's toString contains
                // one of the three dispatch activity names; otherwise the stored price is filled
                // in.
                if (mContext.toString().contains("DispatchInfoActivity") && CommonUtils.IsShowMaterialUnitPrice) {
                    text_dp_materil_price.setText("");
                } else if (mContext.toString().contains("DispatchActivity") && CommonUtils.IsShowMaterialUnitPrice) {
                    text_dp_materil_price.setText("");
                } else if (mContext.toString().contains("DispatchKJActivity") && CommonUtils.IsShowMaterialUnitPrice) {
                    text_dp_materil_price.setText("");
                } else {
                    text_dp_materil_price.setText(LimitDecimal.limitTwoDecimal(String.valueOf(material.getPrice())));
                }
                // Read after the price watcher has already run, so it sees the amount that watcher
                // computed rather than the one the Material arrived with.
                if (material.getAmount() != 0) {
                    tv_material_ammount.setText(String.valueOf(material.getAmount()));
                }
            }
            // The count is filled last, so the count watcher computes the final amount from the
            // price already on the Material.
            if (!material.isShowCount()) {
                text_dp_materil_count.setText("");
            } else {
                text_dp_materil_count.setText(String.valueOf(material.getCount()));
                // A zero count is shown as empty; the empty text clears the amount label and sets
                // the amount to 0.
                if (String.valueOf(material.getCount()).equals("0.0")) {
                    text_dp_materil_count.setText("");
                }
                // Replaces the writeCount the watcher stored with the raw count string, so a count
                // of 0 leaves writeCount as "0.0" even though the field is empty.
                material.setWriteCount(String.valueOf(material.getCount()));
            }
            // Applied after filling, so the locked fields still hold the computed values.
            if (mType == 2 || mType == 3) {
                text_dp_materil_count.setEnabled(false);
                text_dp_materil_price.setEnabled(false);
                spinner.setEnabled(false);
            }
            // Returns false, so the long press is not consumed here, unlike on the spinner.
            ll_smaterial.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(myhandler!=null){
                        deletedialog(material,mContext);
                    }
                    return false;
                }
            });
            // Each TextBill is matched by substring of its bill name against keys under two
            // prefixes; IsGONE "1" hides the matching section and IsEnabled "1" disables its
            // input, and since this loop only hides and disables, it never undoes the mType locks.
            if (TextList.size() > 0) {

                for (int z = 0; z < TextList.size(); z++) {


                    final TextBill bean = TextList.get(z);
                    // Only the first key in this chain that matches applies to a given bean.
                    if (bean.getBillNme().contains("20782676_MaterialID")||bean.getBillNme().contains("20823598_MaterialID")) {
                        if (bean.getIsGONE().equals("1")) {
                            materialView.findViewById(R.id.ly_document).setVisibility(View.GONE);
                        }

                    } else if (bean.getBillNme().contains("20782676_Model")||bean.getBillNme().contains("20823598_Model")) {
                        if (bean.getIsGONE().equals("1")) {
                            materialView.findViewById(R.id.ly_type).setVisibility(View.GONE);
                        }

                    } else if (bean.getBillNme().contains("20782676_PArea")||bean.getBillNme().contains("20823598_PArea")) {
                        if (bean.getIsGONE().equals("1")) {
                            materialView.findViewById(R.id.ly_address).setVisibility(View.GONE);
                        }
                    } else if (bean.getBillNme().contains("20782676_MaterialUseTypeID")||bean.getBillNme().contains("20823598_MaterialUseTypeID")) {
                        if (bean.getIsGONE().equals("1")) {
                            materialView.findViewById(R.id.ll_show_material_use).setVisibility(View.GONE);
                        }
                        if (bean.getIsEnabled().equals("1")) {
                            spinner.setEnabled(false);
                        }
                    } else if (bean.getBillNme().contains("20782676_Quantity")||bean.getBillNme().contains("20823598_Quantity")) {
                        if (bean.getIsGONE().equals("1")) {
                            materialView.findViewById(R.id.ly_count).setVisibility(View.GONE);
                        }
                        if (bean.getIsEnabled().equals("1")) {
                            text_dp_materil_count.setEnabled(false);
                        }
                    } else if (bean.getBillNme().contains("20782676_Price")||bean.getBillNme().contains("20823598_Price")) {
                        if (bean.getIsGONE().equals("1")) {
                            materialView.findViewById(R.id.ly_price).setVisibility(View.GONE);
                        }
                        if (bean.getIsEnabled().equals("1")) {
                            text_dp_materil_price.setEnabled(false);
                        }
                    } else if (bean.getBillNme().contains("20782676_Amount")||bean.getBillNme().contains("20823598_Amount")) {

                        if (bean.getIsGONE().equals("1")) {
                            materialView.findViewById(R.id.ly_ammount).setVisibility(View.GONE);
                        }
                        if (bean.getIsEnabled().equals("1")) {
                            tv_material_ammount.setEnabled(false);
                        }
                    }
                }
            }
        }



        materialView.setTag(material);
        return materialView;
    }

    /**
     * Removes by index, then notifies and sends 9001 through myhandler without checking it for
     * null, so it needs the constructor that takes a handler.
     */
    private void deletedialog(final int position, Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext ).setTitle("确定删除吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mMaterials.remove(position);
                notifyDataSetChanged();
                Message msg = myhandler.obtainMessage();
                msg.what = 9001;
                myhandler.sendMessage(msg);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * List.remove(Object) drops the first element equal to item; the removal, the data-set
     * notification and message 9001 happen only on the right-hand button, and the left one just
     * closes the dialog.
     */
    private void deletedialog(final Material item, Context mContext) {
        CommonDialog commonDialog = new CommonDialog(mContext, "您确定要删除吗？", "取消", "确定") {
            @Override
            public void onBtnRightClick() {
                mMaterials.remove(item);
                notifyDataSetChanged();
                Message msg = myhandler.obtainMessage();
                msg.what = 9001;
                myhandler.sendMessage(msg);
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        commonDialog.show();
    }
}
