/*
 * Screen with a toolbar whose title comes from the launching intent, and a button that opens a
 * bottom sheet offering two picture sources. initView finds the views and attaches listeners.
 * initData reads mJToolbar, so it must run after initView has set that field. The static show
 * method builds the intent that initData later reads. The toolbar's right button and both sheet
 * items only show toasts; nothing here captures or picks an image.
 */
package jeez.pms.ui.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.view.JToolbar;
import com.mitevia.common.widget.dialog.bottomsheet.BottomSheet;
import com.mitevia.common.widget.toast.ToastUtils;

import jeez.pms.mobilesys.R;
import jeez.pms.ui.base.PictureBaseActivity;

public class PictureBrowse2Activity extends PictureBaseActivity {

    /**
     * show writes the title under this key and initData reads it back, so both sides must use this
     * same field.
     */
    public static String KEY_TITLE = "TITLE";

    private JToolbar mJToolbar;

    private RecyclerView rvContent;

    private Button btnAccessories;

    @Override
    protected void initView() {
        mJToolbar = findViewById(R.id.jt_toolbar);
        mJToolbar.setOnToolbarListener(new JToolbar.OnToolbarListener() {
            @Override
            public void onToBackClick() {
                finish();
            }

            @Override
            public void onClickRight() {
                // The right toolbar action only shows a short toast and does nothing else.
                ToastUtils.showShort(PictureBrowse2Activity.this, "点击右边");
            }
        });
        btnAccessories = findViewById(R.id.btn_accessories);
        btnAccessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheet.BottomListSheetBuilder builder = new BottomSheet.BottomListSheetBuilder(PictureBrowse2Activity.this);
                builder.addItem("拍照");
                builder.addItem("从相册选择");
                // The listener only echoes the chosen item's tag and position in a toast; neither
                // item starts a camera or gallery action.
                builder.setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                        Toast.makeText(PictureBrowse2Activity.this, "tag: "+tag+", position: "+position, Toast.LENGTH_SHORT).show();
                    }
                }).build().show();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the title extra is missing, getStringExtra returns null, and that null is passed
        // straight to setTitle.
        if (intent!=null) {
            String title = intent.getStringExtra(KEY_TITLE);
            mJToolbar.setTitle(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_browse2;
    }

    /**
     * Starts the screen with the given title; the context must be able to start activities.
     */
    public static void show(Context context, String title) {
        Intent intent = new Intent(context, PictureBrowse2Activity.class);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

}
