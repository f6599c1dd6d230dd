package jeez.pms.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import org.ksoap2.serialization.SoapObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import jeez.pms.bean.*;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.contacts.JeezPath;
import jeez.pms.mobilesys.AboutAppActivity;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.ChangePasswordActivity;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SettingActivity;
import jeez.pms.web.utils.PageUtils;
import jeez.pms.mobilesys.attendance.bean.RePunchBillBean;
import jeez.pms.mobilesys.opendoor.OpenDoorActivity;
import jeez.pms.mobilesys.selfinfo.SelfInfoActivity;

/**
 * Static helpers that nearly every screen calls: the settings kept in SharedPreferences
 * "Config", the saved accounts file, dates, network and location state, bitmaps, the XML that
 * bills are sent to the server in, and small UI helpers.
 */
public class CommonHelper {

    private static final String TAG = "CommonHelper";

    /** Text of the last located address, set by the location screens. */
    public static String LocationStr = "";
    public static double Commlatitude;
    public static double Commlongitude;
    /** Simple name of the activity on top, kept by JeezApplication's lifecycle callbacks. */
    public static String runningActivityName;
    public static boolean canPlayVideo;
    /** Time the address book's organisation list was last fetched; 0 forces a new fetch. */
    public static long lastOrgListTime = 0L;
    /** Minimum time between two fetches of the organisation list. */
    private static final long ORG_LIST_INTERVAL = 5 * 60 * 1000L;

    /**
     * The saved accounts: each database number with the users who logged in to it. It holds their
     * passwords, so it is kept in the app's private files, where other apps cannot read or replace it.
     */
    public static String getDbConfigPath() {
        return new File(JeezApplication.getContext().getFilesDir(), "dbConfig.bat").getPath();
    }

    // ---------------------------------------------------------------------------------------
    // Settings in SharedPreferences "Config"
    // ---------------------------------------------------------------------------------------

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences(Config.CONFIGNAME, Context.MODE_PRIVATE);
    }

    public static String getConfigSingleStringKey(Context context, String key) {
        try {
            return config(context).getString(key, "");
        } catch (ClassCastException e) {
            Object v = config(context).getAll().get(key);
            return v == null ? "" : v.toString();
        }
    }

    /** The int under key; 0 when absent. Boxed, as callers call intValue() / toString() on it. */
    public static Integer getConfigSingleIntKey(Context context, String key) {
        try {
            return config(context).getInt(key, 0);
        } catch (ClassCastException e) {
            Object v = config(context).getAll().get(key);
            try {
                return Integer.parseInt(String.valueOf(v));
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
    }

    public static Boolean getConfigSingleboolKey(Context context, String key) {
        try {
            return config(context).getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public static void setConfigSingleStringKey(Context context, String key, String value) {
        config(context).edit().putString(key, value).commit();
    }

    public static void setConfigSingleIntKey(Context context, String key, int value) {
        config(context).edit().putInt(key, value).commit();
    }

    public static void setConfigSingleboolKey(Context context, String key, boolean value) {
        config(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Writes each value that was set on config (left null otherwise) under the key that the
     * getConfigSingle*Key readers use. The user name is Config's process-wide value.
     */
    public static void updateConfig(Context context, Config config) {
        SharedPreferences.Editor e = config(context).edit();
        if (Config.getUserName() != null) e.putString(Config.USERNAME, Config.getUserName());
        if (config.getContact() != null) e.putString(Config.CONTACT, config.getContact());
        if (config.getPhone() != null) e.putString(Config.PHONE, config.getPhone());
        if (config.getName() != null) e.putString("Name", config.getName());
        if (config.getUrl() != null) e.putString(Config.URL, config.getUrl());
        if (config.getDbNumber() != null) e.putString(Config.DBNUMBER, config.getDbNumber());
        if (config.getPassword() != null) e.putString(Config.PASSWORD, config.getPassword());
        if (config.getIsAuto() != null) e.putInt(Config.ISAUTO, config.getIsAuto());
        if (config.getIsAutoDo() != null) e.putInt(Config.ISAUTODO, config.getIsAutoDo());
        if (config.getIsUnderLine() != null) e.putBoolean(Config.ISUNDERLINE, config.getIsUnderLine());
        if (config.getUserID() != null) e.putInt(Config.USERID, config.getUserID());
        if (config.getIsService() != null) e.putInt(Config.ISSERVICE, config.getIsService());
        if (config.getIsEquipment() != null) e.putInt(Config.ISEQUIPMENT, config.getIsEquipment());
        if (config.getIsMeterData() != null) e.putInt(Config.ISMETERDATA, config.getIsMeterData());
        if (config.getDispatchCustomerInputType() != null)
            e.putInt("DispatchCustomerInputType", config.getDispatchCustomerInputType());
        if (config.getDeviceInputType() != null) e.putInt("DeviceInputType", config.getDeviceInputType());
        if (config.getMeterInputType() != null) e.putInt("MeterInputType", config.getMeterInputType());
        if (config.getIsFirst() != null) e.putBoolean(Config.isFirst, config.getIsFirst());
        if (config.getMeterLastOrder() != null) e.putInt(Config.METERLASTORDER, config.getMeterLastOrder());
        if (config.isStartService() != null) e.putBoolean(Config.START_SERVICE, config.isStartService());
        if (config.getLVIndex() != null) e.putInt(Config.LV_INDEX, config.getLVIndex());
        if (config.getBoxID() != null) e.putInt(Config.BOXID, config.getBoxID());
        if (config.getLastDate() != null) e.putString(Config.LASTDATE, config.getLastDate());
        if (config.getAlreadyInspectEquipID() != null)
            e.putInt(Config.ALREADYINSPECTEQUIPID, config.getAlreadyInspectEquipID());
        if (config.getLastShowNo() != null) e.putInt(Config.LASTSHOWNO, config.getLastShowNo());
        if (config.getDays() != null) e.putString(Config.DAYS, config.getDays());
        if (config.getUnDealedCount() != null) e.putInt(Config.UNDEALEDCOUNT, config.getUnDealedCount());
        if (config.getEmailCount() != null) e.putInt(Config.EMAILCOUNT, config.getEmailCount());
        if (config.getAnnounceCount() != null) e.putInt(Config.ANNOUNCECOUNT, config.getAnnounceCount());
        if (config.getCalendarCount() != null) e.putInt(Config.CALENDARCOUNT, config.getCalendarCount());
        if (config.getEmployeeID() != null) e.putInt(Config.EMPLOYEEID, config.getEmployeeID());
        if (config.getServerName() != null) e.putString(Config.SERVER_NAME, config.getServerName());
        if (config.getCompanyNumber() != null) e.putString(Config.COMPANYNUMBER, config.getCompanyNumber());
        if (config.isOpenLocation() != null) e.putBoolean(Config.ISOPENLOCATION, config.isOpenLocation());
        if (config.getUserRoleID() != null) e.putInt(Config.USERROLEID, config.getUserRoleID());
        if (config.getUserTime() != null) e.putString(Config.UserTimeStamp, config.getUserTime());
        if (config.getOutWorkUnit() != null) e.putStringSet("OutWorkUnit", config.getOutWorkUnit());
        if (config.getOutWorkAddress() != null) e.putStringSet("OutWorkAddress", config.getOutWorkAddress());
        if (config.getOutWorkCase() != null) e.putStringSet("OutWorkCase", config.getOutWorkCase());
        if (config.getDeptName() != null) e.putString(Config.Dept, config.getDeptName());
        if (config.getDepartmentID() != 0) e.putInt(Config.DeptID, config.getDepartmentID());
        e.commit();
    }

    // ---------------------------------------------------------------------------------------
    // Saved accounts (getDbConfigPath(), a serialized DatabaseConfig)
    // ---------------------------------------------------------------------------------------

    private static DatabaseConfig readDbConfig() {
        File file = new File(getDbConfigPath());
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (DatabaseConfig) in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "read dbConfig: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void writeDbConfig(DatabaseConfig dbConfig) {
        File file = new File(getDbConfigPath());
        ObjectOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(dbConfig);
        } catch (IOException e) {
            Log.e(TAG, "write dbConfig: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Database findDb(DatabaseConfig dbConfig, String dbName) {
        if (dbConfig == null || dbConfig.getDB() == null) {
            return null;
        }
        for (Database db : dbConfig.getDB()) {
            if (db.getDbName() != null && db.getDbName().equals(dbName)) {
                return db;
            }
        }
        return null;
    }

    /** Adds the database (and its users) to the saved accounts, replacing a user's password. */
    public static void WriteDBToConfig(Database database) {
        DatabaseConfig dbConfig = readDbConfig();
        if (dbConfig == null) {
            dbConfig = new DatabaseConfig();
        }
        if (dbConfig.getDB() == null) {
            dbConfig.setDB(new ArrayList<Database>());
        }
        Database db = findDb(dbConfig, database.getDbName());
        if (db == null) {
            dbConfig.getDB().add(database);
        } else if (database.getUsers() != null) {
            for (Users u : database.getUsers()) {
                putUser(db, u.getUserName(), u.getPassword());
            }
        }
        writeDbConfig(dbConfig);
    }

    public static void WriteDBToConfig(String dbName) {
        Database db = new Database();
        db.setDbName(dbName);
        WriteDBToConfig(db);
    }

    private static void putUser(Database db, String userName, String password) {
        if (db.getUsers() == null) {
            db.setUsers(new ArrayList<Users>());
        }
        for (Users u : db.getUsers()) {
            if (u.getUserName() != null && u.getUserName().equals(userName)) {
                u.setPassword(password);
                return;
            }
        }
        Users u = new Users();
        u.setUserName(userName);
        u.setPassword(password);
        db.getUsers().add(u);
    }

    /**
     * Keeps userName with the given password under dbName (creating both when absent). With
     * savePassword false the password is not kept.
     */
    public static void updateUserFromDbConfig(String dbName, String userName, String password,
                                              boolean savePassword) {
        DatabaseConfig dbConfig = readDbConfig();
        if (dbConfig == null) {
            dbConfig = new DatabaseConfig();
        }
        if (dbConfig.getDB() == null) {
            dbConfig.setDB(new ArrayList<Database>());
        }
        Database db = findDb(dbConfig, dbName);
        if (db == null) {
            db = new Database();
            db.setDbName(dbName);
            dbConfig.getDB().add(db);
        }
        putUser(db, userName, savePassword ? password : "");
        writeDbConfig(dbConfig);
    }

    /** The users saved for dbName: key is the user name, value the saved password. */
    public static List<DownEntity> getUsersFromDbConfig(String dbName) {
        List<DownEntity> list = new ArrayList<DownEntity>();
        Database db = findDb(readDbConfig(), dbName);
        if (db != null && db.getUsers() != null) {
            for (Users u : db.getUsers()) {
                DownEntity entity = new DownEntity();
                entity.setKey(u.getUserName());
                entity.setValue(u.getPassword());
                list.add(entity);
            }
        }
        return list;
    }

    /** The saved database numbers, each as key and value. */
    public static List<DownEntity> getDatabasesFromDbConfig() {
        List<DownEntity> list = new ArrayList<DownEntity>();
        DatabaseConfig dbConfig = readDbConfig();
        if (dbConfig != null && dbConfig.getDB() != null) {
            for (Database db : dbConfig.getDB()) {
                DownEntity entity = new DownEntity();
                entity.setKey(db.getDbName());
                entity.setValue(db.getDbName());
                list.add(entity);
            }
        }
        return list;
    }

    public static void deleteDatabaseFromDbConfig(String dbName) {
        DatabaseConfig dbConfig = readDbConfig();
        Database db = findDb(dbConfig, dbName);
        if (db != null) {
            dbConfig.getDB().remove(db);
            writeDbConfig(dbConfig);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Login
    // ---------------------------------------------------------------------------------------

    /** Logs in again in the background after a login without network (see AutoLogin). */
    public static void Autologin(Context context, int type) {
        AutoLogin(context, type, false);
    }

    /**
     * After a login made without network, logs in again with the saved account once a network
     * is there. With openPage, then opens the page that type names (the "my" page's rows:
     * 1 personal info, 2 change password, 7 settings, 666 about, 667 open door).
     */
    public static void AutoLogin(final Context context, final int type, final boolean openPage) {
        final boolean offline = config(context).getBoolean("IsNonetLogin", false);
        if (offline && !isConnectNet(context)) {
            if (openPage) {
                Toast.makeText(context, "没有连接到网络,请检查网络设置", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!offline || SelfInfo.IsAutoLogin) {
            if (openPage) {
                openPage(context, type);
            }
            return;
        }
        SelfInfo.IsAutoLogin = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("DbName", getConfigSingleStringKey(context, "DbNumber"));
                    map.put("UserName", getConfigSingleStringKey(context, "UserName"));
                    map.put("Password", getConfigSingleStringKey(context, "Password"));
                    SoapObject result = ServiceHelper.Invoke("Login", map, context);
                    if (result != null) {
                        int userId = Integer.parseInt(result.getProperty(0).toString());
                        if (userId > 0) {
                            Config conf = new Config();
                            conf.setUserID(userId);
                            conf.setIsUnderLine(false);
                            updateConfig(context, conf);
                            config(context).edit().putBoolean("IsNonetLogin", false).commit();
                            SelfInfo.IsNonetLogin = false;
                            ok = true;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "AutoLogin: " + e.getMessage());
                } finally {
                    SelfInfo.IsAutoLogin = false;
                }
                final boolean done = ok;
                if (openPage) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (done) {
                                openPage(context, type);
                            } else {
                                Toast.makeText(context, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** The module grid's tile icons and the entity ids WorkModuleActivity builds them for. */
    private static final int[][] TILE_ENTITY_IDS = {
            {R.drawable.ic_waiqin_default, 2271154}, {R.drawable.ic_jiaban_default, 2270783},
            {R.drawable.ic_tiaoxiu_default, 2270785}, {R.drawable.ic_xiujia_default, 2270774},
            {R.drawable.ic_wjcy_default, 2271904}, {R.drawable.ic_qb_default, 2271156},
            {R.drawable.ic_zsk_default, 812}, {R.drawable.ic_hysq_default, 874},
            {R.drawable.ic_zzgh_default, 2272284}, {R.drawable.ic_clsq_default, 849},
            {R.drawable.ic_rz_default, 2272249}, {R.drawable.ic_qydx_default, 901},
            {R.drawable.ic_cc_default, 2271138}, {R.drawable.ic_tbsq_default, 2272484},
            {R.drawable.ic_fybx_default, 2271876}, {R.drawable.ic_clfbx_default, 2272019},
            {R.drawable.ic_ydkq_default, 2272380}, {R.drawable.ic_fwpg_default, 506},
            {R.drawable.ic_toushu_default, 510}, {R.drawable.ic_sbby_default, 2270392},
            {R.drawable.ic_sbwx_default, 2270395}, {R.drawable.ic_gzjc_default, 2270077},
            {R.drawable.ic_pandian_default, 2270105}, {R.drawable.ic_lld_default, 648},
            {R.drawable.ic_khjc_default, 2271976}, {R.drawable.ic_zxxj_default, 2273125},
            {R.drawable.ic_sjgl_default, 2270362}, {R.drawable.ic_gzrz_default, 2270950},
            {R.drawable.ic_fwbx_default, 2271944}};

    private static void openPage(Context context, int type) {
        Class<?> page = null;
        switch (type) {
            case 1:
                page = SelfInfoActivity.class;
                break;
            case 2:
                page = ChangePasswordActivity.class;
                break;
            case 7:
                page = SettingActivity.class;
                break;
            case 666:
                page = AboutAppActivity.class;
                break;
            case 667:
                page = OpenDoorActivity.class;
                break;
            default:
                // Module tiles pass their icon (or entity) id: the function table opens its screen.
                for (int[] tile : TILE_ENTITY_IDS) {
                    if (tile[0] == type) {
                        type = tile[1];
                        break;
                    }
                }
                PageUtils.gotoFunctionByEntityID(context, type);
                return;
        }
        if (page != null) {
            Intent intent = new Intent(context, page);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** Takes over the signed-in user from a login answer (as the login screen does). */
    public static void initUserInfo(UserLogin userLogin, Activity activity) {
        if (userLogin == null) {
            return;
        }
        PersonalData user = userLogin.getUser();
        SelfInfo.LoginToken = userLogin.getLoginToken();
        setConfigSingleStringKey(activity, "LoginToken", userLogin.getLoginToken());
        if (user != null) {
            SelfInfo.UserID = user.getUserID();
            SelfInfo.Name = user.getName();
            SelfInfo.Phone = user.getPhone();
            SelfInfo.EmployeeID = user.getEmployeeID();
            SelfInfo.EmployeeNumber = user.getEmployeeNumber();
            SelfInfo.DepartmentID = user.getDepartmentID();
            SelfInfo.OrganizationID = user.getOrgID();
            SelfInfo.OrgName = user.getOrgName();
            SelfInfo.DeptName = user.getDeptName();
            SelfInfo.Mobile = user.getMobile();
            SelfInfo.IsLogin = true;
            setConfigSingleStringKey(activity, "Name", user.getName());
            setConfigSingleStringKey(activity, "DeptName", user.getDeptName());
            setConfigSingleStringKey(activity, "OrgName", user.getOrgName());
            Config conf = new Config();
            conf.setUserID(user.getUserID());
            conf.setEmployeeID(user.getEmployeeID());
            conf.setIsUnderLine(false);
            updateConfig(activity, conf);
        }
    }

    /** A device id kept in Config: the one stored under UniquePsuedoID, else one made from the build. */
    public static String getUniquePsuedoID(Context context) {
        String saved = getConfigSingleStringKey(context, Config.UniquePsuedoID);
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String dev = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial;
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            serial = "serial";
        }
        return new UUID(dev.hashCode(), serial.hashCode()).toString();
    }

    /** Reports a client error to the log (the server has no method for it). */
    public static void postErrorMessage(String message) {
        Log.e(TAG, "error: " + message);
    }

    /** Whether this build's package is packageName (the company variants share the code). */
    public static boolean pageNameBl(Context context, String packageName) {
        return context != null && packageName != null && packageName.equals(context.getPackageName());
    }

    // ---------------------------------------------------------------------------------------
    // Strings and numbers
    // ---------------------------------------------------------------------------------------

    /** Lower case, null as "". */
    public static String AAtoaa(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Length counting each Chinese character as 2. */
    public static int getLength(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) > 0x7f ? 2 : 1;
        }
        return len;
    }

    /** Two digits: 5 as "05". */
    public static String doubleFormat(int number) {
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    public static String StringJoin(int[] values, char separator) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    public static double getStrToDou(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isMobileNum(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
    }

    /**
     * Usage of a meter reading: (now - last) times the multiplier, plus the loss rate, with the
     * meter's roll-over when now is below last. A shared meter (isPub 1) adds the apportioned
     * share pp. mp is the meter's maximum reading.
     */
    public static double calActualCount(double mv, double nowReading, double lastReading, double wr,
                                        int isPub, double pp, double mp) {
        double diff = nowReading - lastReading;
        if (diff < 0 && mp > 0) {
            diff = mp - lastReading + nowReading;
        }
        if (mv == 0) {
            mv = 1;
        }
        double count = diff * mv;
        count = count + count * wr / 100.0;
        if (isPub == 1) {
            count += pp;
        }
        return new BigDecimal(count).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static <T> List<T> take(List<T> list, int count) {
        List<T> result = new ArrayList<T>();
        if (list != null) {
            for (int i = 0; i < list.size() && i < count; i++) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    public static <T> List<T> skip(List<T> list, int count) {
        List<T> result = new ArrayList<T>();
        if (list != null) {
            for (int i = Math.max(count, 0); i < list.size(); i++) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /** Entity id to the name of its synchronised table, for SyncTable rows. */
    public static Map<Integer, String> getSyncName() {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(2270785, "TiaoXiu");
        return map;
    }

    public static String deBase64(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String getBase64(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String getBase64ByBytes(byte[] bytes) {
        return getBase64(bytes);
    }

    // ---------------------------------------------------------------------------------------
    // Dates
    // ---------------------------------------------------------------------------------------

    private static Date parse(String pattern, String s) {
        if (s == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(s.trim().replace('T', ' ').replace('/', '-'));
        } catch (ParseException e) {
            return null;
        }
    }

    /** First format of the list that reads s. */
    private static Date parseAny(String s) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            Date d = parse(p, s);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getCurrentMin() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** Milliseconds of a "yyyy-MM-dd" (or longer) date; 0 when unreadable. */
    public static long getDateFormat(String date) {
        Date d = parseAny(date);
        return d == null ? 0 : d.getTime();
    }

    /** The date re-written in the given pattern; the text itself when unreadable. */
    public static String getDateFormat(String pattern, String date) {
        Date d = parseAny(date);
        return d == null ? date : format(pattern, d);
    }

    /** A server date ("2020-01-02T03:04:05") as "yyyy-MM-dd HH:mm". */
    public static String getFormatDate(String date) {
        Date d = parseAny(date);
        return d == null ? (date == null ? "" : date) : format("yyyy-MM-dd HH:mm", d);
    }

    /** A server date as "yyyy-MM-dd". */
    public static String getFormatDate1(String date) {
        Date d = parseAny(date);
        return d == null ? (date == null ? "" : date) : format("yyyy-MM-dd", d);
    }

    public static String getstandardDate(String date) {
        return getFormatDate1(date);
    }

    /** Time the installed app was last updated, "yyyy-MM-dd HH:mm:ss". */
    public static String gettime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return format("yyyy-MM-dd HH:mm:ss", new Date(info.lastUpdateTime));
        } catch (Exception e) {
            return getCurrentTime();
        }
    }

    /** Minutes from start to end ("yyyy-MM-dd HH:mm"); negative when end is earlier. */
    public static long gettimebetween(String start, String end) {
        Date s = parseAny(start);
        Date e = parseAny(end);
        if (s == null || e == null) {
            return 0;
        }
        return (e.getTime() - s.getTime()) / (60 * 1000);
    }

    /** Seconds from start to end. */
    public static long gettimebetweenSS(String start, String end) {
        Date s = parseAny(start);
        Date e = parseAny(end);
        if (s == null || e == null) {
            return 0;
        }
        return (e.getTime() - s.getTime()) / 1000;
    }

    public static long getTimeDetalSecond(String start, String end) {
        return gettimebetweenSS(start, end);
    }

    /** Whole days from start to end. */
    public static int getTimeDetalDay(String start, String end) {
        return (int) (gettimebetweenSS(start, end) / (24 * 3600));
    }

    /** Hour of day of the time; -1 when unreadable. */
    public static int getTimeShort(String time) {
        Date d = parseAny(time);
        if (d == null) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static boolean isFastClick() {
        return isFastClick(1000);
    }

    public static boolean isFastClick_500() {
        return isFastClick(500);
    }

    private static long lastClickTime;

    /**
     * True when the click may act: false when the last accepted click was less than interval ms
     * ago (callers then ignore the click, so a quick second tap does nothing).
     */
    private static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** True (and the time taken) when the organisation list may be fetched again. */
    public static boolean isOrgListTime() {
        long now = System.currentTimeMillis();
        if (now - lastOrgListTime >= ORG_LIST_INTERVAL) {
            lastOrgListTime = now;
            return true;
        }
        return false;
    }

    /** Lets the address book fetch its organisation list again when none is kept. */
    public static void Judgeaddressbook(Context context) {
        if (CommonUtils.AddressbookOrgList == null || CommonUtils.AddressbookOrgList.isEmpty()) {
            lastOrgListTime = 0L;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Network, location, device
    // ---------------------------------------------------------------------------------------

    public static boolean isConnectNet(Context context) {
        return getActiveNetwork(context) != null;
    }

    public static boolean IsConnectNet(Context context) {
        return isConnectNet(context);
    }

    /** The connected network, or null. */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getWifiName(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getSSID() == null) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    public static String getWifiBSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getWifiMac(Context context) {
        return getWifiBSSID(context);
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Opens the location settings when GPS is off; returns whether it had to (callers locate on false). */
    public static boolean openGPS(Context context) {
        if (isGPSEnabled(context)) {
            return false;
        }
        Toast.makeText(context, "请打开GPS定位", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return true;
    }

    /** "经度:x纬度:y" of the last known position; "" when none. */
    public static String getCoordinate(Context context) {
        new GPSManagerProvider(context).getGPSData();
        if (Commlatitude == 0 && Commlongitude == 0) {
            return "经度:0纬度:0";
        }
        return "经度:" + Commlongitude + "纬度:" + Commlatitude;
    }

    /** "longitude,latitude" of the last known position. */
    public static String getCoordinate1(Context context) {
        new GPSManagerProvider(context).getGPSData();
        return Commlongitude + "," + Commlatitude;
    }

    /** Metres between two points (longitude, latitude order). */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double r = 6378137.0;
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return Math.round(s * r * 10000) / 10000.0;
    }

    public static double getDistance1(double lon1, double lat1, double lon2, double lat2) {
        return getDistance(lon1, lat1, lon2, lat2);
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(200);
        if (list != null) {
            for (ActivityManager.RunningServiceInfo info : list) {
                if (info.service.getClassName().contains(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the phone-state permission (requestCode is the caller's). */
    public static void gotoPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
        }
    }

    /** Opens this app's system settings page. */
    public static void gotoSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void CALL_Phone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "没有电话号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Dials number (the contact's phone when number is empty). */
    public static void call(String phone, String number, Context context) {
        CALL_Phone(context, TextUtils.isEmpty(number) ? phone : number);
    }

    // ---------------------------------------------------------------------------------------
    // Files
    // ---------------------------------------------------------------------------------------

    /** The app's cache folder on external storage ("Jeez-cache"), created when absent. */
    public static String getJeezCahce() {
        File dir = new File(Environment.getExternalStorageDirectory(), Config.JEEZ_CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** Extension of the file name without the dot; "" when none. */
    public static String getFileFormat(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int point = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        return point > slash && point >= 0 ? fileName.substring(point + 1) : "";
    }

    /** Path of a file:// uri or of a path on external storage; "" for others. */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String s = Uri.decode(uri.toString());
        String sd = Environment.getExternalStorageDirectory().getPath();
        String pre1 = "file:///sdcard" + File.separator;
        String pre2 = "file:///mnt/sdcard" + File.separator;
        if (s.startsWith(pre1)) {
            return sd + File.separator + s.substring(pre1.length());
        } else if (s.startsWith(pre2)) {
            return sd + File.separator + s.substring(pre2.length());
        }
        return "";
    }

    /** File path of a content uri from the media store. */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        return queryData(context, uri);
    }

    public static String getImagePathFromURI(Activity context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= 19 && android.provider.DocumentsContract.isDocumentUri(context, uri)) {
            String docId = android.provider.DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                Uri content = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
                return queryData(context, content);
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            }
        }
        return queryData(context, uri);
    }

    private static String queryData(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            Log.e(TAG, "queryData: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /** Opens a downloaded file with an app for its type. */
    public static void openDownload(String path, Context context, String fileType) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String type = fileType == null ? "" : fileType.toLowerCase(Locale.ROOT).replace(".", "");
        String mime;
        if (type.matches("jpg|jpeg|png|gif|bmp")) {
            mime = "image/*";
        } else if (type.matches("mp3|aac|amr|wav")) {
            mime = "audio/*";
        } else if (type.matches("mp4|3gp|avi")) {
            mime = "video/*";
        } else if (type.equals("pdf")) {
            mime = "application/pdf";
        } else if (type.matches("doc|docx")) {
            mime = "application/msword";
        } else if (type.matches("xls|xlsx")) {
            mime = "application/vnd.ms-excel";
        } else if (type.matches("ppt|pptx")) {
            mime = "application/vnd.ms-powerpoint";
        } else if (type.equals("txt")) {
            mime = "text/plain";
        } else {
            mime = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUriForFile(context, file), mime);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** Writes a base64 file to the cache folder and opens it. */
    public static void donwLoadByBase64(String base64, String fileName, String fileType, Context context) {
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            File file = new File(getJeezCahce(), fileName);
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            openDownload(file.getPath(), context, fileType);
        } catch (Exception e) {
            Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Installs the downloaded update package (Jeez-cache/jeez.apk). */
    public static void InstallAPK(Context context) {
        File apk = new File(getJeezCahce(), "jeez.apk");
        if (!apk.exists()) {
            Toast.makeText(context, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUriForFile(context, apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Opens the gallery to pick count pictures, answered to requestCode. */
    public static void getphoto(Activity activity, int requestCode, int count, int type) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (count > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Cancels the reminder alarm and notification of a calendar entry. */
    public static void stopCalendarNotification(int calendarId, Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("jeez.pms.calendar.remind");
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, calendarId, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (am != null && pi != null) {
            am.cancel(pi);
            pi.cancel();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(calendarId);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Bitmaps (the thumbnail, rotation and watermark code stands in the picture editor's helper)
    // ---------------------------------------------------------------------------------------

    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        return com.mitevia.common.selector.tuya.CommonHelper.getImageThumbnail(imagePath, width, height);
    }

    public static int readPictureDegree(String path) {
        return com.mitevia.common.selector.tuya.CommonHelper.readPictureDegree(path);
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        return com.mitevia.common.selector.tuya.CommonHelper.rotaingImageView(angle, bitmap);
    }

    public static Bitmap getWatermarkBitmap(Context context, String filePath, String text) {
        return com.mitevia.common.selector.tuya.CommonHelper.getWatermarkBitmap(context, filePath, text);
    }

    public static Bitmap getWatermarkBitmap(Context context, Bitmap bitmap, String text) {
        return com.mitevia.common.selector.tuya.CommonHelper.getWatermarkBitmap(context, bitmap, text);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Sample size that keeps a decode within maxNumOfPixels (-1: no limit) and minSideLength. */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength == -1 ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initial;
        if (upper < lower) {
            initial = lower;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            initial = 1;
        } else if (minSideLength == -1) {
            initial = lower;
        } else {
            initial = upper;
        }
        if (initial <= 8) {
            int size = 1;
            while (size < initial) {
                size <<= 1;
            }
            return size;
        }
        return (initial + 7) / 8 * 8;
    }

    public static void recyclebitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The employee's head picture kept in the head folder ("<db number><employee id>.jhi"), or null. */
    public static Bitmap gethead(int employeeId, Context context) {
        File file = new File(JeezPath.headImageLocalPath + getConfigSingleStringKey(context, "DbNumber")
                + employeeId + ".jhi");
        if (!file.exists()) {
            return null;
        }
        return getRoundedCornerBitmap(getImageThumbnail(file.getPath(), 200, 200), 100);
    }

    // ---------------------------------------------------------------------------------------
    // Views
    // ---------------------------------------------------------------------------------------

    /** Status bar in the title colour. */
    public static void initSystemBar(Activity activity) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.title_bg));
    }

    public static void initSystemBar1(Activity activity) {
        initSystemBar(activity);
    }

    /** White status bar with dark icons. */
    public static void initSystemBar2(Activity activity) {
        setStatusBarColor(activity, Color.WHITE);
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Content under a transparent status bar; dark icons when darkIcons. */
    public static void translucentStatusBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Makes a list inside a scroll view as high as all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static void hideInputSoft(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Takes the focus away from the screen's focused view and hides the keyboard. */
    public static void clearViewFocus(Context context) {
        hideInputSoft(context);
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                focus.clearFocus();
            }
        }
    }

    public static void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        if (text != null) {
            editText.setSelection(text.length());
        }
    }

    /** Selects the spinner row whose text is value. */
    public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        android.widget.SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null || value == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String text = item instanceof ContentValue ? ((ContentValue) item).getText() : String.valueOf(item);
            if (value.equals(text)) {
                spinner.setSelection(i, true);
                return;
            }
        }
    }

    /** Icon of the bill type (entity id) of a work item. */
    public static void GetItemInfoType(Context context, int entityId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_item_type);
        }
    }

    /**
     * Pops up a "撤回" (recall) button at location; a click recalls the bill msgId through the
     * screen's Cehui.
     */
    public static void chehuiDialog(final Context context, final int msgId, final int type, int[] location,
                                    final BaseActivity activity, final Boolean isFinish) {
        TextView button = new TextView(context);
        button.setText("撤回");
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.bg_chehui);
        int pad = dp2px(context, 12);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        final PopupWindow popup = new PopupWindow(button, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                activity.Cehui(context, msgId, type, isFinish);
            }
        });
        int x = location != null && location.length > 0 ? location[0] : 0;
        int y = location != null && location.length > 1 ? location[1] : 0;
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
    }

    // ---------------------------------------------------------------------------------------
    // Meter rows of the paged download: fields split by form feed, in meterList's column order
    // MeterNo, LastNum, isPub, mp, pp, mv, wr, Name, ReadDate, HouseID, Type, BoxID, BoxNumber,
    // BoxName, BoxScanCode, BoxIndex, (user), ShortNum, LastCount, LastLastCount, AbnormalRatio
    // (and, in the 22-field form, the meter's id first).
    // ---------------------------------------------------------------------------------------

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static MeterList meterFromFields(int userId, String[] f, int o) {
        MeterList ml = new MeterList();
        ml.setNo(f[o]);
        ml.setNum(getStrToDou(f[o + 1]));
        ml.setPub(toInt(f[o + 2]));
        ml.setMP(getStrToDou(f[o + 3]));
        ml.setPP(getStrToDou(f[o + 4]));
        ml.setMV(getStrToDou(f[o + 5]));
        ml.setWR(getStrToDou(f[o + 6]));
        ml.setName(f[o + 7]);
        ml.setDate(f[o + 8]);
        ml.setHouseID(f[o + 9]);
        ml.setType(f[o + 10]);
        ml.setBoxID(toInt(f[o + 11]));
        ml.setBoxNumber(f[o + 12]);
        ml.setBoxName(f[o + 13]);
        ml.setBoxScanCode(f[o + 14]);
        ml.setBoxIndex(toInt(f[o + 15]));
        ml.setUserID(userId);
        ml.setShortNum(f[o + 17]);
        ml.setLastCount(getStrToDou(f[o + 18]));
        ml.setLastLastCount(getStrToDou(f[o + 19]));
        ml.setAbnormalRatio(getStrToDou(f[o + 20]));
        return ml;
    }

    public static void getMeterInfo(int userId, List<MeterList> list, String[] fields) {
        list.add(meterFromFields(userId, fields, 0));
    }

    public static void getMeterInfo1(int userId, List<MeterList> list, String[] fields) {
        MeterList ml = meterFromFields(userId, fields, 1);
        ml.setId(toInt(fields[0]));
        list.add(ml);
    }

    /**
     * Meters of the box (all boxes when boxId is -1) that have no reading saved by this user
     * yet; state is not used.
     */
    public static List<MeterList> getNoFinishMeters(Context context, int state, int boxId) {
        MeterListDb listDb = new MeterListDb();
        List<MeterList> meters = boxId == -1 ? listDb.query() : listDb.getMetersByBoxID(boxId);
        List<MeterEntity> done = new MeterDb().query(getConfigSingleIntKey(context, "UserID"));
        DatabaseManager.getInstance().closeDatabase();
        List<MeterList> result = new ArrayList<MeterList>();
        if (meters == null) {
            return result;
        }
        for (MeterList m : meters) {
            boolean read = false;
            if (done != null) {
                for (MeterEntity e : done) {
                    if (m.getNo() != null && m.getNo().equals(e.getMeterNo())) {
                        read = true;
                        break;
                    }
                }
            }
            if (!read) {
                result.add(m);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // XML sent to the server
    // ---------------------------------------------------------------------------------------

    private static String xml(Object bean) {
        if (bean == null) {
            return "";
        }
        if (!hasXmlAnnotations(bean.getClass())) {
            return fieldsXml(bean.getClass().getSimpleName(), bean);
        }
        // Simple writes the mapped fields; the picked approvers and the photos (a new one with its
        // content) are added as fieldsXml writes them.
        StringBuilder extra = new StringBuilder();
        java.util.Map<java.lang.reflect.Field, Object> cleared = new java.util.LinkedHashMap<>();
        String s;
        try {
            for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (java.lang.reflect.Field f : type.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(bean);
                    boolean mapped = hasXmlAnnotation(f);
                    if (isAccessoryList(value)) {
                        extra.append(filesXml(filesTag(f), (List<Accessory>) value));
                        if (mapped) {
                            cleared.put(f, value);
                            f.set(bean, null);
                        }
                    } else if (!mapped && value != null && f.getName().equals("UserList")) {
                        extra.append(element("UserList", value));
                    }
                }
            }
            s = XmlHelper.serialize(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : cleared.entrySet()) {
                try {
                    e.getKey().set(bean, e.getValue());
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        if (s == null) {
            return "";
        }
        if (extra.length() == 0) {
            return s;
        }
        if (s.trim().endsWith("/>")) {
            s = s.trim();
            s = s.substring(0, s.length() - 2) + "></" + s.substring(1, s.length() - 2).trim().split("\\s")[0] + ">";
        }
        int end = s.lastIndexOf("</");
        return s.substring(0, end) + extra + s.substring(end);
    }

    private static boolean hasXmlAnnotation(java.lang.reflect.Field f) {
        for (java.lang.annotation.Annotation a : f.getAnnotations()) {
            if (a.annotationType().getName().startsWith("org.simpleframework.xml")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAccessoryList(Object value) {
        return value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof Accessory;
    }

    /** A photo list's element: its mapped name, else StartPicFiles/EndPicFiles by their own, else Files. */
    private static String filesTag(java.lang.reflect.Field f) {
        org.simpleframework.xml.ElementList list = f.getAnnotation(org.simpleframework.xml.ElementList.class);
        if (list != null && !list.inline() && list.name().length() > 0) {
            return list.name();
        }
        String name = f.getName().replaceFirst("^_+", "");
        return name.endsWith("PicFiles") ? name : "Files";
    }

    private static boolean hasXmlAnnotations(Class<?> type) {
        if (type.isAnnotationPresent(org.simpleframework.xml.Root.class)) {
            return true;
        }
        for (java.lang.reflect.Field f : type.getDeclaredFields()) {
            if (hasXmlAnnotation(f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A bean the server reads by its field names: one element a field (leading underscores
     * dropped), photo lists as filesTag names them, lists and nested beans as their own elements.
     */
    private static String fieldsXml(String name, Object bean) {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(name).append('>');
        for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (java.lang.reflect.Field f : type.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                Object value;
                try {
                    value = f.get(bean);
                } catch (IllegalAccessException e) {
                    continue;
                }
                String tag = f.getName().replaceFirst("^_+", "");
                if (value == null) {
                    continue;
                }
                if (value instanceof List) {
                    List<?> items = (List<?>) value;
                    if (isAccessoryList(items)) {
                        sb.append(filesXml(filesTag(f), (List<Accessory>) items));
                    } else {
                        sb.append('<').append(tag).append('>');
                        for (Object item : items) {
                            sb.append(isPlain(item) ? element("Item", item) : xml(item));
                        }
                        sb.append("</").append(tag).append('>');
                    }
                } else if (isPlain(value)) {
                    sb.append(element(tag, value));
                } else if (!(value instanceof android.graphics.Bitmap)) {
                    sb.append(hasXmlAnnotations(value.getClass()) ? xml(value) : fieldsXml(tag, value));
                }
            }
        }
        sb.append("</").append(name).append('>');
        return sb.toString();
    }

    private static boolean isPlain(Object value) {
        return value == null || value instanceof CharSequence || value instanceof Number
                || value instanceof Boolean || value instanceof Character || value instanceof Enum;
    }

    private static String listXml(String root, List<?> items) {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(root).append('>');
        if (items != null) {
            for (Object item : items) {
                sb.append(xml(item));
            }
        }
        sb.append("</").append(root).append('>');
        return sb.toString();
    }

    private static String cdata(String s) {
        return "<![CDATA[" + (s == null ? "" : s.replace("]]>", "]]]]><![CDATA[>")) + "]]>";
    }

    private static String element(String name, Object value) {
        return "<" + name + ">" + cdata(value == null ? "" : value.toString()) + "</" + name + ">";
    }

    /** The files of the list as &lt;File&gt; elements, new ones with their content in base64. */
    public static void appendAccessoryData(StringBuilder sb, List<Accessory> list) {
        if (list == null) {
            return;
        }
        for (Accessory a : list) {
            sb.append("<File>");
            sb.append(element("FileName", a.getFileName()));
            sb.append(element("FileType", a.getFileType()));
            sb.append(element("FileSize", a.getFileSize()));
            if (a.getIsNew()) {
                sb.append(element("FileData", fileBase64(a.getFilePath())));
            } else {
                sb.append(element("AccessoriesID", a.getAccessoriesID()));
            }
            sb.append("</File>");
        }
    }

    private static String fileBase64(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return getBase64(data);
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String filesXml(String root, List<Accessory> list) {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(root).append('>');
        appendAccessoryData(sb, list);
        sb.append("</").append(root).append('>');
        return sb.toString();
    }

    /** Values of a bill's custom fields: each field's id and value. */
    private static String contentValuesXml(List<FlowInfoContentValue> list, boolean withText) {
        StringBuilder sb = new StringBuilder();
        sb.append("<Data><Cols>");
        if (list != null) {
            for (FlowInfoContentValue v : list) {
                sb.append("<Col>");
                sb.append(MessageFormat.format("<ColID>{0}</ColID>", v.getColID()));
                String value = !TextUtils.isEmpty(v.getIdValue()) ? v.getIdValue() : v.getInfoText();
                sb.append(element("ColValue", value));
                if (withText) {
                    sb.append(element("ColText", v.getInfoText()));
                    sb.append(element("DataType", v.getDataType()));
                }
                sb.append("</Col>");
            }
        }
        sb.append("</Cols></Data>");
        return sb.toString();
    }

    public static String SaveAddViewXml(List<FlowInfoContentValue> list) {
        return contentValuesXml(list, false);
    }

    public static String ApprovalAddViewXml(List<FlowInfoContentValue> list) {
        return contentValuesXml(list, false);
    }

    public static String ApprovalAddNewViewXml(List<FlowInfoContentValue> list) {
        return contentValuesXml(list, true);
    }

    private static String withValues(String billXml, List<FlowInfoContentValue> values) {
        if (values == null || values.isEmpty()) {
            return billXml;
        }
        return "<Root>" + billXml + contentValuesXml(values, false) + "</Root>";
    }

    public static String createOutWorkXml(OutWork outWork) {
        return xml(outWork);
    }

    public static String createEmployeeLocationListXml(List<EmployeeLocation> list) {
        return listXml("EmployeeLocations", list);
    }

    public static String createJournalXml(Journal journal) {
        return xml(journal);
    }

    public static String createOvertimeApplyXml(OvertimeApply apply) {
        return xml(apply);
    }

    public static String DispatchToXml(DispatchEntity dispatch) {
        return DispatchToXml(dispatch, 0);
    }

    /** The dispatch bill; state is sent beside it (0 save, 1 submit). */
    public static String DispatchToXml(DispatchEntity dispatch, int state) {
        // Only a few of the bill's fields carry Simple annotations, so the bill goes field by field.
        String bill = dispatch == null ? "" : fieldsXml("DispatchEntity", dispatch);
        return "<Root>" + bill + "<State>" + state + "</State></Root>";
    }

    public static String DeviceToXml(MainTain mainTain, int state) {
        // The picked materials go out in the mapped Materials element.
        mainTain.setMaterialsList(materialsOf(mainTain.getMaterials()));
        return "<Root>" + xml(mainTain) + "<State>" + state + "</State></Root>";
    }

    public static String MeterToXml(MeterEntity meter) {
        return xml(meter);
    }

    public static String MeterToXmlOfBatch(List<MeterEntity> list) {
        return listXml("Meters", list);
    }

    public static String createAffixXml(Affix affix) {
        return xml(affix);
    }

    public static String createPublicityXml(Publicity publicity) {
        return xml(publicity);
    }

    public static String createVacationApplyXml(VacationApply apply, List<FlowInfoContentValue> values,
                                                boolean isSubmit) {
        // The lines travel in the mapped Items element.
        VacationInfoItems items = new VacationInfoItems();
        items.setList(apply.getItems());
        apply.setVacaItems(items);
        return withValues(xml(apply), values);
    }

    public static String examineToXml(List<Examine> list) {
        return listXml("Examines", list);
    }

    public static String handlerexamineToXml(List<Examine> list) {
        return listXml("Examines", list);
    }

    public static String createMaintainXml(List<MaintianPlanViewModel> list) {
        return listXml("MaintainPlans", list);
    }

    public static String createMaintainXml2(List<MaintianPlanViewModel> list) {
        return listXml("MaintainPlans", list);
    }

    public static String createHandlerMaintainXml(List<HandleMaintainPlan> list) {
        return listXml("MaintainPlans", list);
    }

    public static String CreateWorkCheckXml(List<CheckWork> list) {
        return listXml("CheckWorks", list);
    }

    public static String createHandlerWorkCheckXml(List<CheckWork> list) {
        return listXml("CheckWorks", list);
    }

    public static String createInspectionXml(List<InspectionContentModel> list, Context context) {
        return listXml("Inspections", list);
    }

    public static String FreecreateInspectionXml(List<FreeInspectionContentModel> list) {
        // The model maps only its voices for Simple XML, so its fields are written here.
        StringBuilder sb = new StringBuilder("<Inspections>");
        for (FreeInspectionContentModel m : list) {
            sb.append("<Inspection>").append("<PointItemID>").append(m.getPointItemID()).append("</PointItemID>")
                    .append("<EquipmentID>").append(m.getEquipmentID()).append("</EquipmentID>")
                    .append("<ScanType>").append(m.getScanType()).append("</ScanType>")
                    .append(element("ScanDate", m.getScanDate())).append(element("Description", m.getDescription()))
                    .append(element("CustomerServiceID", m.getCustomerServiceID())).append("<Items>");
            if (m.getItems() != null) {
                for (Standard st : m.getItems()) {
                    sb.append("<Item>").append(element("Name", st.getName())).append(element("Result", st.getResult()))
                            .append(element("Value", st.getValue())).append(element("Description", st.getDescription()))
                            .append("<Files>");
                    appendAccessoryData(sb, st.getAccList());
                    sb.append("</Files></Item>");
                }
            }
            sb.append("</Items><Files>");
            appendAccessoryData(sb, m.getImages());
            sb.append("</Files>").append(xml(m.getVoices())).append("</Inspection>");
        }
        return sb.append("</Inspections>").toString();
    }

    /** Picture to read text from: recognition type, file name and base64 content. */
    public static String imageOCRToXml(int type, String fileName, String base64) {
        return "<Data>" + "<Type>" + type + "</Type>" + element("FileName", fileName)
                + element("FileData", base64) + "</Data>";
    }

    public static String EditSelfInfoXml(String email, String phone, String mobile, String birthday,
                                         String birthAddress, String address, int changeHead, String head) {
        return "<Data>" + element("Email", email) + element("Phone", phone) + element("Mobile", mobile)
                + element("Birthday", birthday) + element("BirthAddress", birthAddress)
                + element("Address", address) + "<IsChangeHead>" + changeHead + "</IsChangeHead>"
                + element("Head", head) + "</Data>";
    }

    public static String CreateMeetRoomXml(MeettingRoom room, boolean isSubmit) {
        return xml(room);
    }

    public static String CreateVehicleRequestXml(VehicleRequest request) {
        return xml(request);
    }

    public static String CreateBookBorrowXml(BookBorrow borrow) {
        return xml(borrow);
    }

    public static String CreateBussinessManageXml(BussinessManage manage) {
        return xml(manage);
    }

    public static String CreateBussinessManageXml1(BussinessManage manage) {
        return xml(manage);
    }

    public static String CreateFitmentRequestXml(DecorateInfo info, List<DecorateItem> items) {
        return "<Root>" + xml(info) + listXml("Details", items) + "</Root>";
    }

    public static String CreateFileTransXml(FileTrans trans) {
        return xml(trans);
    }

    public static String createProblemXml(ProblemBean problem, boolean isSubmit) {
        // The lines and materials the screen sets go out in the mapped details and Materials elements.
        ProblemItemBeans items = new ProblemItemBeans();
        items.setProblemItemList(problem.getDetailItems());
        problem.setProblemItems(items);
        problem.setMaterialsList(materialsOf(problem.getMaterials()));
        return xml(problem);
    }

    private static jeez.pms.bean.material.Materials materialsOf(List<jeez.pms.bean.material.Material> list) {
        if (list == null) {
            return null;
        }
        jeez.pms.bean.material.Materials materials = new jeez.pms.bean.material.Materials();
        materials.setMaterials(list);
        return materials;
    }

    public static String CreateLicenseBorrowXml(LicenseBorrow borrow) {
        return xml(borrow);
    }

    public static String CreateLicenseReturnXml(LicenseReturn licenseReturn) {
        return xml(licenseReturn);
    }

    public static String createWareHouseBill(WareHouseBill bill, boolean isSubmit) {
        return xml(bill);
    }

    public static String createPlanCompletionXml(PlanCompletion completion, int type) {
        return "<Root>" + xml(completion) + "<Type>" + type + "</Type></Root>";
    }

    public static String createTiaoBanXml(TiaoBan tiaoBan) {
        String x = xml(tiaoBan);
        if (tiaoBan.getList() == null) {
            return x;
        }
        // The lines the screen collects go out in the Items element that TiaoBan reads them from.
        int end = x.lastIndexOf("</");
        return x.substring(0, end) + listXml("Items", tiaoBan.getList()) + x.substring(end);
    }

    public static String createTiaoXiuXml(TiaoXiu tiaoXiu) {
        return xml(tiaoXiu);
    }

    public static String createTravelApplyXml(TravelApply apply) {
        return xml(apply);
    }

    public static String createWorkLogXml(WorkLog log) {
        // The screen keeps the log's items in its list; they go to the server as "Items".
        if (log != null && log.getList() != null) {
            WorkLogItems items = new WorkLogItems();
            items.setList(log.getList());
            log.setWorkLogItems(items);
        }
        return xml(log);
    }

    public static String createCustomerComplainXml(List<Complain> list) {
        return listXml("Complains", list);
    }

    /** The complaint with the handler's opinion and handling. */
    public static String craeteHandlerCustomerComplainXml(Complain complain, String opinion, String process) {
        return "<Root>" + xml(complain) + element("Opinion", opinion) + element("Process", process) + "</Root>";
    }

    public static String createRePunchBillXml(RePunchBillBean bean, List<FlowInfoContentValue> values) {
        return withValues(xml(bean), values);
    }

    public static String createBaoXiaoDanXml(BaoXiaoDan bill, List<FlowInfoContentValue> values) {
        return withValues(xml(bill), values);
    }

    public static String createTravelBillXml(ChaiLvFeiBill bill, List<FlowInfoContentValue> values) {
        return withValues(xml(bill), values);
    }

    public static String createEmailAccessroies(List<Accessory> list) {
        return filesXml("PicFiles", list);
    }

    public static String createEndOutWorkImagesXml(List<Accessory> list) {
        return filesXml("PicFiles", list);
    }

    public static String createExpressInfoXml(ExpressInfo info) {
        return xml(info);
    }

    public static String createExpressSignInfoXml(ExpressInfo info) {
        return xml(info);
    }

    /** The fees to confirm, and whether the late fee is paid with them. */
    public static String PayConfirmobjXml(List<PayConfirmBean> list, boolean payLiquidatedDamages) {
        return "<Root>" + listXml("Items", list) + "<IsPayLiquidatedDamages>" + payLiquidatedDamages
                + "</IsPayLiquidatedDamages></Root>";
    }

    public static String PropertyPassToXml(String billNo, List<Accessory> pictures) {
        return "<Data>" + element("BillNo", billNo) + filesXml("PicFiles", pictures) + "</Data>";
    }

    public static String DoorVisitorsPassToXml(String id) {
        return "<Data>" + element("ID", id) + "</Data>";
    }

    /** Name of an inspection's object type (1 department, 2 employee, else project). */
    public static String getExamineType(int type) {
        switch (type) {
            case 1:
                return "部门";
            case 2:
                return "员工";
            default:
                return "项目";
        }
    }

    /** Name of a work check's type (1 check, 2 spot check, else inspection). */
    public static String getCheckType(int type) {
        switch (type) {
            case 1:
                return "检查";
            case 2:
                return "抽查";
            default:
                return "巡查";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Nested helpers of the check, inspection and complaint screens
    // ---------------------------------------------------------------------------------------

    /** The spinner adapter of ContentValue rows (jeez.pms.adapter.SpinnerAdapter) under the name the check screens use. */
    public static class SpinnerAdapter extends jeez.pms.adapter.SpinnerAdapter {

        public SpinnerAdapter(Context context, int textViewResourceId, List<ContentValue> list) {
            super(context, textViewResourceId, list);
        }

        /** The check screens read the whole ContentValue from the row's tag. */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = super.getView(position, view, parent);
            if (list != null && position < list.size() && list.get(position) != null) {
                view.setTag(list.get(position));
            }
            return view;
        }

        /** Shows another list of entries. */
        public void setList(List<ContentValue> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Sends a new bill's XML to a server method: the answer's payload (IsSelected, id, Return)
     * when the server took it, else the error text, in result[0] / result[1].
     */
    private static String[] saveBill(Context context, String method, String xml) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", getConfigSingleStringKey(context, "DbNumber"));
        map.put("UserID", getConfigSingleIntKey(context, "UserID"));
        map.put("Value", xml);
        try {
            SoapObject result = ServiceHelper.Invoke(method, map, context);
            if (result == null) {
                return new String[]{null, "提交失败"};
            }
            ResponseResult response = XmlHelper.deResponseResultSerialize(result.getProperty(0).toString());
            if (response.isSuccess()) {
                return new String[]{response.toString(), null};
            }
            return new String[]{null, response.getErrorMessage()};
        } catch (Exception e) {
            return new String[]{null, e.getMessage()};
        }
    }

    /** Saves a new examine check (CreateExamineCheck). */
    public static class AsyncExamine extends AsyncTask<String, Void, String[]> {
        public ListenerSource okListenerSource = new ListenerSource();
        public ListenerSource failedListenerSource = new ListenerSource();
        private final Context context;

        public AsyncExamine(Context context) {
            this.context = context;
        }

        @Override
        protected String[] doInBackground(String... params) {
            return saveBill(context, "CreateExamineCheck", params[0]);
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (result[0] != null) {
                okListenerSource.notifyEvent(result[0]);
            } else {
                failedListenerSource.notifyEvent(result[1]);
            }
        }
    }

    /** Saves a new work check (CreateCheckWork). */
    public static class AsyncCheckWork extends AsyncTask<String, Void, String[]> {
        public ListenerSource lsListenerSource = new ListenerSource();
        public ListenerSource failListenerSource = new ListenerSource();
        private final Context context;

        public AsyncCheckWork(Context context) {
            this.context = context;
        }

        @Override
        protected String[] doInBackground(String... params) {
            return saveBill(context, "CreateCheckWork", params[0]);
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (result[0] != null) {
                lsListenerSource.notifyEvent(result[0]);
            } else {
                failListenerSource.notifyEvent(result[1]);
            }
        }
    }

    /** Saves a new customer complaint (Config.CREATEPROTEST). */
    public static class AsyncComplain extends AsyncTask<String, Void, String[]> {
        public ListenerSource okListnerSource = new ListenerSource();
        public ListenerSource failedListnerSource = new ListenerSource();
        private final Context context;

        public AsyncComplain(Context context) {
            this.context = context;
        }

        @Override
        protected String[] doInBackground(String... params) {
            return saveBill(context, Config.CREATEPROTEST, params[0]);
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (result[0] != null) {
                okListnerSource.notifyEvent(result[0]);
            } else {
                failedListnerSource.notifyEvent(result[1]);
            }
        }
    }
}
