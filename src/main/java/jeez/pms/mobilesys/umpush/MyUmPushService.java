/*
 * Receives Umeng push messages and turns each one into a system notification. onMessage parses the
 * body, records the click with UTrack, sets the "haveNewUndeal" preference and the launcher badge,
 * and reads type, Count and DataID from the "extra" JSON. makeIntentStack uses those values to
 * build the back stack that a tap on the notification opens. Its first entry is always one of two
 * home activities, chosen by the new-home switch and the API version. type, count and billID are
 * instance fields that carry the parsed values from onMessage into makeIntentStack.
 */
package jeez.pms.mobilesys.umpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.List;

import jeez.pms.bean.EquipmentBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.TabHosActivity2;
import jeez.pms.mobilesys.TabHosWebActivity;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.InspectionLineShowActivity;
import jeez.pms.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

/**
 * 友盟推送Service，处理推送等事件
 */
public class MyUmPushService extends UmengMessageService {
    private static final String TAG = "UmPushLog";
    private SharedPreferences sp;
    /**
     * Set in onMessage and read by makeIntentStack, so onMessage must parse them before it builds
     * the intents.
     */
    private int count = 0;
    private int type = 0;
    private int billID;

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");

            JSONObject json = new JSONObject(message);
            //获取信息类
            UMessage msg = new UMessage(json);
            Log.i(TAG,"message="+message);      //消息体
            Log.i(TAG,"custom="+msg.custom);    //自定义消息的内容
            Log.i(TAG,"title="+msg.title);      //通知标题
            Log.i(TAG,"text="+msg.text);        //通知内容
            // Counts every message that gets this far, even if a later step fails.
            Config.notiCount++;


            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("haveNewUndeal",true);
            editor.commit();

            // The badge is always set to 1, not to the number of pending messages.
            ShortcutBadger.applyCount(getApplicationContext(), 1);
            JSONObject extraJson = new JSONObject(json.getString("extra"));
            // A missing type or Count throws and jumps to the outer catch, so no notification is
            // shown for that message.
            type = extraJson.getInt("type");
            count = extraJson.getInt("Count");
            try {
                // DataID is optional. If it is missing, billID keeps the value from an earlier
                // message on this service instance.
                billID = extraJson.getInt("DataID");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The current millisecond time cut to an int gives each notification its own id, so a
            // new push does not replace an older one.
            int nid = (int)System.currentTimeMillis();

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            //设置Notification对象
            Notification.Builder mBuilder = new Notification.Builder(context)
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setAutoCancel(true);

            //获取要操作的Activity对象
            Intent[] taskIntent = makeIntentStack(context, type);
            // setFlags replaces the flags that makeRestartActivityTask set, so the root intent
            // keeps only NEW_TASK and RESET_TASK_IF_NEEDED.
            taskIntent[0].setAction(Intent.ACTION_MAIN);
            taskIntent[0].addCategory(Intent.CATEGORY_LAUNCHER);
            taskIntent[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The notification id is used as the request code, so each push gets its own
            // PendingIntent and keeps its own extras.
            PendingIntent pendingIntent = PendingIntent.getActivities(context,nid,taskIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            Notification notice = mBuilder.build();
            // Assigning flags replaces the builder's flags with auto-cancel. The defaults turn on
            // the system sound, vibration and lights.
            notice.flags= Notification.FLAG_AUTO_CANCEL;
            notice.defaults= Notification.DEFAULT_ALL;

            //发送通知
            mNotificationManager.notify(nid, notice);
        }catch (Exception e){
            Log.i(TAG,e.getMessage());
        }

    }

    /**
     * Returns the activities to launch in order, with the last one on top. Type 5 (inspection) and
     * type 7 return home plus one screen; every other type returns only home, marked
     * fromNotification. For example, with type 5, count 1 and a local bill matching billID, the
     * stack is home, then InspectionLineShowActivity, so Back returns to home.
     */
    Intent[] makeIntentStack(Context context, int type){
        if(type == 5){
            Intent[] taskIntent = new Intent[2];
            // The web home is used only when CommonUtils.EnableNewHome is on and Config.ApiVersion
            // is at least 50000; otherwise TabHosActivity2 is used.
            if (CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
                taskIntent[0] = Intent.makeRestartActivityTask(new ComponentName(context,TabHosWebActivity.class));
            } else {
                taskIntent[0] = Intent.makeRestartActivityTask(new ComponentName(context,TabHosActivity2.class));
            }
            // With exactly one bill, the local inspection store is searched for billID. The
            // matching local bill opens its line view, and a bill not found locally opens the bill
            // screen by id.
            if(count==1){
                InspectionDb inspectionDb = new InspectionDb();
                List<EquipmentBill> equipmentBills = inspectionDb.getINspectionBillsList();
                // The database is closed right after the list is read, because only the in-memory
                // list is used afterwards.
                DatabaseManager.getInstance().closeDatabase();
                if (equipmentBills.size()>0) {
                    EquipmentBill undoBill = null;//点击通知进入工单详情时的该工单，判断本地是否存在该工单，如果存在，去InspectionLineShowActivity
                    boolean hasBill = false;
                    for (EquipmentBill equipmentBill:equipmentBills){
                        if (equipmentBill.getBillID() == billID) {
                            hasBill = true;
                            undoBill = equipmentBill;
                            break;
                        }
                    }
                    if (hasBill) {
                        taskIntent[1] = new Intent(context,InspectionLineShowActivity.class);
                        taskIntent[1].putExtra("count",count);
                        taskIntent[1].putExtra("EquipmentBill",undoBill);
                        taskIntent[1].putExtra("isStop",false);
                        return taskIntent;
                    } else {
                        taskIntent[1] = new Intent(context,EquipmentBillActivity.class);
                        taskIntent[1].putExtra("count",count);
                        taskIntent[1].putExtra("billID",billID);
                        return taskIntent;
                    }
                } else {
                    taskIntent[1] = new Intent(context,EquipmentBillActivity.class);
                    taskIntent[1].putExtra("count",count);
                    taskIntent[1].putExtra("billID",billID);
                }
            } else if(count>1) {
                taskIntent[1] = new Intent(context,EquipmentBillActivity.class);
                taskIntent[1].putExtra("count",count);
                taskIntent[1].putExtra("billID",billID);
            }
            return taskIntent;
        }else if(type==7){
            Intent[] taskIntent = new Intent[2];
            if (CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
                taskIntent[0] = Intent.makeRestartActivityTask(new ComponentName(context,TabHosWebActivity.class));
            } else {
                taskIntent[0] = Intent.makeRestartActivityTask(new ComponentName(context,TabHosActivity2.class));
            }
            taskIntent[1] = new Intent(context,HousekeeperCommunication.class);
            return taskIntent;
        }else{
            Intent[] taskIntent = new Intent[1];
            if (CommonUtils.EnableNewHome && Config.ApiVersion >= 50000) {
                taskIntent[0] = Intent.makeRestartActivityTask(new ComponentName(context,TabHosWebActivity.class));
            } else {
                taskIntent[0] = Intent.makeRestartActivityTask(new ComponentName(context,TabHosActivity2.class));
            }
            taskIntent[0].putExtra("fromNotification", true);
            return taskIntent;
        }
    }
}
