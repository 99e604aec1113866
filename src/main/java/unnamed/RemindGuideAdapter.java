/*
 * Lists reminder texts, each with a check button. Tapping the button removes that row at once. If
 * the item's actionType is 1, it also logs an analytics event and, 500 ms later, asks the hosting
 * PreviewActivity to open the notification permission screen. For actionType 1 the context must
 * therefore be a PreviewActivity.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.PreviewActivity;

import java.util.ArrayList;

public class RemindGuideAdapter extends RecyclerView.Adapter<RemindGuideAdapter.RemindViewHolder> {

	private ArrayList<RemindItem> remindItems;
	private Context context;

	public RemindGuideAdapter(ArrayList<RemindItem> remindItems, Context context){
		this.remindItems = remindItems;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return remindItems.size();
	}

	@Override
	public void onBindViewHolder(final RemindViewHolder holder, final int position) {
		holder.contentText.setText(remindItems.get(position).text);
		holder.checkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read at click time because earlier removals shift rows.
				// Out-of-range values, including -1 for an unbound holder, are ignored.
				int adapterPosition = holder.getAdapterPosition();
				if (adapterPosition < 0 || adapterPosition >= remindItems.size()) {
					return;
				}

					RemindItem item = remindItems.get(adapterPosition);
					remindItems.remove(adapterPosition);
					notifyItemRangeRemoved(adapterPosition, 1);

					if (item.actionType == 1) {
						FlurryAgent.logEvent("Preview_notification_click");
						// The Handler posts to the thread running the click, the main thread, and
						// the permission screen opens half a second after the row is removed.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								((PreviewActivity)context).openNotificationPermission();
							}
						}, 500L);
					}
			}
		});
	}

	@Override
	public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R
				.layout.item_guide_remind,
				parent, false);

		return new RemindViewHolder(view);
	}

	public static class RemindViewHolder extends RecyclerView.ViewHolder{

		public TextView contentText;
		public TextView checkText;

		public RemindViewHolder(View itemView) {
			super(itemView);
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			checkText = (TextView) itemView.findViewById(R.id.tv_check);
		}
	}

	/**
	 * This is a plain data holder. Only an actionType of 1 triggers an extra action when the item
	 * is checked.
	 */
	public static class RemindItem{
		public String text;
		public int actionType;
	}
}
