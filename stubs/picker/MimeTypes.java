// Replacement for the image picker library (Matisse-shaped), which no registry serves: the kinds
// of media a pick may return, as MIME type patterns.
package picker;

import java.util.Collections;
import java.util.Set;

public final class MimeTypes {
    private MimeTypes() {
    }

    public static Set<String> ofImage() {
        return Collections.singleton("image/*");
    }

    public static Set<String> ofVideo() {
        return Collections.singleton("video/*");
    }
}
