/*
 * A LionLockView whose shader helper is an SvgShader built from a stored shape index; all
 * constructors pass straight to the parent.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView;

import android.content.Context;
import android.util.AttributeSet;

import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader.ShaderHelper;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader.SvgShader;

public class LionPrPwView extends LionLockView {
    private int index = 21;

    public LionPrPwView(Context context) {
        super(context);
    }

    public LionPrPwView(Context context, int defIndex) {
        super(context, defIndex);
    }

    public LionPrPwView(Context context, boolean branded) {
        super(context, branded);
    }

    public LionPrPwView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LionPrPwView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the index before UpdateShaderHelper runs so a createImageViewHelper call after that
     * sees the new shape.
     */
    public void setindex(Context con, int index) {
        this.index = index;
        UpdateShaderHelper(con, index);
    }

    /**
     * The false flag matches how the lock grid builds its circle shaders.
     */
    @Override
    protected ShaderHelper createImageViewHelper() {
        return new SvgShader(index, false);
    }

}
