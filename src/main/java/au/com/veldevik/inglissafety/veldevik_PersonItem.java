/*
 * Holds one person record linked to a client. It carries names, phone numbers, email, job title, a
 * do-not-mail flag, company, date of birth, address, notes, a status, a server id and a sync
 * status.
 */
package au.com.veldevik.inglissafety;

public class veldevik_PersonItem {
    public int id;
    public int clientID;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String mobile;
    public String email;
    public String jobTitle;
    public int donotmail;
    public String CompanyName;
    public String DOB;
    public String Address;
    public String City;
    public String State;
    public String PostCode;
    public String Notes;
    public int Status;
    public int serverid;
    public int syncStatus;

    public veldevik_PersonItem()
    {

    }


    /**
     * The arguments are positional. The do-not-mail flag and the company name come right after the
     * job title, and the last three are status, server id and sync status. The id argument is not
     * stored in the id field.
     */
    public veldevik_PersonItem(int id, int _ClientID, String _FirstName, String _LastName, String _PhoneNumber, String _Mobile, String _Email, String _JobTitle, int _donotmail, String _CompanyName,  String _DOB, String _Address, String _City, String _State, String _PostCode, String _Notes, int _status, int _ServerID, int _syncstatus) {
        clientID=_ClientID;
        firstName=_FirstName;
        lastName=_LastName;
        phoneNumber=_PhoneNumber;
        mobile=_Mobile;
        email=_Email;
        jobTitle=_JobTitle;
        donotmail=_donotmail;
        CompanyName=_CompanyName;
        DOB=_DOB;
        Address=_Address;
        City=_City;
        State=_State;
        PostCode=_PostCode;
        Notes=_Notes;
        Status=_status;
        serverid=_ServerID;
        syncStatus=_syncstatus;


    }
}
