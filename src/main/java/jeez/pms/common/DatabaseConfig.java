package jeez.pms.common;

import java.io.Serializable;
import java.util.List;

/**
 * 账套配置文件（CommonHelper.getDbConfigPath()）的内容。
 */
public class DatabaseConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Database> DB;

    public List<Database> getDB() {
        return DB;
    }

    public void setDB(List<Database> DB) {
        this.DB = DB;
    }
}
