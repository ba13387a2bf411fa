/*
 * A read-only holder: nothing in the class assigns its four fields, so each getter returns null
 * until the fields are filled from outside the class.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

/**
 * A video as a list entry, read by DatabaseHandler.addToFav(ModelVideoList).
 */
public class ModelVideoList {

    private String id;
    private String name;
    private String imgurl;
    private String videourl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getVideourl() {
        return videourl;
    }
}
