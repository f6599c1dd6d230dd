/*
 * Shows a grid of media items in a RecyclerView and keeps a separate list of picked items that the
 * user toggles through each cell's check area. setImages fills the grid and setPickMediaList
 * replaces the picked list. Each bind compares a cell's local path against the picked list to
 * paint its check state and tint. Toggling a cell adds it to or removes it from the picked list,
 * enforces the maximum count from PictureConfig, plays a scale animation and reports the new list
 * through OnPickChangedListener, which also receives cell taps and camera-cell taps.
 */
package com.mitevia.common.selector.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.R;
import com.mitevia.common.selector.PictureConfig;
import com.mitevia.common.selector.model.MediaEntity;
import com.mitevia.common.selector.widget.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Length in milliseconds of both the zoom and disZoom scale animations.
     */
    private static final int DURATION = 450;
    private Context mContext;

    /**
     * Backing list for the grid; setImages copies entries into it, and getAllImages returns this
     * same list rather than a copy.
     */
    private List<MediaEntity> images = new ArrayList<>();
    /**
     * Picked items, matched to grid items by local path rather than by object identity;
     * getPickMediaList hands out this live list, so a caller's changes to it show up in later
     * binds.
     */
    private List<MediaEntity> pickImages = new ArrayList<>();
    private OnPickChangedListener mOnPickChangedListener;

    /**
     * Check-mark animation, loaded on the first animated selection and then reused for every cell.
     */
    private Animation animation;


    public PictureAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the contents rather than the reference, so later edits to the caller's list do not
     * reach the adapter; a null argument throws from addAll.
     */
    public void setImages(List<MediaEntity> images) {
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public List<MediaEntity> getPickMediaList() {
        return pickImages;
    }

    public List<MediaEntity> getAllImages() {
        return images;
    }

    /**
     * Copies the given items into the picked list and reports it to the listener if one is set;
     * visible cells show the new state the next time they are bound.
     */
    public void setPickMediaList(List<MediaEntity> pickImages) {
        this.pickImages.clear();
        this.pickImages.addAll(pickImages);
        subSelectPosition();
        if (mOnPickChangedListener != null) {
            mOnPickChangedListener.onChange(this.pickImages);
        }
    }


    /**
     * Returns the picture type for every position, so onCreateViewHolder inflates the picture
     * layout for each row.
     */
    @Override
    public int getItemViewType(int position) {
        return PictureAdapter.TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false);
            return new CameraViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
            return new ContentViewHolder(view);
        }
    }


    /**
     * For a picture cell, this records the holder's position on the entity, loads the image
     * through the configured loader and paints the check state without animation. It then routes
     * cell taps to onPictureClick and check-area taps to changeCheckboxState. The cell-tap handler
     * calls the listener with no null check, so a listener must be set before the user taps a
     * cell.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPickChangedListener != null) {
                        mOnPickChangedListener.onTakePhoto();
                    }
                }
            });
        } else {
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            final MediaEntity image = images.get(position);
            image.setPosition(contentHolder.getAdapterPosition());
            // Position captured at bind time for the click handler; it is not rechecked when the
            // tap happens.
            final int pos = position;
            PictureConfig.getInstance().getImageLoader()
                    .loadImage(mContext, contentHolder.ivPicture, image.getFinalPath(), 0);
            selectImage(contentHolder, isSelected(image), false);
            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnPickChangedListener.onPictureClick(image, pos);
                }
            });
            contentHolder.llCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCheckboxState(contentHolder, image);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Linear scan by local path. If a picked entry or the candidate has an empty path, the scan
     * stops and the item counts as unselected, even when a later picked entry would match. For
     * example, picked paths ["", "a.jpg"] and candidate "a.jpg" give false.
     */
    private boolean isSelected(MediaEntity image) {
        for (MediaEntity media : pickImages) {
            String path = media.getLocalPath();
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(image.getLocalPath())) {
                break;
            }
            if (media.getLocalPath().equals(image.getLocalPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the check view's selected state and tints the picture with one color resource for
     * checked and another for unchecked. The animation flag plays the check animation only when
     * the item becomes checked.
     */
    private void selectImage(ContentViewHolder contentHolder, boolean isChecked, boolean animation) {
        contentHolder.tvCheck.setSelected(isChecked);
        if (isChecked) {
            if (animation) {
                if (this.animation == null) {
                    this.animation = AnimationUtils.loadAnimation(mContext, R.anim.phoenix_window_in);
                }
                contentHolder.tvCheck.startAnimation(this.animation);
            }
            contentHolder.ivPicture
                    .setColorFilter(ContextCompat.getColor(mContext, R.color.color_black_4), PorterDuff.Mode.SRC_ATOP);
        } else {
            contentHolder.ivPicture
                    .setColorFilter(ContextCompat.getColor(mContext, R.color.color_black_5), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Reads the current state from the check view, not from pickImages, so it relies on the last
     * selectImage call for this holder. Unchecking removes the first picked entry with the same
     * local path. Checking is refused with a toast once the picked list holds PictureConfig's
     * count: with count 9 and 9 picked, a tenth tap only shows the toast and nothing changes.
     */
    private void changeCheckboxState(ContentViewHolder contentHolder, MediaEntity image) {
        boolean isChecked = contentHolder.tvCheck.isSelected();
        if (isChecked) {
            for (MediaEntity media : pickImages) {
                if (media.getLocalPath().equals(image.getLocalPath())) {
                    // The break right after removing inside the for-each loop keeps the iterator
                    // from advancing over the changed list.
                    pickImages.remove(media);
                    subSelectPosition();
                    disZoom(contentHolder.ivPicture);
                    break;
                }
            }
        } else {
            int count = PictureConfig.getInstance().getCount();
            if (pickImages.size() >= count) {
                Toast.makeText(mContext, "最多只能选择" + PictureConfig.getInstance().getCount() + "张图片",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Adds the bound entity itself; since matching is by local path, a different object
            // with the same path counts as the same pick.
            pickImages.add(image);
            zoom(contentHolder.ivPicture);
        }
        // Repaints the tint and check state for the flipped state without the check animation.
        selectImage(contentHolder, !isChecked, false);
        if (mOnPickChangedListener != null) {
            mOnPickChangedListener.onChange(pickImages);
        }
    }

    private void subSelectPosition() {
    }

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;


    /**
     * Holds the views of the camera layout; tapping its item view triggers onTakePhoto from
     * onBindViewHolder.
     */
    static class CameraViewHolder extends RecyclerView.ViewHolder {
        SquareRelativeLayout srlCamera;
        ImageView ivCamera;
        TextView tvTitleCamera;

        public CameraViewHolder(View itemView) {
            super(itemView);
            srlCamera = itemView.findViewById(R.id.srl_camera);
            ivCamera = itemView.findViewById(R.id.iv_camera);
            tvTitleCamera = itemView.findViewById(R.id.tv_title_camera);
        }
    }

    /**
     * Enlarges the picture to 112% on both axes over DURATION when it is picked; the view keeps
     * the end scale after the animation finishes.
     */
    private void zoom(ImageView ivPic) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivPic, "scaleX", 1f, 1.12f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivPic, "scaleY", 1f, 1.12f);
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(DURATION);
        animSet.start();
    }

    /**
     * Reverses zoom, animating from 112% back to normal size when a pick is removed; it always
     * starts from 1.12 regardless of the current scale.
     */
    private void disZoom(ImageView ivPic) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivPic, "scaleX", 1.12f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivPic, "scaleY", 1.12f, 1f);
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(DURATION);
        animSet.start();
    }

    public void setOnPickChangedListener(OnPickChangedListener listener) {
        mOnPickChangedListener = listener;
    }

    /**
     * Looks up the picture layout's views once per holder so that binds avoid repeated lookups.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tvIsGif;
        TextView tvLongChart;
        TextView tvDuration;
        ImageView ivPicture;
        LinearLayout llCheck;
        TextView tvCheck;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            llCheck = itemView.findViewById(R.id.ll_check);
            tvCheck = itemView.findViewById(R.id.tv_check);
            tvIsGif = itemView.findViewById(R.id.tv_isGif);
            tvLongChart = itemView.findViewById(R.id.tv_long_chart);
            tvDuration = itemView.findViewById(R.id.tvDuration);
        }
    }

    /**
     * Callbacks to the hosting screen: onPictureClick for a cell tap with its bind-time position,
     * onTakePhoto for the camera cell, and onChange with the live picked list after each toggle or
     * replacement.
     */
    public interface OnPickChangedListener {
        void onPictureClick(MediaEntity media, int position);

        void onTakePhoto();

        void onChange(List<MediaEntity> pickImages);
    }

}
