package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.ConfigurationNotificationActivity;
import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.GeneralGridModel;

/**
 * Alert settings list: each row has a title, an icon and a switch for the alert. Toggling the
 * switch stores the state in the item and asks ConfigurationNotificationActivity to send it.
 */
public class ConfigurationAdpater extends RecyclerView.Adapter<ConfigurationAdpater.ViewHolder> {

    private List<GeneralGridModel> mItems;
    private final OnItemClickListener listener;
    Context context;

    public ConfigurationAdpater(Context context, List<GeneralGridModel> items, OnItemClickListener listener) {
        mItems = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_configuration, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(GeneralGridModel item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        SwitchCompat switchStatus;
        ImageView icon;

        ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            switchStatus = (SwitchCompat) view.findViewById(R.id.switchStatus);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
        }

        void bind(final GeneralGridModel item, final int position) {
            tvTitle.setText(item.getTitle());
            icon.setImageResource(item.getImageResource());
            // The old listener is removed first, so showing a recycled row's state sends nothing.
            switchStatus.setOnCheckedChangeListener(null);
            switchStatus.setChecked(item.isStatus());
            switchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setStatus(isChecked);
                    ((ConfigurationNotificationActivity) context).apiCallForStatusChange(isChecked, item);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
