package jeez.pms.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 接口级权限缓存：interfaceName 接口的权限码 code 及状态 status
 */
@Entity
public class SingleAuthority {

    @PrimaryKey(autoGenerate = true)
    private int sid;
    private String interfaceName;
    private int code;
    private int status;

    public SingleAuthority(int sid, String interfaceName, int code, int status) {
        this.sid = sid;
        this.interfaceName = interfaceName;
        this.code = code;
        this.status = status;
    }

    public int getSid() {
        return sid;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }
}
