/*
 * Holds one penetration product row as public fields: a description, the manufacturer's global
 * category id, and serverid and syncStatus for syncing.
 */
package au.com.veldevik.inglissafety;

public class Custom_PenProductItem {

    public Custom_PenProductItem()
    {}

    public Custom_PenProductItem(int id, String Description, int ManufacturerCatGlobalID, int serverid, int syncStatus) {
        this.Description = Description;
        this.ManufacturerCatGlobalID = ManufacturerCatGlobalID;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }


    public int id;
    public String Description;
    public int ManufacturerCatGlobalID;
    public int serverid;
    public int syncStatus;

};
