/*
 * Holds an id together with a count, both starting at zero.
 */
package au.com.veldevik.inglissafety;

public class compliantcount {

    int id;
    int count;

    public compliantcount()
    {
        this.id =0;
        this.count = 0;
    }
}
