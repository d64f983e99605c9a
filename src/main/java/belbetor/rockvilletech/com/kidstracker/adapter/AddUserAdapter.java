package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

/**
 * Device list of the map screens; rows are those of memberListAdapter.
 */
public class AddUserAdapter extends memberListAdapter {

    public AddUserAdapter(Context context, ArrayList<DeviceModel> list) {
        super(context, list);
    }
}
