/*
 * Scans media files on disk: it keeps only files whose tracks pass a MediaExtractor check, turns
 * the first kept video into a small thumbnail, and logs MediaMetadataRetriever fields for one
 * file. getVideoFileName feeds getNewVideoBitmap, and both rely on isVideoOrAudio with
 * CHECK_VIDEO, so listing a folder also deletes every plain file in it that fails that check. The
 * CHECK_* constants select which track rule isVideoOrAudio applies; any other value, such as the
 * -1 used by the one-argument overload, picks the default rule.
 */
package com.vd.baselibrary.utils.fileutil.any_utils;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import com.vd.baselibrary.utils.fileutil.FileVector;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Audio_util {

    /**
     * 获取指定目录所有的视频文件，非视频文件会被删除
     */
    public static List<FileVector> getVideoFileName(String path) {
        List<FileVector> fileName_list = new ArrayList<>();
        File movie_file = new File(path);
        if (!movie_file.exists()) {
            return fileName_list;
        }
        // The listing is non-recursive, so directories are skipped. A missing path or a null
        // listFiles result, from a non-directory or an unreadable folder, yields an empty list.
        File[] f_data = movie_file.listFiles();
        if (f_data != null && f_data.length > 0) {
            for (int i = 0; i < f_data.length; i++) {
                if (f_data[i].isDirectory()) {

                } else {
                    String filePath = f_data[i].getPath();
                    long time = f_data[i].lastModified();
                    // Deletion is a side effect. A file with only audio tracks, an unreadable
                    // file, a file whose video track is not AVC, or one with AVC video beside a
                    // non-AAC audio track fails CHECK_VIDEO and is removed from disk.
                    if (isVideoOrAudio(filePath, CHECK_VIDEO)) {
                        fileName_list.add(new FileVector(filePath, time));
                    } else {
                        f_data[i].delete();
                    }
                }
            }
            // The order comes from FileVector's natural ordering, and index 0 of the sorted list
            // is what getNewVideoBitmap uses.
            Collections.sort(fileName_list);
        }
        return fileName_list;
    }

    /**
     * 获取指定目录中排序后第一个视频的缩略图
     */
    public static Bitmap getNewVideoBitmap(String path) {
        Bitmap bitmap = null;
        // This goes through the listing method, so non-video files in path are deleted here too;
        // null is returned when no file survives.
        List<FileVector> fileName_list = getVideoFileName(path);
        if (!fileName_list.isEmpty()) {
            // The target size is 70 x 70, cropped from the MINI_KIND thumbnail.
            bitmap = getVideoThumbnail(fileName_list.get(0).filePath, 70, 70, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        return bitmap;
    }

    /**
     * 获取视频的缩略图，并缩放到指定大小
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // If no frame could be produced, the null from createVideoThumbnail is passed straight
        // back to the caller.
        if (bitmap != null) {
            // OPTIONS_RECYCLE_INPUT recycles the full-size bitmap, so only the returned
            // centre-cropped width x height bitmap may be used afterwards.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        return bitmap;
    }

    public final static int CHECK_VIDEO = 0;//检查该文件是否包含视频
    public final static int CHECK_AUDIO = 1;//检查是否只是包含音频
    public final static int CHECK_HAVE_VIDEO = 2;//检查是否包含视频
    public final static int CHECK_HAVE_AUDIO = 3;//检查是否包含音频

    /**
     * 检查该文件是否是视频或音频
     */
    public static boolean isVideoOrAudio(String Path) {
        // The value -1 matches no CHECK_* constant, so the default rule applies: the result is
        // true when every kind present has a usable track, as in AVC video plus AAC audio, AVC
        // video alone, or AAC audio alone.
        return isVideoOrAudio(Path, -1);
    }

    /**
     * 按检查类型检查该文件的视频/音频轨道
     */
    public static boolean isVideoOrAudio(String FilePath, int check_type) {

        MediaExtractor extractor = new MediaExtractor();//一个提取多媒体文件的类
        boolean hasAudio = false;
        boolean hasVideo = false;
        // Only AVC video and AAC audio tracks set an index; other codecs only set hasVideo or
        // hasAudio. With several matching tracks the last index wins, but only -1 versus not -1 is
        // ever tested.
        int audioIndex = -1;
        int videoIndex = -1;
        try {
            extractor.setDataSource(FilePath);  //设置要提取的多媒体文件
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null) {
                    if (mime.startsWith("video/")) {
                        if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
                            videoIndex = i;
                        }
                        hasVideo = true;
                    } else if (mime.startsWith("audio/")) {
                        if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime)) {
                            audioIndex = i;
                        }
                        hasAudio = true;
                    }
                }
            }
            if (hasAudio || hasVideo) {
                // Trace for a file with AVC video and a non-AAC audio track: hasAudio and hasVideo
                // are true and audioIndex stays -1. CHECK_HAVE_VIDEO returns true and
                // CHECK_HAVE_AUDIO false. CHECK_AUDIO returns false, and CHECK_VIDEO or the
                // default rule also returns false because both indexes are needed.
                if (check_type == CHECK_HAVE_AUDIO) {
                    return audioIndex != -1;
                } else if (check_type == CHECK_HAVE_VIDEO) {
                    return videoIndex != -1;
                } else if (hasAudio && hasVideo) {
                    if (check_type == CHECK_AUDIO) {
                        return false;
                    } else {
                        return audioIndex != -1 && videoIndex != -1;
                    }
                } else if (hasAudio) {
                    if (check_type == CHECK_VIDEO) {
                        return false;
                    } else {
                        return audioIndex != -1;
                    }
                } else {
                    //只有视频
                    if (check_type == CHECK_AUDIO) {
                        return false;
                    } else {
                        return videoIndex != -1;
                    }
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            extractor.release();
        }
    }


    /**
     * Reads metadata for one file and writes it to the log as a diagnostic; nothing is returned.
     */
    public static void checkVideoData(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            try {
                retriever.release();
            } catch (IOException ex) {
                Logutil.e(ex);
            }
            throw e;
        }
        Bitmap bitmap = retriever.getFrameAtTime();//获得视频第一帧的Bitmap对象
        // extractMetadata returns strings, and null for keys the file lacks, so the log may show
        // "null".
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String bit_rate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        String mimetype = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        String genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
        // Capture frame rate is read only from API 23 (M) onward; older devices log the default
        // "0".
        String fps = "0";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fps = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
        }
        String fpsALL = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        // release declares IOException, so a failure here is caught and only logged, and the
        // values already read are still printed.
        try {
            retriever.release();
        } catch (IOException e) {
            Logutil.e(e);
        }
        Logutil.i("duration:" + duration);
        Logutil.i("path:" + path);
        Logutil.i("width:" + width);
        Logutil.i("height:" + height);
        Logutil.i("rotation:" + rotation);
        Logutil.i("bits:" + bit_rate);
        Logutil.i("fps:" + fps);
        Logutil.i("mimeType:" + mimetype);
        Logutil.i("genre:" + genre);
        Logutil.i("fpsALL:" + fpsALL);
    }
}
