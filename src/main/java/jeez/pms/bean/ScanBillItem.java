/*
 * Holds a name, a time string and an int code type starting at 0 as a plain Serializable bean,
 * with no XML annotations and no logic beyond its getters and setters.
 */
package jeez.pms.bean;

import java.io.Serializable;

public class ScanBillItem implements Serializable {
    private String Name;
    private String Time;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private int CodeType = 0;

    public int getCodeType() {
        return CodeType;
    }

    public void setCodeType(int codeType) {
        CodeType = codeType;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

}
