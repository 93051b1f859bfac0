/*
 * Plain data holder for one building; Buildings_dataAdapter reads its Description, Address, City,
 * id and ClientID fields directly.
 */
package au.com.veldevik.inglissafety;

///This is a custom object for handling all building stuff.
public class Custom_BuildingItem {

    /**
     * Buildings_dataAdapter only opens a building when this value is above 0.
     */
    public int id;
    public String Description;
    public String BuildingOwner;
    public String Address;
    public String City;
    public String State;
    public String PostCode;
    public int SiteContactID;
    /**
     * Copied into the row holder and sent with the building id when the row is tapped.
     */
    public int ClientID;
    public int BuildingTypeID;
    public int Secured;
    public int syncStatus;
    public int serverid;
    public int hasAccess;

    public Custom_BuildingItem(){

    }

    /**
     * Secured and hasAccess are not among the parameters and keep their default of 0.
     */
    public Custom_BuildingItem(int id, String Description, int BuildingTypeID, String BuildingOwner, String Address, String City, String State,
                               String PostCode, int SiteContactID, int ClientID, int serverid, int syncStatus) {
        this.Description = Description;
        this.BuildingTypeID = BuildingTypeID;
        this.BuildingOwner = BuildingOwner;
        this.Address = Address;
        this.City = City;
        this.State = State;
        this.PostCode = PostCode;
        this.SiteContactID = SiteContactID;
        this.ClientID = ClientID;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }

}
