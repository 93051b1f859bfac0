/*
 * Supplies the pages of the client screen's ViewPager2. createFragment maps positions 0 to 5 to
 * the core details, contacts, notes, activities, buildings and projects fragments, and gives each
 * an id and the shared client record. The page count is fixed by the constructor, so a count of 1
 * only ever builds position 0. When the caller did not set item, the record and id are first taken
 * from global state.
 */
package au.com.veldevik.inglissafety;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class client_TabAdapter extends FragmentStateAdapter {

    public int id = 0;
    veldevik_ClientItem item;
    int mNumOfTabs;

    public client_TabAdapter(Fragment fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment createFragment(int position) {
        // Fallback for an adapter built without a record. If global.currentClientID is 0, item
        // stays null and every tab receives null.
        if (item == null) {
            if (global.currentClientID > 0) {
                id = global.currentClientID;
                item = global_inglis.curClientItem;
            }
        }
       switch (position) {
            case 0:
                clientdetails1 tab1 = new clientdetails1();
                tab1.id = global.currentClientID;
                tab1.item = item;

                return tab1;
            case 1:
                clientdetailsContacts tab2 = new clientdetailsContacts();
                tab2.id = global.currentClientID;
                tab2.item = item;
                return tab2;
            case 2:
                clientdetailsNotes tab3 = new clientdetailsNotes();
                tab3.id = global.currentClientID;
                tab3.item = item;
                return tab3;
            case 3:
                clientdetailsActivities tab4 = new clientdetailsActivities();
                tab4.id = global.currentClientID;
                tab4.item = item;
                return tab4;
           case 4:
               clientdetailsBuildings tab5 = new clientdetailsBuildings();
               tab5.id = global.currentClientID;
               tab5.item = item;
               return tab5;
           case 5:
               clientdetailsprojects tab6 = new clientdetailsprojects();
               // Uses the adapter's id field, which stays 0 unless the fallback above ran; the
               // other cases use global.currentClientID.
               tab6.id = id;
               tab6.item = item;
               return tab6;
        }
        // Any position outside 0 to 5 returns null.
        return null;
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }



}
