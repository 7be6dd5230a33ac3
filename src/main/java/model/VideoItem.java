package model;

import java.io.Serializable;

/**
 * One video file. size is a decimal byte count, date sorts as text ("yyyy-MM-dd HH:mm"),
 * duration is in milliseconds and type is 1 for a video.
 */
public class VideoItem implements Serializable {
    public String path;
    public String name;
    public String folderName;
    public String date;
    public String size;
    public String resolution;
    public int type;
    public long duration;
}
