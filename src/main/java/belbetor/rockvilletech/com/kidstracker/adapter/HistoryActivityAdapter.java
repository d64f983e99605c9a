/*
 * Lists HistoryModel entries as rows with a title, a time and an icon chosen by the entry's type.
 * getView reuses recycled views through a ViewHolder stored as the tag. It formats the date with
 * ProjectUtil.getHistoryTime and passes the type to showImage to set the icon.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.History.HistoryModel;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class HistoryActivityAdapter extends ArrayAdapter<HistoryModel> {

    Context context ;
    List<HistoryModel> list;

    public HistoryActivityAdapter(Context context, List<HistoryModel> list ) {
        // The history_user_activity layout passed to ArrayAdapter is the same one getView
        // inflates.
        super(context, R.layout.history_user_activity, list);
        this.context=context;
        this.list=list ;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated view; recycled views carry their holder in
        // the tag.
        if (convertView == null) {
            LayoutInflater inflater ;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.history_user_activity, null);
            ViewHolder holder = new ViewHolder();
            holder.userActivityName = (TextView) convertView.findViewById(R.id.history_user_activityname);
            holder.userActivityTime = (TextView) convertView.findViewById(R.id.history_user_activitytime);
            holder.userActivityImageView =(ImageView)convertView.findViewById(R.id.history_user_activityicon);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.userActivityName.setText(list.get(position).getTitle());
        holder.userActivityTime.setText(ProjectUtil.getHistoryTime(list.get(position).getDated()));

        // The icon is set on every bind, so a recycled row never keeps a stale icon from an
        // earlier entry.
        showImage(holder.userActivityImageView,list.get(position).getType());

        return convertView;
    }

    /**
     * The type must not be null, since equals is called on it. Matching is exact and
     * case-sensitive. "GEOFENCE" sets the GPS icon and "TAKENOFF" sets the watch icon. Any other
     * type shows no icon.
     */
    private void showImage(ImageView img, String type) {
        // Clearing first matters for recycled views: without it, an unmatched type would leave the
        // previous row's icon showing.
        img.setImageDrawable(null);
        if(type.equals("GEOFENCE")) {
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gps_icon));
        }
        // The two checks are separate ifs, but one string cannot equal both values, so at most one
        // icon is set.
        if(type.equals("TAKENOFF")) {
            img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.watch_icon));
        }
    }

    class ViewHolder {
        TextView userActivityName;
        TextView userActivityTime;
        ImageView userActivityImageView;
    }



}
