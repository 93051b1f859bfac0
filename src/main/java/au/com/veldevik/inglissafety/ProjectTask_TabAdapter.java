/*
 * Supplies the pages of the project-task screen to a ViewPager2: position 0 is the details form
 * and position 1 is the maintenance list.
 */
package au.com.veldevik.inglissafety;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ProjectTask_TabAdapter extends FragmentStateAdapter {

    int mNumOfTabs;
    public int BuildingID;
    public int ProjectID;
    public int id = 0;
    veldevik_ProjectTaskItem item;


    public ProjectTask_TabAdapter(Fragment f, int NumOfTabsumb) {
        super(f);
        this.mNumOfTabs = NumOfTabsumb;
    }

    /**
     * Values are copied into each page when the page is created, so id, item and BuildingID must
     * be set beforehand. Positions other than 0 and 1 return null, so mNumOfTabs should not exceed
     * 2.
     */
    @Override
    public Fragment createFragment(int position) {
        switch (position)
        {
            case 0:
                ProjectTaskDetails p1 = new ProjectTaskDetails();
                p1.id = id;
                p1.item = item;
                p1.BuildingID = BuildingID;
                return p1;

            case 1:
                ProjectTaskMaintenanceItems p2 = new ProjectTaskMaintenanceItems();
                p2.id = id;
                p2.item = item;

                return p2;

            default:
                return null;
        }
    }


    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }

}
