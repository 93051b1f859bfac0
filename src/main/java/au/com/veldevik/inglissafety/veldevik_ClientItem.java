/*
 * Holds one client record as public fields. These cover identity, address, contacts, personal
 * details, up to six category ids, and three each of custom date, text and integer fields, plus a
 * status and a server id. The object can be built empty and filled field by field, or built with
 * the long positional constructor. The constructor leaves the id and currentuserhasaccess fields
 * untouched, so each stays 0 unless it is set afterwards.
 */
package au.com.veldevik.inglissafety;

public class veldevik_ClientItem{
    public int id;
    public String clientName;
    public String owner;
    public int ownerUserID;
    public String manager;
    public String industry;
    public int isClient;
    public int isActive;
    public String notes;
    public String address;
    public String City;
    public String PostCode;
    public String State;
    public String Country;
    public String abbr;
    /**
     * Not set by either constructor, so it is 0 unless code assigns it directly.
     */
    public int currentuserhasaccess;
    public int ExtID;
    public int ClientGroupID;
    public String AccountsEmail;
    public String AccountsPhone;
    public String ContactEmail;
    public String ContactPhone;
    public int isProvider;
    public String FirstName;
    public String LastName;
    public String MiddleName;
    public int ClientCategoryID;
    public int ClientCategory2ID;
    public String DOB;
    public String Gender;
    public int Indigenous;
    public String CountryOfBirth;
    public String InterpreterService;
    public String CommunicationMethod;
    public int ClientCategory3ID;
    public int ClientCategory4ID;
    public int ClientCategory5ID;
    public int ClientCategory6ID;
    public String customDate1;
    public String customDate2;
    public String customDate3;
    public String customVARCHAR1;
    public String customVARCHAR2;
    public String customVARCHAR3;
    public int customINT1;
    public int customINT2;
    public int customINT3;
    public int status;
    public int serverid;

    public veldevik_ClientItem()
    {

    }


    /**
     * The arguments are positional, and their order differs from the order in which the fields are
     * declared. The custom integers (customINT1-3) come before the custom text values
     * (customVARCHAR1-3), and the server id comes before status. Passing values in field order
     * would therefore put them into the wrong fields without any error. The id argument is not
     * copied into the id field.
     */
    public veldevik_ClientItem(int id, String client, String owner, int _ownID, String manager, String industry, int iscl, int isac, String notes, String _address, String _City, String _PostCode, String _State, String _Country, String _abbr, int _ExtID, int _ClientGroupID, String _AccountsEmail, String _AccountsPhone, String _ContactEmail, String _ContactPhone, int _isProvider, String _FirstName, String _LastName, String _MiddleName, int _ClientCategoryID, int _ClientCategory2ID, String _DOB, String _Gender, int _Indigenous, String _CountryOfBirth, String _InterpreterService, String _CommunicationMethod, int _ClientCategory3ID, int _ClientCategory4ID, int _ClientCategory5ID, int _ClientCategory6ID, String _customDate1, String _customDate2, String _customDate3, int _customINT1, int _customINT2, int _customINT3, String _customVARCHAR1, String _customVARCHAR2, String _customVARCHAR3, int _ServerID, int _status) {
        clientName=client;
        this.owner=owner;
        ownerUserID= _ownID;
        this.manager=manager;
        this.industry=industry;
        isClient= iscl;
        isActive= isac;
        this.notes=notes;
        address=_address;
        City=_City;
        PostCode=_PostCode;
        State=_State;
        Country=_Country;
        abbr=_abbr;
        ExtID=_ExtID;
        ClientGroupID=_ClientGroupID;
        AccountsEmail=_AccountsEmail;
        AccountsPhone=_AccountsPhone;
        ContactEmail=_ContactEmail;
        ContactPhone=_ContactPhone;
        isProvider=_isProvider;
        FirstName= _FirstName;
        LastName =_LastName;
        MiddleName =_MiddleName;
        ClientCategoryID=_ClientCategoryID;
        ClientCategory2ID=_ClientCategory2ID;
        DOB=_DOB;
        Gender=_Gender;
        Indigenous=_Indigenous;
        CountryOfBirth=_CountryOfBirth;
        InterpreterService=_InterpreterService;
        CommunicationMethod=_CommunicationMethod;
        ClientCategory3ID=_ClientCategory3ID;
        ClientCategory4ID=_ClientCategory4ID;
        ClientCategory5ID=_ClientCategory5ID;
        ClientCategory6ID=_ClientCategory6ID;
        customDate1=_customDate1;
        customDate2=_customDate2;
        customDate3=_customDate3;
        customINT1=_customINT1;
        customINT2=_customINT2;
        customINT3=_customINT3;
        customVARCHAR1=_customVARCHAR1;
        customVARCHAR2=_customVARCHAR2;
        customVARCHAR3=_customVARCHAR3;
        serverid=_ServerID;
        status=_status;

    }

}
