/*
 * Declares the SingleAuthority queries: read every row, read the rows whose sid is in a given
 * list, find one row by code and interface name, insert rows, and delete one row matched by its
 * primary key sid.
 */
package jeez.pms.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import jeez.pms.db.entity.SingleAuthority;

@Dao
public interface SingleAuthorityDao {

    @Query("SELECT * FROM SingleAuthority")
    List<SingleAuthority> getAll();

    @Query("SELECT * FROM SingleAuthority WHERE sid IN (:singleAuthorityIds)")
    List<SingleAuthority> loadAllByIds(int[] singleAuthorityIds);

    @Query("SELECT * FROM SingleAuthority WHERE code = :code AND interfaceName = :interfaceName")
    SingleAuthority findByCodeAndInterface(int code,String interfaceName);

    @Insert
    void insertAll(SingleAuthority... singleAuthorities);

    @Delete
    void delete(SingleAuthority singleAuthority);

}
