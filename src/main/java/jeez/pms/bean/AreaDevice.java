package jeez.pms.bean;

public class AreaDevice {
}
