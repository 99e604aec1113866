/*
 * Lets the user build a layered 3D scene: one background plus added layers, each shown as a header
 * in layerContainer and as a gesture-driven image in a square preview. Picks come back from
 * Select3dLayerActivity through onActivityResult. It inserts or replaces entries at the same index
 * in previewViews, previewLayout, layerContainer, layerViews and layerBeans, and selectLayer,
 * removeLayer and the preview export rely on those indices lining up. selectLayer makes one
 * preview touchable and highlights its header, while updateLayerHeaders relabels headers and caps
 * how many there can be. The preview button turns each preview's matrix and zoom into screen
 * offsets and a scale and sends them as a SceneData to Custom3dPreviewActivity.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.Custom3dHeaderLayerView;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.GestureCropImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.LayerData;
import unnamed.PhotoAdItem;
import unnamed.SceneData;
import unnamed.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Custom3dActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which of the three Select3dLayerActivity picks came
     * back: first background, background swap or extra layer.
     */
    private static final int ADD_BACKGROUND_REQUEST_CODE = 327;
    private static final int CHANGE_BACKGROUND_REQUEST_CODE = 328;
    private static final int ADD_LAYER_REQUEST_CODE = 426;

    private LinearLayout layerContainer;
    private RelativeLayout previewLayout;
    private SceneData customBean;
    private View dashLineView;
    /**
     * Preview image views; index i matches header i in layerContainer and bean i in layerBeans,
     * and higher indices sit later in previewLayout, so they draw over lower ones.
     */
    List<GestureCropImageView> previewViews = new ArrayList<>();
    private View addLayerView;
    private int screenWidth;
    /**
     * Side length in pixels of the square preview area, screen width minus 16dp;
     * computeLayerOffset measures preview coordinates against its centre.
     */
    private int previewSize;
    private int screenHeight;
    private List<View> layerViews = new ArrayList<>();//layer的view list
    /**
     * Picked items in the same order as previewViews; the preview export reads source size and
     * path from here.
     */
    private List<PhotoAdItem> layerBeans = new ArrayList<>();
    private String fromSource;

    private float scaleLayerWidth(float previewVpScale, int previewVpWidth, PhotoAdItem bean) {
        // The result grows with the preview zoom and the screen height and shrinks with item
        // width. Example: previewVpScale 0.5, screenHeight 1920 and bean.width 1080 give 0.5 ×
        // 1920 / 0.9 / 1080 ≈ 0.99.
        float scale = previewVpScale * screenHeight / 0.9F / bean.width;
        return scale;
    }

    private void updateLayerHeaders() {
        int childCount = layerContainer.getChildCount();
        // A single child means no headers yet, only the trailing non-header child, so there is
        // nothing to label or cap.
        if (childCount == 1) {
            return;
        }
        // Six children are the background, four layers and the trailing child; hiding addLayerView
        // stops further layers being added.
        if (childCount >= 6) {
            addLayerView.setVisibility(View.GONE);
        } else {
            addLayerView.setVisibility(View.VISIBLE);
        }

        Custom3dHeaderLayerView headerView;
        headerView = (Custom3dHeaderLayerView) layerContainer.getChildAt(0);
        headerView.setText(getString(R.string.background));

        // Stops before the last child, which is not a header; child i is labelled as layer i.
        for (int i = 1; i <childCount-1 ; i++) {
            headerView = (Custom3dHeaderLayerView) layerContainer.getChildAt(i);
            headerView.setText(getString(R.string.layer,i));
        }
    }

    private void selectLayer(int position) {
        // Positions with no matching preview are ignored.
        if (position >= previewViews.size()) {
            return;
        }
        // Only the selected preview takes gestures, so drags and pinches move one layer at a time
        // even though all previews overlap at full size.
        for (GestureCropImageView previewView : previewViews) {
            previewView.setIsAbleToTouch(false);
        }
        previewViews.get(position).setIsAbleToTouch(true);

        int count = layerContainer.getChildCount();
        // Skips the trailing child, which is not a header.
        for (int i = 0; i < count-1; i++) {
            Custom3dHeaderLayerView view = (Custom3dHeaderLayerView) layerContainer.getChildAt(i);
            view.setTextSelectState(false);
        }

        Custom3dHeaderLayerView view = (Custom3dHeaderLayerView) layerContainer.getChildAt(position);
        view.setTextSelectState(true);
    }

    private void addLayerPreview(String path, int index) {
        // Each preview fills previewLayout; inserting at index keeps both the view order and
        // previewViews in step with the headers.
        GestureCropImageView imageView = new GestureCropImageView(this);
        previewLayout.addView(imageView, index);
        previewViews.add(index, imageView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        // Glide fills the view asynchronously and caches on disk; dontAnimate shows the image
        // without a cross-fade.
        Glide.with(this).load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(0)
                .into(imageView);
    }

    /**
     * 根据预览中的矩阵计算图层在屏幕上的坐标
     * @param scale 放大因子
     */
    private int [] computeLayerOffset(Matrix matrix, ImageView imageView, PhotoAdItem bean, double scale, float previewVpScale) {
        int [] xy = new int [2];
        float[] values = new float[9];
        // values[2] and values[5] are the matrix translation and values[0] its x scale, applied
        // below to both the width and the height of the drawable bounds to get the drawn rectangle
        // in preview coordinates.
        matrix.getValues(values);
        Rect rect = imageView.getDrawable().getBounds();
        float left = values[2];
        float top = values[5];
        float right = values[0] * rect.width() + left;
        float bottom = values[0] * rect.height() + top;

        // Maps the drawable's centre from preview coordinates to screen coordinates. Its offset
        // from the preview centre is scaled by width/previewSize, then shifted so that a
        // centred item lands at (screenWidth - width)/2.
        xy[0] = (int) (scale * ((left + right)/2 - previewSize/2.0f) / previewVpScale * (bean.width/(float)previewSize) + (screenWidth/2 - bean.width/2.0f));
        // Same mapping for the centre's vertical offset, also scaled by width/previewSize, but
        // negated before the centred position is added. Example: previewSize 1000, bean.width
        // 1080, bean.height and screenHeight 1920, scale equal to previewVpScale and centre y 600
        // give -(100 × 1.08) + 0 = -108; with centre x 600 and screenWidth 1080, xy[0] is 108.
        xy[1] = (int) (-(scale *((bottom + top)/2 - previewSize/2) / previewVpScale / previewSize * bean.width) + (screenHeight/2 - bean.height/2.0f));
        return xy;
    }


    private void removeLayer(int removePosition) {
        // Removes the preview, the header and the layerViews entry at one index; the caller
        // removes or replaces the layerBeans entry itself.
        GestureCropImageView imageView = previewViews.get(removePosition);
        previewViews.remove(imageView);
        previewLayout.removeView(imageView);
        layerContainer.removeView(layerContainer.getChildAt(removePosition));
        layerViews.remove(removePosition);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing.
        if (resultCode == RESULT_OK) {
            // Each handled result carries the picked item under "bean"; the header is built before
            // the switch so each case can wire it up.
            final PhotoAdItem bean = (PhotoAdItem) data.getSerializableExtra("bean");
            final Custom3dHeaderLayerView headerView = new Custom3dHeaderLayerView(this);
            switch (requestCode) {
                case ADD_BACKGROUND_REQUEST_CODE://add background
                    // Tapping the background header selects preview 0; its delete control becomes
                    // a change control that reopens the picker, so the background is swapped
                    // rather than removed.
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectLayer(0);
                        }
                    });

                    headerView.setDeleteOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(Custom3dActivity.this, Select3dLayerActivity.class), CHANGE_BACKGROUND_REQUEST_CODE);
                        }
                    });

                    // A background is requested only while the container holds no headers, so
                    // appending puts it at index 0, matching the header and preview inserted at 0.
                    layerBeans.add(bean);
                    layerContainer.addView(headerView, 0);
                    layerViews.add(0, headerView);
                    headerView.setImgResource(bean.getPath());
                    headerView.setDeleteIcon(R.drawable.layer_change_icon);

                    addLayerPreview(bean.getPath(), 0);
                    break;
                case CHANGE_BACKGROUND_REQUEST_CODE://swap background

                    ((Custom3dHeaderLayerView)layerContainer.getChildAt(0)).setImgResource(bean.getThumbPath());
                    // Drops the old background's preview, header and layerViews entry, then
                    // inserts new ones at 0, so layers above keep their indices.
                    removeLayer(0);
                    addLayerPreview(bean.getPath(), 0);
                    layerContainer.addView(headerView, 0);
                    headerView.setDeleteOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(Custom3dActivity.this, Select3dLayerActivity.class), CHANGE_BACKGROUND_REQUEST_CODE);
                        }
                    });
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectLayer(0);
                        }
                    });

                    layerViews.add(0, headerView);
                    headerView.setImgResource(bean.getPath());
                    headerView.setDeleteIcon(R.drawable.layer_change_icon);
                    // Replaces the bean at 0 so layerBeans stays aligned with the new background.
                    layerBeans.remove(0);
                    layerBeans.add(0, bean);
                    break;
                case ADD_LAYER_REQUEST_CODE://add layer
                    headerView.setDeleteOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Climbs three parents from the delete control to the header and reads
                            // its current index, because earlier deletions shift positions after
                            // this listener was set.
                            View layerView = (View) v.getParent().getParent().getParent();
                            int position = ((ViewGroup) layerView.getParent()).indexOfChild(layerView);
                            removeLayer(position);
                            layerBeans.remove(position);

                            updateLayerHeaders();
                            // Selects the entry just below the removed one; index 0 is the
                            // background.
                            selectLayer(position - 1);
                        }
                    });

                    // Equals the number of headers, so the new layer goes just before the trailing
                    // child and above every existing preview. With a background and n layers this
                    // is n + 1, which is also layerBeans.size(), so appending the bean keeps the
                    // indices aligned.
                    int position = layerContainer.getChildCount()-1;
                    addLayerPreview(bean.getPath(), position);
                    layerContainer.addView(headerView, position);
                    layerViews.add(position, headerView);
                    headerView.setImgResource(bean.getPath());
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks the index up at click time because it changes when earlier
                            // layers are deleted.
                            int p = ((ViewGroup)v.getParent()).indexOfChild(v);
                            selectLayer(p);
                        }
                    });
                    updateLayerHeaders();
                    selectLayer(position);
                    layerBeans.add(bean);
                    // Returns early so the shared tail does not move the selection back to the
                    // background.
                    return;
                default:
                    return;
            }
            // Background add and background change both end by relabelling the headers and
            // selecting the background.
            updateLayerHeaders();
            selectLayer(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Opened with from "swipe", back also opens Main2Activity; otherwise it only closes.
        if ("swipe".equals(fromSource)) {
            startActivity(new Intent(Custom3dActivity.this, Main2Activity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom3d);

        if (Build.VERSION.SDK_INT >= 21) {
            setStatusBarUpperAPI21(getResources().getColor(R.color.new_title_state_bar_color));
            getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        }

        FlurryAgent.logEvent("enter_custom_3d_activity");
        fromSource = getIntent().getStringExtra("from");

        screenWidth = AppUtils.getScreenWidth(this);
        int padding = AppUtils.dpToPx(this, 16);
        previewSize = screenWidth - padding;//预览区域的图片大小
        screenHeight = AppUtils.getScreenHeight(this);

        layerContainer = (LinearLayout) findViewById(R.id.ll_selected_img);
        previewLayout = (RelativeLayout) findViewById(R.id.rl_preview);
        // Forces the preview area into a previewSize square, so preview coordinates run from 0 to
        // previewSize on both axes.
        previewLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
                lp.width = previewSize;
                lp.height = previewSize;
                previewLayout.setLayoutParams(lp);
            }
        });
        //设置虚线矩形框的长宽比例与手机屏幕一样
        dashLineView = findViewById(R.id.v_dash_line_rectangle);
        dashLineView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams dashLineViewLp = (RelativeLayout.LayoutParams) dashLineView.getLayoutParams();
                // The frame is 90% of the preview's side. Example: previewSize 1036, screenWidth
                // 1080 and screenHeight 1920 give height 932 and width 932 × 1080 / 1920 = 524 in
                // integer math.
                dashLineViewLp.height = (int) (previewSize * 0.9F);
                dashLineViewLp.width = dashLineViewLp.height * screenWidth / screenHeight;
                dashLineView.setLayoutParams(dashLineViewLp);
            }
        });

        addLayerView = findViewById(R.id.v_add_layer);
        addLayerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Custom3dActivity.this, Select3dLayerActivity.class);
                int requestCode;
                // Only the trailing child present means no background yet, so the picker opens
                // with type 0 and the result is handled as a background; otherwise type 1 adds a
                // layer.
                if (layerContainer.getChildCount() == 1) {
                    intent.putExtra("type", 0);
                    requestCode = ADD_BACKGROUND_REQUEST_CODE;
                } else {
                    intent.putExtra("type", 1);
                    requestCode = ADD_LAYER_REQUEST_CODE;
                }
                startActivityForResult(intent,requestCode);
            }
        });

        findViewById(R.id.tv_preview).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Export needs at least one header.
                if (layerViews.size() == 0) {
                    ToastUtils.showToast(Custom3dActivity.this, getString(R.string.please_add_least_one_layer));
                    return;
                }
                int width = previewViews.get(0).getWidth();
                List<LayerData> layerDatas = new ArrayList<>();

                // Walks from the top layer down to the background, so layerDatas lists the topmost
                // layer first and the background last; index i reads the matching bean and
                // preview.
                for (int i = layerBeans.size() - 1; i >= 0; i--) {
                    PhotoAdItem bean = layerBeans.get(i);
                    LayerData layerData = new LayerData();
                    layerData.scale = scaleLayerWidth(previewViews.get(i).getCurrentScale(), width, bean);
                    // The offset uses the computed scene scale together with the preview's own
                    // zoom, which computeLayerOffset divides out.
                    int[] xy = computeLayerOffset(previewViews.get(i).getCurrentMatrix(), previewViews.get(i), bean, layerData.scale, previewViews.get(i).getCurrentScale());
                    layerData.positionX = xy[0];
                    layerData.positionY = xy[1];
                    layerData.srcWidth = bean.width;
                    layerData.srcHeight = bean.height;
                    layerData.path = layerBeans.get(i).getPath();

                    layerDatas.add(layerData);
                }
                customBean = new SceneData(layerDatas);
                startActivity(new Intent(Custom3dActivity.this, Custom3dPreviewActivity.class).putExtra("3d_bean", customBean));
            }
        });
        
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
