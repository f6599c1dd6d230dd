/*
 * Shows picked media as full-size PhotoView pages, one item per entry in the list given to the
 * constructor, and forwards taps on a photo to the OnClickListener.
 */
package com.mitevia.common.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.mitevia.common.R;
import com.mitevia.common.selector.PictureConfig;
import com.mitevia.common.selector.model.MediaEntity;

import java.util.List;

public class PreviewPhotosAdapter extends RecyclerView.Adapter<PreviewPhotosAdapter.PreviewPhotosViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later edits show up once the adapter is
     * notified; a null list gives zero items.
     */
    private List<MediaEntity> pickImages;
    private OnClickListener mOnClickListener;


    public PreviewPhotosAdapter(Context mContext, List<MediaEntity> pickImages, OnClickListener onClickListener) {
        this.mContext = mContext;
        this.pickImages = pickImages;
        mOnClickListener = onClickListener;
    }

    @Override
    public PreviewPhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_preview_photo, parent, false);
        return new PreviewPhotosViewHolder(view);
    }


    /**
     * Loads each entry's final path into its PhotoView through the configured image loader, and
     * reports taps through onPhotoClick only when a listener was given.
     */
    @Override
    public void onBindViewHolder(PreviewPhotosViewHolder holder, int position) {
        final MediaEntity image = pickImages.get(position);
        PictureConfig.getInstance().getImageLoader().loadImage(mContext, holder.ivPhotoView, image.getFinalPath());
        holder.ivPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onPhotoClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pickImages == null ? 0 : pickImages.size();
    }

    static class PreviewPhotosViewHolder extends RecyclerView.ViewHolder {
        PhotoView ivPhotoView;

        public PreviewPhotosViewHolder(View itemView) {
            super(itemView);
            ivPhotoView = itemView.findViewById(R.id.iv_photo_view);
        }
    }

    /**
     * Callbacks the hosting screen implements; onPhotoClick fires on a tap on the photo view.
     */
    public interface OnClickListener {
        void onPhotoClick();

        void onPhotoScaleChanged();
    }
}
