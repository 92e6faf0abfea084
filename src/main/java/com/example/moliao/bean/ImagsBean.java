package com.example.moliao.bean;

/**
 * One cell of a post's image grid. type 0 is a picture, 1 a video whose cover is imgUrl.
 * isLoaded is 1 while retrying, 2 once loaded and 3 after giving up.
 */
public class ImagsBean {
    private String imgUrl;
    private String videoUrl;
    private int type;
    public int isLoaded = 0;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
