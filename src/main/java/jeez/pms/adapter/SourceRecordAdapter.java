/*
 * Binds each SourceRecord to a row that shows its dates and counts and lets the user enter the
 * amount to take from that record. getView fills the row and hides the sections named by the
 * TextBill rules passed to setTextBill. It also attaches a TextWatcher that caps typed values at a
 * per-row maximum and writes the result back into the record. That maximum is the record's
 * KeTiaoxiu, plus its original amount from setFirstTiaoXiuTimes when setIsBill(true) is set, so
 * that list must be supplied, indexed by row position, before rows are edited. After each edit the
 * watcher sends message 15 to the optional Handler.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SourceRecord;
import jeez.pms.bean.TextBill;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.LimitDecimal;

public class SourceRecordAdapter extends BaseAdapter {
    private boolean mIsEdit = true; //是否可编辑,默认为true
    private Context mContext;
    /**
     * Optional: only the five-argument constructor sets it, and while it is null the watcher sends
     * no message.
     */
    private Handler Han;
    /**
     * Both constructors store the same list reference in mSource and mSource1; getCount, getItem
     * and getView read mSource, and the watcher edits its records in place.
     */
    public List<SourceRecord> mSource;
    public List<SourceRecord> mSource1;
    public double recordTime;
    private int mType;
    private boolean isBill = false;//是否需要与所依赖的单据进行关联比较
    /**
     * Field-visibility rules. The default empty list leaves every row section visible, and the
     * amount field is then controlled only by mIsEdit and the record values.
     */
    private List<TextBill> TextList = new ArrayList<>();

    public void setTextBill(List<TextBill> mList) {
        this.TextList = mList;
    }

    public SourceRecordAdapter(Context ctx, List<SourceRecord> data, boolean edit, int typeSourceRecord, Handler han) {
        this.mContext = ctx;
        this.mSource = data;
        this.mSource1 = data;
        this.mIsEdit = edit;
        this.mType = typeSourceRecord;
        this.Han = han;
    }

    public SourceRecordAdapter(Context ctx, List<SourceRecord> data, boolean edit, int typeSourceRecord) {
        this.mContext = ctx;
        this.mSource = data;
        this.mSource1 = data;
        this.mIsEdit = edit;
        this.mType = typeSourceRecord;
    }

    /**
     * 等于是否需要去关联单据限制
     *
     * @param isBill
     */
    public void setIsBill(boolean isBill) {
        this.isBill = isBill;
    }

    /**
     * 原始的调休时间集合
     */
    private List<Float> firstTiaoXiuTimes;

    /**
     * The watcher indexes this list by row position, so it must line up with mSource. It is read
     * only when isBill is true.
     */
    public void setFirstTiaoXiuTimes(List<Float> firstTiaoXiuTimes) {
        this.firstTiaoXiuTimes = firstTiaoXiuTimes;
    }

    @Override
    public int getCount() {
        return mSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the inflated layout holds every view looked
        // up below.
        convertView = null != convertView ? convertView : LayoutInflater.from(mContext).inflate(R.layout.tiaoxiu_source_item, null);
        final SourceRecord sr = mSource.get(position);

        final TextView tv_RecordDate = (TextView) convertView.findViewById(R.id.tv_record_date);
        final TextView tv_RecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
        TextView tv_RecordAlready_Count = (TextView) convertView.findViewById(R.id.tv_record_already_count);
        TextView tv_RecordCould_Count = (TextView) convertView.findViewById(R.id.tv_record_could_count);
        final EditText et_RecordThisCount = (EditText) convertView.findViewById(R.id.et_record_this_count);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chk_record_isdone);
        TextView tv_TiaoXiuStartTime = (TextView) convertView.findViewById(R.id.tv_tiaoxiu_starttime);
        TextView tv_TiaoxiuEndTime = (TextView) convertView.findViewById(R.id.tv_tiaoxiu_endtime);

        // Resets the enabled state first, because a recycled row may still be disabled by a
        // previous record. The rules and value checks below can only turn it off again.
        et_RecordThisCount.setEnabled(mIsEdit);

        // Each rule matches by a substring of its bill name. IsGONE equal to "1" hides the
        // matching section, and for the TiaoxiuTime rule IsEnabled equal to "1" also locks the
        // input. This loop only hides sections and never makes one visible again.
        if (TextList.size() > 0) {
            for (int i = 0; i < TextList.size(); i++) {
                TextBill textBill = TextList.get(i);
                if (textBill.getBillNme().contains("20845406_SQDate")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_record_date).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20845406_Howlong")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_record_time).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20845406_YiTiaoxiu")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_record_already_count).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20845406_Ketiaoxiu")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_record_could_count).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20845406_TiaoxiuTime")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_record_this_count).setVisibility(View.GONE);
                    }
                    if (textBill.getIsEnabled().equals("1")) {

                        et_RecordThisCount.setEnabled(false);
                    }
                } else if (textBill.getBillNme().contains("20845406_IsTiaoxiu")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_record_isdone).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20845406_StartTime")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_tiaoxiu_starttime).setVisibility(View.GONE);
                    }
                } else if (textBill.getBillNme().contains("20845406_EndTime")) {
                    if (textBill.getIsGONE().equals("1")) {
                        convertView.findViewById(R.id.ly_tiaoxiu_endtime).setVisibility(View.GONE);
                    }
                }
            }
        }
        tv_RecordDate.setText(CommonHelper.getFormatDate(sr.getSQDate()));
        tv_RecordTime.setText(String.valueOf(sr.getHowlong()));
        tv_RecordAlready_Count.setText(String.valueOf(sr.getYiTiaoxiu()));
        tv_RecordCould_Count.setText(String.valueOf(sr.getKeTiaoxiu()));

        // Captured for the check below; the watcher reads the record itself, not this copy.
        final float thisCount = sr.getTiaoxiuTime();
        // Copies the current amount into TiaoxiuTimeJiLu every time the row is bound, before any
        // edit in this pass.
        sr.setTiaoxiuTimeJiLu(sr.getTiaoxiuTime());

        // A recycled EditText still carries the watcher of the record it showed before, kept in
        // its tag. Removing that watcher first stops the setText below from rewriting the other
        // record or sending a message.
        if (et_RecordThisCount.getTag() instanceof TextWatcher) {
            et_RecordThisCount.removeTextChangedListener((TextWatcher) et_RecordThisCount.getTag());
        }
        // Works in hundredths truncated toward zero. For example, -1.0 gives -100, which blanks
        // and locks the field, while -0.004 gives 0 and is shown as a number.
        if ((int) (100 * thisCount) < 0) {
            et_RecordThisCount.setText("");
            et_RecordThisCount.setEnabled(false);
        } else {
            et_RecordThisCount.setText(String.valueOf(thisCount));
        }

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                LimitDecimal.limitTwoDecimal(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    int maxTime = 0;
                    // Amounts are compared as whole hundredths; for example "1.25" becomes 125.
                    int hundredths = (int) (100 * Float.parseFloat(s.toString()));
                    if (isBill) {
                        // With isBill set, the cap is the record's original amount plus what
                        // remains. For example, an original 1.0 and KeTiaoxiu 0.5 give 100 + 50 =
                        // 150, so the user may keep the amount already assigned and add the rest.
                        maxTime = (int) ((firstTiaoXiuTimes.get(position) * 100)) + (int) ((sr.getKeTiaoxiu() * 100));
                    } else {
                        maxTime = (int) ((sr.getKeTiaoxiu() * 100));
                    }

                    // 可调休数为负数时不可编辑
                    if (maxTime < 0) {
                        try {
                            // A negative cap stores zero and locks the field, whatever was typed.
                            sr.setTiaoxiuTime(0);
                            et_RecordThisCount.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Example: KeTiaoxiu 2.5 gives maxTime 250, and typing 3 gives 300. The
                        // text is then replaced by "2.5", a toast explains the change, and 2.5 is
                        // stored.
                        if (hundredths > maxTime) {
                            try {
                                // Changing the Editable here makes Android call afterTextChanged
                                // again. That nested pass sees a value equal to the cap and stores
                                // it without capping.
                                s.clear();
                                s.append(String.valueOf((float) maxTime / 100));
                                hundredths = maxTime;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(mContext, "超出尚余可调休数的范围，已为您调整为最大调休数", Toast.LENGTH_SHORT).show();
                        }
                        sr.setTiaoxiuTime((float) (hundredths) / 100);
                    }
                } else {
                    // An empty field counts as zero.
                    sr.setTiaoxiuTime(0);
                }
                // Runs after every change, including the nested call caused by capping, so one
                // entry can produce two messages.
                if (Han != null) {
                    Han.sendEmptyMessage(15);
                }
            }
        };
        // Added only after the initial text is set, so filling the row does not fire this record's
        // watcher.
        et_RecordThisCount.addTextChangedListener(textWatcher);
        // Kept in the tag so a later bind of this recycled view can remove it.
        et_RecordThisCount.setTag(textWatcher);

        // 可调休数为负数时不可编辑
        if (sr.getKeTiaoxiu() < 0) {
            et_RecordThisCount.setEnabled(false);
        }

        checkBox.setChecked(sr.isIsTiaoxiu());
        tv_TiaoXiuStartTime.setText(CommonHelper.getFormatDate(sr.getStartTime()));
        tv_TiaoxiuEndTime.setText(CommonHelper.getFormatDate(sr.getEndTime()));

        // The row's tag holds the record itself, while the EditText's tag holds the watcher.
        convertView.setTag(sr);

        return convertView;
    }

    private void changeDataSource(int pos, SourceRecord bill) {
        mSource.set(pos, bill);
    }
}
