package frame.image;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** Fresco controllers for the app's image views. */
public class FrescoHelper {

    /** A controller that loads the image resized to width x height, replacing the view's old controller. */
    public static DraweeController buildController(SimpleDraweeView view, Uri uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0)
            builder.setResizeOptions(new ResizeOptions(width, height));
        ImageRequest request = builder.build();
        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
    }
}
