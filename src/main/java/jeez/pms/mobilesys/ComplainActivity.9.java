package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import jeez.pms.bean.Complain;
import jeez.pms.bean.Complains;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.PublicSpinnerListItem;
import jeez.pms.bean.ReviewMode;
import jeez.pms.bean.Room;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import org.ksoap2.serialization.SoapObject;

public class ComplainActivity extends BaseActivity {

    private Complain mComplain;
    private Context cxt;
    private int mBillID = 0;
    private ContentValue mDept;
    private boolean mIsAddNew;

    CustomerInfo _CustomerInfo;

    private AutoCompleteTextView autoReceivman;
    private AutoCompleteTextView autoVisitorsMan;
    private AutoCompleteTextView autoCustomer;  //客户信息
    private AutoCompleteTextView autoRoom;//房间编号

    private EditText et_DepartMent;  //部门

    private EditText et_contactPh;  //联系电话
    private EditText tb_contact;  //联系人

    private int ReceiverID;
    private int VisitorsManID;
    private int DepartMentID;
    private int HouseID;
    private int CustomerID;
    private String CustomerName;
    private String CustomerNumber;
    private String CustomerPhone;
    private boolean isHandle,isSubmit;
    private LinearLayout ly_addview;
    private CheckBox cboxDealed;
    private String mUserList;
    private AccessoryView av_checkwork;

    private String theLarge;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 3 returns the chosen next handlers. With no data the selection was abandoned, so
        // the loading bar is cleared and nothing is sent.
        if (requestCode == 3) {
            if (data == null) {
                hideLoadingBar();
                alert("没有选择用户");
                return;
            }
            String str = data.getStringExtra("id");
            if (!TextUtils.isEmpty(str)) {
                // The ids come back separated by ';' and are kept comma separated. An empty result
                // keeps the previous mUserList.
                mUserList = str.replace(';', ',');
            }
            // A new bill is submitted; an existing one is approved with the chosen users.
            if(mIsAddNew) {
                loading(cxt,"正在提交...");
                submitToServer();
            }else {
                loading(cxt,"正在处理...");
                Approval(1, 0);
            }

        }else if (requestCode == 4) {
            String str = "";
            if (data != null) {
                str = data.getStringExtra("id");
            }
            if (!TextUtils.isEmpty(str)) {
                mUserList = str.replace(';', ',');
            }

            // Runs even when no data came back, using whatever mUserList already held.
            dealSelectedUser(mBillID);
        }
        else if (requestCode == 8) {
            String Activity = "";
            if(data != null) {
                Activity = data.getStringExtra("Activity");
            }
            // Only an explicit "finish" from the child closes this screen, passing result code 2
            // back to the caller.
            if("finish".equals(Activity)){
                this.setResult(2);
                finish();
            }
        }
        else if (requestCode == 7 && resultCode == 1) {
            if(data != null) {
                CustomerInfo mCustomerInfo = (CustomerInfo) data.getSerializableExtra("customer");
                _CustomerInfo = mCustomerInfo;
                if (_CustomerInfo != null) {
                    if (_CustomerInfo.getName() != null) {
                        CustomerName = _CustomerInfo.getName();
                        CustomerNumber = _CustomerInfo.getCode();
                        CustomerPhone = _CustomerInfo.getMobilephone();// 客户手机号码
                        CustomerID = _CustomerInfo.getID();
                        // Loads the rooms of the newly chosen customer.
                        getRoomsByCustomer(_CustomerInfo.getID());
                        Log.e("devtag", "phone = " + CustomerPhone);

                        autoCustomer.setText(CustomerName);
                        // Stops free typing once a customer has been chosen from the list.
                        autoCustomer.setFocusable(false);

                        et_contactPh.setText(_CustomerInfo.getPhone());
                        // Cleared first so a previous customer's contact person does not stay when
                        // the new one has none.
                        tb_contact.setText("");
                        if (!TextUtils.isEmpty(_CustomerInfo.getCommunicatePerson())) {
                            tb_contact.setText(_CustomerInfo.getCommunicatePerson());
                        }

                        GetContact(_CustomerInfo.getID());

                    }
                }
            }
        }
        else if (requestCode == 2) {
            if (data == null) {
                return;
            }
            Employee mEmpty = (Employee) data.getSerializableExtra("employee");
            if(mEmpty != null) {
                autoReceivman.setText(mEmpty.getName());
                ReceiverID = mEmpty.getEmployeeID();
            }

        }
        else if (requestCode == 5) {
            if (data == null) {
                return;
            }
            Employee mEmpty = (Employee) data.getSerializableExtra("employee");
            if(mEmpty != null) {
                autoVisitorsMan.setText(mEmpty.getName());
                VisitorsManID = mEmpty.getEmployeeID();
            }
        }
        else if (requestCode == 9) {
            if (data == null) {
                return;
            }
            ContentValue mCValue = (ContentValue) data.getSerializableExtra("SelectValue");
            mDept = mCValue;
            if(mDept != null) {
                // The department id is kept both in DepartMentID and as the field's tag.
                DepartMentID = mCValue.getValue();
                et_DepartMent.setText(mDept.getText());
                et_DepartMent.setTag(mDept.getValue());

            }
        }
        else if (requestCode == 6 && resultCode == 1) {
            if (data == null) {
                return;
            }
            Room mRoom = (Room) data.getSerializableExtra("room");
            if (mRoom != null) {
                if (mRoom.getNumber() != null) {
                    autoRoom.setText(mRoom.getNumber());
                    HouseID = mRoom.getID();
                }
            }
        }
        else if(requestCode == 6789){
            if (data == null) {
                return;
            }
            ArrayList<String> dataInfo = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            // A result may carry a list of picked images, a single url, or both; each present one
            // is attached.
            if (dataInfo != null && dataInfo.size() > 0) {
                av_checkwork.updateAccessoryView(dataInfo);
            }
            String str = data.getStringExtra("url");
            if(str != null&& !str.equals("")){
                av_checkwork.updateAccessoryView(str);
            }
        }
        else if(requestCode == 11){
            if (data == null) {
                return;
            }
            int boxViewid = data.getIntExtra("ViewId", 0);
            data.getIntExtra("ViewType", 0);
            FlowInfoContentValue mCValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(boxViewid, mCValue, ly_addview);
        }

        // The codes below are camera and picker results, handled only on RESULT_OK (-1). This
        // block runs after the chain above for every request code, but none of 30 to 35 is matched
        // there.
        if (resultCode == -1 )
        {
            switch (requestCode)
            {
                case 30:
                {
                    // camera photo taken: open it in the drawing editor
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    // Uses the capture path kept in theLarge; the camera result intent is not read
                    // here.
                    intent.putExtra("path", theLarge);
                    intent.putExtra("position",0);
                    // The drawing editor returns under 6789, so the edited image is attached by
                    // the 6789 branch above.
                    startActivityForResult(intent,6789);
                }
                break;
                case 31:
                {
                    // picked image: open it in the drawing editor
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(ComplainActivity.this,data));
                    intent.putExtra("position",0);
                    startActivityForResult(intent,6789);
                }
                break;
                case 33:
                {
                    // picked file: attach it, compressing videos first
                    if( data == null) {
                        // This returns from the whole method, not just the switch.
                        return;
                    }
                    try{
                        String url = getUriString(this,data);
                        if(url != null && !url.equals("")) {
                            // Videos are handed to the compressor together with the accessory view
                            // instead of being attached directly.
                            if(AccessoryUtils.isVideoFile(url)){
                                AccessoryUtils.compressVideoByUrl(url,av_checkwork);
                            }
                            else {
                                av_checkwork.updateAccessoryView(url);
                            }
                        }
                    }catch (Exception ex){
                        Log.e("wj",ex.toString());
                        alert("读取文件失败");
                        return;
                    }
                }
                break;
                case 35:
                {
                    // recorded video
                    if (data != null )
                    {
                        Uri uri = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Loads the bill mBillID from the server and shows it.
     */
    private class GetOneComplainAsync extends AsyncTask<Void,Void,SoapObject>{
        @Override
        protected SoapObject doInBackground(Void... voids) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            map.put("Value", mBillID);
            SoapObject soapObject = null;
            try{
                soapObject = ServiceHelper.Invoke(
                        Config.GETONEPROTEST, map,cxt);
            }catch (Exception e){

            }

            // Any service error is swallowed above and ends up here as null, so onPostExecute
            // shows nothing.
            if(soapObject == null){
                hideLoadingBar();
                return null;
            }
            return soapObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading(cxt,"正在拉取数据...");
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            hideLoadingBar();
            if(soapObject == null)
                return;
            String response;
            response = soapObject.getProperty(0).toString();
            if(TextUtils.isEmpty(response))
                return;
            try{
                Complains list = XmlHelper.deComplainsSerialize(response);
                if(list == null)
                    return;
                List<Complain> lists = list.getList();
                if(lists == null || lists.size()<=0)
                    return;

                // Only the first complaint in the reply is shown.
                mComplain = lists.get(0);
                fillData();
            }catch(Exception e){
                Log.e("wj",e.toString());
            }

        }
    }

    /**
     * Sends a handling request whose value is the first execute argument.
     */
    private class AsyncHandleComplain extends AsyncTask<String, Void, SoapObject> {
        /**
         * This context shadows the activity's cxt, so the context passed to the constructor is
         * used.
         */
        private Context cxt;
        private String msg;
        public AsyncHandleComplain(Context cxt){
            this.cxt = cxt;
        }
        @Override
        protected SoapObject doInBackground(String... params) {
            String value = params[0];
            SoapObject object = null;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", CommonHelper
                    .getConfigSingleStringKey(cxt, "DbNumber"));
            map.put("UserID", CommonHelper
                    .getConfigSingleIntKey(cxt, "UserID"));
            map.put("Value", value);
            try{
                object = ServiceHelper.Invoke(
                        "HandleProtest", map,cxt);
            }catch (Exception e){
                msg = e.getMessage();
                hideLoadingBar();
            }
            if(object == null){
                // msg stays null when the call returned null without throwing.
                sendErrorMsg(msg);
                hideLoadingBar();
            }

            return object;
        }

        @Override
        protected void onPreExecute() {
            loading(cxt,"正在提交数据");
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            hideLoadingBar();
            if(soapObject == null)
                return;
            try{
                String response = soapObject.getProperty(0).toString();
                if(TextUtils.isEmpty(response))
                    return;
                jeez.pms.bean.Result result = XmlHelper.deSerialize(response);
                // Only flag 1 counts as success; any other reply is silently ignored.
                if(result != null && result.getFlag() == 1){
                    isSubmit = true;
                    // Records the checkbox state at the moment the server confirmed, not when the
                    // request was sent.
                    isHandle = cboxDealed.isChecked();
                    alert("处理成功");
                }
            }catch (Exception e){
                Log.e("jeez",e.getMessage());
            }
        }
    }

    /**
     * Shows ReviewMode names, keeping each mode's ID as the view tag.
     */
    private class MyReviewModeAdapter extends ArrayAdapter {
        Context cxt;
        List<ReviewMode> list;
        int rid = 0;

        public MyReviewModeAdapter(Context cxt, int rid, List<ReviewMode> list) {
            super(cxt, rid, list);
            this.cxt = cxt;
            this.list = list;
            this.rid = rid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(cxt);
                // Inflated without a parent; the layout's root must be a TextView because of the
                // cast below.
                view = inflater.inflate(rid, null);
            }

            TextView t = (TextView) view;
            if (list != null && list.size() > 0) {
                ReviewMode mode = list.get(position);
                t.setText(mode.getName());
                t.setTag(mode.getID());

            }
            return t;
        }

        /**
         * Returns the name instead of the item, and "" when the list is empty or the entry is
         * null.
         */
        public String getItem(int position) {
            if(list != null && list.size() > 0){
                ReviewMode mode =  list.get(position);
                if(mode != null){
                    return mode.getName();
                }
            }

            return "";
        }
    }

    /**
     * Same as MyReviewModeAdapter, but for PublicSpinnerListItem entries.
     */
    private class PublicSpinnerAdapter extends ArrayAdapter {
        Context cxt;
        List<PublicSpinnerListItem> list;
        int rid = 0;

        public PublicSpinnerAdapter(Context cxt, int rid, List<PublicSpinnerListItem> list) {
            super(cxt, rid, list);
            this.cxt = cxt;
            this.list = list;
            this.rid = rid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(cxt);
                view = inflater.inflate(rid, null);
            }

            // The layout given as rid must have a TextView as its root.
            TextView t = (TextView) view;
            if (list != null && list.size() > 0) {
                PublicSpinnerListItem mmList = list.get(position);
                t.setText(mmList.getName());
                t.setTag(mmList.getID());

            }
            return t;
        }

        /**
         * Returns the name, or "" when the list is empty or the entry is null.
         */
        public String getItem(int position) {
            if(list != null && list.size() > 0){
                PublicSpinnerListItem mmList =  list.get(position);
                if(mmList != null){
                    return mmList.getName();
                }
            }

            return "";
        }
    }

}
