/*
 * Keeps a map from keys to Lottie image assets and sets or recycles their bitmaps under one static
 * lock shared by every instance. The constructor makes the image folder end in a slash. When the
 * callback is a View, it takes that View's context and uses the given asset map. Otherwise it
 * starts with an empty map and no context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

public class ImageAssetManager {
    public static final Object LOCK = new Object();
    public String baseDirectory;
    public final Context context;
    public final Map<String, LottieImageAsset> bitmaps;

    public ImageAssetManager(Drawable.Callback callback, String imagesFolder, Map imageAssets) {
        this.baseDirectory = imagesFolder;
        // A non-empty folder such as "images" becomes "images/", while a null or empty folder is
        // left as is.
        if (!TextUtils.isEmpty(imagesFolder) && this.baseDirectory.charAt(this.baseDirectory.length() - 1) != '/') {
            this.baseDirectory = this.baseDirectory + "/";
        }

        if (!(callback instanceof View)) {
            this.bitmaps = new HashMap<>();
            this.context = null;
            return;
        }

        this.context = ((View) callback).getContext();
        this.bitmaps = imageAssets;
        this.setComposition(null);
    }

    public final Bitmap putBitmap(String key, Bitmap bitmap) {
        synchronized (LOCK) {
            // The key must already be in the map, since the asset returned by get is used
            // directly.
            this.bitmaps.get(key).setBitmap(bitmap);
            return bitmap;
        }
    }

    public void recycleBitmaps() {
        synchronized (LOCK) {
            for (Map.Entry<String, LottieImageAsset> entry : this.bitmaps.entrySet()) {
                LottieImageAsset asset = entry.getValue();
                Bitmap bitmap = asset.getBitmap();
                if (bitmap != null) {
                    // Recycling frees the bitmap's pixel memory, and clearing the reference keeps
                    // the asset from handing out a recycled bitmap.
                    bitmap.recycle();
                    asset.setBitmap(null);
                }
            }
        }
    }

    public void setComposition(ImageAssetDelegate compositionInfo) {
    }
}
