/*
 * Collects one parcel's intake details (receiver, phone, address, remark, courier company and
 * attachments) and submits them to the server. On start it reads the tracking number from the
 * launching intent and fetches the list of courier companies on a background thread. The result
 * comes back through the shared handler, which also receives attachment and camera-path messages
 * from the attachment view. Building, room and courier pickers are separate screens started for a
 * result, and onActivityResult copies their choices into the form fields and the building, room
 * and customer fields. Saving checks the form, builds an ExpressInfo, serializes it to XML and
 * posts it with SubmitExpressInfoAsync.
 */
package jeez.pms.mobilesys.expressdelivery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.SubmitExpressInfoAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Building;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.Community;
import jeez.pms.bean.ExpressInfo;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.Room;
import jeez.pms.bean.RoomCustomer;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

import org.ksoap2.serialization.SoapObject;

/**
 * 快递录入
 */
public class ExpressDeliveryEnteringActivity extends BaseActivity implements
        View.OnClickListener{

    private Button bt_tlist;
    private ImageButton bt_back;
    private TextView tv_cehui;
    private TextView titlestring;

    private TextBox delivery_num;
    private AccessoryView av_delivery;
    private AutoCompleteTextBox building;
    private AutoCompleteTextBox room;
    private ImageView imgbtn_building;
    private ImageView imgbtn_room;
    private TextView txt_ExCom;
    private TextBox receiver;
    private TextBox phone;
    private TextBox address;
    private TextBox description;

    private Button btn_photo;
    private Button btn_save;
    /**
     * Tracking number taken from the "DeliveryNum" intent extra; it is what gets submitted, not
     * whatever the delivery_num field shows afterwards.
     */
    private String DeliveryNum;
    /**
     * The same list is handed to av_delivery.bind and later wrapped into the submitted
     * ExpressInfo.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();
    private Context mContext;

    /**
     * Zero means no building has been picked yet; onClick refuses to open the room picker while it
     * is zero.
     */
    private int buildingID;
    private String buildingName;
    private int roomID;
    private String roomNumber;
    /**
     * Customer bound to the chosen room; getParams_2 sends it only while the receiver text still
     * equals customerName.
     */
    private int customerID;
    private String customerName;

    /**
     * Used both as a request code for the building picker and as the handler message code for a
     * successful courier-list fetch.
     */
    private static final int SELECTED_BUILDING = 1;/*选楼栋*/
    private static final int  SELECTED_ROOM = 2;/*选房间*/
    /**
     * Used both as the request code and as the result code the courier picker returns, which is
     * what onActivityResult tests.
     */
    private static final int  SELECTED_ExpressCom = 3;/*选择快递公司*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonHelper.initSystemBar(this);
        setContentView(R.layout.activity_express_delivery_entering);
        mContext = this;

        // Order matters: initView must run before setListener and initData, which dereference the
        // views it looks up. getExComData runs last so the fetch result can enable txt_ExCom.
        getIntentData();
        initView();
        setListener();
        initData();
        getExComData();
    }

    /**
     * Filled once by fillData; txt_ExCom ignores clicks while it is empty.
     */
    private ArrayList<HouseBean> ExComlist =new ArrayList();
    /**
     * Stays 0 until a courier is picked, and 0 is what getParams_2 sends in that case.
     */
    private int ExComID = 0;
    /**
     * Runs the SOAP call off the main thread and posts the outcome to handler, which hides the
     * loading bar on every message. When the result is null or its first property is empty,
     * nothing is posted.
     */
    private void getExComData() {
        loading(mContext, "请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext,
                        "DbNumber"));
                params.put("UserID",
                        CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                params.put("EntityID", 2275036);

                try {
                    SoapObject result = ServiceHelper.Invoke(
                            "GetTypeByEntity", params, ExpressDeliveryEnteringActivity.this);
                    if (result != null) {
                        String xml = result.getProperty(0).toString();
                        if (!TextUtils.isEmpty(xml)) {
                            ResponseResult response = XmlHelper
                                    .deResponseResultSerialize(xml);
                            if (response.isSuccess()) {
                                Message message = handler.obtainMessage();
                                message.obj = response.toString();
                                // The handler routes this code to fillData, which parses the
                                // response text as the item list.
                                message.what = SELECTED_BUILDING;
                                handler.sendMessage(message);
                            } else {
                                Message message = handler.obtainMessage();
                                message.obj = response.getErrorMessage()+"";
                                // Code 0 makes the handler show msg.obj as a short toast.
                                message.what = 0;
                                handler.sendMessage(message);
                            }
                        }
                    }

                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.obj = e.toString();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /*填充快递公司数据*/
    private void fillData(String result) {
        try {
            CommonItems items = XmlHelper
                    .deCommonItemsSerialize(result);
            // Each item's ID, name and number are copied into a HouseBean so the list can be
            // passed to the picker as a serializable extra.
            for (int i = 0; i < items.getItems().size(); i++) {
                HouseBean ExCom = new HouseBean();
                ExCom.setID(items.getItems().get(i).getID());
                ExCom.setName(items.getItems().get(i).getName());
                ExCom.setNumber(items.getItems().get(i).getNumber());
                ExComlist.add(ExCom);
            }
            // Enabling the courier field only when at least one company arrived keeps it inactive
            // after an empty or failed fetch.
            if (ExComlist == null || ExComlist.size() == 0) {
                return;
            }
           txt_ExCom.setEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getIntentData() {
        DeliveryNum = getIntent().getStringExtra("DeliveryNum");
    }

    private void initView() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("快递录入");
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setVisibility(View.GONE);
        bt_tlist = (Button) findViewById(R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);

        txt_ExCom = (TextView)findViewById(R.id.txt_ExCom);
        txt_ExCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ExComlist == null || ExComlist.size() == 0){
                    return;
                }

                try {
                    Bundle bundle = new Bundle();
                    // The whole list travels in the intent; the picker returns only the chosen ID
                    // and name.
                    bundle.putSerializable("ExComlist",  ExComlist);
                    Intent intent = new Intent(mContext, SelectedDataExpressComActivity.class);
                    intent.putExtras(bundle);
                    ExpressDeliveryEnteringActivity.this.startActivityForResult(intent, SELECTED_ExpressCom);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });

        delivery_num = $(TextBox.class, R.id.delivery_num);
        building = $(AutoCompleteTextBox.class, R.id.building);
        imgbtn_building = $(ImageView.class, R.id.imgbtn_building);
        room = $(AutoCompleteTextBox.class, R.id.room);
        imgbtn_room = $(ImageView.class, R.id.imgbtn_room);
        receiver = $(TextBox.class, R.id.receiver);
        phone = $(TextBox.class, R.id.phone);
        address = $(TextBox.class, R.id.address);
        description = $(TextBox.class, R.id.description);

        av_delivery = $(AccessoryView.class, R.id.av_delivery);
        // Gives the attachment view this handler, so it can post messages such as THE_LARGE, whose
        // path the camera branch of onActivityResult later reads.
        av_delivery.bindActivityAndHandler(this, handler);
        try {
            // Binding can throw; the exception is only printed, leaving the view unbound and the
            // form usable.
            av_delivery.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_photo = $(Button.class, R.id.btn_photo);
        btn_save = $(Button.class, R.id.btn_save);
    }

    private void setListener() {
        btn_save.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        imgbtn_building.setOnClickListener(this);
        imgbtn_room.setOnClickListener(this);
    }

    private void initData() {
        // Shows the tracking number read by getIntentData, which is null when the extra is absent.
        delivery_num.setText(DeliveryNum);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_photo) {
            av_delivery.showdialogAddAcc(handler);
        } else if (id == R.id.btn_save) {
            if (check()) {
                saveToServer();
            }
        } else if (id == R.id.bt_back) {
            finish();
        } else if (id == R.id.imgbtn_building) {
            Intent intent_building = new Intent(mContext, SellectOrgActivity.class);
            startActivityForResult(intent_building, SELECTED_BUILDING);
        } else if (id == R.id.imgbtn_room) {
            // The room picker needs a BuildingID extra, so a building must be chosen first.
            if (buildingID == 0) {
                alert("请先选择楼栋");
            } else {
                Intent intent_room = new Intent(mContext, SellectRoomActivity.class);
                intent_room.putExtra("BuildingID", buildingID);
                startActivityForResult(intent_room, SELECTED_ROOM);
            }
        }
    }

    /**
     * Shows the loading bar before the XML is built. Success hides it, returns result code 2 to
     * the caller and closes the screen. Failure posts message code 2 carrying arg1, which the
     * handler shows as an alert.
     */
    private void saveToServer() {
        loading(mContext, "请稍候...");
        String xml = CommonHelper.createExpressInfoXml(getParams_2());
        SubmitExpressInfoAsync submitExpressInfoAsync = new SubmitExpressInfoAsync(mContext, xml);
        submitExpressInfoAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                hideLoadingBar();
                setResult(2);
                finish();
            }
        });
        submitExpressInfoAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message message =handler.obtainMessage();
                message.what=2;
                message.obj=arg1;
                handler.sendMessage(message);
            }
        });
        submitExpressInfoAsync.execute();
    }

    private ExpressInfo getParams_2() {
        ExpressInfo expressInfo = new ExpressInfo();

        expressInfo.setExpressNo(DeliveryNum);
        expressInfo.setExpressRecordCompanyID(ExComID);

        // For example, if picking a room set customerName and receiver to the same name and the
        // user then types a different receiver, the names differ and customer ID 0 is sent instead
        // of the bound customer.
        if (customerName != null && receiver.getText().toString().equals(customerName))  //收件人名字和绑定的客户名字不同时,customerid置0
            expressInfo.setCustomerID(customerID);
        else expressInfo.setCustomerID(0);

        expressInfo.setReciever(receiver.getText().toString());
        expressInfo.setRecieverPhone(phone.getText().toString());
        expressInfo.setAddress(address.getText().toString());
        expressInfo.setRemark(description.getText().toString());
        // Wraps the accessories list that av_delivery was bound to, so attachments added through
        // the view go with the submission.
        Accessories accessories2 = new Accessories();
        accessories2.setAccessoryList(accessories);
        expressInfo.setAccessories(accessories2);
        return expressInfo;
    }

    /**
     * Checks in order: receiver filled, courier text present (it gets set when a courier is
     * picked), and no file still uploading. The first failure alerts and stops the save.
     */
    private boolean check() {
        if (TextUtils.isEmpty(receiver.getText())) {
            alert("请录入收件人");
            return false;
        }

        if (TextUtils.isEmpty(txt_ExCom.getText())) {
            alert("请选择快递公司");
            return false;
        }

        if (checkVideoUploading(av_delivery)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    /**
     * Created as a field initializer, so it exists before onCreate hands it to the fetch thread
     * and the attachment view. Since it is constructed on the main thread without an explicit
     * Looper, handleMessage runs on the UI thread where views can be touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends any loading bar, whether it came from the courier fetch or a
            // failed save.
            hideLoadingBar();
            switch (msg.what) {
                case 0:
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;

                case SELECTED_BUILDING:
                    fillData(msg.obj.toString());
                    break;

                // Failure from SubmitExpressInfoAsync; a null message shows nothing.
                case 2:
                    hideLoadingBar();
                    String errMsg = (String) msg.obj;
                    if (errMsg != null) {
                        alert(errMsg);
                    }
                    break;

                // Stores the path posted by the attachment view so the camera branch below can
                // open it in ImageTuyaActivity.
                case THE_LARGE:
                    theLarge = (String) msg.obj;

                    break;
            }
        }
    };
    private String theLarge = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, crop, file and video results are handled only on RESULT_OK; the picker and
        // image-edit results are tested separately below with their own result codes.
        if (resultCode == this.RESULT_OK) {
            switch (requestCode) {

                // The photo path comes from theLarge, set earlier by a THE_LARGE message, not from
                // the returned intent.
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    Intent intent = new Intent(mContext, ImageTuyaActivity.class);
                    intent.putExtra("path", theLarge);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;

                case REQUEST_CODE_GETIMAGE_BYCROP:
                    intent = new Intent(mContext, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(this, data));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;

                case REQUEST_CODE_GETIMAGE_FILE:
                    if (data == null) return;
	                /*添加选择文件后的处理*/
                    try {
                        String path = getUriString(this, data);
                        if (path != null && !path.equals("")) {
                            // Videos are compressed through AccessoryUtils, which is given
                            // av_delivery to receive the result; any other file path goes straight
                            // into the attachment view.
                            if (AccessoryUtils.isVideoFile(path)) {
                                // 如果是视频，进行压缩
                                AccessoryUtils.compressVideoByUrl(path, av_delivery);
                            } else {
                                // 如果是其他文件,获取地址
                                av_delivery.updateAccessoryView(path);
                            }
                        }
                    } catch (Exception ex) {
                    	Log.e("wj",ex.toString());
                        alert("读取文件失败");
                    }
                    break;
                case REQUEST_CODE_VIDEO_CAPTURE:
	                /*对拍摄视频进行处理*/
                    if (data != null) {
                        // The recorded video's Uri is read from the "return_video" extra and
                        // compressed without being added directly.
                        Uri uri = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(uri, av_delivery, false);
                    }
                    break;
            }
        }
        // Checked whatever the result code; an edited image can return a list of picked images, a
        // single URL, or both, and each non-empty one is added.
        if (requestCode == IMAGE_TUYA) {
            if (data == null) return;
            ArrayList<String> uploadimages = data
                    .getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (uploadimages != null && uploadimages.size() > 0) {
                av_delivery.updateAccessoryView(uploadimages);
            }
            String url = data.getStringExtra("url");
            if (url != null && !url.equals("")) {
                av_delivery.updateAccessoryView(url);
            }
        } else if (resultCode == 2) {
            if (data == null) return;
            if (requestCode == SELECTED_BUILDING) {
                Building building1 = (Building) data.getSerializableExtra("Building");
                Community community = (Community) data.getSerializableExtra("Community");
                if (building1 != null) {
                    buildingID = building1.getID();
                    buildingName = building1.getName();
                    // Choosing a building clears the room, receiver and phone so they cannot refer
                    // to the previous building; the address becomes community name plus building
                    // name.
                    building.getAuto().setText(buildingName);
                    room.getAuto().setText("");
                    address.setText(community.getName() + "-" + buildingName);
                    receiver.setText("");
                    phone.setText("");
                }
            } else if (requestCode == SELECTED_ROOM) {
                Room room2 = (Room) data.getSerializableExtra("Room");
                if (room2 != null) {
                    roomID = room2.getID();
                    roomNumber = room2.getNumber();
                    room.getAuto().setText(roomNumber);
                    // The room address replaces the community prefix with building name plus room
                    // number.
                    address.setText(buildingName + "-" + roomNumber);


                    // Customer fields are reset first, so a room without matching customers leaves
                    // customerName empty and the receiver blank.
                    customerID = 0;
                    customerName = "";
                    // A non-zero user type picks the customer of that type. For example, with user
                    // type 2 and customers of types 1 and 2, the type-2 customer's ID, name and
                    // phone are taken; if several match, the last one wins.
                    if (room2.getUserType() != 0) {
                        List<RoomCustomer> roomCustomer3 = room2.getCustomers() == null ? null : room2.getCustomers().getList();
                        if (roomCustomer3 != null && roomCustomer3.size() > 1) {
                            for (RoomCustomer customer : roomCustomer3) {
                                if (customer.getType() == room2.getUserType()) {
                                    customerID = customer.getId();
                                    customerName = customer.getName();
                                    phone.setText(customer.getPhone());
                                }
                            }
                        } else if (roomCustomer3 != null && !roomCustomer3.isEmpty()) {
                            customerID = roomCustomer3.get(0).getId();
                            customerName = roomCustomer3.get(0).getName();
                            receiver.setText( customerName);
                        }
                        // Applied for every non-zero user type, so the receiver always mirrors
                        // customerName, which may be empty.
                        receiver.setText(customerName);
                    } else {
                        // User type 0 takes the first customer and fills both receiver and phone.
                        List<RoomCustomer> roomCustomer5 = room2.getCustomers() == null ? null : room2.getCustomers().getList();
                        if (roomCustomer5 != null && !roomCustomer5.isEmpty()) {
                            RoomCustomer roomCustomer4 = roomCustomer5.get(0);
                            customerID = roomCustomer4.getId();
                            customerName = roomCustomer4.getName();
                            receiver.setText( customerName);
                            phone.setText(roomCustomer4.getPhone());
                        }
                    }
                }

            }

        } else if (resultCode == SELECTED_ExpressCom) {
            if (requestCode == SELECTED_ExpressCom) {
                ExComID = data.getIntExtra("ExComID", 0);
                txt_ExCom.setText(data.getStringExtra("ExComName"));
            }
        }
        // Runs after all branches except those that returned early on a null intent.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
