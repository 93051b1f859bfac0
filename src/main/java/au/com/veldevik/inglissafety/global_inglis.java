package au.com.veldevik.inglissafety;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class global_inglis {

    public static View doordetailsvw; //door details view
    public static inspectionDetailsDoor curDoorScreen;

    public static ArrayList<Integer> DefectTemplateSelected = new ArrayList<Integer>(); //defect templates chosen when back in defecteditor

    public static void updateCustomSettings(Context ctx) {

        // The stored value is read through ObscuredSharedPreferences, so writes must go through
        // the same wrapper to stay readable; the default is 1 when nothing is stored.
        SharedPreferences prefs = new ObscuredSharedPreferences(ctx, ctx.getSharedPreferences(global.appName, ctx.MODE_PRIVATE));
        int iscompliantid = prefs.getInt("ISCompliantID", 1);

        ISCompliantID = iscompliantid;

        veldevik_ccwebapi apiObject = new veldevik_ccwebapi();

        //update id's
        Callable<Void> onSuccess = new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                // An apiStatus of 1 means apiMessage holds JSON settings rather than error text.
                if (apiObject.apiStatus == 1) {
                    String settingErrorText = apiObject.apiMessage;

                    JSONObject jsonSettingResultObject = null;

                    jsonSettingResultObject = new JSONObject(settingErrorText);

                    int getiscompliantid = jsonSettingResultObject.getInt("ISCompliantID");

                    // The editor wraps the raw preferences in ObscuredSharedPreferences again,
                    // matching how the value was read above.
                    SharedPreferences prefs = ctx.getSharedPreferences(global.appName, ctx.MODE_PRIVATE);
                    SharedPreferences.Editor editor = new ObscuredSharedPreferences(ctx, prefs).edit();

                    // Writes and commits only when the server value differs, which avoids needless
                    // disk writes.
                    if (getiscompliantid != ISCompliantID) {
                        editor.putInt("ISCompliantID", getiscompliantid);
                        ISCompliantID = getiscompliantid;
                        editor.commit();
                    }

                } else {
                    Log.d("Error:", apiObject.apiMessage);
                }

                return null;
            }
        };

        // On failure the value already loaded from preferences stays in use.
        Callable<Void> onFailed = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return null;
            }
        };

        apiObject.checkCustomSiteDetails(ctx, onSuccess, onFailed);
    }

    public static Custom_DefectItem curDefectItem = new Custom_DefectItem(); //current defect item

    public static int curClientID = 0;
    public static veldevik_ClientItem curClientItem; //curent client being edited

    public static ProjectSimpleItem curProjectItem; //current project being edited

    public static int curBuildingid = 0; //current buildings id
    public static Custom_BuildingItem curBuildingItem; //current building object

    public static int selectedDefectTemplateCategory; //defect template categroy id when back in defeteditor

    public static veldevik_ProjectTaskItem curProjectTaskItem; //current project task object

    public static Custom_DoorItem curDoorItem;
    public static Custom_PenetrationItem curPenetrationItem;

    public static int doorWasSpun; //if defect was spun when added - reset after load
    public static int penWasSpun; //if defect was spun when added - reset after load

    public static int ISCompliantID = 0; //compliant to use

    public static int Compliant0NoColorToBeInspected = 0;
    public static int Compliant1GreenCompliant = 1;
    public static int Compliant2RedNonCompliant = 2;
    public static int Compliant3OrangeFurtherInvestigation = 3;
    public static int Compliant4YellowNA = 4;

    public static int buildingWasSpun; //if defect was spun when added - reset after load

    public static int projectTaskWasSpun; //loaded when project tasks was spun

    public static int curDefectItemPosition; //current defect position in array from selection

    public static RecyclerView curRecyclerView; //recyclerview of selection

    public static Custom_LevelItem currentLevel; //current level being edited

    public static building buildingRootScreen; //current building item being viewed

    //next num defauilt to be set to 1
    public static int curnum = 1;
    public static String curprefix = ""; //for levels must auto load
    public static String curprefixA = ""; //for levels must auto load
    public static String curprefixB = ""; //for levels must auto load
    public static String curprefixC = ""; //for levels must auto load
    public static String curprefixD = ""; //for levels must auto load

    public static int totaltasksavecount = 0;

    public static int total = 0;
    public static int loadedbuilding = 0;

    public static int saveProjectTaskCounter = 0; //used when saving project tasks
    public static int saveLevelCounter = 0; //counts level save when posting level detailso

    public static int saveBuildingcount = 0; //counts level save when posting level detailso

    public static int totalDoorPenSubItemCount = 0; //count if running in thread
    public static int totalDoorPenSubItemComplete = 0; //count if running in thread

    public static ArrayList<Integer> totalDoorPenSubItemCount2; //count if running in thread
    public static ArrayList<Integer> totalDoorPenSubItemComplete2; //count if running in thread

    public static ArrayList<veldevik_CategoryGlobalItem> g_Compliants; //save a global arraylist of compliant categories

    public static int uptoImageSave = 0; //image in db to save to server

    public static int hardwareeditordialogclosed = 0; //check if commonhardware dialog was closed

    public static int curInsType = -1; //type of inspection when loading hardware Formscreen.

    public static int CONST_TYPE_LOCKSET = 1;
    public static int CONST_TYPE_FURNITURE = 2;
    public static int CONST_TYPE_CLOSER = 3;
    public static int CONST_TYPE_FITTING = 4;
    public static int CONST_TYPE_FIXTURE = 5;

    /**
     * Door type codes run from 0 to 9; getDoorType maps each one to a label and returns Unknown
     * for anything else.
     */
    public static int objDoorType_Door = 0;
    public static int objDoorType_Shutter = 1;
    public static int objDoorType_Glazing = 2;
    public static int objDoorType_SmokeDoor = 3;
    public static int objDoorType_AccessPanel = 4;
    public static int objDoorType_SlidingFireDoor = 5;
    public static int objDoorType_FireShutter = 6;
    public static int objDoorType_FireDoor = 7;
    public static int objDoorType_FireDoor2014 = 8;
    public static int objDoorType_FireDoor2005 = 9;

    public static int doorType_Single = 0;
    public static int doorType_Double = 1;
    public static int doorType_Sliding = 2;

    //maintenance list scroll x n y
    public static int maintenancelistscrollX = 0;
    public static int maintenancelistscrollY = 0;

    public static int savedmaintenanceitems = 0; //count how many saved so far
    public static int savedmaintenanceitemsToSave = 0; //count how many are to save

    public static String lastfiledownload = "."; //last file downloaded
    public static TextView txtlastfiledownload = null; //last file downloaded
    public static int downloadimagecount = 0; //total number of images to download
    public static int downloadimageUpTo = 0;

    /**
     * Object and custom type codes begin at 1000; 1022 and 1026 are not used.
     */
    public static int objTypeBuilding = 1000;

    public static int objTypeLevel = 1001;

    public static int custom_objDoor = 1002;
    public static int custom_objPenetration = 1003;

    public static int customType_BarrierType = 1004;
    public static int customType_Construction = 1005;
    public static int customType_OpeningSize = 1006;
    public static int customType_PenetrationType = 1007;
    public static int customType_MethodUsed = 1008;
    public static int customType_Manufacturer = 1009;
    public static int customType_PenProduct = 1010;
    public static int customType_Product = 1011;
    public static int customType_Compliant = 1012;
    public static int customType_BuildingTypeCode = 1013;
    public static int customType_DoorFrameFixingTypes = 1014;
    public static int customType_DoorFrameBackFillMaterials = 1015;
    public static int customType_DoorFacings = 1016;
    public static int customType_FRL = 1017;
    public static int customType_EdgingMaterials = 1018;
    public static int customType_CoreTypes = 1019;
    public static int customType_FrameTypes = 1020;
    public static int customType_FrameManufacturers = 1021;
    public static int customType_DoorManufacturers = 1023;
    public static int customType_WallTypes = 1024;
    public static int customType_HardwareCategory = 1025;
    public static int customType_Maintenance = 1027;
    public static int customType_DoorHardware = 1028;
    public static int customType_DoorReference = 1029;
    public static int customType_DoorFrameMaterial = 1030;
    public static int customType_Defect = 1031;
    public static int customType_DefectTemplate = 1032;
    public static int customType_DefectCategory = 1033;
    public static int customType_DefectResponsible = 1034;

    //get door type string
    public static String getDoorType(int type)
    {
        if (type == objDoorType_Door){return "Door";}
        else if (type == objDoorType_Shutter){return "Shutter";}
        else if (type == objDoorType_Glazing){return "Glazing";}
        else if (type == objDoorType_SmokeDoor){return "Smoke Door";}
        else if (type == objDoorType_AccessPanel){return "Access Panel";}
        else if (type == objDoorType_SlidingFireDoor){return "Sliding Fire Door";}
        else if (type == objDoorType_FireShutter){return "Fire Shutter";}
        else if (type == objDoorType_FireDoor){return "Fire Door";}
        else if (type == objDoorType_FireDoor2014){return "Fire Door 2014";}
        else if (type == objDoorType_FireDoor2005){return "Fire Door 2005";}
        else {return "Unknown";}
    }

    /**
     * The result keeps the leading dot, so photo.jpg gives .jpg. A name with no dot makes
     * lastIndexOf return -1, and substring then throws.
     */
    public static String getFileExtension(String filename)
    {
        int i = filename.lastIndexOf(".");

        return filename.substring(i);
    }

    public static boolean isDefectTemplateSelected(int id)
    {
        // contains matches by value because the int is boxed, unlike the == checks in the loops
        // below.
        return DefectTemplateSelected.contains(id);
    }

    /**
     * Adds the id only when it is absent, so the list holds no duplicates.
     */
    public static void selDefectTemplate(int id)
    {
        int exists = 0;

        for (int i = 0; i < DefectTemplateSelected.size(); i++) {
            // This compares a boxed Integer with an int, so the value is unboxed and compared by
            // value.
            if (DefectTemplateSelected.get(i) == id) {
                exists = 1;
            }
        }

        if (exists == 0) {
            DefectTemplateSelected.add(id);
        }
    }

    /**
     * Removes the last matching index; remove(int) with a primitive index removes by position, not
     * by value.
     */
    public static void delDefectTemplate(int id)
    {
        int pos = -1;

        for (int i = 0; i < DefectTemplateSelected.size(); i++) {
            if (DefectTemplateSelected.get(i) == id) {
                pos = i;
            }
        }

        if (pos > -1) {
            DefectTemplateSelected.remove(pos);
        }

    }

}
