/*
 * Gives seven VideoItem comparators for list sorting. Names compare case-insensitively, sizes are
 * parsed from their strings as longs, and durations compare as numbers.
 */
package com.dalsatra.hdvideoplayer.Services1;

import java.util.Comparator;

import model.VideoItem;

/**
 * The orders of "Sort by", in the order of R.array.sort_by.
 */
public class SortComparators {
    public static final Comparator<VideoItem> nameAscending = (a, b) -> a.name.compareToIgnoreCase(b.name);
    public static final Comparator<VideoItem> nameDescending = (a, b) -> b.name.compareToIgnoreCase(a.name);
    /**
     * Dates compare as text. The folder loader writes them as "yyyy-MM-dd HH:mm", whose text order
     * matches time order.
     */
    public static final Comparator<VideoItem> newestFirst = (a, b) -> b.date.compareTo(a.date);
    public static final Comparator<VideoItem> oldestFirst = (a, b) -> a.date.compareTo(b.date);
    public static final Comparator<VideoItem> largestFirst = (a, b) -> Long.compare(Long.parseLong(b.size), Long.parseLong(a.size));
    public static final Comparator<VideoItem> smallestFirst = (a, b) -> Long.compare(Long.parseLong(a.size), Long.parseLong(b.size));
    public static final Comparator<VideoItem> longestFirst = (a, b) -> Long.compare(b.duration, a.duration);
}
