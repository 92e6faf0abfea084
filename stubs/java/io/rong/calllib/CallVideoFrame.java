// Stand-in for RongCloud's call library (io.rong.calllib.CallVideoFrame): one video frame held as
// an OES texture with its texture transform matrix and size.
package io.rong.calllib;

public class CallVideoFrame {
    private int oesTextureId;
    private float[] transformMatrix;
    private int width;
    private int height;

    public int getOesTextureId() {
        return oesTextureId;
    }

    public void setOesTextureId(int oesTextureId) {
        this.oesTextureId = oesTextureId;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
