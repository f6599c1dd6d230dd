package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;

import java.util.List;

import jeez.pms.bean.ChaiLvFeiBillItem;

/**
 * 差旅费报销单的明细行: 起止日期、地点和各项费用。
 */
public class AddTravelBillItemAdapter extends ItemRowAdapter<ChaiLvFeiBillItem> {

    public AddTravelBillItemAdapter(List<ChaiLvFeiBillItem> list, Context context) {
        super(list, context);
    }

    @Override
    protected String firstLine(ChaiLvFeiBillItem item) {
        return item.getBeginDate() + " " + item.getBeginLocation() + " → " + item.getEndDate() + " " + item.getEndLocation();
    }

    @Override
    protected String secondLine(ChaiLvFeiBillItem item) {
        return "交通 " + item.getTravelAmount() + "  住宿 " + item.getDormAmount() + "  其他 " + item.getOtherAmount();
    }
}
