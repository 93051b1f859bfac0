package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local store for events and simple projects. Every method except the two that return a Cursor and
 * deleteProjectSimple closes the database before returning.
 */
public class veldevik_clsDatabase extends SQLiteOpenHelper {
     /**
      * These values are concatenated into the SQL of the mark and sweep methods. They are public
      * and not final, so reassigning either one changes which rows those statements touch.
      */
     public int RECORD_NORMAL=0,
                RECORD_TEMPSYNC=2;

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
}
