/*
 * Public-field holder for the widgets of one inspection item. It covers the title, the reference
 * and measured values, the qualified and unqualified radio choices, the description, the save and
 * dispatch buttons, the device and maintenance number inputs, the accessory row and the camera
 * button. There are no accessors and no logic, so callers assign and read every field directly.
 */
package jeez.pms.bean;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InspectionViewHodler {

    /**
     * Defaults to false until a caller assigns it.
     */
    public boolean mIsChecked;
    public LinearLayout linearLayout;
    public boolean isM;
    public TextView mTitle;
    public TextView mRefValue;
    public EditText mMeasureValue;
    /**
     * A plain string stored next to the widgets. It is null until assigned.
     */
    public String mText;
    public Button btn_Dispatch;
    public RelativeLayout rl_bill_title;
    public TextView tv_bill_title;
    public RadioGroup bill_rg_qualified;
    public RadioButton bill_all_qualified;
    public RadioButton bill_none_qualified;
    public LinearLayout ll_desc;
    public EditText et_description;
    public LinearLayout ll_save;
    public Button bt_bill_save;
    public LinearLayout ly_DeviceNum;
    public EditText et_DeviceNum;
    public EditText et_MaintenanceNum;
    public TextView tv_accessories;
    public RelativeLayout rlAddAccessories;

    public RadioGroup rGroup;
    public RadioButton rButton;

    public ImageButton ibJCamera;

    public Button btn_BillDispatch;
    /**
     * The item's ID, which is 0 until assigned.
     */
    public int ItemID;
}
