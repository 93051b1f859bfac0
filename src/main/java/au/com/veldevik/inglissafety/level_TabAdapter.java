/*
 * Feeds the four level pages to a ViewPager2, and each new page fragment receives the
 * Custom_LevelItem set on the adapter. The page count comes from the constructor, so level can
 * expose only the first page for an unsaved level.
 */
package au.com.veldevik.inglissafety;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class level_TabAdapter extends FragmentStateAdapter {
    int mNumOfTabs;
    public int id = 0;
    Custom_LevelItem item;


    public level_TabAdapter(Fragment fa, int NumOfTabs) {
        super(fa);
        this.mNumOfTabs = NumOfTabs;
    }

    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                leveldetails1 tab1 = new leveldetails1();

                tab1.item = item;

                return tab1;
            case 1:
                leveldetails_notes tab2 = new leveldetails_notes();

                tab2.item = item;

                return tab2;
            case 2:
                leveldetails_inspections tab3 = new leveldetails_inspections();

                tab3.item = item;

                return tab3;
            case 3:
                leveldetails_inspectionmap tab4 = new leveldetails_inspectionmap();

                tab4.item = item;

                return tab4;

            // Positions past 3 give null, so the count passed in must stay at 4 or below.
            default:
                return null;
        }

    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }
}
