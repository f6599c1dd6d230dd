package jeez.pms.mobilesys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 会议室资源: the bookings of the meeting rooms on the day "applytime" (yyyy-MM-dd), those of the room
 * "meetingroom" only when one is named, so the applicant can pick a free time.
 */
public class MeetingRoomResourcesActivity extends BaseActivity {

    private Context cxt;
    private ListView lv_booking;
    private String meetingRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_resources);
        CommonHelper.initSystemBar(this);
        cxt = this;
        meetingRoom = getIntent().getStringExtra("meetingroom");
        String date = getIntent().getStringExtra("applytime");
        $(TextView.class, R.id.titlestring).setText("会议室资源");
        ImageButton bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(TextView.class, R.id.tv_date).setText(TextUtils.isEmpty(meetingRoom) ? date : date + "  " + meetingRoom);
        lv_booking = $(ListView.class, R.id.lv_booking);
        lv_booking.setEmptyView(findViewById(R.id.tv_empty));
        getData(date);
    }

    private void getData(final String date) {
        loading(cxt, "正在获取会议室资源");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> properties = new HashMap<String, Object>();
                properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
                properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
                properties.put("Date", date);
                Message message = handler.obtainMessage(0);
                try {
                    SoapObject soapObject = ServiceHelper.Invoke(Config.GETMEETINGROOMUSINGINFO, properties, cxt);
                    if (soapObject != null) {
                        ResponseResult responseResult = XmlHelper.deResponseResultSerialize(soapObject.getProperty(0).toString());
                        if (responseResult.isSuccess()) {
                            List<RoomInfo> bookings = new ArrayList<RoomInfo>();
                            // No tag: nothing is booked that day.
                            if (responseResult.getTag() != null) {
                                for (RoomInfo roomInfo : XmlHelper.deRoomInfoSerialize(responseResult.toString()).getRoomInfoes()) {
                                    if (TextUtils.isEmpty(meetingRoom) || meetingRoom.equals(roomInfo.getRoomName())) {
                                        bookings.add(roomInfo);
                                    }
                                }
                            }
                            message.what = 1;
                            message.obj = bookings;
                        } else {
                            message.obj = responseResult.getErrorMessage();
                        }
                    }
                } catch (Exception e) {
                    message.obj = e.toString();
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingBar();
            if (msg.what == 0) {
                alert(msg.obj == null ? "获取会议室资源失败" : msg.obj.toString());
                return;
            }
            List<String> rows = new ArrayList<String>();
            for (RoomInfo roomInfo : (List<RoomInfo>) msg.obj) {
                rows.add(roomInfo.getRoomName() + "\n" + roomInfo.getBeginTime() + " - " + roomInfo.getEndTime());
            }
            lv_booking.setAdapter(new ArrayAdapter<String>(cxt, android.R.layout.simple_list_item_1, rows));
        }
    };
}
