/*
 * Feeds a RecyclerView with one row per TrackDataModel from the list handed to the constructor.
 * Each bind builds an HTML-styled summary of start time, end time, fuel and distance under a
 * numbered "Track" title. Tapping a row's detail text passes that row's model to the
 * IStartActivityForResult listener. updateSelectedItem first clears every selection flag and then
 * marks the first track whose id matches, triggering redraws so rows can reflect the flags.
 */
package belbetor.rockvilletech.com.kidstracker.eobdAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.eobdInterfaces.IStartActivityForResult;
import belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes.TrackDataModel;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class RoutesAdapter extends RecyclerView.Adapter<RoutesAdapter.ViewHolder> {


    private ArrayList<TrackDataModel> mTrackArrayList;
    private Context mContext;
    private IStartActivityForResult listener;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up after the
     * next notify call. The listener is called without a null check when a row is clicked.
     */
    public RoutesAdapter(ArrayList<TrackDataModel> trackDataList, final Context mContext, IStartActivityForResult startActivityForResult) {
        this.mTrackArrayList = trackDataList;
        this.mContext = mContext;
        this.listener = startActivityForResult;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trackdata_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Font tags color the labels yellow and the values white, and Html.fromHtml turns them
        // into styled spans. Times pass through ProjectUtil.getDateFormat, while fuel and distance
        // are appended as they are.
        String coloredText = "<font color=#f5d32a>Start :</font>"
                + "<font color=#ffffff> " + ProjectUtil.getDateFormat(mTrackArrayList.get(position).getStartTime()) + "</font> "
                + "<font color=#f5d32a>End :</font>"
                + "<font color=#ffffff> " + ProjectUtil.getDateFormat(mTrackArrayList.get(position).getEndTime()) + "</font>"
                + "<font color=#f5d32a>Fuel :</font>"
                + "<font color=#ffffff> " + mTrackArrayList.get(position).getFuel() + "</font> "
                + "<font color=#f5d32a>Distance :</font>"
                + "<font color=#ffffff> " + mTrackArrayList.get(position).getDistance() + "</font>";
        // Titles count from one, so position 0 shows "Track 1".
        holder.tvTrackTitle.setText("Track " + String.valueOf(position + 1));
        holder.tvTrackData.setText(Html.fromHtml(coloredText));
        // Every bind installs a new listener, so the captured position always matches the row's
        // most recent bind.
        holder.trackeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is always an empty string here.
                listener.onClickItem(mTrackArrayList.get(position),"");
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * A null list returns at once. The id is matched with equals on each model's getTrackId, so
     * model ids must be non-null. Only the first match is selected. If nothing matches, the call
     * still leaves every row unselected.
     */
    public void updateSelectedItem(String trackerId) {
        if (mTrackArrayList == null)
            return;

        clearSelectedItems();
        for (TrackDataModel trackDataModel : mTrackArrayList) {
            if (trackDataModel.getTrackId().equals(trackerId)) {
                trackDataModel.setSelectedItem(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Resets each selected model and notifies its position, then requests a full refresh.
     */
    private void clearSelectedItems() {
        int position = 0;
        for (TrackDataModel trackDataModel : mTrackArrayList) {
            if (trackDataModel.isSelectedItem()) {
                trackDataModel.setSelectedItem(false);
                notifyItemChanged(position);
            }
            position++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor.
        return mTrackArrayList.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTrackTitle, tvTrackData, trackeDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTrackTitle = (TextView) itemView.findViewById(R.id.tvTrackTitle);
            trackeDetail = (TextView) itemView.findViewById(R.id.trackeDetail);
            tvTrackData = (TextView) itemView.findViewById(R.id.tvTrackData);
        }
    }
}
