/*
 * Holds one defect template row as public fields. The adapter shows Description and uses serverid
 * as the selection key.
 */
package au.com.veldevik.inglissafety;

public class Custom_DefectTemplateItem {

    public Custom_DefectTemplateItem()
    {}

    public Custom_DefectTemplateItem(long id, int CategoryID, String Description, long serverid, int syncStatus) {
        this.CategoryID = CategoryID;
        this.Description = Description;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }


    public long id;

    public int CategoryID;
    public String Description;
    public String extSyncID;
    public long serverid;
    public int syncStatus;

};
