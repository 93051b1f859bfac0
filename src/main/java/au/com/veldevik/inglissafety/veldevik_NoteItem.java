/*
 * Holds one note record attached to an owner object by id and type. It carries a category, the
 * text, a summary, a date string, a status, the author's user id, the client and project links, a
 * server id and a sync status.
 */
package au.com.veldevik.inglissafety;

public class veldevik_NoteItem {
    public int id;
    public int OwnerObjectID;
    public int OwnerObjectType;
    public int GlobalCategoryID;
    public String NoteText;
    public String NoteSummary;
    public String NoteDate;
    public int status;
    public int userID;
    /**
     * NoteTypeName is not set by the constructor, so it stays null unless it is assigned directly.
     */
    public String NoteTypeName;
    public int ClientID;
    public int ProjectID;
    public int serverid;
    public int syncStatus;

    public veldevik_NoteItem()
    {

    }


    public veldevik_NoteItem(int id, int _OwnerObjectID, int _OwnerObjectType, int _GlobalCategoryID, String _NoteText, String _NoteSummary, String _NoteDate, int _status, int _userID, int _ClientID, int _ProjectID, int _ServerID, int _syncstatus) {
        OwnerObjectID =_OwnerObjectID;
        OwnerObjectType=_OwnerObjectType;
        GlobalCategoryID=_GlobalCategoryID;
        NoteText=_NoteText;
        NoteSummary=_NoteSummary;
        NoteDate=_NoteDate;
        status=_status;
        userID=_userID;
        ClientID=_ClientID;
        ProjectID=_ProjectID;
        serverid=_ServerID;
        syncStatus=_syncstatus;

    }
}
