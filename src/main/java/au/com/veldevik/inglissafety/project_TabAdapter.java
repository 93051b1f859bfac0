/*
 * Supplies the two pages of a project screen: position 0 creates the details form and position 1
 * the task list, and both receive the same ProjectSimpleItem. item must be assigned before pages
 * are created, because each fragment falls back to global_inglis.curProjectItem only when it is
 * null.
 */
package au.com.veldevik.inglissafety;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class project_TabAdapter extends FragmentStateAdapter {
    int mNumOfTabs;
    public  int id=0;
    ProjectSimpleItem item;

    public project_TabAdapter(Fragment fragment, int NumOfTabs) {
        super(fragment);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment cfragment = null;

        switch (position) {
            case 0:
                cfragment = new projectdetails1();
                ((projectdetails1) cfragment).item = item;
                break;
            case 1:
                cfragment = new projectdetails_tasks();
                ((projectdetails_tasks) cfragment).item = item;
                break;
        }
        return cfragment;
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }
}
