/*
 * Lists DrivingDataModel records as rows showing a date, a distance and a fuel figure, with
 * alternating background colours. getView reuses recycled views through a ViewHolder kept in the
 * tag. It formats the start time as a date, the distance divided by 1000 and the fuel value to two
 * decimals. clearList empties the backing list, which is shared with ArrayAdapter.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataModel;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;

public class FuelConsumptionAdapter extends ArrayAdapter<DrivingDataModel> {
    private List<DrivingDataModel> list;
    private Context context = null;
    /**
     * The dd-MM-yyyy pattern uses the default locale and is shared by every row.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
    /**
     * The pattern always gives two decimals and at least one integer digit; for example, 0.5
     * becomes "0.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public FuelConsumptionAdapter(Context context, List<DrivingDataModel> list) {
        super(context, R.layout.list_item_fuel_consumption_layout, list);
        this.context = context;
        this.list = list;

    }

    /**
     * The list is the same one passed to ArrayAdapter, so clearing it brings the count to zero.
     * The method does not call notifyDataSetChanged itself. A null list is skipped.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
        }
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_fuel_consumption_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.viewId =  convertView.findViewById(R.id.viewId);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvMileage = (TextView) convertView.findViewById(R.id.tvMileage);
            holder.tvFuel = (TextView) convertView.findViewById(R.id.tvFuel);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final DrivingDataModel item = this.list.get(position);
        // getStartTime is a string that is parsed as a long before formatting. A value that is not
        // numeric throws NumberFormatException.
        holder.tvDate.setText(DateFormateUtil.getFormatDate(Long.parseLong(item.getStartTime()), dateFormat));
        // getKlm is divided by 1000.0 before formatting; for example, 15000 is shown as "15.00".
        holder.tvMileage.setText(""+decimalFormat.format(item.getKlm()/1000.0));
        holder.tvFuel.setText(""+decimalFormat.format(item.getFuel()));

        // Even positions use the first background colour and odd positions use the second.
        // Position 0 gets list_item_backgroun_one.
        if (position % 2 == 0) {
            holder.viewId.setBackgroundColor(context.getResources().getColor(R.color.list_item_backgroun_one));
        } else {
            holder.viewId.setBackgroundColor(context.getResources().getColor(R.color.list_item_backgroun_second));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvDate, tvMileage, tvFuel;
        View viewId;
    }
}
