/*
 * Holds one door record as public fields: level position, identification, size and construction
 * codes, inspection and certification dates, and sync fields. It also carries screen helpers, the
 * door's images, and two defect lists that the template adapter edits in place while this door is
 * current. New defects are appended to defects. Removed defects that have a positive local id move
 * to defectsDeleted. The long constructor fills only the core columns. Fields from the help block
 * onward are set only by their initialisers or by direct assignment.
 */
package au.com.veldevik.inglissafety;

import java.util.ArrayList;

public class Custom_DoorItem {

    public Custom_DoorItem()
    {}

    public Custom_DoorItem(int id, int LevelID, int BuildingID, int ProjectID, int ProjectTaskID, String Prefix, String DoorNumber, String TagNumber, String Location, int LocationX, int LocationY, int Height, int Width, String FRL, int FrameFixingType, int FrameBackFillMaterial, int Facing, String Notes, String InternalNotes, String FinalInspectionDate, String CertificationDate, String TestReferenceOption, String NextInspectionDate, int status, int AddedByUserID, int serverid, int syncStatus) {
        this.LevelID = LevelID;
        this.BuildingID = BuildingID;
        this.ProjectID = ProjectID;
        this.ProjectTaskID = ProjectTaskID;
        this.Prefix = Prefix;
        this.DoorNumber = DoorNumber;
        this.TagNumber = TagNumber;
        this.Location = Location;
        this.LocationX = LocationX;
        this.LocationY = LocationY;
        this.Height = Height;
        this.Width = Width;
        this.FRL = FRL;
        this.FrameFixingType = FrameFixingType;
        this.FrameBackFillMaterial = FrameBackFillMaterial;
        this.Facing = Facing;
        this.Notes = Notes;
        this.InternalNotes = InternalNotes;
        this.FinalInspectionDate = FinalInspectionDate;
        this.CertificationDate = CertificationDate;
        this.TestReferenceOption = TestReferenceOption;
        this.NextInspectionDate = NextInspectionDate;
        this.status = status;
        this.AddedByUserID = AddedByUserID;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }

    public int id;
    public String localtaskid;
    public int LevelID;
    public int BuildingID;
    public int ProjectID;
    public int ProjectTaskID;
    public String Prefix;
    public String DoorNumber;
    public String TagNumber;
    public String Location;
    public int LocationX;
    public int LocationY;
    public int Height;
    public int Width;
    public String FRL;
    public int FrameFixingType;
    public int FrameBackFillMaterial;
    public int Facing;
    public String Notes;
    public String InternalNotes;
    public String FinalInspectionDate;
    public String CertificationDate;
    public String TestReferenceOption;
    public String NextInspectionDate;
    public int status;
    public int AddedByUserID;
    public String extSyncID;
    public int serverid;
    public int syncStatus;

    ///help fields
    public String DefaultImageExtSyncID = "";
    public String CompliantName = "";
    /**
     * Has no initialiser, so images is null until a caller assigns a list, unlike the two defect
     * lists below.
     */
    public ArrayList<Veldevik_ImagesItem> images;

    /**
     * Starts empty and is replaced with a new list when a template is unticked. Any reference to
     * the old list will not see later changes.
     */
    public ArrayList<Custom_DefectItem> defects = new ArrayList<Custom_DefectItem>();
    /**
     * Receives only defects with a positive local id, which the adapter treats as saved records
     * queued for deletion.
     */
    public ArrayList<Custom_DefectItem> defectsDeleted= new ArrayList<Custom_DefectItem>();


    // more fields
    public int PartyResponsiblePersonID;
    public int CompliantID;
    public int InspectionHistoryID;
    public String LocationA;
    public String LocationB;
    public String LocationC;
    public String LocationD;
    public String LocationE;
    public String PrefixA;
    public String PrefixB;
    public String PrefixC;
    public String PrefixD;
    public String DoorNumberA;
    public String DoorNumberB;
    public String DoorNumberC;
    public String DoorNumberD;
    /**
     * DoorType, CoreType, RecordType and DefaultImageID start at 0 explicitly. The other ints here
     * are also 0 by Java default, and the strings in this block start as null.
     */
    public int DoorType = 0;
    public int CoreType = 0;
    public int RecordType = 0;
    public int WallType;
    public int FrameType;
    public int WallFRL;
    public int FRLID;
    public int FrameFRL;
    public int Thickness ;
    public String InstallationDate;
    public int DoorManufacturer;
    public String Misc;
    public String Recommendation;
    public String CertifiersName;
    public String CertifiersLicenseNumber;
    public String CertifiersBusinessName;
    public int FrameMaterialID;
    public int FrameManufacturer;
    // Second Leaf fields
    public int SecondLeafManufacturer;
    public int SecondLeafHeight;
    public int SecondLeafWidth;
    public int SecondLeafThickness;
    public int DefaultImageID = 0;
    // Edging Materials
    public int EdgingMaterial;
    public int CopiedFromID;


};
