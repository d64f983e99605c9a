/*
 * Chart popup that shows, for the touched entry, the date and weekday of the matching driving
 * record's end time, plus a 1-based trip number. The entry's x value is used as an index into the
 * list passed in. The marker is drawn centred above the touched point.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataModel;

/**
 * Custom implementation of the MarkerView.
 */
public class CustomMarkerView extends MarkerView {

    private TextView tvDate,tvDay, tvTrip;
    private DecimalFormat format;
    private String[] labelsList;
    /**
     * May be null, in which case only the trip number is filled in.
     */
    private ArrayList<DrivingDataModel> mGraphList = null;
    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param labels
     */
    public CustomMarkerView(Context context, String[] labels, ArrayList<DrivingDataModel> mGraphList) {
        super(context, R.layout.graph_custom_marker);
        this.mGraphList = mGraphList;
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvTrip = (TextView) findViewById(R.id.tvTrip);
        labelsList = labels;

        format = new DecimalFormat("#.#");
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        String date = "";
        String day = "";
        try {
            // The index is the truncated x value. Entries at or beyond the list size, or at
            // exactly -1, leave date and day empty. Other negative indexes and end times that do
            // not parse as numbers throw, are caught below, and also leave the texts unchanged
            // from empty.
            if (mGraphList != null) {
                if((int)e.getX() < mGraphList.size()){
                    if((int)e.getX() != -1) {
                        // For x = 2.0 the third record's end time string is parsed and formatted.
                        long endTime = Long.parseLong(mGraphList.get((int) e.getX()).getEndTime());
                        date =" Date: "+ DateFormateUtil.getDateWithShort(endTime)+"\n";
                        day = " Day: "+DateFormateUtil.getDay(endTime);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        tvDate.setText(date);
         tvDay.setText(day);
        // The trip number is set even when the list lookup fails or is skipped.
        tvTrip.setText("Trip Number: "+getXLabel(e.getX()));

        // Called after the texts change so the base marker can re-measure and lay itself out with
        // the new content.
        super.refreshContent(e, highlight);
    }

    /**
     * Turns the 0-based x into a 1-based label: 4.7 truncates to 4 and shows "5".
     */
    private String getXLabel(float xVal){
        int x = (int) xVal;
        x = x+1;
        return x+"";
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so a 100x40 marker gets the
        // offset (-50, -40) and sits centred directly above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
