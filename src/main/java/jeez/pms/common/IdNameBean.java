package jeez.pms.common;

import java.io.Serializable;

/**
 * An id and its display name, as the pickers and spinners list them.
 */
public class IdNameBean implements Serializable {

    private int id;
    private String name;

    public IdNameBean() {
    }

    public IdNameBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
