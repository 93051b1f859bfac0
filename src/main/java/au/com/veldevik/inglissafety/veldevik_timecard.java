/*
 * Holds one time card as public fields, keeping its date, start, finish and total as long values
 * alongside the same date and times split into day, month, year, hour and minute ints.
 */
package au.com.veldevik.inglissafety;

public class veldevik_timecard {
    public int timeCardID = 0;
    public int timeSheetID = 0;
    public int ProjectID = 0;
    public int ClientID = 0;
    public int rateID  = 0;
    public String tcDescription = "";
    public int userID = 0;

    public Long tcDate;
    public Long tcStart;
    /**
     * Primitive long, so it reads 0 when unset, while tcDate, tcStart and tcTotal are null until
     * set.
     */
    public long tcFinish;
    public Long tcTotal;

    public int tcDateDay;
    public int tcDateMonth;
    public int tcDateYear;
    public int tcStartHour;
    public int tcStartMinute;
    public int tcFinishHour;
    public int tcFinishMinute;

    public int projectCategory1 = 0;
    public int projectCategory2  = 0;

    public int taskid = 0;

}
