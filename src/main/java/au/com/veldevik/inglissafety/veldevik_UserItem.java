/*
 * Holds one user as public fields: first and last name, email, an enabled flag and a parentUserID,
 * plus the serverid and syncStatus pair used for syncing.
 */
package au.com.veldevik.inglissafety;

public class veldevik_UserItem {

    public int id;
    public String firstname;
    public String lastname;
    public int parentUserID;
    public String email;
    public int enabled;

    public int serverid;
    public int syncStatus;

    public veldevik_UserItem () {
    }


    public veldevik_UserItem (
            int id
            ,String firstname
            ,String lastname
            ,int parentUserID
            ,String email
            ,int enabled
            ,int serverid
            ,int syncStatus
    ) {
        // Each argument is stored in its same-named field as given.
        this.firstname = firstname;
        this.lastname = lastname;
        this.parentUserID = parentUserID;
        this.email = email;
        this.enabled = enabled;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }

}
