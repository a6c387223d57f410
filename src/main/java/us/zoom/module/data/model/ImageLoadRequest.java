package us.zoom.module.data.model;

import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * An image to show in a view: the file at a path, or the placeholder while there is none, at the
 * given size, with the corners of cornerParam.
 */
public class ImageLoadRequest {

    /** Rounded corners: the radius as a part of the smaller side, and a border. */
    public static class CornerParam {
        /**
         * A part of the smaller side, e.g. 0.25 on a 40 by 60 image gives a radius of 10.
         */
        public final float cornerRatio;
        public final int borderColor;
        public final boolean antiAlias;
        public final int borderWidth;

        public CornerParam(float cornerRatio, int borderColor, boolean antiAlias, int borderWidth) {
            this.cornerRatio = cornerRatio;
            this.borderColor = borderColor;
            this.antiAlias = antiAlias;
            this.borderWidth = borderWidth;
        }
    }

    /**
     * All fields are final; a request does not change once made.
     */
    public final ImageView imageView;
    public final int width;
    public final int height;
    public final int placeholderResId;
    /**
     * With a null path the placeholder is shown.
     */
    @Nullable
    public final String path;
    public final String name;
    public final String id;
    @Nullable
    public final CornerParam cornerParam;

    public ImageLoadRequest(ImageView imageView, int width, int height, int placeholderResId, @Nullable String path,
                            String name, String id, @Nullable CornerParam cornerParam) {
        this.imageView = imageView;
        this.width = width;
        this.height = height;
        this.placeholderResId = placeholderResId;
        this.path = path;
        this.name = name;
        this.id = id;
        this.cornerParam = cornerParam;
    }
}
