/*
 * Fills each list row with one SilentModeModel: its title, a two-colour start and end line, and
 * its days joined by commas. Rows are reused through a ViewHolder kept in the row's tag. The
 * delete icon carries the row's model as its tag, so the one shared click listener can tell which
 * entry was tapped.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.silentMode.SilentModeModel;

public class SilentModeAdapter extends ArrayAdapter<SilentModeModel> {

    /**
     * Read by index in getView, so it must hold an entry for every position the list view asks
     * for.
     */
    ArrayList<SilentModeModel> arrayList=null;
    private Context context=null;
    /**
     * Shared by every row's delete icon; the handler finds the SilentModeModel in the clicked
     * view's tag.
     */
    private View.OnClickListener onClickListener=null;

    public SilentModeAdapter(Context context, ArrayList<SilentModeModel> silentModes, View.OnClickListener onClickListener){
        super(context, R.layout.list_item_silent_mode,silentModes);
        this.arrayList =silentModes;
        this.context = context;
        this.onClickListener=onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a new row is inflated and given a ViewHolder; a reused row already carries one in
        // its tag, which is why getTag below is cast without a check.
        if(convertView ==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_silent_mode, null);
            ViewHolder viewHolder=new ViewHolder();
            viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.tvName);
            viewHolder.tvStartEndTime=(TextView)convertView.findViewById(R.id.tvStartEndTime);
            viewHolder.tvDays=(TextView)convertView.findViewById(R.id.tvDays);
            viewHolder.ivDelete=(ImageView)convertView.findViewById(R.id.ivDelete);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder=(ViewHolder)convertView.getTag();
        SilentModeModel model= arrayList.get(position);
        viewHolder.tvTitle.setText(model.getTitle());

        // Labels are blue (#0061B2) and values black; for start 08:00 and end 14:00 the row reads
        // "Start : 08:00 End : 14:00".
        String startEndTime="<font color=#0061B2>Start :</font><font color=#000000> "+model.getStartTime()+"</font> " +
                "<font color=#0061B2>End :</font><font color=#000000> "+model.getEndTime()+" </font>";
        viewHolder.tvStartEndTime.setText(Html.fromHtml(startEndTime));
        if(model.getDays()!=null) {
            viewHolder.tvDays.setText(TextUtils.join(", ", model.getDays()));
        } else {
            viewHolder.tvDays.setText("");
        }

        // The tag is set again on every bind, so a reused icon reports the model now shown and not
        // the one it was created for.
        viewHolder.ivDelete.setTag(model);
        viewHolder.ivDelete.setOnClickListener(onClickListener);

        return convertView;
    }

    class ViewHolder{

        TextView tvTitle,tvStartEndTime,tvDays;
        ImageView ivDelete;
    }

}
