package au.com.veldevik.inglissafety;

///This is a custom object for handling all building types.
public class Custom_BuildingTypeItem {

    public int id;
    public String Description;
    public int syncStatus;
    public int serverid;

    public Custom_BuildingTypeItem(){

    }

    /**
     * id is not assigned, so it stays 0 whatever is passed.
     */
    public Custom_BuildingTypeItem(int id, String Description, int serverid, int syncStatus) {
        this.Description = Description;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }

}
