/*
 * Shows DeviceLogModel entries in an expandable list, grouped under header strings. headersList
 * fixes the order of the groups, and each header is the key into map for that group's children.
 * getChildrenCount and getChild look a header up and call a method on the result, so every header
 * needs an entry in map. Group rows show the header formatted by ProjectUtil, and child rows show
 * a "Track n" label and the entry's start time. clear empties the same list and map given to the
 * constructor.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.DeviceLogModel;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class WatchTrackAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The order of this list is the order of groups on screen, and its entries are the keys into
     * map.
     */
    private ArrayList<String> headersList;
    private Map<String, ArrayList<DeviceLogModel>> map;

    public WatchTrackAdapter(Context context, ArrayList<String> listDataHeader, Map<String, ArrayList<DeviceLogModel>> listHashMap) {

        this.context = context;
        this.headersList = listDataHeader;
        this.map = listHashMap;

    }

    @Override
    public int getGroupCount() {
        return this.headersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Counts the entries stored under this group's header; a header with no map entry yields
        // null here, and the size call throws NullPointerException.
        return this.map.get(this.headersList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headersList.get(groupPosition);
    }

    @Override
    public DeviceLogModel getChild(int groupPosition, int childPosition) {
        return this.map.get(this.headersList.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list view does not expect an
     * id to stay with an item when the data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = null;
        // headerTitle stays null when the list is empty, and the check further down then skips
        // setting the text.
        if (this.headersList.size() > 0) {
            headerTitle = (String) getGroup(groupPosition);
        }


        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.header_layout, null);
        }

        TextView tvHeader = (TextView) convertView
                .findViewById(R.id.tvHeaderId);

        LinearLayout layoutHeader = (LinearLayout) convertView.findViewById(R.id.headerLayoutId);
        // The null check allows a header layout without this LinearLayout; when it is present, its
        // content is aligned to the start edge.
        if (layoutHeader != null) {
            layoutHeader.setGravity(Gravity.START);
        }

        // A null or empty title leaves whatever text a reused header view already had.
        if (headerTitle!=null && !headerTitle.isEmpty()) {
            tvHeader.setText(ProjectUtil.getHeaderFormatForUi(headerTitle));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final DeviceLogModel deviceLog=getChild(groupPosition,childPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_trackdata_cell, null);
            ViewHolder viewHolder=new ViewHolder();
            viewHolder.tvTrackTitle=(TextView)convertView.findViewById(R.id.tvTrackTitle);
            viewHolder.tvTrackData=(TextView)convertView.findViewById(R.id.tvTrackData);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder=(ViewHolder)convertView.getTag();
        // Only the start time is shown, formatted by ProjectUtil.getTrackTime from the entry's
        // device date, with the label blue and the value black.
        String startEndTime="<font color=#0061B2>Start :</font><font color=#000000> "+ ProjectUtil.getTrackTime(deviceLog.getDeviceDate())+"</font> ";

        // Numbering restarts in each group and is 1-based: the third child of any group reads
        // "Track 3".
        viewHolder.tvTrackTitle.setText("Track " +String.valueOf(childPosition+1));
            viewHolder.tvTrackData.setText(Html.fromHtml(startEndTime));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * After clear, getGroupCount returns 0; the caller must notify the list view for the change to
     * show.
     */
    public void clear() {
        this.map.clear();
        this.headersList.clear();
    }

    private class ViewHolder{
        TextView tvTrackTitle,tvTrackData;
        LinearLayout layout;
    }
}
