/*
 * Connects the activity's annotated view fields to the views in its layout and later releases
 * them. ButterKnife.bind(this) in onCreate builds it with the window's decor view as the root.
 * Each field is looked up by its id and checked against the expected type, and unbind, called from
 * onDestroy, sets the same fields back to null.
 */
package jeez.pms.mobilesys.repair;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitevia.common.view.JToolbar;
import com.mitevia.common.view.SuperTextBox;

import jeez.pms.mobilesys.R;
import jeez.pms.view.DropdownList;

public class PartsRepairDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the bindings were already released.
     */
    private PartsRepairDetailActivity target;

    /**
     * Uses the decor view as the root, so any view in the activity's window can be found by id.
     */
    public PartsRepairDetailActivity_ViewBinding(PartsRepairDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PartsRepairDetailActivity_ViewBinding(PartsRepairDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view has another type; the quoted field name goes into that message.
        target.jtToolbar = Utils.findRequiredViewAsType(source, R.id.jt_toolbar, "field 'jtToolbar'", JToolbar.class);
        target.stbNumber = Utils.findRequiredViewAsType(source, R.id.stb_number, "field 'stbNumber'", SuperTextBox.class);
        target.stbName = Utils.findRequiredViewAsType(source, R.id.stb_name, "field 'stbName'", SuperTextBox.class);
        target.stbQuantity = Utils.findRequiredViewAsType(source, R.id.stb_quantity, "field 'stbQuantity'", SuperTextBox.class);
        target.stbUnit = Utils.findRequiredViewAsType(source, R.id.stb_unit, "field 'stbUnit'", SuperTextBox.class);
        target.stbModel = Utils.findRequiredViewAsType(source, R.id.stb_model, "field 'stbModel'", SuperTextBox.class);
        target.stbStorageLocation = Utils.findRequiredViewAsType(source, R.id.stb_storage_location, "field 'stbStorageLocation'", SuperTextBox.class);
        target.stbManufacturer = Utils.findRequiredViewAsType(source, R.id.stb_manufacturer, "field 'stbManufacturer'", SuperTextBox.class);
        target.stbPartsInstallDate = Utils.findRequiredViewAsType(source, R.id.stb_parts_install_date, "field 'stbPartsInstallDate'", SuperTextBox.class);
        target.stbChangeCycle = Utils.findRequiredViewAsType(source, R.id.stb_change_cycle, "field 'stbChangeCycle'", SuperTextBox.class);
        target.stbMainPerformanceParameter = Utils.findRequiredViewAsType(source, R.id.stb_main_performance_parameter, "field 'stbMainPerformanceParameter'", SuperTextBox.class);
        target.stbRemarks = Utils.findRequiredViewAsType(source, R.id.stb_remarks, "field 'stbRemarks'", SuperTextBox.class);

        // The four dropdown containers; the activity's initView fetches their spinners separately,
        // and those are not bound here.
        target.dlDeviceType = Utils.findRequiredViewAsType(source, R.id.dl_device_type, "field 'dlDeviceType'", DropdownList.class);
        target.dlUseStatus = Utils.findRequiredViewAsType(source, R.id.dl_use_status, "field 'dlUseStatus'", DropdownList.class);
        target.dlEquipmentLevel = Utils.findRequiredViewAsType(source, R.id.dl_equipment_level, "field 'dlEquipmentLevel'", DropdownList.class);
        target.dlCycleUnit = Utils.findRequiredViewAsType(source, R.id.dl_cycle_unit, "field 'dlCycleUnit'", DropdownList.class);
    }

    @Override
    public void unbind() {
        PartsRepairDetailActivity target = this.target;
        // A second unbind throws instead of doing nothing; target is cleared before the fields, so
        // any later call fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the bound views are nulled; the activity's spinners, adapters and lists keep their
        // references.
        target.jtToolbar = null;
        target.stbNumber = null;
        target.stbName = null;
        target.stbQuantity = null;
        target.stbUnit = null;
        target.stbModel = null;
        target.stbStorageLocation = null;
        target.stbManufacturer = null;
        target.stbPartsInstallDate = null;
        target.stbChangeCycle = null;
        target.stbMainPerformanceParameter = null;
        target.stbRemarks = null;

        target.dlDeviceType = null;
        target.dlUseStatus = null;
        target.dlEquipmentLevel = null;
        target.dlCycleUnit = null;
    }
}
