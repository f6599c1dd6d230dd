package jeez.pms.common;

import java.io.Serializable;
import java.util.List;

import jeez.pms.bean.Users;

/**
 * 账套：账套号及在该账套登录过的用户，随 DatabaseConfig 序列化保存。
 */
public class Database implements Serializable {

    private static final long serialVersionUID = 1L;

    private String DbName;
    private List<Users> Users;

    public String getDbName() {
        return DbName;
    }

    public void setDbName(String dbName) {
        DbName = dbName;
    }

    public List<Users> getUsers() {
        return Users;
    }

    public void setUsers(List<Users> users) {
        Users = users;
    }
}
