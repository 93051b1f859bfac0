/*
 * Supplies the five inspection tab pages to a ViewPager2. Positions 0 and 1 get a new fragment
 * carrying the current client id and the task item. Position 2 calls setupFragment only if its new
 * instance already reports hasrunsetup, and position 4 reuses a field instance.
 */
package au.com.veldevik.inglissafety;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class inspection_TabAdapter extends FragmentStateAdapter {
    int mNumOfTabs;
public int id = 0;
    /**
     * createFragment returns this tab5 instance for position 4 on every call; positions 0 to 3 use
     * new fragments held in locals that share these names.
     */
    inspectionDetails2  tab2 = new inspectionDetails2();
    inspectionDetails1 tab1 = new inspectionDetails1();
    InspectionDetailsHardware tab3 = new InspectionDetailsHardware();
    InspectionDetailsTestReference tab4 = new InspectionDetailsTestReference();
    InspectionDetailsAssessmentReference tab5 =new InspectionDetailsAssessmentReference();
    veldevik_ProjectTaskItem item;


    public inspection_TabAdapter(Fragment fa, int NumOfTabs) {
        super(fa);
        this.mNumOfTabs = NumOfTabs;
    }

    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                inspectionDetails2 tab2 = new inspectionDetails2();

                tab2.id = global.currentClientID;
                tab2.item = item;
                return tab2;
            case 1:
                inspectionDetails1 tab1 = new inspectionDetails1();

                tab1.id = global.currentClientID;
                tab1.item = item;
                return tab1;
            case 2:
                InspectionDetailsHardware tab3 = new InspectionDetailsHardware();
                if (tab3.hasrunsetup) {
                    tab3.setupFragment();
                }
                return tab3;
            case 3:
                InspectionDetailsTestReference tab4 = new InspectionDetailsTestReference();

                return tab4;
            case 4:
                return tab5;
            // Any position outside 0 to 4 yields null, so an mNumOfTabs above five would give the
            // pager null pages.
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return  mNumOfTabs;
    }
}
