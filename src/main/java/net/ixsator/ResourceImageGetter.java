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

    public ResourceImageGetter(Context c) {
        context = c;
    }

    @Override
    public final Drawable getDrawable(String src) {
        int id = context.getResources().getIdentifier(src, "drawable",
                context.getPackageName());
        Drawable d = null;
        if (id != 0) {
            d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }
}
