/*
 * Holds the TextViews of one inspection list row and that row's record ID. The view fields are
 * public and assigned directly, and only ID goes through accessors.
 */
package jeez.pms.bean;

import android.widget.TextView;

public class InspectionListItemViewHodler {

    public TextView type;

    public TextView date;

    public TextView point;

    public TextView linetital;

    public TextView line;

    public TextView name;

    public TextView scanCode;

    public TextView remark;

    /**
     * The row's record ID, which is 0 until setID is called.
     */
    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

}
