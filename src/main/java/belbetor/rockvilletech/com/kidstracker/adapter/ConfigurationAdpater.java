package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.ConfigurationNotificationActivity;
import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.GeneralGridModel;

/**
 * Alert settings list: each row has a title, an icon and a switch for the alert. Toggling the
 * switch stores the state in the item and asks ConfigurationNotificationActivity to send it.
 */
public class ConfigurationAdpater extends SettingAndReportGridAdapter {

    public ConfigurationAdpater(Context context, List<GeneralGridModel> items, OnItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_configuration, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final GeneralGridModel item = mItems.get(position);
        SwitchCompat switchStatus = (SwitchCompat) holder.itemView.findViewById(R.id.switchStatus);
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
    }
}
