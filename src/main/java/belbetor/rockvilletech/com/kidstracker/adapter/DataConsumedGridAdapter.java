package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import belbetor.rockvilletech.com.kidstracker.models.GeneralModel;
import belbetor.rockvilletech.com.kidstracker.models.TrackDetailGridModel;

/**
 * Data bundle grid; tiles are those of TrackDetailGridAdapter. The caller's list is kept, not
 * copied, so its later changes show after notifyDataSetChanged.
 */
public class DataConsumedGridAdapter extends TrackDetailGridAdapter {

    @SuppressWarnings("unchecked")
    public DataConsumedGridAdapter(Context context, ArrayList<GeneralModel> items, final OnItemClickListener listener) {
        super(context, (List<TrackDetailGridModel>) (List<?>) items, new TrackDetailGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TrackDetailGridModel item) {
                listener.onItemClick((GeneralModel) item);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(GeneralModel item);
    }
}
