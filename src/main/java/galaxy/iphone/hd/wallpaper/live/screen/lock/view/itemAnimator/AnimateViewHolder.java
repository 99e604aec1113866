/*
 * Declares the hooks a RecyclerView view holder implements so an item animator can set each item's
 * start state and then run its add and remove animations.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.itemAnimator;

import android.support.v7.widget.RecyclerView;

import android.support.v7.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

public interface AnimateViewHolder {

    public void preAnimateAddImpl(RecyclerView.ViewHolder view);
    public void preAnimateRemoveImpl(RecyclerView.ViewHolder view);

    public void animateAddImpl(RecyclerView.ViewHolder holder, ItemHolderInfo listener);

    public void animateRemoveImpl(RecyclerView.ViewHolder view, ItemHolderInfo listener);
}
