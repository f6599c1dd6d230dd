package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;

import java.util.List;

import jeez.pms.bean.BaoXiaoDanItem;

/**
 * 费用报销单的明细行: 费用类型、金额和说明。
 */
public class AddBaoXiaoDanItemAdapter extends ItemRowAdapter<BaoXiaoDanItem> {

    public AddBaoXiaoDanItemAdapter(List<BaoXiaoDanItem> list, Context context) {
        super(list, context);
    }

    @Override
    protected String firstLine(BaoXiaoDanItem item) {
        return item.getBillTypeName() + "  " + item.getAmount();
    }

    @Override
    protected String secondLine(BaoXiaoDanItem item) {
        return item.getFeeDesc();
    }
}
