/*
 * Empty class with no fields or methods.
 */
package au.com.veldevik.inglissafety;

public class veldevik_timesheet {
}
