/*
 * Shows a horizontally paged preview of the media list cached in ImagesObservable, starting at the
 * intent's KEY_POSITION, and lets the user pick or unpick the current image, open it in an editor,
 * and confirm. The pick list from the intent is passed to a Preview2Fragment strip through
 * setPickImages. Each pick change posts an EventBus event carrying that list. Snapping to a new
 * page updates lastPosition and index, then toggleSelector re-syncs the check mark, the strip
 * highlight and the done button. An edited path returned by the editor is written onto the
 * previewed entity and onto its picked counterpart.
 */
package com.mitevia.common.selector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.mitevia.common.R;
import com.mitevia.common.selector.PictureConfig;
import com.mitevia.common.selector.adapter.PreviewPhotosAdapter;
import com.mitevia.common.selector.entity.EventEntity;
import com.mitevia.common.selector.fragment.Preview2Fragment;
import com.mitevia.common.selector.model.MediaEntity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import com.mitevia.common.selector.utils.ImagesObservable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Preview2Activity extends AppCompatActivity implements View.OnClickListener,
        PreviewPhotosAdapter.OnClickListener, Preview2Fragment.OnPreviewFragmentClickListener {

    /**
     * 编辑图片
     */
    public static final int IMAGE_TUYA = 101;
    //顶部控件
    private ImageView pickTvBack;
    private TextView tvCheck;
    private TextView tvNumber;
    private TextView tvOkText;
    private TextView tvOkNumber;
    private LinearLayout llEdit;
    private LinearLayout llCheck;
    private LinearLayout llOk;
    private FrameLayout mTopBarLayout;
    private LinearLayout mBottomBar;
    //图片预览列表
    private RecyclerView rvPhotos;
    private PreviewPhotosAdapter adapter;
    private LinearLayoutManager lm;
    private SnapHelper mSnapHelper;

    private FrameLayout flFragment;
    private Preview2Fragment previewFragment;
    private CheckBox cbOriginal;

    /**
     * lastPosition is an adapter index into allImages. index is that entity's own getPosition
     * value, which is what the posted event carries.
     */
    private int lastPosition;//图片列表上次滚动的位置
    private int index;//实际图片索引
    /**
     * Tracks whether the top and bottom bars are shown. toggle reads it to decide between show and
     * hide.
     */
    private boolean mVisible = true;
    private List<MediaEntity> allImages;
    private List<MediaEntity> pickImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview2);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        lastPosition = intent.getIntExtra("KEY_POSITION", 0);
        // May be null when the extra is absent. getSelectPosition and shouldShowMenuDone treat null
        // as "nothing picked".
        pickImages = (List<MediaEntity>) intent.getSerializableExtra("KEY_PICK_LIST");
        //获取预览列表
        ImagesObservable dataCache = ImagesObservable.getInstance();
        allImages = dataCache.readPreviewMediaEntities();
        // lastPosition must be a valid index into the cached preview list, since it is used
        // directly with get.
        index = allImages.get(lastPosition).getPosition();
    }

    private void initView() {
        pickTvBack = findViewById(R.id.pickTvBack);
        tvCheck = findViewById(R.id.tv_check);
        tvOkText = findViewById(R.id.preview_tv_ok_text);
        tvOkNumber = findViewById(R.id.preview_tv_ok_number);
        tvNumber = findViewById(R.id.tv_number);
        llCheck = findViewById(R.id.ll_check);
        llEdit = findViewById(R.id.preview_ll_edit);
        llOk = findViewById(R.id.preview_ll_ok);
        flFragment = findViewById(R.id.fl_fragment);
        mTopBarLayout = findViewById(R.id.m_top_bar_layout);
        mBottomBar = findViewById(R.id.m_bottom_bar);
        cbOriginal = findViewById(R.id.cb_original);

        // The fragment is declared in the layout and looked up by id. It must be set up before
        // initRecyclerView, because toggleSelector calls setSelectedPosition on it.
        previewFragment = (Preview2Fragment) getSupportFragmentManager().findFragmentById(R.id.fragment_preview);
        previewFragment.setPickImages(pickImages);

        pickTvBack.setOnClickListener(this);
        llCheck.setOnClickListener(this);
        llOk.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        // The checkbox mirrors the global PictureConfig origin flag. It is set before the listener
        // is attached, so the initial value is not written back.
        cbOriginal.setChecked(PictureConfig.getInstance().isEnableUseOrigin());
        cbOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PictureConfig.getInstance().setEnableUseOrigin(isChecked);
            }
        });
        initRecyclerView();
        shouldShowMenuDone();
    }

    private void initRecyclerView() {
        rvPhotos = findViewById(R.id.rv_photos);
        adapter = new PreviewPhotosAdapter(this, allImages, this);
        lm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvPhotos.setLayoutManager(lm);
        rvPhotos.setAdapter(adapter);
        // The list jumps to the starting page before the snap helper is attached.
        rvPhotos.scrollToPosition(lastPosition);
        //设置选中效果
        toggleSelector();
        //和recyclerView进行关联
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(rvPhotos);

        rvPhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                View snapView = mSnapHelper.findSnapView(lm);
                // No snapped view means no settled page yet, so nothing is updated.
                if (snapView == null) return;

                int position = lm.getPosition(snapView);
                // Repeated state changes on the same page are ignored, so the strip highlight is
                // not cleared needlessly.
                if(position == lastPosition){
                    return;
                }
                lastPosition = position;
                index = allImages.get(lastPosition).getPosition();
                // The highlight is cleared first. toggleSelector sets it again only if the new
                // page's image is picked.
                previewFragment.setSelectedPosition(-1);
                // The displayed number is 1-based. For example, lastPosition 2 of 5 images passes
                // 3 and 5 to the format string.
                tvNumber.setText(getString(R.string.preview_current_number,
                        lastPosition + 1, allImages.size()));
                toggleSelector();
            }
        });

        tvNumber.setText(getString(R.string.preview_current_number,
                lastPosition + 1, allImages.size()));
    }

    /**
     * 设置ok按钮样式
     */
    private void shouldShowMenuDone() {
        // A null or empty pick list disables the done button, dims it to 0.7 alpha, hides the
        // count and hides the strip container.
        if (pickImages == null || pickImages.size() <= 0) {
            llOk.setEnabled(false);
            llOk.setAlpha(0.7f);
            tvOkNumber.setVisibility(View.GONE);
            tvOkText.setText(R.string.picture_please_select);
            flFragment.setVisibility(View.GONE);
        } else {
            llOk.setEnabled(true);
            llOk.setAlpha(1.0f);
            tvOkNumber.setVisibility(View.VISIBLE);
            // Three picked images show "(3)" beside the completed label.
            tvOkNumber.setText("(" + pickImages.size() + ")");
            tvOkText.setText(R.string.picture_completed);
            flFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置选中/取消选中激活
     */
    private void toggleSelector() {
        // Picked state is matched by local path, so an equal path counts even if it is a different
        // entity object.
        int selectPosition = getSelectPosition(allImages.get(lastPosition));
        if (selectPosition != -1) {
            tvCheck.setSelected(true);
            previewFragment.setSelectedPosition(selectPosition);
        } else {
            tvCheck.setSelected(false);
        }
        //ok按钮样式
        shouldShowMenuDone();
    }

    private void updateSelector() {
        // The check mark is flipped first, and the branch below follows the new state. When the
        // limit is hit, it is flipped back.
        tvCheck.setSelected(!tvCheck.isSelected());
        // A first pick with no list from the intent creates one and hands it to the fragment, so
        // both work from that list.
        if (pickImages == null) {
            pickImages = new ArrayList<>();
            previewFragment.setPickImages(pickImages);
        }
        MediaEntity entity = allImages.get(lastPosition);
        if (tvCheck.isSelected()) {
            // With a limit of 9 and 9 already picked, a tenth check shows the toast, restores the
            // unchecked mark and returns without adding.
            if (pickImages.size() >= PictureConfig.getInstance().getCount()) {
                Toast.makeText(this, "最多只能选择" + PictureConfig.getInstance().getCount() + "张图片", Toast.LENGTH_SHORT).show();
                tvCheck.setSelected(false);
                return;
            }
            pickImages.add(entity);
        } else {
            // Unchecking removes picked entries whose local path matches the current image.
            for (int j =  0; j < pickImages.size(); j++) {
                MediaEntity vo = pickImages.get(j);
                if (TextUtils.equals(vo.getLocalPath(), entity.getLocalPath())) {
                    pickImages.remove(pickImages.get(j));
                }
            }
            //移除后置为初始值
            previewFragment.setSelectedPosition(-1);
        }
        //界面元素更新
        toggleSelector();
    }

    /**
     * 是否被选中
     *
     * @param entity 当前图片，通过本地路径比较
     * @return 选中时返回在已选列表中的位置，未选中返回 -1
     */
    private int getSelectPosition(MediaEntity entity) {
        // Null is treated as nothing picked. A match returns its index in pickImages, which is the
        // strip position used for highlighting.
        if (pickImages == null) return -1;
        for (int j = 0; j < pickImages.size(); j++) {
            MediaEntity media = pickImages.get(j);
            if (media.getLocalPath().equals(entity.getLocalPath())) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pickTvBack) {
            finish();
        } else if (id == R.id.ll_check) {
            updateSelector();
            // The event is posted after every check tap, carrying the current pick list.
            updatePickerActivity(true);
        } else if (id == R.id.preview_ll_ok) {
            // No data intent is attached to the result.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.preview_ll_edit) {
            //编辑图片
            Intent intent2=new Intent(this, ImageTuyaActivity.class);
            intent2.putExtra("path", allImages.get(lastPosition).getLocalPath());
            // The editor always receives position 0, along with the current image's local path.
            intent2.putExtra("position", 0);
            startActivityForResult(intent2, IMAGE_TUYA);
        }
    }

    /**
     * 发送事件，通知及时更新选中列表
     */
    private void updatePickerActivity(boolean isCheck) {
        if (isCheck) {
            // The event carries code 2774, the pick list and the entity's own position (index),
            // not the adapter index.
            EventEntity obj = new EventEntity(2774, pickImages, index);
            EventBus.getDefault().post(obj);
        }
    }

    @Override
    public void onPhotoScaleChanged() {
    }

    @Override
    public void onPhotoClick() {
    }

    /**
     * Nothing in this class calls toggle, and both onPhotoClick and onPhotoScaleChanged are empty.
     */
    private void toggle(){
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    private void show() {
        mVisible = true;
        mTopBarLayout.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    private void hide() {
        AlphaAnimation go = new AlphaAnimation(0.0f, 1.0f);
        go.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bars become GONE only when the 300 ms animation ends.
                mTopBarLayout.setVisibility(View.GONE);
                mBottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        go.setDuration(300);
        mTopBarLayout.startAnimation(go);
        mBottomBar.startAnimation(go);
        // The flag flips immediately, before the animation finishes.
        mVisible = false;
    }

    /**
     * 预览图片定位
     * 已选图片列表点击
     */
    @Override
    public void onPreviewPhotoClick(int position) {
        // Maps a tapped strip position to a preview page by local path. If no path matches,
        // nothing changes. The loop stops at the first match.
        for (int i = 0; i < allImages.size(); i++) {
            if(TextUtils.equals(allImages.get(i).getLocalPath(), pickImages.get(position).getLocalPath())){
                rvPhotos.scrollToPosition(i);
                lastPosition = i;
                index = allImages.get(i).getPosition();
                //更新序号
                tvNumber.setText(getString(R.string.preview_current_number,
                        lastPosition + 1, allImages.size()));
                // The highlight is set here, and toggleSelector sets the same strip index again
                // because the image is picked.
                previewFragment.setSelectedPosition(position);
                toggleSelector();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_TUYA:
                // A result without data, such as a cancelled edit, is ignored.
                if(data == null){
                    return;
                }
                String filePath = data.getStringExtra("url");
                // A null or empty returned path leaves everything unchanged.
                if (filePath != null && !filePath.equals("")) {
                    allImages.get(lastPosition).setEditPath(filePath);
                    // The edit path is also copied onto the picked entry, because that entry may
                    // be a separate object with the same local path.
                    int selectPosition = getSelectPosition(allImages.get(lastPosition));
                    if(selectPosition != -1){
                        MediaEntity e = pickImages.get(selectPosition);
                        e.setEditPath(filePath);
                    }
                    // Only the current page is rebound, while the whole strip is refreshed.
                    adapter.notifyItemChanged(lastPosition);

                    previewFragment.notifyDataSetChanged();
                    //通知更新选中列表
                    updatePickerActivity(true);
                }
                break;
        }
    }
}
