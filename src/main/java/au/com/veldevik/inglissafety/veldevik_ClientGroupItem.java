/*
 * Holds one client group record: a description, an external id, a status, a sync status and a
 * server id. The fields are public and can be filled directly or by the constructor.
 */
package au.com.veldevik.inglissafety;

public class veldevik_ClientGroupItem {
    public int id;
    public String GroupDescription;
    public int EXTID;
    public int status;
    public int syncStatus;
    public int serverid;

    public veldevik_ClientGroupItem()
    {

    }


    public veldevik_ClientGroupItem(int id, String _GroupDescription, int _ExtID, int _status, int _syncstatus, int _ServerID) {
        GroupDescription=_GroupDescription;
        EXTID=_ExtID;
        status=_status;
        syncStatus=_syncstatus;
        serverid=_ServerID;
    }
}
