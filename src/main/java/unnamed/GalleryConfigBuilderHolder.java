package unnamed;

/**
 * Colours and icons of the photo picker screens, built once by WallpaperUtils.initGalleryInfo and
 * kept in GalleryManager for the picker to read.
 */
public class GalleryConfigBuilderHolder {
    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int titleBarIconColor;
    private final int fabNornalColor;
    private final int fabPressedColor;
    private final int checkNornalColor;
    private final int checkSelectedColor;
    private final int iconBack;
    private final int iconRotate;
    private final int iconCrop;
    private final int iconCamera;

    private GalleryConfigBuilderHolder(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        titleBarTextColor = builder.titleBarTextColor;
        titleBarIconColor = builder.titleBarIconColor;
        fabNornalColor = builder.fabNornalColor;
        fabPressedColor = builder.fabPressedColor;
        checkNornalColor = builder.checkNornalColor;
        checkSelectedColor = builder.checkSelectedColor;
        iconBack = builder.iconBack;
        iconRotate = builder.iconRotate;
        iconCrop = builder.iconCrop;
        iconCamera = builder.iconCamera;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getTitleBarIconColor() {
        return titleBarIconColor;
    }

    public int getFabNornalColor() {
        return fabNornalColor;
    }

    public int getFabPressedColor() {
        return fabPressedColor;
    }

    public int getCheckNornalColor() {
        return checkNornalColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    /**
     * Drawable resource ids; 0 when not set.
     */
    public int getIconBack() {
        return iconBack;
    }

    public int getIconRotate() {
        return iconRotate;
    }

    public int getIconCrop() {
        return iconCrop;
    }

    public int getIconCamera() {
        return iconCamera;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int titleBarTextColor;
        private int titleBarIconColor;
        private int fabNornalColor;
        private int fabPressedColor;
        private int checkNornalColor;
        private int checkSelectedColor;
        private int iconBack;
        private int iconRotate;
        private int iconCrop;
        private int iconCamera;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            titleBarIconColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setIconBack(int resId) {
            iconBack = resId;
            return this;
        }

        public Builder setIconRotate(int resId) {
            iconRotate = resId;
            return this;
        }

        public Builder setIconCrop(int resId) {
            iconCrop = resId;
            return this;
        }

        public Builder setIconCamera(int resId) {
            iconCamera = resId;
            return this;
        }

        public GalleryConfigBuilderHolder build() {
            return new GalleryConfigBuilderHolder(this);
        }
    }
}
