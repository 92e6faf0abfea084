package com.example.moliao.bean;

/**
 * A picture or video item. The cover is an untyped Object, and videoPath stays empty unless the
 * three-argument constructor sets it.
 */
public class MediaBean {
    public static final int TYPE_PICTURE=0;
    public static final int TYPE_VIDEO=1;
    private Object cover="";
    private int type=TYPE_PICTURE;
    private String videoPath="";

    public MediaBean(Object cover, int type) {
        this.cover = cover;
        this.type = type;
    }

    public MediaBean(Object cover, int type, String videoPath) {
        this.cover = cover;
        this.type = type;
        this.videoPath = videoPath;
    }

    public boolean isPicture(){
        return type==TYPE_PICTURE;
    }

    public boolean isVideo(){
        return type==TYPE_VIDEO;
    }

    public Object getCover() {
        return cover;
    }

    public void setCover(Object cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted here. A value other than the two constants makes both isPicture and
     * isVideo return false.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
