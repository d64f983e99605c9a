/*
 * Shows OBD error reports in a RecyclerView. Each OBDReportModel fills a list_item_obd_report row
 * with its error code, its timestamp formatted by DateFormateUtil.getOBDTime, and its description.
 * Binding only sets text, so a row holds no per-item state beyond what is shown.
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
import belbetor.rockvilletech.com.kidstracker.models.OBDReportModel;
import belbetor.rockvilletech.com.kidstracker.models.VehicleReportModel;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;

/**
 * OBD II report list: error code, time and description per row. The listener's item type is
 * VehicleReportModel, which an OBD row is not, so rows are not clickable and the listener and
 * flag are not used.
 */
public class OBDReportAdpater extends RecyclerView.Adapter<OBDReportAdpater.ViewHolder> {

    /**
     * The caller's list, kept by reference; its size is the row count, so edits to it appear after
     * the caller notifies the adapter.
     */
    private List<OBDReportModel> mItems;
    Context context;

    public OBDReportAdpater(Context context, List<OBDReportModel> items, OnItemClickListener listener, boolean isShowCategory) {
        mItems = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_obd_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OBDReportModel item = mItems.get(position);
        holder.tvErrorCode.setText(item.getObdErrorCode());
        // The raw timestamp is passed to getOBDTime as stored in the model, so its format is the
        // one that method expects.
        holder.tvTime.setText(DateFormateUtil.getOBDTime(item.getTimeStamp()));
        holder.tvDescription.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(VehicleReportModel item, int position);
    }

    /**
     * Looks up the three TextViews once per inflated row, so a rebind only sets text and skips
     * repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvErrorCode, tvTime, tvDescription;

        ViewHolder(View view) {
            super(view);
            tvErrorCode = (TextView) view.findViewById(R.id.tvErrorCode);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        }
    }
}
