/*
 * Connects the @BindView fields of DeviceAssociateActivity to their views. The constructor looks
 * up each id under a root view and assigns it to the target's field. unbind nulls every field and
 * may run only once.
 */
package jeez.pms.mobilesys.deviceinfo;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitevia.common.view.JToolbar;
import com.mitevia.common.view.SuperTextBox;

import jeez.pms.mobilesys.R;

public class DeviceAssociateActivity_ViewBinding implements Unbinder {
  private DeviceAssociateActivity target;

  public DeviceAssociateActivity_ViewBinding(DeviceAssociateActivity target) {
    // With no root given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAssociateActivity_ViewBinding(DeviceAssociateActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.jtToolbar = Utils.findRequiredViewAsType(source, R.id.jt_toolbar, "field 'jtToolbar'", JToolbar.class);
    target.stbDeviceArchives = Utils.findRequiredViewAsType(source, R.id.stb_device_archives, "field 'stbDeviceArchives'", SuperTextBox.class);
    target.stbFaultSituation = Utils.findRequiredViewAsType(source, R.id.stb_fault_situation, "field 'stbFaultSituation'", SuperTextBox.class);
    target.stbCauseAnalysis = Utils.findRequiredViewAsType(source, R.id.stb_cause_analysis, "field 'stbCauseAnalysis'", SuperTextBox.class);
    target.stbRepairResult = Utils.findRequiredViewAsType(source, R.id.stb_repair_result, "field 'stbRepairResult'", SuperTextBox.class);
    target.stbRemarks = Utils.findRequiredViewAsType(source, R.id.stb_remarks, "field 'stbRemarks'", SuperTextBox.class);
    target.ly_DeviceNum = Utils.findRequiredViewAsType(source, R.id.ly_DeviceNum, "field 'ly_DeviceNum'", LinearLayout.class);
    target.ly_MaintenanceNum = Utils.findRequiredViewAsType(source, R.id.ly_MaintenanceNum, "field 'ly_MaintenanceNum'", LinearLayout.class);
    target.stbDeviceNum = Utils.findRequiredViewAsType(source, R.id.stb_DeviceNum, "field 'stbDeviceNum'", SuperTextBox.class);
    target.stbMaintenanceNum = Utils.findRequiredViewAsType(source, R.id.stb_MaintenanceNum, "field 'stbMaintenanceNum'", SuperTextBox.class);
  }

  @Override
  public void unbind() {
    DeviceAssociateActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jtToolbar = null;
    target.stbDeviceArchives = null;
    target.stbFaultSituation = null;
    target.stbCauseAnalysis = null;
    target.stbRepairResult = null;
    target.stbRemarks = null;
    target.ly_DeviceNum = null;
    target.ly_MaintenanceNum = null;
    target.stbDeviceNum = null;
    target.stbMaintenanceNum = null;
  }
}
