package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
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
    }}
