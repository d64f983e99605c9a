/*
 * Wraps a RoundedImageView oval transformation and passes both the bitmap and the cache key
 * through, so Picasso caches circular results under that builder's key.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.graphics.Bitmap;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to a circle.
 */
public class CircleTransform implements Transformation {

    private final Transformation oval = new RoundedTransformationBuilder().oval(true).build();

    @Override
    public Bitmap transform(Bitmap source) {
        return oval.transform(source);
    }

    @Override
    public String key() {
        return oval.key();
    }
}
