/*
 * Lists data packages in a RecyclerView. Each bound row shows the promotion name and price,
 * followed by a PKR suffix. Its click handler hands that row's PayloadModel to the listener. The
 * item list is held by reference, so the row count follows the caller's list.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.MMLAllPackagesPojo;

/**
 * Data packages offered in the package dialog, one row per package by its name and price. A tap
 * reports the package.
 */
public class DialogPackageAdapter extends RecyclerView.Adapter<DialogPackageAdapter.ViewHolder> {

    private List<MMLAllPackagesPojo.PayloadModel> mItems;
    private final OnItemClickListener listener;
    Context context;

    public DialogPackageAdapter(Context context, List<MMLAllPackagesPojo.PayloadModel> items, OnItemClickListener listener) {
        mItems = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MMLAllPackagesPojo.PayloadModel item = mItems.get(position);
        // Example: promotion name Weekly and price 100 show as "Weekly - 100 PKR"; a null name or
        // price prints as the word null through string concatenation.
        holder.tvTitle.setText(item.getPromotionName() + " - " + item.getPrice() + " PKR");
        // A new click handler is set on every bind and captures this row's item, so a recycled
        // view reports the package it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, taps do nothing instead of throwing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(MMLAllPackagesPojo.PayloadModel item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }
}
