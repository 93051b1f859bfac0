/*
 * Holds one penetration record as public fields. These cover position on a level and building,
 * identification, codes for barrier, construction, type, method and product, compliance, comments,
 * inspection data and sync fields. The constructor fills these core columns. localtaskid,
 * PartyResponsiblePersonID, extSyncID and every field after syncStatus are set only by their
 * initialisers or by direct assignment.
 */
package au.com.veldevik.inglissafety;

import java.util.ArrayList;

public class Custom_PenetrationItem {

    public Custom_PenetrationItem()
    {}

    public Custom_PenetrationItem(int id, int LevelID, int BuildingID, int ProjectID, int ProjectTaskID, String Prefix, String PenetrationNumber, String Location, int LocationX, int LocationY, String FRL, int BarrierTypeID, int ConstructionID, String OpeningSize, int PenetrationTypeID, int MethodUsedID, int Manufacturer, int PenProductID, int CompliantID, String Comments, String InternalComments, String PartyResponsible, String Recommendations, String NextInspectionDue, int serverid, int syncStatus) {
        this.LevelID = LevelID;
        this.BuildingID = BuildingID;
        this.ProjectID = ProjectID;
        this.ProjectTaskID = ProjectTaskID;
        this.Prefix = Prefix;
        this.PenetrationNumber = PenetrationNumber;
        this.Location = Location;
        this.LocationX = LocationX;
        this.LocationY = LocationY;
        this.FRL = FRL;
        this.BarrierTypeID = BarrierTypeID;
        this.ConstructionID = ConstructionID;
        this.OpeningSize = OpeningSize;
        this.PenetrationTypeID = PenetrationTypeID;
        this.MethodUsedID = MethodUsedID;
        this.Manufacturer = Manufacturer;
        this.PenProductID = PenProductID;
        this.CompliantID = CompliantID;
        this.Comments = Comments;
        this.InternalComments = InternalComments;
        this.PartyResponsible = PartyResponsible;
        this.Recommendations = Recommendations;
        this.NextInspectionDue = NextInspectionDue;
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
    public String PenetrationNumber;
    public String Location;
    public int LocationX;
    public int LocationY;
    public String FRL;
    public int BarrierTypeID;
    public int ConstructionID;
    public String OpeningSize;
    public int PenetrationTypeID;
    public int MethodUsedID;
    public int Manufacturer;
    public int PenProductID;
    public int CompliantID;
    public String Comments;
    public String InternalComments;
    /**
     * PartyResponsible is free text taken by the constructor. PartyResponsiblePersonID below is a
     * separate int that the constructor leaves at 0.
     */
    public String PartyResponsible ;
    public String Recommendations;
    public String NextInspectionDue;
    public int PartyResponsiblePersonID;

    public String extSyncID;
    public int serverid;
    public int syncStatus;
    public String Misc;
    public int FRLID;
    /**
     * These three strings start as empty text and DefaultImageID starts at 0, so readers get ""
     * rather than null. images has no initialiser and stays null until it is assigned.
     */
    public String DefaultImageExtSyncID = "";
    public String TestReference = "";
    public String CompliantName = "";
    public int DefaultImageID = 0;
    public ArrayList<Veldevik_ImagesItem> images;


};
