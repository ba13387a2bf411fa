/*
 * Serializable value object for one video: an id, a title, a main thumbnail plus eight numbered
 * ones, a path, tags, likes, a file size, a favourite flag and three string lists. It is filled
 * either through setters or through the nested Builder, whose build copies every builder field
 * into a new instance. isFav and the lists are not part of the builder. Being Serializable lets it
 * travel as an Intent extra, which is how NotificationClickReceiver reads it.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Strings that no setter or builder call sets stay null, and fileSize stays 0.
 */
public class ModelVideo implements Serializable {

    private String videoID;
    private String title;
    private String thumbImage;
    private String thumbImage1;
    private String thumbImage2;
    private String thumbImage3;
    private String thumbImage4;
    private String thumbImage5;
    private String thumbImage6;
    private String thumbImage7;
    private String thumbImage8;

    private String videoPath;
    private String tags;
    private String likes;
    /**
     * Stays 0 until setFileSize or Builder.withFileSize sets it.
     */
    private long fileSize = 0;

    /**
     * Changed only through setFav; build always leaves it false.
     */
    private boolean isFav = false;
    /**
     * The three lists are public and start empty; they can be reached directly or through the
     * getters below.
     */
    public ArrayList<String> video_list = new ArrayList<String>();
    public ArrayList<String> video_name = new ArrayList<String>();
    public ArrayList<String> video_thumb = new ArrayList<String>();

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this model.
     */
    public ArrayList<String> getVideo_list() {
        return video_list;
    }

    /**
     * Keeps the caller's list reference instead of copying, so later changes the caller makes show
     * here; passing null makes the getter return null.
     */
    public void setVideo_list(ArrayList<String> video_list) {
        this.video_list = video_list;
    }

    public ArrayList<String> getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(ArrayList<String> video_thumb) {
        this.video_thumb = video_thumb;
    }

    public ArrayList<String> getVideo_name() {
        return video_name;
    }

    public void setVideo_name(ArrayList<String> video_name) {
        this.video_name = video_name;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getThumbImage1() {
        return thumbImage1;
    }

    public void setThumbImage1(String thumbImage1) {
        this.thumbImage1 = thumbImage1;
    }

    public String getThumbImage2() {
        return thumbImage2;
    }

    public void setThumbImage2(String thumbImage2) {
        this.thumbImage2 = thumbImage2;
    }

    public String getThumbImage3() {
        return thumbImage3;
    }

    public void setThumbImage3(String thumbImage3) {
        this.thumbImage3 = thumbImage3;
    }

    public String getThumbImage4() {
        return thumbImage4;
    }

    public void setThumbImage4(String thumbImage4) {
        this.thumbImage4 = thumbImage4;
    }

    public String getThumbImage5() {
        return thumbImage5;
    }

    public void setThumbImage5(String thumbImage5) {
        this.thumbImage5 = thumbImage5;
    }

    public String getThumbImage6() {
        return thumbImage6;
    }

    public void setThumbImage6(String thumbImage6) {
        this.thumbImage6 = thumbImage6;
    }

    public String getThumbImage7() {
        return thumbImage7;
    }

    public void setThumbImage7(String thumbImage7) {
        this.thumbImage7 = thumbImage7;
    }

    public String getThumbImage8() {
        return thumbImage8;
    }

    public void setThumbImage8(String thumbImage8) {
        this.thumbImage8 = thumbImage8;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Getter for the favourite flag, named in the boolean isX style.
     */
    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    @Override
    public String toString() {
        // Leaves out thumbImage1 to thumbImage8, fileSize and the lists, so two models that differ
        // only there print the same.
        return "ModelVideo{" +
                "videoID='" + videoID + '\'' +
                ", title='" + title + '\'' +
                ", thumbImage='" + thumbImage + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", tags='" + tags + '\'' +
                ", likes='" + likes + '\'' +
                ", isFav=" + isFav +
                '}';
    }

    /**
     * builder
     */
    public static class Builder {

        /**
         * Builder fields mirror the model's. Each with method sets one of them and returns this so
         * that calls chain, and a later call overwrites an earlier value.
         */
        private String mVideoID;
        private String mTitle;
        private String mThumbImage;
        private String mThumbImage1;
        private String mThumbImage2;
        private String mThumbImage3;
        private String mThumbImage4;
        private String mThumbImage5;
        private String mThumbImage6;
        private String mThumbImage7;
        private String mThumbImage8;

        private String mVideoPath;
        private String mTags;
        private String mLikes;
        /**
         * Stays 0 unless withFileSize is called, and build copies it as is.
         */
        private long mFileSize;


        /**
         * Starts with every string null and mFileSize 0.
         */
        public Builder() {
        }

        public Builder withLikes(String likes) {
            this.mLikes = likes;
            return this;
        }

        public Builder withTags(String tags) {
            this.mTags = tags;
            return this;
        }

        /**
         * Sets the main thumbnail, which is separate from the eight numbered ones set below.
         */
        public Builder withThumbImage(String thumbImage) {
            this.mThumbImage = thumbImage;
            return this;
        }

        public Builder withThumbImage1(String thumbImage1) {
            this.mThumbImage1 = thumbImage1;
            return this;
        }

        public Builder withThumbImage2(String thumbImage2) {
            this.mThumbImage2 = thumbImage2;
            return this;
        }

        public Builder withThumbImage3(String thumbImage3) {
            this.mThumbImage3 = thumbImage3;
            return this;
        }

        public Builder withThumbImage4(String thumbImage4) {
            this.mThumbImage4 = thumbImage4;
            return this;
        }

        public Builder withThumbImage5(String thumbImage5) {
            this.mThumbImage5 = thumbImage5;
            return this;
        }

        public Builder withThumbImage6(String thumbImage6) {
            this.mThumbImage6 = thumbImage6;
            return this;
        }

        public Builder withThumbImage7(String thumbImage7) {
            this.mThumbImage7 = thumbImage7;
            return this;
        }

        public Builder withThumbImage8(String thumbImage8) {
            this.mThumbImage8 = thumbImage8;
            return this;
        }

        public Builder withTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder withVideoID(String videoID) {
            this.mVideoID = videoID;
            return this;
        }

        public Builder withVideoPath(String videoPath) {
            this.mVideoPath = videoPath;
            return this;
        }

        public Builder withFileSize(long fileSize) {
            this.mFileSize = fileSize;
            return this;
        }

        /**
         * this method builds the ModelVideo object
         *
         * @return ModelVideo
         */
        public ModelVideo build() {
            // Each call creates a new ModelVideo, so one builder can produce several objects with
            // the same values; each gets empty lists of its own and isFav false.
            ModelVideo model = new ModelVideo();
            model.likes = mLikes;
            model.tags = mTags;
            model.thumbImage = mThumbImage;
            model.thumbImage1 = mThumbImage1;
            model.thumbImage2 = mThumbImage2;
            model.thumbImage3 = mThumbImage3;
            model.thumbImage4 = mThumbImage4;
            model.thumbImage5 = mThumbImage5;
            model.thumbImage6 = mThumbImage6;
            model.thumbImage7 = mThumbImage7;
            model.thumbImage8 = mThumbImage8;
            model.title = mTitle;
            model.videoID = mVideoID;
            model.videoPath = mVideoPath;
            model.fileSize = mFileSize;

            return model;
        }
    }
}
