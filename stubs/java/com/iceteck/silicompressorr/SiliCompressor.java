/*
 * Stand-in for SiliCompressor (com.iceteck.silicompressorr.SiliCompressor), which no registry
 * serves. compress() is real: it scales the image so its longer side is at most MAX_SIDE pixels
 * and re-encodes it as JPEG with Android's BitmapFactory and Bitmap.compress. The video codec is
 * not rebuilt: compressVideo() hands back a copy of the file in the destination folder.
 * Failures throw IOException.
 */
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SiliCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * Writes the scaled, re-encoded image into the destination folder and returns its path.
     */
    public String compress(String imagePath, File destination) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + imagePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imagePath);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, bitmap.getWidth() * MAX_SIDE / longer),
                    Math.max(1, bitmap.getHeight() * MAX_SIDE / longer), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = newFile(destination, "IMG_", ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("cannot encode " + imagePath);
            }
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws IOException {
        File source = new File(videoFilePath);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File out = newFile(new File(destinationDir), "VID_", dot >= 0 ? name.substring(dot) : ".mp4");
        try (InputStream in = new FileInputStream(source); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }

    /**
     * Size and bitrate would steer the codec, which is not rebuilt: this too is a copy.
     */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth,
                                int outHeight, int bitrate) throws IOException {
        return compressVideo(videoFilePath, destinationDir);
    }

    private static File newFile(File folder, String prefix, String suffix) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        return new File(folder, prefix + System.currentTimeMillis() + suffix);
    }
}
