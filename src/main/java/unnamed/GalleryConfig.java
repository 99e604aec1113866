package unnamed;

import android.content.Context;

/**
 * What the photo picker should do: single or multiple choice, editing, cropping to a size, and
 * whether a camera entry is offered. Built with Builder and handed over through GalleryManager.
 */
public class GalleryConfig {
    private final Context activity;
    private final GalleryImageLoader imageLoader;
    private final boolean mutiSelect;
    private final boolean editPhoto;
    private final boolean crop;
    private final int cropWidth;
    private final int cropHeight;
    private final boolean cropReplaceSource;
    private final boolean forceCrop;
    private final boolean forceCropEdit;
    private final boolean showCamera;

    private GalleryConfig(Builder builder) {
        activity = builder.context;
        imageLoader = builder.imageLoader;
        mutiSelect = builder.mutiSelect;
        editPhoto = builder.editPhoto;
        crop = builder.crop;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
        cropReplaceSource = builder.cropReplaceSource;
        forceCrop = builder.forceCrop;
        forceCropEdit = builder.forceCropEdit;
        showCamera = builder.showCamera;
    }

    /**
     * The context the config was built with.
     */
    public Context getActivity() {
        return activity;
    }

    public GalleryImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public boolean isEditPhoto() {
        return editPhoto;
    }

    public boolean isCrop() {
        return crop;
    }

    /**
     * Size of the cropped picture in pixels.
     */
    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    /**
     * True to write the cropped picture over the picked file, false to save it as a new file.
     */
    public boolean isCropReplaceSource() {
        return cropReplaceSource;
    }

    /**
     * True to go to cropping at once after a pick.
     */
    public boolean isForceCrop() {
        return forceCrop;
    }

    /**
     * With forceCrop: whether the crop screen still offers its editing tools.
     */
    public boolean isForceCropEdit() {
        return forceCropEdit;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public static class Builder {
        private final Context context;
        private GalleryImageLoader imageLoader;
        private boolean mutiSelect;
        private boolean editPhoto;
        private boolean crop;
        private int cropWidth;
        private int cropHeight;
        private boolean cropReplaceSource;
        private boolean forceCrop;
        private boolean forceCropEdit;
        private boolean showCamera;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder imageloader(GalleryImageLoader loader) {
            imageLoader = loader;
            return this;
        }

        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        public Builder enableEdit() {
            editPhoto = true;
            return this;
        }

        public Builder enableCrop() {
            crop = true;
            return this;
        }

        public Builder cropWidth(int width) {
            cropWidth = width;
            return this;
        }

        public Builder cropHeight(int height) {
            cropHeight = height;
            return this;
        }

        public Builder cropReplaceSource(boolean replace) {
            cropReplaceSource = replace;
            return this;
        }

        public Builder forceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder forceCropEdit(boolean edit) {
            forceCropEdit = edit;
            return this;
        }

        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
