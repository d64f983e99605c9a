/*
 * Shows a weekly summary grid whose cells come in two layouts, picked by each item's getType. Type
 * 0 uses the top layout and any other type the general layout. Only holders created with type 1
 * look up a child container, which bind fills with one inflated sub-row per GeneralCategories
 * entry. bind also sets the title, subtitle and icon, and installs a click handler for clickable
 * items only. onBindViewHolder passes the item, the shared listener and the bind-time index.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.TextViewNormal;
import belbetor.rockvilletech.com.kidstracker.models.WeeklySummaryModel;

public class WeeklySummaryGridAdapter extends RecyclerView.Adapter<WeeklySummaryGridAdapter.ViewHolder> {

    private static final String TAG = WeeklySummaryGridAdapter.class.getSimpleName();
    private List<WeeklySummaryModel> mItems;
    boolean isLarge = false;
    private int position;
    private final OnItemClickListener listener;
    Context context;

    public WeeklySummaryGridAdapter(Context context,List<WeeklySummaryModel> items, OnItemClickListener listener) {

        mItems = items;

        this.listener = listener;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Type 0 gets the top layout and every other value the general one; an item of type 2 gets
        // the general layout but, unlike type 1, no childHolderView.
        final int viewId = viewType == 0 ? R.layout.grid_item_weekly_summary_top_layout : R.layout.grid_item_weekly_summary_general;

        View view = LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false);
        return new ViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItems.get(position), listener,position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The model's type drives both the layout choice in onCreateViewHolder and, for type 1, the
     * child container lookup in the ViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    public interface OnItemClickListener {
        void onItemClick(WeeklySummaryModel item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        View rootView;
        ImageView icon;
        TextViewNormal tvTitle, tvSubTitle;
        private LinearLayout childHolderView;

        ViewHolder(View view,int viewType) {
            super(view);
            tvTitle = (TextViewNormal) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextViewNormal) view.findViewById(R.id.tvSubTitle);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
            // childHolderView stays null for other types; bind checks for null before using it.
            if(viewType==1){
                childHolderView=(LinearLayout)view.findViewById(R.id.childHolderView);
            }
            rootView=view;
        }

        public void bind(final WeeklySummaryModel itemContentModel, final OnItemClickListener listener, final int position) {

            tvTitle.setText(itemContentModel.getTitle());
            tvSubTitle.setText(itemContentModel.getSubTitle());
            icon.setImageResource(itemContentModel.getImageResource());

            // rootView and itemView are the same view. A non-clickable item clears the handler, so
            // a reused cell that was clickable for an earlier item stops responding.
            if(itemContentModel.isClickable()){

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ( listener != null) {
                            listener.onItemClick(itemContentModel, position);
                        }
                    }
                });
            }else{
                rootView.setOnClickListener(null);
            }

            // getList is read without a null check, so it must return a list. A non-empty list
            // rebuilds the sub-rows, and an empty one clears any left from an earlier item.
            if(itemContentModel.getList().size()>0){

                if(childHolderView!=null){

                    // Removing first stops a reused cell from stacking sub-rows: a cell bound to
                    // an item with three categories and then to one with two ends with two rows,
                    // not five.
                    childHolderView.removeAllViews();
                    for (WeeklySummaryModel.GeneralCategories categories : itemContentModel.getList()) {

                        // Inflated with no parent, so the root layout_ attributes of the sub-row
                        // XML are not applied; addView gives it default params from
                        // childHolderView.
                        View grid_item_sub_views = LayoutInflater.from(context).inflate(R.layout.grid_item_track_weekly_sub_views, null);

                        // This local tvSubTitle hides the holder's field and points to the
                        // sub-row's tvTitle.
                        TextViewNormal tvSubTitle = (TextViewNormal) grid_item_sub_views.findViewById(R.id.tvTitle);
                        tvSubTitle.setText(categories.getTitleName());

                        TextViewNormal tvValue = (TextViewNormal) grid_item_sub_views.findViewById(R.id.tvValue);
                        tvValue.setText(categories.getValue());

                        TextViewNormal tvType = (TextViewNormal) grid_item_sub_views.findViewById(R.id.tvType);
                        tvType.setText(categories.getType());
                        childHolderView.addView(grid_item_sub_views);
                    }
                }
            } else if (childHolderView != null) {
                childHolderView.removeAllViews();
            }
        }
    }

}
