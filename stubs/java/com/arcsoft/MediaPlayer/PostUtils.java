// Stand-in for the media player SDK's data-collection upload (the maker's collection server is not available):
// every post fails, so the caller reports it as not sent.
package com.arcsoft.MediaPlayer;

import java.io.IOException;

/**
 * Post ignores data and always throws.
 */
public class PostUtils {
    public static void Post(String data) throws IOException {
        throw new IOException("no data-collection server");
    }
}
