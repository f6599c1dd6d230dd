package jeez.pms.bean;

import org.simpleframework.xml.Root;

/**
 * The inspection bills of a download: the same Bill list as EquipmentScanBills.
 */
@Root(name = "Bills", strict = false)
public class EquipmentBills extends EquipmentScanBills {
    private static final long serialVersionUID = 1L;
}
