/*
 * Pairs a server id with an object type, both zero when constructed.
 */
package au.com.veldevik.inglissafety;

public class deleted_item {
    int serverid;
    int objecttype;

    public deleted_item()
    {
        this.serverid =0;
        this.objecttype =0;
    }
}
