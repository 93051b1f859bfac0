package au.com.veldevik.inglissafety;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class veldevik_sync {

    /**
     * Fetches one level's doors from the server and, on a good response, syncs them into the local
     * database. The fail callback covers both a failed call and a non-success status.
     */
    public void getDoSyncCustom_DoorFromServerByLevel(int mLevelID,int mSecondaryID,Context context, View mview, final Callable<Void> returnMethodSuccess,final Callable<Void> returnMethodFail){
        veldevik_ccwebapi goCC = new veldevik_ccwebapi();
        final Callable<Void> iReturnSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //called on success of api thread
                int curres = goCC.apiStatus;

                // A status of 1 is the only case treated as success; anything else goes to the
                // error branch with the API message.
                if (curres == 1){
                    ArrayList<Custom_DoorItem> serverRecords = new ArrayList<Custom_DoorItem>();

                    // On success the API message holds the JSON body, whose "Custom_Doors" array
                    // carries the door records.
                    JSONObject jUser = new JSONObject(goCC.apiMessage);
                    // optJSONArray gives null when the key is missing or not an array, and the
                    // length check below would then throw out of this callback.
                    JSONArray jArrayPeople = jUser.optJSONArray("Custom_Doors");
                    veldevik_clsDatabase db = new veldevik_clsDatabase(context);
                    // Every record in the response runs through the deleted check below before it
                    // is added to the server list.
                    for(int i=0;i<jArrayPeople.length();i++){
                        JSONObject oObject = jArrayPeople.getJSONObject(i);

                        Custom_DoorItem onlyUpdateItem = new Custom_DoorItem();

                        // optInt gives 0 when a key is missing or cannot be read as a number, so a
                        // missing id or option here is stored as 0.
                        onlyUpdateItem.LevelID = oObject.optInt("LevelID");
                        onlyUpdateItem.BuildingID = oObject.optInt("BuildingID");
                        onlyUpdateItem.ProjectID = oObject.optInt("ProjectID");
                        onlyUpdateItem.ProjectTaskID = oObject.optInt("ProjectTaskID");
                        // optString gives an empty string for a missing key; checkString then runs
                        // on each text field before storing it.
                        onlyUpdateItem.Prefix = global.checkString(oObject.optString("Prefix"));
                        onlyUpdateItem.PrefixA = global.checkString(oObject.optString("PrefixA"));
                        onlyUpdateItem.PrefixB = global.checkString(oObject.optString("PrefixB"));
                        onlyUpdateItem.PrefixC = global.checkString(oObject.optString("PrefixC"));
                        onlyUpdateItem.PrefixD = global.checkString(oObject.optString("PrefixD"));
                        onlyUpdateItem.DoorNumber = global.checkString(oObject.optString("DoorNumber"));
                        onlyUpdateItem.DoorNumberA = global.checkString(oObject.optString("DoorNumberA"));
                        onlyUpdateItem.DoorNumberB = global.checkString(oObject.optString("DoorNumberB"));
                        onlyUpdateItem.DoorNumberC = global.checkString(oObject.optString("DoorNumberC"));
                        onlyUpdateItem.DoorNumberD = global.checkString(oObject.optString("DoorNumberD"));
                        onlyUpdateItem.TagNumber = global.checkString(oObject.optString("TagNumber"));
                        onlyUpdateItem.Location = global.checkString(oObject.optString("Location"));
                        onlyUpdateItem.LocationA = global.checkString(oObject.optString("LocationA"));
                        onlyUpdateItem.LocationB = global.checkString(oObject.optString("LocationB"));
                        onlyUpdateItem.LocationC = global.checkString(oObject.optString("LocationC"));
                        onlyUpdateItem.LocationD = global.checkString(oObject.optString("LocationD"));
                        onlyUpdateItem.LocationE = global.checkString(oObject.optString("LocationE"));
                        onlyUpdateItem.LocationX = oObject.optInt("LocationX");
                        onlyUpdateItem.LocationY = oObject.optInt("LocationY");
                        onlyUpdateItem.Height = oObject.optInt("Height");
                        onlyUpdateItem.Width = oObject.optInt("Width");
                        onlyUpdateItem.FRL = global.checkString(oObject.optString("FRL"));
                        onlyUpdateItem.FRLID = oObject.optInt("FRLID");
                        onlyUpdateItem.FrameFixingType = oObject.optInt("FrameFixingType");
                        onlyUpdateItem.FrameBackFillMaterial = oObject.optInt("FrameBackFillMaterial");
                        onlyUpdateItem.Facing = oObject.optInt("Facing");
                        onlyUpdateItem.Notes = global.checkString(oObject.optString("Notes"));
                        onlyUpdateItem.InternalNotes = global.checkString(oObject.optString("InternalNotes"));
                        onlyUpdateItem.FinalInspectionDate = global.checkString(oObject.optString("FinalInspectionDate"));
                        onlyUpdateItem.CertificationDate = global.checkString(oObject.optString("CertificationDate"));
                        onlyUpdateItem.TestReferenceOption = global.checkString(oObject.optString("TestReferenceOption"));
                        onlyUpdateItem.NextInspectionDate = global.checkString(oObject.optString("NextInspectionDate"));
                        onlyUpdateItem.status = oObject.optInt("status");
                        onlyUpdateItem.AddedByUserID = oObject.optInt("AddedByUserID");
                        // The server's Custom_DoorID becomes serverid, which the deleted check and
                        // the local lookup both key on.
                        onlyUpdateItem.serverid = oObject.optInt("Custom_DoorID");
                        onlyUpdateItem.localtaskid = global.checkString(oObject.optString("localtaskid"));
                        onlyUpdateItem.extSyncID = global.checkString(oObject.optString("extSyncID"));
                        // Records from the server start as already in sync.
                        onlyUpdateItem.syncStatus = 0;
                        onlyUpdateItem.RecordType = oObject.optInt("RecordType");
                        onlyUpdateItem.DoorType = oObject.optInt("DoorType");
                        onlyUpdateItem.CoreType = oObject.optInt("CoreType");
                        onlyUpdateItem.DoorManufacturer = oObject.optInt("DoorManufacturer");
                        onlyUpdateItem.EdgingMaterial = oObject.optInt("EdgingMaterial");
                        onlyUpdateItem.Thickness = oObject.optInt("Thickness");
                        onlyUpdateItem.FrameType = oObject.optInt("FrameType");
                        onlyUpdateItem.FrameManufacturer = oObject.optInt("FrameManufacturer");
                        onlyUpdateItem.WallType = oObject.optInt("WallType");
                        onlyUpdateItem.CertifiersBusinessName = global.checkString(oObject.optString("CertifiersBusinessName"));
                        onlyUpdateItem.CertifiersName = global.checkString(oObject.optString("CertifiersName"));
                        onlyUpdateItem.CertifiersLicenseNumber = global.checkString(oObject.optString("CertifiersLicenseNumber"));
                        onlyUpdateItem.SecondLeafWidth = oObject.optInt("SecondLeafWidth");
                        onlyUpdateItem.SecondLeafHeight = oObject.optInt("SecondLeafHeight");
                        onlyUpdateItem.SecondLeafThickness = oObject.optInt("SecondLeafThickness");
                        onlyUpdateItem.SecondLeafManufacturer = oObject.optInt("SecondLeafManufacturer");
                        onlyUpdateItem.WallFRL = oObject.optInt("WallFRL");
                        onlyUpdateItem.FrameFRL = oObject.optInt("FrameFRL");
                        onlyUpdateItem.InstallationDate = global.checkString(oObject.optString("InstallationDate"));
                        onlyUpdateItem.CompliantID = oObject.optInt("CompliantID");
                        onlyUpdateItem.FrameMaterialID = oObject.optInt("FrameMaterialID");
                        onlyUpdateItem.Misc = global.checkString(oObject.optString("Misc"));
                        onlyUpdateItem.Recommendation = global.checkString(oObject.optString("Recommendation"));
                        onlyUpdateItem.PartyResponsiblePersonID = oObject.optInt("PartyResponsiblePersonID");

                        Boolean bCanUpdate = true;
                        //check if not deleted
                        if (db.checkIfDeleted(onlyUpdateItem.serverid,global_inglis.custom_objDoor)){bCanUpdate = false;}


                        if (bCanUpdate){
                            serverRecords.add(onlyUpdateItem);
                        }
                    }
                    // Runs inside the API success callback; the caller's success or fail callback
                    // is called from within the sync.
                    syncCustom_DoorFromServerByLevel(mLevelID,context,serverRecords,returnMethodSuccess,returnMethodFail);
                }else {
                    // Non-success status: the API message is logged and shown in a snackbar on the
                    // given view, then the caller's fail callback runs.
                    Log.d("Error:",goCC.apiMessage);
                    Snackbar.make(mview, "Error SYNC01:" + goCC.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }


                return null;
            }
        };

        // Used when the API call itself fails; it only passes the failure on to the caller, with
        // no message shown.
        final Callable<Void> iReturnFail = new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //called on failure of api thread (fail to call api)
                returnMethodFail.call();

                return null;
            }
        };
        // Starts the request; the result comes back through one of the two callbacks above, not
        // through this method.
        goCC.getCustom_DoorsListByLevel(mLevelID,mSecondaryID,context,iReturnSuccess,iReturnFail);
    }

    /**
     * Makes the local doors of one level match the given server list: update the listed ones, then
     * delete the rest. Runs on whatever thread calls it, and the caller's callbacks run at the
     * end.
     */
    public static void syncCustom_DoorFromServerByLevel(int LevelID,Context context,ArrayList<Custom_DoorItem> serverArray,final Callable<Void> returnMethodSuccess,final Callable<Void> returnMethodFail){
        veldevik_clsDatabase db = new veldevik_clsDatabase(context);
        // Flags this level's local doors before the loop, which comes before the delete below;
        // records then written back from the server are the ones kept.
        db.setCustom_DoorForUpdateByLevel(LevelID);


        for(Custom_DoorItem cItem :serverArray) {

            // The local row found by server id is overwritten field by field; this assumes the
            // lookup returns an item even when the door is new on this device.
            Custom_DoorItem curLocal = db.getCustom_DoorByServerID(cItem.serverid);
            curLocal.LevelID = cItem.LevelID;
            curLocal.BuildingID = cItem.BuildingID;
            curLocal.ProjectID = cItem.ProjectID;
            curLocal.ProjectTaskID = cItem.ProjectTaskID;
            curLocal.Prefix = cItem.Prefix;
            curLocal.PrefixA = cItem.PrefixA;
            curLocal.PrefixB = cItem.PrefixB;
            curLocal.PrefixC = cItem.PrefixC;
            curLocal.PrefixD = cItem.PrefixD;
            curLocal.DoorNumber = cItem.DoorNumber;
            curLocal.DoorNumberA = cItem.DoorNumberA;
            curLocal.DoorNumberB = cItem.DoorNumberB;
            curLocal.DoorNumberC = cItem.DoorNumberC;
            curLocal.DoorNumberD = cItem.DoorNumberD;
            curLocal.TagNumber = cItem.TagNumber;
            curLocal.Location = cItem.Location;
            curLocal.LocationA = cItem.LocationA;
            curLocal.LocationB = cItem.LocationB;
            curLocal.LocationC = cItem.LocationC;
            curLocal.LocationD = cItem.LocationD;
            curLocal.LocationE = cItem.LocationE;
            curLocal.LocationX = cItem.LocationX;
            curLocal.LocationY = cItem.LocationY;
            curLocal.Height = cItem.Height;
            curLocal.Width = cItem.Width;
            curLocal.FRL = cItem.FRL;
            curLocal.FRLID = cItem.FRLID;
            curLocal.FrameFixingType = cItem.FrameFixingType;
            curLocal.FrameBackFillMaterial = cItem.FrameBackFillMaterial;
            curLocal.Facing = cItem.Facing;
            curLocal.Notes = cItem.Notes;
            curLocal.InternalNotes = cItem.InternalNotes;
            curLocal.FinalInspectionDate = cItem.FinalInspectionDate;
            curLocal.CertificationDate = cItem.CertificationDate;
            curLocal.TestReferenceOption = cItem.TestReferenceOption;
            curLocal.NextInspectionDate = cItem.NextInspectionDate;
            curLocal.status = cItem.status;
            curLocal.AddedByUserID = cItem.AddedByUserID;
            // Marks the row as matching the server, so a later upload sees no pending local change
            // to send.
            curLocal.syncStatus = 0;
            // Keeps the server id on the row so later lookups by server id find this same door
            // again.
            curLocal.serverid = cItem.serverid;
            curLocal.localtaskid = cItem.localtaskid;
            curLocal.extSyncID = cItem.extSyncID;
            curLocal.RecordType = cItem.RecordType;
            curLocal.DoorType = cItem.DoorType;
            curLocal.CoreType = cItem.CoreType;
            curLocal.DoorManufacturer = cItem.DoorManufacturer;
            curLocal.EdgingMaterial = cItem.EdgingMaterial;
            curLocal.Thickness = cItem.Thickness;
            curLocal.FrameType = cItem.FrameType;
            curLocal.FrameManufacturer = cItem.FrameManufacturer;
            curLocal.WallType = cItem.WallType;
            curLocal.CertifiersBusinessName = cItem.CertifiersBusinessName;
            curLocal.CertifiersName = cItem.CertifiersName;
            curLocal.CertifiersLicenseNumber = cItem.CertifiersLicenseNumber;
            curLocal.SecondLeafWidth = cItem.SecondLeafWidth;
            curLocal.SecondLeafHeight = cItem.SecondLeafHeight;
            curLocal.SecondLeafThickness = cItem.SecondLeafThickness;
            curLocal.SecondLeafManufacturer = cItem.SecondLeafManufacturer;
            curLocal.WallFRL = cItem.WallFRL;
            curLocal.FrameFRL = cItem.FrameFRL;
            curLocal.InstallationDate = cItem.InstallationDate;
            curLocal.CompliantID = cItem.CompliantID;
            curLocal.FrameMaterialID = cItem.FrameMaterialID;
            curLocal.Misc = cItem.Misc;
            curLocal.Recommendation = cItem.Recommendation;
            curLocal.PartyResponsiblePersonID = cItem.PartyResponsiblePersonID;



            db.updateCustom_Door(curLocal);
        }
        // Runs after every server record has been written, so any door on this level still holding
        // the flag set before the loop is removed; a response with no records clears the level's
        // local doors.
        db.deleteUnknownCustom_DoorByLevel(LevelID);


        // The success callback runs once the whole level is written; if it throws, the fail
        // callback runs instead, and an error from that one is swallowed so it never reaches the
        // caller.
        try {
            returnMethodSuccess.call();
        }catch (Exception ex){
            try {
                returnMethodFail.call();
            }catch (Exception eex){

            }
        }
    }

    /**
     * Building-wide copy of the level sync. Its parsing matches the level version field by field,
     * so a new door field must be added in both places.
     */
    public void getDoSyncCustom_DoorFromServerByBuilding(int mBuildingID,Context context, View mview, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail){
        veldevik_ccwebapi goCC = new veldevik_ccwebapi();
        final Callable<Void> iReturnSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //called on success of api thread
                int curres = goCC.apiStatus;

                if (curres == 1){
                    ArrayList<Custom_DoorItem> serverRecords = new ArrayList<Custom_DoorItem>();

                    JSONObject jUser = new JSONObject(goCC.apiMessage);
                    // As in the level version, a missing "Custom_Doors" array would throw at the
                    // length check.
                    JSONArray jArrayPeople = jUser.optJSONArray("Custom_Doors");
                    veldevik_clsDatabase db = new veldevik_clsDatabase(context);
                    for(int i=0;i<jArrayPeople.length();i++){
                        JSONObject oObject = jArrayPeople.getJSONObject(i);

                        Custom_DoorItem onlyUpdateItem = new Custom_DoorItem();

                        onlyUpdateItem.LevelID = oObject.optInt("LevelID");
                        onlyUpdateItem.BuildingID = oObject.optInt("BuildingID");
                        onlyUpdateItem.ProjectID = oObject.optInt("ProjectID");
                        onlyUpdateItem.ProjectTaskID = oObject.optInt("ProjectTaskID");
                        onlyUpdateItem.Prefix = global.checkString(oObject.optString("Prefix"));
                        onlyUpdateItem.PrefixA = global.checkString(oObject.optString("PrefixA"));
                        onlyUpdateItem.PrefixB = global.checkString(oObject.optString("PrefixB"));
                        onlyUpdateItem.PrefixC = global.checkString(oObject.optString("PrefixC"));
                        onlyUpdateItem.PrefixD = global.checkString(oObject.optString("PrefixD"));
                        onlyUpdateItem.DoorNumber = global.checkString(oObject.optString("DoorNumber"));
                        onlyUpdateItem.DoorNumberA = global.checkString(oObject.optString("DoorNumberA"));
                        onlyUpdateItem.DoorNumberB = global.checkString(oObject.optString("DoorNumberB"));
                        onlyUpdateItem.DoorNumberC = global.checkString(oObject.optString("DoorNumberC"));
                        onlyUpdateItem.DoorNumberD = global.checkString(oObject.optString("DoorNumberD"));
                        onlyUpdateItem.TagNumber = global.checkString(oObject.optString("TagNumber"));
                        onlyUpdateItem.Location = global.checkString(oObject.optString("Location"));
                        onlyUpdateItem.LocationA = global.checkString(oObject.optString("LocationA"));
                        onlyUpdateItem.LocationB = global.checkString(oObject.optString("LocationB"));
                        onlyUpdateItem.LocationC = global.checkString(oObject.optString("LocationC"));
                        onlyUpdateItem.LocationD = global.checkString(oObject.optString("LocationD"));
                        onlyUpdateItem.LocationE = global.checkString(oObject.optString("LocationE"));
                        onlyUpdateItem.LocationX = oObject.optInt("LocationX");
                        onlyUpdateItem.LocationY = oObject.optInt("LocationY");
                        onlyUpdateItem.Height = oObject.optInt("Height");
                        onlyUpdateItem.Width = oObject.optInt("Width");
                        onlyUpdateItem.FRL = global.checkString(oObject.optString("FRL"));
                        onlyUpdateItem.FRLID = oObject.optInt("FRLID");
                        onlyUpdateItem.FrameFixingType = oObject.optInt("FrameFixingType");
                        onlyUpdateItem.FrameBackFillMaterial = oObject.optInt("FrameBackFillMaterial");
                        onlyUpdateItem.Facing = oObject.optInt("Facing");
                        onlyUpdateItem.Notes = global.checkString(oObject.optString("Notes"));
                        onlyUpdateItem.InternalNotes = global.checkString(oObject.optString("InternalNotes"));
                        onlyUpdateItem.FinalInspectionDate = global.checkString(oObject.optString("FinalInspectionDate"));
                        onlyUpdateItem.CertificationDate = global.checkString(oObject.optString("CertificationDate"));
                        onlyUpdateItem.TestReferenceOption = global.checkString(oObject.optString("TestReferenceOption"));
                        onlyUpdateItem.NextInspectionDate = global.checkString(oObject.optString("NextInspectionDate"));
                        onlyUpdateItem.status = oObject.optInt("status");
                        onlyUpdateItem.AddedByUserID = oObject.optInt("AddedByUserID");
                        onlyUpdateItem.serverid = oObject.optInt("Custom_DoorID");
                        onlyUpdateItem.localtaskid = global.checkString(oObject.optString("localtaskid"));
                        onlyUpdateItem.extSyncID = global.checkString(oObject.optString("extSyncID"));
                        onlyUpdateItem.syncStatus = 0;
                        onlyUpdateItem.RecordType = oObject.optInt("RecordType");
                        onlyUpdateItem.DoorType = oObject.optInt("DoorType");
                        onlyUpdateItem.CoreType = oObject.optInt("CoreType");
                        onlyUpdateItem.DoorManufacturer = oObject.optInt("DoorManufacturer");
                        onlyUpdateItem.EdgingMaterial = oObject.optInt("EdgingMaterial");
                        onlyUpdateItem.Thickness = oObject.optInt("Thickness");
                        onlyUpdateItem.FrameType = oObject.optInt("FrameType");
                        onlyUpdateItem.FrameManufacturer = oObject.optInt("FrameManufacturer");
                        onlyUpdateItem.WallType = oObject.optInt("WallType");
                        onlyUpdateItem.CertifiersBusinessName = global.checkString(oObject.optString("CertifiersBusinessName"));
                        onlyUpdateItem.CertifiersName = global.checkString(oObject.optString("CertifiersName"));
                        onlyUpdateItem.CertifiersLicenseNumber = global.checkString(oObject.optString("CertifiersLicenseNumber"));
                        onlyUpdateItem.SecondLeafWidth = oObject.optInt("SecondLeafWidth");
                        onlyUpdateItem.SecondLeafHeight = oObject.optInt("SecondLeafHeight");
                        onlyUpdateItem.SecondLeafThickness = oObject.optInt("SecondLeafThickness");
                        onlyUpdateItem.SecondLeafManufacturer = oObject.optInt("SecondLeafManufacturer");
                        onlyUpdateItem.WallFRL = oObject.optInt("WallFRL");
                        onlyUpdateItem.FrameFRL = oObject.optInt("FrameFRL");
                        onlyUpdateItem.InstallationDate = global.checkString(oObject.optString("InstallationDate"));
                        onlyUpdateItem.CompliantID = oObject.optInt("CompliantID");
                        onlyUpdateItem.FrameMaterialID = oObject.optInt("FrameMaterialID");
                        onlyUpdateItem.Misc = global.checkString(oObject.optString("Misc"));
                        onlyUpdateItem.Recommendation = global.checkString(oObject.optString("Recommendation"));
                        onlyUpdateItem.PartyResponsiblePersonID = oObject.optInt("PartyResponsiblePersonID");

                        Boolean bCanUpdate = true;
                        //check if not deleted
                        if (db.checkIfDeleted(onlyUpdateItem.serverid,global_inglis.custom_objDoor)){bCanUpdate = false;}


                        if (bCanUpdate){
                            serverRecords.add(onlyUpdateItem);
                        }
                    }
                    // The building sync that this calls has no code shown here, so what it deletes
                    // is not covered by the level notes above.
                    syncCustom_DoorFromServerByBuilding(mBuildingID,context,serverRecords,returnMethodSuccess,returnMethodFail);
                }else {
                    Log.d("Error:",goCC.apiMessage);
                    // Uses the same error code as the level sync, so the snackbar text does not
                    // show which of the two failed.
                    Snackbar.make(mview, "Error SYNC01:" + goCC.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }


                return null;
            }
        };

        final Callable<Void> iReturnFail = new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //called on failure of api thread (fail to call api)
                returnMethodFail.call();

                return null;
            }
        };
        // Requests every door in the building; the reply is handled by the callbacks above.
        goCC.getCustom_DoorsListByBuilding(mBuildingID,context,iReturnSuccess,iReturnFail);
    }

}
