/*
 * Shows each DeviceModel as a list row with its alias and an image loaded by Picasso. Rows are
 * reused through a ViewHolder stored in the view tag. When a device has an image reference, it is
 * loaded at 55 by 55 with one drawable used as both placeholder and error image. When it has none,
 * any pending load into that ImageView is cancelled and the image cleared.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

public class memberListAdapter extends ArrayAdapter<DeviceModel> {

    Context context;
    List<DeviceModel> list;

    public memberListAdapter(Context context, List<DeviceModel> list) {
        super(context, R.layout.member_list_item, list);
        this.context = context;
        this.list = list;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a new row is inflated and given a ViewHolder; a reused row already carries one in
        // its tag.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.member_list_item, null);
            ViewHolder viewHolder=new ViewHolder();
            viewHolder.tvName=(TextView)convertView.findViewById(R.id.tvName);
            viewHolder.ivDeviceStub=(ImageView)convertView.findViewById(R.id.ivDeviceStub);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder=(ViewHolder)convertView.getTag();
        viewHolder.tvName.setText(list.get(position).getAlias());
        if(list.get(position).getImage()!=null) {
            // Picasso's resize takes pixels, so the image is 55 by 55 pixels whatever the screen
            // density.
            Picasso.with(context).load(list.get(position).getImage()).placeholder(R.drawable.message_list_icon).error(R.drawable.message_list_icon).resize(55, 55).into(viewHolder.ivDeviceStub);
        } else {
            // Cancelling matters for reused rows: a load started for the previous device could
            // otherwise finish later and put its image on this row.
            Picasso.with(context).cancelRequest(viewHolder.ivDeviceStub);
            viewHolder.ivDeviceStub.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder{

        TextView tvName;
        ImageView ivDeviceStub;
    }
}
