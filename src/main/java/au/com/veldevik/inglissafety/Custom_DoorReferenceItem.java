/*
 * Holds one reference entry for a door as public fields: a reference type code and its text, a
 * link to the door by server id and by localDoorID, and extSyncID, serverid and syncStatus for
 * syncing.
 */
package au.com.veldevik.inglissafety;

public class Custom_DoorReferenceItem {

    public Custom_DoorReferenceItem() {
    }

    public Custom_DoorReferenceItem(int id, int DoorID, int ReferenceType, String Reference, String localDoorID, String extSyncID, int serverid, int syncStatus) {
        this.DoorID = DoorID;
        this.ReferenceType = ReferenceType;
        this.Reference = Reference;
        this.localDoorID = localDoorID;
        this.extSyncID = extSyncID;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }

    public int id;
    public int DoorID;
    public String localDoorID;
    public int ReferenceType;
    public String Reference;
    public String extSyncID;
    public int serverid;
    public int syncStatus;

};
