/*
 * Defines integer codes and string names for media kinds; the image code is exposed only through
 * ofImage(), and the all and audio codes stay private.
 */
package com.mitevia.common.selector.model;

public class MimeType {

    private static final int TYPE_IMAGE = 1;
    public static final String MIME_TYPE_IMAGE = "image";


    public static int ofImage(){
        return TYPE_IMAGE;
    }

    private static final int TYPE_ALL= 0;

    private static final int TYPE_AUDIO= 2;

    public static final String MIME_TYPE_VIDEO = "video";

    public static final String MIME_TYPE_AUDIO = "audio";
}
