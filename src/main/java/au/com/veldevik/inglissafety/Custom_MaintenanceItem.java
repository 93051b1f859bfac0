/*
 * Holds one maintenance check line for a project task as public fields. These cover a template id,
 * a three-part item number, the description, the required action, a free-text result, a pass/fail
 * code, comments and sync fields.
 */
package au.com.veldevik.inglissafety;

public class Custom_MaintenanceItem {

    public Custom_MaintenanceItem()
    {}

    public Custom_MaintenanceItem(int id, int ProjectTaskID, int MaintenanceTaskTemplateID, int ItemNumber, int ItemSubNumber, String ItemSubSubNumber, String ItemDescription, String ActionRequired, String Result, int PassFail, String Comments, int serverid, int syncStatus) {
        this.ProjectTaskID = ProjectTaskID;
        this.MaintenanceTaskTemplateID = MaintenanceTaskTemplateID;
        this.ItemNumber = ItemNumber;
        this.ItemSubNumber = ItemSubNumber;
        this.ItemSubSubNumber = ItemSubSubNumber;
        this.ItemDescription = ItemDescription;
        this.ActionRequired = ActionRequired;
        this.Result = Result;
        this.PassFail = PassFail;
        this.Comments = Comments;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }


    public int id;
    /**
     * localtaskid and extSyncID are not constructor parameters and stay null until they are
     * assigned.
     */
    public String localtaskid;
    public int ProjectTaskID;
    public int MaintenanceTaskTemplateID;
    public int ItemNumber;
    public int ItemSubNumber;
    /**
     * The third numbering level is a String, while ItemNumber and ItemSubNumber are ints.
     */
    public String ItemSubSubNumber;
    public String ItemDescription;
    public String ActionRequired;
    public String Result;
    /**
     * PassFail is an int code stored separately from the free-text Result.
     */
    public int PassFail;
    public String Comments;
    public String extSyncID;
    public int serverid;
    public int syncStatus;

};
