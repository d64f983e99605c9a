/*
 * Shows the oil change history in a RecyclerView. Each OilChangeHistoryModel becomes a
 * list_item_oil_change row with three labelled lines. The change date goes through
 * ProjectUtil.getDateFormat, while the record date and alarm value are shown exactly as the model
 * returns them. The caller's list is kept by reference and sets the row count.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.OilChangeHistoryModel;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

/**
 * Oil change history: change date, record date and alarm value per row. The listener's item type
 * is TrackDetailGridModel, which a history row is not, so rows are not clickable and the listener
 * is not used.
 */
public class OilChangeAdapter extends RecyclerView.Adapter<OilChangeAdapter.ViewHolder> {

    private List<OilChangeHistoryModel> mItems;
    Context context;

    public OilChangeAdapter(Context context, List<OilChangeHistoryModel> items, OnItemClickListener listener) {
        mItems = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_oil_change, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OilChangeHistoryModel item = mItems.get(position);
        // The labels are fixed English text; if getDated or getAlarmValue return null, the
        // concatenation shows the word null.
        holder.tvOilChangeDate.setText("Oil changed: " + ProjectUtil.getDateFormat(item.getOilChangeDate()));
        holder.tvDated.setText("Recorded: " + item.getDated());
        holder.tvAlarmValue.setText("Alarm value: " + item.getAlarmValue());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Empty subinterface: anything implementing it is also a
     * TrackDetailGridAdapter.OnItemClickListener and must provide that interface's onItemClick.
     */
    public interface OnItemClickListener extends TrackDetailGridAdapter.OnItemClickListener {
    }

    /**
     * Caches the three TextViews when the row is created, so each bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOilChangeDate, tvDated, tvAlarmValue;

        ViewHolder(View view) {
            super(view);
            tvOilChangeDate = (TextView) view.findViewById(R.id.tvOilChangeDate);
            tvDated = (TextView) view.findViewById(R.id.tvDated);
            tvAlarmValue = (TextView) view.findViewById(R.id.tvAlarmValue);
        }
    }
}
