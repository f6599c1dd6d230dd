package com.mitevia.common.selector.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.R;
import com.mitevia.common.selector.adapter.PickerAlbumAdapter;
import com.mitevia.common.selector.model.FileFolder;
import com.mitevia.common.selector.model.MediaEntity;

import java.util.List;

/**
 * Drop-down of the gallery's folders under the picker's title. While it shows, the title's
 * arrow points up. notifyDataCheckedStatus counts, for each folder, how many of the picked images
 * it holds.
 */
public class FolderPopWindow extends PopupWindow {

    private Context context;
    private int mimeType;
    private PickerAlbumAdapter adapter;
    private TextView pictureTitleView;

    public FolderPopWindow(Context context, int mimeType) {
        super(context);
        this.context = context;
        this.mimeType = mimeType;
        View view = LayoutInflater.from(context).inflate(R.layout.picture_window_folder, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        RecyclerView recyclerView = view.findViewById(R.id.folder_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PickerAlbumAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setPictureTitleView(TextView pictureTitleView) {
        this.pictureTitleView = pictureTitleView;
    }

    public void setOnItemClickListener(PickerAlbumAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void bindFolder(List<FileFolder> folders) {
        adapter.bindFolderData(folders);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setTitleArrow(R.drawable.picture_arrow_up);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setTitleArrow(R.drawable.picture_arrow_down);
    }

    private void setTitleArrow(int drawable) {
        if (pictureTitleView != null) {
            pictureTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        }
    }

    /**
     * Sets each folder's checked count to the number of picked images whose path is in it.
     */
    public void notifyDataCheckedStatus(List<MediaEntity> selectedImages) {
        List<FileFolder> folders = adapter.getFolderData();
        for (FileFolder folder : folders) {
            int checked = 0;
            if (selectedImages != null && folder.getImages() != null) {
                for (MediaEntity picked : selectedImages) {
                    for (MediaEntity image : folder.getImages()) {
                        if (TextUtils.equals(picked.getLocalPath(), image.getLocalPath())) {
                            checked++;
                            break;
                        }
                    }
                }
            }
            folder.setCheckedNumber(checked);
        }
        adapter.notifyDataSetChanged();
    }
}
