/*
 * Reads the start position and pick list from the intent and forwards them, under the same keys,
 * in a Bundle to a PreviewFragment placed in the container.
 */
package com.mitevia.common.selector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import com.mitevia.common.R;
import com.mitevia.common.selector.fragment.PreviewFragment;
import com.mitevia.common.selector.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        setupFragment();
    }

    private void setupFragment() {
        Intent intent = getIntent();
        int position = intent.getIntExtra("KEY_POSITION", 0);
        List<MediaEntity> pickImages = (List<MediaEntity>) intent.getSerializableExtra("KEY_PICK_LIST");
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION", position);
        // The list read as a Serializable extra is stored as a parcelable ArrayList, so the
        // fragment's Bundle holds it in parcelable form.
        bundle.putParcelableArrayList("KEY_PICK_LIST", (ArrayList<? extends Parcelable>) pickImages);
        PreviewFragment fragment = PreviewFragment.newInstance(bundle);
        // replace swaps out any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.preview_fragment_container,
                fragment
        ).commit();
    }
}
