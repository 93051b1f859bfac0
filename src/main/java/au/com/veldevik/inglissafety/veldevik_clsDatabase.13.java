package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper {

    /**
     * This holds the row id from the last insert done by updateCustom_Door, or -1 if that insert
     * failed.
     */
    public long lastinsertid = 0;

    /**
     * These sync states match the syncStatus column. Normal rows are reset to temporary at the
     * start of a sync, and any that are still temporary afterwards are deleted.
     */
    public int RECORD_NORMAL = 0;
    public int RECORD_TEMPSYNC = 2;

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
        values.put("status", thestatus);
        // Only the status column changes. If no row has the given id, nothing happens and the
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

}
