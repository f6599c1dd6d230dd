package com.mitevia.common.selector.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.R;
import com.mitevia.common.selector.adapter.PreviewPhotosFragmentAdapter;
import com.mitevia.common.selector.model.MediaEntity;

import java.util.List;

/**
 * The preview's strip of picked images. Tapping one tells the host activity, which implements
 * OnPreviewFragmentClickListener, so it can show that image.
 */
public class Preview2Fragment extends Fragment implements PreviewPhotosFragmentAdapter.OnClickListener {

    private RecyclerView rvPreviewSelected;
    private PreviewPhotosFragmentAdapter adapter;
    private OnPreviewFragmentClickListener listener;
    private List<MediaEntity> pickImages;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPreviewFragmentClickListener) {
            listener = (OnPreviewFragmentClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview2, container, false);
        rvPreviewSelected = view.findViewById(R.id.rv_preview_selected);
        rvPreviewSelected.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new PreviewPhotosFragmentAdapter(getContext(), this);
        rvPreviewSelected.setAdapter(adapter);
        if (pickImages != null) {
            adapter.addPickImages(pickImages);
        }
        return view;
    }

    public void setPickImages(List<MediaEntity> pickImages) {
        this.pickImages = pickImages;
        if (adapter != null) {
            adapter.addPickImages(pickImages);
        }
    }

    /** Highlights the picked image at position; -1 clears the highlight. */
    public void setSelectedPosition(int position) {
        if (adapter != null) {
            adapter.setChecked(position);
            if (position >= 0) {
                rvPreviewSelected.smoothScrollToPosition(position);
            }
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoClick(int checkPosition) {
        if (listener != null) {
            listener.onPreviewPhotoClick(checkPosition);
        }
    }

    public interface OnPreviewFragmentClickListener {
        void onPreviewPhotoClick(int position);
    }
}
