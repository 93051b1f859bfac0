package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Helper for the local SQLite tables of buildings, building types and products. Each row keeps a
 * local id, the matching serverid and a syncStatus.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper {
    /**
     * A row's syncStatus holds one of these two values. Rows at RECORD_NORMAL are marked
     * RECORD_TEMPSYNC before a refresh, and rows still at RECORD_TEMPSYNC afterwards are deleted.
     */
    public int RECORD_NORMAL=0;
    public int RECORD_TEMPSYNC=2;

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

}
