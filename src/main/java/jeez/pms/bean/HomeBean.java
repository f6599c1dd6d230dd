package jeez.pms.bean;

public class HomeBean {
}
