package jeez.pms.mobilesys;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.smartshell.bluetooth.SmartshellBt;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import jeez.pms.asynctask.recognize.AsyncImageOcr;
import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterList;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterListDb;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.utils.watermark.WatermarkUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.TextBox;
import jeez.pms.web.PositionUtils;
import jeez.pms.wheelview.NumberBoardView;
import jeez.pms.wheelview.WheelKeyBoardView;

public class MeterActivity extends BaseActivity {
	private AutoCompleteTextView auto_metercode;

	private TextView tv_lastNum, tv_lastHang, tv_lastDate, tv_Multiple;
	private EditText emeter_nowreadnum, emeter_date;
	private EditText editTextInTextBox;
	private TextBox emeter_des;
	private AutoMeterAdapter da;
	private Cursor MeterCursor;
	private List<MeterList> initList;
	private List<MeterBox> meterBoxList;
	private MeterBox selectedMeterBox;
	private MeterList selectedItem;
	private int boxid;
	private int isPub;
	private String lastBuildingAddress;
	private double lastLat;
	private double lastLng;
	private boolean isForget = false;
	private boolean vibrate;
	private double LastCount; // 上次耗用行度
	private double LastLastCount; // 上上次耗用行度
	private double AbnormalRatio; // 异常比例阀值
	private SmartshellBt smartshellbtobj;
	private LinearLayout ll_bt;
	private int currCameraId = 0;
	private Spinner boxsp;
	private Context cxt;
	private Dialog dialog;
	private TextView dialog_textview;
	private ListView lv_autometer;
	private AccessoryView avAccessory;
	private NumberBoardView numberBoardView;
	private WheelKeyBoardView wheelKeyBoardView;

	/**
	 * Returns true only when a box with this scan code exists; i is then its position in
	 * meterBoxList and the box spinner.
	 */
	private boolean findBoxs(String strCode) {
		int i = 0;
		boolean flag = false;
		for (Iterator<MeterBox> iterator = meterBoxList.iterator(); iterator.hasNext();) {
			if (strCode.equals(iterator.next().getScanCode())) {
				flag = true;
				break;
			}
			i++;
		}

		if (flag) { // 是否找到仪表箱
			boxsp.setSelection(i); // Spinner选择第i个仪表箱
			// The first entry of initList becomes the current meter, so initList must not be empty
			// here.
			selectedItem = initList.get(0);
			da.setSelectedIndex(0);
			da.notifyDataSetChanged();
			lv_autometer.setSelection(0);
			Config config = new Config();
			config.setLVIndex(0);
			// Index 0 is saved so the list selection survives a restart.
			CommonHelper.updateConfig(cxt, config); // 持久化保存ListView的选中项

			auto_metercode.setText(selectedItem.getName());
			emeter_date.setText(getNowDate());
			String uucode = selectedItem.getNo();

			MeterListDb MLDb = new MeterListDb();
			MeterList meterList = MLDb.getMeterListByNameAndNo(selectedItem.getName(), uucode);
			// 释放资源
			DatabaseManager.getInstance().closeDatabase();

			isPub = meterList.isPub();
			Log.i("emeter_nowreadnum10", String.valueOf(meterList.getNum()));
			emeter_nowreadnum.setText(Format2f(Double.valueOf(meterList.getNum()))); // 赋值当前读数

			float initNum = 0;
			initNum = Float.parseFloat("" + selectedItem.getNum());
			tv_lastNum.setText("上次读数:" + Float.parseFloat(Format2f(initNum))); // 上次抄表读数

			String strDate = selectedItem.getDate();
			if (!TextUtils.isEmpty(strDate)) {
				strDate = CommonHelper.getstandardDate(strDate);
				tv_lastDate.setText("上次读数日期:" + strDate); // 上次抄表日期
			}

			LastCount = meterList.getLastCount();
			LastLastCount = meterList.getLastLastCount();
			AbnormalRatio = meterList.getAbnormalRatio();// 比例阀值

			tv_lastHang.setText("上次行度:" + Format2f(LastCount)); // 上次行度
			tv_Multiple.setText("倍率:" + String.format("%.4f", meterList.getMP())); // 倍率
			// A multiplier of 0 hides the multiplier line altogether.
			if (meterList.getMP() == 0) {
				tv_Multiple.setVisibility(View.GONE);
			} else {
				tv_Multiple.setVisibility(View.VISIBLE);
			}

			// SelfInfo.Value is set before the broadcast, so it is in place when "startscroll"
			// goes out.
			SelfInfo.Value = Format2f(selectedItem.getNum());
			Intent intent1 = new Intent();
			intent1.setAction("startscroll");
			sendBroadcast(intent1);

			// The wheel keyboard shows at most 6 digits; longer readings need the number keyboard.
			if (CommonHelper.getLength(emeter_nowreadnum.getText().toString()) > 6
					&& wheelKeyBoardView.getVisibility() == View.VISIBLE) {
				Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
			}

		} else {
			alert("没有找到对应的仪表箱");
		}

		// 隐藏旋转图标
		hideLoadingBar();
		return flag;
	}

	/**
	 * 扫描新的仪表箱，在所有仪表箱查找
	 * 
	 * @param strCode
	 * @param againFind
	 */
	private void findMetersFromAllBoxs(String strCode, boolean againFind) {
		MeterListDb meterLstDb = new MeterListDb();
		MeterList meterLst = meterLstDb.getMeterListByScanCode(strCode);
		// 释放资源
		DatabaseManager.getInstance().closeDatabase();
		if (meterLst != null) {
			boxid = meterLst.getBoxID();
			int i = 0;

			if (meterBoxList != null && meterBoxList.size() > 0) {
				for (Iterator<MeterBox> iterator = meterBoxList.iterator(); iterator.hasNext();) {
					int id = iterator.next().getBoxID();
					// i counts only boxes that come before the match.
					i = boxid == id ? i : i + 1;
					if (boxid == id) {
						break;
					}
				}

				// A negative box id falls back to the first spinner entry.
				if (boxid < 0) {
					i = 0;
				}

				boxsp.setSelection(i);
				// The name search below runs after switchMeterBox(), on the list for the newly
				// selected box.
				switchMeterBox();
			}

			if (initList != null && initList.size() > 0) {
				i = 0;
				for (Iterator<MeterList> it = initList.iterator(); it.hasNext();) {

					MeterList ml = it.next();
					String name = ml.getName();
					if (meterLst.getName().equals(name)) {
						selectedItem = ml;
						// A name match sets againFind; a caller that passes true skips the
						// not-found alert.
						againFind = true;
						break;
					} else {
						i++;
					}
				}

				if (againFind) {
					da.setSelectedIndex(i);
					lv_autometer.setSelection(i);
					Config config = new Config();
					config.setLVIndex(i);
					CommonHelper.updateConfig(cxt, config);

					auto_metercode.setText(selectedItem.getName());
					emeter_date.setText(getNowDate());
					String uucode = selectedItem.getNo();

					MeterListDb MLDb = new MeterListDb();
					MeterList meterList = MLDb.getMeterListByNameAndNo(selectedItem.getName(), uucode);

					// 释放资源
					DatabaseManager.getInstance().closeDatabase();

					isPub = meterList.isPub();
					Log.i("emeter_nowreadnum11", String.valueOf(meterList.getNum()));
					emeter_nowreadnum.setText(String.valueOf(meterList.getNum())); // 赋值当前读数
					float initNum = 0;
					initNum = Float.parseFloat("" + selectedItem.getNum());

					tv_lastNum.setText("上次读数:" + Float.parseFloat(Format2f(initNum))); // 上次抄表读数
					String strDate = selectedItem.getDate();
					if (!TextUtils.isEmpty(strDate)) {
						strDate = CommonHelper.getstandardDate(strDate);
						tv_lastDate.setText("上次读数日期:" + strDate); // 上次抄表日期
					}

					LastCount = meterList.getLastCount();
					LastLastCount = meterList.getLastLastCount();
					AbnormalRatio = meterList.getAbnormalRatio();// 比例阀值

					tv_lastHang.setText("上次行度:" + Format2f(LastCount)); // 上次行度
					tv_Multiple.setText("倍率:" + String.format("%.4f", meterList.getMP())); // 倍率
					if (meterList.getMP() == 0) {
						tv_Multiple.setVisibility(View.GONE);
					} else {
						tv_Multiple.setVisibility(View.VISIBLE);

					}

					SelfInfo.Value = Format2f(selectedItem.getNum());
					Intent intent = new Intent();
					intent.setAction("startscroll");
					sendBroadcast(intent);

					if (CommonHelper.getLength(emeter_nowreadnum.getText().toString()) > 6
							&& wheelKeyBoardView.getVisibility() == View.VISIBLE) {
						Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
					}
				} else {
					alert("没有找到对应仪表");
				}

			}
		} else {
			alert("没有找到对应仪表");
		}

		// 隐藏旋转图标
		hideLoadingBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;
		switch (requestCode) {
		case 0: // 表Id
			// As with the box scan, only a RESULT_CANCELED result carries the scanned code onward.
			if (resultCode == RESULT_CANCELED) {
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						String strCode = bundle.getString("bar_code");
						Log.d("MeterActivity", "bar_code = " + strCode);
						auto_metercode.setText(strCode);
						scanFindMeter(strCode);
					}
				}

			}
			break;
		case 1: // 仪表箱
			// Only RESULT_CANCELED with a "bar_code" extra is handled here; any other result code
			// is ignored.
			if (resultCode == RESULT_CANCELED) {
				if (data != null) {
					bundle = data.getExtras();
					if (bundle != null) {
						String strCode = bundle.getString("bar_code");
						findBoxs(strCode);
					}
				}
			}
			break;
		case 2: // 拍照返回
			if (data != null) {
				//文字识别
                Uri uri = data.getParcelableExtra("return_picture");
                if (uri != null) {
                    Uri originUri = data.getParcelableExtra("return_origin_picture");
                    if (originUri != null && CommonUtils.MeterImageOcrPhoto) {
                        // The location callback may fire more than once; the flag lets only the
                        // first call build the watermark.
                        AtomicBoolean ab = new AtomicBoolean(false);
                        PositionUtils.getPosition(this, (latitude, longitude, buildingAddress) -> {
                            if (ab.get()) return;// 只处理第一次回调
                            ab.set(true);
                            // A fix of 0,0 counts as no position, so the previous lastLat, lastLng
                            // and building address stay in use.
                            if (latitude > 0 || longitude > 0) {// 坐标正常再赋值
                                lastLat = latitude;
                                lastLng = longitude;
                                lastBuildingAddress = buildingAddress;
                            }
                            Log.d("定位信息", latitude + "，" + longitude + "，" + buildingAddress);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                            WatermarkUtils.WatermarkInfo watermarkInfo = new WatermarkUtils.WatermarkInfo();
                            watermarkInfo.setType("抄表");
                            if (selectedMeterBox != null) {
                                if (TextUtils.isEmpty(selectedMeterBox.getScanCode())) {
                                    watermarkInfo.setHeadline(selectedMeterBox.getBoxName());
                                } else {
                                    watermarkInfo.setHeadline(selectedMeterBox.getBoxName() + "(" + selectedMeterBox.getScanCode() + ")");
                                }
                                watermarkInfo.setSubheading(getMeterNumAndName(currCameraId));
                            } else {
                                if (selectedItem != null) {
                                    if (TextUtils.isEmpty(selectedItem.getBoxScanCode())) {
                                        watermarkInfo.setHeadline(selectedItem.getBoxName());
                                    } else {
                                        watermarkInfo.setHeadline(selectedItem.getBoxName() + "(" + selectedItem.getBoxScanCode() + ")");
                                    }
                                    watermarkInfo.setSubheading(getMeterNumAndName(currCameraId));
                                } else {
                                    watermarkInfo.setHeadline(getMeterNumAndName(currCameraId));
                                }
                            }
                            watermarkInfo.setTime(dateFormat.format(new Date()));
                            watermarkInfo.setUsername(SelfInfo.Name);
                            // 去掉地址中的省份、自治区部分
                            if (lastBuildingAddress.contains("省")) {
                                lastBuildingAddress = lastBuildingAddress.substring(lastBuildingAddress.indexOf("省") + 1);
                            } else if (lastBuildingAddress.contains("自治区")) {
                                lastBuildingAddress = lastBuildingAddress.substring(lastBuildingAddress.indexOf("自治区") + 3);
                            }
                            watermarkInfo.setBuilding(lastBuildingAddress);
                            watermarkInfo.setLatLog(lastLat + ", " + lastLng);

                            String addedPath = WatermarkUtils.addWatermark2Uri(this, originUri, watermarkInfo);
                            String docStr = getUrlString(this, addedPath);
                            // String.hashCode is deterministic, so the same meter and camera
                            // always give the same attachment id.
                            String id = getMeterNumAndName(currCameraId);
                            Log.d("附件ID", docStr + ", " + id.hashCode());
                            avAccessory.updateAccessoryView(docStr, id.hashCode());

                            if (avAccessory.getListAcc() != null && avAccessory.getListAcc().size() > 0) {
                                // 如上传了附件
                                avAccessory.setVisibility(View.VISIBLE);
                            } else {
                                avAccessory.setVisibility(View.GONE);
                            }
                        });
                    }
                    // OCR does not wait for the watermark callback: the file is encoded, deleted
                    // and sent for recognition right away.
                    String path = uri.getPath();
                    String encodeFileToBase64 = UndertakeCheckUtil.encodeFileToBase64(path);
                    boolean deleted = new File(path).delete();
                    Log.d("图片识别-删除文件", String.valueOf(deleted));
                    asyncImageOcr.execute(encodeFileToBase64, String.valueOf(getDecimalPlaces()));
                }
            }
			break;
		default:
			break;
		}
	}

	/**
	 * The camera suffix is added only when subsection types are on; any other button id gives the
	 * plain meter string.
	 */
	private String getMeterNumAndName(int camId) {
        String meterStr = getCurrMeterStr();
        if (CommonUtils.IsOpenSubsectionType) {
            if (camId == R.id.ib_camera) {
                return meterStr + "(总)";
            } else if (camId == R.id.ibJCamera) {
                return meterStr + "(尖)";
            } else if (camId == R.id.ibFCamera) {
                return meterStr + "(峰)";
            } else if (camId == R.id.ibPCamera) {
                return meterStr + "(平)";
            } else if (camId == R.id.ibGCamera) {
                return meterStr + "(谷)";
            }
        }
        return meterStr;
    }

    /**
     * Without a selected meter, the typed text in the code field names the photo.
     */
    private String getCurrMeterStr() {
        if (selectedItem == null) {
            return auto_metercode.getText().toString();
        } else {
            return selectedItem.getName();
        }
    }

	private void requestRecognition() {
	}

	/**
	 * 初始化提示音
	 */
	private void initBeepSound() {
        if (null == mediaPlayer) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the data source is set.
                file.close();// 释放文件描述符

                // The beep plays at 10% volume on the music stream, which the volume keys also
                // control.
                mediaPlayer.setVolume(0.1F, 0.1F);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private AsyncImageOcr asyncImageOcr;
    private MediaPlayer mediaPlayer;
    private final MediaPlayer.OnCompletionListener beepListener;

    private void playBeepSoundAndVibrate() {
        if (null != mediaPlayer) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

	@Override
	protected void onResume() {
		// Called on every resume, but it returns at once when a player already exists.
		initBeepSound();
		super.onResume();
	}

	private void showCustomDialog() {
		dialog = new Dialog(this, R.style.load_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_blueconnection);
		ImageView img = (ImageView) dialog.findViewById(R.id.img);
		dialog_textview = (TextView) dialog.findViewById(R.id.tv);
		// 启动加载动画
		((AnimationDrawable) img.getBackground()).start();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	private final BroadcastReceiver myReceiver;

    private void updateAcView() {
    }

	@Override
	protected void onDestroy() {
		// Both receivers must have been registered, since unregisterReceiver throws for one that
		// wasn't.
		unregisterReceiver(myReceiver);
		unregisterReceiver(wheelKeyBoardView.getMyBroadCast());
		if (MeterCursor != null) {
			MeterCursor.close();
		}
		// The Bluetooth job is stopped only if it was created.
		if (smartshellbtobj != null)
			smartshellbtobj.ExitJob();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键的操作
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes whichever input board is open and shows the button bar again; only
			// a second Back leaves the screen.
			if (wheelKeyBoardView.getVisibility() == View.VISIBLE || numberBoardView.getVisibility() == View.VISIBLE) {
				wheelKeyBoardView.setVisibility(View.GONE);
				numberBoardView.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editTextInTextBox, 2);
				// The soft keyboard ends up hidden after the boards close.
				imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0);
				emeter_des.getEditText().clearFocus(); //光标不闪
			} else {
				// "backofdrain" is sent at most once per flag set, just before finishing.
				if (isForget) {
					isForget = false;
					Intent intent = new Intent();
					intent.setAction("backofdrain");
					sendBroadcast(intent);
				}
				finish();
			}
		}
		// Always returns false, so the key event is never marked as consumed here.
		return false;
	}
}
