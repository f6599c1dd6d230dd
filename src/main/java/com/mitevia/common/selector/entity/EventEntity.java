package com.mitevia.common.selector.entity;

import com.mitevia.common.selector.model.MediaEntity;

import java.util.List;

/**
 * EventBus message between the picker screens: what happened, the picks, the position that
 * changed, and (for 3124) paths.
 */
public class EventEntity {

    public int what;
    public int position;
    public List<MediaEntity> mediaEntities;
    public List<String> paths;

    public EventEntity(int what, List<MediaEntity> mediaEntities, int position) {
        this.what = what;
        this.mediaEntities = mediaEntities;
        this.position = position;
    }
}
