/*
 * Holds one global category record: a category type, a description, a server id and a sync status.
 * The fields are public; the constructor fills those four.
 */
package au.com.veldevik.inglissafety;

public class veldevik_CategoryGlobalItem {

    public int ReferenceID;
    public int id;
    public int catTypeID;
    public String catDescription;
    public int serverid;
    public int syncStatus;



    public veldevik_CategoryGlobalItem()
    {

    }

    public veldevik_CategoryGlobalItem(int id, int _CatTypeID, String _CatDescription, int _ServerID, int _syncstatus) {
        catTypeID=_CatTypeID;
        catDescription=_CatDescription;
        serverid=_ServerID;
        syncStatus=_syncstatus;

    }


}
