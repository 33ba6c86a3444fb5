// Replacement for the Matisse image picker (com.zhihu.matisse), which no registry serves. It starts
// the system's document picker for the chosen media kinds (several items when more than one may
// be picked) and reads the picked Uris back from the result. The grid, thumbnail, camera and
// preview options belong to the library's own picker screen; the system picker draws its own,
// so they are accepted and have no effect.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.zhihu.matisse.engine.impl.GlideEngine;

public final class Matisse {
    private final Activity activity;
    private Set<String> mimeTypes = MimeType.ofImage();
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<String> types) {
        mimeTypes = types;
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public Matisse capture(boolean capture) {
        return this;
    }

    public Matisse showSingleMediaType(boolean single) {
        return this;
    }

    public Matisse gridExpectedSize(int size) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(GlideEngine engine) {
        return this;
    }

    public Matisse showPreview(boolean show) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.size() == 1) {
            intent.setType(mimeTypes.iterator().next());
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The Uris the picker handed back: several in the clip data, or one as the data. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
