// Stand-in for the RongCloud chat kit: an ImageView showing a default picture, or the picture of a local file url.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultResId) {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageDrawable(null);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        // Non-file urls show nothing, and files decode synchronously here, while RongCloud's view
        // loads remote pictures in the background.
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null ? url : "file".equals(uri.getScheme()) ? uri.getPath() : null;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
