/*
 * Shows NotificationModel items in a RecyclerView as rows with a capitalised message, a formatted
 * date and an enter or exit icon, with alternating background colours. onCreateViewHolder inflates
 * list_item_notification. onBindViewHolder passes the item, the listener and the position to
 * ViewHolder.bind, which fills the row and wires a tap to report that item and position. The
 * backing list is the caller's list, used as given.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.NotificationModel;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.Utils;

public class NotificationAdpater extends RecyclerView.Adapter<NotificationAdpater.ViewHolder> {

    private List<NotificationModel> mItems;
    private final OnItemClickListener listener;
    boolean isLarge = false;
    Context context;
    private static final String TAG = NotificationAdpater.class.getSimpleName();
    private int position;

    public NotificationAdpater(Context context, List<NotificationModel> items, OnItemClickListener listener) {
        mItems = items;
        this.listener = listener;
        this.context=context;
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // The position passed in drives both the alternating background and the index reported to
        // the click listener.
        holder.bind(mItems.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so every row uses the same layout.
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(NotificationModel item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvtitle;
        TextView tvTime;
        ImageView ivEvent;
        View rootView;

        ViewHolder(View view) {
            super(view);
            tvtitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivEvent = (ImageView) view.findViewById(R.id.ivEvent);
            rootView = view;
        }

        public void bind(final NotificationModel itemContentModel, final OnItemClickListener listener, final int position) {
            // The message goes through Utils.capitalizeFirstWord before display, and the date is
            // formatted by ProjectUtil.getDateFormatGeofenceList.
            tvtitle.setText(Utils.capitalizeFirstWord(itemContentModel.getMessaged()));
            tvTime.setText(ProjectUtil.getDateFormatGeofenceList(itemContentModel.getDated()));
            // Even positions use color_list_even and odd ones use color_list_odd; for example,
            // position 3 gets the odd colour. The colour is set on every bind, so recycled rows
            // match their new position.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_list_even));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_list_odd));
            }
            // getEvent must not be null. An empty value clears the icon, "Exit" in any letter case
            // shows the left icon, and any other value shows the enter icon.
            if(itemContentModel.getEvent().isEmpty()) {
                ivEvent.setImageDrawable(null);
            }
            else if(itemContentModel.getEvent().equalsIgnoreCase("Exit")) {
                ivEvent.setImageResource(R.drawable.geofence_left_icon);
            }
            else {
                ivEvent.setImageResource(R.drawable.geofence_enter_icon);
            }
            // The listener is replaced on every bind, so a recycled row reports the notification
            // it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no listener was given to the constructor, taps are ignored.
                    if (listener != null) {
                        listener.onItemClick(itemContentModel, position);
                    }
                }
            });

        }
    }
}
