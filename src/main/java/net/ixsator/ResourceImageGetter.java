/*
 * Resolves an image name to a drawable resource of the context's own package and returns null when
 * no drawable has that name.
 */
package net.ixsator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * used to retrieve drawable from R.java
 * "img_name" will be converted to drawable/img_name
 */
public final class ResourceImageGetter implements Html.ImageGetter {

    private Context context;

    public ResourceImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public final Drawable getDrawable(String src) {
        // getIdentifier returns 0 when no drawable resource has that name, which is why the lookup
        // below is skipped in that case.
        int id = context.getResources().getIdentifier(src, "drawable",
                context.getPackageName());
        Drawable drawable = null;
        if (id != 0) {
            drawable = context.getResources().getDrawable(id);
            // Setting bounds is required because a new drawable has empty bounds, and an ImageSpan
            // sizes and draws from those bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
