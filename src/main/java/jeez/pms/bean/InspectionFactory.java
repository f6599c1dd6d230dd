package jeez.pms.bean;

import android.content.Context;

import java.util.List;

import jeez.pms.common.InspectionDb;

/**
 * Gives the item source of an inspection point of the given kind.
 */
public class InspectionFactory {
    private Context mContext;

    public InspectionFactory(Context context) {
        mContext = context;
    }

    public Items GetItems(InspectionTypeEnum type) {
        return new Items(type);
    }

    /**
     * Reads the items of one point of a bill from the local inspection tables.
     */
    public class Items {
        private InspectionTypeEnum mType;

        Items(InspectionTypeEnum type) {
            mType = type;
        }

        public List<PointItemViewModel> GetItems(int billID, int equipID, int showNo, boolean isStop) {
            return new InspectionDb(mContext).getInspectionItemsByType(mType, billID, equipID, showNo, isStop);
        }
    }
}
