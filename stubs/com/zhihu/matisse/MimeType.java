// Replacement for the Matisse image picker (com.zhihu.matisse), which no registry serves: the
// kinds of media a pick may return, as MIME type patterns.
package com.zhihu.matisse;

import java.util.Collections;
import java.util.Set;

public final class MimeType {
    private MimeType() {
    }

    public static Set<String> ofImage() {
        return Collections.singleton("image/*");
    }

    public static Set<String> ofVideo() {
        return Collections.singleton("video/*");
    }
}
