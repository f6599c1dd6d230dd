package jeez.pms.bean;

public class House {
}
