/*
 * Hosts one TouchImageView that fills this RelativeLayout and passes it the optional title and
 * bottom views. The inner view is exposed through getImageView and setScaleType, and it is added
 * hidden, so nothing shows until a caller changes its visibility.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.detailstouchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class UrlTouchImageView extends RelativeLayout {

    protected TouchImageView mImageView;
    protected Context mContext;
	private View mTitleView;
	private View mBottomView;
    
    /**
     * This is the constructor used when the view is inflated from XML. The title and bottom views
     * stay null here, so the inner view is built without them.
     */
    public UrlTouchImageView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        mContext = aContext;
        init();
    }

    public UrlTouchImageView(Context context, View titleView, View bottomView) {
        super(context);
        mContext = context;
        mTitleView = titleView;
    	mBottomView = bottomView;
        // The title and bottom views are stored before init runs, because init reads them to build
        // the inner view.
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    protected void init() {
        mImageView = new TouchImageView(mContext, mTitleView, mBottomView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        mImageView.setVisibility(View.GONE);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }
}
