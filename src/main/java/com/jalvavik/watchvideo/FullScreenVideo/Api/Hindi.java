/*
 * One video's title, thumbnail and video address, with getters only; values reach the private
 * fields through Builder, whose setters each store one value and return the same builder for
 * chaining. Builder's names map onto the fields: title to name, thumbImage to image, videoPath to
 * video.
 */
package com.jalvavik.watchvideo.FullScreenVideo.Api;

/**
 * One full-screen video of the language lists: its title, thumbnail and video URL.
 */
public class Hindi {

    private String name;
    private String image;
    private String video;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    /**
     * builder
     */
    public static class Builder {

        private String mTitle;
        private String mThumbImage;
        private String mVideoPath;

        public Builder() {
        }

        public Builder withTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder withThumbImage(String thumbImage) {
            this.mThumbImage = thumbImage;
            return this;
        }

        public Builder withVideoPath(String videoPath) {
            this.mVideoPath = videoPath;
            return this;
        }

        /**
         * this method builds the Hindi object
         *
         * @return Hindi
         */
        public Hindi build() {
            // Each call makes a new Hindi from the values set so far, so one builder can build
            // several objects; a value never set stays null.
            Hindi hindi = new Hindi();
            hindi.name = mTitle;
            hindi.image = mThumbImage;
            hindi.video = mVideoPath;
            return hindi;
        }
    }
}
