/*
 * Lets the user create, edit or delete one door reference record in the local database, then
 * report back to the fragment that opened the dialog. setData must run before the view is built,
 * because onCreateView uses id to choose between loading a stored record (id above 0) and starting
 * a blank one. Save and delete each write locally first. When the app is not working offline and a
 * connection is available, they run a server sync and report from its callback; otherwise they
 * report at once. The target fragment always hears through onEditReferenceDialogListener, getting
 * curAction: 1 after a save or delete, 0 after a plain cancel.
 */
package au.com.veldevik.inglissafety;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.UUID;
import java.util.concurrent.Callable;

public class DialogEditDoorReference extends DialogFragment {

    private DialogEditDoorHardware.OnFragmentInteractionListener mListener;
    private Button btnSave;
    private Button btnCancel;
    private Button btnDelete;
    private EditText txtReference;
    /**
     * Copied onto the item only when a new record is being created (id 0).
     */
    private int serverdoorid;
    private String localdoorid;
    private Custom_DoorReferenceItem item;
    /**
     * Local row id of the record being edited; 0 means a new record is created on save.
     */
    private int id;
    /**
     * Becomes ReferenceType on new records only; existing records keep their stored type.
     */
    private int recordtype;
    /**
     * Root view, kept so the delete confirmation snackbars have a view to attach to.
     */
    private View vw;
    /**
     * Result code sent to the target fragment: 0 means nothing changed, 1 means a save or delete
     * was done.
     */
    private int curAction;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public DialogEditDoorReference() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments under param1 and param2; the door and record values
     * still have to be given through setData.
     */
    public static DialogEditDoorReference newInstance(String param1, String param2) {
        DialogEditDoorReference fragment = new DialogEditDoorReference();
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
        View v= inflater.inflate(R.layout.fragment_dialog_edit_door_reference, container, false);
        // Reset each time the view is built, so a cancel with no save reports 0.
        curAction = 0;
        btnSave = (Button) v.findViewById(R.id.btnSave);
        btnCancel = (Button) v.findViewById(R.id.btnCancel);

        txtReference = (EditText) v.findViewById(R.id.txtReference);
        btnDelete = (Button) v.findViewById(R.id.btnDelete);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReference();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the current curAction, normally 0 here, so the caller knows nothing was
                // saved.
                sendBackResult();
                dismiss();
            }
        });
        // Default empty item for new records; saveReference fills it in when id is 0.
        item = new Custom_DoorReferenceItem();
        if (id > 0)
        {
            veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());

            item = db.getCustom_DoorReferenceByID(id);
            // Stored text marks line breaks as "<br />"; each is shown as a real newline in the
            // edit box.
            txtReference.setText(item.Reference.replace("<br />","\n"));
            db.close();
        }
        else
        {
            txtReference.setText("");
        }
        btnDelete = v.findViewById(R.id.btnDelete);
        //Set Delete functionality
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete asks for confirmation through a snackbar action. By the time this click
                // can happen, vw has been set at the end of onCreateView.
                Snackbar.make(vw, "Are you sure?",Snackbar.LENGTH_LONG)
                        .setAction("DELETE IT", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            veldevik_clsDatabase db = new veldevik_clsDatabase(vw.getContext());
                            //Delete the door reference
                            deleteDoorReference();
                            Snackbar.make(vw, "Item is Deleted",Snackbar.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            // Any exception from the delete is shown to the user in a short
                            // snackbar rather than closing the dialog.
                            Snackbar.make(vw, "UhOh:" + e.getMessage().toString(),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }).show();

            }
        });


        //Keep the root view for the snackbars
        vw = v;

        return v;
    }

    /**
     * Casts the target fragment to onEditReferenceDialogListener, so a target must be set and must
     * implement it, then passes curAction and closes the dialog.
     */
    public void sendBackResult() {
        DialogEditDoorReference.onEditReferenceDialogListener listener = (DialogEditDoorReference.onEditReferenceDialogListener) getTargetFragment();
        listener.onEditReferenceDialog(curAction);
        dismiss();
    }
    public interface onEditReferenceDialogListener {
        /**
         * Receives curAction, not a reference id: 1 after save or delete, 0 otherwise.
         */
        void onEditReferenceDialog(int refnum);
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Must be called before the dialog is shown, since onCreateView reads id to decide whether to
     * load a record.
     */
    public void setData(int serverdoorid, String localdoorid, int id, int recordtype ) {
        this.serverdoorid = serverdoorid;
        this.localdoorid = localdoorid;
        this.id = id;
        this.recordtype = recordtype;
    }

    /**
     * A new record (id 0) gets the door ids, a random UUID as its external sync id, and the record
     * type. An existing one is reloaded from the database so the edit lands on the stored row.
     * Either way the typed text replaces Reference, and the record is flagged RECORD_FORSAVE
     * before being written.
     */
    public void saveReference()
    {
        veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
        if (id == 0) {
            item.DoorID = this.serverdoorid;
            item.localDoorID = this.localdoorid;
            item.extSyncID = UUID.randomUUID().toString();
            item.ReferenceType = this.recordtype;
        }
        else
        {
            item = db.getCustom_DoorReferenceByID(id);
        }

        item.Reference = txtReference.getText().toString();
        item.syncStatus = db.RECORD_FORSAVE;
        db.updateCustom_DoorReference(item);
        // A new item still has id 0 after the write, so it takes the database helper's
        // lastinsertid as its row id.
        if (item.id == 0)
            item.id =(int) db.lastinsertid;

        //Sync if online
        if (global.workingoffline == 0 && global.isOnline(getContext()) ) {
            // Online path: the result is reported only when the sync calls back, so the target
            // sees curAction 1 after the server round trip.
            veldevik_sync sync = new veldevik_sync();
            sync.syncSaveCustom_DoorReference(getContext(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    curAction = 1;
                    sendBackResult();
                    dismiss();
                    return null;
                }
            });
        }else {
            // Offline or no connection: the record keeps its RECORD_FORSAVE status, and the result
            // is reported straight away.
            curAction = 1;
            sendBackResult();
            dismiss();
        }

    }


    /**
     * Acts only on stored records (id above 0). For a new record nothing is deleted and the dialog
     * stays open. It uses the item loaded in onCreateView for its server id and local id.
     */
    private void deleteDoorReference() {
        if (this.id >0 )
        {
            veldevik_clsDatabase db = new veldevik_clsDatabase(getContext());
            db.doDelete(item.serverid, global_inglis.customType_DoorReference,  item.id);



            if (global.workingoffline == 0 && global.isOnline(getContext())) {
                veldevik_sync sync = new veldevik_sync();
                // Both callbacks given to syncDeletes do the same thing, so whichever one the sync
                // runs, the target gets 1 and the dialog closes.
                sync.syncDeletes(getContext(), new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                curAction = 1;
                                sendBackResult();
                                dismiss();
                                return null;
                            }
                        },
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                curAction = 1;
                                sendBackResult();
                                dismiss();
                                return null;
                            }
                        });
            }else {
                curAction = 1;
                sendBackResult();
                dismiss();
            }

        }

    }
}
