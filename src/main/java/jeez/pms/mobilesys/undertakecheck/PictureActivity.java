package jeez.pms.mobilesys.undertakecheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.view.AccessoryView;

/**
 * 图片: shows the photos handed in ("ItemPhotos" as accessories, "picstr" as file paths) and, when
 * "type" is not 0, lets the user take or pick more. Back or 完成 returns the list as "ItemPhotos"
 * (accessories) and "picstr" (file paths), with the caller's groupPosition/childPosition.
 */
public class PictureActivity extends BaseActivity {

    private Context cxt;
    private ImageButton bt_back;
    private TextView textView, tv_edit;
    private Button iv_photo;
    private LinearLayout ll_layoutll;
    private AccessoryView av_undertakecheck;
    private SharedPreferences sp;

    private ArrayList<Accessory> accList = new ArrayList<Accessory>();
    private String theLarge = "";
    private int type;//0-仅查看图片  其它-可添加图片
    private int groupPosition;
    private int childPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picture);
        CommonHelper.initSystemBar(this);
        cxt = this;
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        groupPosition = intent.getIntExtra("groupPosition", 0);
        childPosition = intent.getIntExtra("childPosition", 0);
        @SuppressWarnings("unchecked")
        List<Accessory> photos = (List<Accessory>) intent.getSerializableExtra("ItemPhotos");
        if (photos != null) {
            accList.addAll(photos);
        }
        initView();
        ArrayList<String> paths = intent.getStringArrayListExtra("picstr");
        if (paths != null) {
            av_undertakecheck.updateAccessoryView(paths);
        }
    }

    private void initView() {
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("完成");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        textView = (TextView) findViewById(R.id.titlestring);
        textView.setText("图片");
        iv_photo = (Button) findViewById(R.id.iv_photo);
        ll_layoutll = (LinearLayout) findViewById(R.id.layoutll);
        int visibility = type != 0 ? View.VISIBLE : View.GONE;
        tv_edit.setVisibility(visibility);
        ll_layoutll.setVisibility(visibility);

        av_undertakecheck = (AccessoryView) findViewById(R.id.av_undertakecheck);
        av_undertakecheck.bindActivityAndHandler(this, handler);
        av_undertakecheck.setCanAddVideo(false);
        try {
            av_undertakecheck.bind(accList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av_undertakecheck.showdialogAddAcc(handler);
            }
        });
    }

    /** Editable screens hand the list back; view-only ones just close. */
    private void back() {
        if (type != 0) {
            ArrayList<String> paths = new ArrayList<String>();
            for (Accessory acc : accList) {
                if (acc.getFilePath() != null) {
                    paths.add(acc.getFilePath());
                }
            }
            Intent intent = new Intent();
            intent.putExtra("ItemPhotos", accList);
            intent.putStringArrayListExtra("picstr", paths);
            intent.putExtra("groupPosition", groupPosition);
            intent.putExtra("childPosition", childPosition);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private boolean watermark() {
        return AppManager.getAppManager().findActivity(UndertakeCheckActivity.Acti) >= 0
                && sp.getBoolean("IsRecheckMarkPhoto", false);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // THE_LARGE carries the camera file path, edited on request 30.
            if (msg.what == THE_LARGE) {
                theLarge = (String) msg.obj;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30 camera, 31 album: both go to the editor under 6789.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA || requestCode == REQUEST_CODE_GETIMAGE_BYCROP)) {
            Intent i = new Intent(cxt, ImageTuyaActivity.class);
            i.putExtra("path", requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA ? theLarge : getUriString(this, data));
            i.putExtra("position", 0);
            if (watermark()) {
                i.putExtra("isWatermark", true);
                i.putExtra("location", CommonHelper.getCurrentTime());
            }
            startActivityForResult(i, IMAGE_TUYA);
        }
        if (requestCode == IMAGE_TUYA && data != null) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (arrayList != null && arrayList.size() > 0) {
                if (watermark()) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        Bitmap bitmap = CommonHelper.getWatermarkBitmap(cxt, arrayList.get(i), CommonHelper.getCurrentTime());
                        av_undertakecheck.updateAccessoryView(UndertakeCheckUtil.Imagesave(bitmap, i));
                    }
                } else {
                    av_undertakecheck.updateAccessoryView(arrayList);
                }
            }
            String url = data.getStringExtra("url");
            if (url != null && !url.equals("")) {
                av_undertakecheck.updateAccessoryView(url);
            }
        }
    }
}
