package jeez.pms.mobilesys.undertakecheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.view.AccessoryGridView;

/**
 * 图片 (grid): the photos handed in ("ItemPhotos", "picstr") in a grid whose last cell adds more
 * when "type" is not 0. Back or 完成 returns "ItemPhotos" and "picstr" like PictureActivity.
 */
public class PictureActivity2 extends BaseActivity {

    private Context cxt;
    private AccessoryGridView agv_accessory;
    private ArrayList<Accessory> accList = new ArrayList<Accessory>();
    private String theLarge = "";
    private int type;//0-仅查看图片  其它-可添加图片
    private int groupPosition;
    private int childPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picture2);
        CommonHelper.initSystemBar(this);
        cxt = this;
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

        TextView tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("完成");
        tv_edit.setVisibility(type != 0 ? View.VISIBLE : View.GONE);
        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        ((TextView) findViewById(R.id.titlestring)).setText("图片");
        agv_accessory = (AccessoryGridView) findViewById(R.id.agv_accessory);
        agv_accessory.bindActivityAndHandler(this, handler);
        agv_accessory.setCanAddVideo(false);
        try {
            agv_accessory.bind(accList, type != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> paths = intent.getStringArrayListExtra("picstr");
        if (paths != null) {
            for (Accessory acc : accList) {
                paths.remove(acc.getFilePath());
            }
            agv_accessory.updateAccessoryView(paths);
        }
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        };
        bt_back.setOnClickListener(back);
        tv_edit.setOnClickListener(back);
    }

    private void back() {
        if (type != 0) {
            ArrayList<Accessory> photos = new ArrayList<Accessory>();
            ArrayList<String> paths = new ArrayList<String>();
            for (Accessory acc : accList) {
                if ("addmore".equals(acc.getFileType())) {
                    continue;
                }
                photos.add(acc);
                if (acc.getFilePath() != null) {
                    paths.add(acc.getFilePath());
                }
            }
            Intent intent = new Intent();
            intent.putExtra("ItemPhotos", photos);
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
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA || requestCode == REQUEST_CODE_GETIMAGE_BYCROP)) {
            Intent i = new Intent(cxt, ImageTuyaActivity.class);
            i.putExtra("path", requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA ? theLarge : getUriString(this, data));
            i.putExtra("position", 0);
            startActivityForResult(i, IMAGE_TUYA);
        }
        if (requestCode == IMAGE_TUYA && data != null) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (arrayList != null && arrayList.size() > 0) {
                agv_accessory.updateAccessoryView(arrayList);
            }
            String url = data.getStringExtra("url");
            if (url != null && !url.equals("")) {
                agv_accessory.updateAccessoryView(url);
            }
        }
    }
}
