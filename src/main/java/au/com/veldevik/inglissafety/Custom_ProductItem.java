/*
 * Holds one product row as public fields: description, category, type, make and model text, a
 * status code and sync fields.
 */
package au.com.veldevik.inglissafety;

public class Custom_ProductItem {

    public Custom_ProductItem()
    {}

    public Custom_ProductItem(int id, String Description, String Category, String ProductType, String ProductMake, String ProductModel, int status, int serverid, int syncStatus) {
        this.Description = Description;
        this.Category = Category;
        this.ProductType = ProductType;
        this.ProductMake = ProductMake;
        this.ProductModel = ProductModel;
        this.status = status;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }


    public int id;

    public String Description;
    public String Category;
    public String ProductType;
    public String ProductMake;
    public String ProductModel;
    public int status;
    public int serverid;
    public int syncStatus;


    /**
     * DoorType, ProductFRL and ProductMaterial are not constructor parameters and keep 0 or null
     * until they are assigned directly.
     */
    public int DoorType;
    public int ProductFRL;
    public String ProductMaterial;
};
