package com.mitevia.common.selector.utils;

import com.mitevia.common.selector.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the list of images to preview from the picker to the preview screen.
 */
public class ImagesObservable {

    private static final ImagesObservable INSTANCE = new ImagesObservable();
    private List<MediaEntity> previewMediaEntities = new ArrayList<>();

    public static ImagesObservable getInstance() {
        return INSTANCE;
    }

    public void savePreviewMediaEntities(List<MediaEntity> list) {
        previewMediaEntities = list == null ? new ArrayList<MediaEntity>() : list;
    }

    public List<MediaEntity> readPreviewMediaEntities() {
        return previewMediaEntities;
    }
}
