package au.com.veldevik.inglissafety;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class veldevik_clsDatabase extends SQLiteOpenHelper {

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
		// either one. The AND set just above only applies to the type filter that comes after.
		if(operator.length()>0) operator = " OR ";
		whereStatement = whereStatement + operator + " City LIKE '%" + City + "%' ";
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

}
