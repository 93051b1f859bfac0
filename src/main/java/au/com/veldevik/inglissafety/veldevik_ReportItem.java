/*
 * Holds one report definition as public fields: a description, query text in rSQL, a long
 * description, an Enabled flag, header, theme, footer and body texts, and a ReportObjectType
 * value, with serverid and syncStatus for syncing.
 */
package au.com.veldevik.inglissafety;

public class veldevik_ReportItem {
    public int id;

    public String Description;
    public String rSQL;
    public String LongDescription;
    public int Enabled;
    public String Header;
    public String Theme;
    public String Footer;
    public String Body;
    public int ReportObjectType;
    public int serverid;
    public int syncStatus;

    public veldevik_ReportItem () {
    }


    public veldevik_ReportItem (
             int id
            ,String Description
            ,String rSQL
            ,String LongDescription
            ,int Enabled
            ,String Header
            ,String Theme
            ,String Footer
            ,String Body
            ,int ReportObjectType
            ,int serverid
            ,int syncStatus
    ) {
        // Arguments are copied straight into the fields of the same name, with no checks or
        // defaults applied.
        this.Description = Description;
        this.rSQL = rSQL;
        this.LongDescription = LongDescription;
        this.Enabled = Enabled;
        this.Header = Header;
        this.Theme = Theme;
        this.Footer = Footer;
        this.Body = Body;
        this.ReportObjectType = ReportObjectType;
        this.serverid = serverid;
        this.syncStatus = syncStatus;
    }
}
