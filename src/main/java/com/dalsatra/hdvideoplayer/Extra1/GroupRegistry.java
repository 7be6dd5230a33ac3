package com.dalsatra.hdvideoplayer.Extra1;

import java.util.ArrayList;

import model.VideoItem;

/**
 * The device's video folders, in the order the folder list shows them.
 */
public class GroupRegistry {
    public static ArrayList<Group> groups = new ArrayList<>();

    public static class Group {
        public String folderName;
        public String bucketId;
        public ArrayList<VideoItem> videos = new ArrayList<>();
    }
}
