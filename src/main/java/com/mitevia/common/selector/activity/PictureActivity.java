/*
 * Shows the device's images in a four-column grid, lets the user switch folders from a drop-down
 * and pick images, and returns the picked file paths under EXTRA_PICK_IMAGES with RESULT_OK.
 * Images come from MediaLoader, and selection changes arrive through PictureAdapter callbacks and
 * EventBus events. On confirm, here or after a preview returns OK, the picks are compressed with
 * Luban unless the shared PictureConfig says to use originals. If compression fails, the
 * uncompressed picks are returned. The static isImage200 flag switches loading to a single folder
 * capped at 200 images.
 */
package com.mitevia.common.selector.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.R;
import com.mitevia.common.compress.Luban;
import com.mitevia.common.compress.OnCompressListener;
import com.mitevia.common.selector.MediaLoader;
import com.mitevia.common.selector.PictureConfig;
import com.mitevia.common.selector.adapter.PickerAlbumAdapter;
import com.mitevia.common.selector.adapter.PictureAdapter;
import com.mitevia.common.selector.decoration.GridSpacingItemDecoration;
import com.mitevia.common.selector.entity.EventEntity;
import com.mitevia.common.selector.model.FileFolder;
import com.mitevia.common.selector.model.MediaEntity;
import com.mitevia.common.selector.model.MimeType;
import com.mitevia.common.selector.utils.Navigator;
import com.mitevia.common.selector.utils.ScreenUtil;
import com.mitevia.common.selector.widget.FolderPopWindow;
import com.mitevia.common.widget.CommonDialog;
import com.mitevia.common.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片选择
 * 1、加载图片
 * 2、图片预览
 */
public class PictureActivity extends FragmentActivity implements PictureAdapter.OnPickChangedListener,
        View.OnClickListener, PickerAlbumAdapter.OnItemClickListener {
    /**
     * onActivityResult below acts only on results that carry this request code.
     */
    public static final int REQUEST_PREVIEW = 1001;

    public static final String EXTRA_PICK_IMAGES = "EXTRA_PICK_IMAGES";
    /**
     * Static, so once set it stays true for the rest of the process; MediaLoader then builds only
     * the all-images folder capped at 200, and a tap on the title no longer opens the folder list.
     */
    public static boolean isImage200 = false; //当发生oom抛出异常时，无法显示图片相册名称
    private RecyclerView pickRecyclerView;
    private TextView pickTvTitle, pickTvPreview, pickTvOk, pickTvCancel, pickTvNumber;
    private ImageView pickTvBack;
    /**
     * Replaced by the loader's list, whose index 0 is the all-images folder.
     */
    private List<FileFolder> imageFolders = new ArrayList<>();
    private List<MediaEntity> images = new ArrayList<>();
    private LinearLayout pickLlOk;
    private FolderPopWindow mFolderPopWindow;
    private PictureAdapter mAdapter;
    private List<String> paths;
    private LoadingDialog mLoadingDialog;
    private CheckBox cbOriginal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_content);
        adaptationStatusbar();
        // Must exist before initData runs, since readLocalMedia shows it at once.
        mLoadingDialog = LoadingDialog.get(this);
        //判断是不是内存溢出导致的闪退
        SharedPreferences sp = getSharedPreferences("crash_info", Context.MODE_PRIVATE);
        // A stored was_oom_crash flag switches this screen to capped loading mode; nothing in this
        // class clears the flag.
        boolean result = sp.getBoolean("was_oom_crash", false);
        if (result) {
            isImage200 = true;
        }
        // Registered before loading starts and unregistered in onDestroy, so events reach
        // onMediaEvent while the screen lives.
        EventBus.getDefault().register(this);
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.HOUR_OF_DAY);
        initView();
        initData();
    }

    private void adaptationStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // Runs only on API 23 and later, and leaves the window alone when a status bar color
            // is already set.
            if (window.getStatusBarColor() != 0) {
                return;
            }
            int color = ContextCompat.getColor(this, R.color.theme_color_black);
        }
    }

    private void initView() {
        pickRecyclerView = findViewById(R.id.pickRecyclerView);
        pickTvTitle = findViewById(R.id.pickTvTitle);
        pickTvPreview = findViewById(R.id.pickTvPreview);
        pickTvOk = findViewById(R.id.pickTvOk);
        pickTvCancel = findViewById(R.id.pickTvCancel);
        pickTvBack = findViewById(R.id.pickTvBack);
        pickTvNumber = findViewById(R.id.pickTvNumber);
        pickLlOk = findViewById(R.id.pickLlOk);
        cbOriginal = findViewById(R.id.cb_original);
        // Starts the confirm button in the same disabled, 0.7-alpha state that changeImageNumber
        // uses for an empty selection.
        if (pickTvNumber.getVisibility() == View.GONE) {
            pickLlOk.setEnabled(false);
            pickLlOk.setAlpha(0.7f);
        }
        pickTvBack.setOnClickListener(this);
        pickTvCancel.setOnClickListener(this);
        pickTvPreview.setOnClickListener(this);
        pickTvTitle.setOnClickListener(this);
        pickLlOk.setOnClickListener(this);
        cbOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight into the shared config, so the choice decides compression on
                // confirm and carries over to later picker screens until it is changed.
                PictureConfig.getInstance().setEnableUseOrigin(isChecked);
            }
        });
    }

    private void initData() {
        mFolderPopWindow = new FolderPopWindow(this, MimeType.ofImage());
        mFolderPopWindow.setPictureTitleView(pickTvTitle);
        mFolderPopWindow.setOnItemClickListener(this);
        mAdapter = new PictureAdapter(this);
        mAdapter.setOnPickChangedListener(this);
        pickRecyclerView.setHasFixedSize(true);
        // The span count of 4 must match the GridLayoutManager's 4 so the spacing lines up with
        // the columns; the spacing is 2dp converted to pixels.
        pickRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dip2px(this, 2), false));
        pickRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pickRecyclerView.setAdapter(mAdapter);
        readLocalMedia();
    }

    /**
     * 加载所有图片，添加到adapter
     */
    private void readLocalMedia() {
        // The try covers only starting the query; the callback runs later, outside it.
        MediaLoader mediaLoader = new MediaLoader(PictureActivity.this);
        mLoadingDialog.show();
        try {
            mediaLoader.loadAllMedia(new MediaLoader.LocalMediaLoadListener() {
                @Override
                public void load(List<FileFolder> folders) {
                    mLoadingDialog.dismiss();
                    // Picks the first folder, the all-images one, marks it checked, shows its
                    // images and sets the title to its name.
                    if (folders.size() > 0) {
                        imageFolders = folders;
                        FileFolder folder = imageFolders.get(0);
                        folder.setChecked(true);
                        images = folder.getImages();
                        mFolderPopWindow.bindFolder(imageFolders);
                        pickTvTitle.setText(folder.getName());
                    }
                    if (mAdapter != null) {
                        mAdapter.setImages(images);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    @Override
    public void onTakePhoto() {
        Toast.makeText(PictureActivity.this, "拍照功能还没完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新图片数量
     */
    @Override
    public void onChange(List<MediaEntity> selectedImages) {
        changeImageNumber(selectedImages);
    }

    /**
     * 图片点击事件
     */
    @Override
    public void onPictureClick(MediaEntity media, int position) {
        // Passes the full list on show, the current picks and the tapped position to the preview.
        Navigator.showPreview2View(this, mAdapter.getAllImages(), mAdapter.getPickMediaList(), position);
    }

    /**
     * 改变图片状态
     */
    private void changeImageNumber(List<MediaEntity> selectImage) {
        // For example, three picks enable the confirm button and preview, show "(3)" and switch
        // the label to the completed text; a null or empty list reverses all of that.
        if (null != selectImage && selectImage.size() > 0) {
            pickLlOk.setEnabled(true);
            pickLlOk.setAlpha(1.0f);
            pickTvPreview.setEnabled(true);
            pickTvNumber.setVisibility(View.VISIBLE);
            pickTvNumber.setText(String.format("(%d)", selectImage.size()));
            pickTvOk.setText(R.string.picture_completed);
        } else {
            pickLlOk.setEnabled(false);
            pickLlOk.setAlpha(0.7f);
            pickTvPreview.setEnabled(false);
            pickTvNumber.setVisibility(View.GONE);
            pickTvOk.setText(R.string.picture_please_select);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pickTvTitle) {
            // Capped mode has only the one all-images folder, so the drop-down is not offered.
            if (isImage200) {
                return;
            }
            if (mFolderPopWindow.isShowing()) {
                mFolderPopWindow.dismiss();
            } else {
                if (imageFolders.size() > 0) {
                    mFolderPopWindow.showAsDropDown(pickTvTitle);
                    List<MediaEntity> selectImage = mAdapter.getPickMediaList();
                    // Passes the current picks to the drop-down right after it is shown.
                    mFolderPopWindow.notifyDataCheckedStatus(selectImage);
                }
            }
        } else if (id == R.id.pickTvBack || id == R.id.pickTvCancel) {
            finish();
        } else if (id == R.id.pickLlOk) {
            Intent intent = new Intent();
            ArrayList<String> pickPaths = new ArrayList<>();
            // Reads the shared flag the checkbox writes; when originals are off, picks are
            // compressed into COMPRESS_SAVE_PATH at quality 80, with MIN_COMPRESS_SIZE passed as
            // the ignore threshold.
            if (!PictureConfig.getInstance().isEnableUseOrigin()) {
                CommonDialog dialog = new CommonDialog(this);
                // The dialog stays up until compression reports success or error, and both paths
                // finish this activity through backWithData.
                dialog.show();
                Luban.with(this).loadMediaData(mAdapter.getPickMediaList()).
                        ignoreBy(PictureConfig.MIN_COMPRESS_SIZE).
                        setCompressQuality(PictureConfig.COMPRESS_QUALITY).
                        setTargetDir(PictureConfig.COMPRESS_SAVE_PATH).
                        setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<MediaEntity> mediaList) {
                        backWithData(mediaList);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the uncompressed picks are returned instead, so the caller
                        // still gets a result.
                        backWithData(mAdapter.getPickMediaList());
                        dialog.dismiss();
                    }
                }).launch();
            } else {
                // Originals are returned as each entity's final path, with no compression.
                for (MediaEntity mediaEntity : mAdapter.getPickMediaList()) {
                    pickPaths.add(mediaEntity.getFinalPath());
                }
                intent.putStringArrayListExtra(EXTRA_PICK_IMAGES, pickPaths);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Shared by both compression callbacks: collects getFinalPath of each entity into
     * EXTRA_PICK_IMAGES, sets RESULT_OK and finishes.
     */
    private void backWithData(List<MediaEntity> mediaList) {
        Intent intent = new Intent();
        ArrayList<String> pickPaths1 = new ArrayList<>();
        for (MediaEntity mediaEntity : mediaList) {
            pickPaths1.add(mediaEntity.getFinalPath());
        }
        intent.putStringArrayListExtra(EXTRA_PICK_IMAGES, pickPaths1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 图片文件夹的点击事件
     */
    @Override
    public void onItemClick(String folderName, List<MediaEntity> images) {
        // Swaps the grid to the tapped folder's images; the adapter's current picks are not
        // touched here.
        pickTvTitle.setText(folderName);
        mAdapter.setImages(images);
        mFolderPopWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(EventEntity event) {
        int what = event.what;
        // Code 2774 replaces the adapter's pick list and redraws only the item at event.position;
        // code 3124 stores the event's paths.
        if (what == 2774) {
            List<MediaEntity> medias = event.mediaEntities;
            mAdapter.setPickMediaList(medias);
            mAdapter.notifyItemChanged(event.position);
        } else if (what == 3124) {
            paths = event.paths;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the preview request finishes the picker, and it runs the same
        // compress-or-return step as the confirm button.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PREVIEW) {
            if (!PictureConfig.getInstance().isEnableUseOrigin()) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.show();
                Luban.with(this).loadMediaData(mAdapter.getPickMediaList()).
                        ignoreBy(PictureConfig.MIN_COMPRESS_SIZE).
                        setCompressQuality(PictureConfig.COMPRESS_QUALITY).
                        setTargetDir(PictureConfig.COMPRESS_SAVE_PATH).
                        setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<MediaEntity> mediaList) {
                        backWithData(mediaList);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        backWithData(mAdapter.getPickMediaList());
                        dialog.dismiss();
                    }
                }).launch();
            } else {
                ArrayList<String> pickPaths = new ArrayList<>();
                for (MediaEntity mediaEntity : mAdapter.getPickMediaList()) {
                    pickPaths.add(mediaEntity.getFinalPath());
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra(EXTRA_PICK_IMAGES, pickPaths);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        // Runs for every result, cancelled previews included, so the checkbox matches the shared
        // flag; setting it also fires the listener, which writes the same value back.
        cbOriginal.setChecked(PictureConfig.getInstance().isEnableUseOrigin());
    }

}
