/*
 * Plain data record for a project, with public fields and no behaviour.
 */
package au.com.veldevik.inglissafety;

public class ProjectSimpleItem {

	public ProjectSimpleItem(){}
	/**
	 * Fills eleven fields. BuildingID, hasAccess, taskCount and taskCompleteCount are not set by
	 * either constructor and keep their defaults of 0, 1, 0 and 0.
	 */
	public ProjectSimpleItem(int pID, String pTitle, String pOwner, String pManager, String pProjectCode, String pProjectDesc, int pClientID, int pActive, String pReportStatus, int pServerID, int pSyncStatus)
    {
        id = pID;
        title = pTitle;
        owner = pOwner;
        manager = pManager;
        projectCode = pProjectCode;
        projectDesc = pProjectDesc;
        clientID = pClientID;
        Active = pActive;
        reportStatus=pReportStatus;
        serverid = pServerID;
        syncStatus = pSyncStatus;
    }
	public int BuildingID;
	public int id;
    public int hasAccess = 1;//1 = can see, 0 = cant see
    public int taskCount = 0;
    public int taskCompleteCount = 0;
    public String title;
	public String owner;
	public String manager;
	public String projectCode;
	public String projectDesc;
    //Client
    public int clientID;
    //Active
    public int Active;
    public String reportStatus;
	public int serverid;
	public int syncStatus;
}
