package au.com.veldevik.inglissafety;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class veldevik_sync {

    public void getDoSyncImagesFromServerByPen( final int buildingID, final int penID, final boolean downloadimages,  final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {

        new veldevik_ccwebapi().getImagesByPen( buildingID, penID, downloadimages, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception  {
                // retrieve data from API (if not fail)
                if( veldevik_ccwebapi.apiStatus == 1) {
                    // get json array from API call
                    ArrayList<Veldevik_ImagesItem> serverImagesList = new ArrayList<Veldevik_ImagesItem>();
                    // apiMessage and apiStatus are static and shared, so they hold the latest
                    // response from any call.
                    JSONObject json = new JSONObject(veldevik_ccwebapi.apiMessage);
                    // If the key is missing, optJSONArray returns null and the loop below throws.
                    // That exception escapes call() to the API wrapper.
                    JSONArray jsonarray= json.optJSONArray("Imagess");
                    JSONObject jObj;
                    Veldevik_ImagesItem newInf;

                    // Open a database object
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    // This runs while the list is built, so items deleted locally are never
                    // brought back.
                    for( int i = 0; i < jsonarray.length(); i++) {
                        // get the jsonObject
                        jObj = jsonarray.getJSONObject(i);

                        // add to array
                        newInf = new Veldevik_ImagesItem();

                        newInf.imageName  = global.checkString( jObj.optString( "imageName" ) );
                        newInf.imageDesc  = global.checkString( jObj.optString( "imageDesc" ) );
                        newInf.imageLocation  = global.checkString( jObj.optString( "imageLocation" ) );
                        newInf.data  = global.checkString( jObj.optString( "data" ) );
                        newInf.mimeType  = global.checkString( jObj.optString( "mimeType" ) );
                        newInf.ImageCategoryID  = jObj.optInt( "ImageCategoryID" );
                        newInf.upsize_ts  = global.checkString( jObj.optString( "upsize_ts" ) );
                        newInf.AssociatedObjectID  = jObj.optInt( "AssociatedObjectID" );
                        newInf.AssociatedObjectType  = jObj.optInt( "AssociatedObjectType" );
                        newInf.localParentID  = global.checkString( jObj.optString( "localParentID" ) );
                        newInf.imageLocLocal  = global.checkString( jObj.optString( "imageLocLocal" ) );
                        // The server's imageID is stored as the local serverid. A missing key
                        // gives 0.
                        newInf.serverid  = jObj.optInt( "imageID" );
                        newInf.syncStatus  = 0;
                        newInf.BuildingID  = jObj.optInt( "BuildingID" );
                        newInf.LevelID  = jObj.optInt( "LevelID" );

                        // Skips images that were deleted locally but are not yet synced, so the
                        // server copy does not bring them back.
                        if ( db.checkIfDeleted( newInf.serverid, global.objTypeImage ) == false ) {
                            serverImagesList.add( newInf );
                        }

                    }
                    // Runs inside the API callback, so the database work happens on whatever
                    // thread the wrapper uses.
                    syncImagesFromServerByPen( buildingID, penID, downloadimages, ctx, serverImagesList, returnMethodSuccess, returnMethodFail ); // Now call the continuation

                }
                else {
                    // not successful, handle api error
                    Log.d("Error:" ,  veldevik_ccwebapi.apiMessage);
                    // The View is needed only to anchor the Snackbar.
                    Snackbar.make(v, "Error SYNC01:" +  veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    // If the status is not 1, failure is signalled and the method returns null
                    // without throwing.
                    returnMethodFail.call();
                }
                // return success
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // handle a failure
                returnMethodFail.call();
                // Transport failure passes straight through to the caller's fail callback.
                return null;
            }
        }  );


    }





    /*** Sync Image methods */

    // General Step One - get list from server
    // General Step Two - update local database and download all images if required
	


    /**
     * Method: syncImagesFromServerByDoor
     * Purpose:
     * 		Take a list of Images items (from Door) and update the local database.
     * 		Download any images required.
     * Return:
     * 		calls returnMethodSuccess when done, or returnMethodFail if that throws
     * */

    public static void syncImagesFromServerByDoor( final int buildingID, final int doorID, final boolean downloadimages,  final Context ctx, final ArrayList<Veldevik_ImagesItem> remoteList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {
        // Open a database object
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // flag this door's images for update
        db.setImagesForUpdateByObject( doorID, global_inglis.custom_objDoor );

        // This holds the local row for each remote image. getImagesByServerID must return an
        // object and never null, because its fields are assigned without a null check.
        Veldevik_ImagesItem existinfItem;

        // Every image processed here keeps its row; rows flagged earlier but not matched in this
        // loop are removed by deleteUnknownImagesByObject afterwards. An empty list therefore
        // removes all of this door's images.
        for (final Veldevik_ImagesItem newinfItem : remoteList) {

            // check if we have an existing object already in the database
            existinfItem = db.getImagesByServerID( newinfItem.serverid, newinfItem.extSyncID );



            // Server values overwrite the local row. imageLocLocal, BuildingID and LevelID are not
            // copied, so the local path and those IDs stay as they were.
            existinfItem.imageName = newinfItem.imageName;
            existinfItem.imageDesc = newinfItem.imageDesc;
            existinfItem.imageLocation = newinfItem.imageLocation;

            existinfItem.data = newinfItem.data;
            existinfItem.mimeType = newinfItem.mimeType;
            existinfItem.ImageCategoryID = newinfItem.ImageCategoryID;
            existinfItem.upsize_ts = newinfItem.upsize_ts;
            existinfItem.AssociatedObjectID = newinfItem.AssociatedObjectID;
            existinfItem.AssociatedObjectType = newinfItem.AssociatedObjectType;

            existinfItem.localParentID = newinfItem.localParentID;
            existinfItem.serverid = newinfItem.serverid;
            // Zero marks the row as matching the server.
            existinfItem.syncStatus = 0;


            // if we need to download, let's do that now
            // if we haven't already downloaded the file
            if ( TextUtils.isEmpty(existinfItem.imageLocLocal ) == true ) {
                // Normalises null to "" so that the length checks below cannot throw.
                existinfItem.imageLocLocal = "";
            }

            if ( existinfItem.imageLocLocal.length() > 0 ) {
                // A stored path whose file has gone missing is cleared, so the image is downloaded
                // again.
                if ((new File(existinfItem.imageLocLocal).exists()) == false) {
                    existinfItem.imageLocLocal = "";
                }
            }

            // A download is needed only when there is no local file and the server gives a path.
            if (( existinfItem.imageLocLocal.length() == 0) && ( newinfItem.imageLocation.length() > 0 ) ) {

                // download the file into the images folder
                if (downloadimages) {
                    ImageDownloader currentDownloader = new ImageDownloader(new ImageDownloader.OnDownloadCompleted() {
                        @Override
                        public void OnDownloadCompleted() {
                            // This counter is static and shared by every sync method, so downloads
                            // from overlapping syncs all count toward one total.
                            global_inglis.downloadimageUpTo++;
                            try {
                                // Completion is judged from shared static counters, not from this
                                // door's own list. downloadimagecount is set only by
                                // syncImagesFromServerByBuilding, so this comparison depends on
                                // whatever that run left behind.
                                if (global_inglis.downloadimageUpTo >= global_inglis.downloadimagecount) {
                                    global_inglis.txtlastfiledownload.setVisibility(View.GONE);

                                    // return success
                                    try {
                                        // For the door sync, success is reported only from inside
                                        // a download callback or from the no-download branch
                                        // below. If every image is already on disk, or every
                                        // imageLocation is empty, neither path runs and
                                        // returnMethodSuccess is never called.
                                        returnMethodSuccess.call();
                                    } catch (Exception ex) {
                                        // if not
                                        returnMethodFail.call();
                                    }
                                } else {
                                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {
                            }

                        }
                    }, buildingID);
                    // The file name is keyed on serverid plus the extension taken from the server
                    // path, so a new download replaces the old file.
                    currentDownloader.filename = "InspectionImage-" + existinfItem.serverid + global_inglis.getFileExtension(newinfItem.imageLocation);
                    // The path is recorded before the download completes. A failed download leaves
                    // a path to a missing file, and the exists() check above retries it on the
                    // next sync.
                    existinfItem.imageLocLocal = currentDownloader.getImagesFolderPath() + "/" + currentDownloader.filename;
                    // Builds the web root by cutting "/" plus the API version off the end of
                    // APIendpoint, then appends the server-relative imageLocation. This assumes
                    // APIendpoint ends with "/" + APIversion. For example, with an endpoint ending
                    // "/v2" and APIversion "v2", the last 3 characters are removed.
                    String URL = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + newinfItem.imageLocation;
                    currentDownloader.resizeimage = true;
                    currentDownloader.execute(URL);
                } else {
                    // return success
                    try {
                        // With downloadimages off, success is reported once for each image that
                        // still needs a file, so the callback can fire several times or not at
                        // all.
                        returnMethodSuccess.call();
                    } catch (Exception ex) {
                        // if not
                        try {
                            returnMethodFail.call();
                        } catch (Exception e3) {
                        }
                    }
                }

            } else {
                // already downloaded, count it as done
                global_inglis.downloadimageUpTo++;

            }


            // update the actual image database
            db.updateImages(existinfItem);
        }



        // now delete whatever is remaining
        db.deleteUnknownImagesByObject( doorID, global_inglis.custom_objDoor );

    }



    /**
     * Method: syncImagesFromServerByPen
     * Purpose:
     * 		Take a list of Images items (from Pen) and update the local database.
     * 		Download any images required.
     * Return:
     * 		calls returnMethodSuccess when done, or returnMethodFail if that throws
     * */

    public static void syncImagesFromServerByPen( final int buildingID, final int penID, final boolean downloadimages,  final Context ctx, final ArrayList<Veldevik_ImagesItem> remoteList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {
        // Open a database object
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // flag this penetration's images for update
        db.setImagesForUpdateByObject( penID, global_inglis.custom_objPenetration );

        // This must be non-null for every lookup, because fields are assigned straight away.
        Veldevik_ImagesItem existinfItem;

        // Rows flagged beforehand that are not matched here are removed after the loop, so an
        // empty remoteList clears all of this pen's images.
        for (final Veldevik_ImagesItem newinfItem : remoteList) {

            // check if we have an existing object already in the database
            existinfItem = db.getImagesByServerID( newinfItem.serverid, newinfItem.extSyncID );



            existinfItem.imageName = newinfItem.imageName;
            existinfItem.imageDesc = newinfItem.imageDesc;
            existinfItem.imageLocation = newinfItem.imageLocation;

            existinfItem.data = newinfItem.data;
            existinfItem.mimeType = newinfItem.mimeType;
            existinfItem.ImageCategoryID = newinfItem.ImageCategoryID;
            existinfItem.upsize_ts = newinfItem.upsize_ts;
            existinfItem.AssociatedObjectID = newinfItem.AssociatedObjectID;
            existinfItem.AssociatedObjectType = newinfItem.AssociatedObjectType;

            existinfItem.localParentID = newinfItem.localParentID;
            existinfItem.serverid = newinfItem.serverid;
            existinfItem.syncStatus = 0;


            // if we need to download, let's do that now
            // if we haven't already downloaded the file
            if ( TextUtils.isEmpty(existinfItem.imageLocLocal ) == true ) {
                existinfItem.imageLocLocal = "";
            }

            if ( existinfItem.imageLocLocal.length() > 0 ) {
                if ((new File(existinfItem.imageLocLocal).exists()) == false) {
                    existinfItem.imageLocLocal = "";
                }
            }

            if (( existinfItem.imageLocLocal.length() == 0) && ( newinfItem.imageLocation.length() > 0 ) ) {

                // download the file into the images folder
                if (downloadimages) {
                    ImageDownloader currentDownloader = new ImageDownloader(new ImageDownloader.OnDownloadCompleted() {
                        @Override
                        public void OnDownloadCompleted() {
                            // Only progress visibility is updated here. The pen sync reports
                            // success itself at the end of the method, without waiting for
                            // downloads to finish.
                            global_inglis.downloadimageUpTo++;
                            try {
                                if (global_inglis.downloadimageUpTo >= global_inglis.downloadimagecount) {
                                    global_inglis.txtlastfiledownload.setVisibility(View.GONE);
                                } else {
                                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {
                            }

                        }
                    }, buildingID);
                    // The path is recorded before the download completes. A missing file triggers
                    // another download on the next sync.
                    currentDownloader.filename = "InspectionImage-" + existinfItem.serverid + global_inglis.getFileExtension(newinfItem.imageLocation);
                    existinfItem.imageLocLocal = currentDownloader.getImagesFolderPath() + "/" + currentDownloader.filename;
                    // Builds the web root by removing "/" + APIversion from the end of
                    // APIendpoint. If the endpoint does not end that way, the wrong characters are
                    // cut off.
                    String URL = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + newinfItem.imageLocation;
                    currentDownloader.resizeimage = true;
                    currentDownloader.execute(URL);
                }

            } else {
                // already downloaded, count it as done
                global_inglis.downloadimageUpTo++;

            }


            // update the actual image database
            db.updateImages(existinfItem);
        }



        // now delete whatever is remaining
        db.deleteUnknownImagesByObject( penID, global_inglis.custom_objPenetration );

        // A failing success callback falls back to returnMethodFail, and any error from that is
        // ignored.
        try {
            // return success
            returnMethodSuccess.call();
        } catch (Exception ex) {
            // if not
            try {
                returnMethodFail.call();
            } catch( Exception exx ) {}
        }


    }



    /**
     * Method: syncImagesFromServerByLevel
     * Purpose:
     * 		Take a list of Images items (from Level) and update the local database.
     * 		Download any images required.
     * Return:
     * 		calls returnMethodSuccess when done, or returnMethodFail if that throws
     * */

    public static void syncImagesFromServerByLevel( final int buildingID, final int levelID, final boolean downloadimages,  final Context ctx, final ArrayList<Veldevik_ImagesItem> remoteList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {
        // Open a database object
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // flag this level's images for update
        db.setImagesForUpdateByLevel( levelID );

        // This must be non-null for every lookup, because fields are assigned straight away.
        Veldevik_ImagesItem existinfItem;

        // An empty remoteList clears every image flagged for this level.
        for (final Veldevik_ImagesItem newinfItem : remoteList) {

            // check if we have an existing object already in the database
            existinfItem = db.getImagesByServerID( newinfItem.serverid, newinfItem.extSyncID );



            existinfItem.imageName = newinfItem.imageName;
            existinfItem.imageDesc = newinfItem.imageDesc;
            existinfItem.imageLocation = newinfItem.imageLocation;

            existinfItem.data = newinfItem.data;
            existinfItem.mimeType = newinfItem.mimeType;
            existinfItem.ImageCategoryID = newinfItem.ImageCategoryID;
            existinfItem.upsize_ts = newinfItem.upsize_ts;
            existinfItem.AssociatedObjectID = newinfItem.AssociatedObjectID;
            existinfItem.AssociatedObjectType = newinfItem.AssociatedObjectType;

            existinfItem.localParentID = newinfItem.localParentID;
            existinfItem.serverid = newinfItem.serverid;
            existinfItem.syncStatus = 0;


            // if we need to download, let's do that now
            // if we haven't already downloaded the file
            if ( TextUtils.isEmpty(existinfItem.imageLocLocal ) == true ) {
                existinfItem.imageLocLocal = "";
            }

            if ( existinfItem.imageLocLocal.length() > 0 ) {
                if ((new File(existinfItem.imageLocLocal).exists()) == false) {
                    existinfItem.imageLocLocal = "";
                }
            }

            if (( existinfItem.imageLocLocal.length() == 0) && ( newinfItem.imageLocation.length() > 0 ) ) {

                // download the file into the images folder
                if (downloadimages) {
                    ImageDownloader currentDownloader = new ImageDownloader(new ImageDownloader.OnDownloadCompleted() {
                        @Override
                        public void OnDownloadCompleted() {
                            // Only progress visibility is updated here. The level sync reports
                            // success at the end of the method, before the downloads finish.
                            global_inglis.downloadimageUpTo++;
                            try {
                                if (global_inglis.downloadimageUpTo >= global_inglis.downloadimagecount) {
                                    global_inglis.txtlastfiledownload.setVisibility(View.GONE);
                                } else {
                                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {
                            }

                        }
                    }, buildingID);
                    // The path is recorded before the download completes. A missing file triggers
                    // another download on the next sync.
                    currentDownloader.filename = "InspectionImage-" + existinfItem.serverid + global_inglis.getFileExtension(newinfItem.imageLocation);
                    existinfItem.imageLocLocal = currentDownloader.getImagesFolderPath() + "/" + currentDownloader.filename;
                    // Builds the web root by removing "/" + APIversion from the end of APIendpoint
                    // before appending the image's server path.
                    String URL = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + newinfItem.imageLocation;
                    currentDownloader.resizeimage = true;
                    currentDownloader.execute(URL);
                }

            } else {
                // already downloaded, count it as done
                global_inglis.downloadimageUpTo++;

            }


            // update the actual image database
            db.updateImages(existinfItem);
        }



        // now delete whatever is remaining
        db.deleteUnknownImagesByLevel( levelID );

        // return success
        try {
            // A failing success callback falls back to returnMethodFail, and any error from that
            // is ignored.
            returnMethodSuccess.call();
        } catch (Exception ex) {
            // if not
            try {
                returnMethodFail.call();
            } catch( Exception exx ) {}
        }


    }


    /**
     * Method: syncImagesFromServerByBuilding
     * Purpose:
     * 		Take a list of Images items (from Building) and update the local database.
     * 		Download any images required.
     * Return:
     * 		calls returnMethodSuccess when done, or returnMethodFail if that throws
     * */

    public static void syncImagesFromServerByBuilding( final int buildingID, final boolean downloadimages,  final Context ctx, final ArrayList<Veldevik_ImagesItem> remoteList, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {
        // Open a database object
        veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

        // flag all images for update
        db.setImagesForUpdate();

        // This must be non-null for every lookup, because fields are assigned straight away.
        Veldevik_ImagesItem existinfItem;

        try {
            // Any exception is swallowed, for example when the progress view has not been set.
            global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
        // This total is the number of remote items, whether or not they need a download. Items
        // already on disk add to downloadimageUpTo in the else branch, so the total can be
        // reached.
        global_inglis.downloadimagecount = remoteList.size();

        // An empty remoteList clears every flagged image, which is all local images.
        for (final Veldevik_ImagesItem newinfItem : remoteList) {

            // check if we have an existing object already in the database
            existinfItem = db.getImagesByServerID( newinfItem.serverid, newinfItem.extSyncID );



            existinfItem.imageName = newinfItem.imageName;
            existinfItem.imageDesc = newinfItem.imageDesc;
            existinfItem.imageLocation = newinfItem.imageLocation;

            existinfItem.data = newinfItem.data;
            existinfItem.mimeType = newinfItem.mimeType;
            existinfItem.ImageCategoryID = newinfItem.ImageCategoryID;
            existinfItem.upsize_ts = newinfItem.upsize_ts;
            existinfItem.AssociatedObjectID = newinfItem.AssociatedObjectID;
            existinfItem.AssociatedObjectType = newinfItem.AssociatedObjectType;

            existinfItem.localParentID = newinfItem.localParentID;
            existinfItem.serverid = newinfItem.serverid;
            existinfItem.syncStatus = 0;


            // if we need to download, let's do that now
            // if we haven't already downloaded the file
            if ( TextUtils.isEmpty(existinfItem.imageLocLocal ) == true ) {
                existinfItem.imageLocLocal = "";
            }

            if ( existinfItem.imageLocLocal.length() > 0 ) {
                if ((new File(existinfItem.imageLocLocal).exists()) == false) {
                    existinfItem.imageLocLocal = "";
                }
            }

            if (( existinfItem.imageLocLocal.length() == 0) && ( newinfItem.imageLocation.length() > 0 ) ) {

                // download the file into the images folder
                if (downloadimages) {
                    ImageDownloader currentDownloader = new ImageDownloader(new ImageDownloader.OnDownloadCompleted() {
                        @Override
                        public void OnDownloadCompleted() {
                            // Only progress visibility is updated here. The building sync reports
                            // success at the end of the method, while downloads may still be
                            // running.
                            global_inglis.downloadimageUpTo++;
                            try {
                                if (global_inglis.downloadimageUpTo >= global_inglis.downloadimagecount) {
                                    global_inglis.txtlastfiledownload.setVisibility(View.GONE);
                                } else {
                                    global_inglis.txtlastfiledownload.setVisibility(View.VISIBLE);

                                }
                            } catch (Exception ex) {
                            }

                        }
                    }, buildingID);
                    // The path is recorded before the download completes. A missing file triggers
                    // another download on the next sync.
                    currentDownloader.filename = "InspectionImage-" + existinfItem.serverid + global_inglis.getFileExtension(newinfItem.imageLocation);
                    existinfItem.imageLocLocal = currentDownloader.getImagesFolderPath() + "/" + currentDownloader.filename;
                    // Builds the web root by removing "/" + APIversion from the end of APIendpoint
                    // before appending the image's server path.
                    String URL = global.APIendpoint.substring(0, global.APIendpoint.length() - (global.APIversion.length() + 1)) + newinfItem.imageLocation;
                    currentDownloader.resizeimage = true;
                    currentDownloader.execute(URL);
                }

            } else {
                // already downloaded, count it as done
                global_inglis.downloadimageUpTo++;

            }


            // update the actual image database
            db.updateImages(existinfItem);
        }

        // now delete whatever is remaining
        db.deleteUnknownImages(  );

        // A failing success callback falls back to returnMethodFail, and any error from that is
        // ignored.
        try {
            // return success
            returnMethodSuccess.call();
        } catch (Exception ex) {
            // if not
            try {
                returnMethodFail.call();
            } catch( Exception exx ) {}
        }


    }


    /////////////////////////////////////////////////
    //////////// CUSTOM_PENETRATION
    /////////////////////////////////////////////////

    public void getDoSyncCustom_PenetrationFromServerByLevel( final int levelID, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {

        new veldevik_ccwebapi().getCustom_PenetrationsListByLevel( levelID, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception  {
                // retrieve data from API (if not fail)
                if( veldevik_ccwebapi.apiStatus == 1) {
                    // get json array from API call
                    ArrayList<Custom_PenetrationItem> serverCustom_PenetrationsList = new ArrayList<Custom_PenetrationItem>();
                    JSONObject json = new JSONObject(veldevik_ccwebapi.apiMessage);
                    // A missing key gives null, and the loop below then throws.
                    JSONArray jsonarray= json.optJSONArray("Custom_Penetrations");
                    JSONObject jObj;
                    Custom_PenetrationItem newInf;

                    // Open a database object
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    for( int i = 0; i < jsonarray.length(); i++) {
                        // get the jsonObject
                        jObj = jsonarray.getJSONObject(i);

                        // add to array
                        newInf = new Custom_PenetrationItem();

                        newInf.LevelID  = jObj.optInt( "LevelID" );
                        newInf.BuildingID  = jObj.optInt( "BuildingID" );
                        newInf.ProjectID  = jObj.optInt( "ProjectID" );
                        newInf.ProjectTaskID  = jObj.optInt( "ProjectTaskID" );
                        newInf.Prefix  = global.checkString( jObj.optString( "Prefix" ) );
                        newInf.PenetrationNumber  = global.checkString( jObj.optString( "PenetrationNumber" ) );
                        newInf.Location  = global.checkString( jObj.optString( "Location" ) );
                        newInf.LocationX  = jObj.optInt( "LocationX" );
                        newInf.LocationY  = jObj.optInt( "LocationY" );
                        newInf.FRL  = global.checkString( jObj.optString( "FRL" ) );
                        newInf.FRLID  = jObj.optInt( "FRLID" );
                        newInf.BarrierTypeID  = jObj.optInt( "BarrierTypeID" );
                        newInf.ConstructionID  = jObj.optInt( "ConstructionID" );
                        newInf.OpeningSize  = global.checkString( jObj.optString( "OpeningSize" ) );
                        newInf.PenetrationTypeID  = jObj.optInt( "PenetrationTypeID" );
                        newInf.MethodUsedID  = jObj.optInt( "MethodUsedID" );
                        newInf.Manufacturer  = jObj.optInt( "Manufacturer" );
                        newInf.PenProductID  = jObj.optInt( "PenProductID" );
                        newInf.CompliantID  = jObj.optInt( "CompliantID" );
                        newInf.Comments  = global.checkString( jObj.optString( "Comments" ) );
                        newInf.InternalComments  = global.checkString( jObj.optString( "InternalComments" ) );
                        newInf.PartyResponsible  = global.checkString( jObj.optString( "PartyResponsible" ) );
                        newInf.PartyResponsiblePersonID  = jObj.optInt( "PartyResponsiblePersonID" );
                        newInf.Recommendations  = global.checkString( jObj.optString( "Recommendations" ) );
                        newInf.NextInspectionDue  = global.checkString( jObj.optString( "NextInspectionDue" ) );
                        // A missing ID gives 0.
                        newInf.serverid  = jObj.optInt( "Custom_PenetrationID" );
                        newInf.syncStatus  = 0;
                        newInf.localtaskid  = global.checkString( jObj.optString( "localtaskid" ) );
                        newInf.extSyncID  = global.checkString( jObj.optString( "extSyncID" ) );

                        newInf.TestReference  = global.checkString( jObj.optString( "TestReference" ) );
                        newInf.Misc  = global.checkString( jObj.optString( "Misc" ) );

                        // Locally deleted penetrations are left out, so they are not recreated.
                        if ( db.checkIfDeleted( newInf.serverid, global_inglis.custom_objPenetration ) == false ) {
                            serverCustom_PenetrationsList.add( newInf );
                        }

                    }
                    // The next step runs inside the API callback.
                    syncCustom_PenetrationFromServerByLevel( levelID, ctx, serverCustom_PenetrationsList, returnMethodSuccess, returnMethodFail ); // Now call the continuation

                }
                else {
                    // not successful, handle api error
                    Log.d("Error:" ,  veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" +  veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    // Failure is reported, and no exception is thrown.
                    returnMethodFail.call();
                }

                // return success
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // handle a failure
                returnMethodFail.call();
                return null;
            }
        }  );



    }





    /**
     * Method: getDoSyncCustom_PenetrationFromServerByBuilding
     * Purpose:
     *         Retrieve the list of remote penetrations for a building and
     *         pass it on to syncCustom_PenetrationFromServerByBuilding
     * */

    public void getDoSyncCustom_PenetrationFromServerByBuilding( final int BuildingID, final Context ctx, final View v, final Callable<Void> returnMethodSuccess, final Callable<Void> returnMethodFail ) {

        new veldevik_ccwebapi().getCustom_PenetrationsListByBuilding( BuildingID, ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception  {
                // retrieve data from API (if not fail)
                if( veldevik_ccwebapi.apiStatus == 1) {
                    // get json array from API call
                    ArrayList<Custom_PenetrationItem> serverCustom_PenetrationsList = new ArrayList<Custom_PenetrationItem>();
                    JSONObject json = new JSONObject(veldevik_ccwebapi.apiMessage);
                    // A missing key gives null, and the loop below then throws.
                    JSONArray jsonarray= json.optJSONArray("Custom_Penetrations");
                    JSONObject jObj;
                    Custom_PenetrationItem newInf;

                    // Open a database object
                    veldevik_clsDatabase db = new veldevik_clsDatabase(ctx);

                    for( int i = 0; i < jsonarray.length(); i++) {
                        // get the jsonObject
                        jObj = jsonarray.getJSONObject(i);

                        // add to array
                        newInf = new Custom_PenetrationItem();

                        // class specific fields
                        newInf.LevelID  = jObj.optInt( "LevelID" );
                        newInf.BuildingID  = jObj.optInt( "BuildingID" );
                        newInf.ProjectID  = jObj.optInt( "ProjectID" );
                        newInf.ProjectTaskID  = jObj.optInt( "ProjectTaskID" );
                        newInf.Prefix  = global.checkString( jObj.optString( "Prefix" ) );
                        newInf.PenetrationNumber  = global.checkString( jObj.optString( "PenetrationNumber" ) );
                        newInf.Location  = global.checkString( jObj.optString( "Location" ) );
                        newInf.LocationX  = jObj.optInt( "LocationX" );
                        newInf.LocationY  = jObj.optInt( "LocationY" );
                        newInf.FRL  = global.checkString( jObj.optString( "FRL" ) );
                        newInf.FRLID  = jObj.optInt( "FRLID" );
                        newInf.PartyResponsiblePersonID  = jObj.optInt( "PartyResponsiblePersonID" );
                        newInf.BarrierTypeID  = jObj.optInt( "BarrierTypeID" );
                        newInf.ConstructionID  = jObj.optInt( "ConstructionID" );
                        newInf.OpeningSize  = global.checkString( jObj.optString( "OpeningSize" ) );
                        newInf.PenetrationTypeID  = jObj.optInt( "PenetrationTypeID" );
                        newInf.MethodUsedID  = jObj.optInt( "MethodUsedID" );
                        newInf.Manufacturer  = jObj.optInt( "Manufacturer" );
                        newInf.PenProductID  = jObj.optInt( "PenProductID" );
                        newInf.CompliantID  = jObj.optInt( "CompliantID" );
                        newInf.Comments  = global.checkString( jObj.optString( "Comments" ) );
                        newInf.InternalComments  = global.checkString( jObj.optString( "InternalComments" ) );
                        newInf.PartyResponsible  = global.checkString( jObj.optString( "PartyResponsible" ) );
                        newInf.Recommendations  = global.checkString( jObj.optString( "Recommendations" ) );
                        newInf.NextInspectionDue  = global.checkString( jObj.optString( "NextInspectionDue" ) );

                        newInf.serverid  = jObj.optInt( "Custom_PenetrationID" );
                        newInf.syncStatus  = 0;
                        newInf.localtaskid  = global.checkString( jObj.optString( "localtaskid" ) );
                        newInf.extSyncID  = global.checkString( jObj.optString( "extSyncID" ) );

                        newInf.TestReference  = global.checkString( jObj.optString( "TestReference" ) );
                        newInf.Misc  = global.checkString( jObj.optString( "Misc" ) );

                        // Locally deleted penetrations are left out, so they are not recreated.
                        if ( db.checkIfDeleted( newInf.serverid, global_inglis.custom_objPenetration ) == false ) {
                            serverCustom_PenetrationsList.add( newInf );
                        }

                    }

                    // we have the list of penetrations, now merge it with the local list
                    syncCustom_PenetrationFromServerByBuilding( BuildingID, ctx, serverCustom_PenetrationsList, returnMethodSuccess, returnMethodFail ); // Now call the continuation

                }
                else {
                    // not successful, handle api error
                    Log.d("Error:" ,  veldevik_ccwebapi.apiMessage);
                    Snackbar.make(v, "Error SYNC01:" +  veldevik_ccwebapi.apiMessage, Snackbar.LENGTH_LONG).show();

                    // Failure is reported, and no exception is thrown.
                    returnMethodFail.call();
                }

                // return success
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // handle a failure
                returnMethodFail.call();
                return null;
            }
        }  );



    }






}
