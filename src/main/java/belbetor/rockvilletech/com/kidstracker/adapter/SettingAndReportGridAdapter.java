/*
 * Backs the tile grids of the settings and report screens. Each GeneralGridModel fills a
 * grid_item_setting_report view through ViewHolder.bind. bind sets the title, subtitle and icon,
 * then attaches a click handler that passes the item and its position to the listener. mItems and
 * context are package-visible, which lets subclasses such as ConfigurationAdpater read the same
 * list and context.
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
import belbetor.rockvilletech.com.kidstracker.models.GeneralGridModel;

/**
 * Grid of menu tiles, each with an icon, a title and a subtitle. A tap reports the item and its
 * position.
 */
public class SettingAndReportGridAdapter extends RecyclerView.Adapter<SettingAndReportGridAdapter.ViewHolder> {

    /**
     * The caller's list, not a copy; SettingNewActivity turns the reported position into an index
     * into its SCREENS array, so the order of this list matters there.
     */
    List<GeneralGridModel> mItems;
    private final OnItemClickListener listener;
    Context context;

    public SettingAndReportGridAdapter(Context context, List<GeneralGridModel> items, OnItemClickListener listener) {
        mItems = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_setting_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(GeneralGridModel item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvSubTitle;
        ImageView icon;

        ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
        }

        /**
         * The position is captured at bind time; if items are inserted or removed without a
         * rebind, a tap reports the index the row had when it was bound.
         */
        void bind(final GeneralGridModel item, final int position) {
            tvTitle.setText(item.getTitle());
            tvSubTitle.setText(item.getSubTitle());
            icon.setImageResource(item.getImageResource());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, taps are ignored.
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
