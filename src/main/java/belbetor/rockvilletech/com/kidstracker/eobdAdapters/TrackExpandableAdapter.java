/*
 * Backs an ExpandableListView in which each group is a header string and its children are the
 * TrackDataModel trips stored under that string in the map. Group views show a colored border, the
 * first trip's daily mileage, and the weekday, day and month-year parts split from
 * ProjectUtil.getHeaderFormatForTrack. Child views show times, duration, distance, coordinates and
 * fuel for a trip. Clicks toggle selection for a whole group, hand the trip and its header to
 * TrackDataFragment.onClickItem with isTrackDetail set first, or open MapForTrackActivitiy at a
 * tapped start or end coordinate. Every header must map to a non-empty list.
 */
package belbetor.rockvilletech.com.kidstracker.eobdAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import belbetor.rockvilletech.com.kidstracker.MapForTrackActivitiy;
import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes.LocationModel;
import belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes.TrackDataModel;
import belbetor.rockvilletech.com.kidstracker.fragments.TrackDataFragment;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class TrackExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<String> headersList;
    private Map<String, ArrayList<TrackDataModel>> map;
    private TrackDataFragment fragment;
    /**
     * The pattern gives two decimals and at least one integer digit: 3.456 becomes "3.46" and 0.5
     * becomes "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Colors come from a resource array and are indexed by group position in getGroupView.
     */
    int[] colorsArray;


    /**
     * The header list and the map are held by reference, so clear() also empties the caller's
     * collections.
     */
    public TrackExpandableAdapter(Context context, TrackDataFragment fragment, ArrayList<String> headersList,
                                  Map<String, ArrayList<TrackDataModel>> map) {
        this.context = context;
        this.headersList = headersList;
        this.map = map;
        this.fragment = fragment;
        colorsArray = context.getResources().getIntArray(R.array.colors_list);
    }

    @Override
    public int getGroupCount() {
        return this.headersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no key in the map makes this lookup fail, because size() is called on the
        // missing list.
        return this.map.get(this.headersList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headersList.get(groupPosition);
    }

    @Override
    public TrackDataModel getChild(int groupPosition, int childPosititon) {
        return this.map.get(this.headersList.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within one group, so they repeat across groups, which is why
        // hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // headerTitle is null only when the header list is empty, and the header text is then
        // skipped.
        String headerTitle = (this.headersList.size() > 0) ? (String) getGroup(groupPosition) : null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.track_header_layout, null);
        }

        View bottomView = convertView.findViewById(R.id.bottomBorderView);
        // Groups take colors in order while the array lasts. With 5 colors, group 7 gets a random
        // pick from the same array, which can change on each redraw.
        if (groupPosition < colorsArray.length)
            bottomView.setBackgroundColor(colorsArray[groupPosition]);
        else {
            bottomView.setBackgroundColor(getRandomColor());
        }

        // Mileage comes from the group's first trip, so each group needs at least one child or
        // get(0) fails.
        TrackDataModel trackDataModel = getChild(groupPosition, 0);

        TextView tvMileage = (TextView) convertView.findViewById(R.id.tvMileage);
        if (trackDataModel != null && trackDataModel.getTotalMileageOfDate() != null)
            tvMileage.setText(decimalFormat.format(trackDataModel.getTotalMileageOfDate()) + "");
        TextView tvHeaderDate = (TextView) convertView.findViewById(R.id.tvHeaderDate);
        TextView tvDay = (TextView) convertView.findViewById(R.id.tvDay);
        TextView tvWeekName = (TextView) convertView.findViewById(R.id.tvWeekName);
        TextView tvMonthYear = (TextView) convertView.findViewById(R.id.tvMonthYear);
        if (headerTitle != null && !headerTitle.isEmpty()) {
            try {
                // The formatted header must hold three comma-separated parts: weekday, day, then
                // month-year. Any exception, such as too few parts, is caught and leaves those
                // text views unchanged.
                String headerInfo[] = ProjectUtil.getHeaderFormatForTrack(headerTitle).split(",");
                tvWeekName.setText(headerInfo[0]);
                tvDay.setText(headerInfo[1]);
                tvMonthYear.setText(headerInfo[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Builds a new Random on each call and picks any entry of colorsArray.
     */
    public int getRandomColor() {
        Random rand = new Random();
        return colorsArray[rand.nextInt(colorsArray.length)];
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final TrackDataModel trackData = getChild(groupPosition, childPosition);
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated. The holder is stored as the tag
        // so recycled rows reuse it.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.list_item_trackdata_cell_, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTrackTitle = (TextView) convertView.findViewById(R.id.tvTrackTitle);
            viewHolder.trackeDetail = (TextView) convertView.findViewById(R.id.trackeDetail);
            viewHolder.tvMyActivities = (TextView) convertView.findViewById(R.id.tvMyActivities);
            viewHolder.tvTrackData = (TextView) convertView.findViewById(R.id.tvTrackData);
            viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            viewHolder.tvStartLatitude = (TextView) convertView.findViewById(R.id.tvStartLatitude);
            viewHolder.tvStartLongitude = (TextView) convertView.findViewById(R.id.tvStartLongitude);
            viewHolder.tvEndLatitude = (TextView) convertView.findViewById(R.id.tvEndLatitude);
            viewHolder.tvEndLongitude = (TextView) convertView.findViewById(R.id.tvEndLongitude);
            viewHolder.tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
            viewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
            viewHolder.tvStartDate = (TextView) convertView.findViewById(R.id.tvStartDate);
            viewHolder.tvEndDate = (TextView) convertView.findViewById(R.id.tvEndDate);
            viewHolder.tvStartLocation = (ImageView) convertView.findViewById(R.id.tvStartLocation);
            viewHolder.tvEndLocation = (TextView) convertView.findViewById(R.id.tvEndLocation);
            viewHolder.tvFuel = (TextView) convertView.findViewById(R.id.tvFuel);
            viewHolder.tvStartAmPm = (TextView) convertView.findViewById(R.id.tvStartAmPm);
            viewHolder.tvEndAmPm = (TextView) convertView.findViewById(R.id.tvEndAmPm);
            viewHolder.linearLayoutTrackShowHide = convertView.findViewById(R.id.linearLayoutTrackShowHide);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        int childCount = getChildrenCount(groupPosition);

        // The activities toggle appears only on the first trip of a group, and the detail link
        // only on the last.
        if (childPosition == 0)
            viewHolder.tvMyActivities.setVisibility(View.VISIBLE);
        else
            viewHolder.tvMyActivities.setVisibility(View.GONE);

        if (childCount - 1 == childPosition)
            viewHolder.trackeDetail.setVisibility(View.VISIBLE);
        else
            viewHolder.trackeDetail.setVisibility(View.GONE);


        String coloredText = "<font color=#0061B2>Start :</font>"
                + "<font color=#000000> " + ProjectUtil.getTrackTime(trackData.getStartTime()) + "</font> "
                + "<font color=#0061B2>End :</font>"
                + "<font color=#000000> " + ProjectUtil.getTrackTime(trackData.getEndTime()) + " </font>"
                + "<font color=#0061B2>Fuel :</font>"
                + "<font color=#000000> " + trackData.getFuel() + " </font> "
                + "<font color=#0061B2>Distance :</font>"
                + "<font color=#000000> " + trackData.getDistance() + "</font>";
        // Trips count down: with 3 children, position 0 shows "Trip 3" and position 2 shows "Trip
        // 1".
        viewHolder.tvTrackTitle.setText("Trip " + String.valueOf(childCount - childPosition));
        viewHolder.tvTrackData.setText(Html.fromHtml(coloredText));
        viewHolder.tvDuration.setText(getTimeDif(trackData.getStartTime(), trackData.getEndTime()) + " hrs");
        // Distance is divided by 1000.0, so 2500 is shown as "2.5".
        viewHolder.tvDistance.setText(String.valueOf(trackData.getDistance() / 1000.0d + ""));
        viewHolder.tvStartLatitude.setText(trackData.getStartCordinate().getLatitude() + "");
        viewHolder.tvStartLongitude.setText(trackData.getStartCordinate().getLongitude() + "");
        viewHolder.tvEndLatitude.setText(trackData.getEndCordinate().getLatitude() + "");
        viewHolder.tvEndLongitude.setText(trackData.getEndCordinate().getLongitude() + "");
        // The start time keeps only the text before the first space, while the end time shows the
        // full string. AM/PM for both comes from getAMPM.
        viewHolder.tvStartTime.setText(ProjectUtil.getFormattedTime(trackData.getStartTime()).split(" ")[0]);
        viewHolder.tvEndTime.setText(ProjectUtil.getFormattedTime(trackData.getEndTime()));
        viewHolder.tvStartDate.setText(ProjectUtil.getFormattedDate(trackData.getStartTime()));
        viewHolder.tvEndDate.setText(ProjectUtil.getFormattedDate(trackData.getEndTime()));
        // ORs the underline flag into the existing paint flags, so any other flags are kept.
        viewHolder.tvEndLocation.setPaintFlags(viewHolder.tvEndLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Coordinates are stored as view tags so the shared onClick can read whichever location
        // was tapped.
        viewHolder.tvStartLocation.setTag(trackData.getStartCordinate());
        viewHolder.tvEndLocation.setTag(trackData.getEndCordinate());
        viewHolder.tvStartAmPm.setText(ProjectUtil.getAMPM(trackData.getStartTime()));
        viewHolder.tvEndAmPm.setText(ProjectUtil.getAMPM(trackData.getEndTime()));
        try {
            // Fuel is parsed as a double and shown with two decimals, so "12.3" becomes "12.30".
            // Text that does not parse leaves the view's previous value.
            viewHolder.tvFuel.setText(decimalFormat.format(Double.parseDouble(trackData.getFuel())) + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        viewHolder.tvStartLocation.setOnClickListener(this);
        viewHolder.tvEndLocation.setOnClickListener(this);
        // A selected trip hides its detail section, and an unselected one shows it.
        viewHolder.linearLayoutTrackShowHide.setVisibility(trackData.isSelectedItem() ? View.GONE : View.VISIBLE);
        // Toggles the view's selected state and copies it to this trip and then to every trip in
        // the group. The refresh then redraws the whole group with its detail sections hidden or
        // shown together.
        viewHolder.tvMyActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                boolean isSelected = v.isSelected();
                trackData.setSelectedItem(isSelected);
                try {
                    changeChildTrackSelection(map.get(getGroup(groupPosition)), isSelected);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }
        });
        // The title sends isTrackDetail false and the detail link sends true. The flag is set
        // before onClickItem runs, and the group's header string goes along as the second
        // argument.
        viewHolder.tvTrackTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.isTrackDetail = false;
                    fragment.onClickItem(trackData,getGroup(groupPosition).toString());
                }
            }
        });
        viewHolder.trackeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.isTrackDetail = true;
                    fragment.onClickItem(trackData,getGroup(groupPosition).toString());
                }
            }
        });
        return convertView;
    }

    /**
     * A null list is ignored. Otherwise every trip gets the same selection value.
     */
    private void changeChildTrackSelection(ArrayList<TrackDataModel> trackDataModels, boolean isSelected) {
        if (trackDataModels != null) {
            for (TrackDataModel trackDataModel : trackDataModels) {
                trackDataModel.setSelectedItem(isSelected);
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Shared by the start and end location views, and it acts only when the tag is a
        // LocationModel. Both coordinates must be non-zero: latitude 0 with longitude 45 shows the
        // toast instead of opening the map.
        Intent intent = new Intent(context, MapForTrackActivitiy.class);
        if (v.getTag() instanceof LocationModel) {
            LocationModel model = (LocationModel) v.getTag();
            if (model.getLatitude() != 0 && model.getLongitude() != 0) {
                LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
                // The coordinate travels to the map activity as a LatLng under the key
                // "param_location_model".
                intent.putExtra("param_location_model", latLng);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "Can not view when latitude and longitude are zero.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Caches one row's child views so getChildView can rebind recycled rows without searching
     * again.
     */
    private class ViewHolder {
        TextView tvTrackTitle, tvTrackData, trackeDetail;
        TextView tvDuration;
        TextView tvDistance;
        TextView tvMyActivities;
        TextView tvStartLatitude;
        TextView tvStartLongitude;
        TextView tvEndLatitude;
        TextView tvEndLongitude;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvStartDate;
        TextView tvEndDate;
        TextView tvEndLocation;
        TextView tvFuel;
        ImageView tvStartLocation;
        TextView tvEndAmPm;
        TextView tvStartAmPm;
        View linearLayoutTrackShowHide;
        LinearLayout layout;
    }


    /**
     * Empties the shared header list and map. No change notification is sent here.
     */
    public void clear() {
        this.map.clear();
        this.headersList.clear();
    }

    /**
     * The Calendar round-trip returns the same millis, so the result comes straight from endMilis
     * minus startMilis. Hours are taken modulo 24 and minutes modulo 60, so whole days are
     * dropped: 26 h 5 min gives "02 : 05". An hour value of -1 is shown as 0, so -90 min gives "00
     * : -30".
     */
    public String getTimeDif(long startMilis, long endMilis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMilis);

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endMilis);

        long startTime = start.getTimeInMillis();
        long endTime = end.getTimeInMillis();
        long diffTime = endTime - startTime;

        long diffMinutes = diffTime / (60 * 1000);
        long diffHours = diffTime / (60 * 60 * 1000);
        int remainingMin = (int) (diffMinutes % 60);
        int remainingHrs = (int) (diffHours % 24);
        return String.format("%02d", (remainingHrs == -1) ? 0 : remainingHrs)
                + " : " + String.format("%02d", remainingMin);
    }
}
