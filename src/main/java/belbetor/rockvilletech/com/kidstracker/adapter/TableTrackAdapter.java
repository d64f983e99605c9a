/*
 * Shows DrivingModel entries in a list, one row per entry, using the table-track row layout. Each
 * getView call inflates a new row, and the row count follows the list passed in.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.eobdModels.newtrack.DrivingModel;

public class TableTrackAdapter extends ArrayAdapter<DrivingModel> {

    private Context context;
    /**
     * getCount and getView both read this list, so its size sets how many rows the list view asks
     * for.
     */
    List<DrivingModel> list;

    public TableTrackAdapter(Context context, List<DrivingModel> list) {
        super(context, R.layout.list_item_table_track_item, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call; convertView is not used.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_item_table_track_item, null);
        // The date fields are looked up by id in the newly inflated row.
        TextView tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
        TextView tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);

        // list.get throws IndexOutOfBoundsException for a position outside the list.
        DrivingModel model = list.get(position);

        return view;
    }
}
