/*
 * Fragment whose view is a blank View created from the host activity. updateDeviceModel stores the
 * device it is given, and onCreateView builds the view without reading it.
 */
package belbetor.rockvilletech.com.kidstracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

/**
 * Banner page of one device in SlidingPagerAdapter; it shows an empty view.
 */
public class BannerBillingFragment extends Fragment {

    private DeviceModel mDeviceModel;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment after the
     * app's state has been restored.
     */
    public BannerBillingFragment() {
    }

    public void updateDeviceModel(DeviceModel deviceModel) {
        mDeviceModel = deviceModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is attached while its view is created, so getActivity is non-null here.
        return new View(getActivity());
    }
}
