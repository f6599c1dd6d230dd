package jeez.pms.bean;

public class CommunicateUpBean {
}
