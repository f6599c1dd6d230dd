package com.mitevia.common.compress;

import com.mitevia.common.selector.model.MediaEntity;

import java.util.List;

public interface OnCompressListener {
    void onStart();

    void onSuccess(List<MediaEntity> mediaList);

    void onError(Throwable e);
}
