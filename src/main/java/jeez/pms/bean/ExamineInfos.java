package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "ExamineInfos", strict = false)
public class ExamineInfos implements Serializable {
    private static final long serialVersionUID = 1L;
}
