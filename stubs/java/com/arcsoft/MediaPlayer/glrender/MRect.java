// Stand-in for the media player SDK's output rectangle (missing from the tree): only the fields this code uses.
package com.arcsoft.MediaPlayer.glrender;

/**
 * Plain mutable fields, no methods.
 */
public class MRect {
    public int left, top, right, bottom;
}
