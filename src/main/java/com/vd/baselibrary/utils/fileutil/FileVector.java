package com.vd.baselibrary.utils.fileutil;

/**
 * A file path with its last-modified time. Sorting puts the newest file first.
 */
public class FileVector implements Comparable<FileVector> {
    public String filePath;
    public long time;

    public FileVector(String filePath, long time) {
        this.filePath = filePath;
        this.time = time;
    }

    @Override
    public int compareTo(FileVector other) {
        return Long.compare(other.time, time);
    }
}
