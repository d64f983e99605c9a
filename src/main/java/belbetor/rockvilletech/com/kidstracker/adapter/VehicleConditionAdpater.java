/*
 * Lists vehicle condition reports as cards, each showing the report's category or its message, a
 * condition icon, and an OK or warning state. The constructor's isShowCategory flag picks which
 * text every row shows. onBindViewHolder passes the item, the shared listener and the index to
 * ViewHolder.bind. bind sets the text, icons and border and installs a click handler that reports
 * that item and index. Every row uses the same layout, because getItemViewType returns 0.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.VehicleReportModel;

public class VehicleConditionAdpater extends RecyclerView.Adapter<VehicleConditionAdpater.ViewHolder> {

    private static final String TAG = VehicleConditionAdpater.class.getSimpleName();
    boolean isLarge = false;
    /**
     * Fixed at construction: true shows getCategory in every row, false shows getMessage.
     */
    boolean isShowCategory=false;
    private List<VehicleReportModel> mItems;
    /**
     * Not tied to the bound rows; only setPosition changes it.
     */
    private int position;
    private final OnItemClickListener listener;
    Context context;

    public VehicleConditionAdpater(Context context, List<VehicleReportModel> items, OnItemClickListener listener,boolean isShowCategory)
    {

        mItems = items;

        this.listener = listener;
        this.context = context;
        this.isShowCategory=isShowCategory;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vehicle_condition, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click handler captures this index, so the listener gets the position as it was when
        // the row was last bound.
        holder.bind(mItems.get(position), listener, position);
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

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(VehicleReportModel item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        View rootView;
        View layoutWarningBorder;
        TextView tvWarningMessage;
        ImageView ivWarningInfoIcon, ivWarningConditionIcon, ivConditionOkIcon;
        CardView cardViewOfImageId;

        ViewHolder(View view) {
            super(view);
            tvWarningMessage = (TextView) view.findViewById(R.id.tvWarningMessage);
            ivWarningInfoIcon = (ImageView) view.findViewById(R.id.ivWarningInfoIcon);
            ivWarningConditionIcon = (ImageView) view.findViewById(R.id.ivWarningConditionIcon);
            ivConditionOkIcon = (ImageView) view.findViewById(R.id.ivConditionOkIcon);

            cardViewOfImageId = (CardView) view.findViewById(R.id.cardViewOfImageId);
            layoutWarningBorder = view.findViewById(R.id.layoutWarningBorder);

            rootView = view;
        }

        public void bind(final VehicleReportModel itemContentModel, final OnItemClickListener listener, final int position) {

            tvWarningMessage.setText(isShowCategory?itemContentModel.getCategory():itemContentModel.getMessage());
            ivWarningConditionIcon.setImageResource(itemContentModel.getImageResource());
            // A resource id of 0 means the report has no icon. A placeholder drawable is set and
            // the view is made INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (itemContentModel.getImageResource() == 0) {
                ivWarningConditionIcon.setImageResource(R.drawable.body_condition);
                ivWarningConditionIcon.setVisibility(View.INVISIBLE);
            } else {
                ivWarningConditionIcon.setVisibility(View.VISIBLE);
            }
			
			// isStatus false marks a problem: the info icon is shown, the warning image replaces
			// the OK one, and a pink border is drawn. Both branches set all three views, so a
			// reused card never keeps the state of the report it showed before.
			if (!itemContentModel.isStatus()) {
                ivWarningInfoIcon.setVisibility(View.VISIBLE);

                ivConditionOkIcon.setImageResource(R.drawable.warning_condition);
                layoutWarningBorder.setBackgroundResource(R.drawable.border_pink_background);
            } else {
                ivWarningInfoIcon.setVisibility(View.INVISIBLE);
                ivConditionOkIcon.setImageResource(R.drawable.ok_condition);
                // Resource 0 removes the border background set by the warning branch.
                layoutWarningBorder.setBackgroundResource(0);
            }

            // The handler is replaced on each bind, so a reused card reports its current report
            // and index; with a null listener a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(itemContentModel, position);
                    }
                }
            });
        }
    }

}
