/*
 * Lists GeofenceModel entries, each showing a capitalised title, a formatted date, an enter or
 * exit icon and a delete icon. getView reuses recycled views through a ViewHolder tag. It stores
 * each row's model as the tag on that row's delete icon, so the one click listener from the caller
 * can tell which entry was tapped. showStub loads a Google Static Maps image for a coordinate into
 * a rounded view.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.TextViewNormal;
import belbetor.rockvilletech.com.kidstracker.models.geofence.GeofenceModel;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.Utils;

public class GeofenceAdapter extends ArrayAdapter<GeofenceModel> {

    Context context;
    List<GeofenceModel> list;
    private View.OnClickListener clickListener;

    /**
     * One listener is shared by every row's delete icon; it tells rows apart by the GeofenceModel
     * stored in the clicked view's tag.
     */
    public GeofenceAdapter(Context context, List<GeofenceModel> list, View.OnClickListener onClickListener) {
        super(context, R.layout.geofence_user_item, list);
        this.context = context;
        this.list = list;
        this.clickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.geofence_user_item, null);
            // The holder is built only when a fresh view is inflated. Later calls take it back
            // from the tag instead of calling findViewById again.
            ViewHolder holder = new ViewHolder();
            holder.username = (TextViewNormal) convertView.findViewById(R.id.geofence_user_item_textView);
            holder.tvDate = (TextViewNormal) convertView.findViewById(R.id.tvTime);
            holder.ivEvent = (ImageView) convertView.findViewById(R.id.ivEvent);
            holder.usergeofencedelele = (ImageView) convertView.findViewById(R.id.geofence_user_item_deleteImageVw);
            holder.rootView = convertView;
            convertView.setTag(holder);
        }
        GeofenceModel item = list.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // The title is trimmed before capitalising. A null title leaves the text view unchanged.
        if (list.get(position).getTitle() != null) {
            String capitalizedText = Utils.capitalizeFirstWord(list.get(position).getTitle().trim());
            holder.username.setText(capitalizedText);
        }

        holder.usergeofencedelele.setImageResource(R.drawable.list_del_icon);
        // The tag is set again on every call, so a recycled row's delete icon always refers to the
        // item now shown.
        holder.usergeofencedelele.setTag(item);
        holder.usergeofencedelele.setOnClickListener(clickListener);
        holder.tvDate.setText(ProjectUtil.getDateFormat(item.getDated()));
        // getEvent must not be null. An empty value clears the icon. "Exit" in any letter case,
        // such as "EXIT", shows the left icon. Any other value, such as "Enter", shows the enter
        // icon.
        if (item.getEvent().isEmpty()) {
            holder.ivEvent.setImageDrawable(null);
        } else if (item.getEvent().equalsIgnoreCase("Exit")) {
            holder.ivEvent.setImageResource(R.drawable.geofence_left_icon);
        } else {
            holder.ivEvent.setImageResource(R.drawable.geofence_enter_icon);
        }

        return convertView;
    }




    /**
     * The URL centres the map on the given latitude and longitude with a blue marker there, at
     * zoom 14 and 150x150, using the key from a string resource. Picasso shows alias_icon while
     * loading and on error.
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
     * Holds the child views for one row. getView fills username, tvDate, ivEvent,
     * usergeofencedelele and rootView.
     */
    class ViewHolder {
        TextViewNormal username;
        TextViewNormal tvDate;
        ImageView usergeofencedelele;
        LinearLayout linearLayout;
        ImageView ivEvent;
        View rootView;
        ImageView userlocation;
        SwitchCompat userGeofenceSwitch;
    }


}
