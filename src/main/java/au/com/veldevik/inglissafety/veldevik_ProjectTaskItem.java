/*
 * Holds one project task as plain public fields: its project, planning dates, budget hours,
 * assignment, ordering, predecessor, completion and status, plus the serverid and syncStatus pair
 * used for syncing. Objects are either built empty and filled field by field, or built through the
 * long constructor, which sets only the core task columns.
 */
package au.com.veldevik.inglissafety;

public class veldevik_ProjectTaskItem {
    public int id;
    public int projectID;
    public int taskType;
    public String taskDescription;
    public String datePlanned;
    public String dateComplete;
    public int milestoneID;
    public double budgetHours;
    public String addedDate;
    public int assignedToID;
    public int assignedToGroupID;
    public int sortID;
    public int taskNumber;
    public int predecessorID;
    public int completedByID;
    public int status;

    /**
     * Given a value here, so both constructors leave it an empty string rather than null; the same
     * holds for localobjectid, CompliantName and Location.
     */
    public String imageLocation = "";

    public String assignedToName;
    public String assignedToGroupName;

    public String localobjectid = "";
    public int hasAccess = 0;

    public int CompliantID = 0;
    public String CompliantName = "";
    public String Location = "";

    public String extSyncID;
    public int ObjectID;
    public int ObjectTypeID;
    public int customINT1;
    public int customINT2;
    public int customINT3;
    public int serverid;
    public int syncStatus;

    public veldevik_ProjectTaskItem () {
    }

    public veldevik_ProjectTaskItem (
            int id
            ,int projectID
            ,int taskType
            ,String taskDescription
            ,String datePlanned
            ,String dateComplete
            ,int milestoneID
            ,int budgetHours
            ,String addedDate
            ,int assignedToID
            ,int assignedToGroupID
            ,int sortID
            ,int taskNumber
            ,int predecessorID
            ,int completedByID
            ,int status
            ,int serverid
            ,int syncStatus
    ) {
        // budgetHours arrives as an int and is widened into the double field, so this constructor
        // can only set whole hours. The name, access, compliance, location and object fields keep
        // their declared defaults.
        this.projectID = projectID;
        this.taskType = taskType;
        this.taskDescription = taskDescription;
        this.datePlanned = datePlanned;
        this.dateComplete = dateComplete;
        this.milestoneID = milestoneID;
        this.budgetHours = budgetHours;
        this.addedDate = addedDate;
        this.assignedToID = assignedToID;
        this.assignedToGroupID = assignedToGroupID;
        this.sortID = sortID;
        this.taskNumber = taskNumber;
        this.predecessorID = predecessorID;
        this.completedByID = completedByID;
        this.status = status;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }

}
