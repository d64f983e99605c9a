/*
 * Supplies one BannerBillingFragment page per DeviceModel and draws a row of dot indicators for
 * the pager. getItem builds a new fragment for a position and gives it the device at that index,
 * and getCount follows the list size. The host calls showPagerIndicator with the current page;
 * each call rebuilds all dots and marks only that page's dot as selected.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.fragments.BannerBillingFragment;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

public class SlidingPagerAdapter extends FragmentPagerAdapter {


    ArrayList<DeviceModel> arrayList = null;
    Bundle bundle = null;
    private Context context;
    /**
     * Holds only the fragment made by the latest getItem call; each call overwrites it.
     */
    private BannerBillingFragment fragment;
    private LinearLayout mainLayoutIndicator;

    public SlidingPagerAdapter(Context context,
                               FragmentManager fm,
                               ArrayList<DeviceModel> deviceModelList,
                               LinearLayout mLinearLayout) {
        super(fm);
        this.arrayList = deviceModelList;
        bundle = new Bundle();
        this.context = context;
        mainLayoutIndicator = mLinearLayout;
    }

    @Override
    public Fragment getItem(int position) {

        fragment = new BannerBillingFragment();
        fragment.updateDeviceModel(arrayList.get(position));
        return fragment;
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    public void showPagerIndicator(int pos) {

        if (mainLayoutIndicator != null) {
            // Old dots are removed first, so repeated calls do not add a second set.
            mainLayoutIndicator.removeAllViews();
            ImageView imgView;
            for (int i = 0; i < arrayList.size(); i++) {
                imgView = new ImageView(context);
                // Each dot is tagged with its index as a string: "0", "1", and so on.
                imgView.setTag("" + i);
                // With three devices and pos 1, dots 0 and 2 get the plain circle and dot 1 the
                // selected one; a pos outside 0 to size-1 leaves every dot plain.
                if (i == pos) {
                    imgView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_pager_selected));
                } else {
                    imgView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_pager));
                }
                mainLayoutIndicator.addView(imgView);
            }
        }
    }
}
