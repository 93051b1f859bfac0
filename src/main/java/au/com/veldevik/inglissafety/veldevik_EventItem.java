/*
 * Holds one event record: the client, type, description, planned and completion dates as text,
 * notes, and the users who added and updated it. It also holds the owning object's id and type,
 * the project, the associated user, a status, a server id and a sync status.
 */
package au.com.veldevik.inglissafety;

public class veldevik_EventItem {
    public int id;
    public int clientID;
    public String eventType;
    public String eventDescription;
    public String datePlanned;
    public String dateComplete;
    public String notes;
    public int addedBy;
    public int updatedBy;
    public int OwnerObjectID;
    public int OwnerObjectType;
    public int ProjectID;
    public int AssociatedUserID;
    public int status;
    public int serverid;
    public int syncStatus;

    public veldevik_EventItem()
    {

    }


    /**
     * The arguments are positional and match the field order. The dates are kept as the strings
     * they are given, without parsing. The id argument is not stored in the id field.
     */
    public veldevik_EventItem(int id, int clientID, String eventType, String eventDescription, String datePlanned, String dateComplete, String notes, int addedBy, int updatedBy, int OwnerObjectID, int OwnerObjectType, int ProjectID, int AssociatedUserID, int status, int serverid, int syncStatus) {
        this.clientID   =clientID;
        this.eventType =eventType;
        this.eventDescription =eventDescription;
        this.datePlanned =datePlanned;
        this.dateComplete =dateComplete;
        this.notes =notes;
        this.addedBy =addedBy;
        this.updatedBy =updatedBy;
        this.OwnerObjectID=OwnerObjectID;
        this.OwnerObjectType=OwnerObjectType;
        this.ProjectID=ProjectID;
        this.AssociatedUserID=AssociatedUserID;
        this.status =status;
        this.serverid=serverid;
        this.syncStatus=syncStatus;
    }
}
