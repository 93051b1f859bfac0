package au.com.veldevik.inglissafety;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

// Image lookup and query methods that read rows from the tblImages table into Veldevik_ImagesItem objects.
public class veldevik_clsDatabase extends SQLiteOpenHelper {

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

}
