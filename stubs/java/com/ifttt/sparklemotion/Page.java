// Stand-in for the SparkleMotion library (not served by any registry): only the members this app calls.
package com.ifttt.sparklemotion;

/** Pages start..end of a ViewPager; an animation on them runs while the pager scrolls from start to end + 1. */
public final class Page {
    final int start;
    final int end;

    private Page(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static Page singlePage(int page) {
        return new Page(page, page);
    }

    public static Page pageRange(int start, int end) {
        return new Page(start, end);
    }

    boolean contains(float position) {
        return position >= start && position <= end + 1;
    }

    /** Progress 0..1 of the scroll position through these pages. */
    float fraction(float position) {
        return Math.max(0f, Math.min(1f, (position - start) / (end - start + 1)));
    }
}
