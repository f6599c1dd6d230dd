package jeez.pms.mobilesys;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.common.CommonHelper;
import jeez.pms.view.AccessoryView;

/**
 * Shows the photos a bill took and kept on the phone: the files of the app's cache folder whose
 * names start with the extras "prefix" and "_id" (e.g. "i_12_…" for inspection bill 12).
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_picture);
        String prefix = getIntent().getStringExtra("prefix");
        int id = getIntent().getIntExtra("_id", 0);

        ((TextView) findViewById(R.id.titlestring)).setText("图片");
        findViewById(R.id.layoutll).setVisibility(View.GONE);
        ImageButton back = (ImageButton) findViewById(R.id.bt_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Accessory> photos = new ArrayList<>();
        File[] files = new File(CommonHelper.getJeezCahce()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(prefix + id + "_")) {
                    Accessory accessory = new Accessory();
                    accessory.setIsNew(true);
                    accessory.setFilePath(file.getPath());
                    accessory.setFileName(file.getName());
                    accessory.setFileType(CommonHelper.getFileFormat(file.getName()));
                    photos.add(accessory);
                }
            }
        }
        AccessoryView view = (AccessoryView) findViewById(R.id.av_insp_detail);
        view.bindActivityAndHandler(this, null);
        try {
            view.bind(photos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
