package com.britevel.lu.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures: its path, its first picture and all its pictures.
 */
public class ImageFloder {
    public List<ImageItem> images = new ArrayList<ImageItem>();
    private String dir;
    private String firstImagePath;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
