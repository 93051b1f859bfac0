/*
 * Hosts one child fragment inside the parent inspection fragment, showing either the door form or
 * the penetration form depending on the current task's taskType. onCreateView creates or keeps the
 * two children, points both at the parent through grandFatherView, registers itself with the
 * parent and shows the matching child through setTypeFragment. runSave, SaveState and reloadImages
 * forward to the child that matches the current taskType, so global_inglis.curProjectTaskItem must
 * be set before any of them is called.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class inspectionDetails2 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * inspection_TabAdapter fills item and id for position 0 with the task item and the current
     * client id.
     */
    public veldevik_ProjectTaskItem item;
    public int id;

    public inspectionDetailsDoor inspectionDetailsDoor;
    public inspectionDetailsPenetration inspectionDetailsPenetration;

    private OnFragmentInteractionListener mListener;
private View vw;
    private TextView message;
    public inspectionDetails2() {
        // Required empty public constructor
    }


    public static inspectionDetails2 newInstance(String param1, String param2) {
        inspectionDetails2 fragment = new inspectionDetails2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_inspection_details2, container, false);

        inspection tab = (inspection)getParentFragment();
        // When doorWasSpun is 0, both children are rebuilt on every view creation; otherwise the
        // existing instances and the state they hold are kept, and each is created only if it is
        // still null.
        if (global_inglis.doorWasSpun == 0)
        {
            inspectionDetailsDoor = new inspectionDetailsDoor();

        }
        else
        {
            if (inspectionDetailsDoor == null) {
                inspectionDetailsDoor = new inspectionDetailsDoor();
            }
        }

        if (global_inglis.doorWasSpun == 0)
        {
            inspectionDetailsPenetration = new inspectionDetailsPenetration();
        }
        else
        {
            if (inspectionDetailsPenetration == null) {
                inspectionDetailsPenetration = new inspectionDetailsPenetration();
            }
        }
// Both children get the parent inspection fragment whether or not they were just created.
inspectionDetailsPenetration.grandFatherView = tab;
        inspectionDetailsDoor.grandFatherView = tab;

message = (TextView) v.findViewById(R.id.saveMessage);

        // With no current task item, nothing is registered with the parent and no child is placed
        // in the container.
        if (global_inglis.curProjectTaskItem != null) {
            message.setVisibility(View.INVISIBLE);
            tab.setReferecDooPenTab(this);
            setTypeFragment(global_inglis.curProjectTaskItem.taskType);
        }

vw = v;


        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Replaces what child_fragment_container holds: type 0 shows the door form and any other
     * value, for example 1, shows the penetration form. Exceptions from the transaction are
     * swallowed, and the parent's changeTypes runs afterwards in every case, even when the replace
     * failed.
     */
    public void setTypeFragment(int type) {

try {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

    if (message != null) {
        message.setVisibility(View.INVISIBLE);
    }

    if (type == 0) {
        transaction.replace(R.id.child_fragment_container, inspectionDetailsDoor);
    } else {
        transaction.replace(R.id.child_fragment_container, inspectionDetailsPenetration);
    }
    transaction.commit();
}
catch (Exception err)
{

}

        inspection i = (inspection) getParentFragment();
        i.changeTypes();
    }


    /**
     * Starts the save on the child matching the current taskType, where 0 means door and anything
     * else means penetration.
     */
    public void runSave() {
        if (global_inglis.curProjectTaskItem.taskType == 0) {
            inspectionDetailsDoor.startSave();
        } else {
            inspectionDetailsPenetration.startSave();
        }
    }

    /**
     * The active child's state is saved first with no guard; the other child is then tried only if
     * it exists, and any exception it throws is ignored.
     */
    public void SaveState(){
        if (global_inglis.curProjectTaskItem.taskType == 0) {
            inspectionDetailsDoor.SaveState();
            if (inspectionDetailsPenetration != null)
            {
                try {
                    inspectionDetailsPenetration.SaveState();
                }catch (Exception err)
                {}
            }
        } else {
            inspectionDetailsPenetration.SaveState();
            if (inspectionDetailsDoor != null)
            {
                try {
                    inspectionDetailsDoor.SaveState();
                }catch (Exception err)
                {}
            }
        }

    }

    /**
     * Only the child matching the current taskType reloads its images.
     */
    public void reloadImages() {

        if (global_inglis.curProjectTaskItem.taskType == 0) {
            inspectionDetailsDoor.reloadImages();
        } else {
            inspectionDetailsPenetration.reloadImages();
        }


    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
