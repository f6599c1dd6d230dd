package com.mitevia.common.selector.utils;

import android.app.Activity;
import android.content.Intent;

import com.mitevia.common.selector.activity.PictureActivity;
import com.mitevia.common.selector.activity.Preview2Activity;
import com.mitevia.common.selector.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picker's screens.
 */
public class Navigator {

    /**
     * Opens the preview over allImages at position. The whole list goes through ImagesObservable
     * (it may be large); the picks go as the KEY_PICK_LIST extra. The picker gets the result under
     * PictureActivity.REQUEST_PREVIEW.
     */
    public static void showPreview2View(Activity activity, List<MediaEntity> allImages,
                                        List<MediaEntity> pickImages, int position) {
        ImagesObservable.getInstance().savePreviewMediaEntities(allImages);
        Intent intent = new Intent(activity, Preview2Activity.class);
        intent.putExtra("KEY_POSITION", position);
        intent.putExtra("KEY_PICK_LIST", pickImages instanceof ArrayList
                ? (ArrayList<MediaEntity>) pickImages : new ArrayList<MediaEntity>(pickImages));
        activity.startActivityForResult(intent, PictureActivity.REQUEST_PREVIEW);
    }
}
