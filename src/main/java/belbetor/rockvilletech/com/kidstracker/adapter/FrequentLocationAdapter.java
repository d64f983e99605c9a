/*
 * Lists TrackVisitModel entries, each showing an address, a formatted visit-count line, the count
 * inside a coloured circle, and a pin icon. getView inflates list_item_frequent_location only when
 * no recycled view is given, and keeps the child views in a ViewHolder stored as the view's tag.
 * The first three rows get fixed blue, pink and green colours, and later rows get a random one of
 * those three. The last row hides its separator. showStub builds a Google Static Maps URL for a
 * coordinate and loads it with Picasso into a rounded image.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.Random;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.TextViewNormal;
import belbetor.rockvilletech.com.kidstracker.models.TrackVisitModel;

public class FrequentLocationAdapter extends ArrayAdapter<TrackVisitModel> {

    Context context;
    List<TrackVisitModel> list;
    /**
     * iconsList and circleList are parallel arrays: the same index gives a pin and a circle of the
     * same colour, so their orders must stay matched.
     */
    private int[] iconsList = {R.drawable.track_list_pin, R.drawable.track_list_pin_pink, R.drawable.track_list_pin_green};
    private int[] circleList = {R.drawable.frequent_location_item_circle_blue, R.drawable.frequent_location_item_circle_pink, R.drawable.frequent_location_item_circle_green};


    public FrequentLocationAdapter(Context context, List<TrackVisitModel> list) {
        // The same list is handed to ArrayAdapter, so getCount and this.list describe the same
        // items.
        super(context, R.layout.geofence_user_item, list);
        this.context = context;
        this.list = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Finding the child views happens only for a fresh view; recycled views carry their holder
        // in the tag, so later calls skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_frequent_location, null);
            ViewHolder holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.locationName = (TextViewNormal) convertView.findViewById(R.id.locationName);
            holder.tvVisitCountCircle = (TextViewNormal) convertView.findViewById(R.id.tvVisitCountCircle);
            holder.visitCount = (TextViewNormal) convertView.findViewById(R.id.visitCount);
            holder.line_separator = (View) convertView.findViewById(R.id.frequent_location_line_separater);
            holder.rootView = convertView;
            convertView.setTag(holder);
        }
        TrackVisitModel item = list.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.locationName.setText(item.getAddress());
        String visitStr = context.getString(R.string.frequent_location_visit_count);
        // The string resource is a format pattern, and String.format fills in the item's visit
        // count.
        holder.visitCount.setText(String.format(visitStr, item.getVisits()));
        holder.tvVisitCountCircle.setText(item.getVisits()+"");
        int icon = R.drawable.track_list_pin;
        int circle = R.drawable.frequent_location_item_circle_blue;
        // Rows are coloured by position, not by any property of the visit, so the same location
        // can change colour if the list order changes.
        switch (position) {
            case 0: {
                circle = R.drawable.frequent_location_item_circle_blue;
                icon = R.drawable.track_list_pin;
            }
            break;
            case 1: {
                circle = R.drawable.frequent_location_item_circle_pink;
                icon = R.drawable.track_list_pin_pink;
            }
            break;
            case 2: {
                circle = R.drawable.frequent_location_item_circle_green;
                icon = R.drawable.track_list_pin_green;
            }
            break;
            default: {
                // For example, row 5 with a random value of 1 gets the pink circle and the pink
                // pin. A new value is drawn on every call, so a row beyond the third can change
                // colour when it scrolls back into view.
                int mod = new Random().nextInt(3);
                circle = circleList[mod];
                icon = iconsList[mod];
            }
        }
        holder.ivIcon.setImageResource(icon);
        holder.tvVisitCountCircle.setBackgroundResource(circle);
        // The separator is made visible again first because a recycled view may have been the last
        // row earlier and still be hidden.
        holder.line_separator.setVisibility(View.VISIBLE);
        // With four items, position 3 hides its separator. INVISIBLE keeps the space the separator
        // takes, unlike GONE.
        if(position==list.size()-1){
            holder.line_separator.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }




    /**
     * The URL centres the map on the given latitude and longitude, places a blue marker at the
     * same point, and asks for zoom 14 at 150x150, using the key from a string resource. Picasso
     * shows alias_icon while loading and if the load fails.
     */
    private void showStub(ImageView imageView, double latitude, double longitude) {
        String request = "https://maps.googleapis.com/maps/api/staticmap?center="
                + latitude + "," + longitude +
                "&zoom=14&size=150x150&markers=color:blue%7Clabel:%7C" + latitude + "," + longitude +
                "&key=" + context.getString(R.string.google_map_api_key);
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(R.color.colorAccent)
                .borderWidthDp(1)
                .cornerRadiusDp(30)
                .oval(false)
                .build();
        Picasso.with(context).load(request).transform(transformation)
                .placeholder(R.drawable.alias_icon).error(R.drawable.alias_icon).into(imageView);
    }

    /**
     * Holds the child views found once per inflated row, so getView can rebind without looking
     * them up again.
     */
    class ViewHolder {
        TextViewNormal locationName;
        TextViewNormal tvVisitCountCircle;
        TextViewNormal visitCount;
        View line_separator;
        ImageView ivIcon;
        View rootView;
    }

}
