/*
 * Plain holder for an id and two description strings, with no defaults set.
 */
package au.com.veldevik.inglissafety;

public class genericObject {
    public int id;
    public String description;
    public String description2;
}
