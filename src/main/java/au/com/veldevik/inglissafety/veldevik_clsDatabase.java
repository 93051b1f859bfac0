package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;

public class veldevik_clsDatabase extends SQLiteOpenHelper {
    private Context ctx;
    private HashMap hp;

    // UPDATE THE DATABASE VERSION EACH TIME WE CHANGE THE DATABASE STRUCTURE
    public static int dbversion = 34;
    private SQLiteDatabase db;
    public long lastinsertid = 0;
    /**
     * The four record states are the distinct values 0 through 3.
     */
    public int RECORD_NORMAL = 0;
    public int RECORD_FORSAVE = 1;
    public int RECORD_TEMPSYNC = 2;
    public int RECORD_FORDELETE = 3;

    public veldevik_clsDatabase(Context context) {

        // The helper is always opened at version 1, so onUpgrade is never triggered. Schema
        // changes are tracked instead by the "dbversion" preference and applied through
        // checkforDBupdates and updates.
        super(context, global.DATABASE_NAME, null, 1);
        ctx = context;
    }



    /**
     * This runs only when the database file does not yet exist, on the first getWritableDatabase
     * call. It creates the single default profile and then every data table at its current column
     * set.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // CONNECTION PROFILE TABLE WITH A DEFAULT PROFILE
        db.execSQL("CREATE TABLE tblProfiles(id integer primary key, name text, isdefault integer, siteaddress text, username text, password text)");
        // global.defaultSite is joined straight into the SQL text, so it must not contain a single
        // quote or this insert fails.
        db.execSQL("Insert into tblProfiles (name,isdefault,siteaddress) values ('default',1,'"+global.defaultSite+"')");


        createBaseTables(db);









    }

    /**
     * Every statement uses IF NOT EXISTS, so calling this again only adds missing tables. It never
     * alters an existing table, so columns added later must also go through updates.
     */
    private void createBaseTables(SQLiteDatabase db) {

        db.execSQL("create table IF NOT EXISTS tblTimeSheet(id integer primary key,name text,projectNumber text,projectName text,location text,time text,hazardDescription text,immediateActionTaken text,comments text,submittedBy text,submittedByID integer,status integer,SignatureSignedAuth text,SignatureSignedName text,SignatureSignedDate text, uploadstatus integer)");

        db.execSQL("create table IF NOT EXISTS tblClient (id integer primary key,clientName text,owner text,ownerUserID integer,manager text,industry text,isClient integer,isActive integer,notes text,address text,City text,PostCode text,State text,Country text,abbr text,ExtID integer,ClientGroupID integer,AccountsEmail text,AccountsPhone text,ContactEmail text,ContactPhone text,isProvider integer,FirstName text,LastName text,MiddleName text,ClientCategoryID integer,ClientCategory2ID integer,DOB text,Gender text,Indigenous integer,CountryOfBirth text,InterpreterService text,CommunicationMethod text,ClientCategory3ID integer,ClientCategory4ID integer,ClientCategory5ID integer,ClientCategory6ID integer,customDate1 text,customDate2 text,customDate3 text,customINT1 integer,customINT2 integer,customINT3 integer,customVARCHAR1 text,customVARCHAR2 text,customVARCHAR3 text, serverid integer, status integer, currentuserhasaccess integer)");

        db.execSQL("create table IF NOT EXISTS tblClientGroup (id integer primary key,GroupDescription text,EXTID integer,status integer, syncStatus integer, serverid integer)");

        db.execSQL("create table IF NOT EXISTS tblUser (id integer primary key,firstname text,lastname text,parentUserID integer,email text,enabled integer,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblCategoryGlobal (id integer primary key,catTypeID integer,catDescription text,serverid integer,syncStatus integer, ReferenceID integer)");

        db.execSQL("create table IF NOT EXISTS tblPerson (id integer primary key,clientID integer,firstName text,lastName text,phoneNumber text,mobile text,email text,jobTitle text,donotmail integer,CompanyName text,DOB text,Address text,City text,State text,PostCode text,Notes text,Status integer,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblNote (id integer primary key,OwnerObjectID integer,OwnerObjectType integer,GlobalCategoryID integer, NoteTypeName text,NoteText text,NoteSummary text,NoteDate text,status integer,userID integer,ClientID integer,ProjectID integer,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblEvent (id integer primary key,clientID integer,eventType text,eventDescription text,datePlanned text,dateComplete text,notes text,addedBy integer,updatedBy integer,OwnerObjectID integer,OwnerObjectType integer,ProjectID integer,AssociatedUserID integer,status integer,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblProjectSimple (id integer primary key,title text,owner text,manager text,projectCode text,projectDesc text,clientID integer,Active integer,reportStatus text,serverid integer,hasAccess integer, taskCount integer, taskCompleteCount integer, syncStatus integer, BuildingID integer)");

        db.execSQL("create table IF NOT EXISTS tblProjectTask (id integer primary key,projectID integer,taskType integer,taskDescription text,datePlanned text,dateComplete text,milestoneID integer,budgetHours numeric,addedDate text,assignedToID integer,assignedToGroupID integer,sortID integer,taskNumber integer,predecessorID integer,completedByID integer,status integer,serverid integer,customINT1 integer, customINT2 integer, customINT3 integer, assignedToName text, assignedToGroupName text, syncStatus integer, extSyncID text, BuildingID integer, ObjectID integer, ObjectTypeID integer, localobjectid text, hasAccess integer)");

        db.execSQL("create table IF NOT EXISTS tblImages (id integer primary key,imageName text,imageDesc text,imageLocation text,data text,mimeType text,ImageCategoryID integer,upsize_ts text,AssociatedObjectID integer,AssociatedObjectType integer,localParentID text,imageLocLocal text,serverid integer,syncStatus integer, BuildingID integer, LevelID integer, extSyncID text, resaveImage integer,ObjectID integer, ObjectTypeID integer)");

        db.execSQL("create table IF NOT EXISTS tblReport (id integer primary key,Description text,rSQL text,LongDescription text,Enabled integer,Header text,Theme text,Footer text,Body text,ReportObjectType integer,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblCustom_Building (id integer primary key,Description text,BuildingTypeID integer,BuildingOwner text,Address text,City text,State text,PostCode text,SiteContactID integer,ClientID integer,serverid integer,syncStatus integer, hasAccess integer, Secured integer)");

        db.execSQL("create table IF NOT EXISTS tblCustom_BuildingType (id integer primary key,Description text,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblCustom_Level (id integer primary key,Description text,BuildingID integer,FloorPlanImageFileID integer,serverid integer,syncStatus integer, imageLocation text,imageName text)");

        db.execSQL("create table IF NOT EXISTS tblCustom_Door (id integer primary key,LevelID integer,BuildingID integer,ProjectID integer,ProjectTaskID integer,Prefix text,DoorNumber text,TagNumber text,Location text,LocationX numeric,LocationY numeric,Height integer,Width integer,FRL text,FRLID integer,FrameFixingType integer,FrameBackFillMaterial integer,Facing integer,Notes text,InternalNotes text,FinalInspectionDate text,CertificationDate text,TestReferenceOption text,NextInspectionDate text,status integer,AddedByUserID integer,extSyncID text,localtaskid text,DefaultImageID integer,DefaultImageExtSyncID text,RecordType integer,DoorType integer,CoreType integer,DoorManufacturer integer,EdgingMaterial integer,Thickness integer,FrameType integer,FrameManufacturer integer,WallType integer,CertifiersBusinessName text,CertifiersName text,CertifiersLicenseNumber text,SecondLeafWidth integer,SecondLeafHeight integer,SecondLeafThickness integer,SecondLeafManufacturer integer,WallFRL integer,FrameFRL integer,InstallationDate text,InspectionHistoryID integer,CopiedFromID integer,serverid integer,syncStatus integer, CompliantID integer, FrameMaterialID integer, Misc text, Recommendation text, PartyResponsiblePersonID integer, PrefixA text, PrefixB text, PrefixC text, PrefixD text, DoorNumberA text, DoorNumberB text,DoorNumberC text,DoorNumberD text,LocationA text,LocationB text,LocationC text,LocationD text,LocationE text)");

        db.execSQL("create table IF NOT EXISTS tblCustom_Penetration (id integer primary key,LevelID integer,BuildingID integer,ProjectID integer,ProjectTaskID integer,Prefix text,PenetrationNumber text,Location text,LocationX numeric,LocationY numeric,FRL text,BarrierTypeID integer,ConstructionID integer,OpeningSize text,PenetrationTypeID integer,MethodUsedID integer,Manufacturer integer,PenProductID integer,CompliantID integer,Comments text,InternalComments text,PartyResponsible text,Recommendations text,NextInspectionDue text,serverid integer,syncStatus integer, localtaskid text, extSyncID text, DefaultImageID integer, DefaultImageExtSyncID text, FRLID integer, PartyResponsiblePersonID integer, TestReference text, Misc text)");

        db.execSQL("create table IF NOT EXISTS tblCustom_Product (id integer primary key,Description text,Category text,ProductType text,ProductMake text,ProductModel text, ProductMaterial text, DoorType int, ProductFRL int,status integer,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblCustom_PenProduct (id integer primary key,Description text,ManufacturerCatGlobalID integer,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblDeleted (id integer primary key,objecttypeid integer, objectid integer, status integer)");


        db.execSQL("create table IF NOT EXISTS tblCustom_Maintenance (id integer primary key,ProjectTaskID integer,MaintenanceTaskTemplateID integer,ItemNumber integer,ItemSubNumber integer,ItemSubSubNumber text,ItemDescription text,ActionRequired text,Result text,PassFail integer,Comments text,serverid integer,syncStatus integer, localtaskid text, extSyncID text)");

        db.execSQL("create table IF NOT EXISTS tblCustom_DoorHardware (id integer primary key,DoorID integer,HardwareCategory integer, HardwareCategoryName Text,HardwareMake text,HardwareModel text,HardwareType text,HardwareMaterial text,HardwareFRL integer,HardwareFRLName Text,DoorLeaf text,QTY integer,TemplateID integer,localDoorID text,extSyncID text,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblCustom_DoorReference (id integer primary key,DoorID integer,ReferenceType integer,Reference text,localDoorID text,extSyncID text,serverid integer,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblCustom_DefectTemplate (id integer primary key,CategoryID integer,Description text,serverid long,syncStatus integer)");

        db.execSQL("create table IF NOT EXISTS tblCustom_Defect (id integer primary key,CategoryID integer,Description text,Note text,ResponsibleGlobCatID integer,DoorID integer,SourceDefectTemplateID integer,extSyncID text,status integer,serverid long,syncStatus integer, localdoorid text, DateRaised text)");



    }
    /**
     * Blocks run in ascending order, and every block above the stored version runs. Starting from
     * 20, for example, runs the blocks for 23, 25, 26, 27, 28, 29, 33 and 34. Each try holds
     * several statements, so the first one that throws skips the rest of that block, while later
     * blocks still run. ALTER ADD of a column that already exists throws, which happens after the
     * 23 rebuild or after onCreate has already made the full tables.
     */
    public void updates(int currentversion) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("DEFUG:" , "DB Version:" + currentversion);
        // The lower bound keeps a fresh install, stored as 0, from running this block.
        if (currentversion > 0 && currentversion < 4) {
            try {
                db.execSQL("ALTER table tblImages ADD extSyncID text");
            } catch (Exception e) {
            }
        }

        if (currentversion < 5) {
            try {
                db.execSQL("ALTER table tblCustom_Door ADD DefaultImageID ID");
                db.execSQL("ALTER table tblCustom_Door ADD DefaultImageExtSyncID text");


                db.execSQL("ALTER table tblCustom_Penetration ADD DefaultImageID ID");
                db.execSQL("ALTER table tblCustom_Penetration ADD DefaultImageExtSyncID text");
            } catch (Exception e) {
            }
        }

        // Plain CREATE without IF NOT EXISTS throws when the table already exists, and the catch
        // absorbs it.
        if (currentversion < 6) {
            try {
                db.execSQL("create table tblDeleted (id integer primary key,objecttypeid integer, objectid integer, status integer)");
            } catch (Exception e) {
            }
        }

        if (currentversion < 7) {
            try {
                db.execSQL("create table tblReport (id integer primary key,Description text,rSQL text,LongDescription text,Enabled integer,Header text,Theme text,Footer text,Body text,ReportObjectType integer,serverid integer,syncStatus integer)");
            } catch (Exception e) {
            }
        }
        if (currentversion < 10) {
            try {
                db.execSQL("ALTER TABLE tblCustom_Penetration ADD PartyResponsiblePersonID integer");
                db.execSQL("ALTER TABLE tblCustom_Penetration ADD FRLID integer");
                db.execSQL("ALTER TABLE tblCustom_Door ADD FRLID integer");
            } catch (Exception e) {
            }
        }
        if (currentversion < 11) {
            try {
                db.execSQL("ALTER TABLE tblCustom_Penetration ADD TestReference text");
            } catch (Exception e) {
            }
        }

        if (currentversion < 12) {
            try {
                db.execSQL("ALTER TABLE tblImages ADD resaveImage integer");

            } catch (Exception e) {
            }
        }
        if (currentversion < 13) {

            try {
                db.execSQL("ALTER TABLE tblCustom_Product ADD ProductMaterial text");
            } catch (Exception e) {
            }
        }
        if (currentversion < 14) {

            try {
                db.execSQL("ALTER TABLE tblCustom_Product ADD DoorType int");
                db.execSQL("ALTER TABLE tblCustom_Product ADD ProductFRL int");

            } catch (Exception e) {
            }
        }


        if (currentversion < 17) {
            try {
                db.execSQL("ALTER TABLE tblProjectSimple ADD BuildingID int");
                db.execSQL("ALTER TABLE tblProjectTask ADD ObjectID int");
                db.execSQL("ALTER TABLE tblProjectTask ADD ObjectTypeID int");

            } catch (Exception e) {
            }
        }
        if (currentversion < 18) {
            try {
                db.execSQL("ALTER TABLE tblProjectTask ADD localobjectid text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD RecordType integer");
            } catch (Exception e) {
            }
        }


        if (currentversion < 19) {
            try {

                db.execSQL("ALTER TABLE tblProjectTask ADD hasAccess integer");
            } catch (Exception e) {
            }
        }

        // RECREATE THE DOOR TABLE WITH THE FULL COLUMN SET
        if (currentversion < 23) {
            try {
                // Dropping the table discards every stored door row for any install coming from
                // below 23. The rebuilt table already has the columns that the blocks for 25, 27
                // and 33 try to add, so those ALTERs throw and are absorbed.
                db.execSQL("DROP TABLE IF EXISTS tblCustom_Door");
                db.execSQL("create table IF NOT EXISTS tblCustom_Door (id integer primary key,LevelID integer,BuildingID integer,ProjectID integer,ProjectTaskID integer,Prefix text,DoorNumber text,TagNumber text,Location text,LocationX numeric,LocationY numeric,Height integer,Width integer,FRL text,FRLID integer,FrameFixingType integer,FrameBackFillMaterial integer,Facing integer,Notes text,InternalNotes text,FinalInspectionDate text,CertificationDate text,TestReferenceOption text,NextInspectionDate text,status integer,AddedByUserID integer,extSyncID text,localtaskid text,DefaultImageID integer,DefaultImageExtSyncID text,RecordType integer,DoorType integer,CoreType integer,DoorManufacturer integer,EdgingMaterial integer,Thickness integer,FrameType integer,FrameManufacturer integer,WallType integer,CertifiersBusinessName text,CertifiersName text,CertifiersLicenseNumber text,SecondLeafWidth integer,SecondLeafHeight integer,SecondLeafThickness integer,SecondLeafManufacturer integer,WallFRL integer,FrameFRL integer,InstallationDate text,InspectionHistoryID integer,CopiedFromID integer,serverid integer,syncStatus integer, CompliantID integer, FrameMaterialID integer, Misc text, Recommendation text, PartyResponsiblePersonID integer, PrefixA text, PrefixB text, PrefixC text, PrefixD text, DoorNumberA text, DoorNumberB text,DoorNumberC text,DoorNumberD text,LocationA text,LocationB text,LocationC text,LocationD text,LocationE text)");

            } catch (Exception e) {
            }


        }


        // If Misc already exists, the first statement throws and the next two are skipped. This is
        // why 27 repeats PartyResponsiblePersonID in its own block.
        if (currentversion < 25) {
            try {
                db.execSQL("ALTER TABLE tblCustom_Door ADD Misc text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD Recommendation text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD PartyResponsiblePersonID integer");
            } catch (Exception e) {
            }
        }

        if (currentversion < 26) {
            try {
                db.execSQL("ALTER TABLE tblCustom_Penetration ADD Misc text");

            } catch (Exception e) {
            }
        }

        if (currentversion < 27) {
            try {
                db.execSQL("ALTER TABLE tblCustom_Door ADD PartyResponsiblePersonID integer");

            } catch (Exception e) {
            }
        }

        if (currentversion < 28) {
            try {
                // This adds any table introduced since the install's version without touching the
                // existing ones.
                createBaseTables(db);

            } catch (Exception e) {
            }
        }
        if (currentversion < 29) {
            try {
                db.execSQL("ALTER TABLE tblCategoryGlobal ADD ReferenceID integer");

            } catch (Exception e) {
            }
        }

        // From the first column that already exists onward, the remaining ALTERs in this block are
        // skipped. The failure is logged below rather than silently absorbed.
        if (currentversion < 33) {

            try {
                Log.d("DEFUG:" , "DB Running Version < " + "33");

                db.execSQL("ALTER TABLE tblCustom_Door ADD DoorNumberA text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD DoorNumberB text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD DoorNumberC text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD DoorNumberD text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD PrefixA text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD PrefixB text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD PrefixC text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD PrefixD text");

                db.execSQL("ALTER TABLE tblCustom_Door ADD LocationA text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD LocationB text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD LocationC text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD LocationD text");
                db.execSQL("ALTER TABLE tblCustom_Door ADD LocationE text");

                //Prefix A, B, C, D
                //Door Number A, B, C, D
                //Location A,B,C,D,E


            } catch (Exception ex) {
                Log.d("DEFUG:" , ex.getMessage());

            }


        }

        if (currentversion < 34) {
            try {
                db.execSQL("ALTER TABLE tblCustom_Defect ADD DateRaised text");

            } catch (Exception e) {
            }
        }



        // The handle opened at the top is closed here, so callers must not reuse a database
        // obtained before calling this.
        db.close();
    } // end updates


    /**
     * A fresh install reads 0 here, so updates(0) runs every block except the first. The
     * preference is written whether or not any statement inside updates failed, so a failed step
     * is not retried on the next launch.
     */
    public void checkforDBupdates() {

        SharedPreferences clsPrefs =
                new ObscuredSharedPreferences(ctx,
                ctx.getSharedPreferences(global.appName + "prefs", Context.MODE_PRIVATE));


        int currentversion = clsPrefs.getInt("dbversion", 0);
        // If the stored value is higher than dbversion, no updates run, but the check below still
        // rewrites it down to dbversion.
        if (currentversion < dbversion) {
            updates(currentversion);
        }
        if (currentversion != dbversion) {
            SharedPreferences.Editor editor = clsPrefs.edit();
            editor.putInt("dbversion", dbversion);
            editor.apply();

        }

    }


    /**
     * tblProfiles is not dropped, so connection profiles and saved passwords survive a reset. Only
     * the data tables are rebuilt.
     */
    public void resetDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS tblTimeSheet");
        db.execSQL("DROP TABLE IF EXISTS tblClient");
        db.execSQL("DROP TABLE IF EXISTS tblClientGroup");
        db.execSQL("DROP TABLE IF EXISTS tblUser");
        db.execSQL("DROP TABLE IF EXISTS tblCategoryGlobal");
        db.execSQL("DROP TABLE IF EXISTS tblPerson");
        db.execSQL("DROP TABLE IF EXISTS tblNote");
        db.execSQL("DROP TABLE IF EXISTS tblEvent");
        db.execSQL("DROP TABLE IF EXISTS tblProjectSimple");
        db.execSQL("DROP TABLE IF EXISTS tblProjectTask");
        db.execSQL("DROP TABLE IF EXISTS tblImages");
        db.execSQL("DROP TABLE IF EXISTS tblReport");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_Level");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_Building");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_BuildingType");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_Door");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_Penetration");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_Product");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_PenProduct");
        db.execSQL("DROP TABLE IF EXISTS tblDeleted");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_Maintenance");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_DoorHardware");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_DoorReference");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_DefectTemplate");
        db.execSQL("DROP TABLE IF EXISTS tblCustom_Defect");


        //BRING THE TABLES BACK EMPTY
        createBaseTables(db);


        db.close();

    }


    /**
     * With id greater than 0, the existing row is updated. Otherwise a new row is inserted, and
     * its rowid is stored in lastinsertid, which is -1 if the insert fails. The method returns
     * true either way.
     */
    public boolean updateProfile(int id,
                                 String name, int isdefault, String siteaddress, String username, String password) {
        SQLiteDatabase db = this.getWritableDatabase();

        // This runs before the write, so the row being saved ends up as the only one with
        // isdefault set to 1. Saving with isdefault set to 0 leaves every profile non-default if
        // this row was the default before.
        if(isdefault==1)   // ONLY ONE PROFILE CAN BE THE DEFAULT
        {
            db.execSQL("Update tblProfiles set isdefault=0");
        }


        ContentValues contentValues = new ContentValues();
        String autopassword="";
        // The password must be non-null. An empty password is stored as an empty string without
        // encryption, and it overwrites any password already saved on an updated row.
        if (password.length() > 0) {
            autopassword = global.encrypt(password, ctx);
        }
        contentValues.put("name", name);
        contentValues.put("isdefault", isdefault);
        contentValues.put("siteaddress", siteaddress);
        contentValues.put("password", autopassword);
        contentValues.put("username", username);


        if (id > 0) {
            db.update("tblProfiles", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        } else {
            lastinsertid = db.insert("tblProfiles", null, contentValues);
        }
        db.close();
        return true;
    }

    /**
     * Sync status values for tblReport.syncStatus. setReportsForUpdate moves rows from
     * RECORD_NORMAL to RECORD_TEMPSYNC, and deleteUnknownReports removes whatever is still at
     * RECORD_TEMPSYNC.
     */



    /**
     * Returns a fresh veldevik_profileitem with default field values when no row has this id. The
     * caller cannot tell "not found" from an empty profile except by checking its fields.
     */
    public veldevik_profileitem getProfile(int id)
    {
        veldevik_profileitem profile = new veldevik_profileitem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblProfiles where id=" + id + " ORDER BY id DESC", null );

        res.moveToFirst();
        // Every matching row overwrites the same object, so the last row read wins. Because of
        // ORDER BY id DESC, that is the row with the lowest id.
        while(res.isAfterLast() == false)
        {
            profile.id = res.getInt(res.getColumnIndexOrThrow("id"));
            profile.name = res.getString(res.getColumnIndexOrThrow("name"));
            profile.siteaddress = res.getString(res.getColumnIndexOrThrow("siteaddress"));
            profile.isdefault = res.getInt(res.getColumnIndexOrThrow("isdefault"));
            profile.username = res.getString(res.getColumnIndexOrThrow("username"));
            profile.password = res.getString(res.getColumnIndexOrThrow("password"));
            // Stored passwords are encrypted. Null or empty values are left as they are and never
            // passed to decrypt.
            if (profile.password != null && profile.password.length() > 0) profile.password = global.decrypt(profile.password, ctx);

            res.moveToNext();
        }
        res.close();

        db.close();
        return profile;
    }

    /**
     * When several profiles have isdefault=1, the loop keeps the last row read. Under ORDER BY id
     * DESC that is the lowest id. With no default profile, an empty item is returned.
     */
    public veldevik_profileitem getDefaultProfile()
    {
        veldevik_profileitem profile = new veldevik_profileitem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblProfiles where isdefault=1 ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            profile.id = res.getInt(res.getColumnIndexOrThrow("id"));
            profile.name = res.getString(res.getColumnIndexOrThrow("name"));
            profile.siteaddress = res.getString(res.getColumnIndexOrThrow("siteaddress"));
            profile.isdefault = res.getInt(res.getColumnIndexOrThrow("isdefault"));
            profile.username = res.getString(res.getColumnIndexOrThrow("username"));
            profile.password = res.getString(res.getColumnIndexOrThrow("password"));
            // Only non-empty stored passwords are decrypted, as in getProfile.
            if (profile.password != null && profile.password.length() > 0) profile.password = global.decrypt(profile.password, ctx);

            res.moveToNext();
        }
        res.close();

        db.close();
        return profile;
    }


    public boolean deleteProfile(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Delete from tblProfiles where id=" + id);

        db.close();
        return true;
    }

    /**
     * Default profiles come first, then newest id first within each group. The result is an empty
     * list when the table has no rows.
     */
    public ArrayList<veldevik_profileitem> getAllProfiles()
    {
        ArrayList array_list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblProfiles ORDER BY isdefault DESC, id DESC", null );

        if (res.getCount() > 0) res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            veldevik_profileitem profile = new veldevik_profileitem();
            profile.id = res.getInt(res.getColumnIndexOrThrow("id"));
            profile.siteaddress = res.getString(res.getColumnIndexOrThrow("siteaddress"));
            profile.username = res.getString(res.getColumnIndexOrThrow("username"));
            profile.name = res.getString(res.getColumnIndexOrThrow("name"));
            profile.isdefault = res.getInt(res.getColumnIndexOrThrow("isdefault"));
            profile.password = res.getString(res.getColumnIndexOrThrow("password"));
            // Passwords are decrypted here, so every item in the returned list holds plain text.
            if (profile.password != null && profile.password.length() > 0) profile.password = global.decrypt(profile.password, ctx);
            array_list.add(profile);
            res.moveToNext();
        }
        res.close();

        db.close();
        return array_list;
    }


    //Reports
    public Cursor getData_Report(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblReport where id="+id, null );
        return res;
    }

    /**
     * Rows are written by id. A positive id updates that row. Zero or a negative id inserts a new
     * row, and SQLite assigns the id because "id" is not among the values. The item's id field is
     * not updated after an insert. The method returns true whatever update or insert reports.
     */
    public boolean updateReport(veldevik_ReportItem report)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", report.Description);
        contentValues.put("LongDescription", report.LongDescription);
        contentValues.put("Enabled", report.Enabled);
        contentValues.put("ReportObjectType", report.ReportObjectType);
        contentValues.put("serverid", report.serverid);
        contentValues.put("syncStatus", report.syncStatus);

        if (report.id > 0)
        {
            db.update("tblReport", contentValues, "id = ? ", new String[] { Integer.toString(report.id) } );
        }
        else
        {
            db.insert("tblReport", null, contentValues);
        }
        db.close();
        return true;
    }

    public Integer deleteReport (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer ret = db.delete("tblReport",
                "id = ? ",
                new String[] { Integer.toString(id) });


        db.close();
        return ret;
    }


    /**
     * Newest local id first. The list is empty when tblReport has no rows.
     */
    public ArrayList<veldevik_ReportItem> getAllReport()
    {
        ArrayList array_list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblReport ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            veldevik_ReportItem report = new veldevik_ReportItem();
            report.id = res.getInt(res.getColumnIndexOrThrow("id"));
            report.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            report.LongDescription = res.getString(res.getColumnIndexOrThrow("LongDescription"));
            report.Enabled = res.getInt(res.getColumnIndexOrThrow("Enabled"));
            report.ReportObjectType = res.getInt(res.getColumnIndexOrThrow("ReportObjectType"));
            report.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            report.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            array_list.add(report);
            res.moveToNext();
        }
        res.close();

        db.close();
        return array_list;
    }

    /**
     * Sorted by Description in descending order, not by id.
     */
    public ArrayList<veldevik_ReportItem> getAllReportByType(int type)
    {
        ArrayList array_list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblReport WHERE ReportObjectType=" + type + " ORDER BY Description DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            veldevik_ReportItem report = new veldevik_ReportItem();
            report.id = res.getInt(res.getColumnIndexOrThrow("id"));
            report.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            report.LongDescription = res.getString(res.getColumnIndexOrThrow("LongDescription"));
            report.Enabled = res.getInt(res.getColumnIndexOrThrow("Enabled"));
            report.ReportObjectType = res.getInt(res.getColumnIndexOrThrow("ReportObjectType"));
            report.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            report.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(report);
            res.moveToNext();
        }
        res.close();

        db.close();
        return array_list;
    }

    /**
     * When several local rows share a serverid, each overwrites the last. Under ORDER BY id DESC,
     * the row with the lowest id ends up returned.
     */
    public veldevik_ReportItem getReportByServerID(int serverid) // return the item from server id, with id 0 if the report does not exist
    {
        veldevik_ReportItem report = new veldevik_ReportItem();
        // An id of 0 is the "not found" signal the header comment describes. Callers test it to
        // decide between update and insert.
        report.id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblReport where serverid=" + serverid + " ORDER BY id DESC", null);

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            report.id = res.getInt(res.getColumnIndexOrThrow("id"));
            report.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            report.LongDescription = res.getString(res.getColumnIndexOrThrow("LongDescription"));
            report.Enabled = res.getInt(res.getColumnIndexOrThrow("Enabled"));
            report.ReportObjectType = res.getInt(res.getColumnIndexOrThrow("ReportObjectType"));
            report.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            report.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        res.close();

        db.close();
        return report;
    }


    /**
     * This is the first half of a mark-and-sweep. Every normal row is flagged RECORD_TEMPSYNC. Any
     * row whose syncStatus is not moved off RECORD_TEMPSYNC before deleteUnknownReports runs will
     * be deleted.
     */
    public boolean setReportsForUpdate()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update tblReport set syncStatus=" + RECORD_TEMPSYNC +" where syncStatus=" + RECORD_NORMAL);


        db.close();
        return true;
    }

    /**
     * This is the second half of the sweep started by setReportsForUpdate. It removes every row
     * still flagged RECORD_TEMPSYNC.
     */
    public boolean deleteUnknownReports()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblReport where syncStatus=" + RECORD_TEMPSYNC);


        db.close();
        return true;
    }

    /**
     * Deletes a local object and records a tombstone in tblDeleted where the branch calls for one.
     * The branch is chosen by objectTypeID, and the type constants are compared one by one.
     * serverID is the id written to the tombstone. localID selects the local row. Returns true in
     * every case.
     */
    public boolean doDelete(int serverID, int objectTypeID, int localID)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        if (objectTypeID == global_inglis.customType_Maintenance)
        {
            Custom_MaintenanceItem item = this.getCustom_MaintenanceByID(localID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_Maintenance(localID);
        }
        if (objectTypeID == global_inglis.custom_objDoor)
        {
            // The item is read before it is deleted because ProjectTaskID, localtaskid and
            // extSyncID are still needed afterwards. localtaskid must not be null, since its
            // length() is called.
            Custom_DoorItem item = this.getCustom_Door(localID);
            int taskRecID = item.ProjectTaskID;
            // A tombstone is written only when the item carries a positive serverid, but the id
            // recorded is the serverID argument.
            if (item.serverid > 0) this.addDeleteRecord(serverID, objectTypeID);
            Integer ret = deleteCustom_Door(localID);

            // A positive ProjectTaskID means the linked task exists on the server. It gets a
            // tombstone and is deleted by server id. Otherwise the task is found locally through
            // localtaskid and deleted without a tombstone.
            if (taskRecID > 0)
            {
                this.addDeleteRecord(taskRecID, global.objTypeProjectTask);
                Integer taskret = deleteProjectTaskByServerID(taskRecID);
            }
            else
            {
                if (item.localtaskid.length() > 0)
                {
                    veldevik_ProjectTaskItem task = new veldevik_ProjectTaskItem();
                    task = this.getAllProjectTaskByextSyncID(item.localtaskid);
                    Integer taskret = deleteProjectTask(task.id);
                }

            }

            // Images are matched by serverID, type and the door's extSyncID. Only images with a
            // positive serverid get a tombstone. All matching images are removed locally.
            ArrayList<Veldevik_ImagesItem> rArray = this.getAllImagesByObjectID(serverID, objectTypeID, item.extSyncID);
            for (Veldevik_ImagesItem itemImage : rArray)
            {
                if (itemImage.serverid > 0) this.addDeleteRecord(itemImage.serverid, global.objTypeImage);
                Integer retImage = deleteImages(itemImage.id);
            }

        }

        if (objectTypeID == global_inglis.custom_objPenetration)
        {
            // This follows the door branch step for step. The item is read first so its task link
            // and extSyncID outlive the row.
            Custom_PenetrationItem item = this.getCustom_Penetration(localID);
            int taskRecID = item.ProjectTaskID;
            // As with doors, a tombstone is written only for rows that carry a positive serverid.
            if (item.serverid > 0) this.addDeleteRecord(serverID, objectTypeID);
            Integer ret = deleteCustom_Penetration(localID);

            if (taskRecID > 0)
            {
                this.addDeleteRecord(taskRecID, global.objTypeProjectTask);
                Integer taskret = deleteProjectTaskByServerID(taskRecID);
            }
            else
            {
                if (item.localtaskid.length() > 0)
                {
                    veldevik_ProjectTaskItem task = new veldevik_ProjectTaskItem();
                    task = this.getAllProjectTaskByextSyncID(item.localtaskid);
                    Integer taskret = deleteProjectTask(task.id);
                }

            }

            // Images attached to the penetration are removed the same way as for doors.
            ArrayList<Veldevik_ImagesItem> rArray = this.getAllImagesByObjectID(serverID, objectTypeID, item.extSyncID);
            for (Veldevik_ImagesItem itemImage : rArray)
            {
                if (itemImage.serverid > 0) this.addDeleteRecord(itemImage.serverid, global.objTypeImage);
                Integer retImage = deleteImages(itemImage.id);
            }

        }

        if (objectTypeID == global_inglis.customType_DoorHardware)
        {
            Custom_DoorHardwareItem item = this.getCustom_DoorHardwareByID(localID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_DoorHardware(localID);
        }

        if (objectTypeID == global_inglis.customType_DoorReference)
        {
            Custom_DoorReferenceItem item = this.getCustom_DoorReferenceByID(localID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_DoorReference(localID);
        }

        if (objectTypeID == global.objTypeImage)
        {
            // The image is looked up by serverID, while the row removed is chosen by localID.
            Veldevik_ImagesItem item = this.getImagesByID(serverID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteImages(localID);
        }

        if (objectTypeID == global_inglis.customType_Defect)
        {
            Custom_DefectItem item = this.getCustom_DefectByID(localID);
            this.addDeleteRecord(serverID, objectTypeID);

            Integer ret = deleteCustom_Defect(localID);
        }

        db.close();
        return true;
    }

    /**
     * Adds one tombstone with status 0. Nothing checks for an existing row, so calling this twice
     * for the same object stores two rows.
     */
    public boolean addDeleteRecord(int serverid, int objecttypeid)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("objectid", serverid);
        contentValues.put("objecttypeid", objecttypeid);
        contentValues.put("status", 0);

            db.insert("tblDeleted", null, contentValues);
        db.close();
        return true;
    }

    /**
     * True when at least one tombstone matches both objectid and objecttypeid, whatever its
     * status.
     */
    public boolean checkIfDeleted(int serverid, int objecttypeid)
    {
        boolean deleted = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select objectid from tblDeleted where objectid=" + serverid + " AND objecttypeid=" + objecttypeid, null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            deleted = true;
            res.moveToNext();
        }
        res.close();

        db.close();
        return deleted;
    }

    /**
     * Returns every tombstone regardless of status. An empty table gives an empty list.
     */
    public ArrayList<deleted_item> getDeletes()
    {
        ArrayList array_list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblDeleted", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            deleted_item item = new deleted_item();
            item.serverid = res.getInt(res.getColumnIndexOrThrow("objectid"));
            item.objecttype = res.getInt(res.getColumnIndexOrThrow("objecttypeid"));

            array_list.add(item);
            res.moveToNext();
        }
        res.close();

        db.close();
        return array_list;
    }

    //Delete deletes
    public boolean deleteDeleteRecord(Integer serverID, Integer objecttypeid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblDeleted WHERE objectid=" + serverID + " AND objecttypeid=" + objecttypeid);
        db.close();
        return true;
    }

    /**
     * Always inserts a new row, so a client with an existing serverid is not merged. Returns true
     * whatever insert reports.
     */
    public boolean insertClient(veldevik_ClientItem item)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("clientName", item.clientName);
        contentValues.put("currentuserhasaccess", item.currentuserhasaccess);
        contentValues.put("owner", item.owner);
        contentValues.put("ownerUserID", item.ownerUserID);
        contentValues.put("manager", item.manager);
        contentValues.put("industry", item.industry);
        contentValues.put("isClient", item.isClient);
        contentValues.put("isActive", item.isActive);
        contentValues.put("notes", item.notes);
        contentValues.put("address", item.address);
        contentValues.put("City", item.City);
        contentValues.put("PostCode", item.PostCode);
        contentValues.put("State", item.State);
        contentValues.put("Country", item.Country);
        contentValues.put("abbr", item.abbr);
        contentValues.put("ExtID", item.ExtID);
        contentValues.put("ClientGroupID", item.ClientGroupID);
        contentValues.put("AccountsEmail", item.AccountsEmail);
        contentValues.put("AccountsPhone", item.AccountsPhone);
        contentValues.put("ContactEmail", item.ContactEmail);
        contentValues.put("ContactPhone", item.ContactPhone);
        contentValues.put("isProvider", item.isProvider);
        contentValues.put("FirstName", item.FirstName);
        contentValues.put("LastName", item.LastName);
        contentValues.put("MiddleName", item.MiddleName);
        contentValues.put("ClientCategoryID", item.ClientCategoryID);
        contentValues.put("ClientCategory2ID", item.ClientCategory2ID);
        contentValues.put("DOB", item.DOB);
        contentValues.put("Gender", item.Gender);
        contentValues.put("Indigenous", item.Indigenous);
        contentValues.put("CountryOfBirth", item.CountryOfBirth);
        contentValues.put("InterpreterService", item.InterpreterService);
        contentValues.put("CommunicationMethod", item.CommunicationMethod);
        contentValues.put("ClientCategory3ID", item.ClientCategory3ID);
        contentValues.put("ClientCategory4ID", item.ClientCategory4ID);
        contentValues.put("ClientCategory5ID", item.ClientCategory5ID);
        contentValues.put("ClientCategory6ID", item.ClientCategory6ID);
        contentValues.put("customDate1", item.customDate1);
        contentValues.put("customDate2", item.customDate2);
        contentValues.put("customDate3", item.customDate3);
        contentValues.put("customINT1", item.customINT1);
        contentValues.put("customINT2", item.customINT2);
        contentValues.put("customINT3", item.customINT3);
        contentValues.put("customVARCHAR1", item.customVARCHAR1);
        contentValues.put("customVARCHAR2", item.customVARCHAR2);
        contentValues.put("customVARCHAR3", item.customVARCHAR3);
        contentValues.put("serverid", item.serverid);
        contentValues.put("status", item.status);

        db.insert("tblClient", null, contentValues);
        db.close();
        return true;
    }



    /**
     * Status values shared by setClientsForUpdate and deleteUnknownClients; changing either one
     * changes which rows the sweep marks and deletes.
     */

    /**
     * Returns the client with this serverid, or an item whose id is 0 when no row matches. Callers
     * can test id == 0 for "not found".
     */
    public veldevik_ClientItem getClientByServerID(int serverid) {
        veldevik_ClientItem item = new veldevik_ClientItem();
        item.id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come newest id first and each one overwrites the item, so with duplicate serverids
        // the row with the lowest id is the one returned. For ids 7 and 3 sharing a serverid, the
        // item ends up with id 3.
        Cursor res = db.rawQuery("select * from tblClient where serverid=" + serverid + " ORDER BY id DESC", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the defaults stay.
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // tblClient, so every column read here must exist in the table.
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.currentuserhasaccess = res.getInt(res.getColumnIndexOrThrow("currentuserhasaccess"));
            item.clientName = res.getString(res.getColumnIndexOrThrow("clientName"));
            item.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            item.ownerUserID = res.getInt(res.getColumnIndexOrThrow("ownerUserID"));
            item.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            item.industry = res.getString(res.getColumnIndexOrThrow("industry"));
            item.isClient = res.getInt(res.getColumnIndexOrThrow("isClient"));
            item.isActive = res.getInt(res.getColumnIndexOrThrow("isActive"));
            item.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            item.address = res.getString(res.getColumnIndexOrThrow("address"));
            item.City = res.getString(res.getColumnIndexOrThrow("City"));
            item.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            item.State = res.getString(res.getColumnIndexOrThrow("State"));
            item.Country = res.getString(res.getColumnIndexOrThrow("Country"));
            item.abbr = res.getString(res.getColumnIndexOrThrow("abbr"));
            item.ExtID = res.getInt(res.getColumnIndexOrThrow("ExtID"));
            item.ClientGroupID = res.getInt(res.getColumnIndexOrThrow("ClientGroupID"));
            item.AccountsEmail = res.getString(res.getColumnIndexOrThrow("AccountsEmail"));
            item.AccountsPhone = res.getString(res.getColumnIndexOrThrow("AccountsPhone"));
            item.ContactEmail = res.getString(res.getColumnIndexOrThrow("ContactEmail"));
            item.ContactPhone = res.getString(res.getColumnIndexOrThrow("ContactPhone"));
            item.isProvider = res.getInt(res.getColumnIndexOrThrow("isProvider"));
            item.FirstName = res.getString(res.getColumnIndexOrThrow("FirstName"));
            item.LastName = res.getString(res.getColumnIndexOrThrow("LastName"));
            item.MiddleName = res.getString(res.getColumnIndexOrThrow("MiddleName"));
            item.ClientCategoryID = res.getInt(res.getColumnIndexOrThrow("ClientCategoryID"));
            item.ClientCategory2ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory2ID"));
            item.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            item.Gender = res.getString(res.getColumnIndexOrThrow("Gender"));
            item.Indigenous = res.getInt(res.getColumnIndexOrThrow("Indigenous"));
            item.CountryOfBirth = res.getString(res.getColumnIndexOrThrow("CountryOfBirth"));
            item.InterpreterService = res.getString(res.getColumnIndexOrThrow("InterpreterService"));
            item.CommunicationMethod = res.getString(res.getColumnIndexOrThrow("CommunicationMethod"));

            item.ClientCategory3ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory3ID"));
            item.ClientCategory4ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory4ID"));
            item.ClientCategory5ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory5ID"));
            item.ClientCategory6ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory6ID"));

            item.customDate1 = res.getString(res.getColumnIndexOrThrow("customDate1"));
            item.customDate2 = res.getString(res.getColumnIndexOrThrow("customDate2"));
            item.customDate3 = res.getString(res.getColumnIndexOrThrow("customDate3"));
            item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            item.customVARCHAR1 = res.getString(res.getColumnIndexOrThrow("customVARCHAR1"));
            item.customVARCHAR2 = res.getString(res.getColumnIndexOrThrow("customVARCHAR2"));
            item.customVARCHAR3 = res.getString(res.getColumnIndexOrThrow("customVARCHAR3"));

            item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            res.moveToNext();
        }
        res.close();
        db.close();
        return item;
    }


    /**
     * Returns the client with this local id. Unlike getClientByServerID, id is not reset first, so
     * a miss returns the item with whatever its constructor sets.
     */
    public veldevik_ClientItem getClient(int id) {

        veldevik_ClientItem item = new veldevik_ClientItem();
        SQLiteDatabase db = this.getReadableDatabase();
        // id is matched exactly, so at most the rows sharing that id are read. The last row read
        // wins.
        Cursor res = db.rawQuery("select * from tblClient where id=" + id + " ORDER BY id DESC", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.currentuserhasaccess = res.getInt(res.getColumnIndexOrThrow("currentuserhasaccess"));
            item.clientName = res.getString(res.getColumnIndexOrThrow("clientName"));
            item.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            item.ownerUserID = res.getInt(res.getColumnIndexOrThrow("ownerUserID"));
            item.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            item.industry = res.getString(res.getColumnIndexOrThrow("industry"));
            item.isClient = res.getInt(res.getColumnIndexOrThrow("isClient"));
            item.isActive = res.getInt(res.getColumnIndexOrThrow("isActive"));
            item.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            item.address = res.getString(res.getColumnIndexOrThrow("address"));
            item.City = res.getString(res.getColumnIndexOrThrow("City"));
            item.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            item.State = res.getString(res.getColumnIndexOrThrow("State"));
            item.Country = res.getString(res.getColumnIndexOrThrow("Country"));
            item.abbr = res.getString(res.getColumnIndexOrThrow("abbr"));
            item.ExtID = res.getInt(res.getColumnIndexOrThrow("ExtID"));
            item.ClientGroupID = res.getInt(res.getColumnIndexOrThrow("ClientGroupID"));
            item.AccountsEmail = res.getString(res.getColumnIndexOrThrow("AccountsEmail"));
            item.AccountsPhone = res.getString(res.getColumnIndexOrThrow("AccountsPhone"));
            item.ContactEmail = res.getString(res.getColumnIndexOrThrow("ContactEmail"));
            item.ContactPhone = res.getString(res.getColumnIndexOrThrow("ContactPhone"));
            item.isProvider = res.getInt(res.getColumnIndexOrThrow("isProvider"));
            item.FirstName = res.getString(res.getColumnIndexOrThrow("FirstName"));
            item.LastName = res.getString(res.getColumnIndexOrThrow("LastName"));
            item.MiddleName = res.getString(res.getColumnIndexOrThrow("MiddleName"));
            item.ClientCategoryID = res.getInt(res.getColumnIndexOrThrow("ClientCategoryID"));
            item.ClientCategory2ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory2ID"));
            item.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            item.Gender = res.getString(res.getColumnIndexOrThrow("Gender"));
            item.Indigenous = res.getInt(res.getColumnIndexOrThrow("Indigenous"));
            item.CountryOfBirth = res.getString(res.getColumnIndexOrThrow("CountryOfBirth"));
            item.InterpreterService = res.getString(res.getColumnIndexOrThrow("InterpreterService"));
            item.CommunicationMethod = res.getString(res.getColumnIndexOrThrow("CommunicationMethod"));

            item.ClientCategory3ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory3ID"));
            item.ClientCategory4ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory4ID"));
            item.ClientCategory5ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory5ID"));
            item.ClientCategory6ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory6ID"));

            item.customDate1 = res.getString(res.getColumnIndexOrThrow("customDate1"));
            item.customDate2 = res.getString(res.getColumnIndexOrThrow("customDate2"));
            item.customDate3 = res.getString(res.getColumnIndexOrThrow("customDate3"));
            item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            item.customVARCHAR1 = res.getString(res.getColumnIndexOrThrow("customVARCHAR1"));
            item.customVARCHAR2 = res.getString(res.getColumnIndexOrThrow("customVARCHAR2"));
            item.customVARCHAR3 = res.getString(res.getColumnIndexOrThrow("customVARCHAR3"));

            item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            res.moveToNext();
        }


        res.close();
        db.close();
        return item;
    }

    /**
     * Returns the open cursor without reading it; the caller must close it. The database is left
     * open here, since closing it would invalidate the cursor.
     */
    public Cursor getData_Client(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblClient where id=" + id, null);
        return res;
    }

    /**
     * First half of the sync sweep: every live client (status RECORD_NORMAL) is set to
     * RECORD_TEMPSYNC. Clients that a later updateClient call writes with status RECORD_NORMAL
     * survive deleteUnknownClients; the rest are deleted. Rows with any other status are not
     * touched by either step. Always returns true.
     */
    public boolean setClientsForUpdate() {
        SQLiteDatabase db = this.getWritableDatabase();

        // flag all live clients as TEMPSYNC
        db.execSQL("Update tblClient set status=" + RECORD_TEMPSYNC +  " where status=" + RECORD_NORMAL );

        db.close();
        return true;
    }

    /**
     * Second half of the sync sweep: any client still at RECORD_TEMPSYNC was not saved again with
     * a live status after setClientsForUpdate ran, so it is removed here. Calling this without the
     * marking step first deletes only rows already at RECORD_TEMPSYNC. Always returns true.
     */
    public boolean deleteUnknownClients() {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete clients still flagged as TEMPSYNC
        db.execSQL("delete from tblClient where status=" + RECORD_TEMPSYNC );

        db.close();
        return true;
    }

    /**
     * Saves the item: an id above 0 updates that row, while 0 or a negative id inserts a new row.
     * serverid and id are not in the written values, so an update keeps the stored serverid and an
     * insert leaves it at the column's default.
     */
    public boolean updateClient(veldevik_ClientItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("clientName", item.clientName);
        contentValues.put("currentuserhasaccess", item.currentuserhasaccess);
        contentValues.put("owner", item.owner);
        contentValues.put("ownerUserID", item.ownerUserID);
        contentValues.put("manager", item.manager);
        contentValues.put("industry", item.industry);
        contentValues.put("isClient", item.isClient);
        contentValues.put("isActive", item.isActive);
        contentValues.put("notes", item.notes);
        contentValues.put("address", item.address);
        contentValues.put("City", item.City);
        contentValues.put("PostCode", item.PostCode);
        contentValues.put("State", item.State);
        contentValues.put("Country", item.Country);
        contentValues.put("abbr", item.abbr);
        contentValues.put("ExtID", item.ExtID);
        contentValues.put("ClientGroupID", item.ClientGroupID);
        contentValues.put("AccountsEmail", item.AccountsEmail);
        contentValues.put("AccountsPhone", item.AccountsPhone);

        contentValues.put("ContactEmail", item.ContactEmail);
        contentValues.put("ContactPhone", item.ContactPhone);
        contentValues.put("isProvider", item.isProvider);
        contentValues.put("FirstName", item.FirstName);
        contentValues.put("LastName", item.LastName);

        contentValues.put("MiddleName", item.MiddleName);
        contentValues.put("ClientCategoryID", item.ClientCategoryID);
        contentValues.put("ClientCategory2ID", item.ClientCategory2ID);
        contentValues.put("DOB", item.DOB);
        contentValues.put("Gender", item.Gender);
        contentValues.put("Indigenous", item.Indigenous);
        contentValues.put("CountryOfBirth", item.CountryOfBirth);
        contentValues.put("InterpreterService", item.InterpreterService);
        contentValues.put("CommunicationMethod", item.CommunicationMethod);

        contentValues.put("ClientCategory3ID", item.ClientCategory3ID);
        contentValues.put("ClientCategory4ID", item.ClientCategory4ID);
        contentValues.put("ClientCategory5ID", item.ClientCategory5ID);
        contentValues.put("ClientCategory6ID", item.ClientCategory6ID);

        contentValues.put("customDate1", item.customDate1);
        contentValues.put("customDate2", item.customDate2);
        contentValues.put("customDate3", item.customDate3);

        contentValues.put("customINT1", item.customINT1);
        contentValues.put("customINT2", item.customINT2);
        contentValues.put("customINT3", item.customINT3);

        contentValues.put("customVARCHAR1", item.customVARCHAR1);
        contentValues.put("customVARCHAR2", item.customVARCHAR2);
        contentValues.put("customVARCHAR3", item.customVARCHAR3);

        // status is written as given, which is how a sync keeps a record alive: saving it with
        // RECORD_NORMAL clears the RECORD_TEMPSYNC mark before deleteUnknownClients runs.
        contentValues.put("status", item.status);
        // An update whose id matches no row changes nothing and does not fall back to an insert.
        // Both branches ignore the result, so the method returns true either way.
        if (item.id > 0) {

                db.update("tblClient", contentValues, "id = ? ", new String[]{Integer.toString(item.id)});
        } else {
            db.insert("tblClient", null, contentValues);
        }


        db.close();
        return true;
    }

    /**
     * Sets only the status column of one client. Returns true even when no row has this id.
     */
    public boolean updateStatusClient(int cid, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        db.update("tblClient", contentValues, "id = ? ", new String[]{Integer.toString(cid)});
        db.close();
        return true;
    }

    /**
     * Returns the number of rows deleted, 0 when the id is not found. Unboxing a null id throws
     * NullPointerException before the delete runs.
     */
    public Integer deleteClient(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblClient",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    /**
     * Loads every client into memory, sorted by clientName. Returns an empty list when the table
     * is empty.
     */
    public ArrayList<veldevik_ClientItem> getAllClient() {
        ArrayList<veldevik_ClientItem> array_list = new ArrayList<veldevik_ClientItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting uses SQLite's default text comparison, so case and accents follow that collation
        // rather than locale rules.
        Cursor res = db.rawQuery("select * from tblClient ORDER BY clientName ", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            // A new item is built for each row so list entries do not share state; reusing one
            // item would make every entry the last row.
            veldevik_ClientItem item = new veldevik_ClientItem();
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.currentuserhasaccess = res.getInt(res.getColumnIndexOrThrow("currentuserhasaccess"));
            item.clientName = res.getString(res.getColumnIndexOrThrow("clientName"));
            item.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            item.ownerUserID = res.getInt(res.getColumnIndexOrThrow("ownerUserID"));
            item.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            item.industry = res.getString(res.getColumnIndexOrThrow("industry"));
            item.isClient = res.getInt(res.getColumnIndexOrThrow("isClient"));
            item.isActive = res.getInt(res.getColumnIndexOrThrow("isActive"));
            item.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            item.address = res.getString(res.getColumnIndexOrThrow("address"));
            item.City = res.getString(res.getColumnIndexOrThrow("City"));
            item.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            item.State = res.getString(res.getColumnIndexOrThrow("State"));
            item.Country = res.getString(res.getColumnIndexOrThrow("Country"));
            item.abbr = res.getString(res.getColumnIndexOrThrow("abbr"));
            item.ExtID = res.getInt(res.getColumnIndexOrThrow("ExtID"));
            item.ClientGroupID = res.getInt(res.getColumnIndexOrThrow("ClientGroupID"));
            item.AccountsEmail = res.getString(res.getColumnIndexOrThrow("AccountsEmail"));
            item.AccountsPhone = res.getString(res.getColumnIndexOrThrow("AccountsPhone"));
            item.ContactEmail = res.getString(res.getColumnIndexOrThrow("ContactEmail"));
            item.ContactPhone = res.getString(res.getColumnIndexOrThrow("ContactPhone"));
            item.isProvider = res.getInt(res.getColumnIndexOrThrow("isProvider"));
            item.FirstName = res.getString(res.getColumnIndexOrThrow("FirstName"));
            item.LastName = res.getString(res.getColumnIndexOrThrow("LastName"));
            item.MiddleName = res.getString(res.getColumnIndexOrThrow("MiddleName"));
            item.ClientCategoryID = res.getInt(res.getColumnIndexOrThrow("ClientCategoryID"));
            item.ClientCategory2ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory2ID"));
            item.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            item.Gender = res.getString(res.getColumnIndexOrThrow("Gender"));
            item.Indigenous = res.getInt(res.getColumnIndexOrThrow("Indigenous"));
            item.CountryOfBirth = res.getString(res.getColumnIndexOrThrow("CountryOfBirth"));
            item.InterpreterService = res.getString(res.getColumnIndexOrThrow("InterpreterService"));
            item.CommunicationMethod = res.getString(res.getColumnIndexOrThrow("CommunicationMethod"));

            item.ClientCategory3ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory3ID"));
            item.ClientCategory4ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory4ID"));
            item.ClientCategory5ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory5ID"));
            item.ClientCategory6ID = res.getInt(res.getColumnIndexOrThrow("ClientCategory6ID"));

            item.customDate1 = res.getString(res.getColumnIndexOrThrow("customDate1"));
            item.customDate2 = res.getString(res.getColumnIndexOrThrow("customDate2"));
            item.customDate3 = res.getString(res.getColumnIndexOrThrow("customDate3"));
            item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            item.customVARCHAR1 = res.getString(res.getColumnIndexOrThrow("customVARCHAR1"));
            item.customVARCHAR2 = res.getString(res.getColumnIndexOrThrow("customVARCHAR2"));
            item.customVARCHAR3 = res.getString(res.getColumnIndexOrThrow("customVARCHAR3"));

            item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));

            array_list.add(item);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }





	/**
	 * Returns every tblClient row with the given status, newest id first. A my_status of -1 drops
	 * the status filter and returns all rows.
	 */
	public ArrayList<veldevik_ClientItem> getAllClientByStatus(int my_status)
	{
		ArrayList<veldevik_ClientItem> array_list = new ArrayList<veldevik_ClientItem>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor res = null;
		if(my_status==-1)
			res =  db.rawQuery( "select * from tblClient ORDER BY id DESC", null );
			else
				res =  db.rawQuery( "select * from tblClient where status=" + my_status + " ORDER BY id DESC", null );
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		res.moveToFirst();
		while(res.isAfterLast() == false){	
			veldevik_ClientItem clientItem = new veldevik_ClientItem();
			// Every column is looked up by name and getColumnIndexOrThrow throws if it is missing.
			// A schema change that drops or renames any of these columns breaks this reader and
			// the one in getAllClientSearch, which must be kept in step.
			clientItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
			clientItem.currentuserhasaccess = res.getInt(res.getColumnIndexOrThrow("currentuserhasaccess"));
			clientItem.clientName = res.getString(res.getColumnIndexOrThrow("clientName"));
			clientItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
			clientItem.ownerUserID = res.getInt(res.getColumnIndexOrThrow("ownerUserID"));
			clientItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
			clientItem.industry = res.getString(res.getColumnIndexOrThrow("industry"));
			clientItem.isClient = res.getInt(res.getColumnIndexOrThrow("isClient"));
			clientItem.isActive = res.getInt(res.getColumnIndexOrThrow("isActive"));
			clientItem.notes = res.getString(res.getColumnIndexOrThrow("notes"));
			
			clientItem.address = res.getString(res.getColumnIndexOrThrow("address")); 
			clientItem.City = res.getString(res.getColumnIndexOrThrow("City")); 
			clientItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode")); 
			clientItem.State = res.getString(res.getColumnIndexOrThrow("State")); 
			clientItem.Country = res.getString(res.getColumnIndexOrThrow("Country")); 
			clientItem.abbr = res.getString(res.getColumnIndexOrThrow("abbr")); 
			clientItem.ExtID = res.getInt(res.getColumnIndexOrThrow("ExtID")); 
			clientItem.ClientGroupID = res.getInt(res.getColumnIndexOrThrow("ClientGroupID"));
			clientItem.AccountsEmail = res.getString(res.getColumnIndexOrThrow("AccountsEmail")); 
			clientItem.AccountsPhone = res.getString(res.getColumnIndexOrThrow("AccountsPhone")); 
			clientItem.ContactEmail = res.getString(res.getColumnIndexOrThrow("ContactEmail")); 
			clientItem.ContactPhone = res.getString(res.getColumnIndexOrThrow("ContactPhone")); 
			clientItem.isProvider = res.getInt(res.getColumnIndexOrThrow("isProvider"));
			clientItem.FirstName = 		 res.getString(res.getColumnIndexOrThrow("FirstName"));
			clientItem.LastName = 		 res.getString(res.getColumnIndexOrThrow("LastName"));
			clientItem.MiddleName = 		 res.getString(res.getColumnIndexOrThrow("MiddleName"));
			clientItem.ClientCategoryID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategoryID"));
			clientItem.ClientCategory2ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory2ID"));
			clientItem.DOB = 		 res.getString(res.getColumnIndexOrThrow("DOB"));
			clientItem.Gender = 		 res.getString(res.getColumnIndexOrThrow("Gender"));
			clientItem.Indigenous = 		 res.getInt(res.getColumnIndexOrThrow("Indigenous"));
			clientItem.CountryOfBirth = 		 res.getString(res.getColumnIndexOrThrow("CountryOfBirth"));
			clientItem.InterpreterService = 		 res.getString(res.getColumnIndexOrThrow("InterpreterService"));
			clientItem.CommunicationMethod = 		 res.getString(res.getColumnIndexOrThrow("CommunicationMethod"));
			clientItem.ClientCategory3ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory3ID"));
			clientItem.ClientCategory4ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory4ID"));
			clientItem.ClientCategory5ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory5ID"));
			clientItem.ClientCategory6ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory6ID"));
			clientItem.customDate1 = 		 res.getString(res.getColumnIndexOrThrow("customDate1"));
			clientItem.customDate2 = 		 res.getString(res.getColumnIndexOrThrow("customDate2"));
			clientItem.customDate3 = 		 res.getString(res.getColumnIndexOrThrow("customDate3"));
			clientItem.customINT1 = 		 res.getInt(res.getColumnIndexOrThrow("customINT1"));
			clientItem.customINT2 = 		 res.getInt(res.getColumnIndexOrThrow("customINT2"));
			clientItem.customINT3 = 		 res.getInt(res.getColumnIndexOrThrow("customINT3"));
			clientItem.customVARCHAR1 = 		 res.getString(res.getColumnIndexOrThrow("customVARCHAR1"));
			clientItem.customVARCHAR2 = 		 res.getString(res.getColumnIndexOrThrow("customVARCHAR2"));
			clientItem.customVARCHAR3 = 		 res.getString(res.getColumnIndexOrThrow("customVARCHAR3"));
			clientItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			clientItem.status = res.getInt(res.getColumnIndexOrThrow("status"));
			array_list.add(clientItem);
			res.moveToNext();
		}
		res.close();
		db.close();
		return array_list;
	}
	
	
/**
 * Searches tblClient by part of the name and/or city, optionally narrowed by client type.
 * Clientname and City must not be null, because replace() is called on both.
 */
public ArrayList<veldevik_ClientItem> getAllClientSearch(String Clientname, String City, int whichclienttype)
{
	ArrayList<veldevik_ClientItem> array_list = new ArrayList<veldevik_ClientItem>();
	SQLiteDatabase db = getReadableDatabase();
	Cursor res = null;
	
	String whereStatement = ""; 
	String operator = "";
	
	// Doubling each single quote keeps a quote inside the name or city from closing the LIKE
	// literal early. For example O'Brien becomes O''Brien, which SQLite reads back as O'Brien.
	// Percent and underscore are not escaped, so they still act as LIKE wildcards.
	Clientname = Clientname.replace("'","''");
	City = City.replace("'","''");
	
	if(Clientname.length()>0) // name has been entered
	{
		// The name is wrapped in % on both sides, so it is a substring match. For example "ac"
		// matches "Acme" and "Tracey", since SQLite's LIKE ignores ASCII case by default.
		whereStatement = " clientName LIKE '%" + Clientname + "%' ";
		operator = " AND ";		
	}
	
	if(City.length()>0) // city has been entered
	{
		// When both a name and a city are given they are joined with OR, so a row matches on
		// either one; the brackets keep the type filter that comes after applying to both.
		if(operator.length()>0) operator = " OR ";
		whereStatement = "(" + whereStatement + operator + " City LIKE '%" + City + "%') ";
		operator = " AND ";		
	}
	
	// A whichclienttype of 1 keeps clients only, 2 keeps non-clients and 3 keeps providers. Any
	// other value, 0 included, adds no type filter.
	if(whichclienttype==1)
	{
		whereStatement = whereStatement + operator + " isClient=1 ";
		operator = " AND ";
	}
	if(whichclienttype==2)
	{
		whereStatement = whereStatement + operator + " isClient=0 ";
		operator = " AND ";
	}
	if(whichclienttype==3)
	{
		whereStatement = whereStatement + operator + " isProvider=1 ";
		operator = " AND ";
	}
		
	// WHERE is only prepended when at least one filter was added. Empty name, empty city and a
	// type outside 1..3 query the whole table.
	if(whereStatement.length()>0)
	{
		whereStatement = " WHERE " + whereStatement;
	}
	
	// The results come back sorted by clientName descending, so Z comes first. This is unlike the
	// other list queries, which sort by id descending.
	res =  db.rawQuery( "select * from tblClient " + whereStatement + " ORDER BY clientName DESC", null );
	
	res.moveToFirst();
	while(res.isAfterLast() == false){	
		veldevik_ClientItem clientItem = new veldevik_ClientItem();
		clientItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
		clientItem.currentuserhasaccess = res.getInt(res.getColumnIndexOrThrow("currentuserhasaccess"));
		clientItem.clientName = res.getString(res.getColumnIndexOrThrow("clientName"));
		clientItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
		clientItem.ownerUserID = res.getInt(res.getColumnIndexOrThrow("ownerUserID"));
		clientItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
		clientItem.industry = res.getString(res.getColumnIndexOrThrow("industry"));
		clientItem.isClient = res.getInt(res.getColumnIndexOrThrow("isClient"));
		clientItem.isActive = res.getInt(res.getColumnIndexOrThrow("isActive"));
		clientItem.notes = res.getString(res.getColumnIndexOrThrow("notes"));
		
		clientItem.address = res.getString(res.getColumnIndexOrThrow("address")); 
		clientItem.City = res.getString(res.getColumnIndexOrThrow("City")); 
		clientItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode")); 
		clientItem.State = res.getString(res.getColumnIndexOrThrow("State")); 
		clientItem.Country = res.getString(res.getColumnIndexOrThrow("Country")); 
		clientItem.abbr = res.getString(res.getColumnIndexOrThrow("abbr")); 
		clientItem.ExtID = res.getInt(res.getColumnIndexOrThrow("ExtID")); 
		clientItem.ClientGroupID = res.getInt(res.getColumnIndexOrThrow("ClientGroupID"));
		clientItem.AccountsEmail = res.getString(res.getColumnIndexOrThrow("AccountsEmail")); 
		clientItem.AccountsPhone = res.getString(res.getColumnIndexOrThrow("AccountsPhone")); 
		clientItem.ContactEmail = res.getString(res.getColumnIndexOrThrow("ContactEmail")); 
		clientItem.ContactPhone = res.getString(res.getColumnIndexOrThrow("ContactPhone")); 
		clientItem.isProvider = res.getInt(res.getColumnIndexOrThrow("isProvider"));
		clientItem.FirstName = 		 res.getString(res.getColumnIndexOrThrow("FirstName"));
		clientItem.LastName = 		 res.getString(res.getColumnIndexOrThrow("LastName"));
		clientItem.MiddleName = 		 res.getString(res.getColumnIndexOrThrow("MiddleName"));
		clientItem.ClientCategoryID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategoryID"));
		clientItem.ClientCategory2ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory2ID"));
		clientItem.DOB = 		 res.getString(res.getColumnIndexOrThrow("DOB"));
		clientItem.Gender = 		 res.getString(res.getColumnIndexOrThrow("Gender"));
		clientItem.Indigenous = 		 res.getInt(res.getColumnIndexOrThrow("Indigenous"));
		clientItem.CountryOfBirth = 		 res.getString(res.getColumnIndexOrThrow("CountryOfBirth"));
		clientItem.InterpreterService = 		 res.getString(res.getColumnIndexOrThrow("InterpreterService"));
		clientItem.CommunicationMethod = 		 res.getString(res.getColumnIndexOrThrow("CommunicationMethod"));
		clientItem.ClientCategory3ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory3ID"));
		clientItem.ClientCategory4ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory4ID"));
		clientItem.ClientCategory5ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory5ID"));
		clientItem.ClientCategory6ID = 		 res.getInt(res.getColumnIndexOrThrow("ClientCategory6ID"));
		clientItem.customDate1 = 		 res.getString(res.getColumnIndexOrThrow("customDate1"));
		clientItem.customDate2 = 		 res.getString(res.getColumnIndexOrThrow("customDate2"));
		clientItem.customDate3 = 		 res.getString(res.getColumnIndexOrThrow("customDate3"));
		clientItem.customINT1 = 		 res.getInt(res.getColumnIndexOrThrow("customINT1"));
		clientItem.customINT2 = 		 res.getInt(res.getColumnIndexOrThrow("customINT2"));
		clientItem.customINT3 = 		 res.getInt(res.getColumnIndexOrThrow("customINT3"));
		clientItem.customVARCHAR1 = 		 res.getString(res.getColumnIndexOrThrow("customVARCHAR1"));
		clientItem.customVARCHAR2 = 		 res.getString(res.getColumnIndexOrThrow("customVARCHAR2"));
		clientItem.customVARCHAR3 = 		 res.getString(res.getColumnIndexOrThrow("customVARCHAR3"));
		clientItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
		clientItem.status = res.getInt(res.getColumnIndexOrThrow("status"));
		array_list.add(clientItem);
		res.moveToNext();
	}
	res.close();
	db.close();
	return array_list;
}


	// ============================================================= 
	// Client group interface
public android.database.Cursor getData_ClientGroup(int id){
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor res =  db.rawQuery( "select * from tblClientGroup where id="+id+"", null );
    return res;
}

public boolean updateClientGroup(veldevik_ClientGroupItem clientgroupitem)
{
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    
    int intId = clientgroupitem.id;
    String strClientGroupDescription = clientgroupitem.GroupDescription;
    int intEXTID = clientgroupitem.EXTID;
    int intStatus =  clientgroupitem.status;
    int intSyncStatus =  clientgroupitem.syncStatus;
    int intServerID =  clientgroupitem.serverid;
    
    contentValues.put("GroupDescription", strClientGroupDescription);
    contentValues.put("EXTID", intEXTID);
    contentValues.put("status", intStatus);
    contentValues.put("syncStatus", intSyncStatus);
    contentValues.put("serverid", intServerID);
    
    // An id of 0 means the group is new and gets inserted; SQLite then assigns the id. Any other
    // id updates that row, and a missing row is silently left unchanged. The return value is
    // always true whatever the outcome.
    if (intId==0)
        {
            db.insert("tblClientGroup", null, contentValues);
        }
    else
    {
        db.update("tblClientGroup", contentValues, "id = ? ", new String[] { Integer.toString(intId) } );
    }
    db.close();
    return true;
}

/**
 * Despite its name, this writes the syncStatus column and not status.
 */
public boolean updateStatusClientGroup(int intId, int intStatusValue)
{

	SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();

	contentValues.put("syncStatus", intStatusValue);
  
    db.update("tblClientGroup", contentValues, "id = ? ", new String[] { Integer.toString(intId) } );
	db.close();
	return true;
}

/**
 * Returns the number of rows deleted, 0 if no row had that id. The database is left open here,
 * unlike in the other writers.
 */
public Integer deleteClientGroup(Integer id)
{
    SQLiteDatabase db = this.getWritableDatabase();
    return db.delete("tblClientGroup", "id = ? ", new String[] { Integer.toString(id) });
}


public ArrayList<veldevik_ClientGroupItem> getAllClientGroup()
{
	ArrayList<veldevik_ClientGroupItem> array_list = new ArrayList<veldevik_ClientGroupItem>();
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor res =  db.rawQuery( "select * from tblClientGroup ORDER BY id DESC", null );
	res.moveToFirst();
	
    while(res.isAfterLast() == false){	
    	veldevik_ClientGroupItem clientgroupitem = new veldevik_ClientGroupItem();
    	clientgroupitem.id = res.getInt(res.getColumnIndexOrThrow("id"));
		clientgroupitem.GroupDescription = res.getString(res.getColumnIndexOrThrow("GroupDescription"));
		clientgroupitem.EXTID = res.getInt(res.getColumnIndexOrThrow("EXTID"));
		clientgroupitem.status = res.getInt(res.getColumnIndexOrThrow("status"));
		clientgroupitem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
		clientgroupitem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
		
		array_list.add(clientgroupitem);
		res.moveToNext();
    }
    res.close();
    db.close();
    return array_list;
}

/**
 * If several rows share the serverid, the loop overwrites the item each time. Because the order is
 * id descending, the lowest id wins. If nothing matches, id stays 0, which callers can test for
 * "not found".
 */
public veldevik_ClientGroupItem getClientGroupByServerID(int my_serverid)
{
	veldevik_ClientGroupItem clientgroupitem = new veldevik_ClientGroupItem();
	clientgroupitem.id = 0;
	
  	SQLiteDatabase db = this.getReadableDatabase();
    Cursor res =  db.rawQuery( "select * from tblClientGroup where serverid=" + Integer.toString(my_serverid) + " ORDER BY id DESC", null );
    res.moveToFirst();
    
    while(res.isAfterLast() == false){	
    	
    	clientgroupitem.id = res.getInt(res.getColumnIndexOrThrow("id"));
    	clientgroupitem.GroupDescription = res.getString(res.getColumnIndexOrThrow("GroupDescription"));
    	clientgroupitem.EXTID = res.getInt(res.getColumnIndexOrThrow("EXTID"));
    	clientgroupitem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
    	clientgroupitem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
    	clientgroupitem.status = res.getInt(res.getColumnIndexOrThrow("status"));
    	
    	res.moveToNext();
    }
    res.close();
    db.close();
    return clientgroupitem;
}

/**
 * This is the first half of a sync sweep. Rows at syncStatus 0 are marked 2. The rows the server
 * still knows about are expected to be reset before deleteUnknownClientGroups removes every row
 * still at 2.
 */
public boolean setClientGroupsForUpdate()
{
	SQLiteDatabase db = getWritableDatabase();
	db.execSQL("Update tblClientGroup set syncStatus=2 where syncStatus=0" );
	db.close();
	return true;
}
/**
 * Deletes every group still marked 2, meaning rows not re-confirmed since setClientGroupsForUpdate
 * ran. If it is called without that step first, it only removes rows that were already at 2.
 */
public boolean deleteUnknownClientGroups()
{
	SQLiteDatabase db = getWritableDatabase();
	db.execSQL("delete from tblClientGroup where syncStatus=2" );
	db.close();
	return true;
}

// User
// ========================================================
public android.database.Cursor getData_User(int id){
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor res =  db.rawQuery( "select * from tblUserBasic where id="+id+"", null );
    return res;
}

/**
 * Unlike updateClientGroup, this treats any id of 0 or below as new and inserts it. Only positive
 * ids update.
 */
public boolean updateUser(veldevik_UserItem myuseritem)
{
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    
    int intid = myuseritem.id;
    String strfirstname = myuseritem.firstname;
    String strlastname = myuseritem.lastname;
    int intparentUserID = myuseritem.parentUserID;
    
    String stremail = myuseritem.email;
    int intenabled = myuseritem.enabled;
    int intServerID =  myuseritem.serverid;
    int intSyncStatus =  myuseritem.syncStatus;
    
    contentValues.put("firstname", strfirstname);
    contentValues.put("lastname", strlastname);
    contentValues.put("parentUserID", intparentUserID);
    contentValues.put("email", stremail);
    contentValues.put("enabled", intenabled);
    contentValues.put("serverid", intServerID);
    contentValues.put("syncStatus", intSyncStatus);
    
    if (intid>0)
        {
            db.update("tblUser", contentValues, "id = ? ", new String[] { Integer.toString(intid) } );
        }
    else
    {
        db.insert("tblUser", null, contentValues);
    }
    db.close();
    return true;
}


public boolean updateStatusUser(int intId, int intStatusValue)
{

	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues contentValues = new ContentValues();

	contentValues.put("syncStatus", intStatusValue);
  
	db.update("tblUser", contentValues, "id = ? ", new String[] { Integer.toString(intId) } );
	db.close();
	return true;
}


/**
 * Returns the number of rows deleted and leaves the database open.
 */
public Integer deleteUser(Integer id)
{
    SQLiteDatabase db = this.getWritableDatabase();
    return db.delete("tblUser", "id = ? ", new String[] { Integer.toString(id) });
}


public ArrayList<veldevik_UserItem> getAllUser()
{
	ArrayList<veldevik_UserItem> array_list = new ArrayList<veldevik_UserItem>();
  
	SQLiteDatabase db = this.getReadableDatabase();
    Cursor res =  db.rawQuery( "select * from tblUser ORDER BY id DESC", null );
    res.moveToFirst();
    
    while(res.isAfterLast() == false){	

    	veldevik_UserItem myuseritem = new veldevik_UserItem();
    	myuseritem.id = res.getInt(res.getColumnIndexOrThrow("id"));
    	myuseritem.firstname = res.getString(res.getColumnIndexOrThrow("firstname"));
    	myuseritem.lastname = res.getString(res.getColumnIndexOrThrow("lastname"));
    	myuseritem.parentUserID = res.getInt(res.getColumnIndexOrThrow("parentUserID"));
    	
    	myuseritem.email = res.getString(res.getColumnIndexOrThrow("email"));
    	myuseritem.enabled = res.getInt(res.getColumnIndexOrThrow("enabled"));
    	myuseritem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
    	myuseritem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

    	array_list.add(myuseritem);
    	res.moveToNext();
    }
   res.close();
   db.close();
   return array_list;
}


/**
 * With no match, a blank veldevik_UserItem comes back with its default field values. With several
 * matches, the row with the lowest id wins because later rows overwrite earlier ones.
 */
public veldevik_UserItem getUserByServerID(int my_serverid)
{
	veldevik_UserItem useritem = new veldevik_UserItem();
  	
  	SQLiteDatabase db = this.getReadableDatabase();
    Cursor res =  db.rawQuery( "select * from tblUser where serverid=" + Integer.toString(my_serverid) + " ORDER BY id DESC", null );
    res.moveToFirst();
    
    while(res.isAfterLast() == false){	
    	
    	useritem.id = res.getInt(res.getColumnIndexOrThrow("id"));
    	useritem.firstname = res.getString(res.getColumnIndexOrThrow("firstname"));
    	useritem.lastname = res.getString(res.getColumnIndexOrThrow("lastname"));
    	useritem.parentUserID = res.getInt(res.getColumnIndexOrThrow("parentUserID"));
    	
    	useritem.email = res.getString(res.getColumnIndexOrThrow("email"));
    	useritem.enabled = res.getInt(res.getColumnIndexOrThrow("enabled"));
    	useritem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
    	useritem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
    	
    	res.moveToNext();
    }
    res.close();
    db.close();
    return useritem;
}


/**
 * Marks syncStatus 0 users as 2 ahead of the deleteUnknownUsers sweep. The two calls must run in
 * that order, with confirmed users reset in between.
 */
public boolean setUsersForUpdate()
{
	SQLiteDatabase db = getWritableDatabase();
	db.execSQL("Update tblUser set syncStatus=2 where syncStatus=0" );
	db.close();
	return true;
}
/**
 * Deletes every user still at syncStatus 2.
 */
public boolean deleteUnknownUsers()
{
	SQLiteDatabase db = getWritableDatabase();
	db.execSQL("delete from tblUser where syncStatus=2" );
	db.close();
	return true;
}	

///////////////////////////
///////
/////// Global Category
public android.database.Cursor getData_CategoryGlobal(int id)
{
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor res =  db.rawQuery( "select * from tblCategoryGlobal where id="+id+"", null );
    return res;
}

public boolean updateCategoryGlobal(veldevik_CategoryGlobalItem myCategoryGlobalItem)
{
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    
    int intId = myCategoryGlobalItem.id;
    int intcatTypeID = myCategoryGlobalItem.catTypeID;
    String strcatDescription = myCategoryGlobalItem.catDescription;
    int intServerID =  myCategoryGlobalItem.serverid;
    int intSyncStatus =  myCategoryGlobalItem.syncStatus;
    int intReferenceID =  myCategoryGlobalItem.ReferenceID;
    
    contentValues.put("catTypeID", intcatTypeID);
    contentValues.put("catDescription", strcatDescription);
    contentValues.put("serverid", intServerID);
    contentValues.put("syncStatus", intSyncStatus);
    contentValues.put("ReferenceID", intReferenceID);
    
    
    // Ids of 0 or below are inserted, and positive ids update the matching row.
    if (intId>0)
        {
            db.update("tblCategoryGlobal", contentValues, "id = ? ", new String[] { Integer.toString(intId) } );
            
        }
    else
    {
        db.insert("tblCategoryGlobal", null, contentValues);
    }
    db.close();
    return true;
}

/**
 * Sets only syncStatus, and always returns true even if no row has that id.
 */
public boolean updateStatusCategoryGlobal(int intId, int intStatusValue)
{
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();

    contentValues.put("syncStatus", intStatusValue);
  
    db.update("tblCategoryGlobal", contentValues, "id = ? ", new String[] { Integer.toString(intId) } );
    db.close();
    return true;
}




    /**
     * syncStatus values used by the mark-and-sweep refresh. Rows start a sync at RECORD_NORMAL
     * (0). setPersonsForUpdate moves them to RECORD_TEMPSYNC (2). Any row still at 2 when
     * deleteUnknownPersons runs is removed.
     */

    public Integer deleteCategoryGlobal(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when the id does not exist.
        return db.delete("tblCategoryGlobal",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }
    
    public ArrayList<veldevik_CategoryGlobalItem> getAllCategoryGlobal(int catTypeID) {
        ArrayList<veldevik_CategoryGlobalItem> array_list = new ArrayList<veldevik_CategoryGlobalItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "select * from tblCategoryGlobal ";
        // A catTypeID of 0 or below means no filter, so every category type is returned.
        if (catTypeID > 0){
            sql = sql + " WHERE catTypeID=" + catTypeID + " ";
        }
        // The spaces added around each piece keep the clauses apart in the final string. Example:
        // "select * from tblCategoryGlobal  WHERE catTypeID=3  ORDER BY catDescription ASC".
        sql = sql + " ORDER BY catDescription ASC";

        Cursor res = db.rawQuery( sql , null );

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_CategoryGlobalItem oItem = new veldevik_CategoryGlobalItem();
            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.catTypeID = res.getInt(res.getColumnIndexOrThrow("catTypeID"));
            oItem.catDescription = res.getString(res.getColumnIndexOrThrow("catDescription"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            oItem.ReferenceID = res.getInt(res.getColumnIndexOrThrow("ReferenceID"));

            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    public boolean setCategoryGlobalForUpdate(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Marks every settled category (0) as pending (2), the same values as RECORD_NORMAL and
        // RECORD_TEMPSYNC. Rows the sync confirms must be set back off 2 before
        // deleteUnknownCategoryGlobal runs, or they are deleted too.
        db.execSQL("Update tblCategoryGlobal set syncStatus=2 where syncStatus=0");
        db.close();
        return true;
    }

    public  boolean deleteUnknownCategoryGlobal(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Sweep step: removes every category still at 2. Calling it without
        // setCategoryGlobalForUpdate first only deletes rows some other code already set to 2.
        db.execSQL("delete from tblCategoryGlobal where syncStatus=2");
        db.close();
        return true;
    }

    //*****  Synchronisation interface

    public veldevik_CategoryGlobalItem getCategoryGlobalByServerID(int mServerID){
        // If no row matches, this item comes back with its fields at their defaults, never null.
        // Callers must test a field such as id to tell "not found".
        veldevik_CategoryGlobalItem oItem = new veldevik_CategoryGlobalItem();
        SQLiteDatabase db = this.getReadableDatabase();

        // Rows come newest id first, and the loop below overwrites the same item on every row. So
        // if several rows share a serverid, the fields of the lowest id are the ones returned.
        Cursor res = db.rawQuery( "select * from tblCategoryGlobal where serverid =" + mServerID + " ORDER BY id DESC", null );

        res.moveToFirst();

        while(res.isAfterLast() == false){
            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.catTypeID = res.getInt(res.getColumnIndexOrThrow("catTypeID"));
            oItem.catDescription = res.getString(res.getColumnIndexOrThrow("catDescription"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            oItem.ReferenceID = res.getInt(res.getColumnIndexOrThrow("ReferenceID"));
            res.moveToNext();
        }

        res.close();
        db.close();
        return oItem;
    }

    // Person
    public boolean updatePerson(veldevik_PersonItem oItem){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("clientID", oItem.clientID);
        values.put("firstName", oItem.firstName);
        values.put("lastName", oItem.lastName);
        values.put("phoneNumber", oItem.phoneNumber);
        values.put("mobile", oItem.mobile);
        values.put("email", oItem.email);
        values.put("jobTitle", oItem.jobTitle);
        values.put("donotmail", oItem.donotmail);
        values.put("CompanyName", oItem.CompanyName);
        values.put("DOB", oItem.DOB);
        values.put("Address", oItem.Address);
        values.put("City", oItem.City);
        values.put("State", oItem.State);
        values.put("PostCode", oItem.PostCode);
        values.put("Notes", oItem.Notes);
        values.put("Status", oItem.Status);
        values.put("serverid",oItem.serverid);
        values.put("syncStatus",oItem.syncStatus);

        // An id of 0 or below means a new row, so it is inserted. A positive id updates that row.
        // The return value is true either way, even if the update matched nothing or the insert
        // failed.
        if (oItem.id > 0){
            db.update("tblPerson",values,"id = ? ", new String[]{Integer.toString(oItem.id)});
        }
        else{
            // The new row's id is not written back to oItem. Callers needing it must read the row
            // again, for example by serverid.
            db.insert("tblPerson", null, values);
        }

        db.close();

        return true;
    }

    public boolean updateStatusPerson(int id,int status){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only syncStatus changes. The sync uses this to move a row off RECORD_TEMPSYNC, so the
        // sweep keeps it.
        values.put("syncStatus",status);
        db.update("tblPerson",values,"id = ? ", new String[]{Integer.toString(id)});

         db.close();
        return true;
    }

    /**
     * Returns the number of rows removed, 0 when the id does not exist.
     */
    public Integer deletePerson(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblPerson",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public ArrayList<veldevik_PersonItem> getAllPerson(String mSearch) {
        ArrayList<veldevik_PersonItem> array_list = new ArrayList<veldevik_PersonItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res;
        // An empty search lists every person. mSearch must not be null, since length() is called
        // on it.
        if  (mSearch.length() == 0){
            res =  db.rawQuery( "select * from tblPerson ORDER BY firstname, lastname", null );
        }
        else{
            // The term is wrapped for a substring match. For example, "an" matches "Dan", "Anne"
            // and "Grant Pty". A % or _ typed by the user acts as a LIKE wildcard. SQLite LIKE
            // ignores ASCII case.
            String pattern = "%" + mSearch + "%";
            // The same pattern is bound three times, once for each placeholder. A row matching any
            // one of the three columns is returned.
            res = db.rawQuery( "select * from tblPerson where firstName like ? OR lastName like ? OR companyName like ? ORDER BY firstname, lastname", new String[]{pattern, pattern, pattern} );
        }

        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_PersonItem oItem = new veldevik_PersonItem();

            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));
            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();

        return array_list;
    }

    public ArrayList<veldevik_PersonItem> getAllPersonByClientID(int mClientID) {
        ArrayList<veldevik_PersonItem> array_list = new ArrayList<veldevik_PersonItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Persons for a single client, ordered by name. A clientID with no persons yields an empty
        // list.
        Cursor res = db.rawQuery( "select * from tblPerson where clientID=" + mClientID + " ORDER BY firstname, lastname", null );

        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_PersonItem oItem = new veldevik_PersonItem();

            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));
            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

//** Synchronisation

    public ArrayList<veldevik_PersonItem> getAllPersonBySyncStatus(int Syncstatus) {
        ArrayList<veldevik_PersonItem> array_list = new ArrayList<veldevik_PersonItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Used by the sync to collect rows in a given state, for example those still to be sent.
        Cursor res = db.rawQuery( "select * from tblPerson WHERE syncStatus=" + Syncstatus + " ORDER BY firstname, lastname", null );

        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_PersonItem oItem = new veldevik_PersonItem();

            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));

            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    /**
     * Same contract as getCategoryGlobalByServerID: with duplicate serverids the lowest id wins,
     * because the rows are ordered id DESC and each row overwrites the last. With no match, a
     * default item is returned, not null.
     */
    public veldevik_PersonItem getPersonByServerID(int mServerID){

        veldevik_PersonItem oItem = new veldevik_PersonItem();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery( "select * from tblPerson WHERE serverid=" + mServerID + " ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));
            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        res.close();
        db.close();

        return oItem;
    }

    /**
     * Returns a default PersonItem, not null, when the id does not exist. Since id is the row key,
     * the loop runs at most once.
     */
    public veldevik_PersonItem getPerson(int id){

        veldevik_PersonItem oItem = new veldevik_PersonItem();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery( "select * from tblPerson WHERE id=" + id + " ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false){
            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            oItem.firstName = res.getString(res.getColumnIndexOrThrow("firstName"));
            oItem.lastName = res.getString(res.getColumnIndexOrThrow("lastName"));
            oItem.phoneNumber = res.getString(res.getColumnIndexOrThrow("phoneNumber"));
            oItem.mobile = res.getString(res.getColumnIndexOrThrow("mobile"));
            oItem.email = res.getString(res.getColumnIndexOrThrow("email"));
            oItem.jobTitle = res.getString(res.getColumnIndexOrThrow("jobTitle"));
            oItem.donotmail = res.getInt(res.getColumnIndexOrThrow("donotmail"));
            oItem.CompanyName = res.getString(res.getColumnIndexOrThrow("CompanyName"));
            oItem.DOB = res.getString(res.getColumnIndexOrThrow("DOB"));
            oItem.Address=res.getString(res.getColumnIndexOrThrow("Address"));
            oItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            oItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            oItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            oItem.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
            oItem.Status = res.getInt(res.getColumnIndexOrThrow("Status"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        res.close();
        db.close();

        return oItem;
    }

    /**
     * clientID 0 marks every client's settled persons. Any other value marks only that client's.
     * Pass the same clientID to deleteUnknownPersons, or the sweep covers a different set of rows
     * than the mark did.
     */
    public boolean setPersonsForUpdate(int clientID){
        SQLiteDatabase db = this.getWritableDatabase();

        if (clientID == 0){
            // Only rows at RECORD_NORMAL are marked. Rows already at another status, for example
            // local edits not yet sent, are left alone and so survive the sweep.
            db.execSQL("Update tblPerson set syncStatus="  + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        }else{
            db.execSQL("Update tblPerson set syncStatus="  + RECORD_TEMPSYNC + " where clientID=" + clientID  + " AND syncStatus=" + RECORD_NORMAL);
        }
        db.close();
        return true;
    }

    /**
     * Sweep step after setPersonsForUpdate: deletes rows the sync did not move off
     * RECORD_TEMPSYNC. clientID 0 sweeps all clients.
     */
    public  boolean deleteUnknownPersons(int clientID){
        SQLiteDatabase db = this.getWritableDatabase();

        if (clientID == 0){
            db.execSQL("delete from tblPerson where syncStatus=" + RECORD_TEMPSYNC);
        }else{
            db.execSQL("delete from tblPerson where clientID=" + clientID  + " AND syncStatus=" + RECORD_TEMPSYNC);
        }

        db.close();
        return true;
    }


    // note

    public Cursor getData_Note(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblNote where id="+id+"", null );
        db.close();
        return res;
    }

    public boolean updateNote(veldevik_NoteItem oItem){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("OwnerObjectID", oItem.OwnerObjectID);
        values.put("OwnerObjectType", oItem.OwnerObjectType);
        values.put("GlobalCategoryID", oItem.GlobalCategoryID);
        values.put("NoteTypeName", oItem.NoteTypeName);
        values.put("NoteText", oItem.NoteText);
        values.put("NoteSummary", oItem.NoteSummary);
        values.put("NoteDate", oItem.NoteDate);
        values.put("status", oItem.status);
        values.put("userID", oItem.userID);
        values.put("ClientID", oItem.ClientID);
        values.put("ProjectID", oItem.ProjectID);
        values.put("serverid", oItem.serverid);
        values.put("syncStatus", oItem.syncStatus);

        // Same rule as updatePerson: an id of 0 or below inserts, a positive id updates. The
        // result is always reported as true.
        if (oItem.id > 0){
            db.update("tblNote",values,"id = ? ", new String[]{Integer.toString(oItem.id)});
        }
        else{
            db.insert("tblNote", null, values);
        }

        db.close();
        return true;
    }

    public boolean updateStatusNote(int id,int status){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only syncStatus changes, leaving the note's own status column untouched.
        values.put("syncStatus",status);

        db.update("tblNote",values,"id = ? ", new String[]{Integer.toString(id)});
        db.close();

        return true;
    }

    public Integer deleteNote(Integer id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when the id does not exist.
        return db.delete("tblNote",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public ArrayList<veldevik_NoteItem> getAllNote() {
        ArrayList<veldevik_NoteItem> array_list = new ArrayList<veldevik_NoteItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest notes first, by descending local id rather than by NoteDate.
        Cursor res = db.rawQuery( "select * from tblNote ORDER BY id DESC", null );

        res.moveToFirst();

        while(res.isAfterLast() == false){
            veldevik_NoteItem oItem = new veldevik_NoteItem();

            oItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            oItem.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            oItem.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            oItem.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            oItem.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            oItem.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            oItem.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            oItem.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            oItem.status = res.getInt(res.getColumnIndexOrThrow("status"));
            oItem.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            oItem.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            oItem.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            oItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            oItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(oItem);
            res.moveToNext();
        }

        res.close();
        db.close();

        return array_list;
    }


//Constants SQLite

    /**
     * Temporary state used only between setNotesForUpdate and deleteUnknownNotes; any row still
     * holding it after a sync is deleted.
     */


    /**
     * Loads all notes for one client, newest id first. Returns an empty list when none match,
     * never null. The cursor and database are closed before returning, so the list is detached
     * from the database.
     */
    public ArrayList<veldevik_NoteItem> getAllNoteByClientID(int ClientID) {
        ArrayList<veldevik_NoteItem> array_list = new ArrayList<veldevik_NoteItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // ClientID is an int, so concatenating it into the SQL cannot inject text. Keep the
        // parameter numeric if this query is changed.
        String wtf = "select * from tblNote where ClientID=" + ClientID + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_NoteItem newA = new veldevik_NoteItem();
            // getColumnIndexOrThrow throws if tblNote lacks any of these columns, so schema
            // changes must keep every name read below.
            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));

            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(newA);
            res.moveToNext();
        }
        res.close();
        // Closing the helper's database here means each call reopens it; callers must not hold a
        // database from this helper across these calls.
        db.close();
        return array_list;
    }

    /**
     * Notes attached to one owner object. The match needs both the id and the type, since the same
     * OwnerObjectID may exist under different OwnerObjectType values.
     */
    public ArrayList<veldevik_NoteItem> getAllNoteByObjectID(int OwnerID, int OwnerType) {
        ArrayList<veldevik_NoteItem> array_list = new ArrayList<veldevik_NoteItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblNote where OwnerObjectID=" + OwnerID + " AND OwnerObjectType=" + OwnerType + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_NoteItem newA = new veldevik_NoteItem();
            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));

            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(newA);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Used to collect notes in a given sync state, for example those still waiting to be sent.
     * Returns an empty list, not null, when none match.
     */
    public ArrayList<veldevik_NoteItem> getAllNoteBySyncStatus(int intValue) {
        ArrayList<veldevik_NoteItem> array_list = new ArrayList<veldevik_NoteItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblNote where syncStatus=" + intValue + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_NoteItem newA = new veldevik_NoteItem();
            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            array_list.add(newA);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Returns a fresh item, never null, even when no row matches; callers cannot tell "not found"
     * from a real row by null. If several rows share the serverid, the loop overwrites the fields
     * on every row, and with ORDER BY id DESC the row with the lowest id wins.
     */
    public veldevik_NoteItem getNoteByServerID(int serverid) {
        veldevik_NoteItem newA = new veldevik_NoteItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblNote where serverid=" + serverid + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {

            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            res.moveToNext();
        }
        res.close();
        db.close();
        return newA;
    }

    /**
     * Returns a fresh item, never null, even when no row has this id; with no match every field
     * keeps the default set by veldevik_NoteItem.
     */
    public veldevik_NoteItem getNote(int id) {
        veldevik_NoteItem newA = new veldevik_NoteItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblNote where id=" + id + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {

            newA.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newA.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            newA.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            newA.GlobalCategoryID = res.getInt(res.getColumnIndexOrThrow("GlobalCategoryID"));
            newA.NoteText = res.getString(res.getColumnIndexOrThrow("NoteText"));
            newA.NoteSummary = res.getString(res.getColumnIndexOrThrow("NoteSummary"));
            newA.NoteDate = res.getString(res.getColumnIndexOrThrow("NoteDate"));
            newA.NoteTypeName = res.getString(res.getColumnIndexOrThrow("NoteTypeName"));
            newA.status = res.getInt(res.getColumnIndexOrThrow("status"));
            newA.userID = res.getInt(res.getColumnIndexOrThrow("userID"));
            newA.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            newA.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            newA.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            newA.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            res.moveToNext();
        }
        res.close();
        db.close();
        return newA;
    }

    /**
     * First half of a two-phase sync. Every RECORD_NORMAL note is marked RECORD_TEMPSYNC, and
     * notes the server still returns are expected to be written back so they leave that state.
     * deleteUnknownNotes then removes whatever is still TEMPSYNC. Running the delete without this
     * step first removes only rows already left in TEMPSYNC.
     */
    public boolean setNotesForUpdate(int ClientID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // A ClientID of 0 means all clients: every normal note in the table is marked, not just
        // one client's.
        if (ClientID == 0) {
            // Only rows in RECORD_NORMAL are touched, so notes with any other syncStatus (for
            // example local changes still waiting to upload) are never queued for deletion.
            db.execSQL("Update tblNote set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        } else {
            db.execSQL("Update tblNote set syncStatus=" + RECORD_TEMPSYNC + " where ClientID=" + ClientID + " AND syncStatus=" + RECORD_NORMAL);
        }

        db.close();

        return true;
    }

    /**
     * Second half of the sync started by setNotesForUpdate. It deletes every note still in
     * RECORD_TEMPSYNC, so it must run only after the server's notes have been written back. If the
     * download fails partway, calling this deletes local notes that were never refreshed.
     */
    public boolean deleteUnknownNotes(int ClientID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // ClientID 0 deletes leftover TEMPSYNC notes for all clients, matching the scope used in
        // setNotesForUpdate. Both calls must pass the same ClientID, or some marked rows survive
        // or unmarked scopes are skipped.
        if (ClientID == 0) {
            db.execSQL("delete from tblNote where syncStatus=" + RECORD_TEMPSYNC);
        } else {
            db.execSQL("delete from tblNote where ClientID=" + ClientID + " AND syncStatus=" + RECORD_TEMPSYNC);
        }

        db.close();

        return true;
    }

    /** setNotesForUpdate for the notes of one owner object. */
    public boolean setNotesForUpdateByObject(int objectID, int objectType) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update tblNote set syncStatus=? where syncStatus=? AND OwnerObjectID=? AND OwnerObjectType=?", new Object[]{RECORD_TEMPSYNC, RECORD_NORMAL, objectID, objectType});
        db.close();
        return true;
    }

    /** deleteUnknownNotes for the notes of one owner object. */
    public boolean deleteUnknownNotesByObject(int objectID, int objectType) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblNote where syncStatus=? AND OwnerObjectID=? AND OwnerObjectType=?", new Object[]{RECORD_TEMPSYNC, objectID, objectType});
        db.close();
        return true;
    }

    /**
     * Saves an event. An id above 0 updates that row; 0 or below inserts a new row and lets SQLite
     * assign the id. The id is not written back to data after the insert. Always returns true,
     * whether or not a row was changed.
     */
    public boolean updateEvent(veldevik_EventItem data) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        // Every column is written on both update and insert, so an update replaces all fields with
        // data's values, including nulls in string fields.
        contentValues.put("clientID", data.clientID);
        contentValues.put("eventType", data.eventType);
        contentValues.put("eventDescription", data.eventDescription);
        contentValues.put("datePlanned", data.datePlanned);
        contentValues.put("dateComplete", data.dateComplete);
        contentValues.put("notes", data.notes);
        contentValues.put("addedBy", data.addedBy);
        contentValues.put("updatedBy", data.updatedBy);
        contentValues.put("OwnerObjectID", data.OwnerObjectID);
        contentValues.put("OwnerObjectType", data.OwnerObjectType);
        contentValues.put("ProjectID", data.ProjectID);
        contentValues.put("AssociatedUserID", data.AssociatedUserID);
        contentValues.put("status", data.status);
        contentValues.put("serverid", data.serverid);
        contentValues.put("syncStatus", data.syncStatus);

        if (data.id > 0) {
            //Update record in DB
            int id_to_update = data.id;
            db.update("tblEvent", contentValues, "id = ? ", new String[]{Integer.toString(id_to_update)});
        } else {
            //Insert Record in DB
            db.insert("tblEvent", null, contentValues);
        }


        db.close();

        return true;
    }

    /**
     * Changes only syncStatus, leaving the event's other columns as they are. Returns true even
     * when no row has eventID.
     */
    public boolean updateStatusEvent(int eventID, int syncStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentV = new ContentValues();
        contentV.put("syncStatus", syncStatus);
        db.update("tblEvent", contentV, "id = ? ", new String[]{Integer.toString(eventID)});

        db.close();

        return true;
    }

    /**
     * Returns the number of rows deleted, 0 when no row has this id. Unlike the other methods it
     * leaves the database open. Unboxing a null id throws NullPointerException.
     */
    public Integer deleteEvent(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblEvent", "id = ? ", new String[]{Integer.toString(id)});
    }


    /**
     * All events in the table, newest id first; empty list when the table is empty.
     */
    public ArrayList<veldevik_EventItem> getAllEvent() {
        ArrayList<veldevik_EventItem> array_list = new ArrayList<veldevik_EventItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblEvent ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_EventItem data = new veldevik_EventItem();


            data.id = res.getInt(res.getColumnIndexOrThrow("id"));
            data.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            data.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
            data.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
            data.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            data.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            data.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            data.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
            data.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
            data.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            data.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            data.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            data.AssociatedUserID = res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
            data.status = res.getInt(res.getColumnIndexOrThrow("status"));
            data.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            data.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(data);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * The column is clientID with a lower-case c here, unlike ClientID in tblNote.
     */
    public ArrayList<veldevik_EventItem> getAllEventByClient(int clientID) {
        ArrayList<veldevik_EventItem> array_list = new ArrayList<veldevik_EventItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblEvent where clientID=" + clientID + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_EventItem data = new veldevik_EventItem();


            data.id = res.getInt(res.getColumnIndexOrThrow("id"));
            data.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            data.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
            data.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
            data.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            data.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            data.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            data.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
            data.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
            data.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            data.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            data.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            data.AssociatedUserID = res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
            data.status = res.getInt(res.getColumnIndexOrThrow("status"));
            data.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            data.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(data);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Events in one sync state, newest id first; empty list when none match.
     */
    public ArrayList<veldevik_EventItem> getAllEventBySyncStatus(int syncStatus) {
        ArrayList<veldevik_EventItem> array_list = new ArrayList<veldevik_EventItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblEvent where syncStatus=" + syncStatus + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            veldevik_EventItem data = new veldevik_EventItem();


            data.id = res.getInt(res.getColumnIndexOrThrow("id"));
            data.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            data.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
            data.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
            data.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            data.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            data.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            data.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
            data.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
            data.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            data.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            data.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            data.AssociatedUserID = res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
            data.status = res.getInt(res.getColumnIndexOrThrow("status"));
            data.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            data.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));


            array_list.add(data);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }


    /**
     * Returns a fresh item, never null, when no event has this serverid. With duplicate serverids
     * the fields are overwritten on each row, so the lowest id is the one returned.
     */
    public veldevik_EventItem getEventByServerID(int serverid) {
        veldevik_EventItem data = new veldevik_EventItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String wtf = "select * from tblEvent where serverid=" + serverid + " ORDER BY id DESC";

        Cursor res = db.rawQuery(wtf, null);
        res.moveToFirst();

        while (res.isAfterLast() == false) {

            data.id = res.getInt(res.getColumnIndexOrThrow("id"));
            data.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            data.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
            data.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
            data.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            data.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            data.notes = res.getString(res.getColumnIndexOrThrow("notes"));
            data.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
            data.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
            data.OwnerObjectID = res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
            data.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
            data.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            data.AssociatedUserID = res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
            data.status = res.getInt(res.getColumnIndexOrThrow("status"));
            data.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            data.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return data;
    }


     /**
      * These values are concatenated into the SQL of the mark and sweep methods. They are public
      * and not final, so reassigning either one changes which rows those statements touch.
      */

        /**
         * Returns a new default item when no row has this id. The loop overwrites the same item on
         * each row, so if several rows matched, the last one read would win. Because of the
         * descending order, that is the row with the lowest id.
         */
        public veldevik_EventItem getEvent(int id){
       veldevik_EventItem newItem  = new veldevik_EventItem();
       SQLiteDatabase db = this.getReadableDatabase();
       Cursor res =  db.rawQuery("select * from tblEvent where id="+id+" ORDER BY id DESC", null );
       // On an empty result moveToFirst fails and isAfterLast is already true, so the loop body
       // never runs.
       res.moveToFirst();
       while(res.isAfterLast() == false){
           // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, so
           // every name read here must exist in tblEvent.
           newItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
           newItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
           newItem.eventType = res.getString(res.getColumnIndexOrThrow("eventType"));
           newItem.eventDescription = res.getString(res.getColumnIndexOrThrow("eventDescription"));
           newItem.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
           newItem.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
           newItem.notes = res.getString(res.getColumnIndexOrThrow("notes"));
           newItem.addedBy = res.getInt(res.getColumnIndexOrThrow("addedBy"));
           newItem.updatedBy = res.getInt(res.getColumnIndexOrThrow("updatedBy"));
           newItem.OwnerObjectID= res.getInt(res.getColumnIndexOrThrow("OwnerObjectID"));
           newItem.OwnerObjectType = res.getInt(res.getColumnIndexOrThrow("OwnerObjectType"));
           newItem.ProjectID= res.getInt(res.getColumnIndexOrThrow("ProjectID"));
           newItem.AssociatedUserID= res.getInt(res.getColumnIndexOrThrow("AssociatedUserID"));
           newItem.status = res.getInt(res.getColumnIndexOrThrow("status"));
           newItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
           newItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

           res.moveToNext();
       }
       res.close();
       db.close();
       return newItem;
   }

    /**
     * First half of a mark and sweep. Rows at RECORD_NORMAL move to RECORD_TEMPSYNC. Any row still
     * at RECORD_TEMPSYNC when deleteUnknownEvents runs is removed. A clientID of 0 means every
     * client.
     */
    public boolean setEventsForUpdate(int clientID){
        SQLiteDatabase db = this.getWritableDatabase();

        // 0 selects the unscoped statement. Any other value only marks rows whose clientID equals
        // it, for example 7 marks only client 7's normal rows.
        if(clientID==0){
            db.execSQL("Update tblEvent set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL);
        }else{
            db.execSQL("Update tblEvent set syncStatus="+RECORD_TEMPSYNC+" where clientID="+clientID+" AND syncStatus="+RECORD_NORMAL);
        }
        db.close();
        return true;
    }

    /**
     * Second half of the sweep started by setEventsForUpdate. It must use the same clientID, or
     * rows marked for other clients stay at RECORD_TEMPSYNC. As in the marking step, 0 deletes
     * across every client.
     */
    public boolean deleteUnknownEvents(int clientID){
        SQLiteDatabase db = this.getWritableDatabase();
        if(clientID==0){
            db.execSQL("delete from tblEvent where syncStatus="+RECORD_TEMPSYNC);
        }else{
            db.execSQL("delete from tblEvent where clientID="+clientID+" AND syncStatus="+RECORD_TEMPSYNC);
        }
        db.close();
        return true;
    }




    /**
     * The database is not closed here because the returned cursor still reads from it. The caller
     * must close the cursor.
     */
    public Cursor getData_ProjectSimple(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblProjectSimple where id="+id, null );
        return res;
    }

    /**
     * Inserts when id is 0 or negative and updates the row with that id otherwise. id is never put
     * into the values, so an update cannot change a row's id. Returns true whether or not any row
     * was affected.
     */
    public boolean updateProjectSimple(ProjectSimpleItem newItem){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("title", newItem.title);
        contentValues.put("owner", newItem.owner);
        contentValues.put("manager", newItem.manager);
        contentValues.put("projectCode", newItem.projectCode);
        contentValues.put("projectDesc", newItem.projectDesc);

        contentValues.put("clientID", newItem.clientID);
        contentValues.put("Active", newItem.Active);
        contentValues.put("reportStatus", newItem.reportStatus);
        contentValues.put("hasAccess", newItem.hasAccess);

        contentValues.put("taskCount", newItem.taskCount);
        contentValues.put("taskCompleteCount", newItem.taskCompleteCount);

        contentValues.put("serverid", newItem.serverid);
        contentValues.put("syncStatus", newItem.syncStatus);
        contentValues.put("BuildingID", newItem.BuildingID);

        // An id that is positive but matches no row updates nothing and inserts nothing.
        if(newItem.id>0){
            db.update("tblProjectSimple", contentValues, "id = ? ", new String[] { Integer.toString(newItem.id) } );
        }else{
            db.insert("tblProjectSimple", null, contentValues);
        }

        db.close();
        return true;
    }

    /**
     * Changes only syncStatus, leaving every other column as it was. Returns true even when no row
     * has this id.
     */
    public boolean updateStatusProjectSimple(int id, int status){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("syncStatus", status);

        db.update("tblProjectSimple", contentValues, "id = ? ", new String[] { Integer.toString(id) } );

        db.close();
        return true;
    }

    /**
     * Returns the number of rows deleted, which is 0 when the id is absent. Unboxing a null id
     * throws NullPointerException.
     */
    public Integer deleteProjectSimple(Integer id){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblProjectSimple", "id = ? ", new String[] { Integer.toString(id) });
    }

    /**
     * Newest id first. Returns an empty list when the table is empty.
     */
    public ArrayList<ProjectSimpleItem> getAllProjectSimple() {
        ArrayList<ProjectSimpleItem> newItems = new ArrayList<ProjectSimpleItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblProjectSimple ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            ProjectSimpleItem newItem  = new ProjectSimpleItem();
            newItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newItem.title = res.getString(res.getColumnIndexOrThrow("title"));
            newItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            newItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            newItem.projectCode = res.getString(res.getColumnIndexOrThrow("projectCode"));
            newItem.projectDesc = res.getString(res.getColumnIndexOrThrow("projectDesc"));

            newItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            newItem.Active = res.getInt(res.getColumnIndexOrThrow("Active"));
            newItem.reportStatus = res.getString(res.getColumnIndexOrThrow("reportStatus"));
            newItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            newItem.taskCount= res.getInt(res.getColumnIndexOrThrow("taskCount"));
            newItem.taskCompleteCount = res.getInt(res.getColumnIndexOrThrow("taskCompleteCount"));

            newItem.serverid= res.getInt(res.getColumnIndexOrThrow("serverid"));
            newItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            newItem.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));

            newItems.add(newItem);
            res.moveToNext();
        }
        res.close();
        db.close();
        return newItems;
    }

    /**
     * Typically called with RECORD_NORMAL or RECORD_TEMPSYNC, though any status value is matched
     * exactly.
     */
    public ArrayList<ProjectSimpleItem> getAllProjectSimpleBySyncStatus(int status) {
        ArrayList<ProjectSimpleItem> newItems = new ArrayList<ProjectSimpleItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblProjectSimple where syncStatus = "+status+" ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            ProjectSimpleItem newItem  = new ProjectSimpleItem();
            newItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newItem.title = res.getString(res.getColumnIndexOrThrow("title"));
            newItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            newItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            newItem.projectCode = res.getString(res.getColumnIndexOrThrow("projectCode"));
            newItem.projectDesc = res.getString(res.getColumnIndexOrThrow("projectDesc"));

            newItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            newItem.Active = res.getInt(res.getColumnIndexOrThrow("Active"));
            newItem.reportStatus = res.getString(res.getColumnIndexOrThrow("reportStatus"));
            newItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            newItem.taskCount= res.getInt(res.getColumnIndexOrThrow("taskCount"));
            newItem.taskCompleteCount = res.getInt(res.getColumnIndexOrThrow("taskCompleteCount"));

            newItem.serverid= res.getInt(res.getColumnIndexOrThrow("serverid"));
            newItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            newItem.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            newItems.add(newItem);
            res.moveToNext();
        }
        res.close();
        db.close();
        return newItems;
    }

    /**
     * A null searchText throws NullPointerException at length(). An empty string skips filtering
     * and returns every row.
     */
    public ArrayList<ProjectSimpleItem> getAllProjectSimpleSearch(String searchText) {
        ArrayList<ProjectSimpleItem> newItems = new ArrayList<ProjectSimpleItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res=null;

        if(searchText.length()>0){
            // Matches the text anywhere in the value, for example "ab" becomes "%ab%". Any % or _
            // typed by the user also acts as a LIKE wildcard, because the text is not escaped.
            String pattern = "%"+searchText+"%";
            // The pattern is bound once per placeholder, so all three columns are tested with the
            // same text.
            res = db.rawQuery("select * from tblProjectSimple where title LIKE ? OR projectCode LIKE ? OR projectDesc LIKE ? ORDER BY id DESC", new String[] { pattern, pattern, pattern });
        }else{
            res = db.rawQuery("select * from tblProjectSimple  ORDER BY id DESC", null);
        }

        res.moveToFirst();
        while(res.isAfterLast() == false){
            ProjectSimpleItem newItem  = new ProjectSimpleItem();
            newItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newItem.title = res.getString(res.getColumnIndexOrThrow("title"));
            newItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            newItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            newItem.projectCode = res.getString(res.getColumnIndexOrThrow("projectCode"));
            newItem.projectDesc = res.getString(res.getColumnIndexOrThrow("projectDesc"));

            newItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            newItem.Active = res.getInt(res.getColumnIndexOrThrow("Active"));
            newItem.reportStatus = res.getString(res.getColumnIndexOrThrow("reportStatus"));
            newItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            newItem.taskCount= res.getInt(res.getColumnIndexOrThrow("taskCount"));
            newItem.taskCompleteCount = res.getInt(res.getColumnIndexOrThrow("taskCompleteCount"));

            newItem.serverid= res.getInt(res.getColumnIndexOrThrow("serverid"));
            newItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            newItem.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            newItems.add(newItem);
            res.moveToNext();
        }
        res.close();
        db.close();
        return newItems;
    }

    /**
     * An exact match on clientID. 0 only returns rows stored with clientID 0; it does not mean all
     * clients here.
     */
    public ArrayList<ProjectSimpleItem> getAllProjectSimpleByClientID(int clientID) {
        ArrayList<ProjectSimpleItem> newItems = new ArrayList<ProjectSimpleItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblProjectSimple WHERE clientID="+clientID+" ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            ProjectSimpleItem newItem  = new ProjectSimpleItem();
            newItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newItem.title = res.getString(res.getColumnIndexOrThrow("title"));
            newItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            newItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            newItem.projectCode = res.getString(res.getColumnIndexOrThrow("projectCode"));
            newItem.projectDesc = res.getString(res.getColumnIndexOrThrow("projectDesc"));

            newItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            newItem.Active = res.getInt(res.getColumnIndexOrThrow("Active"));
            newItem.reportStatus = res.getString(res.getColumnIndexOrThrow("reportStatus"));
            newItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            newItem.taskCount= res.getInt(res.getColumnIndexOrThrow("taskCount"));
            newItem.taskCompleteCount = res.getInt(res.getColumnIndexOrThrow("taskCompleteCount"));

            newItem.serverid= res.getInt(res.getColumnIndexOrThrow("serverid"));
            newItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            newItem.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            newItems.add(newItem);
            res.moveToNext();
        }
        res.close();
        db.close();
        return newItems;
    }

    /**
     * An exact match on BuildingID, ordered newest id first.
     */
    public ArrayList<ProjectSimpleItem> getAllProjectSimpleByBuildingID(int buildingID) {
        ArrayList<ProjectSimpleItem> newItems = new ArrayList<ProjectSimpleItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblProjectSimple WHERE BuildingID="+buildingID+" ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            ProjectSimpleItem newItem  = new ProjectSimpleItem();
            newItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newItem.title = res.getString(res.getColumnIndexOrThrow("title"));
            newItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            newItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            newItem.projectCode = res.getString(res.getColumnIndexOrThrow("projectCode"));
            newItem.projectDesc = res.getString(res.getColumnIndexOrThrow("projectDesc"));

            newItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            newItem.Active = res.getInt(res.getColumnIndexOrThrow("Active"));
            newItem.reportStatus = res.getString(res.getColumnIndexOrThrow("reportStatus"));
            newItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            newItem.taskCount= res.getInt(res.getColumnIndexOrThrow("taskCount"));
            newItem.taskCompleteCount = res.getInt(res.getColumnIndexOrThrow("taskCompleteCount"));

            newItem.serverid= res.getInt(res.getColumnIndexOrThrow("serverid"));
            newItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            newItem.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            newItems.add(newItem);
            res.moveToNext();
        }
        res.close();
        db.close();
        return newItems;
    }

    /**
     * Despite the name, returns a single item. If several rows share the server id, the one with
     * the lowest local id wins, because it is read last. With no match, a fresh default item comes
     * back, so callers can check whether id is still its default to detect a miss.
     */
    public ProjectSimpleItem getAllProjectSimpleByServerID(int serverID) {
        ProjectSimpleItem newItem  = new ProjectSimpleItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblProjectSimple where serverid="+serverID+" ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            newItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newItem.title = res.getString(res.getColumnIndexOrThrow("title"));
            newItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            newItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            newItem.projectCode = res.getString(res.getColumnIndexOrThrow("projectCode"));
            newItem.projectDesc = res.getString(res.getColumnIndexOrThrow("projectDesc"));

            newItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            newItem.Active = res.getInt(res.getColumnIndexOrThrow("Active"));
            newItem.reportStatus = res.getString(res.getColumnIndexOrThrow("reportStatus"));
            newItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            newItem.taskCount= res.getInt(res.getColumnIndexOrThrow("taskCount"));
            newItem.taskCompleteCount = res.getInt(res.getColumnIndexOrThrow("taskCompleteCount"));

            newItem.serverid= res.getInt(res.getColumnIndexOrThrow("serverid"));
            newItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            newItem.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return newItem;
    }


    /**
     * This overload returns one item by local id, while the no-argument overload returns a list.
     * With no match it returns a default item rather than null.
     */
    public ProjectSimpleItem getAllProjectSimple(int id) {
        ProjectSimpleItem newItem  = new ProjectSimpleItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblProjectSimple where id="+id+" ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            newItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            newItem.title = res.getString(res.getColumnIndexOrThrow("title"));
            newItem.owner = res.getString(res.getColumnIndexOrThrow("owner"));
            newItem.manager = res.getString(res.getColumnIndexOrThrow("manager"));
            newItem.projectCode = res.getString(res.getColumnIndexOrThrow("projectCode"));
            newItem.projectDesc = res.getString(res.getColumnIndexOrThrow("projectDesc"));

            newItem.clientID = res.getInt(res.getColumnIndexOrThrow("clientID"));
            newItem.Active = res.getInt(res.getColumnIndexOrThrow("Active"));
            newItem.reportStatus = res.getString(res.getColumnIndexOrThrow("reportStatus"));
            newItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            newItem.taskCount= res.getInt(res.getColumnIndexOrThrow("taskCount"));
            newItem.taskCompleteCount = res.getInt(res.getColumnIndexOrThrow("taskCompleteCount"));

            newItem.serverid= res.getInt(res.getColumnIndexOrThrow("serverid"));
            newItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            newItem.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return newItem;
    }

    /**
     * Marking step for projects. Unlike setEventsForUpdate it has no client scope, so it marks
     * every normal row.
     */
    public boolean setProjectSimpleForUpdate(){
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("Update tblProjectSimple set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL);
        db.close();
        return true;
    }

    /**
     * Removes every project row still at RECORD_TEMPSYNC. It should only follow
     * setProjectSimpleForUpdate, once rows confirmed by the sync have left that status.
     */
    public boolean deleteUnknownProjectSimple(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblProjectSimple where syncStatus="+RECORD_TEMPSYNC);
        db.close();
        return true;
    }





/** task **/
   public Cursor getData_ProjectTask(int id){
       SQLiteDatabase db = this.getReadableDatabase();
       // the database stays open: the returned cursor still reads from it
       Cursor res =  db.rawQuery("select * from tblProjectTask where id="+id, null );
       return res;
   }


    /**
     * This is shared by every caller of updateProjectTask on this instance. Read it right after
     * the insert it belongs to, before another insert replaces it.
     */

	public boolean updateProjectTask(veldevik_ProjectTaskItem t)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues vals = new ContentValues();
		vals.put("projectID", t.projectID);
		vals.put("taskType", t.taskType);
		vals.put("taskDescription", t.taskDescription);
		vals.put("datePlanned", t.datePlanned);
		vals.put("dateComplete", t.dateComplete);
		vals.put("milestoneID", t.milestoneID);
		vals.put("budgetHours", t.budgetHours);
		vals.put("addedDate", t.addedDate);
		vals.put("assignedToID", t.assignedToID);
		vals.put("assignedToName", t.assignedToName);
		vals.put("assignedToGroupID", t.assignedToGroupID);
		vals.put("assignedToGroupName", t.assignedToGroupName);
		vals.put("sortID", t.sortID);
		vals.put("taskNumber", t.taskNumber);
		vals.put("predecessorID", t.predecessorID);
		vals.put("completedByID", t.completedByID);
		vals.put("customINT1", t.customINT1);
		vals.put("customINT2", t.customINT2);
		vals.put("customINT3", t.customINT3);
		vals.put("status", t.status);
		vals.put("serverid", t.serverid);
		vals.put("syncStatus", t.syncStatus);
		vals.put("extSyncID", t.extSyncID);
		vals.put("ObjectID", t.ObjectID);
		vals.put("ObjectTypeID", t.ObjectTypeID);
		vals.put("localobjectid", t.localobjectid);
        vals.put("hasAccess", t.hasAccess);

		// An id of 0 or below is treated as a new row and inserted. A positive id is treated as an
		// existing row and updated, and if no row has that id the update silently changes nothing
		// and no insert follows.
		if (t.id > 0)
			db.update("tblProjectTask", vals, "id = ? ", new String[]{Integer.toString(t.id)});
		else
			lastinsertid = db.insert("tblProjectTask", null, vals);

		db.close();

		// The result is true whether the update matched a row or the insert failed, so callers
		// cannot learn the outcome from it. Use lastinsertid after an insert instead.
		return true;
	}

	/**
	 * This writes syncStatus, not the status column, despite the method name.
	 */
	public boolean updateStatusProjectTask (int id, int status)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues vals = new ContentValues();
		// Only syncStatus is put, so update changes that one column and leaves every other column
		// of the row as it was.
		vals.put("syncStatus", status);
		db.update("tblProjectTask", vals, "id = ? ", new String[]{Integer.toString(id)});
		db.close();
		return true;
	}

	public boolean updateServerIDProjectTask (int id, int serverid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues vals = new ContentValues();
		vals.put("serverid", serverid);
		db.update("tblProjectTask", vals, "id = ? ", new String[]{Integer.toString(id)});
		db.close();
		return true;
	}
		
	/**
	 * The Integer parameter is unboxed when passed to Integer.toString, so a null argument throws
	 * NullPointerException.
	 */
	public Integer deleteProjectTask(Integer id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("tblProjectTask", "id = ? ", new String[]{Integer.toString(id)});
		db.close();
		// This always returns 1, even when no row had that id. The row count from delete is
		// discarded.
		return 1;
	}

	/**
	 * The Integer parameter is unboxed when passed to Integer.toString, so a null argument throws
	 * NullPointerException before any delete runs.
	 */
	public Integer deleteProjectTaskByServerID(Integer serverid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Every row with this serverid is removed, so if several local rows share a server id they
		// all go.
		db.delete("tblProjectTask", "serverid = ? ", new String[]{Integer.toString(serverid)});
		db.close();
		return 1;
	}
	
	/**
	 * This returns every task, newest local id first. If the table is empty, moveToFirst fails,
	 * isAfterLast is already true, and an empty list is returned.
	 */
	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTask()
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor res = db.rawQuery("select * from tblProjectTask ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			// getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of
			// these columns. So adding a field here needs a matching column in tblProjectTask.
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			// getString returns null for a NULL column, so string fields on the item can be null.
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			// getInt returns 0 for a NULL column, so a missing foreign key reads back the same as
			// an id of 0.
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		// Closing the database here means each call opens its own connection. The returned items
		// hold copied values and do not depend on the cursor.
		db.close();
	
		return items;
	}
	
	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskBySyncStatus(int syncstatus)
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The int is concatenated directly into the SQL. Because it is a Java int, it can only
		// form a numeric literal.
		Cursor res = db.rawQuery("select * from tblProjectTask WHERE syncStatus=" + syncstatus +" ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		db.close();
	
		return items;
	}
	
	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskByProject(int projectid)
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// This returns only the tasks of one project, in the same descending id order as
		// getAllProjectTask.
		Cursor res = db.rawQuery("select * from tblProjectTask WHERE projectID=" + projectid + " ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		db.close();
	
		return items;
	}

	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskBycustomINT2(int customINT2)
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// This filters on the customINT2 column by exact match. The row mapping below is the same
		// as in the other getters, so keep them in step when columns change.
		Cursor res = db.rawQuery("select * from tblProjectTask WHERE customINT2=" + customINT2 + " ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		db.close();
	
		return items;
	}

	/**
	 * The parameter is named customINT1 and is compared against the customINT1 column, even though
	 * the method name says BuildingID.
	 */
	public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskByBuildingID(int customINT1)
	{
		ArrayList<veldevik_ProjectTaskItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Only rows whose ObjectTypeID is 0 or NULL are returned, so tasks tied to another object
		// type never show up here even when customINT1 matches. The NULL test is needed because
		// "ObjectTypeID=0" alone does not match NULL in SQL.
		Cursor res = db.rawQuery("select * from tblProjectTask WHERE customINT1=" + customINT1 + " AND (ObjectTypeID=0 OR ObjectTypeID IS NULL) ORDER BY id DESC", null);
		res.moveToFirst();

		while (!res.isAfterLast())
		{
			veldevik_ProjectTaskItem item = new veldevik_ProjectTaskItem();
			item.id = res.getInt(res.getColumnIndexOrThrow("id"));
			item.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
			item.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
			item.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
			item.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
			item.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
			item.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
			item.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
			item.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
			item.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
			item.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
			item.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
			item.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
			item.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
			item.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
			item.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
			item.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
			item.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
			item.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
			item.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
			item.status = res.getInt(res.getColumnIndexOrThrow("status"));
			item.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			item.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
			item.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
			item.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            item.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
			items.add(item);
			res.moveToNext();
		}		
		res.close();
		db.close();
	
		return items;
	}
	



    /**
     * Sync-state values stored in the syncStatus column. The mark-then-delete refresh methods
     * below compare against these, so changing either value changes which rows are kept.
     */



    //region ProjectTasks

    public ArrayList<veldevik_ProjectTaskItem> getAllProjectTaskBycustomINT2WithSearch(int customINT2, String searchText, String orderBy) {
        ArrayList<veldevik_ProjectTaskItem> array_list = new ArrayList<veldevik_ProjectTaskItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = null;
        // Falls back to the newest rows first. Any orderBy other than exactly "DESC" or "ASC", the
        // empty string included, keeps this order.
        String sortby = "ORDER BY id DESC";
        // orderBy and searchText must not be null, since length() is called on both.
        if (orderBy.length() > 0) {
            if (orderBy.equals("DESC")) {
                sortby = "ORDER BY taskDescription DESC";
            } else if (orderBy.equals("ASC")) {
                sortby = "ORDER BY taskDescription ASC";
            }

        }

        // Only the search text is bound. customINT2 is an int, so concatenating it cannot change
        // the query shape, and sortby comes only from the fixed strings above.
        if (searchText.length() > 0) {
            // search text is bound as a parameter
            res = db.rawQuery("select * from tblProjectTask WHERE customINT2=" + customINT2 + " AND taskDescription LIKE ? " + sortby, new String[]{"%" + searchText + "%"});
        } else {
            res = db.rawQuery("select * from tblProjectTask WHERE customINT2=" + customINT2 + " " + sortby, null);
        }

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        res.moveToFirst();


        while (res.isAfterLast() == false) {
            veldevik_ProjectTaskItem localProjectTask = new veldevik_ProjectTaskItem();
            // getColumnIndexOrThrow throws if the table lacks any of these columns, so a schema
            // change must keep every name read here.
            localProjectTask.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localProjectTask.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
            localProjectTask.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
            localProjectTask.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
            localProjectTask.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            localProjectTask.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            localProjectTask.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
            localProjectTask.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
            localProjectTask.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
            localProjectTask.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
            localProjectTask.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
            localProjectTask.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
            localProjectTask.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
            localProjectTask.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
            localProjectTask.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
            localProjectTask.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
            localProjectTask.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
            localProjectTask.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            localProjectTask.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            localProjectTask.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            localProjectTask.status = res.getInt(res.getColumnIndexOrThrow("status"));
            localProjectTask.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localProjectTask.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localProjectTask.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localProjectTask.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
            localProjectTask.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
            localProjectTask.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            localProjectTask.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            array_list.add(localProjectTask);
            res.moveToNext();
        }
        res.close();
        // The database is closed after every call, so each method reopens it and no cursor or
        // handle is kept past the return.
        db.close();
        return array_list;
    }

    /**
     * Always returns an item, never null. If no row matches, the fields keep their default values,
     * and callers can test id for that.
     */
    public veldevik_ProjectTaskItem getAllProjectTaskByServerID(int inServerId) {
        veldevik_ProjectTaskItem localProjectTask = new veldevik_ProjectTaskItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblProjectTask WHERE serverid=" + inServerId + " ORDER BY id DESC", null);
        res.moveToFirst();
        // The loop overwrites the same object for each matching row. With ORDER BY id DESC, the
        // last row read and the one returned is the lowest id among duplicates of this serverid.
        while (res.isAfterLast() == false) {
            localProjectTask.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localProjectTask.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
            localProjectTask.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
            localProjectTask.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
            localProjectTask.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            localProjectTask.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            localProjectTask.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
            localProjectTask.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
            localProjectTask.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
            localProjectTask.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
            localProjectTask.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
            localProjectTask.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
            localProjectTask.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
            localProjectTask.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
            localProjectTask.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
            localProjectTask.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
            localProjectTask.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
            localProjectTask.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            localProjectTask.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            localProjectTask.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            localProjectTask.status = res.getInt(res.getColumnIndexOrThrow("status"));
            localProjectTask.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localProjectTask.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localProjectTask.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localProjectTask.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
            localProjectTask.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
            localProjectTask.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            localProjectTask.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return localProjectTask;
    }


    /**
     * Same single-object result as the serverid lookup. With duplicate extSyncID values the row
     * with the lowest id wins.
     */
    public veldevik_ProjectTaskItem getAllProjectTaskByextSyncID(String inSyncID) {
        veldevik_ProjectTaskItem localProjectTask = new veldevik_ProjectTaskItem();
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null inSyncID into the text "null", so a null argument searches
        // for that literal rather than for NULL.
        Cursor res = db.rawQuery("select * from tblProjectTask WHERE extSyncID=? ORDER BY id DESC", new String[]{String.valueOf(inSyncID)});
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            localProjectTask.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localProjectTask.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
            localProjectTask.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
            localProjectTask.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
            localProjectTask.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            localProjectTask.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            localProjectTask.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
            localProjectTask.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
            localProjectTask.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
            localProjectTask.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
            localProjectTask.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
            localProjectTask.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
            localProjectTask.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
            localProjectTask.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
            localProjectTask.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
            localProjectTask.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
            localProjectTask.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
            localProjectTask.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            localProjectTask.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            localProjectTask.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            localProjectTask.status = res.getInt(res.getColumnIndexOrThrow("status"));
            localProjectTask.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localProjectTask.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localProjectTask.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localProjectTask.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
            localProjectTask.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
            localProjectTask.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            localProjectTask.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return localProjectTask;
    }

    /**
     * An id lookup matches at most one row if id is the key. The loop still copies whatever rows
     * come back, and an unmatched id gives a default item.
     */
    public veldevik_ProjectTaskItem getAllProjectTask(int id) {
        veldevik_ProjectTaskItem localProjectTask = new veldevik_ProjectTaskItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblProjectTask WHERE id=" + id + " ORDER BY id DESC", null);
        res.moveToFirst();


        while (res.isAfterLast() == false) {
            localProjectTask.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localProjectTask.projectID = res.getInt(res.getColumnIndexOrThrow("projectID"));
            localProjectTask.taskType = res.getInt(res.getColumnIndexOrThrow("taskType"));
            localProjectTask.taskDescription = res.getString(res.getColumnIndexOrThrow("taskDescription"));
            localProjectTask.datePlanned = res.getString(res.getColumnIndexOrThrow("datePlanned"));
            localProjectTask.dateComplete = res.getString(res.getColumnIndexOrThrow("dateComplete"));
            localProjectTask.milestoneID = res.getInt(res.getColumnIndexOrThrow("milestoneID"));
            localProjectTask.budgetHours = res.getDouble(res.getColumnIndexOrThrow("budgetHours"));
            localProjectTask.addedDate = res.getString(res.getColumnIndexOrThrow("addedDate"));
            localProjectTask.assignedToID = res.getInt(res.getColumnIndexOrThrow("assignedToID"));
            localProjectTask.assignedToGroupID = res.getInt(res.getColumnIndexOrThrow("assignedToGroupID"));
            localProjectTask.assignedToName = res.getString(res.getColumnIndexOrThrow("assignedToName"));
            localProjectTask.assignedToGroupName = res.getString(res.getColumnIndexOrThrow("assignedToGroupName"));
            localProjectTask.sortID = res.getInt(res.getColumnIndexOrThrow("sortID"));
            localProjectTask.taskNumber = res.getInt(res.getColumnIndexOrThrow("taskNumber"));
            localProjectTask.predecessorID = res.getInt(res.getColumnIndexOrThrow("predecessorID"));
            localProjectTask.completedByID = res.getInt(res.getColumnIndexOrThrow("completedByID"));
            localProjectTask.customINT1 = res.getInt(res.getColumnIndexOrThrow("customINT1"));
            localProjectTask.customINT2 = res.getInt(res.getColumnIndexOrThrow("customINT2"));
            localProjectTask.customINT3 = res.getInt(res.getColumnIndexOrThrow("customINT3"));
            localProjectTask.status = res.getInt(res.getColumnIndexOrThrow("status"));
            localProjectTask.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localProjectTask.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localProjectTask.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localProjectTask.ObjectID = res.getInt(res.getColumnIndexOrThrow("ObjectID"));
            localProjectTask.ObjectTypeID = res.getInt(res.getColumnIndexOrThrow("ObjectTypeID"));
            localProjectTask.localobjectid = res.getString(res.getColumnIndexOrThrow("localobjectid"));
            localProjectTask.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));

            res.moveToNext();
        }
        res.close();
        db.close();
        return localProjectTask;
    }

    /**
     * Returns true in every case. A failing execSQL throws rather than returning false, and the
     * same holds for the other boolean methods here.
     */
    public boolean setProjectTasksForUpdate() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Marks every row that is currently normal as pending. Call this before a server refresh
        // and deleteUnknownProjectTasks after it. Rows the refresh rewrites with syncStatus 0
        // survive, and rows still at 2 are deleted. The two calls must use the same scope, or rows
        // outside the update scope are never cleared, or rows get wiped that were never re-marked.
        db.execSQL("Update tblProjectTask set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }

    public boolean deleteUnknownProjectTasks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row still marked RECORD_TEMPSYNC, whatever scope marked it. Rows tagged by
        // a scoped setProjectTasksForUpdate* call are deleted here too.
        db.execSQL("delete from tblProjectTask where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }

    public boolean setProjectTasksForUpdateByProject(int projectID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Scoped to one project. Pair it with deleteUnknownProjectTasksByProject using the same
        // projectID so that only that project's stale rows are removed.
        db.execSQL("Update tblProjectTask set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND projectID=" + projectID);
        db.close();
        return true;
    }

    public boolean deleteUnknownProjectTasksByProject(int projectID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblProjectTask where syncStatus=" + RECORD_TEMPSYNC + " AND projectID=" + projectID);
        db.close();
        return true;
    }

    public boolean setProjectTasksForUpdateByLevel(int customINT2) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The column is written CustomINT2 here but customINT2 in the select. SQLite column names
        // ignore case, so both refer to the same column.
        db.execSQL("Update tblProjectTask set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND CustomINT2=" + customINT2);
        db.close();
        return true;
    }

    public boolean deleteUnknownProjectTasksByLevel(int customINT2) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only rows for this customINT2 value that are still at RECORD_TEMPSYNC. Rows
        // marked under other levels are left alone.
        db.execSQL("delete from tblProjectTask where syncStatus=" + RECORD_TEMPSYNC + " AND CustomINT2=" + customINT2);
        db.close();
        return true;
    }

    public boolean setProjectTasksForUpdateByBuilding(int inCustomINT1) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same pattern as the project scope, keyed on CustomINT1. Pair it with
        // deleteUnknownProjectTasksByBuilding using the same value.
        db.execSQL("Update tblProjectTask set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND CustomINT1=" + inCustomINT1);
        db.close();
        return true;
    }

    public boolean deleteUnknownProjectTasksByBuilding(int inCustomINT1) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes building rows that the refresh did not reset from RECORD_TEMPSYNC.
        db.execSQL("delete from tblProjectTask where syncStatus=" + RECORD_TEMPSYNC + " AND CustomINT1=" + inCustomINT1);
        db.close();
        return true;
    }
    //endregion

    //region Images
    public boolean updateImages(Veldevik_ImagesItem inImageupdate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("imageName", inImageupdate.imageName);
        contentValues.put("imageDesc", inImageupdate.imageDesc);
        contentValues.put("imageLocation", inImageupdate.imageLocation);
        contentValues.put("data", inImageupdate.data);
        contentValues.put("mimeType", inImageupdate.mimeType);
        contentValues.put("ImageCategoryID", inImageupdate.ImageCategoryID);
        contentValues.put("upsize_ts", inImageupdate.upsize_ts);
        contentValues.put("AssociatedObjectID", inImageupdate.AssociatedObjectID);
        contentValues.put("AssociatedObjectType", inImageupdate.AssociatedObjectType);
        contentValues.put("localParentID", inImageupdate.localParentID);

        contentValues.put("imageLocLocal", inImageupdate.imageLocLocal);
        contentValues.put("serverid", inImageupdate.serverid);
        contentValues.put("syncStatus", inImageupdate.syncStatus);
        contentValues.put("BuildingID", inImageupdate.BuildingID);
        contentValues.put("LevelID", inImageupdate.LevelID);
        contentValues.put("extSyncID", inImageupdate.extSyncID);
        contentValues.put("resaveImage", inImageupdate.resaveImage);

        // If id is positive but no such row exists, the update changes nothing and no insert
        // happens.
        if (inImageupdate.id > 0) {
            db.update("tblImages", contentValues, "id = ? ", new String[]{Integer.toString(inImageupdate.id)});
        } else {
            db.insert("tblImages", null, contentValues);
        }
        db.close();
        return true;
    }

    /**
     * Changes only syncStatus for one image and leaves every other column as it is.
     */
    public boolean updateStatusImages(int inLocalImageID, int inImageStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", inImageStatus);


            db.update("tblImages", contentValues, "id = ? ", new String[]{Integer.toString(inLocalImageID)});

        db.close();
        return true;
    }

    /**
     * Changes only the resaveImage flag. An unknown id updates no rows and still returns true.
     */
    public boolean updateResaveImages(int inLocalImageID, int inImageResave) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("resaveImage", inImageResave);


        db.update("tblImages", contentValues, "id = ? ", new String[]{Integer.toString(inLocalImageID)});

        db.close();
        return true;
    }

    /**
     * Returns how many rows were deleted, 0 if the id was not found. A null id throws when it is
     * unboxed by Integer.toString.
     */
    public Integer deleteImages(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer i = db.delete("tblImages",
                "id = ? ",
                new String[]{Integer.toString(id)});

        db.close();
        return i;
    }

    /**
     * Always returns 0, whatever was deleted. Both arguments are concatenated as integers, and a
     * null for either throws when it is unboxed.
     */
    public Integer deleteImagesByObjectType(Integer inObjectType, Integer inObjectID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from tblImages WHERE AssociatedObjectType = " + Integer.toString(inObjectType) + " AND AssociatedObjectID=" + Integer.toString(inObjectID));
        db.close();
        return 0;
    }


    /**
     * Loads every image row, including the data column, into memory at once, newest id first.
     */
    public ArrayList<Veldevik_ImagesItem> getAllImages() {
        ArrayList<Veldevik_ImagesItem> array_list = new ArrayList<Veldevik_ImagesItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from tblImages ORDER BY id DESC", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {

            Veldevik_ImagesItem localImages = new Veldevik_ImagesItem();

            localImages.id = res.getInt(res.getColumnIndexOrThrow("id"));
            localImages.imageName = res.getString(res.getColumnIndexOrThrow("imageName"));
            localImages.imageDesc = res.getString(res.getColumnIndexOrThrow("imageDesc"));
            localImages.imageLocation = res.getString(res.getColumnIndexOrThrow("imageLocation"));
            // data is read as a string, so it must have been stored as text. The matching put in
            // updateImages stores whatever type inImageupdate.data holds.
            localImages.data = res.getString(res.getColumnIndexOrThrow("data"));
            localImages.mimeType = res.getString(res.getColumnIndexOrThrow("mimeType"));
            localImages.ImageCategoryID = res.getInt(res.getColumnIndexOrThrow("ImageCategoryID"));
            localImages.upsize_ts = res.getString(res.getColumnIndexOrThrow("upsize_ts"));
            localImages.AssociatedObjectID = res.getInt(res.getColumnIndexOrThrow("AssociatedObjectID"));
            localImages.AssociatedObjectType = res.getInt(res.getColumnIndexOrThrow("AssociatedObjectType"));
            localImages.localParentID = res.getString(res.getColumnIndexOrThrow("localParentID"));
            localImages.imageLocLocal = res.getString(res.getColumnIndexOrThrow("imageLocLocal"));
            localImages.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            localImages.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            localImages.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            localImages.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            localImages.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            localImages.resaveImage = res.getInt(res.getColumnIndexOrThrow("resaveImage"));
            array_list.add(localImages);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    //endregion






    /**
     * Returns every tblImages row for the object, newest id first. A null or empty localParentID
     * narrows the match to AssociatedObjectID and AssociatedObjectType alone. Otherwise the match
     * also takes rows sharing the local parent ID.
     */
    public ArrayList<Veldevik_ImagesItem> getAllImagesByObjectID(int ObjectID, int ObjectType, String localParentID) {

        ArrayList<Veldevik_ImagesItem> list = new ArrayList<>();
        Veldevik_ImagesItem item = null;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;

        // Null becomes "" so the length test below can run. Null and empty then take the same
        // branch.
        if (TextUtils.isEmpty(localParentID)) { localParentID=""; }
        if (localParentID.length() > 0) {

                // With ObjectID 0 only the parent ID can identify the images, so
                // AssociatedObjectID is left out of the match.
                if(ObjectID==0) {
                    cursor = database.rawQuery("select * from tblImages where (AssociatedObjectType=" + ObjectType + " AND localParentID=?) ORDER BY id DESC", new String[]{localParentID});
                } else {
                    // Match images by object ID or by their local parent ID
                    cursor = database.rawQuery("select * from tblImages where (AssociatedObjectID=" + ObjectID + " AND AssociatedObjectType=" + ObjectType + ") OR (localParentID=? AND AssociatedObjectType=" + ObjectType + ") ORDER BY id DESC", new String[]{localParentID});
                }

        } else {

                cursor = database.rawQuery("select * from tblImages where (AssociatedObjectID=" + ObjectID + " AND AssociatedObjectType=" + ObjectType +") ORDER BY id DESC", null);

        }

        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and an
        // empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            item = new Veldevik_ImagesItem();

            // getColumnIndexOrThrow throws IllegalArgumentException if tblImages lacks any named
            // column. Every column read here must exist in the table.
            item.id=cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
            item.imageDesc = cursor.getString(cursor.getColumnIndexOrThrow("imageDesc"));
            item.imageLocation = cursor.getString(cursor.getColumnIndexOrThrow("imageLocation"));
            item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
            item.ImageCategoryID = cursor.getInt(cursor.getColumnIndexOrThrow("ImageCategoryID"));
            item.AssociatedObjectID = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectID"));
            item.AssociatedObjectType = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectType"));
            item.localParentID = cursor.getString(cursor.getColumnIndexOrThrow("localParentID"));
            item.imageLocLocal = cursor.getString(cursor.getColumnIndexOrThrow("imageLocLocal"));
            item.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            item.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            item.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.resaveImage = cursor.getInt(cursor.getColumnIndexOrThrow("resaveImage"));

            // Callers get "" rather than null for extSyncID from this method and from
            // getLastImagesByObjectID. The other readers here return the raw value.
            if(TextUtils.isEmpty(item.extSyncID)) {item.extSyncID="";}
            list.add(item);

            cursor.moveToNext();

        }
        // Closing the database closes the helper's shared connection. Any later call reopens it
        // through getReadableDatabase.
        cursor.close();
        database.close();

        return list;

    }

    /**
     * Uses the same matching rules as getAllImagesByObjectID but returns a single item. One
     * difference applies: with no parent ID and ObjectID 0, the query matches AssociatedObjectID
     * -99 instead of 0.
     */
    public Veldevik_ImagesItem getLastImagesByObjectID(int ObjectID, int ObjectType, String localParentID) {

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;

        if (TextUtils.isEmpty(localParentID)) { localParentID=""; }
        if (localParentID.length() > 0) {

                if(ObjectID==0) {
                    cursor = database.rawQuery("select * from tblImages where (AssociatedObjectType=" + ObjectType + " AND localParentID=?) ORDER BY id DESC", new String[]{localParentID});
                } else {
                    // Match images by object ID or by their local parent ID
                    cursor = database.rawQuery("select * from tblImages where (AssociatedObjectID=" + ObjectID + " AND AssociatedObjectType=" + ObjectType + ") OR (localParentID=? AND AssociatedObjectType=" + ObjectType + ") ORDER BY id DESC", new String[]{localParentID});
                }

        } else {

                if(ObjectID==0) {
                    // ObjectID 0 is swapped for the literal -99 here, so rows stored with
                    // AssociatedObjectID 0 are not returned by this branch.
                    cursor = database.rawQuery("select * from tblImages where (AssociatedObjectID=" + -99 + " AND AssociatedObjectType=" + ObjectType +") ORDER BY id DESC", null);
                } else {
                    cursor = database.rawQuery("select * from tblImages where (AssociatedObjectID=" + ObjectID + " AND AssociatedObjectType=" + ObjectType +") ORDER BY id DESC", null);
                }

        }

        cursor.moveToFirst();
        // One item is created before the loop and overwritten for each row. With ORDER BY id DESC
        // it ends up holding the final row read, which is the match with the smallest id. For
        // example, matching ids 12, 9 and 4 return the row with id 4.
        Veldevik_ImagesItem item = new Veldevik_ImagesItem();
        while (!cursor.isAfterLast()) {

            item.id=cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
            item.imageDesc = cursor.getString(cursor.getColumnIndexOrThrow("imageDesc"));
            item.imageLocation = cursor.getString(cursor.getColumnIndexOrThrow("imageLocation"));
            item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
            item.ImageCategoryID = cursor.getInt(cursor.getColumnIndexOrThrow("ImageCategoryID"));
            item.AssociatedObjectID = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectID"));
            item.AssociatedObjectType = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectType"));
            item.localParentID = cursor.getString(cursor.getColumnIndexOrThrow("localParentID"));
            item.imageLocLocal = cursor.getString(cursor.getColumnIndexOrThrow("imageLocLocal"));
            item.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            item.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            item.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.resaveImage = cursor.getInt(cursor.getColumnIndexOrThrow("resaveImage"));

            if(TextUtils.isEmpty(item.extSyncID)) {item.extSyncID="";}

            cursor.moveToNext();

        }
        cursor.close();
        database.close();

        // With no matching row this is a newly constructed Veldevik_ImagesItem with no fields read
        // from the table.
        return item;

    }

    /**
     * Returns only rows whose AssociatedObjectID is 0 and whose localParentID equals the argument,
     * newest id first.
     */
    public ArrayList<Veldevik_ImagesItem> getAllImagesByParentGUID(String localParentID) {

        ArrayList<Veldevik_ImagesItem> list = new ArrayList<>();
        Veldevik_ImagesItem item;
        SQLiteDatabase database = this.getReadableDatabase();
        // String.valueOf turns a null localParentID into the text "null". Only rows storing that
        // literal text would then match.
        Cursor cursor=database.rawQuery("select * from tblImages where (AssociatedObjectID=" + 0 + ") and localParentID = ? ORDER BY id DESC", new String[]{String.valueOf(localParentID)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            item = new Veldevik_ImagesItem();

            item.id=cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
            item.imageDesc = cursor.getString(cursor.getColumnIndexOrThrow("imageDesc"));
            item.imageLocation = cursor.getString(cursor.getColumnIndexOrThrow("imageLocation"));
            item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
            item.ImageCategoryID = cursor.getInt(cursor.getColumnIndexOrThrow("ImageCategoryID"));
            item.AssociatedObjectID = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectID"));
            item.AssociatedObjectType = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectType"));
            item.localParentID = cursor.getString(cursor.getColumnIndexOrThrow("localParentID"));
            item.imageLocLocal = cursor.getString(cursor.getColumnIndexOrThrow("imageLocLocal"));
            item.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            item.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            item.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.resaveImage = cursor.getInt(cursor.getColumnIndexOrThrow("resaveImage"));

            list.add(item);

            cursor.moveToNext();

        }
        cursor.close();
        database.close();

        return list;

    }

    /**
     * Returns all rows with the given syncStatus, newest id first. Unlike the object lookups
     * above, this one also fills upsize_ts. It leaves extSyncID as stored, which may be null.
     */
    public ArrayList<Veldevik_ImagesItem> getAllImagesBySyncStatus(int syncStatus) {

        ArrayList<Veldevik_ImagesItem> list = new ArrayList<>();
        Veldevik_ImagesItem item;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from tblImages where syncStatus="+syncStatus+" ORDER BY id DESC", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            item = new Veldevik_ImagesItem();

            item.id=cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
            item.imageDesc = cursor.getString(cursor.getColumnIndexOrThrow("imageDesc"));
            item.imageLocation = cursor.getString(cursor.getColumnIndexOrThrow("imageLocation"));
            item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
            item.ImageCategoryID = cursor.getInt(cursor.getColumnIndexOrThrow("ImageCategoryID"));
            item.upsize_ts = cursor.getString(cursor.getColumnIndexOrThrow("upsize_ts"));
            item.AssociatedObjectID = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectID"));
            item.AssociatedObjectType = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectType"));
            item.localParentID = cursor.getString(cursor.getColumnIndexOrThrow("localParentID"));
            item.imageLocLocal = cursor.getString(cursor.getColumnIndexOrThrow("imageLocLocal"));
            item.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            item.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            item.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.resaveImage = cursor.getInt(cursor.getColumnIndexOrThrow("resaveImage"));

            list.add(item);

            cursor.moveToNext();

        }
        cursor.close();
        database.close();

        return list;

    }

    /**
     * Looks up one row by local id. With no match the item keeps its freshly constructed values.
     */
    public Veldevik_ImagesItem getImages(int id) {

        Veldevik_ImagesItem item = new Veldevik_ImagesItem();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from tblImages where id="+id+" ORDER BY id DESC", null);

        cursor.moveToFirst();
        // The loop form means that if several rows matched, the last one read would overwrite the
        // earlier ones.
        while (!cursor.isAfterLast()) {

            item.id=cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
            item.imageDesc = cursor.getString(cursor.getColumnIndexOrThrow("imageDesc"));
            item.imageLocation = cursor.getString(cursor.getColumnIndexOrThrow("imageLocation"));
            item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
            item.ImageCategoryID = cursor.getInt(cursor.getColumnIndexOrThrow("ImageCategoryID"));
            item.upsize_ts = cursor.getString(cursor.getColumnIndexOrThrow("upsize_ts"));
            item.AssociatedObjectID = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectID"));
            item.AssociatedObjectType = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectType"));
            item.localParentID = cursor.getString(cursor.getColumnIndexOrThrow("localParentID"));
            item.imageLocLocal = cursor.getString(cursor.getColumnIndexOrThrow("imageLocLocal"));
            item.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            item.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            item.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.resaveImage = cursor.getInt(cursor.getColumnIndexOrThrow("resaveImage"));

            cursor.moveToNext();

        }

        cursor.close();
        database.close();

        return item;

    }

    /**
     * Finds a row by serverid. extSyncID is used only for the fallback lookup below.
     */
    public Veldevik_ImagesItem getImagesByServerID(int serverid, String extSyncID) {

        Veldevik_ImagesItem item = new Veldevik_ImagesItem();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from tblImages where serverid="+serverid+" ORDER BY id DESC", null);

        cursor.moveToFirst();
        // If several rows share this serverid, the item is overwritten in id DESC order and keeps
        // the row with the smallest id.
        while (!cursor.isAfterLast()) {

            item.id=cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
            item.imageDesc = cursor.getString(cursor.getColumnIndexOrThrow("imageDesc"));
            item.imageLocation = cursor.getString(cursor.getColumnIndexOrThrow("imageLocation"));
            item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
            item.ImageCategoryID = cursor.getInt(cursor.getColumnIndexOrThrow("ImageCategoryID"));
            item.upsize_ts = cursor.getString(cursor.getColumnIndexOrThrow("upsize_ts"));
            item.AssociatedObjectID = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectID"));
            item.AssociatedObjectType = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectType"));
            item.localParentID = cursor.getString(cursor.getColumnIndexOrThrow("localParentID"));
            item.imageLocLocal = cursor.getString(cursor.getColumnIndexOrThrow("imageLocLocal"));
            item.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            item.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            item.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.resaveImage = cursor.getInt(cursor.getColumnIndexOrThrow("resaveImage"));

            cursor.moveToNext();

        }

        // The connection is closed before the fallback call. getImagesByLocalID opens its own
        // readable database.
        cursor.close();
        database.close();

        // Fall back to the local sync ID when no row has this server ID
        if(item.id==0) {
            // The test is on item.id, so a matched row whose id is 0 also triggers this fallback.
            // The result of the fallback replaces the item entirely, even if it too is empty.
            item=getImagesByLocalID(extSyncID);
        }

        return item;

    }

    /**
     * Finds a row by extSyncID. Whatever global.checkString returns for the argument decides
     * whether the query runs. When that result is empty, no query is made and a newly constructed
     * item is returned.
     */
    public Veldevik_ImagesItem getImagesByLocalID(String extSyncID) {

        Veldevik_ImagesItem item = new Veldevik_ImagesItem();
        SQLiteDatabase database = this.getReadableDatabase();
        // The database is opened before this test, so it is opened and closed even when no query
        // runs.
        if(global.checkString(extSyncID).length()>0) {

            // extSyncID is bound as a parameter, so its text is compared as a value, not spliced
            // into the SQL.
            Cursor cursor = database.rawQuery("select * from tblImages where extSyncID=? ORDER BY id DESC", new String[]{extSyncID});

            cursor.moveToFirst();
            // With duplicate extSyncID values, the row with the smallest id is the one left in the
            // item.
            while (!cursor.isAfterLast()) {

                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                item.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
                item.imageDesc = cursor.getString(cursor.getColumnIndexOrThrow("imageDesc"));
                item.imageLocation = cursor.getString(cursor.getColumnIndexOrThrow("imageLocation"));
                item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
                item.ImageCategoryID = cursor.getInt(cursor.getColumnIndexOrThrow("ImageCategoryID"));
                item.upsize_ts = cursor.getString(cursor.getColumnIndexOrThrow("upsize_ts"));
                item.AssociatedObjectID = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectID"));
                item.AssociatedObjectType = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectType"));
                item.localParentID = cursor.getString(cursor.getColumnIndexOrThrow("localParentID"));
                item.imageLocLocal = cursor.getString(cursor.getColumnIndexOrThrow("imageLocLocal"));
                item.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
                item.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
                item.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
                item.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
                item.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
                item.resaveImage = cursor.getInt(cursor.getColumnIndexOrThrow("resaveImage"));

                cursor.moveToNext();

            }

            // The cursor exists only inside this branch, so it is closed here, not beside
            // database.close.
            cursor.close();
        }
        database.close();

        return item;

    }

    /**
     * Reads the same columns as getImages and follows the same rules. A missing id yields a newly
     * constructed item.
     */
    public Veldevik_ImagesItem getImagesByID(int id) {

        Veldevik_ImagesItem item = new Veldevik_ImagesItem();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from tblImages where id="+id+" ORDER BY id DESC", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            item.id=cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
            item.imageDesc = cursor.getString(cursor.getColumnIndexOrThrow("imageDesc"));
            item.imageLocation = cursor.getString(cursor.getColumnIndexOrThrow("imageLocation"));
            item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimeType"));
            item.ImageCategoryID = cursor.getInt(cursor.getColumnIndexOrThrow("ImageCategoryID"));
            item.upsize_ts = cursor.getString(cursor.getColumnIndexOrThrow("upsize_ts"));
            item.AssociatedObjectID = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectID"));
            item.AssociatedObjectType = cursor.getInt(cursor.getColumnIndexOrThrow("AssociatedObjectType"));
            item.localParentID = cursor.getString(cursor.getColumnIndexOrThrow("localParentID"));
            item.imageLocLocal = cursor.getString(cursor.getColumnIndexOrThrow("imageLocLocal"));
            item.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            item.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            item.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.resaveImage = cursor.getInt(cursor.getColumnIndexOrThrow("resaveImage"));

            cursor.moveToNext();

        }

        cursor.close();
        database.close();

        return item;
    }




    /**
     * Status of a row that matches the server. The mark and delete methods compare against this
     * value, so changing it strands rows that were stored with the old value.
     */
    /**
     * Status meaning marked and awaiting confirmation from a sync. Rows left with this value are
     * removed by the deleteUnknown methods.
     */


    /**
     * Every matching row overwrites the same item and rows come newest id first, so the oldest
     * matching row (lowest id) is the one returned. With no match, the item keeps its default
     * field values and is never null.
     */
    public Veldevik_ImagesItem getImagesByExtSyncID(String strID) {
        Veldevik_ImagesItem PL = new Veldevik_ImagesItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblImages where extSyncID=? ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, new String[]{ String.valueOf(strID) });
        c.moveToFirst();
        while(!c.isAfterLast()) {
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.imageDesc = c.getString(c.getColumnIndexOrThrow("imageDesc"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.data = c.getString(c.getColumnIndexOrThrow("data"));
            PL.mimeType = c.getString(c.getColumnIndexOrThrow("mimeType"));
            PL.ImageCategoryID = c.getInt(c.getColumnIndexOrThrow("ImageCategoryID"));
            PL.upsize_ts = c.getString(c.getColumnIndexOrThrow("upsize_ts"));
            PL.AssociatedObjectID = c.getInt(c.getColumnIndexOrThrow("AssociatedObjectID"));
            PL.AssociatedObjectType = c.getInt(c.getColumnIndexOrThrow("AssociatedObjectType"));
            PL.localParentID = c.getString(c.getColumnIndexOrThrow("localParentID"));
            PL.imageLocLocal = c.getString(c.getColumnIndexOrThrow("imageLocLocal"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.LevelID = c.getInt(c.getColumnIndexOrThrow("LevelID"));

            PL.extSyncID = c.getString(c.getColumnIndexOrThrow("extSyncID"));

            PL.resaveImage = c.getInt(c.getColumnIndexOrThrow("resaveImage"));
            c.moveToNext();
        }
        c.close();
        db.close();
        return PL;
    }

    /**
     * The values are joined straight into the SQL, which is only possible because both are ints.
     * Returns true whatever the number of rows changed, including none.
     */
    public boolean setImagesServerID(int imageID, int serverID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set serverid=" + serverID + " where id=" + imageID);
        db.close();

        return true;
    }
    /**
     * First half of a full image sync. Call it before fetching, then have each image the server
     * still knows set its status back to RECORD_NORMAL, then call deleteUnknownImages. If the
     * order is swapped, every local image is deleted.
     */
    public boolean setImagesForUpdate() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL);
        db.close();
        return true;
    }
    /**
     * Deletes every image still at RECORD_TEMPSYNC, including rows marked by the level, building
     * or object variants.
     */
    public boolean deleteUnknownImages() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblImages where syncStatus="+ RECORD_TEMPSYNC);
        db.close();
        return true;
    }
    public boolean setImagesForUpdateByLevel(int levelID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL+" AND LevelID="+levelID);
        db.close();
        return true;
    }
    /**
     * Filters on ObjectID and ObjectTypeID, while image rows are read through AssociatedObjectID
     * and AssociatedObjectType. Keep it in step with deleteUnknownImagesByObject so the two cover
     * the same rows.
     */
    public boolean setImagesForUpdateByObject(int objectID, int objectTypeID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL + " AND ObjectID="+objectID + " AND ObjectTypeID="+objectTypeID);
        db.close();
        return true;
    }
    public boolean deleteUnknownImagesByObject(int objectID, int objectTypeID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblImages where syncStatus="+ RECORD_TEMPSYNC + " AND ObjectID="+objectID + " AND ObjectTypeID="+objectTypeID);
        db.close();
        return true;
    }
    public boolean deleteUnknownImagesByLevel(int levelID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblImages where syncStatus="+ RECORD_TEMPSYNC + " AND LevelID="+levelID);
        db.close();
        return true;
    }
    public boolean setImagesForUpdateByBuilding(int buildingID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblImages set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL+" AND BuildingID="+buildingID);
        db.close();
        return true;
    }
    public boolean deleteUnknownImagesByBuilding(int buildingID) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblImages where syncStatus="+ RECORD_TEMPSYNC + " AND BuildingID="+buildingID);
        db.close();
        return true;
    }
    /**
     * Works on tblupImage, not tblImages, and sets objectidEXTid on every row that matches both
     * the object id and the type.
     */
    public boolean updateImageExtObjectIDs(int objTypeID, long objectid, long objectidEXTid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("objectidEXTid", objectidEXTid);
        db.update("tblupImage", val, "objectID = ? AND objectTypeID = ?", new String[] { Long.toString(objectid), Long.toString(objTypeID)});
        db.close();
        return true;
    }
    /**
     * The database is closed before the cursor is handed back, so the caller receives an unread
     * cursor.
     */
    public Cursor getData_Custom_Level(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  res =  db.rawQuery( "select * from tblCustom_Level where id=" + id , null );
        db.close();
        return res;
    }

    /**
     * An id of 0 or below means the level is not stored yet, so it is inserted; otherwise the row
     * with that id is updated. The new row id from insert is not put back into the item.
     */
    public boolean updateCustom_Level(Custom_LevelItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("Description", item.Description);
        val.put("BuildingID", item.BuildingID);
        val.put("FloorPlanImageFileID", item.FloorPlanImageFileID);
        val.put("imageLocation", item.imageLocation);
        val.put("imageName", item.imageName);
        val.put("serverid", item.serverid);
        val.put("syncStatus", item.syncStatus);
        if (item.id > 0)
            db.update("tblCustom_Level", val, "id = ? ", new String[]{ Integer.toString(item.id)});
        else {
            db.insert("tblCustom_Level", null, val);
        }
        db.close();
        return true;
    }

    public boolean updateStatusCustom_Level(int id, int sync) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("syncStatus", sync);
        db.update("tblCustom_Level", val, "id = ? ", new String[]{ Integer.toString(id)});

        db.close();
        return true;
    }

    /**
     * Returns the number of rows deleted, so 0 means no level had this id. This method leaves the
     * database open, unlike its siblings.
     */
    public Integer deleteCustom_Level(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer i = db.delete("tblCustom_Level", "id = ? ", new String[]{Integer.toString(id)});
        return i;
    }
    public ArrayList<Custom_LevelItem> getAllCustom_Level() {
        ArrayList<Custom_LevelItem> array_list = new ArrayList<Custom_LevelItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblCustom_Level ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            Custom_LevelItem PL = new Custom_LevelItem();
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            array_list.add(PL);
            c.moveToNext();
        }
        c.close();
        db.close();
        return array_list;
    }
    /**
     * Task counts are looked up by serverid, not by the local id. A level that has never synced
     * has serverid 0 and therefore gets the counts of tasks whose CustomINT2 is 0.
     */
    public ArrayList<Custom_LevelItem> getAllCustom_LevelByBuildingID(int buildingID) {
        ArrayList<Custom_LevelItem> array_list = new ArrayList<Custom_LevelItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblCustom_Level where BuildingID="+buildingID+" ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            Custom_LevelItem PL = new Custom_LevelItem();
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            array_list.add(PL);
            c.moveToNext();
        }
        c.close();
        // The database is closed before the counts loop because getAllCustom_LevelTaskCounts opens
        // and closes its own handle.
        db.close();
        // Add task count for a level
        Integer[] tCount;
        for(Custom_LevelItem PL: array_list) {
            tCount = getAllCustom_LevelTaskCounts(PL.serverid);
            PL.tasksremaining = tCount[0];
            PL.taskscomplete = tCount[1];
            // For example, 3 remaining and 5 complete give a taskcount of 8.
            PL.taskcount = PL.taskscomplete + PL.tasksremaining;
        }
        return array_list;
    }
    /**
     * Counts come from doors and penetrations instead of project tasks, matched on LevelID = level
     * serverID. Each LEFT JOIN subquery yields at most one row per level, and ifnull turns levels
     * without doors or penetrations into 0 rather than null. Results are ordered by Description,
     * not id.
     */
    public ArrayList<Custom_LevelItem> getAllCustom_LevelByBuildingIDEx(int buildingID) {
        ArrayList<Custom_LevelItem> array_list = new ArrayList<Custom_LevelItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Compliant and non-compliant counts of doors and penetrations per level
        String selectQuery = "select DISTINCT tblCustom_Level.*," +
                " ifnull(doorCompliantCount,0) as dccount," +
                "ifnull(doorNonCompliantCount,0) as dnccount," +
                " ifnull(penCompliantCount,0) as pccount," +
                "ifnull(penNonCompliantCount,0) as pnccount" +
                " from tblCustom_Level " +
                " LEFT JOIN (Select LevelID, count(CompliantID) as doorCompliantCount from tblCustom_Door where CompliantID="+global_inglis.ISCompliantID+" GROUP BY LevelID) as DCC on DCC.LevelID=tblCustom_Level.serverID " +
                " LEFT JOIN (Select LevelID, count(CompliantID) as doorNonCompliantCount from tblCustom_Door where CompliantID<>"+global_inglis.ISCompliantID+" GROUP BY LevelID) as DNC on DNC.LevelID=tblCustom_Level.serverID " +
                " LEFT JOIN (Select LevelID, count(CompliantID) as penCompliantCount from tblCustom_Penetration where CompliantID="+global_inglis.ISCompliantID+" GROUP BY LevelID) as PCC on PCC.LevelID=tblCustom_Level.serverID " +
                " LEFT JOIN (Select LevelID, count(CompliantID) as penNonCompliantCount from tblCustom_Penetration where CompliantID<>"+global_inglis.ISCompliantID+" GROUP BY LevelID) as PNC on PNC.LevelID=tblCustom_Level.serverID" +
                " where BuildingID="+buildingID + " ORDER BY Description DESC";
        Log.d("SQL", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            Custom_LevelItem PL = new Custom_LevelItem();
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));

            // Non-compliant doors and penetrations count as remaining. For example, 2
            // non-compliant penetrations plus 1 non-compliant door gives 3 remaining.
            PL.tasksremaining = c.getInt(c.getColumnIndexOrThrow("pnccount"))+ c.getInt(c.getColumnIndexOrThrow("dnccount"));
            PL.taskscomplete = c.getInt(c.getColumnIndexOrThrow("dccount")) + c.getInt(c.getColumnIndexOrThrow("pccount"));
            PL.taskcount = PL.taskscomplete + PL.tasksremaining;
            array_list.add(PL);
            c.moveToNext();
        }
        c.close();
        db.close();

        return array_list;
    }// End getAllCustom_LevelByBuildingIDEx

    /**
     * Returns one entry per CompliantID found on the level. An empty level gives an empty list,
     * not zero counts.
     */
    public ArrayList<compliantcount> getAllCustom_DoorByLevelCompleteCounts(int levelID) {
        ArrayList<compliantcount> array_list = new ArrayList<compliantcount>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select CompliantID, count(CompliantID) as ccount from tblCustom_Door where LevelID="+levelID + " GROUP BY CompliantID ";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {
            compliantcount PL = new compliantcount();
            PL.id = c.getInt(c.getColumnIndexOrThrow("CompliantID"));
            PL.count = c.getInt(c.getColumnIndexOrThrow("ccount"));
            array_list.add(PL);
            c.moveToNext();
        }
        c.close();
        db.close();

        return array_list;
    }
    /**
     * Result is {remaining, complete}, and both stay 0 when the level has no tasks. Status 0
     * counts as remaining. Any other status counts as complete, but each group overwrites ret[1]
     * instead of adding to it, so with several non-zero statuses only the last group read is kept.
     */
    public Integer[] getAllCustom_LevelTaskCounts(int levelID) {
        Integer[] ret = new Integer[]{0, 0}; // remaining, complete
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "select count(*) as total, status from tblProjectTask where CustomINT2="+levelID+ " GROUP BY status";

        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {
            if (c.getInt(c.getColumnIndexOrThrow("status")) == 0)
                ret[0] = c.getInt(c.getColumnIndexOrThrow("total"));
            else
                ret[1] = c.getInt(c.getColumnIndexOrThrow("total"));
            c.moveToNext();
        }
        db.close();

        return ret;
    }

    /**
     * status is an int, so it can be joined into the SQL directly. Rows come newest id first.
     */
    public ArrayList<Custom_LevelItem> getAllCustom_LevelBySyncStatus(int status) {
        ArrayList<Custom_LevelItem> res =  new ArrayList<Custom_LevelItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  c =  db.rawQuery( "select * from tblCustom_Level where syncStatus="+status+" ORDER BY id DESC", null );
        c.moveToFirst();
        while(!c.isAfterLast()) {

            Custom_LevelItem PL = new Custom_LevelItem();
            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));

            res.add(PL);
            c.moveToNext();
        }
        c.close();
        db.close();
        return res;
    }
    /**
     * With several rows sharing a serverid, the last one read wins; with DESC order that is the
     * lowest local id. With no match, the default item is returned, with id left at its default
     * value.
     */
    public Custom_LevelItem getCustom_LevelByServerID(int id) {
        Custom_LevelItem PL = new Custom_LevelItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblCustom_Level where serverid="+id+" ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            c.moveToNext();
        }
        c.close();
        db.close();
        return PL;
    }

    /**
     * id is the primary key here, so at most one row is read and the loop just copies it. With no
     * match, the returned item has default fields.
     */
    public Custom_LevelItem getCustom_Level(int id) {
        Custom_LevelItem PL = new Custom_LevelItem();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from tblCustom_Level where id="+id+" ORDER BY id DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {

            PL.id = c.getInt(c.getColumnIndexOrThrow("id"));
            PL.Description = c.getString(c.getColumnIndexOrThrow("Description"));
            PL.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            PL.FloorPlanImageFileID = c.getInt(c.getColumnIndexOrThrow("FloorPlanImageFileID"));
            PL.imageLocation = c.getString(c.getColumnIndexOrThrow("imageLocation"));
            PL.imageName = c.getString(c.getColumnIndexOrThrow("imageName"));
            PL.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            PL.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));

            c.moveToNext();
        }
        c.close();
        db.close();
        return PL;
    }

    /**
     * A buildingID of 0 marks the levels of every building; any other value limits the mark to
     * that building. Pair it with deleteUnknownLevel using the same buildingID.
     */
    public boolean setLevelForUpdate(int buildingID) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (buildingID == 0)
            db.execSQL("Update tblCustom_Level set syncStatus="+ RECORD_TEMPSYNC + " where syncStatus="+RECORD_NORMAL);
        else
            db.execSQL("Update tblCustom_Level set syncStatus="+ RECORD_TEMPSYNC + " where BuildingID="+buildingID+" AND syncStatus="+RECORD_NORMAL);
        db.close();
        return true;
    }
    /**
     * The 0 rule matches setLevelForUpdate. Passing 0 here after marking a single building still
     * deletes only marked rows, but that includes any marked by earlier unfinished syncs.
     */
    public boolean deleteUnknownLevel(int buildingID) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (buildingID == 0)
            db.execSQL("delete from tblCustom_Level where syncStatus="+ RECORD_TEMPSYNC);
        else
            db.execSQL("delete from tblCustom_Level where BuildingID="+buildingID+" AND syncStatus="+ RECORD_TEMPSYNC);
        db.close();
        return true;
    }
    public boolean updateServerIDCustom_Level(int id, int serverID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("serverid", serverID);
        db.update("tblCustom_Level", val, "id = ? ", new String[]{ Integer.toString(id)});
        db.close();
        return true;
    }

    /**
     * As with getData_Custom_Level, the database is closed before the cursor is returned.
     */
    public Cursor getData_Custom_Building(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor  res =  db.rawQuery( "select * from tblCustom_Building where id=" + id , null );
        db.close();
        return res;
    }



    /**
     * A row's syncStatus holds one of these two values. Rows at RECORD_NORMAL are marked
     * RECORD_TEMPSYNC before a refresh, and rows still at RECORD_TEMPSYNC afterwards are deleted.
     */

    /**
     * Saves a building. An id above 0 updates that row, and an id of 0 or less inserts a new row
     * that gets its id from SQLite. The result is always true, whether or not a row was written,
     * and the item's id is not changed after an insert.
     */
    public boolean updateCustom_Building(Custom_BuildingItem mItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", mItem.Description);
        contentValues.put("BuildingTypeID", mItem.BuildingTypeID);
        contentValues.put("BuildingOwner", mItem.BuildingOwner);
        contentValues.put("Address", mItem.Address);
        contentValues.put("City", mItem.City);
        contentValues.put("State", mItem.State);
        contentValues.put("PostCode", mItem.PostCode);
        contentValues.put("SiteContactID", mItem.SiteContactID);
        contentValues.put("ClientID", mItem.ClientID);
        contentValues.put("hasAccess", mItem.hasAccess);
        contentValues.put("Secured", mItem.Secured);
        contentValues.put("serverid", mItem.serverid);
        contentValues.put("syncStatus", mItem.syncStatus);

        // An update with an id that has no row changes nothing and does not fall back to an
        // insert.
        if (mItem.id > 0) {
            db.update("tblCustom_Building", contentValues, "id = ? ", new String[] { Integer.toString(mItem.id) });
        } else {
            db.insert("tblCustom_Building", null, contentValues);
        }

        db.close();
        return true;
    }

    /**
     * Sets only syncStatus on one building, leaving its other columns as they are. An unknown id
     * changes nothing. The result is always true.
     */
    public boolean updateStatusCustom_Building(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", status);
        db.update("tblCustom_Building", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return true;
    }

    /**
     * Returns the number of rows deleted: 0 when the id is not present, 1 when it is.
     */
    public Integer deleteCustom_Building(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();

        Integer returnVal = db.delete("tblCustom_Building", "id = ? ", new String[] { Integer.toString(id) });

        return returnVal;
    }

    /**
     * Lists buildings sorted by Description, A to Z. An empty filter returns every row. The filter
     * must not be null, since its length is read first.
     */
    public ArrayList<Custom_BuildingItem> getAllCustom_Building(String filter) {
        ArrayList<Custom_BuildingItem> array_list = new ArrayList<Custom_BuildingItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res;
        if (filter.length() == 0) {
            res = db.rawQuery("select * from tblCustom_Building ORDER BY Description ASC", null);
        } else {
            // The filter is wrapped for a substring match. For example, "ab" becomes "%ab%" and
            // matches "Slab Store". A % or _ typed in the filter also acts as a wildcard.
            res = db.rawQuery( "select * from tblCustom_Building where Description like ? ORDER BY Description ASC", new String[] { "%" + filter + "%" } );
        }

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            Custom_BuildingItem mItem = new Custom_BuildingItem();
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.BuildingTypeID = res.getInt(res.getColumnIndexOrThrow("BuildingTypeID"));
            mItem.BuildingOwner = res.getString(res.getColumnIndexOrThrow("BuildingOwner"));
            mItem.Address = res.getString(res.getColumnIndexOrThrow("Address"));
            mItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            mItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            mItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            mItem.SiteContactID = res.getInt(res.getColumnIndexOrThrow("SiteContactID"));
            mItem.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            mItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
            mItem.Secured = res.getInt(res.getColumnIndexOrThrow("Secured"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            array_list.add(mItem);

            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    /**
     * A clientid of 0 returns buildings for every client. Here the list is sorted by Description
     * from Z to A, the reverse of getAllCustom_Building.
     */
    public ArrayList<Custom_BuildingItem> getAllCustom_BuildingByClientID(int clientid) {
        ArrayList<Custom_BuildingItem> array_list = new ArrayList<Custom_BuildingItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res;
        if (clientid == 0) {
            res = db.rawQuery("select * from tblCustom_Building ORDER BY Description DESC", null);
        } else {
            res = db.rawQuery( "select * from tblCustom_Building where ClientID=" + clientid + " ORDER BY Description DESC", null );
        }

        res.moveToFirst();

        while (res.isAfterLast() == false) {
            Custom_BuildingItem mItem = new Custom_BuildingItem();
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.BuildingTypeID = res.getInt(res.getColumnIndexOrThrow("BuildingTypeID"));
            mItem.BuildingOwner = res.getString(res.getColumnIndexOrThrow("BuildingOwner"));
            mItem.Address = res.getString(res.getColumnIndexOrThrow("Address"));
            mItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            mItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            mItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            mItem.SiteContactID = res.getInt(res.getColumnIndexOrThrow("SiteContactID"));
            mItem.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            mItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
            mItem.Secured = res.getInt(res.getColumnIndexOrThrow("Secured"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            array_list.add(mItem);

            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    /**
     * Returns the rows at one syncStatus, newest local id first. For example, passing
     * RECORD_TEMPSYNC lists the rows a sweep would delete.
     */
    public ArrayList<Custom_BuildingItem> getAllCustom_BuildingBySyncStatus(int syncStatus) {
        ArrayList<Custom_BuildingItem> array_list = new ArrayList<Custom_BuildingItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblCustom_Building where syncStatus=" + syncStatus + " ORDER BY id DESC", null );

        res.moveToFirst();

        while (res.isAfterLast() == false) {
            Custom_BuildingItem mItem = new Custom_BuildingItem();
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.BuildingTypeID = res.getInt(res.getColumnIndexOrThrow("BuildingTypeID"));
            mItem.BuildingOwner = res.getString(res.getColumnIndexOrThrow("BuildingOwner"));
            mItem.Address = res.getString(res.getColumnIndexOrThrow("Address"));
            mItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            mItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            mItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            mItem.SiteContactID = res.getInt(res.getColumnIndexOrThrow("SiteContactID"));
            mItem.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            mItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
            mItem.Secured = res.getInt(res.getColumnIndexOrThrow("Secured"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            array_list.add(mItem);

            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    /**
     * Returns a new, empty item with default field values when no row matches, never null. Callers
     * can test the id to see whether a row was found.
     */
    public Custom_BuildingItem getCustom_Building(int id) {
        Custom_BuildingItem mItem = new Custom_BuildingItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblCustom_Building where id=" + id + " ORDER BY id DESC", null );
        res.moveToFirst();

        // Each row overwrites the same item. With "ORDER BY id DESC", the last row read is the
        // lowest id, so that row's values are the ones returned.
        while (res.isAfterLast() == false){
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.BuildingTypeID = res.getInt(res.getColumnIndexOrThrow("BuildingTypeID"));
            mItem.BuildingOwner = res.getString(res.getColumnIndexOrThrow("BuildingOwner"));
            mItem.Address = res.getString(res.getColumnIndexOrThrow("Address"));
            mItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            mItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            mItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            mItem.SiteContactID = res.getInt(res.getColumnIndexOrThrow("SiteContactID"));
            mItem.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            mItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
            mItem.Secured = res.getInt(res.getColumnIndexOrThrow("Secured"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            res.moveToNext();
        }

        res.close();
        db.close();

        return mItem;
    }

    /**
     * Same rules as getCustom_Building. If several local rows share a serverid, the one with the
     * lowest local id wins. With no match, a default item is returned.
     */
    public Custom_BuildingItem getCustom_BuildingByServerID(int server_id) {
        Custom_BuildingItem mItem = new Custom_BuildingItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblCustom_Building where serverid=" + server_id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while (res.isAfterLast() == false){
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.BuildingTypeID = res.getInt(res.getColumnIndexOrThrow("BuildingTypeID"));
            mItem.BuildingOwner = res.getString(res.getColumnIndexOrThrow("BuildingOwner"));
            mItem.Address = res.getString(res.getColumnIndexOrThrow("Address"));
            mItem.City = res.getString(res.getColumnIndexOrThrow("City"));
            mItem.State = res.getString(res.getColumnIndexOrThrow("State"));
            mItem.PostCode = res.getString(res.getColumnIndexOrThrow("PostCode"));
            mItem.SiteContactID = res.getInt(res.getColumnIndexOrThrow("SiteContactID"));
            mItem.ClientID = res.getInt(res.getColumnIndexOrThrow("ClientID"));
            mItem.hasAccess = res.getInt(res.getColumnIndexOrThrow("hasAccess"));
            mItem.Secured = res.getInt(res.getColumnIndexOrThrow("Secured"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            res.moveToNext();
        }

        res.close();
        db.close();

        return mItem;
    }

    /**
     * First step of a mark-and-sweep refresh. Every RECORD_NORMAL building (all clients when
     * clientid is 0, else only that client) becomes RECORD_TEMPSYNC. Rows at any other status are
     * left alone, so they survive the sweep.
     */
    public boolean setBuildingForUpdate(int clientid) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (clientid == 0) {
            // Rows already at RECORD_TEMPSYNC are not matched here, so calling this twice has the
            // same effect as calling it once.
            db.execSQL("Update tblCustom_Building set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        } else {
            db.execSQL("Update tblCustom_Building set syncStatus=" + RECORD_TEMPSYNC + " where clientid=" + clientid + " AND syncStatus=" + RECORD_NORMAL);
        }
        db.close();
        return true;
    }

    /**
     * Second step of the refresh. It must run after setBuildingForUpdate with the same clientid.
     * Any building still at RECORD_TEMPSYNC is removed, so a row must have its syncStatus set back
     * before this runs or it is lost.
     */
    public boolean deleteUnknownBuilding(int clientid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A clientid of 0 means every client, as in setBuildingForUpdate. Using a different
        // clientid in the two steps would sweep rows that were never marked, or miss rows that
        // were.
        if (clientid == 0) {
            db.execSQL("delete from tblCustom_Building where syncStatus=" + RECORD_TEMPSYNC);
        } else {
            db.execSQL("delete from tblCustom_Building where clientid=" + clientid + " AND syncStatus=" + RECORD_TEMPSYNC);
        }
        db.close();
        return true;
    }

    public Cursor getData_Custom_BuildingType(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_BuildingType where id=" + id, null );
        db.close();
        return res;
    }

    /**
     * Same insert-or-update rule as updateCustom_Building, keyed on an id greater than 0. The
     * result is always true.
     */
    public boolean updateCustom_BuildingType(Custom_BuildingTypeItem mItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", mItem.Description);
        contentValues.put("serverid", mItem.serverid);
        contentValues.put("syncStatus", mItem.syncStatus);

        if (mItem.id > 0) {
            db.update("tblCustom_BuildingType", contentValues, "id = ? ", new String[] { Integer.toString(mItem.id) });
        } else {
            db.insert("tblCustom_BuildingType", null, contentValues);
        }

        db.close();
        return true;
    }

    public boolean updateStatusCustom_BuildingType(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        db.update("tblCustom_BuildingType", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return true;
    }

    public Integer deleteCustom_BuildingType(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer returnVal = db.delete("tblCustom_BuildingType","id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return returnVal;
    }

    /**
     * Returns every building type, newest local id first. An empty table gives an empty list.
     */
    public ArrayList<Custom_BuildingTypeItem> getAllCustom_BuildingType() {
        ArrayList<Custom_BuildingTypeItem> array_list = new ArrayList<Custom_BuildingTypeItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblCustom_BuildingType ORDER BY id DESC", null );

        res.moveToFirst();

        while (res.isAfterLast() == false) {
            Custom_BuildingTypeItem mItem = new Custom_BuildingTypeItem();
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            array_list.add(mItem);

            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    public ArrayList<Custom_BuildingTypeItem> getAllCustom_BuildingTypeBySyncStatus(int syncStatus) {
        ArrayList<Custom_BuildingTypeItem> array_list = new ArrayList<Custom_BuildingTypeItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblCustom_BuildingType where syncStatus=" + syncStatus + " ORDER BY id DESC", null );

        res.moveToFirst();

        while (res.isAfterLast() == false) {
            Custom_BuildingTypeItem mItem = new Custom_BuildingTypeItem();
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            array_list.add(mItem);

            res.moveToNext();
        }

        res.close();
        db.close();
        return array_list;
    }

    /**
     * If several rows share this serverid, the lowest local id is returned. With no match, a
     * default item is returned.
     */
    public Custom_BuildingTypeItem getCustom_BuildingTypeByServerID(int server_id) {
        Custom_BuildingTypeItem mItem = new Custom_BuildingTypeItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblCustom_BuildingType where serverid=" + server_id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while (res.isAfterLast() == false){
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            res.moveToNext();
        }

        res.close();
        db.close();

        return mItem;
    }

    /**
     * Returns a default item when the id is not found, never null.
     */
    public Custom_BuildingTypeItem getCustom_BuildingType(int id) {
        Custom_BuildingTypeItem mItem = new Custom_BuildingTypeItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from tblCustom_BuildingType where id=" + id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while (res.isAfterLast() == false){
            mItem.id = res.getInt(res.getColumnIndexOrThrow("id"));
            mItem.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            mItem.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            mItem.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            res.moveToNext();
        }

        res.close();
        db.close();

        return mItem;
    }

    /**
     * Marks every RECORD_NORMAL building type as RECORD_TEMPSYNC. Pair it with
     * deleteUnknownBuildingType, which removes whatever is still marked.
     */
    public boolean setBuildingTypeForUpdate() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update tblCustom_BuildingType set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }

    /**
     * Removes building types still at RECORD_TEMPSYNC. Run it only after setBuildingTypeForUpdate
     * and after the kept rows have been set back.
     */
    public boolean deleteUnknownBuildingType() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tblCustom_BuildingType where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }

    public Cursor getData_Custom_Product(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_Product where id=" + id, null );
        db.close();
        return res;
    }

    /**
     * Same insert-or-update rule as the other save methods, keyed on an id greater than 0. The
     * status and syncStatus columns are written separately, so both must be set on the item.
     */
    public boolean updateCustom_Product(Custom_ProductItem mItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", mItem.Description);
        contentValues.put("Category", mItem.Category);
        contentValues.put("ProductType", mItem.ProductType);
        contentValues.put("ProductMake", mItem.ProductMake);
        contentValues.put("ProductModel", mItem.ProductModel);
        contentValues.put("ProductMaterial", mItem.ProductMaterial);
        contentValues.put("DoorType", mItem.DoorType);
        contentValues.put("ProductFRL", mItem.ProductFRL);
        contentValues.put("status", mItem.status);
        contentValues.put("serverid", mItem.serverid);
        contentValues.put("syncStatus", mItem.syncStatus);

        if (mItem.id > 0) {
            db.update("tblCustom_Product", contentValues, "id = ? ", new String[] { Integer.toString(mItem.id) });
        } else {
            db.insert("tblCustom_Product", null, contentValues);
        }

        db.close();
        return true;
    }

    /**
     * Writes the status column, not syncStatus. The result is always true.
     */
    public boolean updateStatusCustom_Product(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        db.update("tblCustom_Product", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return true;
    }

    /**
     * Returns the number of product rows removed: 0 or 1 for a given id.
     */
    public Integer deleteCustom_Product(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();

        Integer returnVal = db.delete("tblCustom_Product","id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return returnVal;
    }




    /**
     * This holds the row id from the last insert done by updateCustom_Door, or -1 if that insert
     * failed.
     */

    /**
     * These sync states match the syncStatus column. Normal rows are reset to temporary at the
     * start of a sync, and any that are still temporary afterwards are deleted.
     */

/*
	tblCustom_Product
 */

    //Return all Products as array

    public ArrayList<Custom_ProductItem> getAllCustom_Product(){
        ArrayList<Custom_ProductItem> thelist;
        thelist = new ArrayList<Custom_ProductItem>();

        Custom_ProductItem theObject;

        SQLiteDatabase db = this.getReadableDatabase();
        // This returns every product, newest local id first. An empty table gives an empty list,
        // not null.
        Cursor cur = db.rawQuery("select * from tblCustom_Product ORDER BY id DESC", null);

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theObject = new Custom_ProductItem();
            theObject.id = cur.getInt(cur.getColumnIndexOrThrow("id"));
            theObject.Description = cur.getString(cur.getColumnIndexOrThrow("Description"));
            theObject.Category = cur.getString(cur.getColumnIndexOrThrow("Category"));
            theObject.ProductType = cur.getString(cur.getColumnIndexOrThrow("ProductType"));
            theObject.ProductMake = cur.getString(cur.getColumnIndexOrThrow("ProductMake"));
            theObject.ProductModel = cur.getString(cur.getColumnIndexOrThrow("ProductModel"));
            theObject.ProductMaterial = cur.getString(cur.getColumnIndexOrThrow("ProductMaterial"));
            theObject.DoorType = cur.getInt(cur.getColumnIndexOrThrow("DoorType"));
            theObject.ProductFRL = cur.getInt(cur.getColumnIndexOrThrow("ProductFRL"));
            theObject.status = cur.getInt(cur.getColumnIndexOrThrow("status"));
            theObject.serverid = cur.getInt(cur.getColumnIndexOrThrow("serverid"));
            theObject.syncStatus = cur.getInt(cur.getColumnIndexOrThrow("syncStatus"));

            thelist.add(theObject);

            cur.moveToNext();
        }
        cur.close();
        db.close();

        return thelist;
    }

    public ArrayList<genericObject> getProductTypes(int Category){
        ArrayList<genericObject> thelist;
        thelist = new ArrayList<genericObject>();

        genericObject theObject;

        SQLiteDatabase db = this.getReadableDatabase();
        // Category is an int, so joining it straight into the SQL string cannot break the quoting.
        // The text filters are passed as ? arguments instead. The count column is never read;
        // grouping by ProductType is what makes each value appear once.
        Cursor cur = db.rawQuery("select DISTINCT Count(ProductType), ProductType from tblCustom_Product where Category="+Category+" GROUP BY ProductType ORDER BY ProductType", null);

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theObject = new genericObject();
            theObject.id = 0;
            theObject.description = cur.getString(cur.getColumnIndexOrThrow("ProductType"));
            theObject.description2 = cur.getString(cur.getColumnIndexOrThrow("ProductType"));

            thelist.add(theObject);

            cur.moveToNext();
        }
        cur.close();
        db.close();

        return thelist;
    }

    public ArrayList<genericObject> getProductMakes(int Category,String ProductType){
        String theMake="";
        ArrayList<genericObject> thelist;
        thelist = new ArrayList<genericObject>();

        genericObject theObject;

        SQLiteDatabase db = this.getReadableDatabase();
        // Each picker narrows the rows by the choices made above it: type, then make, then model,
        // then material, then FRL. A mismatch in any earlier argument returns an empty list.
        Cursor cur = db.rawQuery("select DISTINCT Count(ProductMake) as thecount, ProductMake from tblCustom_Product where Category="+Category+" AND ProductType=? GROUP BY ProductMake ORDER BY ProductMake", new String[] { String.valueOf(ProductType) });

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theMake=global.checkString(cur.getString(cur.getColumnIndexOrThrow("ProductMake")));
            // Blank makes are skipped here, and global.checkString is expected to turn a null into
            // a string. So the inner check that swaps in "None" can never be true, and no "None"
            // entry is ever added to the list.
            if(theMake.toString().length()>0){
                theObject = new genericObject();
                theObject.id = 0;
                if(theMake.toString().length()==0){
                    theMake="None";
                }
                theObject.description = theMake;
                theObject.description2 = theMake;
                thelist.add(theObject);
            }
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return thelist;
    }

    public ArrayList<genericObject> getProductModels(int Category, String ProductType, String ProductMake){
        ArrayList<genericObject> thelist;
        thelist = new ArrayList<genericObject>();

        genericObject theObject;

        SQLiteDatabase db = this.getReadableDatabase();
        // Models and materials are listed in descending order, while types and makes are
        // ascending.
        Cursor cur = db.rawQuery("select DISTINCT count(ProductModel), ProductModel from tblCustom_Product where Category="+Category+" AND ProductMake=? AND ProductType=? GROUP BY ProductModel ORDER BY ProductModel DESC", new String[] { String.valueOf(ProductMake), String.valueOf(ProductType) });

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theObject = new genericObject();
            // The raw value is read before checkString is applied. A NULL ProductModel therefore
            // fails here on toString, while an empty one is simply skipped. getProductMaterials
            // has the same pattern at line 155.
            if(cur.getString(cur.getColumnIndexOrThrow("ProductModel")).toString().length()>0){
                theObject.id = 0;
                theObject.description = global.checkString(cur.getString(cur.getColumnIndexOrThrow("ProductModel")));
                theObject.description2 = global.checkString(cur.getString(cur.getColumnIndexOrThrow("ProductModel")));

                thelist.add(theObject);

            }
            cur.moveToNext();
        }
        cur.close();
        db.close();

        return thelist;
    }

    public ArrayList<genericObject> getProductMaterials(int Category, String ProductType, String ProductMake, String ProductModel){
        ArrayList<genericObject> thelist;
        thelist = new ArrayList<genericObject>();

        genericObject theObject;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("select DISTINCT count(ProductMaterial), ProductMaterial from tblCustom_Product where Category="+Category+" AND ProductMake=? AND ProductType=? AND ProductModel=? GROUP BY ProductMaterial ORDER BY ProductMaterial DESC", new String[] { String.valueOf(ProductMake), String.valueOf(ProductType), String.valueOf(ProductModel) });

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theObject = new genericObject();
            if(cur.getString(cur.getColumnIndexOrThrow("ProductMaterial")).toString().length()>0){
                theObject.id = 0;
                theObject.description = global.checkString(cur.getString(cur.getColumnIndexOrThrow("ProductMaterial")));
                theObject.description2 = global.checkString(cur.getString(cur.getColumnIndexOrThrow("ProductMaterial")));

                thelist.add(theObject);

            }
            cur.moveToNext();
        }
        cur.close();
        db.close();

        return thelist;
    }

    public ArrayList<genericObject> getProductFRLS(int Category, String ProductType, String ProductMake, String ProductModel, String ProductMaterial){
        ArrayList<genericObject> thelist;
        thelist = new ArrayList<genericObject>();

        genericObject theObject;

        SQLiteDatabase db = this.getReadableDatabase();
        // ProductFRL is grouped and also used as the id of each entry, so the caller gets back the
        // category server id, not a count.
        Cursor cur = db.rawQuery("select DISTINCT count(ProductFRL), ProductFRL, catDescription from tblCustom_Product LEFT JOIN tblCategoryGlobal on tblCategoryGlobal.serverid=ProductFRL where Category="+Category+" AND ProductMake=? AND ProductType=? AND ProductModel=? AND ProductMaterial=? GROUP BY ProductFRL ORDER BY ProductFRL DESC", new String[] { String.valueOf(ProductMake), String.valueOf(ProductType), String.valueOf(ProductModel), String.valueOf(ProductMaterial) });

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theObject = new genericObject();
            // FRL values of 0 or below are dropped. The label comes from the left join on
            // tblCategoryGlobal.serverid, so an FRL with no matching category still shows up, with
            // the text checkString gives for a null.
            if(cur.getInt(cur.getColumnIndexOrThrow("ProductFRL"))>0){
                theObject.id = cur.getInt(cur.getColumnIndexOrThrow("ProductFRL"));
                theObject.description = global.checkString(cur.getString(cur.getColumnIndexOrThrow("catDescription")));
                theObject.description2 = global.checkString(cur.getString(cur.getColumnIndexOrThrow("catDescription")));
                thelist.add(theObject);
            }
            cur.moveToNext();
        }
        cur.close();
        db.close();
        return thelist;
    }



    //Return all products for sync as array
    public ArrayList<Custom_ProductItem> getAllCustom_ProductBySyncStatus(int SyncStatus){
        ArrayList<Custom_ProductItem> thelist;
        thelist = new ArrayList<Custom_ProductItem>();

        Custom_ProductItem theObject;

        SQLiteDatabase db = this.getReadableDatabase();
        // This returns only the products with the given syncStatus, newest local id first.
        Cursor cur = db.rawQuery("select * from tblCustom_Product where syncStatus="+SyncStatus+" ORDER BY id DESC", null);

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theObject = new Custom_ProductItem();
            theObject.id = cur.getInt(cur.getColumnIndexOrThrow("id"));
            theObject.Description = cur.getString(cur.getColumnIndexOrThrow("Description"));
            theObject.Category = cur.getString(cur.getColumnIndexOrThrow("Category"));
            theObject.ProductType = cur.getString(cur.getColumnIndexOrThrow("ProductType"));
            theObject.ProductMake = cur.getString(cur.getColumnIndexOrThrow("ProductMake"));
            theObject.ProductModel = cur.getString(cur.getColumnIndexOrThrow("ProductModel"));
            theObject.ProductMaterial = cur.getString(cur.getColumnIndexOrThrow("ProductMaterial"));
            theObject.DoorType = cur.getInt(cur.getColumnIndexOrThrow("DoorType"));
            theObject.ProductFRL = cur.getInt(cur.getColumnIndexOrThrow("ProductFRL"));
            theObject.status = cur.getInt(cur.getColumnIndexOrThrow("status"));
            theObject.serverid = cur.getInt(cur.getColumnIndexOrThrow("serverid"));
            theObject.syncStatus = cur.getInt(cur.getColumnIndexOrThrow("syncStatus"));

            thelist.add(theObject);

            cur.moveToNext();
        }
        cur.close();
        db.close();

        return thelist;
    }


    //Return product by local id
    public Custom_ProductItem getCustom_Product(int productid){
        Custom_ProductItem theObject = new Custom_ProductItem();

        SQLiteDatabase db = this.getReadableDatabase();
        // This builds a blank object that is returned when no row matches, so its id stays at the
        // default instead of being null. Callers can tell "not found" only by checking the fields.
        // If more than one row matched, the loop would overwrite the object each time and the last
        // row read would win.
        Cursor cur = db.rawQuery("select * from tblCustom_Product where id="+productid+" ORDER BY id DESC", null);

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theObject.id = cur.getInt(cur.getColumnIndexOrThrow("id"));
            theObject.Description = cur.getString(cur.getColumnIndexOrThrow("Description"));
            theObject.Category = cur.getString(cur.getColumnIndexOrThrow("Category"));
            theObject.ProductType = cur.getString(cur.getColumnIndexOrThrow("ProductType"));
            theObject.ProductMake = cur.getString(cur.getColumnIndexOrThrow("ProductMake"));
            theObject.ProductModel = cur.getString(cur.getColumnIndexOrThrow("ProductModel"));
            theObject.ProductMaterial = cur.getString(cur.getColumnIndexOrThrow("ProductMaterial"));
            theObject.DoorType = cur.getInt(cur.getColumnIndexOrThrow("DoorType"));
            theObject.ProductFRL = cur.getInt(cur.getColumnIndexOrThrow("ProductFRL"));
            theObject.status = cur.getInt(cur.getColumnIndexOrThrow("status"));
            theObject.serverid = cur.getInt(cur.getColumnIndexOrThrow("serverid"));
            theObject.syncStatus = cur.getInt(cur.getColumnIndexOrThrow("syncStatus"));
            cur.moveToNext();
        }
        cur.close();
        db.close();

        return theObject;
    }

    public Custom_ProductItem getCustom_ProductByServerID(int productid){
        Custom_ProductItem theObject = new Custom_ProductItem();

        SQLiteDatabase db = this.getReadableDatabase();
        // The lookup is by serverid, not the local id. If several local rows share a serverid,
        // DESC ordering means the last one copied is the row with the lowest local id. With a
        // serverid of 0, any row that has not been synced yet can match.
        Cursor cur = db.rawQuery("select * from tblCustom_Product where serverid="+productid+" ORDER BY id DESC", null);

        cur.moveToFirst();
        while(cur.isAfterLast() == false){
            theObject.id = cur.getInt(cur.getColumnIndexOrThrow("id"));
            theObject.Description = cur.getString(cur.getColumnIndexOrThrow("Description"));
            theObject.Category = cur.getString(cur.getColumnIndexOrThrow("Category"));
            theObject.ProductType = cur.getString(cur.getColumnIndexOrThrow("ProductType"));
            theObject.ProductMake = cur.getString(cur.getColumnIndexOrThrow("ProductMake"));
            theObject.ProductModel = cur.getString(cur.getColumnIndexOrThrow("ProductModel"));
            theObject.ProductMaterial = cur.getString(cur.getColumnIndexOrThrow("ProductMaterial"));
            theObject.DoorType = cur.getInt(cur.getColumnIndexOrThrow("DoorType"));
            theObject.ProductFRL = cur.getInt(cur.getColumnIndexOrThrow("ProductFRL"));
            theObject.status = cur.getInt(cur.getColumnIndexOrThrow("status"));
            theObject.serverid = cur.getInt(cur.getColumnIndexOrThrow("serverid"));
            theObject.syncStatus = cur.getInt(cur.getColumnIndexOrThrow("syncStatus"));
            cur.moveToNext();
        }
        cur.close();
        db.close();

        return theObject;
    }

    //Mark all normal records as temporary before a sync
    public boolean setCustom_ProductForUpdate(){
        // The update is run on the handle opened here. Every method opens its own handle and
        // closes it before returning.
        SQLiteDatabase db = this.getReadableDatabase();
        // Sync works as mark-and-sweep. Every row left in the normal state is set to temporary,
        // rows the server still reports should be put back to normal, and
        // deleteUnknownCustom_Product then removes whatever is still temporary. If this runs twice
        // without the delete in between, the second run finds nothing new to mark.
        db.execSQL("Update tblCustom_Product set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL);
        db.close();
        return true;
    }


    //Remove records still marked as temporary
    public boolean deleteUnknownCustom_Product(){
        SQLiteDatabase db = this.getReadableDatabase();
        // This must run only after the server data has been fully applied. If it runs straight
        // after setCustom_ProductForUpdate, every product that was normal before the sync is
        // deleted, because all of them are still temporary.
        db.execSQL("delete from tblCustom_Product where syncStatus="+RECORD_TEMPSYNC);
        db.close();
        return true;
    }


    //Return door record as cursor
    public Cursor getData_Custom_Door(int thefieldid){
        SQLiteDatabase db = this.getReadableDatabase();
        // The database is closed before the cursor is handed back. The caller gets a cursor whose
        // connection has already been closed, so it owns only the cursor and must close it itself.
        Cursor cur = db.rawQuery("select * from tblCustom_Door where id="+thefieldid, null);
        db.close();
        return cur;
    }


    public boolean updateCustom_DoorEx(int id, int LevelID, int BuildingID, int ProjectsID, int ProjectTaskID, String Prefix, String DoorNumber, String TagNumber, String Location, int LocationX, int LocationY, int Height, int Width, String FRL, int FrameFixingType, int FrameBackFillMaterial, int Facing, int LocksetType, int LocksetMake, int LocksetModel, int CloserType, int CloserMake, int CloserModel, int FurnitureType, int FurnitureMake, int FurnitureModel, int FixtureType, int FixtureMake, int FixtureModel, int FittingType, int FittingMake, int FittingModel, String Notes, String InternalNotes, String FinalInspectionDate, String CertificationDate, String TestReferenceOption, String NextInspectionDate, int status, int AddedByUserID, int serverid, int syncStatus) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Define the parameter values
        ContentValues values = new ContentValues();
        values.put("LevelID", LevelID);
        values.put("BuildingID", BuildingID);
        values.put("ProjectID", ProjectsID);
        values.put("ProjectTaskID", ProjectTaskID);
        values.put("Prefix", Prefix);
        values.put("DoorNumber", DoorNumber);
        values.put("TagNumber", TagNumber);
        values.put("Location", Location);
        values.put("LocationX", LocationX);
        values.put("LocationY", LocationY);
        values.put("Height", Height);
        values.put("Width", Width);
        values.put("FRL", FRL);
        values.put("FrameFixingType", FrameFixingType);
        values.put("FrameBackFillMaterial", FrameBackFillMaterial);
        values.put("Facing", Facing);
        //Lockset data
        values.put("LocksetType", LocksetType);
        values.put("LocksetMake", LocksetMake);
        values.put("LocksetModel", LocksetModel);
        //Closer data
        values.put("CloserType", CloserType);
        values.put("CloserMake", CloserMake);
        values.put("CloserModel", CloserModel);
        //Furniture
        values.put("FurnitureType", FurnitureType);
        values.put("FurnitureMake", FurnitureMake);
        values.put("FurnitureModel", FurnitureModel);
        //Fixture
        values.put("FixtureType", FixtureType);
        values.put("FixtureMake", FixtureMake);
        values.put("FixtureModel", FixtureModel);
        //Fitting
        values.put("FittingType", FittingType);
        values.put("FittingMake", FittingMake);
        values.put("FittingModel", FittingModel);

        values.put("Notes", Notes);
        values.put("InternalNotes", InternalNotes);
        values.put("FinalInspectionDate", FinalInspectionDate);
        values.put("CertificationDate", CertificationDate);
        values.put("TestReferenceOption", TestReferenceOption);
        values.put("NextInspectionDate", NextInspectionDate);

        values.put("status", status);
        values.put("AddedByUserID", AddedByUserID);
        values.put("serverid", serverid);
        values.put("syncStatus", syncStatus);

        // An id of 0 or less means a new row. This overload does not record the new row id, so
        // lastinsertid is left as it was.
        if(id>0){
            db.update("tblCustom_Door", values, "id = ? ", new String[] { Integer.toString(id) } );
        }else{
            db.insert("tblCustom_Door", null, values);
        }
        db.close();
        return true;
    }


    public boolean updateCustom_Door(Custom_DoorItem theobject) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Define the parameter values
        ContentValues values = new ContentValues();
        values.put("LevelID", theobject.LevelID);
        values.put("BuildingID", theobject.BuildingID);
        values.put("ProjectID", theobject.ProjectID);
        values.put("ProjectTaskID", theobject.ProjectTaskID);
        values.put("Prefix", theobject.Prefix);
        values.put("PrefixA", theobject.PrefixA);
        values.put("PrefixB", theobject.PrefixB);
        values.put("PrefixC", theobject.PrefixC);
        values.put("PrefixD", theobject.PrefixD);
        values.put("DoorNumber", theobject.DoorNumber);
        values.put("DoorNumberA", theobject.DoorNumberA);
        values.put("DoorNumberB", theobject.DoorNumberB);
        values.put("DoorNumberC", theobject.DoorNumberC);
        values.put("DoorNumberD", theobject.DoorNumberD);
        values.put("TagNumber", theobject.TagNumber);
        values.put("Location", theobject.Location);
        values.put("LocationA", theobject.LocationA);
        values.put("LocationB", theobject.LocationB);
        values.put("LocationC", theobject.LocationC);
        values.put("LocationD", theobject.LocationD);
        values.put("LocationE", theobject.LocationE);
        values.put("LocationX", theobject.LocationX);
        values.put("LocationY", theobject.LocationY);
        values.put("Height", theobject.Height);
        values.put("Width", theobject.Width);
        values.put("FRL", theobject.FRL);
        values.put("FRLID", theobject.FRLID);
        values.put("FrameFixingType", theobject.FrameFixingType);
        values.put("FrameBackFillMaterial", theobject.FrameBackFillMaterial);
        values.put("Facing", theobject.Facing);

        values.put("Notes", theobject.Notes);
        values.put("InternalNotes", theobject.InternalNotes);
        values.put("FinalInspectionDate", theobject.FinalInspectionDate);
        values.put("CertificationDate", theobject.CertificationDate);
        values.put("TestReferenceOption", theobject.TestReferenceOption);
        values.put("NextInspectionDate", theobject.NextInspectionDate);

        values.put("status", theobject.status);
        values.put("AddedByUserID", theobject.AddedByUserID);
        values.put("serverid", theobject.serverid);
        values.put("syncStatus", theobject.syncStatus);
        values.put("localtaskid", theobject.localtaskid);
        values.put("extSyncID", theobject.extSyncID);
        values.put("DefaultImageExtSyncID", theobject.DefaultImageExtSyncID);
        values.put("DefaultImageID", theobject.DefaultImageID);

        values.put("RecordType", theobject.RecordType);
        values.put("DoorType", theobject.DoorType);
        values.put("CoreType", theobject.CoreType);
        values.put("DoorManufacturer", theobject.DoorManufacturer);
        values.put("EdgingMaterial", theobject.EdgingMaterial);
        values.put("Thickness", theobject.Thickness);
        values.put("FrameType", theobject.FrameType);
        values.put("FrameManufacturer", theobject.FrameManufacturer);
        values.put("WallType", theobject.WallType);
        values.put("CertifiersBusinessName", theobject.CertifiersBusinessName);
        values.put("CertifiersName", theobject.CertifiersName);
        values.put("CertifiersLicenseNumber", theobject.CertifiersLicenseNumber);

        values.put("SecondLeafWidth", theobject.SecondLeafWidth);
        values.put("SecondLeafHeight", theobject.SecondLeafHeight);
        values.put("SecondLeafThickness", theobject.SecondLeafThickness);
        values.put("SecondLeafManufacturer", theobject.SecondLeafManufacturer);

        values.put("WallFRL", theobject.WallFRL);
        values.put("FrameFRL", theobject.FrameFRL);

        values.put("InstallationDate", theobject.InstallationDate);
        values.put("InspectionHistoryID", theobject.InspectionHistoryID);
        values.put("CopiedFromID", theobject.CopiedFromID);
        values.put("CompliantID", theobject.CompliantID);
        values.put("FrameMaterialID", theobject.FrameMaterialID);
        values.put("Misc", theobject.Misc);
        values.put("Recommendation", theobject.Recommendation);
        values.put("PartyResponsiblePersonID", theobject.PartyResponsiblePersonID);

        // An id above 0 updates the row in place. The update filters only on id, so if no row has
        // that id, nothing is written and the method still returns true.
        if (theobject.id>0) {
            db.update("tblCustom_Door", values, "id = ? ", new String[]{Integer.toString(theobject.id)});
        } else{
            // The new row id is kept here for the caller to read. insert returns -1 on failure,
            // and that -1 is stored as well. Updates leave the old value unchanged, so it only
            // reflects the last insert made through this method.
            lastinsertid = db.insert("tblCustom_Door", null, values);
        }
        db.close();
        return true;
    }

    public boolean updateStatusCustom_Door(int id, int thestatus){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("syncStatus", thestatus);
        // Only the syncStatus column changes. If no row has the given id, nothing happens and the
        // method still reports true.
        db.update("tblCustom_Door", values, "id = ? ", new String[] { Integer.toString(id) } );
        db.close();
        return true;
    }

    public boolean updateServerIDCustom_Door(int id, int serverid){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("serverid", serverid);
        // This ties the local door row to the id the server assigned. Other columns, including
        // syncStatus, are not touched here.
        db.update("tblCustom_Door", values, "id = ? ", new String[] { Integer.toString(id) } );
        db.close();
        return true;
    }




	/**
	 * Used once an image has its server id, so door rows that pointed at the local image point at
	 * the server copy.
	 */
	public boolean updateDefaultImageServerIDCustom_Door  (int serverid, String extSyncID )
	{
		// points records that referenced the local image at its server id
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		// The server id replaces the local link on every matching row in one update statement.
		contentValues.put("DefaultImageID", serverid);
		// Clearing the sync id marks the row as linked to a server image.
		contentValues.put("DefaultImageExtSyncID", "");
		// Rows match on the image's local sync id, and the same write clears that link, so calling
		// again with the same id finds nothing to change.
		db.update("tblCustom_Door", contentValues, "DefaultImageExtSyncID = ? ", new String[]{extSyncID});
		db.close();
		// The result is true whether the update changed zero rows or many.
		return true;
	}
	/**
	 * The penetration table gets the same relinking as doors, through a separate call.
	 */
	public boolean updateDefaultImageServerIDCustom_Penetration  (int serverid, String extSyncID )
	{
		// points records that referenced the local image at its server id
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put("DefaultImageID", serverid);
		contentValues.put("DefaultImageExtSyncID", "");
		// Same matching and clearing as the door table, applied to penetration rows.
		db.update("tblCustom_Penetration", contentValues, "DefaultImageExtSyncID = ? ", new String[]{extSyncID});
		db.close();
		// The result is true even when no penetration row referenced the image.
		return true;
	}

	/**
	 * Deletes by local id only; penetration rows and image links are left as they are.
	 */
	public Integer deleteCustom_Door (Integer id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// The result is the number of rows removed, so 0 means no row had this id; a null id fails
		// while unboxing, before the delete runs.
		Integer value = db.delete("tblCustom_Door", "id = ? ", new String[] { Integer.toString(id) });
		// The database is closed after each call and reopened by the next.
		db.close();
		return value;
	}

	/**
	 * Reads every door row into a new item per row; string columns keep SQL NULL as null except
	 * the default image sync id.
	 */
	public ArrayList<Custom_DoorItem> getAllCustom_Door()
	{
		ArrayList<Custom_DoorItem> array_list = new ArrayList<Custom_DoorItem>();

		SQLiteDatabase db = this.getReadableDatabase();
		// Highest id first, so the newest local rows lead the list.
		Cursor res =  db.rawQuery( "select * from tblCustom_Door ORDER BY id DESC", null );
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		res.moveToFirst();

		while(res.isAfterLast() == false)
		{
			Custom_DoorItem obj = new Custom_DoorItem();
			// getColumnIndexOrThrow throws if a column is missing, so every column named below
			// must exist in the table or the whole read fails.
			obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
			obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
			obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
			obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
			obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
			obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
			obj.PrefixA = res.getString(res.getColumnIndexOrThrow("PrefixA"));
			obj.PrefixB = res.getString(res.getColumnIndexOrThrow("PrefixB"));
			obj.PrefixC = res.getString(res.getColumnIndexOrThrow("PrefixC"));
			obj.PrefixD = res.getString(res.getColumnIndexOrThrow("PrefixD"));
			obj.DoorNumber = res.getString(res.getColumnIndexOrThrow("DoorNumber"));
			obj.DoorNumberA = res.getString(res.getColumnIndexOrThrow("DoorNumberA"));
			obj.DoorNumberB = res.getString(res.getColumnIndexOrThrow("DoorNumberB"));
			obj.DoorNumberC = res.getString(res.getColumnIndexOrThrow("DoorNumberC"));
			obj.DoorNumberD = res.getString(res.getColumnIndexOrThrow("DoorNumberD"));
			obj.TagNumber = res.getString(res.getColumnIndexOrThrow("TagNumber"));
			obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
			obj.LocationA = res.getString(res.getColumnIndexOrThrow("LocationA"));
			obj.LocationB = res.getString(res.getColumnIndexOrThrow("LocationB"));
			obj.LocationC = res.getString(res.getColumnIndexOrThrow("LocationC"));
			obj.LocationD = res.getString(res.getColumnIndexOrThrow("LocationD"));
			obj.LocationE = res.getString(res.getColumnIndexOrThrow("LocationE"));
			obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
			obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
			obj.Height = res.getInt(res.getColumnIndexOrThrow("Height"));
			obj.Width = res.getInt(res.getColumnIndexOrThrow("Width"));
			obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
			obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
			obj.FrameFixingType = res.getInt(res.getColumnIndexOrThrow("FrameFixingType"));
			obj.FrameBackFillMaterial = res.getInt(res.getColumnIndexOrThrow("FrameBackFillMaterial"));
			obj.Facing = res.getInt(res.getColumnIndexOrThrow("Facing"));
			obj.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
			obj.InternalNotes = res.getString(res.getColumnIndexOrThrow("InternalNotes"));
			obj.FinalInspectionDate = res.getString(res.getColumnIndexOrThrow("FinalInspectionDate"));
			obj.CertificationDate = res.getString(res.getColumnIndexOrThrow("CertificationDate"));
			obj.TestReferenceOption = res.getString(res.getColumnIndexOrThrow("TestReferenceOption"));
			obj.NextInspectionDate = res.getString(res.getColumnIndexOrThrow("NextInspectionDate"));
			obj.status = res.getInt(res.getColumnIndexOrThrow("status"));
			obj.AddedByUserID = res.getInt(res.getColumnIndexOrThrow("AddedByUserID"));
			// A row not yet sent to the server has a NULL or 0 here, and getInt gives 0 for both.
			obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
			obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			// A NULL column comes back from getString as null; callers get "" instead, so they can
			// compare the field without a null check.
			if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
			// getInt returns 0 for a NULL column, so 0 here means the same as no image id.
			obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
			obj.RecordType = res.getInt(res.getColumnIndexOrThrow("RecordType"));
			obj.DoorType = res.getInt(res.getColumnIndexOrThrow("DoorType"));
			obj.CoreType = res.getInt(res.getColumnIndexOrThrow("CoreType"));
			obj.DoorManufacturer = res.getInt(res.getColumnIndexOrThrow("DoorManufacturer"));
			obj.EdgingMaterial = res.getInt(res.getColumnIndexOrThrow("EdgingMaterial"));
			obj.Thickness = res.getInt(res.getColumnIndexOrThrow("Thickness"));
			obj.FrameType = res.getInt(res.getColumnIndexOrThrow("FrameType"));
			obj.FrameManufacturer = res.getInt(res.getColumnIndexOrThrow("FrameManufacturer"));
			obj.WallType = res.getInt(res.getColumnIndexOrThrow("WallType"));
			obj.CertifiersBusinessName = res.getString(res.getColumnIndexOrThrow("CertifiersBusinessName"));
			obj.CertifiersName = res.getString(res.getColumnIndexOrThrow("CertifiersName"));
			obj.CertifiersLicenseNumber = res.getString(res.getColumnIndexOrThrow("CertifiersLicenseNumber"));
			obj.SecondLeafWidth = res.getInt(res.getColumnIndexOrThrow("SecondLeafWidth"));
			obj.SecondLeafHeight = res.getInt(res.getColumnIndexOrThrow("SecondLeafHeight"));
			obj.SecondLeafThickness = res.getInt(res.getColumnIndexOrThrow("SecondLeafThickness"));
			obj.SecondLeafManufacturer = res.getInt(res.getColumnIndexOrThrow("SecondLeafManufacturer"));
			obj.WallFRL = res.getInt(res.getColumnIndexOrThrow("WallFRL"));
			obj.FrameFRL = res.getInt(res.getColumnIndexOrThrow("FrameFRL"));
			obj.InstallationDate = res.getString(res.getColumnIndexOrThrow("InstallationDate"));
			obj.InspectionHistoryID = res.getInt(res.getColumnIndexOrThrow("InspectionHistoryID"));
			obj.CopiedFromID = res.getInt(res.getColumnIndexOrThrow("CopiedFromID"));
			obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
			obj.FrameMaterialID = res.getInt(res.getColumnIndexOrThrow("FrameMaterialID"));
			obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));
			obj.Recommendation = res.getString(res.getColumnIndexOrThrow("Recommendation"));
			obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));


			array_list.add(obj);

			// Advancing past the final row makes isAfterLast true, which ends the loop.
			res.moveToNext();
		}
		// The cursor is closed before the database, and both close before the list is returned, so
		// no caller ever holds an open cursor.
		res.close();
		db.close();
		return array_list;
	}

	/**
	 * Same mapping as getAllCustom_Door, limited to rows with the given sync status.
	 */
	public ArrayList<Custom_DoorItem> getAllCustom_DoorBySyncStatus(int syncStatus)
	{
		ArrayList<Custom_DoorItem> array_list = new ArrayList<Custom_DoorItem>();

		SQLiteDatabase db = this.getReadableDatabase();
		// syncStatus is an int, so it is written into the SQL as a plain number; an unmatched
		// value gives an empty list.
		Cursor res =  db.rawQuery( "select * from tblCustom_Door where syncStatus="+syncStatus+" ORDER BY id DESC", null );
		// An empty match leaves the cursor after the last row, so the loop is skipped.
		res.moveToFirst();

		while(res.isAfterLast() == false)
		{
			Custom_DoorItem obj = new Custom_DoorItem();
			// Each column must exist or getColumnIndexOrThrow throws and no list is returned.
			obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
			obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
			obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
			obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
			obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
			obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
			obj.PrefixA = res.getString(res.getColumnIndexOrThrow("PrefixA"));
			obj.PrefixB = res.getString(res.getColumnIndexOrThrow("PrefixB"));
			obj.PrefixC = res.getString(res.getColumnIndexOrThrow("PrefixC"));
			obj.PrefixD = res.getString(res.getColumnIndexOrThrow("PrefixD"));
			obj.DoorNumber = res.getString(res.getColumnIndexOrThrow("DoorNumber"));
			obj.DoorNumberA = res.getString(res.getColumnIndexOrThrow("DoorNumberA"));
			obj.DoorNumberB = res.getString(res.getColumnIndexOrThrow("DoorNumberB"));
			obj.DoorNumberC = res.getString(res.getColumnIndexOrThrow("DoorNumberC"));
			obj.DoorNumberD = res.getString(res.getColumnIndexOrThrow("DoorNumberD"));
			obj.TagNumber = res.getString(res.getColumnIndexOrThrow("TagNumber"));
			obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
			obj.LocationA = res.getString(res.getColumnIndexOrThrow("LocationA"));
			obj.LocationB = res.getString(res.getColumnIndexOrThrow("LocationB"));
			obj.LocationC = res.getString(res.getColumnIndexOrThrow("LocationC"));
			obj.LocationD = res.getString(res.getColumnIndexOrThrow("LocationD"));
			obj.LocationE = res.getString(res.getColumnIndexOrThrow("LocationE"));
			obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
			obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
			obj.Height = res.getInt(res.getColumnIndexOrThrow("Height"));
			obj.Width = res.getInt(res.getColumnIndexOrThrow("Width"));
			obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
			obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
			obj.FrameFixingType = res.getInt(res.getColumnIndexOrThrow("FrameFixingType"));
			obj.FrameBackFillMaterial = res.getInt(res.getColumnIndexOrThrow("FrameBackFillMaterial"));
			obj.Facing = res.getInt(res.getColumnIndexOrThrow("Facing"));
			obj.Notes = res.getString(res.getColumnIndexOrThrow("Notes"));
			obj.InternalNotes = res.getString(res.getColumnIndexOrThrow("InternalNotes"));
			obj.FinalInspectionDate = res.getString(res.getColumnIndexOrThrow("FinalInspectionDate"));
			obj.CertificationDate = res.getString(res.getColumnIndexOrThrow("CertificationDate"));
			obj.TestReferenceOption = res.getString(res.getColumnIndexOrThrow("TestReferenceOption"));
			obj.NextInspectionDate = res.getString(res.getColumnIndexOrThrow("NextInspectionDate"));
			obj.status = res.getInt(res.getColumnIndexOrThrow("status"));
			obj.AddedByUserID = res.getInt(res.getColumnIndexOrThrow("AddedByUserID"));
			obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
			obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
			obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
			obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
			obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			// NULL becomes "", matching the full-table read, so both lists hold the same value for
			// an unlinked image.
			if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
			// A NULL image id reads as 0.
			obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
			obj.RecordType = res.getInt(res.getColumnIndexOrThrow("RecordType"));
			obj.DoorType = res.getInt(res.getColumnIndexOrThrow("DoorType"));
			obj.CoreType = res.getInt(res.getColumnIndexOrThrow("CoreType"));
			obj.DoorManufacturer = res.getInt(res.getColumnIndexOrThrow("DoorManufacturer"));
			obj.EdgingMaterial = res.getInt(res.getColumnIndexOrThrow("EdgingMaterial"));
			obj.Thickness = res.getInt(res.getColumnIndexOrThrow("Thickness"));
			obj.FrameType = res.getInt(res.getColumnIndexOrThrow("FrameType"));
			obj.FrameManufacturer = res.getInt(res.getColumnIndexOrThrow("FrameManufacturer"));
			obj.WallType = res.getInt(res.getColumnIndexOrThrow("WallType"));
			obj.CertifiersBusinessName = res.getString(res.getColumnIndexOrThrow("CertifiersBusinessName"));
			obj.CertifiersName = res.getString(res.getColumnIndexOrThrow("CertifiersName"));
			obj.CertifiersLicenseNumber = res.getString(res.getColumnIndexOrThrow("CertifiersLicenseNumber"));
			obj.SecondLeafWidth = res.getInt(res.getColumnIndexOrThrow("SecondLeafWidth"));
			obj.SecondLeafHeight = res.getInt(res.getColumnIndexOrThrow("SecondLeafHeight"));
			obj.SecondLeafThickness = res.getInt(res.getColumnIndexOrThrow("SecondLeafThickness"));
			obj.SecondLeafManufacturer = res.getInt(res.getColumnIndexOrThrow("SecondLeafManufacturer"));
			obj.WallFRL = res.getInt(res.getColumnIndexOrThrow("WallFRL"));
			obj.FrameFRL = res.getInt(res.getColumnIndexOrThrow("FrameFRL"));
			obj.InstallationDate = res.getString(res.getColumnIndexOrThrow("InstallationDate"));
			obj.InspectionHistoryID = res.getInt(res.getColumnIndexOrThrow("InspectionHistoryID"));
			obj.CopiedFromID = res.getInt(res.getColumnIndexOrThrow("CopiedFromID"));
			obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
			obj.FrameMaterialID = res.getInt(res.getColumnIndexOrThrow("FrameMaterialID"));
			obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));
			obj.Recommendation = res.getString(res.getColumnIndexOrThrow("Recommendation"));
			obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));


			array_list.add(obj);

			res.moveToNext();
		}
		// Closed in the same order as the full-table read: cursor, then database.
		res.close();
		db.close();
		return array_list;
	}




    // Door records that have not yet been saved to the server (serverid=0).
    public ArrayList<Custom_DoorItem> getAllCustom_DoorByNoSave(){

        // The list is built even when nothing matches, so callers get an empty list rather than
        // null.
        ArrayList<Custom_DoorItem> alCustom_Door = new ArrayList<Custom_DoorItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back newest local id first. The ordering is done in SQL, so callers can rely
        // on the list order as returned.
        Cursor cursor = db.rawQuery("select * from tblCustom_Door where serverid=0 ORDER BY id DESC", null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            Custom_DoorItem clsitem = new Custom_DoorItem();
            // Every column is looked up by name with getColumnIndexOrThrow, so a column missing
            // from the table schema makes this method throw IllegalArgumentException. The whole
            // read then fails instead of yielding partly filled items. Columns added to the item
            // must also exist in the table before this runs.
            clsitem.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            clsitem.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            clsitem.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            clsitem.ProjectID = cursor.getInt(cursor.getColumnIndexOrThrow("ProjectID"));
            clsitem.ProjectTaskID = cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            // Text columns are read with getString, which gives null for a SQL NULL. Only
            // DefaultImageExtSyncID is replaced with an empty string below, so every other string
            // field here may still be null.
            clsitem.Prefix = cursor.getString(cursor.getColumnIndexOrThrow("Prefix"));
            clsitem.PrefixA = cursor.getString(cursor.getColumnIndexOrThrow("PrefixA"));
            clsitem.PrefixB = cursor.getString(cursor.getColumnIndexOrThrow("PrefixB"));
            clsitem.PrefixC = cursor.getString(cursor.getColumnIndexOrThrow("PrefixC"));
            clsitem.PrefixD = cursor.getString(cursor.getColumnIndexOrThrow("PrefixD"));
            clsitem.DoorNumber = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumber"));
            clsitem.DoorNumberA = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberA"));
            clsitem.DoorNumberB = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberB"));
            clsitem.DoorNumberC = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberC"));
            clsitem.DoorNumberD = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberD"));
            clsitem.TagNumber = cursor.getString(cursor.getColumnIndexOrThrow("TagNumber"));
            clsitem.Location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
            clsitem.LocationA = cursor.getString(cursor.getColumnIndexOrThrow("LocationA"));
            clsitem.LocationB = cursor.getString(cursor.getColumnIndexOrThrow("LocationB"));
            clsitem.LocationC = cursor.getString(cursor.getColumnIndexOrThrow("LocationC"));
            clsitem.LocationD = cursor.getString(cursor.getColumnIndexOrThrow("LocationD"));
            clsitem.LocationE = cursor.getString(cursor.getColumnIndexOrThrow("LocationE"));
            clsitem.LocationX = cursor.getInt(cursor.getColumnIndexOrThrow("LocationX"));
            clsitem.LocationY = cursor.getInt(cursor.getColumnIndexOrThrow("LocationY"));
            clsitem.Height = cursor.getInt(cursor.getColumnIndexOrThrow("Height"));
            clsitem.Width = cursor.getInt(cursor.getColumnIndexOrThrow("Width"));
            clsitem.FRL = cursor.getString(cursor.getColumnIndexOrThrow("FRL"));
            clsitem.FRLID = cursor.getInt(cursor.getColumnIndexOrThrow("FRLID"));
            clsitem.FrameFixingType = cursor.getInt(cursor.getColumnIndexOrThrow("FrameFixingType"));
            clsitem.FrameBackFillMaterial = cursor.getInt(cursor.getColumnIndexOrThrow("FrameBackFillMaterial"));
            clsitem.Facing = cursor.getInt(cursor.getColumnIndexOrThrow("Facing"));
            clsitem.Notes = cursor.getString(cursor.getColumnIndexOrThrow("Notes"));
            clsitem.InternalNotes = cursor.getString(cursor.getColumnIndexOrThrow("InternalNotes"));
            clsitem.FinalInspectionDate = cursor.getString(cursor.getColumnIndexOrThrow("FinalInspectionDate"));
            clsitem.CertificationDate = cursor.getString(cursor.getColumnIndexOrThrow("CertificationDate"));
            clsitem.TestReferenceOption = cursor.getString(cursor.getColumnIndexOrThrow("TestReferenceOption"));
            clsitem.NextInspectionDate = cursor.getString(cursor.getColumnIndexOrThrow("NextInspectionDate"));
            clsitem.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            clsitem.AddedByUserID = cursor.getInt(cursor.getColumnIndexOrThrow("AddedByUserID"));
            clsitem.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            clsitem.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            clsitem.localtaskid = cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));

            // extSyncID is copied as stored and is not defaulted, so it may be null for rows that
            // never received one.
            clsitem.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            clsitem.DefaultImageExtSyncID = cursor.getString(cursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // TextUtils.isEmpty is true for both null and "". This turns a NULL
            // DefaultImageExtSyncID into "", so code reading this field can compare or concatenate
            // it without a null check.
            if (TextUtils.isEmpty(clsitem.DefaultImageExtSyncID)) {
                clsitem.DefaultImageExtSyncID = "";
            }
            clsitem.DefaultImageID = cursor.getInt(cursor.getColumnIndexOrThrow("DefaultImageID"));
            clsitem.RecordType = cursor.getInt(cursor.getColumnIndexOrThrow("RecordType"));
            clsitem.DoorType = cursor.getInt(cursor.getColumnIndexOrThrow("DoorType"));
            clsitem.CoreType = cursor.getInt(cursor.getColumnIndexOrThrow("CoreType"));
            clsitem.DoorManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("DoorManufacturer"));
            clsitem.EdgingMaterial = cursor.getInt(cursor.getColumnIndexOrThrow("EdgingMaterial"));
            clsitem.Thickness = cursor.getInt(cursor.getColumnIndexOrThrow("Thickness"));
            clsitem.FrameType = cursor.getInt(cursor.getColumnIndexOrThrow("FrameType"));
            clsitem.FrameManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("FrameManufacturer"));
            clsitem.WallType = cursor.getInt(cursor.getColumnIndexOrThrow("WallType"));
            clsitem.CertifiersBusinessName = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersBusinessName"));
            clsitem.CertifiersName = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersName"));
            clsitem.CertifiersLicenseNumber = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            clsitem.SecondLeafWidth = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafWidth"));
            clsitem.SecondLeafHeight = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafHeight"));
            clsitem.SecondLeafThickness = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafThickness"));
            clsitem.SecondLeafManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafManufacturer"));
            clsitem.WallFRL = cursor.getInt(cursor.getColumnIndexOrThrow("WallFRL"));
            clsitem.FrameFRL = cursor.getInt(cursor.getColumnIndexOrThrow("FrameFRL"));
            clsitem.InstallationDate = cursor.getString(cursor.getColumnIndexOrThrow("InstallationDate"));
            clsitem.InspectionHistoryID = cursor.getInt(cursor.getColumnIndexOrThrow("InspectionHistoryID"));
            clsitem.CopiedFromID = cursor.getInt(cursor.getColumnIndexOrThrow("CopiedFromID"));
            clsitem.CompliantID = cursor.getInt(cursor.getColumnIndexOrThrow("CompliantID"));
            clsitem.FrameMaterialID = cursor.getInt(cursor.getColumnIndexOrThrow("FrameMaterialID"));
            clsitem.Misc = cursor.getString(cursor.getColumnIndexOrThrow("Misc"));
            clsitem.Recommendation = cursor.getString(cursor.getColumnIndexOrThrow("Recommendation"));
            clsitem.PartyResponsiblePersonID = cursor.getInt(cursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            // Each row gets its own new item, so items in the returned list never share state.
            alCustom_Door.add(clsitem);
            cursor.moveToNext();
        }

        // The cursor is closed before the database it reads from. The list is fully built by then,
        // so nothing returned depends on either staying open.
        cursor.close();
        // This closes the database obtained from the helper. Any later query must fetch it again
        // through getReadableDatabase or getWritableDatabase rather than reuse an earlier
        // reference.
        db.close();
        return alCustom_Door;
    }


    /**
     * Returns every door row on the given level, newest local id first, whatever its serverid or
     * sync state. A level with no doors gives an empty list.
     */
    public ArrayList<Custom_DoorItem> getAllCustom_DoorByLevel(int levelid){

        ArrayList<Custom_DoorItem> alCustom_Door = new ArrayList<Custom_DoorItem>();

        SQLiteDatabase db = this.getReadableDatabase();
        // levelid is an int, so the text joined into the SQL holds only digits and an optional
        // minus sign. For example, 42 produces "select * from tblCustom_Door where LevelID=42
        // ORDER BY id DESC".
        Cursor cursor = db.rawQuery("select * from tblCustom_Door where LevelID=" + levelid + " ORDER BY id DESC", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            Custom_DoorItem clsitem = new Custom_DoorItem();
            // This column-to-field mapping repeats the one in getAllCustom_DoorByNoSave field for
            // field. A column added to or renamed in one method must be changed in the other too,
            // or the two lists will carry different data for the same row.
            clsitem.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            clsitem.LevelID = cursor.getInt(cursor.getColumnIndexOrThrow("LevelID"));
            clsitem.BuildingID = cursor.getInt(cursor.getColumnIndexOrThrow("BuildingID"));
            clsitem.ProjectID = cursor.getInt(cursor.getColumnIndexOrThrow("ProjectID"));
            clsitem.ProjectTaskID = cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            clsitem.Prefix = cursor.getString(cursor.getColumnIndexOrThrow("Prefix"));
            clsitem.PrefixA = cursor.getString(cursor.getColumnIndexOrThrow("PrefixA"));
            clsitem.PrefixB = cursor.getString(cursor.getColumnIndexOrThrow("PrefixB"));
            clsitem.PrefixC = cursor.getString(cursor.getColumnIndexOrThrow("PrefixC"));
            clsitem.PrefixD = cursor.getString(cursor.getColumnIndexOrThrow("PrefixD"));
            clsitem.DoorNumber = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumber"));
            clsitem.DoorNumberA = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberA"));
            clsitem.DoorNumberB = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberB"));
            clsitem.DoorNumberC = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberC"));
            clsitem.DoorNumberD = cursor.getString(cursor.getColumnIndexOrThrow("DoorNumberD"));
            clsitem.TagNumber = cursor.getString(cursor.getColumnIndexOrThrow("TagNumber"));
            clsitem.Location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
            clsitem.LocationA = cursor.getString(cursor.getColumnIndexOrThrow("LocationA"));
            clsitem.LocationB = cursor.getString(cursor.getColumnIndexOrThrow("LocationB"));
            clsitem.LocationC = cursor.getString(cursor.getColumnIndexOrThrow("LocationC"));
            clsitem.LocationD = cursor.getString(cursor.getColumnIndexOrThrow("LocationD"));
            clsitem.LocationE = cursor.getString(cursor.getColumnIndexOrThrow("LocationE"));
            clsitem.LocationX = cursor.getInt(cursor.getColumnIndexOrThrow("LocationX"));
            clsitem.LocationY = cursor.getInt(cursor.getColumnIndexOrThrow("LocationY"));
            clsitem.Height = cursor.getInt(cursor.getColumnIndexOrThrow("Height"));
            clsitem.Width = cursor.getInt(cursor.getColumnIndexOrThrow("Width"));
            clsitem.FRL = cursor.getString(cursor.getColumnIndexOrThrow("FRL"));
            clsitem.FRLID = cursor.getInt(cursor.getColumnIndexOrThrow("FRLID"));
            clsitem.FrameFixingType = cursor.getInt(cursor.getColumnIndexOrThrow("FrameFixingType"));
            clsitem.FrameBackFillMaterial = cursor.getInt(cursor.getColumnIndexOrThrow("FrameBackFillMaterial"));
            clsitem.Facing = cursor.getInt(cursor.getColumnIndexOrThrow("Facing"));
            clsitem.Notes = cursor.getString(cursor.getColumnIndexOrThrow("Notes"));
            clsitem.InternalNotes = cursor.getString(cursor.getColumnIndexOrThrow("InternalNotes"));
            clsitem.FinalInspectionDate = cursor.getString(cursor.getColumnIndexOrThrow("FinalInspectionDate"));
            clsitem.CertificationDate = cursor.getString(cursor.getColumnIndexOrThrow("CertificationDate"));
            clsitem.TestReferenceOption = cursor.getString(cursor.getColumnIndexOrThrow("TestReferenceOption"));
            clsitem.NextInspectionDate = cursor.getString(cursor.getColumnIndexOrThrow("NextInspectionDate"));
            clsitem.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            clsitem.AddedByUserID = cursor.getInt(cursor.getColumnIndexOrThrow("AddedByUserID"));
            clsitem.serverid = cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            clsitem.syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            clsitem.localtaskid = cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));

            clsitem.extSyncID = cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            clsitem.DefaultImageExtSyncID = cursor.getString(cursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same rule as in the unsaved-door query: a NULL or empty DefaultImageExtSyncID
            // becomes "", so both methods hand out the field in the same form.
            if (TextUtils.isEmpty(clsitem.DefaultImageExtSyncID)) {
                clsitem.DefaultImageExtSyncID = "";
            }
            clsitem.DefaultImageID = cursor.getInt(cursor.getColumnIndexOrThrow("DefaultImageID"));
            clsitem.RecordType = cursor.getInt(cursor.getColumnIndexOrThrow("RecordType"));
            clsitem.DoorType = cursor.getInt(cursor.getColumnIndexOrThrow("DoorType"));
            clsitem.CoreType = cursor.getInt(cursor.getColumnIndexOrThrow("CoreType"));
            clsitem.DoorManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("DoorManufacturer"));
            clsitem.EdgingMaterial = cursor.getInt(cursor.getColumnIndexOrThrow("EdgingMaterial"));
            clsitem.Thickness = cursor.getInt(cursor.getColumnIndexOrThrow("Thickness"));
            clsitem.FrameType = cursor.getInt(cursor.getColumnIndexOrThrow("FrameType"));
            clsitem.FrameManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("FrameManufacturer"));
            clsitem.WallType = cursor.getInt(cursor.getColumnIndexOrThrow("WallType"));
            clsitem.CertifiersBusinessName = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersBusinessName"));
            clsitem.CertifiersName = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersName"));
            clsitem.CertifiersLicenseNumber = cursor.getString(cursor.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            clsitem.SecondLeafWidth = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafWidth"));
            clsitem.SecondLeafHeight = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafHeight"));
            clsitem.SecondLeafThickness = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafThickness"));
            clsitem.SecondLeafManufacturer = cursor.getInt(cursor.getColumnIndexOrThrow("SecondLeafManufacturer"));
            clsitem.WallFRL = cursor.getInt(cursor.getColumnIndexOrThrow("WallFRL"));
            clsitem.FrameFRL = cursor.getInt(cursor.getColumnIndexOrThrow("FrameFRL"));
            clsitem.InstallationDate = cursor.getString(cursor.getColumnIndexOrThrow("InstallationDate"));
            clsitem.InspectionHistoryID = cursor.getInt(cursor.getColumnIndexOrThrow("InspectionHistoryID"));
            clsitem.CopiedFromID = cursor.getInt(cursor.getColumnIndexOrThrow("CopiedFromID"));
            clsitem.CompliantID = cursor.getInt(cursor.getColumnIndexOrThrow("CompliantID"));
            clsitem.FrameMaterialID = cursor.getInt(cursor.getColumnIndexOrThrow("FrameMaterialID"));
            clsitem.Misc = cursor.getString(cursor.getColumnIndexOrThrow("Misc"));
            clsitem.Recommendation = cursor.getString(cursor.getColumnIndexOrThrow("Recommendation"));
            clsitem.PartyResponsiblePersonID = cursor.getInt(cursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            alCustom_Door.add(clsitem);
            cursor.moveToNext();
        }

        // Closing order and the effect on the shared database match getAllCustom_DoorByNoSave. The
        // returned list stays usable after both are closed.
        cursor.close();
        db.close();
        return  alCustom_Door;
    }





    // Custom door records on a level that have been placed on the plan (LocationX and LocationY set)
    public ArrayList<Custom_DoorItem> getAllCustom_DoorLocationsByLevel(int LevelID) {

        // The order follows the query: descending id, so the highest id comes first.
        ArrayList<Custom_DoorItem> mArrayList = new ArrayList<Custom_DoorItem>();

        Custom_DoorItem b_SI;

        SQLiteDatabase Db = this.getReadableDatabase();
        // The strict "> 0" tests mean a door at X or Y equal to 0 counts as not yet placed and is
        // left out. Rows come newest id first.
        String selectQuery = "select * from tblCustom_Door where LevelID=" + LevelID + " AND LocationX>0 AND LocationY>0  ORDER BY id DESC";

        Cursor c1 = Db.rawQuery(selectQuery, null);

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned, never null.
        c1.moveToFirst();

        while (!c1.isAfterLast()) {

            // A new item is made for every row. Reusing one instance would leave the list holding
            // many references to the last row.
            b_SI = new Custom_DoorItem();

            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // tblCustom_Door. Adding a field here therefore needs the matching column in the table
            // first.
            b_SI.id = c1.getInt(c1.getColumnIndexOrThrow("id"));
            b_SI.LevelID = c1.getInt(c1.getColumnIndexOrThrow("LevelID"));
            b_SI.BuildingID = c1.getInt(c1.getColumnIndexOrThrow("BuildingID"));
            b_SI.ProjectID = c1.getInt(c1.getColumnIndexOrThrow("ProjectID"));
            b_SI.ProjectTaskID = c1.getInt(c1.getColumnIndexOrThrow("ProjectTaskID"));

            b_SI.Prefix = c1.getString(c1.getColumnIndexOrThrow("Prefix"));
            b_SI.PrefixA = c1.getString(c1.getColumnIndexOrThrow("PrefixA"));
            b_SI.PrefixB = c1.getString(c1.getColumnIndexOrThrow("PrefixB"));
            b_SI.PrefixC = c1.getString(c1.getColumnIndexOrThrow("PrefixC"));
            b_SI.PrefixD = c1.getString(c1.getColumnIndexOrThrow("PrefixD"));

            b_SI.DoorNumber = c1.getString(c1.getColumnIndexOrThrow("DoorNumber"));
            b_SI.DoorNumberA = c1.getString(c1.getColumnIndexOrThrow("DoorNumberA"));
            b_SI.DoorNumberB = c1.getString(c1.getColumnIndexOrThrow("DoorNumberB"));
            b_SI.DoorNumberC = c1.getString(c1.getColumnIndexOrThrow("DoorNumberC"));
            b_SI.DoorNumberD = c1.getString(c1.getColumnIndexOrThrow("DoorNumberD"));
            b_SI.TagNumber = c1.getString(c1.getColumnIndexOrThrow("TagNumber"));

            b_SI.Location = c1.getString(c1.getColumnIndexOrThrow("Location"));
            b_SI.LocationA = c1.getString(c1.getColumnIndexOrThrow("LocationA"));
            b_SI.LocationB = c1.getString(c1.getColumnIndexOrThrow("LocationB"));
            b_SI.LocationC = c1.getString(c1.getColumnIndexOrThrow("LocationC"));
            b_SI.LocationD = c1.getString(c1.getColumnIndexOrThrow("LocationD"));
            b_SI.LocationE = c1.getString(c1.getColumnIndexOrThrow("LocationE"));

            // getInt on a NULL column gives 0. The WHERE clause already excludes rows whose
            // coordinates are not above 0, so these values are always positive.
            b_SI.LocationX = c1.getInt(c1.getColumnIndexOrThrow("LocationX"));
            b_SI.LocationY = c1.getInt(c1.getColumnIndexOrThrow("LocationY"));

            b_SI.Height = c1.getInt(c1.getColumnIndexOrThrow("Height"));

            b_SI.Width = c1.getInt(c1.getColumnIndexOrThrow("Width"));

            b_SI.FRL = c1.getString(c1.getColumnIndexOrThrow("FRL"));

            b_SI.FRLID = c1.getInt(c1.getColumnIndexOrThrow("FRLID"));

            b_SI.FrameFixingType = c1.getInt(c1.getColumnIndexOrThrow("FrameFixingType"));
            b_SI.FrameBackFillMaterial = c1.getInt(c1.getColumnIndexOrThrow("FrameBackFillMaterial"));

            b_SI.Facing = c1.getInt(c1.getColumnIndexOrThrow("Facing"));

            b_SI.Notes = c1.getString(c1.getColumnIndexOrThrow("Notes"));
            b_SI.InternalNotes = c1.getString(c1.getColumnIndexOrThrow("InternalNotes"));
            b_SI.FinalInspectionDate = c1.getString(c1.getColumnIndexOrThrow("FinalInspectionDate"));
            b_SI.CertificationDate = c1.getString(c1.getColumnIndexOrThrow("CertificationDate"));
            b_SI.TestReferenceOption = c1.getString(c1.getColumnIndexOrThrow("TestReferenceOption"));
            b_SI.NextInspectionDate = c1.getString(c1.getColumnIndexOrThrow("NextInspectionDate"));
            b_SI.status = c1.getInt(c1.getColumnIndexOrThrow("status"));

            b_SI.AddedByUserID = c1.getInt(c1.getColumnIndexOrThrow("AddedByUserID"));
            b_SI.serverid = c1.getInt(c1.getColumnIndexOrThrow("serverid"));
            b_SI.syncStatus = c1.getInt(c1.getColumnIndexOrThrow("syncStatus"));
            b_SI.localtaskid = c1.getString(c1.getColumnIndexOrThrow("localtaskid"));
            b_SI.extSyncID = c1.getString(c1.getColumnIndexOrThrow("extSyncID"));
            b_SI.DefaultImageExtSyncID = c1.getString(c1.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Nulls and empty strings both become "", so callers can compare this field without a
            // null check; the other string columns keep null when the column is NULL.
            if (TextUtils.isEmpty(b_SI.DefaultImageExtSyncID))
                b_SI.DefaultImageExtSyncID = "";
            b_SI.DefaultImageID = c1.getInt(c1.getColumnIndexOrThrow("DefaultImageID"));

            b_SI.RecordType = c1.getInt(c1.getColumnIndexOrThrow("RecordType"));
            b_SI.DoorType = c1.getInt(c1.getColumnIndexOrThrow("DoorType"));
            b_SI.CoreType = c1.getInt(c1.getColumnIndexOrThrow("CoreType"));
            b_SI.DoorManufacturer = c1.getInt(c1.getColumnIndexOrThrow("DoorManufacturer"));
            b_SI.EdgingMaterial = c1.getInt(c1.getColumnIndexOrThrow("EdgingMaterial"));
            b_SI.Thickness = c1.getInt(c1.getColumnIndexOrThrow("Thickness"));
            b_SI.FrameType = c1.getInt(c1.getColumnIndexOrThrow("FrameType"));
            b_SI.FrameManufacturer = c1.getInt(c1.getColumnIndexOrThrow("FrameManufacturer"));
            b_SI.WallType = c1.getInt(c1.getColumnIndexOrThrow("WallType"));
            b_SI.CertifiersBusinessName = c1.getString(c1.getColumnIndexOrThrow("CertifiersBusinessName"));
            b_SI.CertifiersName = c1.getString(c1.getColumnIndexOrThrow("CertifiersName"));
            b_SI.CertifiersLicenseNumber = c1.getString(c1.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            b_SI.SecondLeafWidth = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafWidth"));
            b_SI.SecondLeafHeight = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafHeight"));
            b_SI.SecondLeafThickness = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafThickness"));
            b_SI.SecondLeafManufacturer = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafManufacturer"));
            b_SI.WallFRL = c1.getInt(c1.getColumnIndexOrThrow("WallFRL"));
            b_SI.FrameFRL = c1.getInt(c1.getColumnIndexOrThrow("FrameFRL"));
            b_SI.InstallationDate = c1.getString(c1.getColumnIndexOrThrow("InstallationDate"));
            b_SI.InspectionHistoryID = c1.getInt(c1.getColumnIndexOrThrow("InspectionHistoryID"));
            b_SI.CopiedFromID = c1.getInt(c1.getColumnIndexOrThrow("CopiedFromID"));
            b_SI.CompliantID = c1.getInt(c1.getColumnIndexOrThrow("CompliantID"));

            b_SI.FrameMaterialID = c1.getInt(c1.getColumnIndexOrThrow("FrameMaterialID"));
            b_SI.Misc = c1.getString(c1.getColumnIndexOrThrow("Misc"));
            b_SI.Recommendation = c1.getString(c1.getColumnIndexOrThrow("Recommendation"));
            b_SI.PartyResponsiblePersonID = c1.getInt(c1.getColumnIndexOrThrow("PartyResponsiblePersonID"));


            // The item is added only after every column is read, so a partly filled item never
            // reaches the list.
            mArrayList.add(b_SI);
            c1.moveToNext();
        }
        // The cursor is closed before the database that owns it. Neither close runs if a column
        // lookup throws partway through the loop.
        c1.close();
        // This closes the helper's shared database handle. Another caller still using a handle
        // from this helper may find it closed.
        Db.close();

        return mArrayList;
    }

    // Single custom door record by id; an empty item when no row matches
    public Custom_DoorItem getCustom_Door(int id) {

        Custom_DoorItem b_SI;

        // The item is created before the query, so this method never returns null, even when the
        // id does not exist.
        b_SI = new Custom_DoorItem();

        SQLiteDatabase Db = this.getReadableDatabase();
        // id is expected to be unique, so at most one row matches. If several did, the loop below
        // would overwrite the same item and the last row read would win.
        String selectQuery = "select * from tblCustom_Door where id=" + id + " ORDER BY id DESC";

        Cursor c1 = Db.rawQuery(selectQuery, null);

        c1.moveToFirst();

        // When no row matches, the loop body never runs and the fresh item is returned with its
        // default field values. Callers can tell "not found" only by checking those defaults, such
        // as id.
        while (!c1.isAfterLast()) {

            b_SI.id = c1.getInt(c1.getColumnIndexOrThrow("id"));
            b_SI.LevelID = c1.getInt(c1.getColumnIndexOrThrow("LevelID"));
            b_SI.BuildingID = c1.getInt(c1.getColumnIndexOrThrow("BuildingID"));
            b_SI.ProjectID = c1.getInt(c1.getColumnIndexOrThrow("ProjectID"));
            b_SI.ProjectTaskID = c1.getInt(c1.getColumnIndexOrThrow("ProjectTaskID"));

            b_SI.Prefix = c1.getString(c1.getColumnIndexOrThrow("Prefix"));
            b_SI.PrefixA = c1.getString(c1.getColumnIndexOrThrow("PrefixA"));
            b_SI.PrefixB = c1.getString(c1.getColumnIndexOrThrow("PrefixB"));
            b_SI.PrefixC = c1.getString(c1.getColumnIndexOrThrow("PrefixC"));
            b_SI.PrefixD = c1.getString(c1.getColumnIndexOrThrow("PrefixD"));

            b_SI.DoorNumber = c1.getString(c1.getColumnIndexOrThrow("DoorNumber"));
            b_SI.DoorNumberA = c1.getString(c1.getColumnIndexOrThrow("DoorNumberA"));
            b_SI.DoorNumberB = c1.getString(c1.getColumnIndexOrThrow("DoorNumberB"));
            b_SI.DoorNumberC = c1.getString(c1.getColumnIndexOrThrow("DoorNumberC"));
            b_SI.DoorNumberD = c1.getString(c1.getColumnIndexOrThrow("DoorNumberD"));
            b_SI.TagNumber = c1.getString(c1.getColumnIndexOrThrow("TagNumber"));

            b_SI.Location = c1.getString(c1.getColumnIndexOrThrow("Location"));
            // LocationA to LocationE are not read here, unlike in the list query, so they keep
            // their defaults on the returned item.
            b_SI.LocationX = c1.getInt(c1.getColumnIndexOrThrow("LocationX"));
            b_SI.LocationY = c1.getInt(c1.getColumnIndexOrThrow("LocationY"));

            b_SI.Height = c1.getInt(c1.getColumnIndexOrThrow("Height"));

            b_SI.Width = c1.getInt(c1.getColumnIndexOrThrow("Width"));

            b_SI.FRL = c1.getString(c1.getColumnIndexOrThrow("FRL"));

            b_SI.FRLID = c1.getInt(c1.getColumnIndexOrThrow("FRLID"));

            b_SI.FrameFixingType = c1.getInt(c1.getColumnIndexOrThrow("FrameFixingType"));
            b_SI.FrameBackFillMaterial = c1.getInt(c1.getColumnIndexOrThrow("FrameBackFillMaterial"));

            b_SI.Facing = c1.getInt(c1.getColumnIndexOrThrow("Facing"));

            b_SI.Notes = c1.getString(c1.getColumnIndexOrThrow("Notes"));
            b_SI.InternalNotes = c1.getString(c1.getColumnIndexOrThrow("InternalNotes"));
            b_SI.FinalInspectionDate = c1.getString(c1.getColumnIndexOrThrow("FinalInspectionDate"));
            b_SI.CertificationDate = c1.getString(c1.getColumnIndexOrThrow("CertificationDate"));
            b_SI.TestReferenceOption = c1.getString(c1.getColumnIndexOrThrow("TestReferenceOption"));
            b_SI.NextInspectionDate = c1.getString(c1.getColumnIndexOrThrow("NextInspectionDate"));
            b_SI.status = c1.getInt(c1.getColumnIndexOrThrow("status"));

            b_SI.AddedByUserID = c1.getInt(c1.getColumnIndexOrThrow("AddedByUserID"));
            b_SI.serverid = c1.getInt(c1.getColumnIndexOrThrow("serverid"));
            b_SI.syncStatus = c1.getInt(c1.getColumnIndexOrThrow("syncStatus"));
            b_SI.localtaskid = c1.getString(c1.getColumnIndexOrThrow("localtaskid"));
            b_SI.extSyncID = c1.getString(c1.getColumnIndexOrThrow("extSyncID"));
            b_SI.DefaultImageExtSyncID = c1.getString(c1.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same normalisation as the list query: a NULL or empty DefaultImageExtSyncID always
            // comes back as "".
            if (TextUtils.isEmpty(b_SI.DefaultImageExtSyncID))
                b_SI.DefaultImageExtSyncID = "";
            b_SI.DefaultImageID = c1.getInt(c1.getColumnIndexOrThrow("DefaultImageID"));

            b_SI.RecordType = c1.getInt(c1.getColumnIndexOrThrow("RecordType"));
            b_SI.DoorType = c1.getInt(c1.getColumnIndexOrThrow("DoorType"));
            b_SI.CoreType = c1.getInt(c1.getColumnIndexOrThrow("CoreType"));
            b_SI.DoorManufacturer = c1.getInt(c1.getColumnIndexOrThrow("DoorManufacturer"));
            b_SI.EdgingMaterial = c1.getInt(c1.getColumnIndexOrThrow("EdgingMaterial"));
            b_SI.Thickness = c1.getInt(c1.getColumnIndexOrThrow("Thickness"));
            b_SI.FrameType = c1.getInt(c1.getColumnIndexOrThrow("FrameType"));
            b_SI.FrameManufacturer = c1.getInt(c1.getColumnIndexOrThrow("FrameManufacturer"));
            b_SI.WallType = c1.getInt(c1.getColumnIndexOrThrow("WallType"));
            b_SI.CertifiersBusinessName = c1.getString(c1.getColumnIndexOrThrow("CertifiersBusinessName"));
            b_SI.CertifiersName = c1.getString(c1.getColumnIndexOrThrow("CertifiersName"));
            b_SI.CertifiersLicenseNumber = c1.getString(c1.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            b_SI.SecondLeafWidth = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafWidth"));
            b_SI.SecondLeafHeight = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafHeight"));
            b_SI.SecondLeafThickness = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafThickness"));
            b_SI.SecondLeafManufacturer = c1.getInt(c1.getColumnIndexOrThrow("SecondLeafManufacturer"));
            b_SI.WallFRL = c1.getInt(c1.getColumnIndexOrThrow("WallFRL"));
            b_SI.FrameFRL = c1.getInt(c1.getColumnIndexOrThrow("FrameFRL"));
            b_SI.InstallationDate = c1.getString(c1.getColumnIndexOrThrow("InstallationDate"));
            b_SI.InspectionHistoryID = c1.getInt(c1.getColumnIndexOrThrow("InspectionHistoryID"));
            b_SI.CopiedFromID = c1.getInt(c1.getColumnIndexOrThrow("CopiedFromID"));
            b_SI.CompliantID = c1.getInt(c1.getColumnIndexOrThrow("CompliantID"));

            b_SI.FrameMaterialID = c1.getInt(c1.getColumnIndexOrThrow("FrameMaterialID"));
            b_SI.Misc = c1.getString(c1.getColumnIndexOrThrow("Misc"));
            b_SI.Recommendation = c1.getString(c1.getColumnIndexOrThrow("Recommendation"));
            b_SI.PartyResponsiblePersonID = c1.getInt(c1.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            // Advancing the cursor here is what ends the loop. Without it, isAfterLast stays false
            // and the loop never finishes.
            c1.moveToNext();
        }
        c1.close();
        Db.close();

        return b_SI;
    }




    /**
     * Returns the door row whose extSyncID equals syncid. The result is never null: with no match,
     * a fresh Custom_DoorItem is returned with every field as its constructor left it, so callers
     * must check a field such as id to tell a miss from a hit.
     */
    public Custom_DoorItem getCustom_DoorByLocalID(String syncid) {

        Custom_DoorItem objDoor = new Custom_DoorItem();

        // Each call opens the database and closes it before returning, so no connection or cursor
        // outlives the method.
        SQLiteDatabase db = this.getReadableDatabase();

        // String.valueOf on a null syncid yields the text "null", so a null argument matches only
        // rows whose extSyncID holds that literal text. The DESC order decides which duplicate
        // survives the overwriting loop below; changing it changes which row is returned.
        Cursor c = db.rawQuery("select * from tblCustom_Door where extSyncID=?" +
                " ORDER BY id DESC", new String[]{String.valueOf(syncid)});
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and no column is read.
        c.moveToFirst();
        // Each row overwrites the item, so the last row read (lowest id) is returned.
        while (!c.isAfterLast()) {

            // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing, so
            // the table must carry every column named here or the whole lookup fails rather than
            // skipping a field.
            objDoor.id = c.getInt(c.getColumnIndexOrThrow("id"));
            objDoor.LevelID = c.getInt(c.getColumnIndexOrThrow("LevelID"));
            objDoor.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            objDoor.ProjectID = c.getInt(c.getColumnIndexOrThrow("ProjectID"));
            objDoor.ProjectTaskID = c.getInt(c.getColumnIndexOrThrow("ProjectTaskID"));
            objDoor.Prefix = c.getString(c.getColumnIndexOrThrow("Prefix"));
            objDoor.PrefixA = c.getString(c.getColumnIndexOrThrow("PrefixA"));
            objDoor.PrefixB = c.getString(c.getColumnIndexOrThrow("PrefixB"));
            objDoor.PrefixC = c.getString(c.getColumnIndexOrThrow("PrefixC"));
            objDoor.PrefixD = c.getString(c.getColumnIndexOrThrow("PrefixD"));
            objDoor.DoorNumber = c.getString(c.getColumnIndexOrThrow("DoorNumber"));
            objDoor.DoorNumberA = c.getString(c.getColumnIndexOrThrow("DoorNumberA"));
            objDoor.DoorNumberB = c.getString(c.getColumnIndexOrThrow("DoorNumberB"));
            objDoor.DoorNumberC = c.getString(c.getColumnIndexOrThrow("DoorNumberC"));
            objDoor.DoorNumberD = c.getString(c.getColumnIndexOrThrow("DoorNumberD"));
            objDoor.TagNumber = c.getString(c.getColumnIndexOrThrow("TagNumber"));
            objDoor.Location = c.getString(c.getColumnIndexOrThrow("Location"));
            objDoor.LocationA = c.getString(c.getColumnIndexOrThrow("LocationA"));
            objDoor.LocationB = c.getString(c.getColumnIndexOrThrow("LocationB"));
            objDoor.LocationC = c.getString(c.getColumnIndexOrThrow("LocationC"));
            objDoor.LocationD = c.getString(c.getColumnIndexOrThrow("LocationD"));
            objDoor.LocationE = c.getString(c.getColumnIndexOrThrow("LocationE"));
            // Integer columns holding SQL NULL come back from getInt as 0, so 0 here cannot be
            // told apart from a stored zero.
            objDoor.LocationX = c.getInt(c.getColumnIndexOrThrow("LocationX"));
            objDoor.LocationY = c.getInt(c.getColumnIndexOrThrow("LocationY"));
            objDoor.Height = c.getInt(c.getColumnIndexOrThrow("Height"));
            objDoor.Width = c.getInt(c.getColumnIndexOrThrow("Width"));
            objDoor.FRL = c.getString(c.getColumnIndexOrThrow("FRL"));
            objDoor.FRLID = c.getInt(c.getColumnIndexOrThrow("FRLID"));
            objDoor.FrameFixingType = c.getInt(c.getColumnIndexOrThrow("FrameFixingType"));
            objDoor.FrameBackFillMaterial = c.getInt(c.getColumnIndexOrThrow("FrameBackFillMaterial"));
            objDoor.Facing = c.getInt(c.getColumnIndexOrThrow("Facing"));
            objDoor.Notes = c.getString(c.getColumnIndexOrThrow("Notes"));
            objDoor.InternalNotes = c.getString(c.getColumnIndexOrThrow("InternalNotes"));

            // Date fields are copied as the raw stored text with no parsing, so their format is
            // whatever the writer stored.
            objDoor.FinalInspectionDate = c.getString(c.getColumnIndexOrThrow("FinalInspectionDate"));
            objDoor.CertificationDate = c.getString(c.getColumnIndexOrThrow("CertificationDate"));
            objDoor.TestReferenceOption = c.getString(c.getColumnIndexOrThrow("TestReferenceOption"));
            objDoor.NextInspectionDate = c.getString(c.getColumnIndexOrThrow("NextInspectionDate"));

            objDoor.status = c.getInt(c.getColumnIndexOrThrow("status"));
            objDoor.AddedByUserID = c.getInt(c.getColumnIndexOrThrow("AddedByUserID"));
            objDoor.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            objDoor.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            objDoor.localtaskid = c.getString(c.getColumnIndexOrThrow("localtaskid"));
            objDoor.extSyncID = c.getString(c.getColumnIndexOrThrow("extSyncID"));

            // Unlike the other text fields, which may be null when the column is NULL, this one is
            // always non-null: both null and empty text become "". For example, a NULL
            // DefaultImageExtSyncID and a stored "" both give "".
            objDoor.DefaultImageExtSyncID = c.getString(c.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(objDoor.DefaultImageExtSyncID)) {
                objDoor.DefaultImageExtSyncID = "";
            }

            objDoor.DefaultImageID = c.getInt(c.getColumnIndexOrThrow("DefaultImageID"));
            objDoor.RecordType = c.getInt(c.getColumnIndexOrThrow("RecordType"));
            objDoor.DoorType = c.getInt(c.getColumnIndexOrThrow("DoorType"));
            objDoor.CoreType = c.getInt(c.getColumnIndexOrThrow("CoreType"));
            objDoor.DoorManufacturer = c.getInt(c.getColumnIndexOrThrow("DoorManufacturer"));
            objDoor.EdgingMaterial = c.getInt(c.getColumnIndexOrThrow("EdgingMaterial"));
            objDoor.Thickness = c.getInt(c.getColumnIndexOrThrow("Thickness"));
            objDoor.FrameType = c.getInt(c.getColumnIndexOrThrow("FrameType"));
            objDoor.FrameManufacturer = c.getInt(c.getColumnIndexOrThrow("FrameManufacturer"));
            objDoor.WallType = c.getInt(c.getColumnIndexOrThrow("WallType"));
            objDoor.CertifiersBusinessName = c.getString(c.getColumnIndexOrThrow("CertifiersBusinessName"));
            objDoor.CertifiersName = c.getString(c.getColumnIndexOrThrow("CertifiersName"));
            objDoor.CertifiersLicenseNumber = c.getString(c.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            objDoor.SecondLeafWidth = c.getInt(c.getColumnIndexOrThrow("SecondLeafWidth"));
            objDoor.SecondLeafHeight = c.getInt(c.getColumnIndexOrThrow("SecondLeafHeight"));
            objDoor.SecondLeafThickness = c.getInt(c.getColumnIndexOrThrow("SecondLeafThickness"));
            objDoor.SecondLeafManufacturer = c.getInt(c.getColumnIndexOrThrow("SecondLeafManufacturer"));
            objDoor.WallFRL = c.getInt(c.getColumnIndexOrThrow("WallFRL"));
            objDoor.FrameFRL = c.getInt(c.getColumnIndexOrThrow("FrameFRL"));
            objDoor.InstallationDate = c.getString(c.getColumnIndexOrThrow("InstallationDate"));

            objDoor.InspectionHistoryID = c.getInt(c.getColumnIndexOrThrow("InspectionHistoryID"));
            objDoor.CopiedFromID = c.getInt(c.getColumnIndexOrThrow("CopiedFromID"));

            objDoor.CompliantID = c.getInt(c.getColumnIndexOrThrow("CompliantID"));
            objDoor.FrameMaterialID = c.getInt(c.getColumnIndexOrThrow("FrameMaterialID"));
            objDoor.Misc = c.getString(c.getColumnIndexOrThrow("Misc"));
            objDoor.Recommendation = c.getString(c.getColumnIndexOrThrow("Recommendation"));
            objDoor.PartyResponsiblePersonID = c.getInt(c.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            c.moveToNext();
        }
        // The cursor is closed before the database it reads from.
        c.close();
        db.close();

        return objDoor;

    }


    /**
     * Returns the door row whose serverid equals the given value, keeping the same never-null,
     * lowest-id-wins rules as the local lookup above.
     */
    public Custom_DoorItem getCustom_DoorByServerID(int serverid) {

        Custom_DoorItem objDoor = new Custom_DoorItem();

        SQLiteDatabase db = this.getReadableDatabase();

        // serverid is an int, so concatenating it gives a plain numeric literal. For example, 42
        // produces "where serverid=42 ORDER BY id DESC". A negative value such as -1 becomes
        // "serverid=-1", which SQLite still reads as a number.
        Cursor c = db.rawQuery("select * from tblCustom_Door where serverid=" + serverid +
                " ORDER BY id DESC", null);
        // An empty result skips the loop and returns the unfilled item.
        c.moveToFirst();
        // Each row overwrites the item, so the last row read (lowest id) is returned.
        while (!c.isAfterLast()) {

            // Every column below must exist in tblCustom_Door, or getColumnIndexOrThrow aborts the
            // read with an exception.
            objDoor.id = c.getInt(c.getColumnIndexOrThrow("id"));
            objDoor.LevelID = c.getInt(c.getColumnIndexOrThrow("LevelID"));
            objDoor.BuildingID = c.getInt(c.getColumnIndexOrThrow("BuildingID"));
            objDoor.ProjectID = c.getInt(c.getColumnIndexOrThrow("ProjectID"));
            objDoor.ProjectTaskID = c.getInt(c.getColumnIndexOrThrow("ProjectTaskID"));
            objDoor.Prefix = c.getString(c.getColumnIndexOrThrow("Prefix"));
            objDoor.PrefixA = c.getString(c.getColumnIndexOrThrow("PrefixA"));
            objDoor.PrefixB = c.getString(c.getColumnIndexOrThrow("PrefixB"));
            objDoor.PrefixC = c.getString(c.getColumnIndexOrThrow("PrefixC"));
            objDoor.PrefixD = c.getString(c.getColumnIndexOrThrow("PrefixD"));
            objDoor.DoorNumber = c.getString(c.getColumnIndexOrThrow("DoorNumber"));
            objDoor.DoorNumberA = c.getString(c.getColumnIndexOrThrow("DoorNumberA"));
            objDoor.DoorNumberB = c.getString(c.getColumnIndexOrThrow("DoorNumberB"));
            objDoor.DoorNumberC = c.getString(c.getColumnIndexOrThrow("DoorNumberC"));
            objDoor.DoorNumberD = c.getString(c.getColumnIndexOrThrow("DoorNumberD"));
            objDoor.TagNumber = c.getString(c.getColumnIndexOrThrow("TagNumber"));
            objDoor.Location = c.getString(c.getColumnIndexOrThrow("Location"));
            objDoor.LocationA = c.getString(c.getColumnIndexOrThrow("LocationA"));
            objDoor.LocationB = c.getString(c.getColumnIndexOrThrow("LocationB"));
            objDoor.LocationC = c.getString(c.getColumnIndexOrThrow("LocationC"));
            objDoor.LocationD = c.getString(c.getColumnIndexOrThrow("LocationD"));
            objDoor.LocationE = c.getString(c.getColumnIndexOrThrow("LocationE"));
            // NULL integer columns read as 0 through getInt.
            objDoor.LocationX = c.getInt(c.getColumnIndexOrThrow("LocationX"));
            objDoor.LocationY = c.getInt(c.getColumnIndexOrThrow("LocationY"));
            objDoor.Height = c.getInt(c.getColumnIndexOrThrow("Height"));
            objDoor.Width = c.getInt(c.getColumnIndexOrThrow("Width"));
            objDoor.FRL = c.getString(c.getColumnIndexOrThrow("FRL"));
            objDoor.FRLID = c.getInt(c.getColumnIndexOrThrow("FRLID"));
            objDoor.FrameFixingType = c.getInt(c.getColumnIndexOrThrow("FrameFixingType"));
            objDoor.FrameBackFillMaterial = c.getInt(c.getColumnIndexOrThrow("FrameBackFillMaterial"));
            objDoor.Facing = c.getInt(c.getColumnIndexOrThrow("Facing"));
            objDoor.Notes = c.getString(c.getColumnIndexOrThrow("Notes"));
            objDoor.InternalNotes = c.getString(c.getColumnIndexOrThrow("InternalNotes"));

            objDoor.FinalInspectionDate = c.getString(c.getColumnIndexOrThrow("FinalInspectionDate"));
            objDoor.CertificationDate = c.getString(c.getColumnIndexOrThrow("CertificationDate"));
            objDoor.TestReferenceOption = c.getString(c.getColumnIndexOrThrow("TestReferenceOption"));
            objDoor.NextInspectionDate = c.getString(c.getColumnIndexOrThrow("NextInspectionDate"));

            objDoor.status = c.getInt(c.getColumnIndexOrThrow("status"));
            objDoor.AddedByUserID = c.getInt(c.getColumnIndexOrThrow("AddedByUserID"));
            objDoor.serverid = c.getInt(c.getColumnIndexOrThrow("serverid"));
            objDoor.syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"));
            objDoor.localtaskid = c.getString(c.getColumnIndexOrThrow("localtaskid"));
            objDoor.extSyncID = c.getString(c.getColumnIndexOrThrow("extSyncID"));

            // Null or empty text is normalised to "", so this field is never null on return.
            objDoor.DefaultImageExtSyncID = c.getString(c.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(objDoor.DefaultImageExtSyncID)) {
                objDoor.DefaultImageExtSyncID = "";
            }

            objDoor.DefaultImageID = c.getInt(c.getColumnIndexOrThrow("DefaultImageID"));
            objDoor.RecordType = c.getInt(c.getColumnIndexOrThrow("RecordType"));
            objDoor.DoorType = c.getInt(c.getColumnIndexOrThrow("DoorType"));
            objDoor.CoreType = c.getInt(c.getColumnIndexOrThrow("CoreType"));
            objDoor.DoorManufacturer = c.getInt(c.getColumnIndexOrThrow("DoorManufacturer"));
            objDoor.EdgingMaterial = c.getInt(c.getColumnIndexOrThrow("EdgingMaterial"));
            objDoor.Thickness = c.getInt(c.getColumnIndexOrThrow("Thickness"));
            objDoor.FrameType = c.getInt(c.getColumnIndexOrThrow("FrameType"));
            objDoor.FrameManufacturer = c.getInt(c.getColumnIndexOrThrow("FrameManufacturer"));
            objDoor.WallType = c.getInt(c.getColumnIndexOrThrow("WallType"));
            objDoor.CertifiersBusinessName = c.getString(c.getColumnIndexOrThrow("CertifiersBusinessName"));
            objDoor.CertifiersName = c.getString(c.getColumnIndexOrThrow("CertifiersName"));
            objDoor.CertifiersLicenseNumber = c.getString(c.getColumnIndexOrThrow("CertifiersLicenseNumber"));
            objDoor.SecondLeafWidth = c.getInt(c.getColumnIndexOrThrow("SecondLeafWidth"));
            objDoor.SecondLeafHeight = c.getInt(c.getColumnIndexOrThrow("SecondLeafHeight"));
            objDoor.SecondLeafThickness = c.getInt(c.getColumnIndexOrThrow("SecondLeafThickness"));
            objDoor.SecondLeafManufacturer = c.getInt(c.getColumnIndexOrThrow("SecondLeafManufacturer"));
            objDoor.WallFRL = c.getInt(c.getColumnIndexOrThrow("WallFRL"));
            objDoor.FrameFRL = c.getInt(c.getColumnIndexOrThrow("FrameFRL"));
            objDoor.InstallationDate = c.getString(c.getColumnIndexOrThrow("InstallationDate"));

            objDoor.InspectionHistoryID = c.getInt(c.getColumnIndexOrThrow("InspectionHistoryID"));
            objDoor.CopiedFromID = c.getInt(c.getColumnIndexOrThrow("CopiedFromID"));

            objDoor.CompliantID = c.getInt(c.getColumnIndexOrThrow("CompliantID"));
            objDoor.FrameMaterialID = c.getInt(c.getColumnIndexOrThrow("FrameMaterialID"));
            objDoor.Misc = c.getString(c.getColumnIndexOrThrow("Misc"));
            objDoor.Recommendation = c.getString(c.getColumnIndexOrThrow("Recommendation"));
            objDoor.PartyResponsiblePersonID = c.getInt(c.getColumnIndexOrThrow("PartyResponsiblePersonID"));

            c.moveToNext();
        }
        // The cursor is closed before the database, matching the order used by the local-ID
        // lookup.
        c.close();
        db.close();

        return objDoor;

    }





	/**
	 * Loads one door with every column for a task. Any column missing from tblCustom_Door makes
	 * getColumnIndexOrThrow throw, so schema changes and this list must stay in step.
	 */
	public Custom_DoorItem getCustom_DoorByProjectTaskID(int iProjectTaskID, String sLocalTaskID) {
		Custom_DoorItem item = new Custom_DoorItem();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = null;
		// A positive ProjectTaskID selects by server task id. Otherwise a non-empty local task id
		// selects unsynced rows (ProjectTaskID=0). The last branch queries ProjectTaskID=-1, so it
		// returns only rows stored with that value. sLocalTaskID must be non-null here, since
		// length() is called on it before anything else checks it.
		if (iProjectTaskID > 0)
			mCursor = db.rawQuery(
					"select * from tblCustom_Door where (ProjectTaskID="
							+ iProjectTaskID + ") ORDER BY id DESC", null);
		else if (sLocalTaskID.length() > 0)
			mCursor = db
					.rawQuery(
							"select * from tblCustom_Door where (ProjectTaskID=0 AND localtaskid=?) ORDER BY id DESC",
							new String[] { sLocalTaskID });
		else
			mCursor = db
					.rawQuery(
							"select * from tblCustom_Door where ProjectTaskID=-1 ORDER BY id DESC",
							null);

		mCursor.moveToFirst();

		// Every matching row overwrites the same item, so after the loop it holds the last row
		// read; with ORDER BY id DESC that is the row with the lowest id. With no match the item
		// keeps its default field values.
		while (!mCursor.isAfterLast()) {
			item.id = mCursor.getInt(mCursor.getColumnIndexOrThrow("id"));
			item.LevelID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LevelID"));
			item.BuildingID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("BuildingID"));
			item.ProjectID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("ProjectID"));
			item.ProjectTaskID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("ProjectTaskID"));
			item.Prefix = mCursor.getString(mCursor
					.getColumnIndexOrThrow("Prefix"));
			item.PrefixA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixA"));
			item.PrefixB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixB"));
			item.PrefixC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixC"));
			item.PrefixD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixD"));
			item.DoorNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumber"));
			item.DoorNumberA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberA"));
			item.DoorNumberB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberB"));
			item.DoorNumberC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberC"));
			item.DoorNumberD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberD"));
			item.TagNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("TagNumber"));
			item.Location = mCursor.getString(mCursor
					.getColumnIndexOrThrow("Location"));
			item.LocationA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationA"));
			item.LocationB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationB"));
			item.LocationC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationC"));
			item.LocationD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationD"));
			item.LocationE = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationE"));
			item.LocationX = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LocationX"));
			item.LocationY = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LocationY"));
			item.Height = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("Height"));
			item.Width = mCursor.getInt(mCursor.getColumnIndexOrThrow("Width"));
			item.FRL = mCursor.getString(mCursor.getColumnIndexOrThrow("FRL"));
			item.FRLID = mCursor.getInt(mCursor.getColumnIndexOrThrow("FRLID"));
			item.FrameFixingType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameFixingType"));
			item.FrameBackFillMaterial = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameBackFillMaterial"));
			item.Facing = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("Facing"));
			item.Notes = mCursor
					.getString(mCursor.getColumnIndexOrThrow("Notes"));
			item.InternalNotes = mCursor.getString(mCursor
					.getColumnIndexOrThrow("InternalNotes"));
			item.FinalInspectionDate = mCursor.getString(mCursor
					.getColumnIndexOrThrow("FinalInspectionDate"));
			item.CertificationDate = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CertificationDate"));
			item.TestReferenceOption = mCursor.getString(mCursor
					.getColumnIndexOrThrow("TestReferenceOption"));
			item.NextInspectionDate = mCursor.getString(mCursor
					.getColumnIndexOrThrow("NextInspectionDate"));
			item.status = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("status"));
			item.AddedByUserID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("AddedByUserID"));
			item.serverid = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("serverid"));
			item.syncStatus = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("syncStatus"));
			item.localtaskid = mCursor.getString(mCursor
					.getColumnIndexOrThrow("localtaskid"));
			item.extSyncID = mCursor.getString(mCursor
					.getColumnIndexOrThrow("extSyncID"));
			item.DefaultImageExtSyncID = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			// A null default image sync id is normalised to "" so callers can compare or call
			// length() on it without a null check.
			if (TextUtils.isEmpty(item.DefaultImageExtSyncID))
				item.DefaultImageExtSyncID = "";
			item.DefaultImageID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("DefaultImageID"));

			item.RecordType = mCursor
					.getInt(mCursor.getColumnIndexOrThrow("RecordType"));
			item.DoorType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("DoorType"));
			item.CoreType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("CoreType"));
			item.DoorManufacturer = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("DoorManufacturer"));
			item.EdgingMaterial = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("EdgingMaterial"));
			item.Thickness = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("Thickness"));
			item.FrameType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameType"));
			item.FrameManufacturer = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameManufacturer"));
			item.WallType = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("WallType"));
			item.CertifiersBusinessName = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CertifiersBusinessName"));
			item.CertifiersName = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CertifiersName"));
			item.CertifiersLicenseNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CertifiersLicenseNumber"));
			item.SecondLeafWidth = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("SecondLeafWidth"));
			item.SecondLeafHeight = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("SecondLeafHeight"));
			item.SecondLeafThickness = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("SecondLeafThickness"));
			item.SecondLeafManufacturer = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("SecondLeafManufacturer"));
			item.WallFRL = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("WallFRL"));
			item.FrameFRL = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameFRL"));
			item.InstallationDate = mCursor.getString(mCursor
					.getColumnIndexOrThrow("InstallationDate"));

			item.InspectionHistoryID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("InspectionHistoryID"));

			item.CopiedFromID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("CopiedFromID"));

			item.CompliantID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("CompliantID"));
			item.FrameMaterialID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("FrameMaterialID"));
			item.Misc = mCursor.getString(mCursor.getColumnIndexOrThrow("Misc"));
			item.Recommendation = mCursor.getString(mCursor.getColumnIndexOrThrow("Recommendation"));
			item.PartyResponsiblePersonID = mCursor.getInt(mCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));


			mCursor.moveToNext();
		}
		mCursor.close();
		db.close();

		return item;
	}

	/**
	 * A lighter door lookup for list display. It reads only the columns selected below, so the
	 * other fields of the returned item keep their defaults. The LEFT JOIN keeps doors whose
	 * CompliantID has no matching category; catDescription is then null.
	 */
	public Custom_DoorItem getCustom_DoorByProjectTaskIDSmall(int iProjectTaskID, String sLocalTaskID) {
		Custom_DoorItem item = new Custom_DoorItem();
		SQLiteDatabase db = this.getReadableDatabase();
		// Unlike the full lookup, the local id goes through global.checkString first, so the
		// length() call below runs on its result.
		sLocalTaskID= global.checkString(sLocalTaskID); 
	
		Cursor mCursor = null;
		// A ProjectTaskID of 0 together with an empty local id queries ProjectTaskID=-99, so it
		// returns only rows stored with that value. Note the branch test differs from the full
		// lookup, which tests for values above 0; here a negative task id takes the server-id
		// branch.
		if (iProjectTaskID == 0) {
			if (sLocalTaskID.length() > 0)
				mCursor = db
						.rawQuery(
								"select d.id, d.serverid, d.Prefix, d.PrefixA, d.PrefixB, d.PrefixC, d.PrefixD, d.DoorNumber, d.DoorNumberA, d.DoorNumberB, d.DoorNumberC, d.DoorNumberD, d.TagNumber, d.ProjectTaskID, d.LocationX, d.LocationY, d.DefaultImageID, d.DefaultImageExtSyncID, CompliantID, catDescription as CompliantName, d.Location, d.LocationA, d.LocationB, d.LocationC, d.LocationD, d.LocationE from tblCustom_Door as d LEFT JOIN tblCategoryGlobal on tblCategoryGlobal.serverid = d.CompliantID where (ProjectTaskID=0 AND localtaskid=?) ORDER BY d.id DESC",
										new String[] { sLocalTaskID });
			else
				mCursor = db
						.rawQuery(
								"select d.id, d.serverid, d.Prefix, d.PrefixA, d.PrefixB, d.PrefixC, d.PrefixD, d.DoorNumber, d.DoorNumberA, d.DoorNumberB, d.DoorNumberC, d.DoorNumberD, d.TagNumber, d.ProjectTaskID, d.LocationX, d.LocationY, d.DefaultImageID, d.DefaultImageExtSyncID, d.CompliantID, catDescription as CompliantName, d.Location, d.LocationA, d.LocationB, d.LocationC, d.LocationD, d.LocationE from tblCustom_Door as d LEFT JOIN tblCategoryGlobal on tblCategoryGlobal.serverid = d.CompliantID where (ProjectTaskID=-99) ORDER BY d.id DESC",
										null);
		} else
			mCursor = db
					.rawQuery(
							"select d.id, d.serverid, d.Prefix, d.PrefixA, d.PrefixB, d.PrefixC, d.PrefixD, DoorNumber, d.DoorNumberA, d.DoorNumberB, d.DoorNumberC, d.DoorNumberD, TagNumber, ProjectTaskID, LocationX, LocationY, DefaultImageID, DefaultImageExtSyncID, CompliantID, catDescription as CompliantName, d.Location, d.LocationA, d.LocationB, d.LocationC, d.LocationD, d.LocationE from tblCustom_Door as d LEFT JOIN tblCategoryGlobal on tblCategoryGlobal.serverid = d.CompliantID  where (ProjectTaskID="
									+ iProjectTaskID + ")  ORDER BY d.id DESC", null);

		mCursor.moveToFirst();

		// As in the full lookup, the rows overwrite one item, so the last row read (lowest id)
		// wins.
		while (!mCursor.isAfterLast()) {
			item.id = mCursor.getInt(mCursor.getColumnIndexOrThrow("id"));
			item.ProjectTaskID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("ProjectTaskID"));
			item.Prefix = mCursor.getString(mCursor
					.getColumnIndexOrThrow("Prefix"));
			item.PrefixA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixA"));
			item.PrefixB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixB"));
			item.PrefixC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixC"));
			item.PrefixD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("PrefixD"));
			item.DoorNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumber"));
			item.DoorNumberA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberA"));
			item.DoorNumberB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberB"));
			item.DoorNumberC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberC"));
			item.DoorNumberD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumberD"));
			item.TagNumber = mCursor.getString(mCursor
					.getColumnIndexOrThrow("TagNumber"));
			item.LocationX = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LocationX"));
			item.LocationY = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("LocationY"));

			item.serverid = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("serverid"));
			item.DefaultImageExtSyncID = mCursor.getString(mCursor
					.getColumnIndexOrThrow("DefaultImageExtSyncID"));
			item.CompliantID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("CompliantID"));
			item.Location = mCursor.getString(mCursor
					.getColumnIndexOrThrow("Location"));
			item.LocationA = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationA"));
			item.LocationB = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationB"));
			item.LocationC = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationC"));
			item.LocationD = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationD"));
			item.LocationE = mCursor.getString(mCursor
					.getColumnIndexOrThrow("LocationE"));
			String sCompliantName = mCursor.getString(mCursor
					.getColumnIndexOrThrow("CompliantName"));
			// A door with no category row, or an empty description, is shown as "To Be Assessed".
			sCompliantName = global.checkString(sCompliantName); 
			if ("".equals(sCompliantName))
				sCompliantName = "To Be Assessed";
			
			item.CompliantName = sCompliantName;
			if (TextUtils.isEmpty(item.DefaultImageExtSyncID))
				item.DefaultImageExtSyncID = "";
			item.DefaultImageID = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("DefaultImageID"));

			mCursor.moveToNext();
		}
		mCursor.close();
		db.close();

		return item;
	}

	/**
	 * Returns one more than the largest numeric DoorNumber in the building. Numbers that
	 * global.getInt does not read as positive are ignored. For example, numbers "3", "12" and "A"
	 * give 13, and a building with no doors gives 1.
	 */
	public int getNextDoorNumber(int iBuildingID) {
		int iNextDoorNumber = 0;
	
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = db.rawQuery(
				"select DoorNumber from tblCustom_Door where BuildingID="
						+ iBuildingID + " ORDER BY id DESC", null);

		mCursor.moveToFirst();

		while (!mCursor.isAfterLast()) {
			int iDoor = global.getInt(mCursor.getString(mCursor
					.getColumnIndexOrThrow("DoorNumber")));
			if (iDoor > iNextDoorNumber)
				iNextDoorNumber = iDoor;
			mCursor.moveToNext();
		}
		mCursor.close();
		db.close();

		// The increment happens after the scan so that an empty building starts at 1, not 0.
		iNextDoorNumber++;

		return iNextDoorNumber;
	}

	// Flags the normal records; those still flagged afterwards are removed by deleteUnknownCustom_Door
	public boolean setCustom_DoorForUpdate() {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "Update tblCustom_Door set syncStatus=" + RECORD_TEMPSYNC
				+ " where syncStatus=" + RECORD_NORMAL;

		db.execSQL(sql);
		db.close();
		return true;
	}

	/**
	 * This is the second half of the mark-and-sweep. It deletes every row still at
	 * RECORD_TEMPSYNC, so it must run only after the server download has reset the rows it still
	 * knows back to RECORD_NORMAL. If it runs straight after setCustom_DoorForUpdate, all synced
	 * doors are deleted. Rows with any other syncStatus, such as local unsent changes, are never
	 * touched.
	 */
	public boolean deleteUnknownCustom_Door() {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "delete from tblCustom_Door where syncStatus="
				+ RECORD_TEMPSYNC;

		db.execSQL(sql);
		db.close();
		return true;
	}

	/**
	 * This is the same mark step limited to one level. Pair it with
	 * deleteUnknownCustom_DoorByLevel using the same level id.
	 */
	public boolean setCustom_DoorForUpdateByLevel(int iLevelID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "Update tblCustom_Door set syncStatus=" + RECORD_TEMPSYNC
				+ " where syncStatus=" + RECORD_NORMAL + " AND LevelID="
				+ iLevelID;

		db.execSQL(sql);
		db.close();
		return true;
	}

	public boolean deleteUnknownCustom_DoorByLevel(int iLevelID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "delete from tblCustom_Door where syncStatus="
				+ RECORD_TEMPSYNC + " AND LevelID=" + iLevelID;

		db.execSQL(sql);
		db.close();
		return true;
	}

	/**
	 * This is the same mark step limited to one building. Pair it with
	 * deleteUnknownCustom_DoorByBuilding using the same building id.
	 */
	public boolean setCustom_DoorForUpdateByBuilding(int iBuildingID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "Update tblCustom_Door set syncStatus=" + RECORD_TEMPSYNC
				+ " where syncStatus=" + RECORD_NORMAL + " AND BuildingID="
				+ iBuildingID;

		db.execSQL(sql);
		db.close();
		return true;
	}

	public boolean deleteUnknownCustom_DoorByBuilding(int iBuildingID) {
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "delete from tblCustom_Door where syncStatus="
				+ RECORD_TEMPSYNC + " AND BuildingID=" + iBuildingID;

		db.execSQL(sql);
		db.close();
		return true;
	}

	/**
	 * Re-points doors from a local task id to the server task id once the task has synced, and
	 * clears localtaskid to 0. It acts only when the id is non-empty and global.getInt reads it as
	 * 0, so a purely numeric local id is skipped. A null sLocalTaskID throws at length() unless
	 * global.getInt throws first.
	 */
	public boolean updateCustom_DoorTaskIDFromServer(String sLocalTaskID,
			int iNewTaskID) {
		if (global.getInt(sLocalTaskID) == 0 && sLocalTaskID.length() > 0) {

			SQLiteDatabase db = this.getReadableDatabase();

			// The new task id is written as a quoted literal; SQLite stores it by column affinity.
			String sql = "update tblCustom_Door" + " set ProjectTaskID='"
					+ iNewTaskID + "', localtaskid=0" + " where localtaskid=?";

			db.execSQL(sql, new Object[] { sLocalTaskID });
			db.close();
		}
		return true;
	}

	/**
	 * Replaces the local image sync id with the server image id on every door referencing it, then
	 * sets DefaultImageExtSyncID to 0. An empty sync id is skipped so that rows whose empty id was
	 * normalised are not all rewritten.
	 */
	public boolean updateCustom_DoorDefaultImageIDFromServer(
			String sExtSyncID, int iNewID) {
		if (sExtSyncID.length() > 0) {

			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "update tblCustom_Door" + " set DefaultImageID='"
					+ iNewID + "', DefaultImageExtSyncID=0"
					+ " where DefaultImageExtSyncID=?";

			db.execSQL(sql, new Object[] { sExtSyncID });
			db.close();
		}
		return true;
	}

	/**
	 * This does the same image-id swap for penetrations.
	 */
	public boolean updateCustom_PenetrationDefaultImageIDFromServer(
			String sExtSyncID, int iNewID) {
		if (sExtSyncID.length() > 0) {

			SQLiteDatabase db = this.getReadableDatabase();

			String sql = "update tblCustom_Penetration"
					+ " set DefaultImageID='" + iNewID
					+ "', DefaultImageExtSyncID=0"
					+ " where DefaultImageExtSyncID=?";

			db.execSQL(sql, new Object[] { sExtSyncID });
			db.close();
		}
		return true;
	}

	/**
	 * The database is closed before the cursor is returned. The caller owns the cursor and must
	 * close it.
	 */
	public Cursor getData_Custom_Penetration(int id) {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = db.rawQuery(
				"select * from tblCustom_Penetration where id=" + id, null);

		db.close();
		return mCursor;
	}

	/**
	 * Returns the next penetration number in the same way as getNextDoorNumber. For example,
	 * numbers "5" and "9" give 10, and a building with no penetrations gives 1.
	 */
	public int getNextPenNumber(int iBuildingID) {
		int iNextPenNumber = 0;
	
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = db
				.rawQuery(
						"select PenetrationNumber from tblCustom_Penetration where BuildingID="
								+ iBuildingID + " ORDER BY id DESC", null);

		mCursor.moveToFirst();

		while (!mCursor.isAfterLast()) {
			int iPen = global.getInt(mCursor.getString(mCursor
					.getColumnIndexOrThrow("PenetrationNumber")));
			if (iPen > iNextPenNumber)
				iNextPenNumber = iPen;
			mCursor.moveToNext();
		}
		mCursor.close();
		db.close();

		iNextPenNumber++;

		return iNextPenNumber;
	}

	/**
	 * Updates the row when item.id is positive; otherwise it inserts a new row and stores the new
	 * row id in lastinsertid. insert returns -1 on failure, and the method still returns true.
	 * lastinsertid is a shared field, so read it straight after the call.
	 */
	public boolean updateCustom_Penetration(Custom_PenetrationItem item) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues vals = new ContentValues();

		vals.put("LevelID", item.LevelID);
		vals.put("BuildingID", item.BuildingID);
		vals.put("ProjectID", item.ProjectID);
		vals.put("ProjectTaskID", item.ProjectTaskID);
		vals.put("Prefix", item.Prefix);
		vals.put("PenetrationNumber", item.PenetrationNumber);
		vals.put("Location", item.Location);
		vals.put("LocationX", item.LocationX);
		vals.put("LocationY", item.LocationY);
		vals.put("FRL", item.FRL);
		vals.put("FRLID", item.FRLID);
		vals.put("BarrierTypeID", item.BarrierTypeID);
		vals.put("ConstructionID", item.ConstructionID);
		vals.put("OpeningSize", item.OpeningSize);
		vals.put("PenetrationTypeID", item.PenetrationTypeID);
		vals.put("MethodUsedID", item.MethodUsedID);
		vals.put("Manufacturer", item.Manufacturer);
		vals.put("PenProductID", item.PenProductID);
		vals.put("CompliantID", item.CompliantID);
		vals.put("Comments", item.Comments);
		vals.put("InternalComments", item.InternalComments);
		vals.put("PartyResponsible", item.PartyResponsible);
		vals.put("PartyResponsiblePersonID", item.PartyResponsiblePersonID);
		vals.put("Recommendations", item.Recommendations);
		vals.put("NextInspectionDue", item.NextInspectionDue);
		// Sync items
		vals.put("serverid", item.serverid);
		vals.put("syncStatus", item.syncStatus); // For sync
		vals.put("localtaskid", item.localtaskid);
		vals.put("extSyncID", item.extSyncID);
		vals.put("DefaultImageExtSyncID", item.DefaultImageExtSyncID);
		vals.put("DefaultImageID", item.DefaultImageID);

		vals.put("TestReference", item.TestReference);
		vals.put("Misc", item.Misc);
		

		if (item.id > 0) {
			// An id that matches no row updates nothing; the item is not inserted in that case.
			db.update("tblCustom_Penetration", vals, "id = ? ",
					new String[] { Integer.toString(item.id) });
		} else {
			lastinsertid = db.insert("tblCustom_Penetration", null, vals);
			
		}
		db.close(); 
		

		return true;
	}

	



    /**
     * Sets the server-side id for one local row, matched by local id. Returns true even when no
     * row matches, because the count from update is discarded.
     */
    public boolean updateServerIDCustom_Penetration(int id, int serverid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", serverid);
        // With no matching id, update changes nothing and nothing is reported.
        db.update("tblCustom_Penetration", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        // Closing here means each call opens its own writable connection; callers must not hold
        // another reference to this database across the call.
        db.close();
        return true;
    }

    /**
     * Writes syncStatus for one local row; getAllCustom_PenetrationBySyncStatus selects on this
     * same value. Always returns true, whether or not a row matched.
     */
    public boolean updateStatusCustom_Penetration(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", status);
        db.update("tblCustom_Penetration", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        return true;
    }

    /**
     * Returns the number of rows removed: 0 when no row has this id, at most 1 if id is unique.
     * Unboxing a null id in Integer.toString throws NullPointerException before the database is
     * touched.
     */
    public Integer deleteCustom_Penetration(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer intDelete = db.delete("tblCustom_Penetration",
                "id = ? ",
                new String[] { Integer.toString(id) });
        db.close();
        return intDelete;

    }

    /**
     * Reads every penetration row, newest local id first, into fresh items. The four readers map
     * columns identically, so a column added to the table must be added to all four.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_Penetration()
    {
        ArrayList<Custom_PenetrationItem> array_list = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery("select * from tblCustom_Penetration ORDER BY id DESC", null);

        // On an empty result moveToFirst returns false and isAfterLast is already true, so the
        // loop body never runs and an empty list is returned.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            Custom_PenetrationItem obj = new Custom_PenetrationItem();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so
            // every column named below must exist in tblCustom_Penetration or the whole read
            // fails. getInt on a NULL column yields 0, so unset ids read as 0.
            obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
            obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
            obj.PenetrationNumber = res.getString(res.getColumnIndexOrThrow("PenetrationNumber"));
            obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
            obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
            obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
            obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
            obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
            obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            obj.BarrierTypeID = res.getInt(res.getColumnIndexOrThrow("BarrierTypeID"));
            obj.ConstructionID = res.getInt(res.getColumnIndexOrThrow("ConstructionID"));
            obj.OpeningSize = res.getString(res.getColumnIndexOrThrow("OpeningSize"));
            obj.PenetrationTypeID = res.getInt(res.getColumnIndexOrThrow("PenetrationTypeID"));
            obj.MethodUsedID = res.getInt(res.getColumnIndexOrThrow("MethodUsedID"));
            obj.Manufacturer = res.getInt(res.getColumnIndexOrThrow("Manufacturer"));
            obj.PenProductID = res.getInt(res.getColumnIndexOrThrow("PenProductID"));
            obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
            obj.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            obj.InternalComments = res.getString(res.getColumnIndexOrThrow("InternalComments"));
            obj.PartyResponsible = res.getString(res.getColumnIndexOrThrow("PartyResponsible"));
            obj.Recommendations = res.getString(res.getColumnIndexOrThrow("Recommendations"));
            obj.NextInspectionDue = res.getString(res.getColumnIndexOrThrow("NextInspectionDue"));
            obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
            obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // getString returns null for a SQL NULL column; this normalises both null and "" to
            // "", so callers can compare or concatenate DefaultImageExtSyncID without a null
            // check. No other string column gets this treatment, so Prefix, Comments, Misc and the
            // rest may still come back null.
            if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
            obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
            obj.TestReference = res.getString(res.getColumnIndexOrThrow("TestReference"));
            obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));


            array_list.add(obj);
            res.moveToNext();
        }
        // The cursor is closed before the database, and the list is fully built first, so returned
        // items do not depend on either staying open.
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Rows whose serverid is 0, newest first, with the same column mapping as
     * getAllCustom_Penetration.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_PenetrationByNoSave()
    {
        ArrayList<Custom_PenetrationItem> array_list = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // A serverid of 0 marks a row with no server id recorded yet;
        // updateServerIDCustom_Penetration sets it, after which the row drops out of this list.
        Cursor res =  db.rawQuery("select * from tblCustom_Penetration WHERE serverid=0 ORDER BY id DESC", null);

        // An empty result skips the loop and yields an empty list.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            Custom_PenetrationItem obj = new Custom_PenetrationItem();
            obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
            obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
            obj.PenetrationNumber = res.getString(res.getColumnIndexOrThrow("PenetrationNumber"));
            obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
            obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
            obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
            obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
            obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
            obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            obj.BarrierTypeID = res.getInt(res.getColumnIndexOrThrow("BarrierTypeID"));
            obj.ConstructionID = res.getInt(res.getColumnIndexOrThrow("ConstructionID"));
            obj.OpeningSize = res.getString(res.getColumnIndexOrThrow("OpeningSize"));
            obj.PenetrationTypeID = res.getInt(res.getColumnIndexOrThrow("PenetrationTypeID"));
            obj.MethodUsedID = res.getInt(res.getColumnIndexOrThrow("MethodUsedID"));
            obj.Manufacturer = res.getInt(res.getColumnIndexOrThrow("Manufacturer"));
            obj.PenProductID = res.getInt(res.getColumnIndexOrThrow("PenProductID"));
            obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
            obj.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            obj.InternalComments = res.getString(res.getColumnIndexOrThrow("InternalComments"));
            obj.PartyResponsible = res.getString(res.getColumnIndexOrThrow("PartyResponsible"));
            obj.Recommendations = res.getString(res.getColumnIndexOrThrow("Recommendations"));
            obj.NextInspectionDue = res.getString(res.getColumnIndexOrThrow("NextInspectionDue"));
            obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
            obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same null-to-empty normalisation as the full listing, so items from every query
            // behave alike for DefaultImageExtSyncID.
            if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
            obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
            obj.TestReference = res.getString(res.getColumnIndexOrThrow("TestReference"));
            obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));


            array_list.add(obj);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Rows whose syncStatus equals the argument, newest first, with the same mapping as the other
     * readers.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_PenetrationBySyncStatus(int nsyncstatus)
    {
        ArrayList<Custom_PenetrationItem> array_list = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The int is concatenated straight into the SQL text, which is well formed for any int,
        // including negatives, e.g. "syncStatus=-1". Newest rows come first because of id DESC.
        Cursor res =  db.rawQuery("select * from tblCustom_Penetration where syncStatus=" + nsyncstatus + " ORDER BY id DESC", null);

        // An empty result skips the loop and yields an empty list.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            Custom_PenetrationItem obj = new Custom_PenetrationItem();
            obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
            obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
            obj.PenetrationNumber = res.getString(res.getColumnIndexOrThrow("PenetrationNumber"));
            obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
            obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
            obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
            obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
            obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
            obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            obj.BarrierTypeID = res.getInt(res.getColumnIndexOrThrow("BarrierTypeID"));
            obj.ConstructionID = res.getInt(res.getColumnIndexOrThrow("ConstructionID"));
            obj.OpeningSize = res.getString(res.getColumnIndexOrThrow("OpeningSize"));
            obj.PenetrationTypeID = res.getInt(res.getColumnIndexOrThrow("PenetrationTypeID"));
            obj.MethodUsedID = res.getInt(res.getColumnIndexOrThrow("MethodUsedID"));
            obj.Manufacturer = res.getInt(res.getColumnIndexOrThrow("Manufacturer"));
            obj.PenProductID = res.getInt(res.getColumnIndexOrThrow("PenProductID"));
            obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
            obj.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            obj.InternalComments = res.getString(res.getColumnIndexOrThrow("InternalComments"));
            obj.PartyResponsible = res.getString(res.getColumnIndexOrThrow("PartyResponsible"));
            obj.Recommendations = res.getString(res.getColumnIndexOrThrow("Recommendations"));
            obj.NextInspectionDue = res.getString(res.getColumnIndexOrThrow("NextInspectionDue"));
            obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
            obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same null-to-empty normalisation as the other readers; keep all four in step if the
            // rule changes.
            if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
            obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
            obj.TestReference = res.getString(res.getColumnIndexOrThrow("TestReference"));
            obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));


            array_list.add(obj);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Rows on one level, newest first, with the same mapping as the other readers.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_PenetrationByLevel(int nLevelID)
    {
        ArrayList<Custom_PenetrationItem> array_list = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The level id is concatenated into the SQL as an int; a level with no rows gives an empty
        // list, not null.
        Cursor res =  db.rawQuery("select * from tblCustom_Penetration where LevelID=" + nLevelID + " ORDER BY id DESC", null);

        // An empty result skips the loop and yields an empty list.
        res.moveToFirst();
        while(res.isAfterLast() == false){
            Custom_PenetrationItem obj = new Custom_PenetrationItem();
            obj.id = res.getInt(res.getColumnIndexOrThrow("id"));
            obj.LevelID = res.getInt(res.getColumnIndexOrThrow("LevelID"));
            obj.BuildingID = res.getInt(res.getColumnIndexOrThrow("BuildingID"));
            obj.ProjectID = res.getInt(res.getColumnIndexOrThrow("ProjectID"));
            obj.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            obj.Prefix = res.getString(res.getColumnIndexOrThrow("Prefix"));
            obj.PenetrationNumber = res.getString(res.getColumnIndexOrThrow("PenetrationNumber"));
            obj.Location = res.getString(res.getColumnIndexOrThrow("Location"));
            obj.LocationX = res.getInt(res.getColumnIndexOrThrow("LocationX"));
            obj.LocationY = res.getInt(res.getColumnIndexOrThrow("LocationY"));
            obj.FRL = res.getString(res.getColumnIndexOrThrow("FRL"));
            obj.FRLID = res.getInt(res.getColumnIndexOrThrow("FRLID"));
            obj.PartyResponsiblePersonID = res.getInt(res.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            obj.BarrierTypeID = res.getInt(res.getColumnIndexOrThrow("BarrierTypeID"));
            obj.ConstructionID = res.getInt(res.getColumnIndexOrThrow("ConstructionID"));
            obj.OpeningSize = res.getString(res.getColumnIndexOrThrow("OpeningSize"));
            obj.PenetrationTypeID = res.getInt(res.getColumnIndexOrThrow("PenetrationTypeID"));
            obj.MethodUsedID = res.getInt(res.getColumnIndexOrThrow("MethodUsedID"));
            obj.Manufacturer = res.getInt(res.getColumnIndexOrThrow("Manufacturer"));
            obj.PenProductID = res.getInt(res.getColumnIndexOrThrow("PenProductID"));
            obj.CompliantID = res.getInt(res.getColumnIndexOrThrow("CompliantID"));
            obj.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            obj.InternalComments = res.getString(res.getColumnIndexOrThrow("InternalComments"));
            obj.PartyResponsible = res.getString(res.getColumnIndexOrThrow("PartyResponsible"));
            obj.Recommendations = res.getString(res.getColumnIndexOrThrow("Recommendations"));
            obj.NextInspectionDue = res.getString(res.getColumnIndexOrThrow("NextInspectionDue"));
            obj.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            obj.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            obj.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));
            obj.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            obj.DefaultImageExtSyncID = res.getString(res.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // Same null-to-empty normalisation as the other readers; keep all four in step if the
            // rule changes.
            if (TextUtils.isEmpty(obj.DefaultImageExtSyncID)) obj.DefaultImageExtSyncID = "";
            obj.DefaultImageID = res.getInt(res.getColumnIndexOrThrow("DefaultImageID"));
            obj.TestReference = res.getString(res.getColumnIndexOrThrow("TestReference"));
            obj.Misc = res.getString(res.getColumnIndexOrThrow("Misc"));


            array_list.add(obj);
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }




    /**
     * syncStatus values written into SQL by setCustom_PenetrationForUpdate and
     * deleteUnknownCustom_Penetration. These fields are public and not final, so changing them at
     * runtime changes which rows those two methods mark and delete.
     */

    /**
     * Returns only penetrations that have a position on the level, meaning both LocationX and
     * LocationY are greater than 0. Rows at 0 or below on either axis are left out. The list is
     * ordered newest id first, and it is empty when nothing matches.
     */
    public ArrayList<Custom_PenetrationItem> getAllCustom_PenetrationLocationsByLevel(int LevelID) {
        Custom_PenetrationItem c;
        ArrayList<Custom_PenetrationItem> a = new ArrayList<Custom_PenetrationItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor = db.rawQuery("select * from tblCustom_Penetration where LevelID=" + LevelID + " AND LocationX>0 AND LocationY>0 ORDER BY id DESC", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            c = new Custom_PenetrationItem();
            // Read columns data
            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.LevelID = myCursor.getInt(myCursor.getColumnIndexOrThrow("LevelID"));
            c.BuildingID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BuildingID"));
            c.ProjectID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectID"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.FRL = myCursor.getString(myCursor.getColumnIndexOrThrow("FRL"));
            c.FRLID = myCursor.getInt(myCursor.getColumnIndexOrThrow("FRLID"));
            c.PartyResponsiblePersonID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            c.BarrierTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BarrierTypeID"));
            c.ConstructionID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ConstructionID"));
            c.OpeningSize = myCursor.getString(myCursor.getColumnIndexOrThrow("OpeningSize"));
            c.PenetrationTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenetrationTypeID"));
            c.MethodUsedID = myCursor.getInt(myCursor.getColumnIndexOrThrow("MethodUsedID"));
            c.Manufacturer = myCursor.getInt(myCursor.getColumnIndexOrThrow("Manufacturer"));
            c.PenProductID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenProductID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Comments = myCursor.getString(myCursor.getColumnIndexOrThrow("Comments"));
            c.InternalComments = myCursor.getString(myCursor.getColumnIndexOrThrow("InternalComments"));
            c.PartyResponsible = myCursor.getString(myCursor.getColumnIndexOrThrow("PartyResponsible"));
            c.Recommendations = myCursor.getString(myCursor.getColumnIndexOrThrow("Recommendations"));
            c.NextInspectionDue = myCursor.getString(myCursor.getColumnIndexOrThrow("NextInspectionDue"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.syncStatus = myCursor.getInt(myCursor.getColumnIndexOrThrow("syncStatus"));
            c.localtaskid = myCursor.getString(myCursor.getColumnIndexOrThrow("localtaskid"));
            c.extSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("extSyncID"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            // A null or empty DefaultImageExtSyncID is stored as "", so callers never receive null
            // for this field.
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));
            c.TestReference = myCursor.getString(myCursor.getColumnIndexOrThrow("TestReference"));
            c.Misc = myCursor.getString(myCursor.getColumnIndexOrThrow("Misc"));
            // Add object into array
            a.add(c);
            myCursor.moveToNext();
        }
        // The cursor and the database are closed after every read. Each method opens its own
        // handle through getReadableDatabase.
        myCursor.close();
        db.close();
        return a;
    }



    /**
     * The loop overwrites one item for each row. With a duplicate id, the values come from the
     * last row read. When no row has this id, a new empty item is returned rather than null.
     */
    public Custom_PenetrationItem getCustom_Penetration(int id) {
        Custom_PenetrationItem c = new Custom_PenetrationItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor = db.rawQuery("select * from tblCustom_Penetration where id=" + id + " ORDER BY id DESC", null);
        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            // Read columns data
            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.LevelID = myCursor.getInt(myCursor.getColumnIndexOrThrow("LevelID"));
            c.BuildingID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BuildingID"));
            c.ProjectID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectID"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.FRL = myCursor.getString(myCursor.getColumnIndexOrThrow("FRL"));
            c.FRLID = myCursor.getInt(myCursor.getColumnIndexOrThrow("FRLID"));
            c.PartyResponsiblePersonID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            c.BarrierTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BarrierTypeID"));
            c.ConstructionID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ConstructionID"));
            c.OpeningSize = myCursor.getString(myCursor.getColumnIndexOrThrow("OpeningSize"));
            c.PenetrationTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenetrationTypeID"));
            c.MethodUsedID = myCursor.getInt(myCursor.getColumnIndexOrThrow("MethodUsedID"));
            c.Manufacturer = myCursor.getInt(myCursor.getColumnIndexOrThrow("Manufacturer"));
            c.PenProductID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenProductID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Comments = myCursor.getString(myCursor.getColumnIndexOrThrow("Comments"));
            c.InternalComments = myCursor.getString(myCursor.getColumnIndexOrThrow("InternalComments"));
            c.PartyResponsible = myCursor.getString(myCursor.getColumnIndexOrThrow("PartyResponsible"));
            c.Recommendations = myCursor.getString(myCursor.getColumnIndexOrThrow("Recommendations"));
            c.NextInspectionDue = myCursor.getString(myCursor.getColumnIndexOrThrow("NextInspectionDue"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.syncStatus = myCursor.getInt(myCursor.getColumnIndexOrThrow("syncStatus"));
            c.localtaskid = myCursor.getString(myCursor.getColumnIndexOrThrow("localtaskid"));
            c.extSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("extSyncID"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));
            c.TestReference = myCursor.getString(myCursor.getColumnIndexOrThrow("TestReference"));
            c.Misc = myCursor.getString(myCursor.getColumnIndexOrThrow("Misc"));
            myCursor.moveToNext();
        }
        myCursor.close();
        db.close();
        return c;
    }


    /**
     * More than one row can share a serverid. Under "ORDER BY id DESC" the row read last, which is
     * the lowest local id, is the one whose values are returned. With no match an empty item is
     * returned.
     */
    public Custom_PenetrationItem getCustom_PenetrationByServerID(int serverid) {
        Custom_PenetrationItem c = new Custom_PenetrationItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor = db.rawQuery("select * from tblCustom_Penetration where serverid=" + serverid + " ORDER BY id DESC", null);
        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            // Read columns data

            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.LevelID = myCursor.getInt(myCursor.getColumnIndexOrThrow("LevelID"));
            c.BuildingID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BuildingID"));
            c.ProjectID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectID"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.FRL = myCursor.getString(myCursor.getColumnIndexOrThrow("FRL"));
            c.FRLID = myCursor.getInt(myCursor.getColumnIndexOrThrow("FRLID"));
            c.PartyResponsiblePersonID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            c.BarrierTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BarrierTypeID"));
            c.ConstructionID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ConstructionID"));
            c.OpeningSize = myCursor.getString(myCursor.getColumnIndexOrThrow("OpeningSize"));
            c.PenetrationTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenetrationTypeID"));
            c.MethodUsedID = myCursor.getInt(myCursor.getColumnIndexOrThrow("MethodUsedID"));
            c.Manufacturer = myCursor.getInt(myCursor.getColumnIndexOrThrow("Manufacturer"));
            c.PenProductID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenProductID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Comments = myCursor.getString(myCursor.getColumnIndexOrThrow("Comments"));
            c.InternalComments = myCursor.getString(myCursor.getColumnIndexOrThrow("InternalComments"));
            c.PartyResponsible = myCursor.getString(myCursor.getColumnIndexOrThrow("PartyResponsible"));
            c.Recommendations = myCursor.getString(myCursor.getColumnIndexOrThrow("Recommendations"));
            c.NextInspectionDue = myCursor.getString(myCursor.getColumnIndexOrThrow("NextInspectionDue"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.syncStatus = myCursor.getInt(myCursor.getColumnIndexOrThrow("syncStatus"));
            c.localtaskid = myCursor.getString(myCursor.getColumnIndexOrThrow("localtaskid"));
            c.extSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("extSyncID"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));
            c.TestReference = myCursor.getString(myCursor.getColumnIndexOrThrow("TestReference"));
            c.Misc = myCursor.getString(myCursor.getColumnIndexOrThrow("Misc"));

            myCursor.moveToNext();
        }
        myCursor.close();
        db.close();
        return c;
    }

    /**
     * Reads a reduced column set plus the compliance description from tblCategoryGlobal. The
     * result keeps the values of the last row read, which under "ORDER BY p.id DESC" is the row
     * with the lowest id. It returns an empty item when nothing matches. local_taskid is passed
     * through global.checkString before it is read.
     */
    public Custom_PenetrationItem getCustom_PenetrationByProjectTaskIDSmall(int ProjectTaskID, String local_taskid) {
        Custom_PenetrationItem c = new Custom_PenetrationItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor;
        local_taskid = global.checkString(local_taskid);
        // With ProjectTaskID 0, the first OR branch is also "ProjectTaskID=0". So rows with
        // ProjectTaskID 0 match whatever their localtaskid is, not only rows whose localtaskid
        // matches.
        if (ProjectTaskID == 0) {
            // No server task id yet: match on the local task id
            if (local_taskid.length() > 0) {
                myCursor = db.rawQuery("select p.id, p.serverid, p.Prefix, p.PenetrationNumber,p.ProjectTaskID, p.LocationX, p.LocationY, p.DefaultImageID, p.DefaultImageExtSyncID, p.CompliantID, tblCategoryGlobal.catDescription as CompliantName, p.Location from tblCustom_Penetration as p" +
                        " LEFT JOIN tblCategoryGlobal on p.CompliantID=tblCategoryGlobal.serverid" +
                        " where (p.ProjectTaskID=" + ProjectTaskID + ") OR (p.ProjectTaskID=0 AND p.localtaskid=?) ORDER BY p.id DESC", new String[]{local_taskid});
            } else {
                // With neither id present, the query uses the filter -99, which selects only rows
                // stored with ProjectTaskID -99. In any other case the item comes back empty.
                myCursor = db.rawQuery("select p.id, p.serverid, p.Prefix, p.PenetrationNumber,p.ProjectTaskID, p.LocationX, p.LocationY, p.DefaultImageID, p.DefaultImageExtSyncID, p.CompliantID, tblCategoryGlobal.catDescription as CompliantName, p.Location from tblCustom_Penetration as p" +
                        " LEFT JOIN tblCategoryGlobal on p.CompliantID=tblCategoryGlobal.serverid" +
                        " where (p.ProjectTaskID=-99) ORDER BY p.id DESC", null);

            }
        } else {
            // Matches rows for the server task, and also unsynced rows (ProjectTaskID 0) whose
            // localtaskid is local_taskid. local_taskid is bound as a parameter, while
            // ProjectTaskID is concatenated into the SQL.
            myCursor = db.rawQuery("select p.id, p.serverid, p.Prefix, p.PenetrationNumber,p.ProjectTaskID, p.LocationX, p.LocationY, p.DefaultImageID, p.DefaultImageExtSyncID, p.CompliantID, tblCategoryGlobal.catDescription as CompliantName, p.Location from tblCustom_Penetration as p" +
                    " LEFT JOIN tblCategoryGlobal on p.CompliantID=tblCategoryGlobal.serverid" +
                    " where (p.ProjectTaskID=" + ProjectTaskID + ") OR (p.ProjectTaskID=0 AND p.localtaskid=?) ORDER BY p.id DESC", new String[]{local_taskid});
        }

        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            // Read columns data
            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            // The LEFT JOIN leaves CompliantName null when CompliantID has no matching serverid in
            // tblCategoryGlobal. That null, or an empty description, is shown as "To Be Assessed".
            String cn = global.checkString(myCursor.getString(myCursor.getColumnIndexOrThrow("CompliantName")));
            if ("".equals(cn)) cn = "To Be Assessed";
            c.CompliantName = cn;
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));

            myCursor.moveToNext();
        }
        myCursor.close();
        db.close();
        return c;
    }

    /**
     * Unlike the Small variant, this matches only one key. A positive ProjectTaskID matches on
     * ProjectTaskID alone. Otherwise it matches unsynced rows (ProjectTaskID 0) by localtaskid.
     * The item keeps the last row read, which is the lowest id, and stays empty when nothing
     * matches.
     */
    public Custom_PenetrationItem getCustom_PenetrationByProjectTaskID(int ProjectTaskID, String localtaskid) {
        Custom_PenetrationItem c = new Custom_PenetrationItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor myCursor;
        localtaskid = global.checkString(localtaskid);
        if (ProjectTaskID > 0) {
            myCursor = db.rawQuery("select * from tblCustom_Penetration where (ProjectTaskID=" + ProjectTaskID + ") ORDER BY id DESC", null);
        } else {
            // No server task id yet: match on the local task id
            if (localtaskid.length() > 0) {
                myCursor = db.rawQuery("select * from tblCustom_Penetration where ProjectTaskID=0 AND localtaskid=? ORDER BY id DESC", new String[]{localtaskid});
            } else {
                // With no usable id, the filter is ProjectTaskID -1, which selects only rows
                // stored with ProjectTaskID -1. In any other case the result is an empty item.
                myCursor = db.rawQuery("select * from tblCustom_Penetration where ProjectTaskID=-1 ORDER BY id DESC", null);
            }
        }

        myCursor.moveToFirst();
        while (!myCursor.isAfterLast()) {
            // Read columns data
            c.id = myCursor.getInt(myCursor.getColumnIndexOrThrow("id"));
            c.LevelID = myCursor.getInt(myCursor.getColumnIndexOrThrow("LevelID"));
            c.BuildingID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BuildingID"));
            c.ProjectID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectID"));
            c.ProjectTaskID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ProjectTaskID"));
            c.Prefix = myCursor.getString(myCursor.getColumnIndexOrThrow("Prefix"));
            c.PenetrationNumber = myCursor.getString(myCursor.getColumnIndexOrThrow("PenetrationNumber"));
            c.Location = myCursor.getString(myCursor.getColumnIndexOrThrow("Location"));
            c.LocationX = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationX"));
            c.LocationY = myCursor.getInt(myCursor.getColumnIndexOrThrow("LocationY"));
            c.FRL = myCursor.getString(myCursor.getColumnIndexOrThrow("FRL"));
            c.FRLID = myCursor.getInt(myCursor.getColumnIndexOrThrow("FRLID"));
            c.PartyResponsiblePersonID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PartyResponsiblePersonID"));
            c.BarrierTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("BarrierTypeID"));
            c.ConstructionID = myCursor.getInt(myCursor.getColumnIndexOrThrow("ConstructionID"));
            c.OpeningSize = myCursor.getString(myCursor.getColumnIndexOrThrow("OpeningSize"));
            c.PenetrationTypeID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenetrationTypeID"));
            c.MethodUsedID = myCursor.getInt(myCursor.getColumnIndexOrThrow("MethodUsedID"));
            c.Manufacturer = myCursor.getInt(myCursor.getColumnIndexOrThrow("Manufacturer"));
            c.PenProductID = myCursor.getInt(myCursor.getColumnIndexOrThrow("PenProductID"));
            c.CompliantID = myCursor.getInt(myCursor.getColumnIndexOrThrow("CompliantID"));
            c.Comments = myCursor.getString(myCursor.getColumnIndexOrThrow("Comments"));
            c.InternalComments = myCursor.getString(myCursor.getColumnIndexOrThrow("InternalComments"));
            c.PartyResponsible = myCursor.getString(myCursor.getColumnIndexOrThrow("PartyResponsible"));
            c.Recommendations = myCursor.getString(myCursor.getColumnIndexOrThrow("Recommendations"));
            c.NextInspectionDue = myCursor.getString(myCursor.getColumnIndexOrThrow("NextInspectionDue"));
            c.serverid = myCursor.getInt(myCursor.getColumnIndexOrThrow("serverid"));
            c.syncStatus = myCursor.getInt(myCursor.getColumnIndexOrThrow("syncStatus"));
            c.localtaskid = myCursor.getString(myCursor.getColumnIndexOrThrow("localtaskid"));
            c.extSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("extSyncID"));
            c.DefaultImageExtSyncID = myCursor.getString(myCursor.getColumnIndexOrThrow("DefaultImageExtSyncID"));
            if (TextUtils.isEmpty(c.DefaultImageExtSyncID)) c.DefaultImageExtSyncID = "";
            c.DefaultImageID = myCursor.getInt(myCursor.getColumnIndexOrThrow("DefaultImageID"));
            c.TestReference = myCursor.getString(myCursor.getColumnIndexOrThrow("TestReference"));
            c.Misc = myCursor.getString(myCursor.getColumnIndexOrThrow("Misc"));
            myCursor.moveToNext();
        }
        myCursor.close();
        db.close();
        return c;
    }

    /**
     * Marks every row with syncStatus RECORD_NORMAL as RECORD_TEMPSYNC. Rows already in another
     * status are left alone. If deleteUnknownCustom_Penetration runs next, every row still marked
     * RECORD_TEMPSYNC is removed. So any row that should be kept must be set back to a different
     * status between the two calls. Always returns true.
     */
    public boolean setCustom_PenetrationForUpdate() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("Update tblCustom_Penetration set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }

    /**
     * Deletes every row still marked RECORD_TEMPSYNC, whatever set that mark. If this runs without
     * setCustom_PenetrationForUpdate having run first, it deletes only rows that were already in
     * that status. Always returns true.
     */
    public boolean deleteUnknownCustom_Penetration() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from tblCustom_Penetration where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }




    // Values of the "syncStatus" field.


    // *******************************************************************************************************************************
    // ******* tblCustom_Penetration Section. Table Update, Add, Delete Section ******************************************************
    // *******************************************************************************************************************************

    // This function will Update "syncStatus" field to RECORD_TEMPSYNC flag in tblCustom_Penetration.
    public boolean setCustom_PenetrationForUpdateByLevel(int LevelID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Marks step of a two-phase sync: every normal row on this level becomes RECORD_TEMPSYNC.
        // Rows the sync then re-saves as normal survive; whatever is still RECORD_TEMPSYNC
        // afterwards is removed by deleteUnknownCustom_PenetrationByLevel with the same LevelID.
        // Rows with any other status are left untouched.
        String sql = "Update tblCustom_Penetration set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL +" AND LevelID="+LevelID;
        db.execSQL(sql);
        db.close();
        return true;
    }
    // This function will delete all records that have the "syncStatus" field set to RECORD_TEMPSYNC flag in tblCustom_Penetration.
    public boolean deleteUnknownCustom_PenetrationByLevel(int LevelID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Sweep step of the two-phase sync: call it only after
        // setCustom_PenetrationForUpdateByLevel and the sync that follows, or every row on the
        // level that was normal gets deleted.
        String sql = "delete from tblCustom_Penetration where syncStatus="+RECORD_TEMPSYNC+" AND LevelID="+LevelID;
        db.execSQL(sql);
        db.close();
        return true;
    }

    // This function will Update "syncStatus" field to RECORD_TEMPSYNC flag in tblCustom_Penetration.
    public boolean setCustom_PenetrationForUpdateByBuilding(int BuildingID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same mark step as the level version, scoped by BuildingID. Pair it with
        // deleteUnknownCustom_PenetrationByBuilding using the same BuildingID.
        String sql = "Update tblCustom_Penetration set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL +" AND BuildingID="+BuildingID;
        db.execSQL(sql);
        db.close();
        return true;
    }
    // This function will delete all records that have the "syncStatus" field set to RECORD_TEMPSYNC flag in tblCustom_Penetration.
    public boolean deleteUnknownCustom_PenetrationByBuilding(int BuildingID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Sweep for the building-scoped mark; any row still flagged RECORD_TEMPSYNC for this
        // BuildingID is removed.
        String sql = "delete from tblCustom_Penetration where syncStatus="+RECORD_TEMPSYNC+" AND BuildingID="+BuildingID;
        db.execSQL(sql);
        db.close();
        return true;
    }

    public boolean updateCustom_PenetrationTaskIDFromServer(String localTaskID, int ProjectTaskID) {
        // Runs only when localTaskID is non-empty and global.getInt gives 0 for it. The value is
        // bound as a parameter, so it is matched as text against localtaskid; ProjectTaskID is an
        // int concatenated into the SQL. Matching rows get the server's task ID and their
        // localtaskid reset to 0, so a second call with the same localTaskID matches nothing.
        // Returns true whether or not anything ran.
        if (global.getInt(localTaskID) == 0 && localTaskID.length() > 0) {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "update tblCustom_Penetration set ProjectTaskID='" + ProjectTaskID + "', localtaskid=0 where localtaskid=?";
            db.execSQL(sql, new Object[] { localTaskID });
            db.close();
        }
        return true;
    }

    // *******************************************************************************************************************************
    // ******* tblCustom_PenProduct Table Update, Add, Delete Section ****************************************************************
    // *******************************************************************************************************************************

    public Cursor getData_Custom_PenProduct(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor is returned after db.close(), so the caller owns it and must close it.
        Cursor res =  db.rawQuery( "select * from tblCustom_PenProduct where id="+id+"", null );
        db.close();
        return res;
    }

    public boolean updateCustom_PenProductEx(int id, String Description, int ManufacturerCatGlobalID, int serverid, int syncStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", Description);
        contentValues.put("ManufacturerCatGlobalID", ManufacturerCatGlobalID);
        contentValues.put("serverid", serverid);
        contentValues.put("syncStatus", syncStatus);

        // An id of 0 or below means the row is new and is inserted, letting the database assign
        // its id. A positive id updates that row, and if no row has that id nothing is written.
        // Returns true in both cases.
        if (id  > 0) {
            db.update("tblCustom_PenProduct", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        } else {
            db.insert("tblCustom_PenProduct", null, contentValues);
        }
        db.close();
        return true;
    }

    public boolean updateCustom_PenProduct(Custom_PenProductItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Description", item.Description);
        contentValues.put("ManufacturerCatGlobalID", item.ManufacturerCatGlobalID);
        contentValues.put("serverid", item.serverid);
        contentValues.put("syncStatus", item.syncStatus);

        // Same insert-or-update rule as updateCustom_PenProductEx, taking the values from item.
        // item.id is not set after an insert, so the caller's object keeps its non-positive id.
        if (item.id  > 0) {
            db.update("tblCustom_PenProduct", contentValues, "id = ? ", new String[] { Integer.toString(item.id) });
        } else {
            db.insert("tblCustom_PenProduct", null, contentValues);
        }
        db.close();
        return true;
    }

    public boolean updateStatusCustom_PenProduct(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Writes a column named status, separate from syncStatus.
        contentValues.put("status", status);

        db.update("tblCustom_PenProduct", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return true;
    }

    public Integer deleteCustom_PenProduct(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 if no row has this id. A null id throws
        // when it is unboxed.
        Integer result = db.delete("tblCustom_PenProduct","id = ? ",new String[] { Integer.toString(id) });
        db.close();
        return result;
    }

    public ArrayList<Custom_PenProductItem> getAllCustom_PenProduct() {
        ArrayList<Custom_PenProductItem> itemService = new ArrayList<Custom_PenProductItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tblCustom_PenProduct ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            Custom_PenProductItem item = new Custom_PenProductItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

    public ArrayList<Custom_PenProductItem> getAllCustom_PenProductByManufacturer(int ManufacturerCatGlobalID) {
        ArrayList<Custom_PenProductItem> itemService = new ArrayList<Custom_PenProductItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by Description in descending order, so the list comes back reverse-alphabetical.
        String sql = "select * from tblCustom_PenProduct where ManufacturerCatGlobalID="+ManufacturerCatGlobalID+" ORDER BY Description DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            Custom_PenProductItem item = new Custom_PenProductItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

    public ArrayList<Custom_PenProductItem> getAllCustom_PenProductBySyncStatus(int syncStatus) {
        ArrayList<Custom_PenProductItem> itemService = new ArrayList<Custom_PenProductItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Pass RECORD_NORMAL or RECORD_TEMPSYNC, or any other stored status value, to pick out the
        // rows for one sync state.
        String sql = "select * from tblCustom_PenProduct where syncStatus="+syncStatus+" ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            Custom_PenProductItem item = new Custom_PenProductItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

    public Custom_PenProductItem getCustom_PenProduct(int id) {
        Custom_PenProductItem item = new Custom_PenProductItem();
        SQLiteDatabase db = this.getReadableDatabase();
        // The loop overwrites one item object, so if several rows share the id the last one read
        // wins. If no row matches, the new default item comes back unchanged, so callers should
        // check item.id rather than compare to null.
        String sql = "select * from tblCustom_PenProduct where id="+ id +" ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return item;
    }

    public Custom_PenProductItem getCustom_PenProductByServerID(int serverID) {
        Custom_PenProductItem item = new Custom_PenProductItem();
        SQLiteDatabase db = this.getReadableDatabase();
        // Several local rows can share a serverid. With ORDER BY id DESC and the overwriting loop,
        // the row with the lowest id is the one returned. If there is no match, a default item is
        // returned.
        String sql = "select * from tblCustom_PenProduct where serverid="+ serverID +" ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
            item.ManufacturerCatGlobalID =  cursor.getInt(cursor.getColumnIndexOrThrow("ManufacturerCatGlobalID"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return item;
    }


    // This function will Update "syncStatus" field to RECORD_TEMPSYNC flag in tblCustom_PenProduct.
    public boolean setCustom_PenProductForUpdate() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Mark step for the whole product table, with no scope. Follow it with
        // deleteUnknownCustom_PenProduct once the sync has re-saved the rows that still exist.
        String sql = "Update tblCustom_PenProduct set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL ;
        db.execSQL(sql);
        db.close();
        return true;
    }

    // This function will delete all records that have the "syncStatus" field set to RECORD_TEMPSYNC flag in tblCustom_PenProduct.
    public boolean deleteUnknownCustom_PenProduct() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Removes every product row still flagged RECORD_TEMPSYNC, table-wide.
        String sql = "delete from tblCustom_PenProduct where syncStatus="+RECORD_TEMPSYNC;
        db.execSQL(sql);
        db.close();
        return true;
    }

    // *******************************************************************************************************************************
    // ******* tblCustom_Maintenance Table Update, Add, Delete Section ***************************************************************
    // *******************************************************************************************************************************

    public Cursor getData_Custom_Maintenance(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // As with getData_Custom_PenProduct, the caller must close the returned cursor.
        Cursor res = db.rawQuery("select * from tblCustom_Maintenance where id=" + id + "", null);
        db.close();
        return res;
    }

    public boolean updateCustom_Maintenance(Custom_MaintenanceItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ProjectTaskID", item.ProjectTaskID);
        contentValues.put("MaintenanceTaskTemplateID", item.MaintenanceTaskTemplateID);
        contentValues.put("ItemNumber", item.ItemNumber);
        contentValues.put("ItemSubNumber", item.ItemSubNumber);
        contentValues.put("ItemSubSubNumber", item.ItemSubSubNumber);
        contentValues.put("ItemDescription", item.ItemDescription);
        contentValues.put("ActionRequired", item.ActionRequired);
        contentValues.put("Result", item.Result);
        contentValues.put("PassFail", item.PassFail);
        contentValues.put("Comments", item.Comments);
        contentValues.put("serverid", item.serverid);
        contentValues.put("syncStatus", item.syncStatus);
        contentValues.put("localtaskid", item.localtaskid);
        contentValues.put("extSyncID", item.extSyncID);

        // Insert-or-update rule: an id of 0 or below inserts a new row, and a positive id updates
        // that row. localtaskid and extSyncID are written as they are held on the item.
        if (item.id > 0) {
            db.update("tblCustom_Maintenance", contentValues, "id = ? ", new String[]{Integer.toString(item.id)});
        } else {
            db.insert("tblCustom_Maintenance", null, contentValues);
        }
        db.close();
        return true;
    }

    public boolean updateStatusCustom_Maintenance(int id, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Unlike updateStatusCustom_PenProduct, this writes syncStatus rather than a status
        // column.
        contentValues.put("syncStatus", status);

        db.update("tblCustom_Maintenance", contentValues, "id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return true;
    }

    public Integer deleteCustom_Maintenance(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Integer result =  db.delete("tblCustom_Maintenance","id = ? ",new String[] { Integer.toString(id) });
        db.close();
        return result;
    }

    public ArrayList<Custom_MaintenanceItem> getAllCustom_MaintenanceByProjectTaskID(Integer ProjectTaskID) {
        ArrayList<Custom_MaintenanceItem> itemService = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tblCustom_Maintenance " +
                     "WHERE ProjectTaskID = " + ProjectTaskID+ " " +
                     "ORDER BY ItemNumber ASC, ItemSubNumber ASC, ItemSubSubNumber ASC, id ASC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            Custom_MaintenanceItem item = new Custom_MaintenanceItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.ProjectTaskID =  cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            item.MaintenanceTaskTemplateID = cursor.getInt(cursor.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));
            item.ItemNumber = cursor.getInt(cursor.getColumnIndexOrThrow("ItemNumber"));
            item.ItemSubNumber =  cursor.getInt(cursor.getColumnIndexOrThrow("ItemSubNumber"));
            // Read as a string, while ItemNumber and ItemSubNumber are read as ints.
            item.ItemSubSubNumber = cursor.getString(cursor.getColumnIndexOrThrow("ItemSubSubNumber"));
            item.ItemDescription = cursor.getString(cursor.getColumnIndexOrThrow("ItemDescription"));
            item.ActionRequired =  cursor.getString(cursor.getColumnIndexOrThrow("ActionRequired"));
            item.Result =  cursor.getString(cursor.getColumnIndexOrThrow("Result"));
            item.PassFail = cursor.getInt(cursor.getColumnIndexOrThrow("PassFail"));
            item.Comments = cursor.getString(cursor.getColumnIndexOrThrow("Comments"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.extSyncID =  cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.localtaskid =  cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }

    public ArrayList<Custom_MaintenanceItem> getAllCustom_MaintenanceByMaintenanceTemplateID(Integer MaintenanceTemplateID) {
        ArrayList<Custom_MaintenanceItem> itemService = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tblCustom_Maintenance " +
                     "WHERE MaintenanceTaskTemplateID = " + MaintenanceTemplateID+ " " +
                     "ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();

        while(cursor.isAfterLast() == false){
            Custom_MaintenanceItem item = new Custom_MaintenanceItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.ProjectTaskID =  cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            item.MaintenanceTaskTemplateID = cursor.getInt(cursor.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));
            item.ItemNumber = cursor.getInt(cursor.getColumnIndexOrThrow("ItemNumber"));
            item.ItemSubNumber =  cursor.getInt(cursor.getColumnIndexOrThrow("ItemSubNumber"));
            item.ItemSubSubNumber = cursor.getString(cursor.getColumnIndexOrThrow("ItemSubSubNumber"));
            item.ItemDescription = cursor.getString(cursor.getColumnIndexOrThrow("ItemDescription"));
            item.ActionRequired =  cursor.getString(cursor.getColumnIndexOrThrow("ActionRequired"));
            item.Result =  cursor.getString(cursor.getColumnIndexOrThrow("Result"));
            item.PassFail = cursor.getInt(cursor.getColumnIndexOrThrow("PassFail"));
            item.Comments = cursor.getString(cursor.getColumnIndexOrThrow("Comments"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.extSyncID =  cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.localtaskid =  cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }


    public boolean setCustom_MaintenanceForUpdate() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Mark step for the whole maintenance table. Pair it with deleteUnknownMaintenance.
        String sql = "Update tblCustom_Maintenance set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL;
        db.execSQL(sql);
        db.close();
        return true;
    }

    public boolean deleteUnknownMaintenance() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes every maintenance row still flagged RECORD_TEMPSYNC, in any project.
        String sql = "delete from tblCustom_Maintenance where syncStatus="+RECORD_TEMPSYNC;
        db.execSQL(sql);
        db.close();
        return true;
    }

    public boolean setCustom_MaintenanceForUpdateByProject(int projectID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Marks only normal rows whose ProjectTaskID belongs to the given project in
        // tblProjectTask. If the project has no tasks, nothing is marked.
        String sql = "Update tblCustom_Maintenance set syncStatus="+RECORD_TEMPSYNC+" where syncStatus="+RECORD_NORMAL+" AND ProjectTaskID IN " +
                    "(Select ProjectTaskID from tblProjectTask where ProjectID="+projectID+")";
        db.execSQL(sql);
        db.close();
        return true;
    }

    public boolean deleteUnknownMaintenanceByProject(int projectID) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Uses the same subquery as setCustom_MaintenanceForUpdateByProject, so call it with the
        // same projectID after the sync. If tblProjectTask changes between the two calls, the set
        // of rows swept can differ from the set that was marked.
        String sql = "delete from tblCustom_Maintenance where syncStatus="+RECORD_TEMPSYNC+" AND ProjectTaskID IN " +
                    "(Select ProjectTaskID from tblProjectTask where ProjectID="+projectID+")";
        db.execSQL(sql);
        db.close();
        return true;
    }

    public ArrayList<Custom_MaintenanceItem> getAllCustom_MaintenanceBySyncStatus(int syncStatus) {
        ArrayList<Custom_MaintenanceItem> itemService = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tblCustom_Maintenance " +
                "WHERE syncStatus="+syncStatus+" " +
                "ORDER BY id DESC";
        Cursor cursor = db.rawQuery(sql, null );
        cursor.moveToFirst();
        while(cursor.isAfterLast() == false){
            Custom_MaintenanceItem item = new Custom_MaintenanceItem();
            item.id =  cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.ProjectTaskID =  cursor.getInt(cursor.getColumnIndexOrThrow("ProjectTaskID"));
            item.MaintenanceTaskTemplateID = cursor.getInt(cursor.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));
            item.ItemNumber = cursor.getInt(cursor.getColumnIndexOrThrow("ItemNumber"));
            item.ItemSubNumber =  cursor.getInt(cursor.getColumnIndexOrThrow("ItemSubNumber"));
            item.ItemSubSubNumber = cursor.getString(cursor.getColumnIndexOrThrow("ItemSubSubNumber"));
            item.ItemDescription = cursor.getString(cursor.getColumnIndexOrThrow("ItemDescription"));
            item.ActionRequired =  cursor.getString(cursor.getColumnIndexOrThrow("ActionRequired"));
            item.Result =  cursor.getString(cursor.getColumnIndexOrThrow("Result"));
            item.PassFail = cursor.getInt(cursor.getColumnIndexOrThrow("PassFail"));
            item.Comments = cursor.getString(cursor.getColumnIndexOrThrow("Comments"));
            item.serverid =  cursor.getInt(cursor.getColumnIndexOrThrow("serverid"));
            item.syncStatus =  cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            item.extSyncID =  cursor.getString(cursor.getColumnIndexOrThrow("extSyncID"));
            item.localtaskid =  cursor.getString(cursor.getColumnIndexOrThrow("localtaskid"));
            itemService.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return itemService;
    }



    /**
     * Sync status written into door hardware rows when their door ids are rewritten in
     * updateDoorIDCustom_DoorHardware, so those rows can be selected again through
     * getAllCustom_DoorHardwareBySyncStatus.
     */

    /**
     * Returns every maintenance item for a task, matched either by its server task id or by the
     * local task id it was created under before the task had a server id. The list is ordered by
     * item number, then sub number, then sub-sub number, with id as the last tie-breaker. It is
     * empty, never null, when nothing matches.
     */
    public ArrayList<Custom_MaintenanceItem> getAllCustom_MaintenanceByTaskID(int ProjectTaskID, String localtaskid)
    {
        ArrayList<Custom_MaintenanceItem> array_list = new ArrayList<Custom_MaintenanceItem>();

        Custom_MaintenanceItem record = null;

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res = null;

        // An empty local id drops the OR clause, so rows whose localtaskid is blank are not pulled
        // in just because the argument is blank.
        if (localtaskid.length() > 0)
            res = sqliteDB.rawQuery( "select * from tblCustom_Maintenance WHERE ProjectTaskID=" + ProjectTaskID + " OR localtaskid =? ORDER BY ItemNumber ASC, ItemSubNumber ASC, ItemSubSubNumber ASC, id ASC", new String[] { localtaskid } );
        else
            res = sqliteDB.rawQuery( "select * from tblCustom_Maintenance WHERE ProjectTaskID=" + ProjectTaskID + " ORDER BY ItemNumber ASC, ItemSubNumber ASC, ItemSubSubNumber ASC, id ASC", null );

        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        res.moveToFirst();

        while(res.isAfterLast() == false)
        {
            record = new Custom_MaintenanceItem();

            record.id = res.getInt(res.getColumnIndexOrThrow("id"));
            record.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            record.MaintenanceTaskTemplateID = res.getInt(res.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));

            record.ItemNumber = res.getInt(res.getColumnIndexOrThrow("ItemNumber"));
            record.ItemSubNumber = res.getInt(res.getColumnIndexOrThrow("ItemSubNumber"));

            record.ItemSubSubNumber = res.getString(res.getColumnIndexOrThrow("ItemSubSubNumber"));
            record.ItemDescription = res.getString(res.getColumnIndexOrThrow("ItemDescription"));

            record.ActionRequired = res.getString(res.getColumnIndexOrThrow("ActionRequired"));
            record.Result = res.getString(res.getColumnIndexOrThrow("Result"));
            record.PassFail = res.getInt(res.getColumnIndexOrThrow("PassFail"));
            record.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            record.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));

            array_list.add(record);
            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return array_list;
    }

    /**
     * Returns a new, all-default item when no row has this server id, never null. Callers have to
     * check the fields to tell "not found" from a real row.
     */
    public Custom_MaintenanceItem getCustom_MaintenanceByServerID(int _serverid)
    {
        SQLiteDatabase sqliteDB = this.getReadableDatabase();

        Custom_MaintenanceItem record = new Custom_MaintenanceItem();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_Maintenance WHERE serverid=" + _serverid + " ORDER BY id DESC", null );
        res.moveToFirst();
        // The same record object is overwritten for every row. Because the rows come in descending
        // id order, the values that stay are those of the matching row with the lowest id.
        while(res.isAfterLast() == false)
        {
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));
            record.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            record.MaintenanceTaskTemplateID = res.getInt(res.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));

            record.ItemNumber = res.getInt(res.getColumnIndexOrThrow("ItemNumber"));
            record.ItemSubNumber = res.getInt(res.getColumnIndexOrThrow("ItemSubNumber"));

            record.ItemSubSubNumber = res.getString(res.getColumnIndexOrThrow("ItemSubSubNumber"));
            record.ItemDescription = res.getString(res.getColumnIndexOrThrow("ItemDescription"));

            record.ActionRequired = res.getString(res.getColumnIndexOrThrow("ActionRequired"));
            record.Result = res.getString(res.getColumnIndexOrThrow("Result"));
            record.PassFail = res.getInt(res.getColumnIndexOrThrow("PassFail"));
            record.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            record.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));

            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return 	record;
   }

    /**
     * Same shape as getCustom_MaintenanceByServerID: one object filled from the matching row, or
     * left at its defaults when the id is not present.
     */
    public Custom_MaintenanceItem getCustom_MaintenanceByID(int _id)
    {
        SQLiteDatabase sqliteDB = this.getReadableDatabase();

        Custom_MaintenanceItem record = new Custom_MaintenanceItem();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_Maintenance WHERE id=" + _id + " ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));
            record.ProjectTaskID = res.getInt(res.getColumnIndexOrThrow("ProjectTaskID"));
            record.MaintenanceTaskTemplateID = res.getInt(res.getColumnIndexOrThrow("MaintenanceTaskTemplateID"));

            record.ItemNumber = res.getInt(res.getColumnIndexOrThrow("ItemNumber"));
            record.ItemSubNumber = res.getInt(res.getColumnIndexOrThrow("ItemSubNumber"));

            record.ItemSubSubNumber = res.getString(res.getColumnIndexOrThrow("ItemSubSubNumber"));
            record.ItemDescription = res.getString(res.getColumnIndexOrThrow("ItemDescription"));

            record.ActionRequired = res.getString(res.getColumnIndexOrThrow("ActionRequired"));
            record.Result = res.getString(res.getColumnIndexOrThrow("Result"));
            record.PassFail = res.getInt(res.getColumnIndexOrThrow("PassFail"));
            record.Comments = res.getString(res.getColumnIndexOrThrow("Comments"));
            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            record.localtaskid = res.getString(res.getColumnIndexOrThrow("localtaskid"));

            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return 	record;
    }

    /**
     * Stores the server id against a local row, looked up by its local id. Always returns true,
     * whether or not a row matched.
     */
    public boolean updateServerIDCustom_Maintenance(int _id, int _serverid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", _serverid);
        db.update("tblCustom_Maintenance", contentValues, "id = ? ", new String[] {Integer.toString(_id)});
        db.close();
        return true;
    }

    /**
     * Moves the items created under a local task id over to the server task id. It also sets
     * localtaskid to 0, so the next lookup by that local id no longer finds them. Always returns
     * true.
     */
    public boolean updateCustom_MaintenanceTaskIDFromServer(String _localtaskid, int _ProjectTaskID)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // The local id is bound as a parameter, so an empty string here only matches rows whose
        // localtaskid is exactly empty.
        db.execSQL("update tblCustom_Maintenance set ProjectTaskID='" + _ProjectTaskID + "', localtaskid=0 where localtaskid=?", new Object[] { _localtaskid });

        db.close();

        return true;
    }

    /**
     * The caller receives the cursor and owns closing it.
     */
    public Cursor getData_Custom_DoorHardware(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DoorHardware where id="+id, null );

        db.close();
        return res;
    }

    /**
     * Updates the record when it has an id, otherwise inserts it.
     **/
    public boolean updateCustom_DoorHardware(Custom_DoorHardwareItem record)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("DoorID", record.DoorID);
        contentValues.put("HardwareCategory", record.HardwareCategory);
        contentValues.put("HardwareCategoryName", record.HardwareCategoryName);
        contentValues.put("HardwareMake", record.HardwareMake);
        contentValues.put("HardwareModel", record.HardwareModel);
        contentValues.put("HardwareType", record.HardwareType);
        contentValues.put("HardwareMaterial", record.HardwareMaterial);
        contentValues.put("HardwareFRL", record.HardwareFRL);
        contentValues.put("DoorLeaf", record.DoorLeaf);
        contentValues.put("QTY", record.QTY);
        contentValues.put("TemplateID", record.TemplateID);

        contentValues.put("serverid", record.serverid);
        contentValues.put("syncStatus", record.syncStatus);

        contentValues.put("localDoorID", record.localDoorID);
        contentValues.put("extSyncID", record.extSyncID);

        // Both branches write the same column set, including HardwareCategoryName, so a record
        // saved with a blank name stores that blank.
        if (record.id > 0)
            db.update("tblCustom_DoorHardware", contentValues, "id = ? ", new String[]{Integer.toString(record.id)});
        else
            db.insert("tblCustom_DoorHardware", null, contentValues);

        db.close();

        return true;
    }

    /**
     * Sets only syncStatus on one row by id. Always returns true, whether or not a row matched.
     */
    public boolean updateStatusCustom_DoorHardware(int id, int _syncStatus)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", _syncStatus);
        db.update("tblCustom_DoorHardware", contentValues, "id = ? ", new String[] {Integer.toString(id)});
        db.close();
        return true;
    }

    /**
     * Re-points hardware rows that were attached to a door by its local id onto the door's server
     * id. It also clears localDoorID and marks those rows with RECORD_FORSAVE. Always returns
     * true.
     */
    public boolean updateDoorIDCustom_DoorHardware(String _localDoorID, int _doorID)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("DoorID", _doorID);
        // Rows already re-pointed here carry localDoorID ''. Without this guard, an empty argument
        // would match every one of them and move them all onto _doorID.
        if ( _localDoorID.length() > 0 )
        {
            db.execSQL("update tblCustom_DoorHardware SET DoorID=" + _doorID + ", localDoorID='', syncStatus="
                    + RECORD_FORSAVE + " WHERE localDoorID=?", new Object[] { _localDoorID });
        }

        db.close();

        return true;
    }

    /**
     * Records the server id of a row after upload, found by local row id. Always returns true.
     */
    public boolean updateServerIDCustom_DoorHardware(int _id, int _serverid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", _serverid);
        db.update("tblCustom_DoorHardware", contentValues, "id = ? ", new String[] {Integer.toString(_id)});
        db.close();
        return true;
    }

    /**
     * Returns the number of rows deleted: 0 when the id is not present, otherwise 1, since id is
     * matched exactly.
     */
    public Integer deleteCustom_DoorHardware(Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tblCustom_DoorHardware",
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    /**
     * Returns every hardware row, newest id first. The category and FRL names are not read here,
     * so those fields keep their defaults.
     */
    public ArrayList<Custom_DoorHardwareItem> getAllCustom_DoorHardware()
    {
        ArrayList<Custom_DoorHardwareItem> array_list = new ArrayList<Custom_DoorHardwareItem>();

        Custom_DoorHardwareItem record = null;

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_DoorHardware ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record = new Custom_DoorHardwareItem();
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));

            record.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            record.HardwareCategory = res.getInt(res.getColumnIndexOrThrow("HardwareCategory"));
            record.HardwareMake = res.getString(res.getColumnIndexOrThrow("HardwareMake"));
            record.HardwareModel = res.getString(res.getColumnIndexOrThrow("HardwareModel"));
            record.HardwareType = res.getString(res.getColumnIndexOrThrow("HardwareType"));
            record.HardwareMaterial = res.getString(res.getColumnIndexOrThrow("HardwareMaterial"));
            record.HardwareFRL = res.getInt(res.getColumnIndexOrThrow("HardwareFRL"));
            record.DoorLeaf = res.getString(res.getColumnIndexOrThrow("DoorLeaf"));
            record.QTY = res.getInt(res.getColumnIndexOrThrow("QTY"));
            record.TemplateID = res.getInt(res.getColumnIndexOrThrow("TemplateID"));

            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            record.localDoorID = res.getString(res.getColumnIndexOrThrow("localDoorID"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));

            array_list.add(record);
            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return array_list;
    }

    /**
     * Returns the rows in one sync state, newest id first, for example those marked
     * RECORD_FORSAVE. The result is an empty list when there are none.
     */
    public ArrayList<Custom_DoorHardwareItem> getAllCustom_DoorHardwareBySyncStatus(int _syncStatus)
    {
        ArrayList<Custom_DoorHardwareItem> array_list = new ArrayList<Custom_DoorHardwareItem>();

        Custom_DoorHardwareItem record = null;

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_DoorHardware WHERE syncStatus=" + _syncStatus + " ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record = new Custom_DoorHardwareItem();
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));

            record.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            record.HardwareCategory = res.getInt(res.getColumnIndexOrThrow("HardwareCategory"));
            record.HardwareMake = res.getString(res.getColumnIndexOrThrow("HardwareMake"));
            record.HardwareModel = res.getString(res.getColumnIndexOrThrow("HardwareModel"));
            record.HardwareType = res.getString(res.getColumnIndexOrThrow("HardwareType"));
            record.HardwareMaterial = res.getString(res.getColumnIndexOrThrow("HardwareMaterial"));
            record.HardwareFRL = res.getInt(res.getColumnIndexOrThrow("HardwareFRL"));
            record.DoorLeaf = res.getString(res.getColumnIndexOrThrow("DoorLeaf"));
            record.QTY = res.getInt(res.getColumnIndexOrThrow("QTY"));
            record.TemplateID = res.getInt(res.getColumnIndexOrThrow("TemplateID"));

            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            record.localDoorID = res.getString(res.getColumnIndexOrThrow("localDoorID"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));

            array_list.add(record);
            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return array_list;
    }

    /**
     * Returns the door's hardware with the category and FRL descriptions joined in.
     **/
    public ArrayList<Custom_DoorHardwareItem> getAllCustom_DoorHardwareByDoor(int _doorID, String _localDoorID)
    {
        ArrayList<Custom_DoorHardwareItem> array_list = new ArrayList<Custom_DoorHardwareItem>();

        Custom_DoorHardwareItem record = null;

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res = null;

        if (_localDoorID.length() > 0)
        {
            // When the door has no server id yet, the DoorID clause is left out, so rows whose
            // DoorID is 0 are not pulled in along with those that share the local id.
            if (_doorID > 0)
                res =  sqliteDB.rawQuery( "select tblCustom_DoorHardware.*, cat1.catDescription as HardwareCategoryName, cat2.catDescription as HardwareFRLName from tblCustom_DoorHardware LEFT JOIN tblCategoryGlobal as cat1 on cat1.serverid=HardwareCategory LEFT JOIN tblCategoryGlobal as cat2 on cat2.serverid=HardwareFRL WHERE DoorID=" + _doorID + " OR localDoorID=? ORDER BY id DESC", new String[] { _localDoorID } );
            else
                res =  sqliteDB.rawQuery( "select tblCustom_DoorHardware.*, cat1.catDescription as HardwareCategoryName, cat2.catDescription as HardwareFRLName from tblCustom_DoorHardware LEFT JOIN tblCategoryGlobal as cat1 on cat1.serverid=HardwareCategory LEFT JOIN tblCategoryGlobal as cat2 on cat2.serverid=HardwareFRL WHERE localDoorID=? ORDER BY id DESC", new String[] { _localDoorID } );
        }
        else
            res =  sqliteDB.rawQuery( "select tblCustom_DoorHardware.*, cat1.catDescription as HardwareCategoryName, cat2.catDescription as HardwareFRLName  from tblCustom_DoorHardware LEFT JOIN tblCategoryGlobal as cat1 on cat1.serverid=HardwareCategory LEFT JOIN tblCategoryGlobal as cat2 on cat2.serverid=HardwareFRL WHERE DoorID=" + _doorID + " ORDER BY id DESC", null );

        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record = new Custom_DoorHardwareItem();
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));

            record.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            record.HardwareCategory = res.getInt(res.getColumnIndexOrThrow("HardwareCategory"));
            // The joined name may be null for an unmatched category, so it is passed through
            // global.checkString before it is stored.
            record.HardwareCategoryName = global.checkString(res.getString(res.getColumnIndexOrThrow("HardwareCategoryName")));
            record.HardwareMake = res.getString(res.getColumnIndexOrThrow("HardwareMake"));
            record.HardwareModel = res.getString(res.getColumnIndexOrThrow("HardwareModel"));
            record.HardwareType = res.getString(res.getColumnIndexOrThrow("HardwareType"));
            record.HardwareMaterial = res.getString(res.getColumnIndexOrThrow("HardwareMaterial"));
            record.HardwareFRL = res.getInt(res.getColumnIndexOrThrow("HardwareFRL"));
            record.HardwareFRLName = global.checkString(res.getString(res.getColumnIndexOrThrow("HardwareFRLName")));
            record.DoorLeaf = res.getString(res.getColumnIndexOrThrow("DoorLeaf"));
            record.QTY = res.getInt(res.getColumnIndexOrThrow("QTY"));
            record.TemplateID = res.getInt(res.getColumnIndexOrThrow("TemplateID"));
            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            record.localDoorID = res.getString(res.getColumnIndexOrThrow("localDoorID"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));

            array_list.add(record);
            res.moveToNext();
        }

        res.close();

        sqliteDB.close();
        return array_list;
    }

    /**
     * Returns a new, all-default item when no row has this server id. When several rows match, the
     * loop leaves the values of the lowest id, because the rows are read in descending id order.
     */
    public Custom_DoorHardwareItem getCustom_DoorHardwareByServerID(int _serverid)
    {
        Custom_DoorHardwareItem record = new Custom_DoorHardwareItem();

        SQLiteDatabase sqliteDB = this.getReadableDatabase();
        Cursor res =  sqliteDB.rawQuery( "select * from tblCustom_DoorHardware WHERE serverid=" + _serverid + " ORDER BY id DESC", null );
        res.moveToFirst();
        while(res.isAfterLast() == false)
        {
            record.id = res.getInt(res.getColumnIndexOrThrow("id"));

            record.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            record.HardwareCategory = res.getInt(res.getColumnIndexOrThrow("HardwareCategory"));
            record.HardwareMake = res.getString(res.getColumnIndexOrThrow("HardwareMake"));
            record.HardwareModel = res.getString(res.getColumnIndexOrThrow("HardwareModel"));
            record.HardwareType = res.getString(res.getColumnIndexOrThrow("HardwareType"));
            record.HardwareMaterial = res.getString(res.getColumnIndexOrThrow("HardwareMaterial"));
            record.HardwareFRL = res.getInt(res.getColumnIndexOrThrow("HardwareFRL"));
            record.DoorLeaf = res.getString(res.getColumnIndexOrThrow("DoorLeaf"));
            record.QTY = res.getInt(res.getColumnIndexOrThrow("QTY"));
            record.TemplateID = res.getInt(res.getColumnIndexOrThrow("TemplateID"));

            record.serverid = res.getInt(res.getColumnIndexOrThrow("serverid"));
            record.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            record.localDoorID = res.getString(res.getColumnIndexOrThrow("localDoorID"));
            record.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));

            res.moveToNext();
        }

        res.close();

        sqliteDB.close();

        return record;
    }



    /**
     * This field is shared by the whole helper and is overwritten by each defect insert.
     */

    /*
       syncStatus values:
       0 = record has not been changed
       1 = record has been changed or created and needs saving
       2 = record marked during sync; records still marked afterwards are deleted
     */


    //---------------------------------------------------------------
    //------- DOOR HARDWARE Data functions
    //---------------------------------------------------------------
    public Custom_DoorHardwareItem getCustom_DoorHardwareByID(int id) {

        // When no row matches, this freshly constructed item is returned unchanged, so the caller
        // has to check its id to tell a miss from a hit.
        Custom_DoorHardwareItem oneitem = new Custom_DoorHardwareItem();
        String strSQL = "";

        SQLiteDatabase db = this.getReadableDatabase();
        strSQL = "select * from tblCustom_DoorHardware WHERE id=" + id + " ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.HardwareCategory = rs.getInt(rs.getColumnIndexOrThrow("HardwareCategory"));
            oneitem.HardwareMake = rs.getString(rs.getColumnIndexOrThrow("HardwareMake"));
            oneitem.HardwareModel = rs.getString(rs.getColumnIndexOrThrow("HardwareModel"));
            oneitem.HardwareType = rs.getString(rs.getColumnIndexOrThrow("HardwareType"));
            oneitem.HardwareMaterial = rs.getString(rs.getColumnIndexOrThrow("HardwareMaterial"));
            oneitem.HardwareFRL = rs.getInt(rs.getColumnIndexOrThrow("HardwareFRL"));
            oneitem.DoorLeaf = rs.getString(rs.getColumnIndexOrThrow("DoorLeaf"));
            oneitem.QTY = rs.getInt(rs.getColumnIndexOrThrow("QTY"));
            oneitem.TemplateID = rs.getInt(rs.getColumnIndexOrThrow("TemplateID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            rs.moveToNext();
        }
        rs.close();
        db.close();

        return oneitem;
    }

    // mark records for update
    public boolean setCustom_DoorHardwareForUpdateByBuilding(int buildingid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Only unchanged rows (RECORD_NORMAL) are marked, so rows waiting to be saved
        // (RECORD_FORSAVE) are never marked and never swept by the matching delete. DoorID is
        // matched against the serverid of doors on the building, so only hardware linked to a door
        // by its server id is marked.
        strSQL = "Update tblCustom_DoorHardware set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID IN (Select serverid from tblCustom_Door where BuildingID=" + buildingid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorHardwareByBuilding(int buildingid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // This is the sweep half of the sync. Call it only after
        // setCustom_DoorHardwareForUpdateByBuilding and the import for the same building. Run
        // before the import, it deletes every marked row, including ones the server still has. Run
        // without the mark step, it finds nothing to delete.
        strSQL = "delete from tblCustom_DoorHardware where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID IN (Select serverid from tblCustom_Door where BuildingID=" + buildingid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // mark records for update
    public boolean setCustom_DoorHardwareForUpdateByLevel(int levelid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Same marking as by building, but the door set is chosen by LevelID. Pair it only with
        // deleteUnknownDoorHardwareByLevel for the same level.
        strSQL = "Update tblCustom_DoorHardware set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID IN (Select serverid from tblCustom_Door where LevelID=" + levelid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorHardwareByLevel(int levelid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Deletes hardware still marked RECORD_TEMPSYNC on doors of this level. It must follow the
        // level mark step and the import.
        strSQL = "delete from tblCustom_DoorHardware where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID IN (Select serverid from tblCustom_Door where LevelID=" + levelid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // mark records for update
    public boolean setCustom_DoorHardwareForUpdateByDoor(int doorid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // DoorID is compared to the given value directly, with no lookup through tblCustom_Door.
        // The caller must pass the same kind of door id that is stored in DoorID.
        strSQL = "Update tblCustom_DoorHardware set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID =" + doorid;
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorHardwareByDoor(int doorid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        strSQL = "delete from tblCustom_DoorHardware where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID =" + doorid;
        db.execSQL(strSQL);
        db.close();
        return true;
    }


    //---------------------------------------------------------------
    //------- DOOR REFERENCE Data functions
    //---------------------------------------------------------------
    public Cursor getData_Custom_DoorReference(int id) {
        // The returned cursor belongs to the caller, who must close it.
        Cursor res = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String strsql = "select * from tblCustom_DoorReference where id=" + id;
        res = db.rawQuery(strsql, null);
        db.close();

        return res;
    }

    public boolean updateCustom_DoorReference(Custom_DoorReferenceItem thisitem) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("DoorID", thisitem.DoorID);
        contentValues.put("ReferenceType", thisitem.ReferenceType);
        contentValues.put("Reference", thisitem.Reference);
        contentValues.put("localDoorID", thisitem.localDoorID);
        contentValues.put("extSyncID", thisitem.extSyncID);
        contentValues.put("serverid", thisitem.serverid);
        contentValues.put("syncStatus", thisitem.syncStatus);

        // An id of 0 or less means the row is new and is inserted. The generated id is not kept
        // here, unlike updateCustom_Defect, which stores it in lastinsertid.
        if (thisitem.id > 0) {
            db.update("tblCustom_DoorReference", contentValues, "id = ? ", new String[]{Integer.toString(thisitem.id)});
        } else {
            db.insert("tblCustom_DoorReference", null, contentValues);
        }

        db.close();

        return true;
    }

    /**
     * Only syncStatus changes. The other columns and DoorID links are left as they are.
     */
    public boolean updateStatusCustom_DoorReference(int id, int thisstatus) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("syncStatus", thisstatus);

        // Writes the new syncStatus to the row whose id matches. If no row has that id, nothing
        // changes and true is still returned.
        db.update("tblCustom_DoorReference", contentValues, "id = ? ", new String[]{Integer.toString(id)});

        return true;
    }

    public Integer deleteCustom_DoorReference(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when the id does not exist.
        return db.delete("tblCustom_DoorReference",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public boolean updateServerIDCustom_DoorReference(int doorid, int serverid) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", serverid);

        // The doorid parameter is matched against the row's own id column, not against DoorID.
        db.update("tblCustom_DoorReference", contentValues, "id = ? ", new String[]{Integer.toString(doorid)});

        db.close();

        return true;
    }


    public boolean updateDoorIDCustom_DoorReference(String searchlocalDoorID, int thisdoorid) {
        String sql;
        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("DoorID", thisdoorid);

        // An empty localDoorID is skipped. Otherwise every row whose localDoorID is blank would be
        // moved to this door. Matching rows get the real DoorID, have localDoorID cleared so they
        // are not matched again, and are set to RECORD_FORSAVE so they are picked up for upload.
        // searchlocalDoorID must not be null.
        if (searchlocalDoorID.length() > 0) {
            sql = "update tblCustom_DoorReference SET DoorID=" + thisdoorid + ", localDoorID='' , syncStatus=" + RECORD_FORSAVE + " WHERE localDoorID=?";
            db.execSQL(sql, new Object[]{searchlocalDoorID});
        }
        db.close();

        return true;
    }

    public ArrayList<Custom_DoorReferenceItem> getAllCustom_DoorReference() {

        ArrayList<Custom_DoorReferenceItem> theList = new ArrayList<>();

        Custom_DoorReferenceItem oneitem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // Newest rows come first, because ids grow with each insert.
        String strSQL = "select * from tblCustom_DoorReference ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {
            oneitem = new Custom_DoorReferenceItem();
            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));


            theList.add(oneitem);
            rs.moveToNext();
        }
        rs.close();
        db.close();


        return theList;
    }

    public ArrayList<Custom_DoorReferenceItem> getAllCustom_DoorReferenceBySyncStatus(int thisStatus) {

        ArrayList<Custom_DoorReferenceItem> theList = new ArrayList<>();

        Custom_DoorReferenceItem oneitem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        // thisStatus is normally one of RECORD_NORMAL, RECORD_FORSAVE or RECORD_TEMPSYNC. For
        // example, RECORD_FORSAVE lists the rows waiting to be uploaded.
        String strSQL = "select * from tblCustom_DoorReference WHERE syncStatus=" + thisStatus + " ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {
            oneitem = new Custom_DoorReferenceItem();
            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));


            theList.add(oneitem);
            rs.moveToNext();
        }
        rs.close();
        db.close();


        return theList;
    }

    public ArrayList<Custom_DoorReferenceItem> getAllCustom_DoorReferenceByDoor(int thisDoorID, String thisLocalDoorID, int thisReferenceType) {

        ArrayList<Custom_DoorReferenceItem> theList = new ArrayList<>();

        Custom_DoorReferenceItem oneitem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String strSQL = "";
        String[] args = null;
        // thisLocalDoorID must not be null. args is set only for the two queries that contain a ?
        // placeholder, because the number of bind values must match the placeholders. When
        // thisDoorID is 0 or less, only localDoorID is used, so rows that still carry DoorID 0 are
        // not pulled in. For example, (0, "abc", 2) selects rows with localDoorID "abc" and
        // ReferenceType 2.
        if (thisLocalDoorID.length() > 0) {
            args = new String[]{thisLocalDoorID};
            if (thisDoorID > 0)
                strSQL = "select * from tblCustom_DoorReference WHERE (DoorID=" + thisDoorID + " OR localDoorID =?) AND ReferenceType=" + thisReferenceType + " ORDER BY id DESC";
            else
                strSQL = "select * from tblCustom_DoorReference WHERE (localDoorID =?) AND ReferenceType=" + thisReferenceType + " ORDER BY id DESC";
        } else
            strSQL = "select * from tblCustom_DoorReference WHERE (DoorID=" + thisDoorID + ") AND ReferenceType=" + thisReferenceType + "  ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, args);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem = new Custom_DoorReferenceItem();
            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));

            theList.add(oneitem);
            rs.moveToNext();
        }
        rs.close();
        db.close();


        return theList;
    }

    public ArrayList<Custom_DoorReferenceItem> getAllCustom_DoorReferenceByDoorNoType(int thisDoorID, String thisLocalDoorID) {

        ArrayList<Custom_DoorReferenceItem> theList = new ArrayList<>();

        Custom_DoorReferenceItem oneitem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String strSQL = "";
        String[] args = null;
        // Same three cases as getAllCustom_DoorReferenceByDoor, with no filter on ReferenceType.
        // An empty local id with thisDoorID 0 returns every row whose DoorID is 0.
        if (thisLocalDoorID.length() > 0) {
            args = new String[]{thisLocalDoorID};
            if (thisDoorID > 0)
                strSQL = "select * from tblCustom_DoorReference WHERE (DoorID=" + thisDoorID + " OR localDoorID =?)  ORDER BY id DESC";
            else
                strSQL = "select * from tblCustom_DoorReference WHERE (localDoorID =?) ORDER BY id DESC";
        } else
            strSQL = "select * from tblCustom_DoorReference WHERE (DoorID=" + thisDoorID + ")  ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, args);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem = new Custom_DoorReferenceItem();
            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));

            theList.add(oneitem);
            rs.moveToNext();
        }
        rs.close();
        db.close();


        return theList;
    }

    public Custom_DoorReferenceItem getCustom_DoorReferenceByServerID(int id) {

        Custom_DoorReferenceItem oneitem = new Custom_DoorReferenceItem();
        String strSQL = "";

        SQLiteDatabase db = this.getReadableDatabase();
        // If several rows share a serverid, each one overwrites the fields in turn. With ORDER BY
        // id DESC the row read last, and so returned, is the one with the lowest id. For example,
        // ids 7 and 3 both with serverid 50 give back id 3.
        strSQL = "select * from tblCustom_DoorReference WHERE serverid=" + id + " ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));

            rs.moveToNext();
        }
        rs.close();
        db.close();


        return oneitem;
    }

    public Custom_DoorReferenceItem getCustom_DoorReferenceByID(int id) {

        Custom_DoorReferenceItem oneitem = new Custom_DoorReferenceItem();
        String strSQL = "";

        SQLiteDatabase db = this.getReadableDatabase();
        strSQL = "select * from tblCustom_DoorReference WHERE id=" + id + " ORDER BY id DESC";
        Cursor rs = db.rawQuery(strSQL, null);

        rs.moveToFirst();
        while (rs.isAfterLast() == false) {

            oneitem.id = rs.getInt(rs.getColumnIndexOrThrow("id"));
            oneitem.DoorID = rs.getInt(rs.getColumnIndexOrThrow("DoorID"));
            oneitem.ReferenceType = rs.getInt(rs.getColumnIndexOrThrow("ReferenceType"));
            oneitem.Reference = rs.getString(rs.getColumnIndexOrThrow("Reference"));
            oneitem.localDoorID = rs.getString(rs.getColumnIndexOrThrow("localDoorID"));
            oneitem.extSyncID = rs.getString(rs.getColumnIndexOrThrow("extSyncID"));
            oneitem.serverid = rs.getInt(rs.getColumnIndexOrThrow("serverid"));
            oneitem.syncStatus = rs.getInt(rs.getColumnIndexOrThrow("syncStatus"));

            rs.moveToNext();
        }
        rs.close();
        db.close();


        return oneitem;
    }

    // mark records for update
    public boolean setCustom_DoorReferenceForUpdateByBuilding(int buildingid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Same mark step as for hardware. Rows waiting to be saved are left alone, and only
        // references on doors found by serverid in this building are marked.
        strSQL = "Update tblCustom_DoorReference set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID IN (Select serverid from tblCustom_Door where BuildingID=" + buildingid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorReferenceByBuilding(int buildingid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Must run after setCustom_DoorReferenceForUpdateByBuilding and the import. Rows the
        // import did not rewrite away from RECORD_TEMPSYNC are deleted.
        strSQL = "delete from tblCustom_DoorReference where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID IN (Select serverid from tblCustom_Door where BuildingID=" + buildingid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // mark records for update
    public boolean setCustom_DoorReferenceForUpdateByLevel(int levelid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Marks references on doors of this level. Pair it with deleteUnknownDoorReferenceByLevel.
        strSQL = "Update tblCustom_DoorReference set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID IN (Select serverid from tblCustom_Door where LevelID=" + levelid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorReferenceByLevel(int levelid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        strSQL = "delete from tblCustom_DoorReference where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID IN (Select serverid from tblCustom_Door where LevelID=" + levelid + ")";
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // mark records for update
    public boolean setCustom_DoorReferenceForUpdateByDoor(int doorid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // DoorID is compared directly, so pass the value stored in DoorID.
        strSQL = "Update tblCustom_DoorReference set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL + " AND DoorID =" + doorid;
        db.execSQL(strSQL);
        db.close();
        return true;
    }

    // delete unknown records after sync import
    public boolean deleteUnknownDoorReferenceByDoor(int doorid) {
        String strSQL = "";
        SQLiteDatabase db = getReadableDatabase();
        // Deletes only rows still marked after the door's import, never rows with pending local
        // changes.
        strSQL = "delete from tblCustom_DoorReference where syncStatus=" + RECORD_TEMPSYNC + " AND DoorID =" + doorid;
        db.execSQL(strSQL);
        db.close();
        return true;
    }


    //---------------------------------------------------------------
    //------- DEFECT Data functions
    //---------------------------------------------------------------
    public Cursor getData_Custom_Defect(long id) {
        Cursor res = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String strsql = "select * from tblCustom_Defect where id=" + id;
        res = db.rawQuery(strsql, null);
        db.close();

        return res;
    }

    public boolean updateCustom_Defect(Custom_DefectItem thisitem) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("CategoryID", thisitem.CategoryID);
        contentValues.put("Description", thisitem.Description);
        contentValues.put("Note", thisitem.Note);
        contentValues.put("ResponsibleGlobCatID", thisitem.ResponsibleGlobCatID);
        contentValues.put("DoorID", thisitem.DoorID);
        contentValues.put("SourceDefectTemplateID", thisitem.SourceDefectTemplateID);
        contentValues.put("extSyncID", thisitem.extSyncID);
        contentValues.put("status", thisitem.status);
        contentValues.put("serverid", thisitem.serverid);
        contentValues.put("syncStatus", thisitem.syncStatus);
        contentValues.put("localdoorid", thisitem.localdoorid);
        contentValues.put("DateRaised", thisitem.DateRaised);

        // An id above 0 updates the existing defect. Otherwise a new row is inserted.
        if (thisitem.id > 0) {
            db.update("tblCustom_Defect", contentValues, "id = ? ", new String[]{Long.toString(thisitem.id)});
        } else {
            // lastinsertid receives the new row id, or -1 when the insert fails. An update leaves
            // it unchanged, so read it only straight after inserting a new defect.
            lastinsertid = db.insert("tblCustom_Defect", null, contentValues);
        }

        db.close();

        return true;
    }

    /**
     * This writes the defect's status column, not syncStatus, so the row's sync state is
     * unaffected.
     */
    public boolean updateStatusCustom_Defect(long id, int thisstatus) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("status", thisstatus);

        db.update("tblCustom_Defect", contentValues, "id = ? ", new String[]{Long.toString(id)});
        db.close();

        return true;
    }

    public Integer deleteCustom_Defect(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The count is 0 when no defect has that id, so the caller can tell a miss from a delete.
        Integer rows = db.delete("tblCustom_Defect",
                "id = ? ",
                new String[]{Integer.toString(id)});
        db.close();
        return rows;
    }


    /**
     * Set only by the insert branch of updateCustom_DefectTemplate, so it holds the row id of the
     * last template inserted there, or -1 if that insert failed. Updates leave it unchanged.
     */

    /**
     * The sync queries splice these values into SQL as plain numbers. Changing one also changes
     * which rows the existing data matches.
     */

    public ArrayList<Custom_DefectItem> getAllCustom_Defect(){
        ArrayList<Custom_DefectItem> items = new ArrayList<>();
        Custom_DefectItem item;

        SQLiteDatabase db = getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from tblCustom_Defect ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));
            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    /**
     * Reads the first matching row, or later ones if more match. With no match the returned item
     * keeps its default fields, so callers check id or serverid rather than null. id is read with
     * getInt here, while the list readers use getLong.
     */
    public Custom_DefectItem getCustom_DefectByID(long id){
        Custom_DefectItem item = new Custom_DefectItem();
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_Defect WHERE id=" + id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            res.moveToNext();
        }
        return item;
    }
    /**
     * A serverid can belong to more than one local row. Because of DESC order the loop writes the
     * largest id last, so the oldest matching row wins.
     */
    public Custom_DefectItem getCustom_DefectByServerID(long id){
        Custom_DefectItem item = new Custom_DefectItem();
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_Defect WHERE serverid=" + id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            res.moveToNext();
        }
        return item;
    }
    public ArrayList<Custom_DefectItem> getAllCustom_DefectBySyncStatus(int syncStatus){
        ArrayList<Custom_DefectItem> items = new ArrayList<>();
        Custom_DefectItem item;

        SQLiteDatabase db = getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from tblCustom_Defect WHERE syncStatus= " + syncStatus + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    /**
     * The categoryID argument is compared to SourceDefectTemplateID, not to CategoryID.
     */
    public ArrayList<Custom_DefectItem> getAllCustom_DefectByDoorIDAndCategoryID(long doorID, long categoryID){
        ArrayList<Custom_DefectItem> items = new ArrayList<>();
        Custom_DefectItem item;

        SQLiteDatabase db = getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from tblCustom_Defect WHERE DoorID=" + doorID + " AND SourceDefectTemplateID=" + categoryID + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    /**
     * Unlike the other readers this one sorts by Description ascending and adds the joined
     * CategoryName and ResponsibleName. A null localdoorid throws at the length check.
     */
    public ArrayList<Custom_DefectItem> getAllCustom_DefectByDoorID(long doorID, String localdoorid){
        ArrayList<Custom_DefectItem> items = new ArrayList<>();
        Custom_DefectItem item;

        SQLiteDatabase db = getReadableDatabase();

        // Both joins are LEFT JOINs, so a defect still shows when its CategoryID or
        // ResponsibleGlobCatID has no matching global category. CategoryName or ResponsibleName is
        // then null.
        String sql = "select tblCustom_Defect.*, cat1.catDescription as CategoryName, cat2.catDescription as ResponsibleName from tblCustom_Defect  LEFT JOIN tblCategoryGlobal as cat1 on cat1.serverid=tblCustom_Defect.CategoryID  LEFT JOIN tblCategoryGlobal as cat2 on cat2.serverid=tblCustom_Defect.ResponsibleGlobCatID ";
        String[] args = null;
        // A non-empty localdoorid means the door may not have a server id yet. The row can then
        // match on either key, and doorID is tested only when it is above 0. With an empty
        // localdoorid only DoorID is used, so doorID 0 returns the defects that have DoorID 0.
        if (localdoorid.length() > 0){
            if (doorID > 0){
                sql += " WHERE (DoorID=" + doorID + " OR localdoorid=?) ";
            }else{
                sql += " WHERE (localdoorid=?) ";
            }
            // localdoorid is passed as a bound argument, and only the numeric ids are joined into
            // the SQL text.
            args = new String[] { localdoorid };

        }else {
            sql += " WHERE (DoorID=" + doorID + ") ";
        }
        sql += " ORDER BY Description ASC";

        Log.d("SQL", sql);
        Cursor res =  db.rawQuery(sql, args );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.CategoryName = res.getString(res.getColumnIndexOrThrow("CategoryName"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.Note = res.getString(res.getColumnIndexOrThrow("Note"));
            item.ResponsibleGlobCatID = res.getInt(res.getColumnIndexOrThrow("ResponsibleGlobCatID"));
            item.ResponsibleName = res.getString(res.getColumnIndexOrThrow("ResponsibleName"));
            item.DoorID = res.getInt(res.getColumnIndexOrThrow("DoorID"));
            item.SourceDefectTemplateID = res.getInt(res.getColumnIndexOrThrow("SourceDefectTemplateID"));
            item.extSyncID = res.getString(res.getColumnIndexOrThrow("extSyncID"));
            item.status = res.getInt(res.getColumnIndexOrThrow("status"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));
            item.localdoorid = res.getString(res.getColumnIndexOrThrow("localdoorid"));
            item.DateRaised = res.getString(res.getColumnIndexOrThrow("DateRaised"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    public boolean setCustom_DefectForUpdate(){
        //changes all items of current sync status to "2" to monitor changes to local items
        SQLiteDatabase db = getReadableDatabase();
        // Runs only after every NORMAL row is marked TEMPSYNC, so the sync can tell which rows it
        // has seen again. Any row still at TEMPSYNC when deleteUnknownCustom_Defect runs gets
        // deleted.
        db.execSQL("Update tblCustom_Defect set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }
    /**
     * Deletes every row still at RECORD_TEMPSYNC (2). Call it only after setCustom_DefectForUpdate
     * and after the sync has moved each row it confirms off status 2, or all marked rows are lost.
     */
    public boolean deleteUnknownCustom_Defect(){
        SQLiteDatabase db = getReadableDatabase();
        // Rows at RECORD_FORSAVE (1) are never matched here, so local edits waiting for upload
        // survive the sweep.
        db.execSQL("Delete from tblCustom_Defect where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }
    public boolean updateServerIDCustom_Defect(long defectID, long serverID){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("serverid", serverID);
        contentValues.put("syncStatus", RECORD_NORMAL);
        // Records the id the server assigned and sets syncStatus to NORMAL, which marks the defect
        // as uploaded. If no row has this id, nothing changes and the method still returns true.
        db.update("tblCustom_Defect", contentValues, "id = ? ", new String[] { Long.toString(defectID) });
        db.close();
        return true;
    }
    public boolean updateDoorIDCustom_Defect(String localdoorid, int doorID){

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        Log.d("TEST","Door ServerID: " + doorID + " Localid:" + localdoorid);

        // This value is never passed to update(). The DoorID change is made only by the execSQL
        // below.
        contentValues.put("DoorID", doorID);
        // An empty localdoorid would otherwise match every defect that has no local door id and
        // move all of them to this door.
        if (localdoorid.length() > 0){
            // Moves every defect attached to the local door onto the server door id, clears
            // localdoorid and marks the rows RECORD_FORSAVE so they are uploaded again with the
            // new DoorID. After this the rows no longer match by localdoorid, only by DoorID.
            db.execSQL("update tblCustom_Defect SET DoorID=" + doorID + ", localdoorid='', syncStatus=" + RECORD_FORSAVE + " WHERE localdoorid=?", new Object[] { localdoorid });
        }else{
            Log.d("CHECK", "Not updating door serverid for Custom Defect " + localdoorid);
        }
        db.close();
        return true;
    }

    //tblCustom_DefectTemplate
    public Cursor getData_Custom_DefectTemplate(long id){
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate where id=" + id, null );
        db.close();
        return res;
    }
    public boolean updateCustom_DefectTemplate(Custom_DefectTemplateItem model){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("CategoryID", model.CategoryID);
        contentValues.put("Description", model.Description);
        contentValues.put("serverid", model.serverid);
        contentValues.put("syncStatus", model.syncStatus);

        // An id above 0 updates that row in place. Otherwise a new row is inserted and its id is
        // kept in lastinsertid. An update whose id matches no row writes nothing and still returns
        // true.
        if (model.id > 0){
            db.update("tblCustom_DefectTemplate", contentValues, "id = ? ", new String[] { Long.toString(model.id) });
        }
        else{
            lastinsertid = db.insert("tblCustom_DefectTemplate", null, contentValues);
        }
        db.close();
        return true;
    }
    public boolean updateStatusCustom_DefectTemplate(long id,int status){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        db.update("tblCustom_DefectTemplate", contentValues, "id = ? ", new String[] { Long.toString(id) } );
        db.close();
        return true;
    }
    /**
     * Returns how many rows were deleted, which is 0 when the id is not present.
     */
    public Integer deleteCustom_DefectTemplate(Integer id){
        SQLiteDatabase db = getWritableDatabase();
        Integer x = db.delete("tblCustom_DefectTemplate", "id = ? ", new String[] { Integer.toString(id) } );
        db.close();
        return x;
    }
    public ArrayList<Custom_DefectTemplateItem> getAllCustom_DefectTemplate(){
        ArrayList<Custom_DefectTemplateItem> items = new ArrayList<>();
        Custom_DefectTemplateItem item;

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectTemplateItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    public ArrayList<Custom_DefectTemplateItem> getAllCustom_DefectTemplateByCategory(int categoryID){
        ArrayList<Custom_DefectTemplateItem> items = new ArrayList<>();
        Custom_DefectTemplateItem item;

        SQLiteDatabase db = getReadableDatabase();
        // Sorted by Description in descending order, unlike the other list readers, which sort by
        // id.
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate WHERE CategoryID=" + categoryID + " ORDER BY Description DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectTemplateItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    public Custom_DefectTemplateItem getCustom_DefectTemplateByID(long id){
        Custom_DefectTemplateItem item = new Custom_DefectTemplateItem();
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate WHERE id=" + id + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        return item;
    }
    /**
     * As with the defect lookup by server id, several matches overwrite each other and the empty
     * default item comes back when nothing matches.
     */
    public Custom_DefectTemplateItem getCustom_DefectTemplateByServerID(long serverid){
        Custom_DefectTemplateItem item = new Custom_DefectTemplateItem();
        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate WHERE serverid=" + serverid + " ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item.id = res.getInt(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            res.moveToNext();
        }
        return item;
    }
    /**
     * Despite the name there is no syncStatus filter, so every template is returned, the same as
     * getAllCustom_DefectTemplate.
     */
    public ArrayList<Custom_DefectTemplateItem> getAllCustom_DefectTemplateBySyncStatus(){
        ArrayList<Custom_DefectTemplateItem> items = new ArrayList<>();
        Custom_DefectTemplateItem item;

        SQLiteDatabase db = getReadableDatabase();

        Cursor res =  db.rawQuery( "select * from tblCustom_DefectTemplate ORDER BY id DESC", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            item = new Custom_DefectTemplateItem();
            item.id = res.getLong(res.getColumnIndexOrThrow("id"));
            item.CategoryID = res.getInt(res.getColumnIndexOrThrow("CategoryID"));
            item.Description = res.getString(res.getColumnIndexOrThrow("Description"));
            item.serverid = res.getLong(res.getColumnIndexOrThrow("serverid"));
            item.syncStatus = res.getInt(res.getColumnIndexOrThrow("syncStatus"));

            items.add(item);
            res.moveToNext();
        }
        return items;
    }
    public boolean setCustom_DefectTemplateForUpdate(){
        //changes all items of current sync status to "2" to monitor changes to local items
        SQLiteDatabase db = getReadableDatabase();
        // This is the first half of the template sync sweep. deleteUnknownCustom_DefectTemplate
        // then removes the rows the sync left at TEMPSYNC.
        db.execSQL("Update tblCustom_DefectTemplate set syncStatus=" + RECORD_TEMPSYNC + " where syncStatus=" + RECORD_NORMAL);
        db.close();
        return true;
    }
    public boolean deleteUnknownCustom_DefectTemplate(){
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL("Delete from tblCustom_DefectTemplate where syncStatus=" + RECORD_TEMPSYNC);
        db.close();
        return true;
    }
    /**
     * Unlike updateServerIDCustom_Defect, this leaves syncStatus unchanged. Callers that need the
     * row counted as uploaded must set that separately.
     */
    public boolean updateServerIDCustom_DefectTemplate(long templateID, long serverID){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverid", serverID);
        db.update("tblCustom_DefectTemplate", contentValues, "id = ? ", new String[] { Long.toString(templateID)});
        db.close();
        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public void updatev1(){

    }
}
