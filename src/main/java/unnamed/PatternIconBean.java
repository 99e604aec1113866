/*
 * Builds and caches a preview Drawable for an unlock style. The five-argument constructor first
 * looks for a PNG named after the style type in the directory from
 * WallpaperUtils.encodeAllStyleDir, and decodes it if found. Otherwise it draws a preview with
 * WallpaperUtils, using the normal and pressed node bitmaps and the line color chosen by the type
 * string, then saves it there so later instances reuse it. createPatternBitmap,
 * createPressedBitmap and getLineColor read the context field, so they work only after the
 * constructor has set it. The rest exposes the drawable, type, unlock kind and a selection flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.LionLockView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader.ShaderHelper;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader.SvgShader;

import java.io.File;

public class PatternIconBean {
    /**
     * Needed by the bitmap helpers for resources and view creation; left null by the no-argument
     * constructor.
     */
    private Context context;
    private String type;
    /**
     * Selection flag changed only through setIsCurrentType; construction never touches it, so it
     * starts false.
     */
    private boolean currentType;
    /**
     * Stored with errorLineColor only for toString; the preview's line color comes from
     * getLineColor instead.
     */
    private int commonLineColor;
    private int errorLineColor;
    /**
     * Stays null when no cache exists and unlockType is neither 17 nor 1, or when any step in the
     * constructor throws.
     */
    private Drawable savedDrawable;
    private int unlockType;

    /**
     * Leaves every field at its default, so getSavedDrawable and getType return null and
     * getUnlockType returns 0.
     */
    public PatternIconBean() {

    }

    public PatternIconBean(Context mContext, String type, int commonLineColor, int errorLineColor, int unlockType) {
        this.context = mContext;
        this.type = type;
        this.commonLineColor = commonLineColor;
        this.errorLineColor = errorLineColor;
        this.unlockType = unlockType;
        Bitmap bitmap;
        try {
            // Cache path is keyed by type, e.g. type "lionmobi.ezlocker.unlock_type_pattern2"
            // gives styleitem_lionmobi.ezlocker.unlock_type_pattern2.png inside that directory.
            File cacheFile = new File(WallpaperUtils.encodeAllStyleDir(mContext) + "/styleitem_" + type + ".png");
            // A cached file is used as is and no redraw happens.
            if (cacheFile.exists() && cacheFile.isFile()) {
                savedDrawable = new BitmapDrawable(BitmapFactory.decodeFile(cacheFile.getAbsolutePath()));
            } else {
                bitmap = null;
                // 17: pattern preview, 1: number pad preview
                if (17 == unlockType) {
                    // Splitting "0,1,4,7" gives four strings, which drawPatternView receives along
                    // with the normal and pressed node bitmaps and the resolved line color.
                    bitmap = WallpaperUtils.drawPatternView("0,1,4,7".split(","), 400,
                            createPatternBitmap(type), createPressedBitmap(type), getLineColor(type));
                } else if (1 == unlockType) {
                    // The number-pad preview gets twelve labels, "0" to "11", and only the normal
                    // node bitmap; no pressed bitmap or line color is built on this path.
                    bitmap = WallpaperUtils.drawPwView(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                            "11"}, 400, createPatternBitmap(type), R.color.whitesmoke);
                }

                // Nothing is cached when neither branch produced a bitmap, so the next instance
                // with this type tries to draw again.
                if (bitmap != null) {
                    savedDrawable = new BitmapDrawable(bitmap);
                    WallpaperUtils.saveBitmapAsFile(bitmap, cacheFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // Any failure, from file access to drawing, is only printed; the object is still
            // built, possibly with savedDrawable null.
            e.printStackTrace();
        }
    }

    /**
     * Picks the unpressed node image for a type: bundled drawables for the numbered pattern and
     * number styles, a circle rendered from a LionLockView for the two "normal" styles, and
     * otherwise normal.png from a directory under /sdcard/shapeRoot named after the type. Returns
     * null when that directory or file is absent or cannot be decoded.
     */
    private Bitmap createPatternBitmap(String type) {
        Bitmap patternNormalBitmap = null;
        if ("lionmobi.ezlocker.unlock_type_pattern_default".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern1_common);

        } else if ("lionmobi.ezlocker.unlock_type_pattern_normal".equals(type)) {
            // Anonymous subclass supplies its own SvgShader, so the view captured by
            // saveViewAsBitmap is a white-filled circle with a white border of width 24.
            LionLockView circleView = new LionLockView(context) {
                @Override
                public ShaderHelper createImageViewHelper() {
                    SvgShader shaderHelper = new SvgShader(SHAPETYPE.valueOf("CIRCLE2").ordinal(), false);
                    shaderHelper.setBorderColor(Color.parseColor("#ffffff"));
                    shaderHelper.setBorderWidth(24);
                    shaderHelper.setFullColor(Color.parseColor("#ffffff"));
                    return shaderHelper;
                }
            };
            patternNormalBitmap = WallpaperUtils.saveViewAsBitmap(circleView);
        } else if ("lionmobi.ezlocker.unlock_type_pattern1".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern1_common);

        } else if ("lionmobi.ezlocker.unlock_type_pattern2".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern2_common);
        } else if ("lionmobi.ezlocker.unlock_type_pattern3".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern3_common);
        } else if ("lionmobi.ezlocker.unlock_type_pattern4".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern4_common);
        } else if ("lionmobi.ezlocker.unlock_type_number_normal".equals(type)) {
            // Number style node: fully transparent fill with a white border of width 4, so only a
            // ring is drawn.
            LionLockView circleView = new LionLockView(context) {
                @Override
                public ShaderHelper createImageViewHelper() {
                    SvgShader shaderHelper = new SvgShader(SHAPETYPE.valueOf("CIRCLE").ordinal(), false);
                    shaderHelper.setBorderColor(Color.parseColor("#ffffff"));
                    shaderHelper.setBorderWidth(4);
                    shaderHelper.setFullColor(Color.parseColor("#00000000"));
                    return shaderHelper;
                }
            };
            patternNormalBitmap = WallpaperUtils.saveViewAsBitmap(circleView);
        } else if ("lionmobi.ezlocker.unlock_type_number1".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.number1_common);
        } else if ("lionmobi.ezlocker.unlock_type_number2".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.number2_common);
        } else if ("lionmobi.ezlocker.unlock_type_number3".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.number3_common);
        } else if ("lionmobi.ezlocker.unlock_type_number4".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.number4_common);
        } else {
            // Fallback for every other type, including null, which becomes the path
            // /sdcard/shapeRoot/null.
            File file = new File("/sdcard/shapeRoot/" + type);
            if (file.exists() && file.isDirectory()) {
                patternNormalBitmap = BitmapFactory.decodeFile(file.getAbsoluteFile() + File.separator + "normal.png");
            }
        }
        return patternNormalBitmap;
    }

    /**
     * Mirrors createPatternBitmap with the _select and _press drawables; for pattern_normal it
     * renders the same white circle as the normal state, and for number_normal a ring with a
     * semi-transparent black border of width 6.
     */
    private Bitmap createPressedBitmap(String type) {

        Bitmap patternNormalBitmap = null;
        if ("lionmobi.ezlocker.unlock_type_pattern_default".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern1_select);

        } else if ("lionmobi.ezlocker.unlock_type_pattern_normal".equals(type)) {
            LionLockView circleView = new LionLockView(context) {
                @Override
                public ShaderHelper createImageViewHelper() {
                    SvgShader shaderHelper = new SvgShader(SHAPETYPE.valueOf("CIRCLE2").ordinal(), false);
                    shaderHelper.setBorderColor(Color.parseColor("#ffffff"));
                    shaderHelper.setBorderWidth(24);
                    shaderHelper.setFullColor(Color.parseColor("#ffffff"));
                    return shaderHelper;
                }
            };
            patternNormalBitmap = WallpaperUtils.saveViewAsBitmap(circleView);
        } else if ("lionmobi.ezlocker.unlock_type_pattern1".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern1_select);

        } else if ("lionmobi.ezlocker.unlock_type_pattern2".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern2_select);
        } else if ("lionmobi.ezlocker.unlock_type_pattern3".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern3_select);
        } else if ("lionmobi.ezlocker.unlock_type_pattern4".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pattern4_select);
        } else if ("lionmobi.ezlocker.unlock_type_number_normal".equals(type)) {
            LionLockView circleView = new LionLockView(context) {
                @Override
                public ShaderHelper createImageViewHelper() {
                    SvgShader shaderHelper = new SvgShader(SHAPETYPE.valueOf("CIRCLE").ordinal(), false);
                    shaderHelper.setBorderColor(Color.parseColor("#66000000"));
                    shaderHelper.setBorderWidth(6);
                    shaderHelper.setFullColor(Color.parseColor("#00000000"));
                    return shaderHelper;
                }
            };
            patternNormalBitmap = WallpaperUtils.saveViewAsBitmap(circleView);
        } else if ("lionmobi.ezlocker.unlock_type_number1".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.number1_press);
        } else if ("lionmobi.ezlocker.unlock_type_number2".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.number2_press);
        } else if ("lionmobi.ezlocker.unlock_type_number3".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.number3_press);
        } else if ("lionmobi.ezlocker.unlock_type_number4".equals(type)) {
            patternNormalBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.number4_press);
        } else {
            // Unknown types take normal.png from the same directory that the unpressed state uses.
            File file = new File("/sdcard/shapeRoot/" + type);
            if (file.exists() && file.isDirectory()) {
                patternNormalBitmap = BitmapFactory.decodeFile(file.getAbsoluteFile() + File.separator + "normal.png");
            }
        }
        return patternNormalBitmap;
    }

    /**
     * Maps the four numbered pattern styles to their own line colors and every other type to one
     * shared color resource, then resolves that resource ID to an ARGB int through the context.
     */
    private int getLineColor(String type) {
        int lineColor;
        if ("lionmobi.ezlocker.unlock_type_pattern1".equals(type)) {
            lineColor = R.color.unlock_btn_pattern1_common_line;
        } else if ("lionmobi.ezlocker.unlock_type_pattern2".equals(type)) {
            lineColor = R.color.unlock_btn_pattern2_common_line;
        } else if ("lionmobi.ezlocker.unlock_type_pattern3".equals(type)) {
            lineColor = R.color.unlock_btn_pattern3_common_line;
        } else if ("lionmobi.ezlocker.unlock_type_pattern4".equals(type)) {
            lineColor = R.color.unlock_btn_pattern4_common_line;
        } else {
            lineColor = R.color.unlock_btn_number_normal_backdel_color;
        }
        return context.getResources().getColor(lineColor);
    }

    public Drawable getSavedDrawable() {
        return savedDrawable;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // The label differs from the class name; unlockType, currentType and the drawable are left
        // out.
        return "IconImageBean{" +
                "mContext=" + context +
                ", type='" + type + '\'' +
                ", commoneLineColor=" + commonLineColor +
                ", errorLineColor=" + errorLineColor +
                '}';
    }

    public boolean isCurrentType() {
        return currentType;
    }

    public void setIsCurrentType(boolean currentType) {
        this.currentType = currentType;
    }

    public int getUnlockType() {
        return unlockType;
    }
}
