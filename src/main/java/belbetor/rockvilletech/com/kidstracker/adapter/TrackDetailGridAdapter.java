/*
 * Shows each TrackDetailGridModel as a grid cell with a title, value, unit and icon. Every cell
 * uses the same layout, since getItemViewType returns 0. onBindViewHolder passes the item and the
 * shared listener to ViewHolder.bind, which fills the cell and sets a click handler that reports
 * the bound item. The position field is only stored and returned through its setter and getter.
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

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.TrackDetailGridModel;

public class TrackDetailGridAdapter extends RecyclerView.Adapter<TrackDetailGridAdapter.ViewHolder> {

    private static final String TAG = TrackDetailGridAdapter.class.getSimpleName();
    /**
     * Read by index in onBindViewHolder and by size in getItemCount; whoever changes it must
     * notify the adapter so the two stay in step.
     */
    private List<TrackDetailGridModel> mItems;
    boolean isLarge = false;
    /**
     * Binding never reads or writes it; it holds the last value given to setPosition, 0 until
     * then.
     */
    private int position;
    private final OnItemClickListener listener;
    Context context;

    public TrackDetailGridAdapter(Context context,List<TrackDetailGridModel> items, OnItemClickListener listener) {

        mItems = items;

        this.listener = listener;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false makes the cell's layout params fit the
        // RecyclerView, while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_general, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItems.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A single view type means every cell is built from grid_item_general.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(TrackDetailGridModel item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        View rootView;
        TextView tvTitle,tvValue,tvUnit;
        ImageView icon;


        ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvValue = (TextView) view.findViewById(R.id.tvValue);
            tvUnit = (TextView) view.findViewById(R.id.tvUnit);

            icon = (ImageView) view.findViewById(R.id.ivIcon);
            rootView=view;
        }

        public void bind(final TrackDetailGridModel itemContentModel, final OnItemClickListener listener) {

            tvTitle.setText(itemContentModel.getTitle());
            tvValue.setText(itemContentModel.getValue());
            tvUnit.setText(itemContentModel.getUnit());
            // The value from getImageUri goes to setImageResource, so it must be a drawable
            // resource id.
            icon.setImageResource(itemContentModel.getImageUri());

            // A new handler is set on each bind, so a reused cell reports the item now bound; with
            // a null listener a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(itemContentModel);
                    }
                }
            });
        }
    }

}
