package au.com.veldevik.inglissafety;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

// Syncs persons, notes, events and projects between the server and the local database, in both directions.
public class veldevik_sync {


    /**
     * Makes the local person table for one client match the given server list: updates or inserts
     * each person by server id, then deletes local persons for the client that the server no
     * longer returned.
     */
    static public void syncPersonsFromServer(int clientid,Context ctx, ArrayList<veldevik_PersonItem> veldevik_PersonItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all persons so we can find the ones no longer available on the server.
        veldevik_database.setPersonsForUpdate(clientid);


        //loop through returned server person list
        for (veldevik_PersonItem it : veldevik_PersonItemList) {

            // check server person id against local id
            veldevik_PersonItem tmpPerson = veldevik_database.getPersonByServerID(it.serverid);
            // Every field is overwritten from the server copy, so any unsaved local edits to this
            // person are lost; syncStatus 0 marks the row as matching the server.
            tmpPerson.clientID = it.clientID;
            tmpPerson.CompanyName = it.CompanyName;
            tmpPerson.firstName = it.firstName;
            tmpPerson.lastName = it.lastName;
            tmpPerson.phoneNumber = it.phoneNumber;
            tmpPerson.mobile = it.mobile;
            tmpPerson.email = it.email;
            tmpPerson.jobTitle = it.jobTitle;
            tmpPerson.syncStatus = 0;
            tmpPerson.serverid = it.serverid;

            // save update to local db
            veldevik_database.updatePerson(tmpPerson);

            }

        // remove unknown persons
        veldevik_database.deleteUnknownPersons(clientid);

        // An exception thrown by the success callback is turned into a call to the fail callback,
        // and any exception from that one is swallowed, so this method never throws from its
        // callbacks.
        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }

    /**
     * Sends every person marked for save to the server and calls returnsuccess once after all
     * requests have answered, whether each one succeeded or failed. It is never called with a
     * failure result.
     */
    public void syncSavePersons(Context ctx, Callable<Void> returnsuccess) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);

        // Get all persons that need to sync server
        ArrayList<veldevik_PersonItem> it = veldevik_database.getAllPersonBySyncStatus(veldevik_database.RECORD_FORSAVE);

        // create web api object to send to server
        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // The shared counter is set to the number of pending saves before any request starts, so
        // whichever callback brings it to zero, success or failure, is the one that reports
        // completion. It holds one count per call, so two overlapping person saves would share and
        // corrupt it.
        global.savePersonCount = it.size();

        for (veldevik_PersonItem item:it) {

            // Copied into a final local so the anonymous callbacks can use it after the loop has
            // moved on.
            final int itemid = item.id;


            capi.savePerson(item, ctx, new Callable<Void>() {


                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);
                    // The local row is keyed by the local id captured before the request, not by
                    // the server id, and is marked as synced only after the server has accepted
                    // it.
                    veldevik_database.updateStatusPerson(itemid,0);

                    global.savePersonCount -= 1;

                    if (global.savePersonCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }

            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "error line 585 - veldevik_sync - capi.saveperson ");

                    // A failed save still counts down, so one failure does not stop the caller
                    // from being told the batch has finished; the record keeps its save status and
                    // is picked up again on the next run.
                    global.savePersonCount -= 1;

                    if (global.savePersonCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }
            });


        }

        // Only true when the list was empty, because each save decrements the counter once and
        // nothing is decremented before this point unless a callback has already run; with no
        // saves queued no callback will ever fire, so the caller is told here instead.
        if (global.savePersonCount == 0) {
            // we didn't send anything to save...so no Async worker
            try {
                returnsuccess.call();
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Fetches all notes for one client, parses them and replaces the local copy for that client.
     * Exactly one of the two callbacks is expected to be called for each run.
     */
    public void getDoSyncNotesFromServerByClient(int clientid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {


        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        capi.getNotesByClientList(clientid, ctx, new Callable<Void>() {
            //Success
            @Override
            public Void call() throws Exception {

                // The request callback fired, but apiStatus 1 is the only value treated as a
                // usable result; anything else is shown to the user and routed to the fail
                // callback.
                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<veldevik_NoteItem> veldevikNoteSyncItemList = new ArrayList<veldevik_NoteItem>();

                    // process results
                    JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);

                    // parse out notes
                    JSONArray jArrNotes = jObject.optJSONArray("Notes");

                    // create note item objects for the local sync
                    for (int i = 0; i < jArrNotes.length(); i++) {

                        JSONObject jsonobject = jArrNotes.getJSONObject(i);

                        veldevik_NoteItem noteitem = new veldevik_NoteItem();
                        noteitem.OwnerObjectID = jsonobject.optInt("OwnerObjectID");
                        noteitem.OwnerObjectType = jsonobject.optInt("OwnerObjectType");
                        noteitem.GlobalCategoryID = jsonobject.optInt("GlobalCategoryID");
                        noteitem.NoteText = global.checkString(jsonobject.optString("NoteText"));
                        noteitem.NoteSummary = global.checkString(jsonobject.optString("NoteSummary"));
                        // The local date is filled from the "NoteDateEdit" field, not a field
                        // named NoteDate.
                        noteitem.NoteDate = global.checkString(jsonobject.optString("NoteDateEdit"));
                        noteitem.GlobalCategoryID = jsonobject.optInt("GlobalCategoryID");
                        noteitem.status = jsonobject.optInt("status");
                        noteitem.userID = jsonobject.optInt("userID");
                        noteitem.ClientID = jsonobject.optInt("ClientID");
                        noteitem.ProjectID = jsonobject.optInt("ProjectID");
                        // The server's NoteID becomes serverid, which is the key used later to
                        // match the local row.
                        noteitem.serverid = jsonobject.optInt("NoteID");
                        noteitem.NoteTypeName = global.checkString(jsonobject.optString("NoteTypeName"));

                        // Items built from the server start as in sync, so the save pass does not
                        // send them back.
                        noteitem.syncStatus = 0;

                        veldevikNoteSyncItemList.add(noteitem);
                    }

                    // save new notes to local db. and update current db.
                    syncNotesFromServerByClient(clientid,ctx, veldevikNoteSyncItemList, returnMethodSuccess, returnMethodFail);


                } else {
                    Log.d("Error:", veldevik_ccwebapi.apiMessage);
                    // The message is shown to the user on the supplied view before the caller is
                    // told the sync failed.
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }

                return null;

            }
            //End Success
        }, new Callable<Void>() {

            //Fail
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
            //End fail
        });
    }


    /**
     * Same flag, upsert, delete sequence as for persons, scoped to one client id; an empty list
     * removes all the client's notes.
     */
    static public void syncNotesFromServerByClient(int clientid, Context ctx, ArrayList<veldevik_NoteItem> veldevik_NoteItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all notes so we can find the ones no longer available on the server.
        veldevik_database.setNotesForUpdate(clientid);


        //loop through returned server note list
        for (veldevik_NoteItem it : veldevik_NoteItemList) {

            // check server note id against local id
            veldevik_NoteItem tmpNote = veldevik_database.getNoteByServerID(it.serverid);
            tmpNote.OwnerObjectID = it.OwnerObjectID;
            tmpNote.OwnerObjectType = it.OwnerObjectType;
            tmpNote.GlobalCategoryID = it.GlobalCategoryID;
            tmpNote.NoteText = it.NoteText;
            tmpNote.NoteSummary = it.NoteSummary;
            tmpNote.NoteDate = it.NoteDate;
            tmpNote.status = it.status;
            tmpNote.userID = it.userID;
            tmpNote.ClientID = it.ClientID;
            tmpNote.ProjectID = it.ProjectID;
            tmpNote.NoteTypeName = it.NoteTypeName;
            tmpNote.syncStatus = 0;
            tmpNote.serverid = it.serverid;

            // save update to local db
            veldevik_database.updateNote(tmpNote);

        }
        // remove unknown notes
        veldevik_database.deleteUnknownNotes(clientid);

        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }



    /**
     * Fetches notes for one object id and type and applies them through the object-based local
     * sync.
     */
    public void getDoSyncNotesFromServerByObjectID(int objectid, int objecttype, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {


        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        capi.getNotesByObjectIDList(objectid,objecttype, ctx, new Callable<Void>() {
            //Success
            @Override
            public Void call() throws Exception {

                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<veldevik_NoteItem> veldevikNoteSyncItemList = new ArrayList<veldevik_NoteItem>();

                    // process results
                    JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);

                    // parse out notes
                    JSONArray jArrNotes = jObject.optJSONArray("Notes");

                    // create note item objects for the local sync
                    for (int i = 0; i < jArrNotes.length(); i++) {

                        JSONObject jsonobject = jArrNotes.getJSONObject(i);

                        veldevik_NoteItem noteitem = new veldevik_NoteItem();
                        noteitem.OwnerObjectID = jsonobject.optInt("OwnerObjectID");
                        noteitem.OwnerObjectType = jsonobject.optInt("OwnerObjectType");
                        noteitem.GlobalCategoryID = jsonobject.optInt("GlobalCategoryID");
                        noteitem.NoteText = global.checkString(jsonobject.optString("NoteText"));
                        noteitem.NoteSummary = global.checkString(jsonobject.optString("NoteSummary"));
                        noteitem.NoteDate = global.checkString(jsonobject.optString("NoteDateEdit"));
                        noteitem.GlobalCategoryID = jsonobject.optInt("GlobalCategoryID");
                        noteitem.status = jsonobject.optInt("status");
                        noteitem.userID = jsonobject.optInt("userID");
                        noteitem.ClientID = jsonobject.optInt("ClientID");
                        noteitem.ProjectID = jsonobject.optInt("ProjectID");
                        noteitem.serverid = jsonobject.optInt("NoteID");
                        noteitem.NoteTypeName = global.checkString(jsonobject.optString("NoteTypeName"));

                        noteitem.syncStatus = 0;

                        veldevikNoteSyncItemList.add(noteitem);
                    }

                    // save new notes to local db. and update current db.
                    syncNotesFromServerByObjectID(objectid,objecttype,ctx, veldevikNoteSyncItemList, returnMethodSuccess, returnMethodFail);


                } else {
                    Log.d("Error:", veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }

                return null;

            }
            //End Success
        }, new Callable<Void>() {

            //Fail
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
            //End fail
        });
    }


    /**
     * Upserts the given notes by server id. The objectid and objecttype arguments are not used
     * inside this method.
     */
    static public void syncNotesFromServerByObjectID(int objectid,int objecttype, Context ctx, ArrayList<veldevik_NoteItem> veldevik_NoteItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all notes so we can find the ones no longer available on the server.
        veldevik_database.setNotesForUpdate(0);


        //loop through returned server Notes list
        for (veldevik_NoteItem it : veldevik_NoteItemList) {

            // create our local note object
            veldevik_NoteItem tmpNote = veldevik_database.getNoteByServerID(it.serverid);
            tmpNote.OwnerObjectID = it.OwnerObjectID;
            tmpNote.OwnerObjectType = it.OwnerObjectType;
            tmpNote.GlobalCategoryID = it.GlobalCategoryID;
            tmpNote.NoteText = it.NoteText;
            tmpNote.NoteSummary = it.NoteSummary;
            tmpNote.NoteDate = it.NoteDate;
            tmpNote.status = it.status;
            tmpNote.userID = it.userID;
            tmpNote.ClientID = it.ClientID;
            tmpNote.ProjectID = it.ProjectID;
            tmpNote.NoteTypeName = it.NoteTypeName;
            tmpNote.syncStatus = 0;
            tmpNote.serverid = it.serverid;

            // save update to local db
            veldevik_database.updateNote(tmpNote);
        }
        // remove unknown notes
        veldevik_database.deleteUnknownNotes(0);

        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }


    /**
     * Same counted batch as syncSavePersons but for notes, using global.saveNoteCount;
     * returnsucess is called once whether each save worked or not.
     */
    public void syncSaveNotes(Context ctx, Callable<Void> returnsucess) {


        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);

        // Get all notes that need to sync server
        ArrayList<veldevik_NoteItem> it = veldevik_database.getAllNoteBySyncStatus(veldevik_database.RECORD_FORSAVE);

        // create web api object to send to server
        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // Set before any request starts so early callbacks count down from the full total.
        global.saveNoteCount = it.size();

        for (veldevik_NoteItem item:it) {

            final int itemid = item.id;

            capi.saveNote(item, ctx, new Callable<Void>() {


                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);
                    veldevik_database.updateStatusNote(itemid,0);
                    global.saveNoteCount -= 1;

                    if (global.saveNoteCount == 0) {

                        try {
                            returnsucess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }

            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "Error veldevik_sync line 799 - capi.saveNote ");

                    global.saveNoteCount -= 1;

                    if (global.saveNoteCount == 0) {

                        try {
                            returnsucess.call();
                        } catch (Exception ex) {
                        }

                    }


                    return null;
                }
            });


        }

        // Reached with zero only when no notes were waiting, since no callback would run to report
        // completion.
        if (global.saveNoteCount == 0) {
            // we didn't send anything to save...so no Async worker
            try {
                returnsucess.call();
            } catch (Exception ex) {
            }
        }
    }

    // Event methods

    public void getDoSyncEventsFromServerByClient(int clientid, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {


        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        capi.getEventsByClientList(clientid, ctx, new Callable<Void>() {
            //Success
            @Override
            public Void call() throws Exception {

                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<veldevik_EventItem> veldevikEventSyncItemList = new ArrayList<veldevik_EventItem>();

                    // process results
                    JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);

                    // parse out events from json
                    JSONArray jArrEvents = jObject.optJSONArray("Events");

                    // create event item objects for the local sync
                    for (int i = 0; i < jArrEvents.length(); i++) {

                        JSONObject jsonobject = jArrEvents.getJSONObject(i);

                        veldevik_EventItem eventitem = new veldevik_EventItem();
                        eventitem.OwnerObjectID = jsonobject.optInt("OwnerObjectID");
                        eventitem.OwnerObjectType = jsonobject.optInt("OwnerObjectType");
                        eventitem.eventType = global.checkString(jsonobject.optString("eventType"));
                        eventitem.eventDescription = global.checkString(jsonobject.optString("eventDescription"));
                        eventitem.notes = global.checkString(jsonobject.optString("notes"));
                        // Planned and completed dates come from the "...Edit" fields of the server
                        // record.
                        eventitem.datePlanned = global.checkString(jsonobject.optString("datePlannedEdit"));
                        eventitem.dateComplete = global.checkString(jsonobject.optString("dateCompleteEdit"));
                        eventitem.status = jsonobject.optInt("status");
                        eventitem.clientID = jsonobject.optInt("clientID");
                        eventitem.ProjectID = jsonobject.optInt("ProjectID");
                        // The server's eventID becomes serverid, the key used to match the local
                        // row.
                        eventitem.serverid = jsonobject.optInt("eventID");


                        eventitem.syncStatus = 0;

                        veldevikEventSyncItemList.add(eventitem);
                    }

                    // save new events to local db. and update current db.
                    syncEventsFromServerByClient(clientid,ctx, veldevikEventSyncItemList, returnMethodSuccess, returnMethodFail);


                } else {
                    Log.d("Error:", veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }

                return null;

            }
            //End Success
        }, new Callable<Void>() {

            //Fail
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
            //End fail
        });
    }



    /**
     * Same flag, upsert, delete sequence for events of one client; an empty server list deletes
     * all of that client's events.
     */
    static public void syncEventsFromServerByClient(int clientid, Context ctx, ArrayList<veldevik_EventItem> veldevik_EventItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all events so we can find the ones no longer available on the server.
        veldevik_database.setEventsForUpdate(clientid);


        //loop through returned server event list
        for (veldevik_EventItem it : veldevik_EventItemList) {

            // check server event id against local id
            veldevik_EventItem tmpEvent = veldevik_database.getEventByServerID(it.serverid);
            tmpEvent.OwnerObjectID = it.OwnerObjectID;
            tmpEvent.OwnerObjectType = it.OwnerObjectType;
            tmpEvent.dateComplete = it.dateComplete;
            tmpEvent.datePlanned = it.datePlanned;
            tmpEvent.eventType = it.eventType;
            tmpEvent.eventDescription = it.eventDescription;
            tmpEvent.notes = it.notes;
            tmpEvent.status = it.status;
            tmpEvent.clientID = it.clientID;
            tmpEvent.ProjectID = it.ProjectID;
            tmpEvent.syncStatus = 0;
            tmpEvent.serverid = it.serverid;

            // save update to local db
            veldevik_database.updateEvent(tmpEvent);

        }
        // remove unknown event
        veldevik_database.deleteUnknownEvents(clientid);

        // Tell the caller we are done.
        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }


    /**
     * Counted batch save for events, using global.saveEventCount, calling returnsuccess once after
     * every request has answered.
     */
    public void syncSaveEvents(Context ctx, Callable<Void> returnsuccess) {


        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);

        // Get all events that need to sync server
        ArrayList<veldevik_EventItem> it = veldevik_database.getAllEventBySyncStatus(veldevik_database.RECORD_FORSAVE);

        // create web api object to send to server
        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        global.saveEventCount = it.size();

        for (veldevik_EventItem item:it) {

            final int itemid = item.id;

            capi.saveEvent(item, ctx, new Callable<Void>() {


                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);
                    veldevik_database.updateStatusEvent(itemid,0);

                    global.saveEventCount -= 1;

                    if (global.saveEventCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }

            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "Error line 925 veldevik_sync - capi.saveEvent");

                    global.saveEventCount -= 1;

                    if (global.saveEventCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }
            });


        }

        // Only zero here when no events were marked for save.
        if (global.saveEventCount == 0) {
            // we didn't send anything to save...so no Async worker
            try {
                returnsuccess.call();
            } catch (Exception ex) {
            }
        }
    }

    // Projects

    public void getDoSyncProjectsSimpleFromServer(final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {


        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        // The list is for the current user, so a project the user can no longer see is deleted
        // locally by the sync that follows.
        capi.getProjectsSimpleListForCurrentUser(ctx, new Callable<Void>() {
            //Success
            @Override
            public Void call() throws Exception {

                if (veldevik_ccwebapi.apiStatus == 1) {

                    ArrayList<ProjectSimpleItem> veldevikProjectSimpleSyncItemList = new ArrayList<ProjectSimpleItem>();

                    // process results
                    JSONObject jObject = new JSONObject(veldevik_ccwebapi.apiMessage);

                    // parse out projects from json
                    JSONArray jArrProjects = jObject.optJSONArray("projects");

                    // create project item objects for the local sync
                    for (int i = 0; i < jArrProjects.length(); i++) {

                        JSONObject jsonobject = jArrProjects.getJSONObject(i);

                        ProjectSimpleItem projectsimpleitem = new ProjectSimpleItem();
                        projectsimpleitem.title = global.checkString(jsonobject.optString("title"));
                        projectsimpleitem.projectCode = global.checkString(jsonobject.optString("projectCode"));
                        projectsimpleitem.projectDesc = global.checkString(jsonobject.optString("projectDesc"));
                        projectsimpleitem.Active = jsonobject.optInt("Active");
                        projectsimpleitem.clientID = jsonobject.optInt("clientID");
                        projectsimpleitem.hasAccess = jsonobject.optInt("hasAccess");
                        projectsimpleitem.taskCount = jsonobject.optInt("projectTaskCount");
                        // The server key is read as spelled here, "projectTaskComletedCount"; a
                        // missing key gives 0.
                        projectsimpleitem.taskCompleteCount = jsonobject.optInt("projectTaskComletedCount");
                        projectsimpleitem.manager = global.checkString(jsonobject.optString("manager"));
                        projectsimpleitem.owner = global.checkString(jsonobject.optString("owner"));
                        projectsimpleitem.reportStatus = global.checkString(jsonobject.optString("reportStatus"));
                        projectsimpleitem.BuildingID = jsonobject.optInt("BuildingID");
                        // The server's projectID becomes serverid, the key used to match the local
                        // row.
                        projectsimpleitem.serverid = jsonobject.optInt("projectID");

                        projectsimpleitem.syncStatus = 0;

                        veldevikProjectSimpleSyncItemList.add(projectsimpleitem);
                    }

                    // save new projects to local db. and update current db.
                    syncProjectsSimpleFromServer(ctx, veldevikProjectSimpleSyncItemList, returnMethodSuccess, returnMethodFail);


                } else {
                    Log.d("Error:", veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" + veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    returnMethodFail.call();
                }

                return null;

            }
            //End Success
        }, new Callable<Void>() {

            //Fail
            @Override
            public Void call() throws Exception {
                returnMethodFail.call();
                return null;
            }
            //End fail
        });
    }


    /**
     * Projects are not scoped by client: every local project is flagged and any not returned for
     * the current user is deleted, so an empty list removes all of them.
     */
    static public void syncProjectsSimpleFromServer(Context ctx, ArrayList<ProjectSimpleItem> ProjectSimpleItemList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail) {

        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);


        // remove marker against all ProjectSimples so we can find the ones no longer available on the server.
        veldevik_database.setProjectSimpleForUpdate();


        //loop through returned server ProjectSimple list
        for (ProjectSimpleItem it : ProjectSimpleItemList) {

            // check server ProjectSimple id against local id
            ProjectSimpleItem tmpProjectSimple = veldevik_database.getAllProjectSimpleByServerID(it.serverid);
            tmpProjectSimple.title = it.title;
            tmpProjectSimple.projectCode = it.projectCode;
            tmpProjectSimple.projectDesc = it.projectDesc;
            tmpProjectSimple.Active = it.Active;
            tmpProjectSimple.clientID = it.clientID;
            tmpProjectSimple.manager = it.manager;
            tmpProjectSimple.owner = it.owner;
            tmpProjectSimple.reportStatus = it.reportStatus;
            tmpProjectSimple.hasAccess = it.hasAccess;
            tmpProjectSimple.taskCount = it.taskCount;
            tmpProjectSimple.taskCompleteCount = it.taskCompleteCount;
            tmpProjectSimple.syncStatus = 0;
            tmpProjectSimple.serverid = it.serverid;
            tmpProjectSimple.BuildingID = it.BuildingID;

            // save update to local db
            veldevik_database.updateProjectSimple(tmpProjectSimple);

        }
        // remove unknown projects
        veldevik_database.deleteUnknownProjectSimple();

        try {
            returnMethodSuccess.call();
        } catch (Exception ex) {
            try {
                returnMethodFail.call();
            } catch (Exception e) {

            }

        }

    }


    /**
     * Counted batch save for projects, using global.saveProjectCount; returnsuccess runs once
     * after every request answers.
     */
    public void syncSaveProjects(Context ctx, Callable<Void> returnsuccess) {


        veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);

        // Get all projects that need to sync server
        ArrayList<ProjectSimpleItem> it = veldevik_database.getAllProjectSimpleBySyncStatus(veldevik_database.RECORD_FORSAVE);

        // create web api object to send to server
        veldevik_ccwebapi capi = new veldevik_ccwebapi();

        global.saveProjectCount = it.size();

        for (ProjectSimpleItem item:it) {

            final int itemid = item.id;

            capi.saveProjectSimple(item, ctx, new Callable<Void>() {


                @Override
                public Void call() throws Exception {

                    veldevik_clsDatabase veldevik_database = new veldevik_clsDatabase(ctx);
                    veldevik_database.updateStatusProjectSimple(itemid,0);

                    global.saveProjectCount -= 1;

                    if (global.saveProjectCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }

            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Log.d("ERROR:", "Error line 1053 veldevik_sync - capi.saveProjectSimple ");

                    global.saveProjectCount -= 1;

                    if (global.saveProjectCount == 0) {

                        try {
                            returnsuccess.call();
                        } catch (Exception ex) {
                        }

                    }

                    return null;
                }
            });


        }

        // Only zero here when no projects were marked for save.
        if (global.saveProjectCount == 0) {
            // we didn't send anything to save...so no Async worker
            try {
                returnsuccess.call();
            } catch (Exception ex) {
            }
        }
    }


}
