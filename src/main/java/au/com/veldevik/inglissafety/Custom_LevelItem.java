/*
 * Holds one building level as public fields: description, building, floor plan image file id and
 * sync fields. imageName, imageLocation and the three task counters are not constructor parameters
 * and keep null or 0 until set directly.
 */
package au.com.veldevik.inglissafety;

public class Custom_LevelItem {
    public Custom_LevelItem()
    {}

    public Custom_LevelItem(int id, String Description, int BuildingID, int FloorPlanImageFileID, int serverid, int syncStatus) {
        this.Description = Description;
        this.BuildingID = BuildingID;
        this.FloorPlanImageFileID = FloorPlanImageFileID;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }


    public int id;
    public String Description;
    public int BuildingID;
    public String imageName;
    public String imageLocation;
    public int taskcount ;
    public int taskscomplete;
    public int tasksremaining;
    public int FloorPlanImageFileID;
    public int serverid;
    public int syncStatus;

};
