/*
 * Shows a strip of picked media thumbnails and marks at most one of them as checked by showing its
 * selector background. The hosting code supplies the list with addPickImages, moves the mark with
 * setChecked or setCheckedPosition, and receives taps as positions through OnClickListener.
 * checkedPosition is the state shared between these calls and onBindViewHolder.
 */
package com.mitevia.common.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.R;
import com.mitevia.common.selector.PictureConfig;
import com.mitevia.common.selector.model.MediaEntity;
import com.mitevia.common.view.PressedImageView;

import java.util.List;

public class PreviewPhotosFragmentAdapter extends RecyclerView.Adapter<PreviewPhotosFragmentAdapter.PreviewPhotoVH> {
    private Context mContext;
    private List<MediaEntity> pickImages;
    /**
     * Position of the marked thumbnail; -1 means none is marked, and no bind position can equal
     * it.
     */
    private int checkedPosition = -1;
    private OnClickListener mOnClickListener;

    public PreviewPhotosFragmentAdapter(Context mContext, OnClickListener mOnClickListener) {
        this.mContext = mContext;
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Stores the caller's list by reference and redraws everything, so items added to that list
     * later appear after a notify call such as notifyItem.
     */
    public void addPickImages(List<MediaEntity> pickImages) {
        this.pickImages = pickImages;
        notifyDataSetChanged();
    }

    /**
     * Marks the last item: with 3 items it checks position 2, and with an empty list it sets -1,
     * which clears the mark.
     */
    public void notifyItem() {
        setChecked(getItemCount() - 1);
    }

    /**
     * Clears the mark, then announces the removal at pos and a change at pos, which now holds the
     * item that followed; the caller must already have removed the entry from the shared list.
     */
    public void removePickImg(int pos) {
        checkedPosition = -1;
        notifyItemRemoved(pos);
        notifyItemChanged(pos);
    }

    /**
     * Moves the mark without notifying and returns true only when the position changed, so the
     * caller decides whether and which items to refresh.
     */
    public boolean setCheckedPosition(int position) {
        if (position != checkedPosition) {
            this.checkedPosition = position;
            return true;
        }
        return false;
    }

    /**
     * Makes the same check as setCheckedPosition, but redraws all items on a change so that both
     * the old and new marks update.
     */
    public void setChecked(int position) {
        if (checkedPosition == position) {
            return;
        }
        checkedPosition = position;
        notifyDataSetChanged();
    }

    public int getImageSize() {
        return pickImages == null ? 0 : pickImages.size();
    }

    @Override
    public PreviewPhotoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewPhotoVH(
                LayoutInflater.from(mContext).inflate(R.layout.item_preview_selected_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(final PreviewPhotoVH holder, final int pos) {
        MediaEntity image = pickImages.get(pos);
        PictureConfig.getInstance().getImageLoader().loadImage(mContext, holder.pivImage, image.getFinalPath());
        // Only the item at checkedPosition shows the selector background and every other holder
        // hides it, so recycled views never keep a stale mark.
        if (checkedPosition == pos) {
            holder.bgView.setVisibility(View.VISIBLE);
        } else {
            holder.bgView.setVisibility(View.GONE);
        }
        holder.pivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the current adapter position. The listener is called without a null
                // check, so the constructor must receive one.
                int current = holder.getAdapterPosition();
                // A holder that is being removed or is not yet laid out reports NO_POSITION, and
                // the tap is then dropped instead of passed on.
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnClickListener.onPhotoClick(current);
            }
        });
    }


    @Override
    public int getItemCount() {
        return pickImages == null ? 0 : pickImages.size();
    }

    static class PreviewPhotoVH extends RecyclerView.ViewHolder {
        PressedImageView pivImage;
        View bgView;

        public PreviewPhotoVH(View itemView) {
            super(itemView);
            pivImage = itemView.findViewById(R.id.iv_selected_photo);
            bgView = itemView.findViewById(R.id.v_selector);
        }
    }

    /**
     * onPhotoClick receives the tapped item's current adapter position, which may differ from the
     * position it was bound at after removals.
     */
    public interface OnClickListener {
        void onPhotoClick(int checkPosition);
    }
}
