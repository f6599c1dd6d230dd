package jeez.pms.bean;

/**
 * The kind of inspection point: an equipment point or an area point.
 */
public enum InspectionTypeEnum {
    EQUIP,
    AREA
}
