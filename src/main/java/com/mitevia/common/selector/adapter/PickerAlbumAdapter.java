package com.mitevia.common.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.R;
import com.mitevia.common.selector.PictureConfig;
import com.mitevia.common.selector.model.FileFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's folder list: each folder's cover, name and image count, with a mark on the chosen
 * folder and a badge counting the picked images it holds. Tapping a folder makes it the chosen
 * one and reports its name and images.
 */
public class PickerAlbumAdapter extends RecyclerView.Adapter<PickerAlbumAdapter.AlbumViewHolder> {

    private Context mContext;
    private List<FileFolder> folders = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PickerAlbumAdapter(Context context) {
        this.mContext = context;
    }

    public void bindFolderData(List<FileFolder> folders) {
        this.folders = folders == null ? new ArrayList<FileFolder>() : folders;
        notifyDataSetChanged();
    }

    public List<FileFolder> getFolderData() {
        return folders;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_picker_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        final FileFolder folder = folders.get(position);
        holder.tvName.setText(folder.getName());
        holder.tvNumber.setText("(" + folder.getImageNumber() + ")");
        holder.ivChecked.setVisibility(folder.isChecked() ? View.VISIBLE : View.INVISIBLE);
        holder.tvCheckedNumber.setVisibility(folder.getCheckedNumber() > 0 ? View.VISIBLE : View.GONE);
        holder.tvCheckedNumber.setText(String.valueOf(folder.getCheckedNumber()));
        if (PictureConfig.getInstance().getImageLoader() != null && folder.getFirstImagePath() != null) {
            PictureConfig.getInstance().getImageLoader().loadImage(mContext, holder.ivCover, folder.getFirstImagePath());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FileFolder f : folders) {
                    f.setChecked(false);
                }
                folder.setChecked(true);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        ImageView ivChecked;
        TextView tvName;
        TextView tvNumber;
        TextView tvCheckedNumber;

        AlbumViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_folder_cover);
            ivChecked = itemView.findViewById(R.id.iv_folder_checked);
            tvName = itemView.findViewById(R.id.tv_folder_name);
            tvNumber = itemView.findViewById(R.id.tv_folder_number);
            tvCheckedNumber = itemView.findViewById(R.id.tv_folder_checked_number);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<com.mitevia.common.selector.model.MediaEntity> images);
    }
}
