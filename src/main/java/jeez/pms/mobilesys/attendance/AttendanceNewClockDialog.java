package jeez.pms.mobilesys.attendance;

import android.content.Context;

import jeez.pms.bean.HistoryRecords;
import jeez.pms.view.CommonClockDialog1;

/**
 * @Description : 打卡结果弹窗
 */
class AttendanceNewClockDialog extends CommonClockDialog1 {

    final AttendanceNewActivity activity;

    /**
     * 构造方法
     *  @param activity activity
     * @param cxt      上下文
     * @param records  打卡结果数据bean
     */
    AttendanceNewClockDialog(final AttendanceNewActivity activity, Context cxt, HistoryRecords records) {
        super(cxt, records);
        this.activity = activity;
    }

    /**
     * The right button only closes the result dialog; nothing is passed back to the activity.
     */
    @Override
    public void onBtnRightClick() {
        dismiss();
    }
}
