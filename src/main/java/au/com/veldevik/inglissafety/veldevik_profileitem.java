/*
 * Holds one saved connection profile with a name, site address, username, password and default
 * flag, and writes it to the local database through save.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;

public class veldevik_profileitem {
    int id = 0;
    int isdefault = 0;
    String name = "";
    String siteaddress = "";
    String username = "";
    String password = "";

    public boolean get(Context appcontext) {
        return true;
    }

    public boolean save(Context appcontext) {
        // Only the encrypted form goes to storage, and the plain password stays in this object.
        // save returns whatever boolean updateProfile gives back.
        String encryptedPW = global.encrypt(this.password, appcontext);
        veldevik_clsDatabase mydatabase = new veldevik_clsDatabase(appcontext);
        boolean retval = mydatabase.updateProfile(
                this.id
                ,this.name
                ,this.isdefault
                ,this.siteaddress
                ,this.username
                ,encryptedPW
        );

        return retval;
    }

}
