package au.com.veldevik.inglissafety;

import android.content.Context;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/*
 * Pulls door records from the server into the local database: each server record is copied onto
 * the matching local row, and rows the server no longer reports are removed afterwards.
 */
public class veldevik_sync {

    /**
     * Runs on the calling thread. Any exception from the database calls propagates to the caller,
     * and then neither callback nor onerror runs.
     */
    public static void syncCustom_DoorFromServerByBuilding(int pBuildingID, Context context, ArrayList<Custom_DoorItem> pList, Callable<Void> callback, Callable<Void> onerror)
    {
        veldevik_clsDatabase db = new veldevik_clsDatabase(context);
        // This must run before the loop and the delete must run after it. Otherwise rows that the
        // server did report could be removed along with the unknown ones.
        db.setCustom_DoorForUpdateByBuilding(pBuildingID);
        // If pList is empty, the loop does nothing but the delete below still runs. Every row
        // marked for this building is then removed.
        for (Custom_DoorItem item : pList) {
            // The local row is looked up by serverid. If pList holds the same serverid twice, both
            // entries write to the same row and the later entry's values are the ones left.
            Custom_DoorItem localitem = db.getCustom_DoorByServerID(item.serverid);
            localitem.LevelID = item.LevelID ;
            localitem.BuildingID = item.BuildingID ;
            localitem.ProjectID = item.ProjectID ;
            localitem.ProjectTaskID = item.ProjectTaskID ;
            localitem.Prefix = item.Prefix ;
            localitem.PrefixA = item.PrefixA ;
            localitem.PrefixB = item.PrefixB ;
            localitem.PrefixC = item.PrefixC ;
            localitem.PrefixD = item.PrefixD ;
            localitem.DoorNumber = item.DoorNumber ;
            localitem.DoorNumberA = item.DoorNumberA ;
            localitem.DoorNumberB = item.DoorNumberB ;
            localitem.DoorNumberC = item.DoorNumberC ;
            localitem.DoorNumberD = item.DoorNumberD ;
            localitem.TagNumber = item.TagNumber ;
            localitem.Location = item.Location ;
            localitem.LocationA = item.LocationA ;
            localitem.LocationB = item.LocationB ;
            localitem.LocationC = item.LocationC ;
            localitem.LocationD = item.LocationD ;
            localitem.LocationE = item.LocationE ;
            localitem.LocationX = item.LocationX ;
            localitem.LocationY = item.LocationY ;
            localitem.Height = item.Height;
            localitem.Width = item.Width;
            localitem.FRL = item.FRL ;
            localitem.FRLID = item.FRLID ;
            localitem.FrameFixingType = item.FrameFixingType ;
            localitem.FrameBackFillMaterial = item.FrameBackFillMaterial ;
            localitem.Facing = item.Facing ;
            localitem.Notes = item.Notes ;
            localitem.InternalNotes = item.InternalNotes ;
            localitem.FinalInspectionDate = item.FinalInspectionDate ;
            localitem.CertificationDate = item.CertificationDate ;
            localitem.TestReferenceOption = item.TestReferenceOption ;
            localitem.NextInspectionDate = item.NextInspectionDate ;
            localitem.status = item.status ;
            localitem.AddedByUserID = item.AddedByUserID ;
            // This is not copied from the server record. Every row written in this pass gets
            // syncStatus 0, whatever the server sent.
            localitem.syncStatus = 0;
            localitem.serverid = item.serverid ;
            localitem.localtaskid = item.localtaskid ;
            localitem.extSyncID = item.extSyncID ;
            localitem.RecordType = item.RecordType ;
            localitem.DoorType = item.DoorType ;
            localitem.CoreType = item.CoreType ;
            localitem.DoorManufacturer = item.DoorManufacturer ;
            localitem.EdgingMaterial = item.EdgingMaterial ;
            localitem.Thickness = item.Thickness ;
            localitem.FrameType = item.FrameType ;
            localitem.FrameManufacturer = item.FrameManufacturer ;
            localitem.WallType = item.WallType ;
            localitem.CertifiersBusinessName = item.CertifiersBusinessName ;
            localitem.CertifiersName = item.CertifiersName ;
            localitem.CertifiersLicenseNumber = item.CertifiersLicenseNumber ;
            localitem.SecondLeafWidth = item.SecondLeafWidth ;
            localitem.SecondLeafHeight = item.SecondLeafHeight ;
            localitem.SecondLeafThickness = item.SecondLeafThickness ;
            localitem.SecondLeafManufacturer = item.SecondLeafManufacturer ;
            localitem.WallFRL = item.WallFRL ;
            localitem.FrameFRL = item.FrameFRL ;
            localitem.InstallationDate = item.InstallationDate ;
            localitem.CompliantID = item.CompliantID ;
            localitem.FrameMaterialID = item.FrameMaterialID ;
            localitem.Misc = item.Misc ;
            localitem.Recommendation = item.Recommendation ;
            localitem.PartyResponsiblePersonID = item.PartyResponsiblePersonID ;
            db.updateCustom_Door(localitem);

        }
        // The removal is scoped to pBuildingID, so rows of other buildings are left untouched by
        // this pass.
        db.deleteUnknownCustom_DoorByBuilding(pBuildingID);
        try {
            // callback runs only after the loop and the delete have finished without throwing.
            callback.call();
        } catch(Exception ee) {
            try {
                onerror.call();
            } catch (Exception e)
            {
            }
        }
    }
    /**
     * This is the same mark, copy and remove sequence as the building version, but it is not
     * limited to one building. It copies Misc, Recommendation and PartyResponsiblePersonID from
     * neither the server nor anywhere else, so those keep their local values.
     */
    public static void syncCustom_DoorFromServer(Context context, ArrayList<Custom_DoorItem> pList, Callable<Void> callback, Callable<Void> onerror)
    {
        veldevik_clsDatabase db = new veldevik_clsDatabase(context);
        // This must precede the loop so that the delete below removes only rows not written in
        // this pass. If pList is empty, every marked row is removed.
        db.setCustom_DoorForUpdate();
        for (Custom_DoorItem item : pList) {
            Custom_DoorItem localitem = db.getCustom_DoorByServerID(item.serverid);
            localitem.LevelID = item.LevelID ;
            localitem.BuildingID = item.BuildingID ;
            localitem.ProjectID = item.ProjectID ;
            localitem.ProjectTaskID = item.ProjectTaskID ;
            localitem.Prefix = item.Prefix ;
            localitem.PrefixA = item.PrefixA ;
            localitem.PrefixB = item.PrefixB ;
            localitem.PrefixC = item.PrefixC ;
            localitem.PrefixD = item.PrefixD ;
            localitem.DoorNumber = item.DoorNumber ;
            localitem.DoorNumberA = item.DoorNumberA ;
            localitem.DoorNumberB = item.DoorNumberB ;
            localitem.DoorNumberC = item.DoorNumberC ;
            localitem.DoorNumberD = item.DoorNumberD ;
            localitem.TagNumber = item.TagNumber ;
            localitem.Location = item.Location ;
            localitem.LocationA = item.LocationA ;
            localitem.LocationB = item.LocationB ;
            localitem.LocationC = item.LocationC ;
            localitem.LocationD = item.LocationD ;
            localitem.LocationE = item.LocationE ;
            localitem.LocationX = item.LocationX ;
            localitem.LocationY = item.LocationY ;
            localitem.Height = item.Height;
            localitem.Width = item.Width;
            localitem.FRL = item.FRL ;
            localitem.FRLID = item.FRLID ;
            localitem.FrameFixingType = item.FrameFixingType ;
            localitem.FrameBackFillMaterial = item.FrameBackFillMaterial ;
            localitem.Facing = item.Facing ;
            localitem.Notes = item.Notes ;
            localitem.InternalNotes = item.InternalNotes ;
            localitem.FinalInspectionDate = item.FinalInspectionDate ;
            localitem.CertificationDate = item.CertificationDate ;
            localitem.TestReferenceOption = item.TestReferenceOption ;
            localitem.NextInspectionDate = item.NextInspectionDate ;
            localitem.status = item.status ;
            localitem.AddedByUserID = item.AddedByUserID ;
            // Every row written here gets syncStatus 0, regardless of the server value.
            localitem.syncStatus = 0;
            localitem.serverid = item.serverid ;
            localitem.localtaskid = item.localtaskid ;
            localitem.extSyncID = item.extSyncID ;
            localitem.RecordType = item.RecordType ;
            localitem.DoorType = item.DoorType ;
            localitem.CoreType = item.CoreType ;
            localitem.DoorManufacturer = item.DoorManufacturer ;
            localitem.EdgingMaterial = item.EdgingMaterial ;
            localitem.Thickness = item.Thickness ;
            localitem.FrameType = item.FrameType ;
            localitem.FrameManufacturer = item.FrameManufacturer ;
            localitem.WallType = item.WallType ;
            localitem.CertifiersBusinessName = item.CertifiersBusinessName ;
            localitem.CertifiersName = item.CertifiersName ;
            localitem.CertifiersLicenseNumber = item.CertifiersLicenseNumber ;
            localitem.SecondLeafWidth = item.SecondLeafWidth ;
            localitem.SecondLeafHeight = item.SecondLeafHeight ;
            localitem.SecondLeafThickness = item.SecondLeafThickness ;
            localitem.SecondLeafManufacturer = item.SecondLeafManufacturer ;
            localitem.WallFRL = item.WallFRL ;
            localitem.FrameFRL = item.FrameFRL ;
            localitem.InstallationDate = item.InstallationDate ;
            localitem.FrameMaterialID = item.FrameMaterialID ;
            localitem.CompliantID = item.CompliantID ;
            db.updateCustom_Door(localitem);

        }
        // This removal is not scoped by building, so it covers every marked door row.
        db.deleteUnknownCustom_Door();
        try {
            // An exception from callback triggers onerror, and anything onerror throws is
            // swallowed.
            callback.call();
        } catch(Exception ee) {
            try {
                onerror.call();
            } catch (Exception e)
            {
            }
        }
    }

}
