/*
 * A RelativeLayout row that inflates its own layout with a thumbnail, a name label and a delete
 * area, then lets its owner fill them in. The owner can load an image from a path through Glide,
 * set the label text, swap the label colours for selected and unselected states, and set a delete
 * icon and its click listener. The row also carries an index that the owner sets and reads back;
 * the view itself never uses it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * header layer items
 */
public class Custom3dHeaderLayerView extends RelativeLayout {
   private ImageView img_thumb;
   private TextView  tv_layer_name;
   /**
    * Stays 0 until the owner calls setCurrentIndex. Nothing here keeps it in step with any list
    * position.
    */
   private int currentIndex = 0;
   private View rl_delete;

   public Custom3dHeaderLayerView(Context context) {
      this(context, null);
   }

   public Custom3dHeaderLayerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public Custom3dHeaderLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }

   private void init() {
      // The third argument, true, attaches the inflated children to this view, so the findViewById
      // calls below can find them.
      LayoutInflater.from(getContext()).inflate(R.layout.custom_3d_select_layer_item_layout, this, true);
      img_thumb = findViewById(R.id.img_thumb);
      tv_layer_name = findViewById(R.id.tv_layer_name);
      rl_delete = this.findViewById(R.id.rl_delete);
   }

   public int getCurrentIndex() {
      return currentIndex;
   }

   public void setCurrentIndex(int currentIndex) {
      this.currentIndex = currentIndex;
   }

   public void setDeleteIcon(int resId) {
      rl_delete.setBackgroundResource(resId);
   }

   public void setDeleteOnClickListener(OnClickListener onClickListener) {
      rl_delete.setOnClickListener(onClickListener);
   }

   public void setImgResource(String path) {
      // The load runs asynchronously, caches every disk variant and skips the transition
      // animation, so a reused path shows its cached image with no fade.
      if (img_thumb != null) {
         Glide.with(getContext()).load(path)
               .diskCacheStrategy(DiskCacheStrategy.ALL)
               .dontAnimate()
               .placeholder(0)
               .into(img_thumb);
      }
   }

   public void setText(String text) {
      if (tv_layer_name != null) {
         tv_layer_name.setText(text);
      }
   }

   public void setTextSelectState(boolean isSelected) {
      if (tv_layer_name != null) {
         // The selected state uses the title background colour with white text. The unselected
         // state inverts this to a white background with the content text colour.
         if (isSelected) {
            tv_layer_name.setBackgroundColor(getContext().getResources().getColor(R.color.new_title_bg_color2));
            tv_layer_name.setTextColor(getContext().getResources().getColor(R.color.text_white));
         } else {
            tv_layer_name.setBackgroundColor(getContext().getResources().getColor(R.color.text_white));
            tv_layer_name.setTextColor(getContext().getResources().getColor(R.color.main_new_content_color));
         }
      }
   }
}
