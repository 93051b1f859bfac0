/*
 * Holds one hardware line for a door as public fields: category and FRL codes with display names,
 * make, model, type, material, leaf, quantity, template and sync fields. The name fields,
 * localDoorID and extSyncID are not constructor parameters and stay null until they are assigned.
 */
package au.com.veldevik.inglissafety;

public class Custom_DoorHardwareItem {

    public Custom_DoorHardwareItem()
    {}

    public Custom_DoorHardwareItem(int id, int DoorID, int HardwareCategory, String HardwareMake, String HardwareModel, String HardwareType, String HardwareMaterial, int HardwareFRL, String DoorLeaf, int QTY, int TemplateID, int serverid, int syncStatus) {
        this.DoorID = DoorID;
        this.HardwareCategory = HardwareCategory;
        this.HardwareMake = HardwareMake;
        this.HardwareModel = HardwareModel;
        this.HardwareType = HardwareType;
        this.HardwareMaterial = HardwareMaterial;
        this.HardwareFRL = HardwareFRL;
        this.DoorLeaf = DoorLeaf;
        this.QTY = QTY;
        this.TemplateID = TemplateID;
        this.serverid = serverid;
        this.syncStatus = syncStatus;

    }

    public int id;
    /**
     * Display names kept beside the numeric HardwareCategory and HardwareFRL codes. The
     * constructor leaves them null.
     */
    public String HardwareCategoryName;
    public String HardwareFRLName;
    public int DoorID;
    public String localDoorID;
    public int HardwareCategory;
    public int HardwareFRL;
    public String HardwareMake;
    public String HardwareModel;
    public String HardwareType;
    public String HardwareMaterial;
    public String DoorLeaf;
    public int QTY;
    public int TemplateID;
    public String extSyncID;
    public int serverid;
    public int syncStatus;

};
