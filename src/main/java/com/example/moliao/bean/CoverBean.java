package com.example.moliao.bean;

import com.vd.mediaz.bean.MediaBean;

/**
 * One page of a post's detail pager: a picture (type 0) or a video cover with its video path
 * (type 1). It is a MediaBean under the name the post screen uses.
 */
public class CoverBean extends MediaBean {

    public CoverBean(String cover, int type) {
        super(cover, type);
    }

    public CoverBean(String cover, int type, String videoPath) {
        super(cover, type, videoPath);
    }
}
