/*
 * Supplies the pages of a four-tab ViewPager2 view of one building record. Each page is built only
 * when its position is first needed and gets the shared item field, so item must be assigned
 * before pages are created. The page count comes from the constructor.
 */
package au.com.veldevik.inglissafety;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class building_TabAdapter extends FragmentStateAdapter {
    // Count number of tabs
    int mNumOfTabs;
    public int id = 0;
    /**
     * Each new page receives this same reference, not a copy, at creation time.
     */
    Custom_BuildingItem item;

    public building_TabAdapter(Fragment frag, int NumOfTabs) {
        super(frag);

        this.mNumOfTabs = NumOfTabs;
    }


    @Override
    public Fragment createFragment(int position) {
        Log.d("CHECKER", "pos:" + position);
        switch (position) {
            case 0:
                buildingdetails1 frag1 = new buildingdetails1();
                frag1.item = item;
                return frag1;

            case 1:
                buildingdetails_levels frag2 = new buildingdetails_levels();
                frag2.item = item;
                return frag2;
            case 2:
                buildingdetails_notes frag3 = new buildingdetails_notes();
                frag3.item = item;
                return frag3;

            case 3:
                buildingdetails_projects frag4 = new buildingdetails_projects();
                frag4.item = item;
                return frag4;
            default:
                break;

        }
        // Any position outside 0 to 3 reaches here and gets null, so the count passed in should
        // not exceed four.
        return null;


    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }
}
