/*
 * Shows a list of ChecklistItem rows, each with a point marker, a title, content, and check and
 * delete buttons. The adapter also acts as the TouchTargetProvider for an ItemClickTouchListener
 * that it attaches in onAttachedToRecyclerView. In that role it reports which child lies under a
 * touch and how far a row may slide sideways. Check flips the item's checked state and rebinds
 * only that row, while delete removes the item from the shared list and redraws every row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

public class RemindMessageAdapter extends RecyclerView.Adapter<RemindMessageAdapter.RemindHolder>
            implements ItemClickTouchListener.TouchTargetProvider {

	private Context context;
	/**
	 * Replaced by the constructor's list, so edits made here change the caller's list too.
	 */
	private List<ChecklistItem> items = new ArrayList<>();
	/**
	 * Null until onAttachedToRecyclerView runs. findTargetView and getChildViewHolder depend on
	 * it.
	 */
	private RecyclerView recyclerView;

    public RemindMessageAdapter(Context context, List<ChecklistItem> items) {
        this.context = context;
		this.items = items;
    }

	@Override
	public View findTargetView(float x, float y) {
		return recyclerView.findChildViewUnder(x, y);
	}

	@Override
	public RecyclerView.ViewHolder getChildViewHolder(View target) {
		return recyclerView.getChildViewHolder(target);
	}

	@Override
	public int getHorizontalRange(RecyclerView.ViewHolder holder) {
		if (holder.itemView instanceof LinearLayout) {
			ViewGroup container = (ViewGroup) holder.itemView;
			// The slide range is the sum of the layout widths of the row's second and third
			// children; for example, two 80px buttons give 160. Both widths need fixed sizes,
			// because MATCH_PARENT (-1) or WRAP_CONTENT (-2) would make the sum negative.
			int range = container.getChildAt(1).getLayoutParams().width + container.getChildAt(2).getLayoutParams().width;
			return range;
		} else {
			// Rows that are not a LinearLayout get no slide range.
			return 0;
		}
	}

    @Override
    public int getItemCount() {
        return items.size();
    }

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
		this.recyclerView.addOnItemTouchListener(new ItemClickTouchListener(this.recyclerView.getContext(), this));
	}

    @Override
    public void onBindViewHolder(final RemindHolder holder, int position) {
		// A checked item shows number4_common, and an unchecked one shows number4_press.
		if(((ChecklistItem)items.get(position)).isChecked()){
			holder.pointView.setBackgroundResource(R.drawable.number4_common);
		}
		else{
			holder.pointView.setBackgroundResource(R.drawable.number4_press);
		}

		holder.titleView.setText(((ChecklistItem)items.get(position)).getTitle());
		holder.contentView.setText(((ChecklistItem)items.get(position)).getContent());

		holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

			}
        });

		holder.checkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is read at click time, so the toggle hits the right item even after
				// earlier rows were deleted.
				ChecklistItem item = items.get(holder.getAdapterPosition());
				item.setChecked(!item.isChecked());
				// Only this row is rebound, which swaps the point background.
				notifyItemChanged(holder.getAdapterPosition());
			}
		});

		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println(""+holder.getAdapterPosition());
				// The live adapter position is used so the row under the tap is the one removed.
				removeData(holder.getAdapterPosition());
			}
		});
    }

    @Override
    public RemindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_msg_remind, parent, false);
        return new RemindHolder(view);
    }

    public class RemindHolder extends RecyclerView.ViewHolder {
        View pointView;
		TextView titleView;
		TextView contentView;
		LinearLayout container;
		TextView checkView;
		TextView deleteView;

        public RemindHolder(View view) {
            super(view);
			pointView = view.findViewById(R.id.msg_remind_point);
			titleView = (TextView) view.findViewById(R.id.tv_remind_title);
			contentView = (TextView) view.findViewById(R.id.tv_remind_content);
			container = (LinearLayout) view.findViewById(R.id.ll_msg_remind_main);
			checkView = (TextView)view.findViewById(R.id.tv_msg_remind_check);
			deleteView = (TextView) view.findViewById(R.id.tv_msg_remind_delete);
        }
    }
	/**
	 * Removes the item from the shared list, then calls notifyDataSetChanged, so every row is
	 * rebound rather than animated out.
	 */
	public void removeData(int position) {
		items.remove(position);
		this.notifyDataSetChanged();
	}
}
