/*
 * Holds one defect on a door as plain public fields: category, description, note, responsible
 * party, door link, source template, status and sync data. The template adapter builds these when
 * a template is ticked and adds them to the current door's defects list. Unticking moves the
 * stored ones into the deleted list.
 */
package au.com.veldevik.inglissafety;

public class Custom_DefectItem {

    public Custom_DefectItem()
    {}

    /**
     * The id argument is stored as the local row id; the delete path in
     * the template adapter only queues defects with id above 0.
     */
    public Custom_DefectItem(long id,int CategoryID, String Description, String Note, int ResponsibleGlobCatID, int DoorID, int SourceDefectTemplateID, String extSyncID, int status, long serverid, int syncStatus) {
        this.id = id;
        this.CategoryID = CategoryID;
        this.Description = Description;
        this.Note = Note;
        this.ResponsibleGlobCatID = ResponsibleGlobCatID;
        this.DoorID = DoorID;
        this.SourceDefectTemplateID = SourceDefectTemplateID;
        this.extSyncID = extSyncID;
        this.status = status;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }


    public long id;

    public int CategoryID;
    /**
     * CategoryName and ResponsibleName are not constructor parameters. The adapter fills
     * CategoryName from a category lookup and sets ResponsibleName to empty text.
     */
    public String CategoryName;
    public String Description;
    public String Note;
    public int ResponsibleGlobCatID;
    public String ResponsibleName;
    public int DoorID;
    /**
     * Holds the server id of the template that produced this defect. Unticking that template
     * removes every defect whose value matches.
     */
    public int SourceDefectTemplateID;
    public String DateRaised;
    public String extSyncID;
    public int status;
    public long serverid;
    public int syncStatus;
    public String localdoorid;

};
