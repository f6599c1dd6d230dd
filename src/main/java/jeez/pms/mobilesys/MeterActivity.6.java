package jeez.pms.mobilesys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import com.smartshell.bluetooth.SmartshellBt;
import java.util.List;
import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterList;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterDb;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.TextBox;

public class MeterActivity extends BaseActivity {


    private AutoCompleteTextView auto_metercode;
    private TextBox emeter_des;
    private EditText emeter_nowreadnum;
    private EditText emeter_nowreadnumJ;
    private EditText emeter_nowreadnumF;
    private EditText emeter_nowreadnumP;
    private EditText emeter_nowreadnumG;
    private ListView lv_autometer;
    private AutoMeterAdapter da;
    private Context cxt;
    private List<MeterList> noFinishMetersList;//未抄的表
    private Spinner boxsp;
    private String meterNo, meterName, date, number,
            numberJ, numberF, numberP, numberG, meterDes, meterNoJ,
            meterNoF, meterNoP, meterNoG, meterNameJ, meterNameF,
            meterNameP, meterNameG;
    private int boxid;
    private List<MeterBox> meterBoxList;//地段列表
    private List<Integer> boxIds;
    private List<MeterList> initList;
    private MeterEntity _me;
    private boolean isUnderLine; //是否离线状态
    private int isPub;
    private AccessoryView avAccessory;//附件
    private DialogInterface.OnClickListener finishMeterClickListener;
    private SmartshellBt smartshellbtobj; // 蓝牙实例
    private int add;
    private Integer lvIndex;
    public boolean isLoadNotFinish;
    private EditText emeter_date;
    private boolean isUpdate;//判断是否为修改
    private boolean isClickForget;//是否是点击漏抄表计按钮
    private int ReadNumType;
    private MeterList selectedItem;

    private void getValues() {

        // An entity being edited takes priority over the selected list item. boxid keeps its
        // previous value when neither source supplies one.
        if (_me != null) {
            meterNo = _me.getMeterNo();
            meterNoJ = _me.getMeterNoJ();
            meterNoF = _me.getMeterNoF();
            meterNoP = _me.getMeterNoP();
            meterNoG = _me.getMeterNoG();
            meterName = _me.getMeterName();
            meterNameJ = _me.getMeterNameJ();
            meterNameF = _me.getMeterNameF();
            meterNameP = _me.getMeterNameP();
            meterNameG = _me.getMeterNameG();
            if (!TextUtils.isEmpty((_me.getBoxID()))) {
                boxid = Integer.parseInt(_me.getBoxID());
            }
        } else if (selectedItem != null) {
            meterNo = selectedItem.getNo();
            meterNoJ = selectedItem.getNoJ();
            meterNoF = selectedItem.getNoF();
            meterNoP = selectedItem.getNoP();
            meterNoG = selectedItem.getNoG();
            meterName = selectedItem.getName();
            meterNameJ = selectedItem.getNameJ();
            meterNameF = selectedItem.getNameF();
            meterNameP = selectedItem.getNameP();
            meterNameG = selectedItem.getNameG();
            if (selectedItem.getBoxID() != 0) {
                boxid = selectedItem.getBoxID();
            }
        }

        date = emeter_date.getText().toString();
        number = emeter_nowreadnum.getText().toString();
        numberJ = emeter_nowreadnumJ.getText().toString();
        numberF = emeter_nowreadnumF.getText().toString();
        numberP = emeter_nowreadnumP.getText().toString();
        numberG = emeter_nowreadnumG.getText().toString();

        // A blank description is stored as an empty string, not left unchanged.
        if (!TextUtils.isEmpty(emeter_des.getText().toString())) {
            meterDes = emeter_des.getText().toString();
        } else {
            meterDes = "";
        }
    }

    /**
     * 设置标题
     */
    private void setWinTitle() {
        // A null _me means a new reading; otherwise an existing one is being edited. The suffix
        // shows offline or online mode.
        if (isUnderLine) {
            if (_me == null) {
                this.setTitle("新增" + getText(R.string.funcitem_newmeterdata) + "(离线)");
            } else {
                this.setTitle("修改" + getText(R.string.funcitem_newmeterdata) + "(离线)");
            }
        } else {
            if (_me == null) {
                this.setTitle("新增" + getText(R.string.funcitem_newmeterdata) + "(在线)");
            } else {
                this.setTitle("修改" + getText(R.string.funcitem_newmeterdata) + "(在线)");
            }
        }
    }

    /**
     * 拍照识别
     */
    private void cameraToRecognize() {
        // Recognition is prepared before the camera opens. The result returns under request code
        // 2.
        initImageRecognizeAsync();
        Intent intent = new Intent(this, JeezCameraActivity.class);
        intent.putExtra("crop_photo", true);
        intent.putExtra("compress_num", 70);
        intent.putExtra("retain_origin_picture", CommonUtils.MeterImageOcrPhoto);
        intent.putExtra("permission_location", true);
        intent.putExtra("show_tips", "此拍照识别功能存在一定的识别率问题，请注意核对检查。操作过程中请注意正对拍摄和保持适当距离，建议15~25厘米，尽量避免仪表镜面反光，保持仪表表面干净无污迹，并将所要识别的仪表读数置于上面方框之内。");
        startActivityForResult(intent, 2);
    }

    /**
     * 连接蓝牙
     *
     * @param meterNo
     */
    private void connectBuleTooth(String meterNo) {
        Log.i("MeterActivity", (smartshellbtobj == null) + "");
        // Only the first call creates and starts the Bluetooth link. Later calls do nothing, even
        // for a different meter number, while the instance exists.
        if (smartshellbtobj == null) {
            smartshellbtobj = new SmartshellBt(this);
            smartshellbtobj.SetSmartlink(true);
            smartshellbtobj.DoJob(meterNo);
        }
    }

    //步减
    private void reduce() {
        // ReadNumType 1 to 4 selects the J, F, P or G field with its own bound; any other value
        // steps the main reading field.
        EditText et = emeter_nowreadnum;
        double mp = selectedItem != null ? selectedItem.getMP() : 0.00;
        if (ReadNumType == 1) {
            et = emeter_nowreadnumJ;
            mp = selectedItem != null ? selectedItem.getMPJ() : 0.00;
        } else if (ReadNumType == 2) {
            et = emeter_nowreadnumF;
            mp = selectedItem != null ? selectedItem.getMPF() : 0.00;
        } else if (ReadNumType == 3) {
            et = emeter_nowreadnumP;
            mp = selectedItem != null ? selectedItem.getMPP() : 0.00;
        } else if (ReadNumType == 4) {
            et = emeter_nowreadnumG;
            mp = selectedItem != null ? selectedItem.getMPG() : 0.00;
        }
        String str = et.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            // Only the integer part is stepped and the original fractional text is kept, so
            // "125.50" becomes "124.50". A reading whose integer part is 1 gives 0 and is left
            // unchanged.
            int number = ((int) Float.parseFloat(str)) - 1;
            if (number != 0) {
                int indexOf = str.lastIndexOf(".");
                if (indexOf > -1) {
                    // The lower bound is checked only when a list item is selected; a result equal
                    // to or below its minimum is refused and the field is not changed.
                    if (selectedItem != null && CommonHelper.getStrToDou(number + str.substring(indexOf)) <= mp) {
                        alert("读数已到最小值");
                        return;
                    }
                    et.setText(number + str.substring(indexOf));
                    Log.i("emeter_nowreadnum2485", number + str.substring(indexOf));
                } else {
                    if (selectedItem != null && CommonHelper.getStrToDou(number + "") <= mp) {
                        alert("读数已到最小值");
                        return;
                    }
                    et.setText(number + "");
                    Log.i("emeter_nowreadnum2492", number + "");
                }
            }
            selectAllNum();
        }
    }

    //步加
    private void add() {
        EditText et = emeter_nowreadnum;
        double mv = selectedItem != null ? selectedItem.getMV() : 9999999.00;
        if (ReadNumType == 1) {
            et = emeter_nowreadnumJ;
            mv = selectedItem != null ? selectedItem.getMVJ() : 9999999.00;
        } else if (ReadNumType == 2) {
            et = emeter_nowreadnumF;
            mv = selectedItem != null ? selectedItem.getMVF() : 9999999.00;
        } else if (ReadNumType == 3) {
            et = emeter_nowreadnumP;
            mv = selectedItem != null ? selectedItem.getMVP() : 9999999.00;
        } else if (ReadNumType == 4) {
            et = emeter_nowreadnumG;
            mv = selectedItem != null ? selectedItem.getMVG() : 9999999.00;
        }
        String str = et.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            // The integer part is stepped and the fractional text is reattached, so "99.25"
            // becomes "100.25".
            int number = ((int) Float.parseFloat(str)) + 1;
            int indexOf = str.lastIndexOf(".");
            if (indexOf > -1) {
                // The upper bound is checked only when a list item is selected; a result equal to
                // or above its maximum is refused.
                if (selectedItem != null && CommonHelper.getStrToDou(number + str.substring(indexOf)) >= mv) {
                    alert("读数已到最大值");
                    return;
                }
                et.setText(number + str.substring(indexOf));
                Log.i("emeter_nowreadnum2538", number + str.substring(indexOf));
            } else {
                if (selectedItem != null && CommonHelper.getStrToDou(number + "") >= mv) {
                    alert("读数已到最大值");
                    return;
                }
                et.setText(number + "");
                Log.i("emeter_nowreadnum2545", number + "");
            }
            selectAllNum();
        }
    }

    /**
     * 是否抄完表计
     */
    private void isFinish() {
        try {
            // The two lists come from separate calls: the adapter shows the first, and saves are
            // recorded in the second.
            noFinishMetersList = CommonHelper.getNoFinishMeters(cxt, 0, -1);
            initList = CommonHelper.getNoFinishMeters(cxt, 0, -1);
            if (noFinishMetersList != null) {
                int num = noFinishMetersList.size();
                if (num > 0) {
                    // The count alert is suppressed while isLoadNotFinish is set; the list is
                    // still loaded.
                    if (!isLoadNotFinish) alert("还有" + num + "个未抄");
                    boxsp.setVisibility(View.GONE);
                    if (da != null)
                        da.clear();
                    da = new AutoMeterAdapter(cxt, 0, noFinishMetersList);
                    lv_autometer.setAdapter(da);

                    gotoFill(0, noFinishMetersList);
                    selectAllNum();
                    return;
                }
            }

            // Reached both when the query returns null and when it returns an empty list.
            alert("没有漏抄的表");
            Log.i("emeter_nowreadnum4", "");
            emeter_nowreadnum.setText("");
            emeter_nowreadnum.requestFocus();
        } catch (Exception e) {
            alert("出错了，错误信息：" + e.getMessage());
            Log.e("jeez", e.toString());
        }
    }

    /**
     * 再来一次
     */
    private void reStartMeter() {
        // boxIds is refilled with every box, the saved list position is reset to 0, and the first
        // box is selected again. boxIds must already exist.
        if (meterBoxList != null && meterBoxList.size() > 0) {
            for (MeterBox entity : meterBoxList) {
                boxIds.add(entity.getBoxID());
            }
            Config config = new Config();
            config.setLVIndex(0);
            CommonHelper.updateConfig(cxt, config);
            boxsp.setSelection(0, true);
        }
    }

    /**
     * 保存
     */
    private void Save() {
        // An empty or null boxIds means every box has been read. Both dialog buttons share one
        // listener, which has to tell them apart by the button argument.
        if (boxIds == null || boxIds.size() == 0) {
            AlertDialog dialog = alertDialog(cxt, "抄表已完成,是否重新开始！");
            dialog.setTitle("提示");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", finishMeterClickListener);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", finishMeterClickListener);
            dialog.show();
        } else {
            saveInfo();
            emeter_des.setText("");
        }
    }

    /**
     * 新增或修改
     */
    private void saveInfo() {
        getValues();
        if (!validate()) {
            return;
        }
        MeterDb mdb = new MeterDb();
        // The stored record found by meter name and isPub replaces _me. Whether this adds or
        // updates depends on that lookup, not on how the screen was opened.
        _me = mdb.getMeterEntityByMeterName(meterName, isPub);
        if (_me == null) {
            newMeterEntity();
            if (isUnderLine) {
                final int iUserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
                mdb.add(_me, iUserID);
                // Clearing _me makes goToNext advance to the next unread meter instead of
                // redisplaying this one.
                _me = null;
                if (da != null) {
                    int pos = da.getSelectedIndex();
                    if (initList != null && initList.size() > 0) {
                        // initList is marked by the adapter's selected position. This works
                        // because isFinish loads it with the same query that fills the adapter.
                        initList.get(pos).setSave(true);
                        initList.get(pos).setIsDone(true);
                        Log.i("wj", "设置成功");
                    }
                }
                goToNext();
            } else {
                new AsyncMeterService().execute();
            }
            DatabaseManager.getInstance().closeDatabase();
        } else {
            getMeterEntity();
            if (!isUnderLine) {
                // The database is closed before the background save starts.
                DatabaseManager.getInstance().closeDatabase();
                new AsyncMeterService().execute();
            } else {
                boolean flag = mdb.updateById(_me.getkId(), meterNo, date, number,
                        _me.getSaveTime(), meterName, meterDes, _me);
                DatabaseManager.getInstance().closeDatabase();
                // In edit mode the update flag goes back to the caller with result code 1 and the
                // screen closes.
                if (isUpdate) {
                    Intent intent = getIntent();
                    intent.putExtra("flag", flag);
                    setResult(1, intent);
                    alert("修改成功");
                    finish();
                } else {
                    if (flag) {
                        if (da != null) {
                            int pos = da.getSelectedIndex();
                            if (initList != null && initList.size() > 0) {
                                initList.get(pos).setSave(true);
                                initList.get(pos).setIsDone(true);
                            }
                        }
                        _me = null;
                        goToNext();
                    } else {
                        alert("修改失败");
                    }
                }
            }
        }
    }

    //get Meter Entity
    private void getMeterEntity() {
        _me.setMeterNo(meterNo);
        _me.setMeterName(meterName);
        _me.setReadDate(date);
        _me.setCurCount(number);
        _me.setDes(meterDes);
        _me.setSaveTime(MeterActivity.this.getNowDate() + MeterActivity.this.getNowTime());
        _me.setIsPub(isPub);
        // The box id is stored as text, while the class keeps it as an int.
        _me.setBoxID(boxid + "");

        _me.setMeterNoJ(meterNoJ);
        _me.setMeterNameJ(meterNameJ);
        _me.setCurCountJ(numberJ);

        _me.setMeterNoF(meterNoF);
        _me.setMeterNameF(meterNameF);
        _me.setCurCountF(numberF);

        _me.setMeterNoP(meterNoP);
        _me.setMeterNameP(meterNameP);
        _me.setCurCountP(numberP);

        _me.setMeterNoG(meterNoG);
        _me.setMeterNameG(meterNameG);
        _me.setCurCountG(numberG);

        //加入附件
        _me.setAcList(avAccessory.getListAcc());
    }

    //new a meter entity
    private void newMeterEntity() {
        _me = new MeterEntity();
        getMeterEntity();
    }

    /**
     * 跳到下一个要抄的表计
     */
    private void goToNext() {
        if (da == null) {
            return;
        }
        List<MeterList> meterList = da.list;
        da.getSelectedIndex();

        if (isClickForget) {
            int userID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
            meterList = new MeterDb().findNoReadingMeter(userID, 0, -1);
            DatabaseManager.getInstance().closeDatabase();
            if (meterList == null || meterList.size() == 0) {
                // The missed-meter mode ends once no unread meters remain for this user.
                isClickForget = false;
            }
            da.clear();
            da = new AutoMeterAdapter(cxt, 0, meterList);
            lv_autometer.setAdapter(da);
            Config config = new Config();
            // Storing -1 makes the advance below start at index 0 of the reloaded list, since it
            // reads this value back and adds 1.
            config.setLVIndex(-1);
            CommonHelper.updateConfig(cxt, config);
        }
        if (_me != null) {
            String no = _me.getMeterNo();
            auto_metercode.setText(no);
            emeter_date.setText(MeterActivity.this.getNowDate());
            Log.i("emeter_nowreadnum5", Float.parseFloat(Format2f(Float.parseFloat(_me.getCurCount()))) + "");
            emeter_nowreadnum.setText(Float.parseFloat(Format2f(Float.parseFloat(_me.getCurCount()))) + "");
            auto_metercode.requestFocus();
            if (meterList != null && meterList.size() > 0) {
                int idx = 0;
                // The loop does not break, so if several entries share the number, the last match
                // stays selected.
                for (MeterList me : meterList) {
                    if (!TextUtils.isEmpty(me.getNo()) && me.getNo().equals(_me.getMeterNo())) {
                        da.setSelectedIndex(idx);
                        da.notifyDataSetChanged();
                    }
                    idx++;
                }
            }
        } else {
            if (da != null) {
                da.notifyDataSetChanged();
                if (meterList != null) {
                    if (!meterList.isEmpty( )) {
                        lvIndex = CommonHelper.getConfigSingleIntKey(cxt, "lvIndex");
                        if (lvIndex == null) {
                            lvIndex = 0;
                        }
                        // At or past the last position the walk stops and control passes to
                        // isForgetMeters instead of wrapping to the start.
                        if (lvIndex >= meterList.size( ) - 1) {
                            isForgetMeters(boxid, meterList);
                        } else {
                            int nextIndex = lvIndex + 1;
                            lvIndex = fetchNoDoneIndex(nextIndex,meterList);//获取下一个未抄的索引值
                            saveLvIndex(lvIndex);
                            da.setSelectedIndex(lvIndex);
                            da.notifyDataSetChanged( );
                            lv_autometer.setSelection(lvIndex);
                            gotoFill(lvIndex, meterList);
                            selectAllNum( );
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first index from nextIndex onward that is not done. If every later entry is
     * done, nextIndex is returned unchanged even though it is done. The caller keeps nextIndex
     * below the list size.
     */
    private int fetchNoDoneIndex(int nextIndex,List<MeterList> meterList) {
        if(!meterList.get(nextIndex).isIsDone()){
            return nextIndex;
        }else{
            for(int i=nextIndex+1;i<meterList.size();i++){
                if(!meterList.get(i).isIsDone()){
                    nextIndex = i;
                    break;
                }
            }
        }
        return nextIndex;
    }

}
