/*
 * Wraps a single path string in a public, mutable field.
 */
package com.britevel.lu.entity;

public class ImageItem {
    
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
