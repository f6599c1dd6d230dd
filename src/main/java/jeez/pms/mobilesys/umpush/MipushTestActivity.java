/*
 * Handles vendor-channel pushes delivered through the Umeng notify-click activity. Creating the
 * activity only launches the splash screen and finishes. onMessage reads the payload's "extra"
 * JSON to get a push type and a target id. If a login token exists, it opens the web home screen
 * when that is not already running and posts a sticky HomeMessageEvent. Otherwise it saves the
 * type and id in shared preferences.
 */
package jeez.pms.mobilesys.umpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bus.HomeMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.SplashActivity;
import jeez.pms.mobilesys.TabHosWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushTestActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "厂商推送到达");
        Log.d("推送测试-9", "厂商推送到达");
        // Every vendor push that creates this activity restarts the app from SplashActivity, and
        // this screen closes at once.
        Intent pushIntent = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(pushIntent);
        finish();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {
            String message = intent.getStringExtra("body");
            if (message != null) {
                JSONObject json = new JSONObject(message);
                // "extra" holds a JSON string nested inside the body JSON, so it is parsed a
                // second time.
                String msgBody = json.getString("extra");
                JSONObject msgBodyJson = new JSONObject(msgBody);
                int type = msgBodyJson.getInt("type");
                String pushBillID = "";
                // The check searches the raw body text, not the parsed extra object. If the key
                // appears in the text but not in extra, getString throws and the outer catch drops
                // the whole push.
                if (message.contains("DataID")){
                    pushBillID = msgBodyJson.getString("DataID");
                }
                Log.d("推送测试-10", type+"-"+pushBillID+"-"+ CommonUtils.EnableNewHome+"-"+ Config.ApiVersion);
                // Type 12 is handled as type 11 from here on.
                if (type == 12) {
                    type = 11;
                }
                // For type 1, any DataID is discarded and the target becomes MessageID, but only
                // when it parses to a positive integer; for example, "0" leaves the target empty.
                // A non-numeric MessageID throws, and the outer catch drops the push.
                if (type == 1) {
                    pushBillID = "";
                    if (message.contains("MessageID")) {
                        String messageID = msgBodyJson.getString("MessageID");
                        if (!TextUtils.isEmpty(messageID) && Integer.parseInt(messageID) > 0) {
                            pushBillID = msgBodyJson.getString("MessageID");
                        }
                    }
                }

                if (!TextUtils.isEmpty(SelfInfo.LoginToken)) {
                    // Starts the web home screen only when CommonHelper.runningActivityName shows
                    // that it is not the current one.
                    if (!TextUtils.equals(CommonHelper.runningActivityName, TabHosWebActivity.class.getName())) {
                        try {
                            Intent hosIntent = new Intent(MipushTestActivity.this, TabHosWebActivity.class);
                            startActivity(hosIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.GO_TO_PUSH_PAGE);
                    if (type == 12) {
                        type = 11;
                    }
                    if(!TextUtils.isEmpty(pushBillID)){
                        event.setPushBillID(pushBillID);
                    }
                    event.setPushType(String.valueOf(type));
                    // Posted sticky, so a subscriber that registers after the home screen starts
                    // still receives the event.
                    EventBus.getDefault().postSticky(event);
                } else {
                    // With no login token the target is stored under PushExtraID and PushExtraType
                    // instead of being sent as an event.
                    SharedPrefsUtil.putValue(this, "PushExtraID", pushBillID);
                    SharedPrefsUtil.putValue(this, "PushExtraType", type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
