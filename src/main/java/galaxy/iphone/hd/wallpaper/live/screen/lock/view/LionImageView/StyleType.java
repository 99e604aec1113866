package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView;

/**
 * Unlock style codes. Password styles start at 0 and pattern styles at 16.
 */
public class StyleType {

	
	//密码样式：PW
	//点的闪现方式Default
	public static final int UNLOCK_STYLE_PW_DEFAULT = 0;
	//点的闪现方式改为 Sharpe + color 
	public static final int UNLOCK_STYLE_PW_SHARPE_COLOR = 1;
	//点的闪现方式改为 Sharpe + image
	public static final int UNLOCK_STYLE_PW_SHARPE_IMAGE = 2;
	//图案样式：PATTERN
	//点的闪现方式为Default
	public static final int UNLOCK_STYLE_PATTERN_DEFAULT = 16;
	//点的闪现方式为 Sharpe + color
	public static final int UNLOCK_STYLE_PATTERN_SHARPE_COLOR = 17;
	//点的闪现方式为 Sharpe + image
	public static final int UNLOCK_STYLE_PATTERN_SHARPE_IMAGE = 18;
	//点的闪现方式为 normal + image
	public static final int UNLOCK_STYLE_PATTERN_IMAGE = 19;
}
