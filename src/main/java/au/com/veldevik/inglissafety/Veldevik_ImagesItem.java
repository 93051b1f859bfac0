package au.com.veldevik.inglissafety;

///This is a custom object for handling all images.
// An image can be associated with an object e.g. Door or Defect or building
//LocalParentID is used to associate a newly created image to a newly created object e.g. Adding a new door and attaching an image to it
public class Veldevik_ImagesItem {

    /**
     * Set by the full constructor; the no-argument constructor leaves it at 0.
     */
    public int id;
    public String imageName;
    public String imageDesc;
    public String imageLocation;
    public String data;
    public String mimeType;
    public int ImageCategoryID;
    public String upsize_ts;
    public int LevelID;
    public int BuildingID;
    public int AssociatedObjectID;
    public int AssociatedObjectType;
    public String localParentID;
    public String imageLocLocal;

    /**
     * Defaults to 0 and an empty extSyncID when the no-argument constructor is used.
     */
    public int serverid = 0;
    public int syncStatus;
    public String extSyncID = "";
    public int resaveImage = 0;

    public Veldevik_ImagesItem(){

    }

    /**
     * LevelID, BuildingID, extSyncID and resaveImage are not taken here and keep their defaults.
     */
    public Veldevik_ImagesItem(int id, String imageName, String imageDesc, String imageLocation, String data, String mimeType, int ImageCategoryID, String upsize_ts,
                              int AssociatedObjectID, int AssociatedObjectType, String localParentID, String imageLocLocal, int serverid, int syncStatus) {
        this.id = id;
        this.imageName = imageName;
        this.imageDesc = imageDesc;
        this.imageLocation = imageLocation;
        this.data = data;
        this.mimeType = mimeType;
        this.ImageCategoryID = ImageCategoryID;
        this.upsize_ts = upsize_ts;
        this.AssociatedObjectID = AssociatedObjectID;
        this.AssociatedObjectType = AssociatedObjectType;
        this.localParentID = localParentID;
        this.imageLocLocal = imageLocLocal;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }

}
