package jeez.pms.bean;

/**
 * How a code is entered: typed by hand or read by the scanner.
 */
public enum InputTypeEnum {
    Handler,
    Scan
}
