package com.mitevia.common.selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.R;
import com.mitevia.common.selector.adapter.PreviewPhotosAdapter;
import com.mitevia.common.selector.model.MediaEntity;

import java.util.List;

/**
 * Full-screen pager over the picked images (KEY_PICK_LIST), opened at KEY_POSITION.
 */
public class PreviewFragment extends Fragment {

    public static PreviewFragment newInstance(Bundle bundle) {
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, container, false);
        RecyclerView rvPhotos = view.findViewById(R.id.rv_preview_photos);
        Bundle args = getArguments();
        int position = args == null ? 0 : args.getInt("KEY_POSITION", 0);
        List<MediaEntity> pickImages = args == null ? null : args.<MediaEntity>getParcelableArrayList("KEY_PICK_LIST");
        rvPhotos.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvPhotos.setAdapter(new PreviewPhotosAdapter(getContext(), pickImages, null));
        new PagerSnapHelper().attachToRecyclerView(rvPhotos);
        rvPhotos.scrollToPosition(position);
        return view;
    }
}
