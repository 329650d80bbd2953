// Replacement for Matisse (not served), written from this project's callers. The real picker UI is not
// available, so the choice is handed to the system's own picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.Iterator;
import java.util.Set;

/**
 * The pick's options. The system picker has no theme or numbered badges, so {@link #theme} and
 * {@link #countable} are kept but change nothing; the types and the maximum count decide the
 * request.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int themeId;
    private boolean countable;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Starts the system picker; its result reaches the activity under {@code requestCode}. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        String family = null;
        boolean sameFamily = true;
        int i = 0;
        for (Iterator<MimeType> it = mimeTypes.iterator(); it.hasNext(); i++) {
            types[i] = it.next().toString();
            String top = types[i].substring(0, types[i].indexOf('/'));
            if (family == null) {
                family = top;
            } else if (!family.equals(top)) {
                sameFamily = false;
            }
        }
        intent.setType(family != null && sameFamily ? family + "/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
