/*
 * Shows GeneralGridModel items as grid cells in a RecyclerView, each with a title, a count, an
 * icon and a coloured bottom bar. onCreateViewHolder inflates the grid_item_driving_behavior
 * layout. onBindViewHolder hands the item, the listener and the position to ViewHolder.bind, which
 * fills the views, picks a colour and wires the tap. The colour comes from the caller's colors
 * array, indexed by position, and is applied to both the bar and the count text.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.GeneralGridModel;

public class DrivingBehaviorGridAdapter extends RecyclerView.Adapter<DrivingBehaviorGridAdapter.ViewHolder> {

    private List<GeneralGridModel> mItems;
    private final OnItemClickListener listener;
    boolean isLarge = false;
    Context context;
    private static final String TAG = DrivingBehaviorGridAdapter.class.getSimpleName();
    private int position;
    private int[] colors;

    public DrivingBehaviorGridAdapter(Context context,int[] colors,List<GeneralGridModel> items, OnItemClickListener listener) {
        mItems = items;
        this.listener = listener;
        this.context=context;
        this.colors=colors;
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * Builds a new Random on each call and returns one entry of colors chosen uniformly. The array
     * must be non-empty, because nextInt(0) throws IllegalArgumentException.
     */
    private int getRandomColor() {
        Random rnd = new Random();
        return colors[rnd.nextInt(colors.length)];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_driving_behavior, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // The adapter position is passed in so that the colour choice and the index reported on
        // click both match the row being bound.
        holder.bind(mItems.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so every cell is inflated from the same layout.
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(GeneralGridModel item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvCount;
        View rootView, viewBottomBar;
        ImageView icon;


        ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvCount = (TextView) view.findViewById(R.id.tvCount);
            viewBottomBar = (View) view.findViewById(R.id.viewBottomBar);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
            rootView = view;
        }

        public void bind(final GeneralGridModel itemContentModel, final OnItemClickListener listener, final int position) {
            tvTitle.setText(itemContentModel.getTitle());
            tvCount.setText("" + itemContentModel.getCount());
            // With four colors, positions 0 to 3 get colors[0] to colors[3] in order. Position 4
            // and later get a random entry, which can differ each time a recycled cell is bound
            // again.
            if (position < colors.length) {
                int color = colors[position];
                viewBottomBar.setBackgroundColor(color);
                tvCount.setTextColor(color);
            } else {
                int color = getRandomColor();
                viewBottomBar.setBackgroundColor(color);
                tvCount.setTextColor(color);
            }
            icon.setImageResource(itemContentModel.getImageResource());
            // The click listener is replaced on every bind, so a recycled cell reports the item
            // and position it currently shows rather than the ones it held before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no listener was given to the constructor, taps are ignored.
                    if (listener != null) {
                        listener.onItemClick(itemContentModel, position);
                    }
                }
            });

        }
    }
}
