/*
 * Reads and writes meter readings in the local meter table, and finds meters still to be read in
 * the meterlist table. add and the two updateById methods write a reading, including the J, F, P
 * and G time-split fields. The delete methods remove rows by _id, name, number or a list of _id
 * values. The query and getMeterEntityBy methods turn rows back into MeterEntity objects by column
 * position. findNoReadingMeter builds a cutoff day from today plus an offset and returns the
 * MeterList rows whose ReadDate falls before it.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterList;

public class MeterDb
{
    private final String TABLENAME="meter";
    private SQLiteDatabase db;
    public MeterDb()
    {
        db= DatabaseManager.getInstance().openDatabase();
    }
    /**
     * Inserts one reading under UserID FCompanyID. It returns true when SQLite reports a positive
     * row id; insert returns -1 on failure.
     */
    public boolean add(MeterEntity m,int FCompanyID)
    {
        ContentValues cv=new ContentValues();
        cv.put("MeterNo",m.getMeterNo());
        cv.put("ReadDate",m.getReadDate());
        cv.put("CurCount",m.getCurCount());
        cv.put("SaveDate",m.getSaveTime());
        cv.put("UserID",FCompanyID);
        cv.put("MeterName",m.getMeterName());
        cv.put("Des",m.getDes());
        cv.put("IsPub",m.getIsPub());
        // A null BoxID is written as an empty string, so query reads it back as "" rather than
        // null.
        cv.put("BoxID", m.getBoxID()==null?"":m.getBoxID());

        //分时表计
        cv.put("MeterNoJ",m.getMeterNoJ());
        cv.put("MeterNoF",m.getMeterNoF());
        cv.put("MeterNoP",m.getMeterNoP());
        cv.put("MeterNoG",m.getMeterNoG());

        cv.put("NameJ",m.getMeterNameJ());
        cv.put("NameF",m.getMeterNameF());
        cv.put("NameP",m.getMeterNameP());
        cv.put("NameG",m.getMeterNameG());

        // The time-split current counts go into the LastNum columns. query and
        // getMeterEntityByMeterName read those columns back into the CurCount setters, so the
        // column pairing must stay the same on both sides.
        cv.put("LastNumJ",m.getCurCountJ());
        cv.put("LastNumF",m.getCurCountF());
        cv.put("LastNumP",m.getCurCountP());
        cv.put("LastNumG",m.getCurCountG());
        return db.insert(TABLENAME, null, cv)>0;
    }
    public boolean deleteById(int id)
    {
        // Each delete method returns true when at least one row matched.
        return db.delete(TABLENAME, "_id=?", new String[]{String.valueOf(id)})>0;
    }
    public boolean deleteByName(String name)
    {
        return db.delete(TABLENAME, "MeterName=?", new String[]{name})>0;
    }
    public boolean deleteByNo(String no)
    {
        return db.delete(TABLENAME, "MeterNo=?", new String[]{no})>0;
    }
    public boolean deleteMore(String idList)
    {
        // idList is placed into the where clause exactly as given, so it must already be a
        // comma-separated list of _id values; for example, "3,7,9" gives _id in (3,7,9).
        return db.delete(TABLENAME, MessageFormat.format("_id in ({0})",idList), null)>0;
    }
    /**
     * Updates only the base reading fields; BoxID and the time-split columns keep their stored
     * values.
     */
    public boolean updateById(int id,String meterno,String readdate,String curCount,String savetime,String meterName,String des)
    {
        ContentValues cv=new ContentValues();
        cv.put("MeterNo",meterno);
        cv.put("ReadDate",readdate);
        cv.put("CurCount",curCount);
        cv.put("SaveDate", savetime);
        cv.put("MeterName",meterName);
        cv.put("Des",des);
        return db.update(TABLENAME, cv, "_id=?", new String[]{String.valueOf(id)})>0;
    }

    /**
     * 根据id编辑表计  `BoxID`,`MeterNoJ`,`MeterNoF`,`MeterNoP`,`MeterNoG`,`NameJ`,`NameF`,`NameP`,`NameG`,`LastNumJ`,`LastNumF`,`LastNumP`,`LastNumG`
     */
    public boolean updateById(int id, String meterno, String readdate, String curCount, String savetime, String meterName, String des, MeterEntity m) {
        // Besides the base fields, this overload always rewrites BoxID, storing null as an empty
        // string.
        ContentValues cv = new ContentValues();
        cv.put("MeterNo", meterno);
        cv.put("ReadDate", readdate);
        cv.put("CurCount", curCount);
        cv.put("SaveDate", savetime);
        cv.put("MeterName", meterName);
        cv.put("Des", des);
        cv.put("BoxID", m.getBoxID()==null?"":m.getBoxID());

        //有分时表名称时才更新分时字段
        if (m != null && (!TextUtils.isEmpty(m.getMeterNameJ()) || !TextUtils.isEmpty(m.getMeterNameF())
                || !TextUtils.isEmpty(m.getMeterNameP()) || !TextUtils.isEmpty(m.getMeterNameG()))){
            // This block is reached only when at least one of the four time-split names is
            // non-empty. All twelve time-split columns are then overwritten, and null values
            // become NULL. When all four names are empty, the stored time-split values stay
            // unchanged.
            cv.put("MeterNoJ", m.getMeterNoJ());
            cv.put("MeterNoF", m.getMeterNoF());
            cv.put("MeterNoP", m.getMeterNoP());
            cv.put("MeterNoG", m.getMeterNoG());

            cv.put("NameJ", m.getMeterNameJ());
            cv.put("NameF", m.getMeterNameF());
            cv.put("NameP", m.getMeterNameP());
            cv.put("NameG", m.getMeterNameG());

            cv.put("LastNumJ",m.getCurCountJ());
            cv.put("LastNumF",m.getCurCountF());
            cv.put("LastNumP",m.getCurCountP());
            cv.put("LastNumG",m.getCurCountG());
        }
        // Returns true when a row with this _id existed and was updated.
        return db.update(TABLENAME, cv, "_id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Returns every meter whose UserID equals Fcompanyid, or an empty list when there are none.
     */
    public List<MeterEntity> query(int Fcompanyid)
    {
        List<MeterEntity> list=new ArrayList<MeterEntity>();
        // Values are read by position, so the indexes below must follow this list: _id to IsPub at
        // 0 to 7, meter numbers at 8 to 11, names at 12 to 15, LastNum values at 16 to 19 and
        // BoxID at 20.
        Cursor cursor=db.query(TABLENAME,new String[]{"_id","MeterNo","ReadDate","CurCount","SaveDate", "MeterName","Des","IsPub"
        ,"MeterNoJ","MeterNoF","MeterNoP","MeterNoG","NameJ","NameF","NameP","NameG","LastNumJ","LastNumF","LastNumP","LastNumG","BoxID"}, "UserID= ?", new String[]{String.valueOf(Fcompanyid)}, null, null, null,null);
        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    MeterEntity meter=new MeterEntity();
                    // kId carries the row's _id, which is the key that deleteById and updateById
                    // match on.
                    meter.setkId(cursor.getInt(0));
                    meter.setMeterNo(cursor.getString(1));
                    meter.setReadDate(cursor.getString(2));
                    meter.setCurCount(cursor.getString(3));
                    meter.setSaveTime(cursor.getString(4));
                    meter.setMeterName(cursor.getString(5));
                    meter.setDes(cursor.getString(6));
                    meter.setIsPub(cursor.getInt(7));

                    meter.setMeterNoJ(cursor.getString(8));
                    meter.setMeterNoF(cursor.getString(9));
                    meter.setMeterNoP(cursor.getString(10));
                    meter.setMeterNoG(cursor.getString(11));

                    meter.setMeterNameJ(cursor.getString(12));
                    meter.setMeterNameF(cursor.getString(13));
                    meter.setMeterNameP(cursor.getString(14));
                    meter.setMeterNameG(cursor.getString(15));

                    meter.setCurCountJ(cursor.getString(16));
                    meter.setCurCountF(cursor.getString(17));
                    meter.setCurCountP(cursor.getString(18));
                    meter.setCurCountG(cursor.getString(19));

                    meter.setBoxID(cursor.getString(20));
                    list.add(meter);
                }
            }
        }
        cursor.close();
        return list;
    }
    public MeterEntity getMeterEntityByMeterNo(String no)
    {
        // Returns the first row whose MeterNo matches, or null when none does. Only the base
        // fields are filled, not BoxID or the time-split fields.
        Cursor cursor=db.query(TABLENAME, new String[]{"_id","MeterNo","ReadDate","CurCount", "MeterName","Des","IsPub"}, "MeterNo=?", new String[]{no}, null, null, null,null);
        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                if (cursor.moveToFirst())
                {
                    MeterEntity meter=new MeterEntity();
                    meter.setkId(cursor.getInt(0));
                    meter.setMeterNo(cursor.getString(1));
                    meter.setReadDate(cursor.getString(2));
                    // CurCount is read as a float and turned back into text, so a stored "12"
                    // comes back as "12.0".
                    meter.setCurCount(cursor.getFloat(3)+"");
                    meter.setMeterName(cursor.getString(4));
                    meter.setDes(cursor.getString(5));
                    meter.setIsPub(cursor.getInt(6));
                    // The cursor is closed on both exit paths, here and before the null return.
                    cursor.close();
                    return meter;
                }
            }
        }
        cursor.close();
        return null;
    }
    public MeterEntity getMeterEntityByMeterName(String FName,int IsPub)
    {
        // Both MeterName and IsPub must match. LastNumG appears twice in this list, at indexes 18
        // and 19, which keeps BoxID at index 20; removing either copy would move BoxID to index 19
        // and break the read below.
        Cursor cursor=db.query(TABLENAME, new String[]{"_id","MeterNo","ReadDate","CurCount", "MeterName","Des","IsPub"
                ,"MeterNoJ","MeterNoF","MeterNoP","MeterNoG","NameJ","NameF","NameP","NameG","LastNumJ","LastNumF","LastNumP","LastNumG","LastNumG"
                ,"BoxID"}, "MeterName=? and IsPub = ?",
                 new String[]{FName, String.valueOf(IsPub)}, null, null, null,null);
        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                if (cursor.moveToFirst())
                {
                    MeterEntity meter=new MeterEntity();
                    meter.setkId(cursor.getInt(0));
                    meter.setMeterNo(cursor.getString(1));
                    meter.setReadDate(cursor.getString(2));
                    meter.setCurCount(cursor.getFloat(3)+"");
                    meter.setMeterName(cursor.getString(4));
                    meter.setDes(cursor.getString(5));
                    meter.setIsPub(cursor.getInt(6));

                    meter.setMeterNoJ(cursor.getString(7));
                    meter.setMeterNoF(cursor.getString(8));
                    meter.setMeterNoP(cursor.getString(9));
                    meter.setMeterNoG(cursor.getString(10));

                    meter.setMeterNameJ(cursor.getString(11));
                    meter.setMeterNameF(cursor.getString(12));
                    meter.setMeterNameP(cursor.getString(13));
                    meter.setMeterNameG(cursor.getString(14));

                    meter.setCurCountJ(cursor.getString(15));
                    meter.setCurCountF(cursor.getString(16));
                    meter.setCurCountP(cursor.getString(17));
                    meter.setCurCountG(cursor.getString(18));

                    meter.setCurCountG(cursor.getString(18));
                    meter.setBoxID(cursor.getString(20));
                    cursor.close();
                    return meter;
                }
            }
        }
        cursor.close();
        return null;
    }
    public MeterEntity getMeterEntityByDes(String FDes)
    {
        // Same lookup as getMeterEntityByMeterNo but keyed on Des; the first matching row is used,
        // and null is returned when none matches.
        Cursor cursor=db.query(TABLENAME, new String[]{"_id","MeterNo","ReadDate","CurCount", "MeterName","Des","IsPub"}, "Des=?", new String[]{FDes}, null, null, null,null);
        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                if (cursor.moveToFirst())
                {
                    MeterEntity meter=new MeterEntity();
                    meter.setkId(cursor.getInt(0));
                    meter.setMeterNo(cursor.getString(1));
                    meter.setReadDate(cursor.getString(2));
                    meter.setCurCount(cursor.getFloat(3)+"");
                    meter.setMeterName(cursor.getString(4));
                    meter.setDes(cursor.getString(5));
                    meter.setIsPub(cursor.getInt(6));
                    cursor.close();
                    return meter;
                }
            }
        }
        cursor.close();
        return null;
    }
    /**
     * Lists the meterlist rows for companyid whose ReadDate falls before a cutoff day of today
     * plus skipDay. A positive boxid limits the result to that box, while zero or less keeps all
     * boxes.
     */
    public List<MeterList> findNoReadingMeter(int companyid, int skipDay, int boxid)
    {
        List<MeterList> list=new ArrayList<MeterList>();
        Calendar calendar=Calendar.getInstance();
        // Calendar is lenient by default, so an out-of-range day rolls into another month. For
        // example, day 30 of a 31-day month plus 5 becomes day 4 of the next month. A negative
        // skipDay moves the cutoff back.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+skipDay);

        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1.
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        // The doubled quotes around {1} make MessageFormat emit literal single quotes, so the
        // cutoff becomes a quoted SQL string. year and companyid are passed as strings because
        // MessageFormat would format an int with grouping, turning 1234 into 1,234. month and day
        // go through CommonHelper.doubleFormat before being joined with hyphens.
        String sql= MessageFormat.format("SELECT Name, LastNum,ReadDate, isPub,MP, PP, MV, WR, BoxName, MeterNo, BoxScanCode, _ID,LastCount,LastLastCount,AbnormalRatio,IsJ,IsF,IsP,IsG,LastNumJ,LastNumF,LastNumP,LastNumG,MPJ,MPF,MPP,MPG,PPJ,PPF,PPP,PPG,MVJ,MVF,MVP,MVG,WRJ,WRF,WRP,WRG,LastCountJ,LastCountF,LastCountP,LastCountG,LastLastCountJ,LastLastCountF,LastLastCountP,LastLastCountG,MeterNoJ,MeterNoF,MeterNoP,MeterNoG,NameJ,NameF,NameP,NameG,BoxID FROM {0} WHERE ReadDATE < ''{1}'' AND UserID = {2}",
                "meterlist", MessageFormat.format("{0}-{1}-{2}",
                String.valueOf(year), CommonHelper.doubleFormat(month), CommonHelper.doubleFormat(day)),
                String.valueOf(companyid));
        if (boxid>0)
        {
            // Appended after the WHERE clause, this adds one more AND condition on BoxID.
            sql +=" AND BoxID = "+boxid;
        }
        // Values are read by position, so the indexes below follow the SELECT list, from Name at 0
        // to BoxID at 55.
        Cursor cursor=db.rawQuery(sql, null);
        if(cursor!=null)
        {
            if(cursor.getCount()>0)
            {
                while (cursor.moveToNext())
                {
                    MeterList meterList=new MeterList();
                    meterList.setName(cursor.getString(0));
                    meterList.setNum(cursor.getFloat(1));
                    meterList.setDate(cursor.getString(2));
                    meterList.setPub(cursor.getInt(3));
                    meterList.setMP(cursor.getFloat(4));
                    meterList.setPP(cursor.getFloat(5));
                    meterList.setMV(cursor.getFloat(6));
                    meterList.setWR(cursor.getFloat(7));
                    meterList.setBoxName(cursor.getString(8));
                    meterList.setNo(cursor.getString(9));
                    meterList.setBoxScanCode(cursor.getString(10));
                    meterList.setId(cursor.getInt(11));
                    // LastCount, LastLastCount and AbnormalRatio, together with their time-split
                    // forms, are read as doubles, while the reading and rate columns are read as
                    // floats.
                    meterList.setLastCount(cursor.getDouble(12));
                    meterList.setLastLastCount(cursor.getDouble(13));
                    meterList.setAbnormalRatio(cursor.getDouble(14));

                    meterList.setIsJ(cursor.getInt(15));
                    meterList.setIsF(cursor.getInt(16));
                    meterList.setIsP(cursor.getInt(17));
                    meterList.setIsG(cursor.getInt(18));

                    meterList.setNumJ(cursor.getFloat(19));
                    meterList.setNumF(cursor.getFloat(20));
                    meterList.setNumP(cursor.getFloat(21));
                    meterList.setNumG(cursor.getFloat(22));

                    meterList.setMPJ(cursor.getFloat(23));
                    meterList.setMPF(cursor.getFloat(24));
                    meterList.setMPP(cursor.getFloat(25));
                    meterList.setMPG(cursor.getFloat(26));

                    meterList.setPPJ(cursor.getFloat(27));
                    meterList.setPPF(cursor.getFloat(28));
                    meterList.setPPP(cursor.getFloat(29));
                    meterList.setPPG(cursor.getFloat(30));

                    meterList.setMVJ(cursor.getFloat(31));
                    meterList.setMVF(cursor.getFloat(32));
                    meterList.setMVP(cursor.getFloat(33));
                    meterList.setMVG(cursor.getFloat(34));

                    meterList.setWRJ(cursor.getFloat(35));
                    meterList.setWRF(cursor.getFloat(36));
                    meterList.setWRP(cursor.getFloat(37));
                    meterList.setWRG(cursor.getFloat(38));

                    meterList.setLastCountJ(cursor.getDouble(39));
                    meterList.setLastCountF(cursor.getDouble(40));
                    meterList.setLastCountP(cursor.getDouble(41));
                    meterList.setLastCountG(cursor.getDouble(42));

                    meterList.setLastLastCountJ(cursor.getDouble(43));
                    meterList.setLastLastCountF(cursor.getDouble(44));
                    meterList.setLastLastCountP(cursor.getDouble(45));
                    meterList.setLastLastCountG(cursor.getDouble(46));

                    meterList.setNoJ(cursor.getString(47));
                    meterList.setNoF(cursor.getString(48));
                    meterList.setNoP(cursor.getString(49));
                    meterList.setNoG(cursor.getString(50));

                    meterList.setNameJ(cursor.getString(51));
                    meterList.setNameF(cursor.getString(52));
                    meterList.setNameP(cursor.getString(53));
                    meterList.setNameG(cursor.getString(54));

                    meterList.setBoxID(cursor.getInt(55));
                    list.add(meterList);
                }
            }
        }
        cursor.close();
        return list;
    }
}
