/*
 * Beauty filter that pairs a pass-through vertex shader with a fragment shader read from a raw
 * resource, then drives two uniforms: singleStepOffset, set from the input size, and params, set
 * from a beauty level. The uniform locations are looked up only in onInit, so until it runs both
 * location fields hold 0.
 */
package com.vd.mediaz.filter.filters;

import android.opengl.GLES20;

import com.vd.mediaz.R;
import com.vd.mediaz.filter.OpenGlUtils;

public class MagicBeautyFilter extends BaseGPUImageFilter {
    private int mSingleStepOffsetLocation;
    private int mParamsLocation;
    private int mLevel = 0;
	
	public MagicBeautyFilter() {
		super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
				OpenGlUtils.readShaderFromRawResource(R.raw.beauty));
	}

	@Override
    protected void onInit() {
        super.onInit();
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
    }
	
	private void setTexelSize(final float w, final float h) {
        // The offset spans two texels on each axis, so a 720x1280 input gives about 0.00278 by
        // 0.00156.
        setFloatVec2(mSingleStepOffsetLocation, new float[] {2.0f / w, 2.0f / h});
    }
	
	@Override
    public void onInputSizeChanged(final int width, final int height) {
        super.onInputSizeChanged(width, height);
        setTexelSize(width, height);
    }
	public void setBeautyLevel(int level) {
		mLevel = level;
		// Levels 0, 1 and 2 map to 1.0, 0.95 and 0.9, and each later level lowers params by 0.1
		// until level 10 gives 0.1; level 5, for example, gives 0.6.
		switch (level) {
			case 0:
				setFloat(mParamsLocation, 1.0f);
				break;
			case 1:
				setFloat(mParamsLocation, 0.95f);
				break;
			case 2:
				setFloat(mParamsLocation, 0.9f);
				break;
			case 3:
				setFloat(mParamsLocation, 0.8f);
				break;
			case 4:
				setFloat(mParamsLocation, 0.7f);
				break;
			case 5:
				setFloat(mParamsLocation, 0.6f);
				break;
			case 6:
				setFloat(mParamsLocation, 0.5f);
				break;
			case 7:
				setFloat(mParamsLocation, 0.4f);
				break;
			case 8:
				setFloat(mParamsLocation, 0.3f);
				break;
			case 9:
				setFloat(mParamsLocation, 0.2f);
				break;
			case 10:
				setFloat(mParamsLocation, 0.1f);
				break;
			default:
				// Levels above 10 are clamped to 0.1. A negative level is still stored in mLevel
				// but leaves the uniform unchanged.
				if (level > 10) {
					setFloat(mParamsLocation, 0.1f);
				}
				break;
		}
	}
	
	public int getBeautyLevel() {
		return mLevel;
	}
}
