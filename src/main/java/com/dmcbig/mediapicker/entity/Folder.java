package com.dmcbig.mediapicker.entity;

import java.util.ArrayList;

/**
 * A named group of media, such as one device directory or "all".
 */
public class Folder {

    public String name;
    private final ArrayList<Media> medias = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public void addMedias(Media media) {
        medias.add(media);
    }

    public ArrayList<Media> getMedias() {
        return medias;
    }
}
