package com.mitevia.common.selector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery folder: its name and path, the first image (its cover), how many images it holds,
 * those images, and whether it is the chosen folder.
 */
public class FileFolder {

    private String name;
    private String path;
    private String firstImagePath;
    private int imageNumber;
    private int checkedNumber;
    private boolean checked;
    private List<MediaEntity> images = new ArrayList<>();

    public FileFolder() {
    }

    public FileFolder(String name, String path, String firstImagePath, int imageNumber, int checkedNumber,
                      boolean checked, List<MediaEntity> images) {
        this.name = name;
        this.path = path;
        this.firstImagePath = firstImagePath;
        this.imageNumber = imageNumber;
        this.checkedNumber = checkedNumber;
        this.checked = checked;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public int getCheckedNumber() {
        return checkedNumber;
    }

    public void setCheckedNumber(int checkedNumber) {
        this.checkedNumber = checkedNumber;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<MediaEntity> getImages() {
        return images;
    }

    public void setImages(List<MediaEntity> images) {
        this.images = images;
    }
}
