package com.vd.mediaz.bean;

import java.io.Serializable;

/**
 * A picture or video item. The cover is an untyped Object (a file path, or the MediaStore id of a
 * video), and videoPath stays empty unless the three-argument constructor sets it. Serializable so
 * a selection can travel as an intent extra.
 */
public class MediaBean implements Serializable {
    public static final int TYPE_PICTURE=0;
    public static final int TYPE_VIDEO=1;
    private Object cover="";
    private int type=TYPE_PICTURE;
    private String videoPath="";
    private long size;
    private long time;
    private long lenth;
    public boolean isSelect = false;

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

    /**
     * The cover as a file path, or null while it is still a video id.
     */
    public String getCover() {
        return cover instanceof String ? (String) cover : null;
    }

    /**
     * The MediaStore id the cover was made from, or 0 when the cover is a path.
     */
    public int getIdCover() {
        return cover instanceof Integer ? (Integer) cover : 0;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLenth() {
        return lenth;
    }

    public void setLenth(long lenth) {
        this.lenth = lenth;
    }
}
