/*
 * Serves DeviceModel items to a spinner-style view. The closed view, from spinner_list_item, shows
 * the device alias and a picture loaded with Picasso, cropped to an oval. Dropdown rows, from
 * spinner_list_item_dropdown, show only the alias. Both paths reuse recycled views through a
 * ViewHolder kept as the tag.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

public class GeoFenceDevicesAdapter extends ArrayAdapter<DeviceModel> {

    Context context;

    List<DeviceModel> list;

    /**
     * One transformation is built per adapter and shared by every row; oval(true) crops each
     * loaded image to an oval.
     */
    Transformation transformation = new RoundedTransformationBuilder()
            .cornerRadiusDp(40)
            .oval(true)
            .build();

    public GeoFenceDevicesAdapter(Context context, List<DeviceModel> list) {

        // spinner_list_item is given to ArrayAdapter, and getView inflates the same layout.
        super(context, R.layout.spinner_list_item, list);

        this.context = context;

        this.list = list;


    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown uses its own layout but the same holder fields. Only the alias is set here;
        // the image view is looked up but not loaded.
        if (convertView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_list_item_dropdown, null);
            ViewHolder holder = new ViewHolder();
            holder.username = (TextView) convertView.findViewById(R.id.title);
            holder.userpic = (ImageView) convertView.findViewById(R.id.imageStub);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.username.setText(list.get(position).getAlias());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.username = (TextView) convertView.findViewById(R.id.title);
            holder.userpic = (ImageView) convertView.findViewById(R.id.imageStub);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();


        // When the image is null, no load is started.
        if (list.get(position).getImage() != null) {


            try {
                // The image is resized to 80x80 before the oval transform. alias_icon is shown
                // while loading and when the load fails.
                Picasso.with(context).load(list.get(position).getImage()).resize(80, 80)
                        .placeholder(R.drawable.alias_icon).error(R.drawable.alias_icon).
                        transform(transformation).into(holder.userpic);
            } catch (Exception e) {

                // An exception raised while building the request is printed, and the row still
                // gets its alias below.
                e.printStackTrace();
            }
        }
        holder.username.setText(list.get(position).getAlias());

        return convertView;
    }

    class ViewHolder {
        TextView username;
        ImageView userpic;
    }

}
