/*
 * Holds process-wide static state and helpers: server settings, session values, site feature flags
 * and field labels, numeric category and object type ids, and small parsing, formatting,
 * connectivity and encryption routines. doSiteSettings first loads the flags and labels from
 * obscured shared preferences into the static fields. It then asks
 * veldevik_ccwebapi.checkSiteDetails for the server's values, and the success callback copies each
 * differing value into both the field and the preferences, committing once at the end. The date
 * and time helpers accept "d/m/y", "h:m" or "d/m/y h:m" text and fall back to the current clock.
 * encrypt and decrypt share one password-based cipher salted with the device's ANDROID_ID.
 */
package au.com.veldevik.inglissafety;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances and each field is a single copy
 * shared by the whole process.
 */
public class global {

    /**
     * appName also names the SharedPreferences file that doSiteSettings reads and writes, so
     * renaming it points the app at a different, empty settings file.
     */
    public static String appName = "Inglis";
    /**
     * File name of the local database.
     */
    public static String DATABASE_NAME = "aafdinglis.db";


    /**
     * Server addresses, API path segments and key are public mutable statics, so any class can
     * reassign them at runtime and every later reader sees the new value.
     */
    public static String APIendpoint = "https://portal.example";
    public static String APIendpointcustom = "https://portal.example";
    public static String defaultSite =  "https://portal.example";
    public static String APIversion = "mbl";
    public static String APIversioncustom = "custommodules/api";
    public static String APIkey = "YOUR_API_KEY";
    /**
     * Standard thumbnail width and height, both 500.
     */
    public static int thumbs_StandardWidth = 500;
    public static int thumbs_StandardHeight = 500;

    /**
     * Credentials held in memory for the process; both start empty and this class never persists
     * them.
     */
    public static String username="";
    public static String password="";

    public static String globalMessage="";
    public static String globalInt="";


    public static int lastColour=3;

    public static String AppDownloadUFolder = "app.php";

    /**
     * Time of the last login in milliseconds since the epoch, compared by checktimeoutforlogin
     * against System.currentTimeMillis; at its initial 0 the check always reports a timeout.
     */
    public static long g_lastlogin=0;

    public static int asUser;

    /**
     * Shared request queue and navigation view, both null until a caller assigns them; nothing in
     * this class creates either.
     */
    public static RequestQueue VolleyQueue=null;
    public static NavigationView g_navView=null;

    // returns an empty string for null, empty or "null" values
    public static String checkString(String checkString)
    {
        // The literal text "null" is treated like a missing value, which covers the case where a
        // null has already been turned into text.
        if (checkString == null || checkString.isEmpty() || checkString.equals("null")) {
            return "";
        }
        return (checkString);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and Base64-encodes the bytes. Base64.DEFAULT
     * inserts line breaks into long output, so the result is multi-line text. A null bitmap throws
     * NullPointerException.
     */
    public static String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        return encodedImage;
    }
   /**
    * Creates an empty .jpg in the public DCIM/Camera folder and returns it for a camera or other
    * writer to fill. The name is s, an underscore, a "yyyyMMdd_HHmmss" timestamp and another
    * underscore, followed by the characters that createTempFile adds.
    */
   public static File createImageFile(String s) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = s + "_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // createTempFile inserts random characters between prefix and suffix, so two calls in the
        // same second still get distinct files. It throws IOException if DCIM/Camera does not
        // exist or cannot be written. The prefix is always well past the three-character minimum.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Returns a Bundle with "hour" and "minute" parsed from time text. Both start at the current
     * clock, so text without a ':' yields the current time. Text such as "1/2/3 14:30" is reduced
     * to its time token first. A null argument throws from contains inside the second try, which
     * the catch turns into 0:00.
     */
    public static Bundle getTimeArgs(String time){
        int hour=0;
        int minute=0;
        Calendar rightNow = Calendar.getInstance();

        hour = rightNow.get(Calendar.HOUR_OF_DAY);
        minute = rightNow.get(Calendar.MINUTE);

        // might be a date and time
        try {
            // A '/' plus a space marks a combined date and time, and the token after the first
            // space is kept. If there is no second token, as in "1/2/3 ", arr[1] throws, the empty
            // catch swallows it and time is left whole.
            if (time.contains("/") && time.contains(" ")) {
                String arr[] = time.split(" ");
                if (arr.length > 0) {
                    time = arr[1];
                }
            }
        } catch (Exception e) {
        }

        try{
            // Only the first two ':' parts are used, so "14:30:15" gives 14 and 30. A part that is
            // not an integer makes parseInt throw.
            if(time.contains(":")) {
                String arr[] = time.split(":");
                hour = Integer.parseInt(arr[0]);
                minute = Integer.parseInt(arr[1]);
            }
        }catch (Exception e){
            // A parse failure gives 0:00, not the current time. For example, "9:5x" becomes hour 0
            // and minute 0.
            hour = 0;
            minute = 0;
        }

        // Callers read the values back with the keys "hour" and "minute". No range check is done,
        // so "25:99" passes through as 25 and 99.
        Bundle retVal=new Bundle();
        retVal.putInt("hour",hour);
        retVal.putInt("minute",minute);
        return retVal;
    }

    /**
     * Applies the same parsing and fallbacks as getTimeArgs but returns text instead of a Bundle.
     * Text without a ':' gives the current hour and minute, and unparsable text gives "0:0".
     */
    public static String getTimeString(String time){
        int hour=0;
        int minute=0;
        Calendar rightNow = Calendar.getInstance();

        hour = rightNow.get(Calendar.HOUR_OF_DAY);
        minute = rightNow.get(Calendar.MINUTE);

        // might be a date and time
        try {
            if (time.contains("/") && time.contains(" ")) {
                String arr[] = time.split(" ");
                if (arr.length > 0) {
                    time = arr[1];
                }
            }
        } catch (Exception e) {
        }

        try{
            if(time.contains(":")) {
                String arr[] = time.split(":");
                hour = Integer.parseInt(arr[0]);
                minute = Integer.parseInt(arr[1]);
            }
        }catch (Exception e){
            hour = 0;
            minute = 0;
        }




        // Neither part is zero-padded, so input "09:05" comes back as "9:5".
        return hour+":"+minute;
    }

    /**
     * Returns a Bundle with "year", "month" and "day" parsed from "d/m/y" text, optionally
     * followed by a space and a time. Text without '/' leaves all three at today's date, and any
     * parse error also falls back to today.
     */
    public static Bundle getDateArgs(String date){
        int day=0;
        int month=0;
        int year=0;
        Calendar rightNow = Calendar.getInstance();

        day = rightNow.get(Calendar.DAY_OF_MONTH);
        month = rightNow.get(Calendar.MONTH);
        year =rightNow.get(Calendar.YEAR);

        try{
            if (date.contains("/")) {
                // might be a date and time
                if (date.contains(" ")) {
                    String arr1[] = date.split(" ");
                    if (arr1.length > 0) {
                        String arr[] = arr1[0].split("/");
                        // The length check only rejects date tokens of two characters or fewer. A
                        // token like "3/4" still passes it, and arr[2] then throws, which resets
                        // the result to today.
                        if (arr1[0].length() > 2) {
                            day = Integer.parseInt(arr[0]);
                            // Month is made zero-based to match Calendar.MONTH, so "3/4/5" yields
                            // day 3, month 3 and year 5.
                            month = Integer.parseInt(arr[1]) - 1;
                            year = Integer.parseInt(arr[2]);
                        }
                    }
                } else {
                    String arr[] = date.split("/");
                    if (date.length() > 2) {
                        day = Integer.parseInt(arr[0]);
                        month = Integer.parseInt(arr[1]) - 1;
                        year = Integer.parseInt(arr[2]);
                    }
                }
            }
        }catch (Exception e){
            // On any exception all three fields are reset together. This stops a half-parsed date,
            // with a new day but today's month, from being returned.
            day = rightNow.get(Calendar.DAY_OF_MONTH);
            month = rightNow.get(Calendar.MONTH);
            year =rightNow.get(Calendar.YEAR);
        }

        Bundle retVal=new Bundle();
        retVal.putInt("year",year);
        retVal.putInt("month",month);
        retVal.putInt("day",day);
        return retVal;
    }

    /**
     * Parses the same "d/m/y" input as getDateArgs but returns "day/month/year" text with a
     * one-based month. Today's date, built with the same +1, is the fallback when there is no '/'
     * or parsing fails.
     */
    public static String getDateString(String date){
        int day=0;
        int month=0;
        int year=0;
        Calendar rightNow = Calendar.getInstance();

        day = rightNow.get(Calendar.DAY_OF_MONTH);
        month = rightNow.get(Calendar.MONTH) + 1;
        year =rightNow.get(Calendar.YEAR);

        try{
            // might be a date and time
            if (date.contains("/")) {
                // Text without a space splits into a single token, the whole string, so date-only
                // and date-plus-time inputs share this path.
                String arr1[] = date.split(" ");
                if (arr1.length > 0) {
                    String arr[] = arr1[0].split("/");
                    if (arr1[0].length() > 2) {
                        day = Integer.parseInt(arr[0]);
                        // Month stays one-based here, unlike getDateArgs, because the value is
                        // written straight back out as text.
                        month = Integer.parseInt(arr[1]);
                        year = Integer.parseInt(arr[2]);
                    }
                }
            }
        }catch (Exception e){
            day = rightNow.get(Calendar.DAY_OF_MONTH);
            month = rightNow.get(Calendar.MONTH) + 1;
            year =rightNow.get(Calendar.YEAR);
        }


        // Values are not padded, so "03/04/2005" comes back as "3/4/2005".
        return day+"/"+month+"/"+year;
    }

    /**
     * Builds "H:mm" from the current clock. The hour is unpadded and the minutes are always two
     * digits.
     */
    public static String getCurrentTimeString(){
        Calendar now = Calendar.getInstance();

        int hr = now.get(Calendar.HOUR_OF_DAY);
        String mins = "00"+now.get(Calendar.MINUTE);
        // Prefixing "00" and keeping the last two characters pads the minute. For example, minute
        // 7 gives "007", then "07", and minute 42 gives "0042", then "42".
        mins=mins.substring(mins.length()-2);

        return hr+":"+mins;
    }
    /**
     * Today as "d/m/y". Calendar.MONTH is zero-based, hence the +1, and nothing is padded.
     */
    public static String getCurrentDateString(){
        int day=0;
        int month=0;
        int year=0;
        Calendar rightNow = Calendar.getInstance();

        day = rightNow.get(Calendar.DAY_OF_MONTH);
        month = rightNow.get(Calendar.MONTH);
        year =rightNow.get(Calendar.YEAR);
        return day+"/"+(month+1)+"/"+year;
    }

    /**
     * Today's date as in getCurrentDateString followed by a space and "H:m". The minute is not
     * padded here, so 9:07 appears as "9:7".
     */
    public static String getCurrentFullDateString(){
        int day=0;
        int month=0;
        int year=0;
        Calendar rightNow = Calendar.getInstance();

        day = rightNow.get(Calendar.DAY_OF_MONTH);
        month = rightNow.get(Calendar.MONTH);
        year =rightNow.get(Calendar.YEAR);
        return day+"/"+(month+1)+"/"+year+" "+rightNow.get(Calendar.HOUR_OF_DAY)+":"+rightNow.get(Calendar.MINUTE);
    }

    /**
     * Reverse-geocodes the coordinates into one string, with a newline after each address line. It
     * returns an empty string when geocoding fails or throws. getFromLocation is a synchronous
     * call that can reach a backend service.
     */
    public static String getCompleteAddressString(Context ctx, double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // An empty result list makes get(0) throw, and the catch below turns that into an
                // empty string.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // getMaxAddressLineIndex is the highest index, not a count, so the loop bound is
                // inclusive. An address with no lines reports -1 and appends nothing.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("DEBUG", "My Current loction address:Canont get Address!");
        }
        return strAdd;
    }

    /**
     * True for any text Double.parseDouble accepts, including " 5 ", "1e3" and "NaN". A null
     * argument throws NullPointerException, which the catch for NumberFormatException does not
     * handle.
     */
    public static boolean isNum(String checkString)
    {
        try {
            Double.parseDouble(checkString);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Trims and parses as an int and returns 0 for non-numeric text. It also returns 0 for
     * decimals such as "12.5" and for values beyond the int range. A null argument throws from
     * trim.
     */
    public static int getInt(String val){
        val=val.trim();
        int num=0;
        try {
             num = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            return num;
        }
        return num;
    }

    /**
     * Like getInt but for doubles, returning a boxed Double that is 0.0 when parsing fails.
     */
    public static Double getDouble(String val){
        val=val.trim();
        Double num=0.0d;
        try {
            num = Double.parseDouble(val);
        } catch (NumberFormatException e) {
            return num;
        }
        return num;
    }

    /**
     * Any nonzero workingoffline makes isOnline report offline whatever the real network state,
     * while checkOnline ignores the flag.
     */
    public static int workingoffline=0;
    public static boolean isOnline(Context ctx) {
        if(workingoffline!=0) return(false);
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        // isConnectedOrConnecting also counts a connection that is still being set up as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reports the device's actual connectivity and does not look at workingoffline.
     */
    public static boolean checkOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when more than five minutes have passed since g_lastlogin, meaning a fresh
     * login is due.
     */
    public static boolean checktimeoutforlogin(){
        // 1000 * 60 * 5 is 300000 milliseconds.
        long min5=1000*60*5;

        long systicks=  System.currentTimeMillis();
        // With g_lastlogin 200000 ms ago, now minus 300000 is earlier than it, so the result is
        // false. A g_lastlogin set in the future also gives false.
        if((systicks-min5)<=g_lastlogin){
            return(false);
        }

        return(true);
    }

    /**
     * Password characters from which both encrypt and decrypt derive the key. Changing them makes
     * every value stored with the old ones unreadable.
     */
    private static final char[] SEKRIT = { 'c', 'h', 'a', 'n', 'g', 'e', 'm', 'e' };

    /**
     * Charset name used for every string-to-byte conversion in encrypt and decrypt.
     */
    protected static final String UTF8 = "utf-8";

    /**
     * Encrypts text with PBEWithMD5AndDES and returns it Base64-encoded on one line. The key is
     * derived from SEKRIT, and the salt is this device's ANDROID_ID with an iteration count of 20.
     * Any failure is rethrown unchecked as RuntimeException.
     */
    public static String encrypt(String property, Context ctx) {
        try {
            // A null property is encrypted as zero bytes, so it still produces a non-empty
            // ciphertext made only of padding.
            byte[] value = (property == null) ? new byte[0] : property.getBytes(UTF8);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(
                    "PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT));

            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            // Because the salt is the device's ANDROID_ID, values encrypted on one device, or
            // under a different ANDROID_ID, do not decrypt elsewhere.
            pbeCipher.init(Cipher.ENCRYPT_MODE, key,
                    new PBEParameterSpec(Settings.Secure.getString(ctx.getContentResolver(),
                            Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));
            // NO_WRAP keeps the result on one line, so it can be stored or sent as a single
            // string.
            return new String(Base64.encode(pbeCipher.doFinal(value), Base64.NO_WRAP), UTF8);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverses encrypt: it Base64-decodes the text, then decrypts with the same SEKRIT key,
     * ANDROID_ID salt and count of 20. A wrong key, a different salt or corrupt input makes
     * doFinal throw, and the catch rethrows that as RuntimeException.
     */
    public static String decrypt(String property, Context ctx) {
        try {
            // Base64.DEFAULT decoding accepts input with or without line breaks, so it reads the
            // NO_WRAP output of encrypt.
            byte[] value = (property == null) ? new byte[0] : Base64.decode(property, Base64.DEFAULT);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT));

            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            pbeCipher.init(Cipher.DECRYPT_MODE, key,
                    new PBEParameterSpec(
                            Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)
                                    .getBytes(UTF8), 20));
            // The plaintext bytes are turned back into a string with the same UTF-8 charset
            // encrypt used.
            return new String(pbeCipher.doFinal(value), UTF8);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts at 0; this class never changes it.
     */
    public static Integer currentClientID=0;

    /**
     * Loads the site flags and labels from preferences into the static fields, then starts a
     * server check that updates fields and preferences when the server's values differ. The loaded
     * values are in place when this method returns. The server update runs whenever
     * checkSiteDetails invokes its callable.
     */
    public static void doSiteSettings(final Context ctx, NavigationView navView){
        SharedPreferences prefsMGR = ctx.getSharedPreferences(appName,Context.MODE_PRIVATE);
        // Every read and write goes through ObscuredSharedPreferences wrapped around the appName
        // preferences file, and the success callback uses the same wrapping.
        final ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(ctx, prefsMGR);

        // main site settings
        crmenabled = prefs.getInt("crmenabled", 1);
        // The defaults given here apply only when a key has never been saved. They can differ from
        // the field initializers: crmenabled's field starts at 0 but loads as 1 on first run.
        projectsenabled = prefs.getInt("projectsenabled", 1);
        formsenabled = prefs.getInt("formsenabled", 1);
        clientGroupLabel= prefs.getString("ClientGroupName", "Client Group");
        showClientGroup = prefs.getInt("showClientGroup", 1);
        showPersonalClient = prefs.getInt("showPersonalClient", 1);

        // Category names
        showClientCategory1 = prefs.getInt("showClientCategory1", 0);
        showClientCategory2 = prefs.getInt("showClientCategory2", 0);
        showClientCategory3 = prefs.getInt("showClientCategory3", 0);
        showClientCategory4 = prefs.getInt("showClientCategory4", 0);
        showClientCategory5 = prefs.getInt("showClientCategory5", 0);
        showClientCategory6 = prefs.getInt("showClientCategory6", 0);

        ClientCategory1Label = prefs.getString("ClientCategory1Label", "Category 1");
        ClientCategory2Label = prefs.getString("ClientCategory2Label", "Category 2");
        ClientCategory3Label = prefs.getString("ClientCategory3Label", "Category 3");
        ClientCategory4Label = prefs.getString("ClientCategory4Label", "Category 4");
        ClientCategory5Label = prefs.getString("ClientCategory5Label", "Category 5");
        ClientCategory6Label = prefs.getString("ClientCategory6Label", "Category 6");


        // Custom Fields
        showClientCustomDate1 = prefs.getInt("showClientCustomDate1", 0);
        showClientCustomDate2 = prefs.getInt("showClientCustomDate2", 0);
        showClientCustomDate3 = prefs.getInt("showClientCustomDate3", 0);

        showClientCustomINT1 = prefs.getInt("showClientCustomINT1", 0);
        showClientCustomINT2 = prefs.getInt("showClientCustomINT2", 0);
        showClientCustomINT3 = prefs.getInt("showClientCustomINT3", 0);

        showClientCustomVARCHAR1 = prefs.getInt("showClientCustomVARCHAR1", 0);
        showClientCustomVARCHAR2 = prefs.getInt("showClientCustomVARCHAR2", 0);
        showClientCustomVARCHAR3 = prefs.getInt("showClientCustomVARCHAR3", 0);

        ClientCustomDate1Label = prefs.getString("ClientCustomDate1Label", "Custom Date 1");
        ClientCustomDate2Label = prefs.getString("ClientCustomDate2Label", "Custom Date 2");
        ClientCustomDate3Label = prefs.getString("ClientCustomDate3Label", "Custom Date 3");

        ClientCustomINT1Label= prefs.getString("ClientCustomINT1Label", "Custom Number 1");
        ClientCustomINT2Label= prefs.getString("ClientCustomINT2Label", "Custom Number 2");
        ClientCustomINT3Label= prefs.getString("ClientCustomINT3Label", "Custom Number 3");

        ClientCustomVARCHAR1Label= prefs.getString("ClientCustomVARCHAR1Label", "Custom Text 1");
        ClientCustomVARCHAR2Label= prefs.getString("ClientCustomVARCHAR2Label", "Custom Text 2");
        ClientCustomVARCHAR3Label= prefs.getString("ClientCustomVARCHAR3Label", "Custom Text 3");

        showOpportunityEstHours = prefs.getInt("showOpportunityEstHours", 1);
       showOpportunityEstRevenue = prefs.getInt("showOpportunityEstRevenue", 1);
        showOpportunityCloseDate = prefs.getInt("showOpportunityCloseDate", 1);
        showOpportunityFinYear = prefs.getInt("showOpportunityFinYear", 1);

        OpportunityEstHoursLabel= prefs.getString("OpportunityEstHoursLabel", "Estimated Hours");
        OpportunityEstRevenueLabel= prefs.getString("OpportunityEstRevenueLabel", "Estimated Revenue");
        OpportunityEstCloseDateLabel= prefs.getString("OpportunityEstCloseDateLabel", "Estimated Close Date");
        OpportunityEstFinYearLabel= prefs.getString("OpportunityEstFinYearLabel", "Financial Year");

        OpportunityLabel= prefs.getString("OpportunityLabel", "Opportunity");
        OpportunityPluralLabel= prefs.getString("OpportunityPluralLabel", "Opportunities");
        ccwebcmsuserID = prefs.getInt("ccwebcmsuserID", 0);
        DefaultOpportunityStatus = prefs.getInt("DefaultOpportunityStatus", 0);

        // checkSiteDetails takes two callables. The first reads the outcome from
        // veldevik_ccwebapi's static apiStatus and apiMessage fields, so those must hold this
        // request's result when it runs.
        veldevik_ccwebapi gw = new veldevik_ccwebapi();
        gw.checkSiteDetails(ctx, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // success
                if(veldevik_ccwebapi.apiStatus==1){
                    // Tracks whether any field changed, so that the editor is committed only when
                    // something differs.
                    boolean changesmade=false;
                    JSONObject obj=new JSONObject(veldevik_ccwebapi.apiMessage);
                    // main site settings
                  int icrmenabled = obj.getInt("crmLicense");
                  // The three license values are read outside any try. A missing or non-integer
                  // key makes call() throw before any field or preference is updated.
                  int iprojectsenabled = obj.getInt("projectsLicense");
                  int iformsenabled= obj.getInt("formsLicense");


                    // A new editor over the same obscured preferences file holds all the server
                    // values before the single commit.
                    SharedPreferences prefsMGR = ctx.getSharedPreferences(appName,Context.MODE_PRIVATE);
                    ObscuredSharedPreferences eprefs = new ObscuredSharedPreferences(ctx, prefsMGR);
                    SharedPreferences.Editor editor = eprefs.edit();

                    // Each license value is written to the editor and to the static field only
                    // when it differs from the value already loaded, keeping the two in step.
                    if(crmenabled!=icrmenabled) {editor.putInt("crmenabled", icrmenabled); changesmade =true; crmenabled=icrmenabled;}
                    if(projectsenabled!=iprojectsenabled) {editor.putInt("projectsenabled", iprojectsenabled); changesmade =true; projectsenabled=iprojectsenabled;}
                    if(formsenabled!=iformsenabled) {editor.putInt("formsenabled", iformsenabled); changesmade =true; formsenabled=iformsenabled;}

                    // Each label has its own try, so a missing key skips only that label. Empty
                    // strings are ignored, so a blank label from the server keeps the current one.
                    try {
                        String cpgn= obj.getString("ClientGroupName");
                        if((clientGroupLabel!=cpgn) && cpgn.length()>0) {editor.putString("ClientGroupName", cpgn); clientGroupLabel=cpgn;  changesmade =true;}}catch (Exception e){}

                    // The server's keys "Category1Name" to "Category6Name" are stored under the
                    // preference keys "ClientCategory1Label" to "ClientCategory6Label". Both names
                    // must stay in step with doSiteSettings' loading code above.
                    try {
                        String cpgn= obj.getString("Category1Name");
                        if((ClientCategory1Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCategory1Label", cpgn); ClientCategory1Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("Category2Name");
                        if((ClientCategory2Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCategory2Label", cpgn); ClientCategory2Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("Category3Name");
                        if((ClientCategory3Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCategory3Label", cpgn); ClientCategory3Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("Category4Name");
                        if((ClientCategory4Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCategory4Label", cpgn); ClientCategory4Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("Category5Name");
                        if((ClientCategory5Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCategory5Label", cpgn); ClientCategory5Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("Category6Name");
                        if((ClientCategory6Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCategory6Label", cpgn); ClientCategory6Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomDate1Label");
                        if((ClientCustomDate1Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomDate1Label", cpgn); ClientCustomDate1Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomDate2Label");
                        if((ClientCustomDate2Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomDate2Label", cpgn); ClientCustomDate2Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomDate3Label");
                        if((ClientCustomDate3Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomDate3Label", cpgn); ClientCustomDate3Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomINT1Label");
                        if((ClientCustomINT1Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomINT1Label", cpgn); ClientCustomINT1Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomINT2Label");
                        if((ClientCustomINT2Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomINT2Label", cpgn); ClientCustomINT2Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomINT3Label");
                        if((ClientCustomINT3Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomINT3Label", cpgn); ClientCustomINT3Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomVARCHAR1Label");
                        if((ClientCustomVARCHAR1Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomVARCHAR1Label", cpgn); ClientCustomVARCHAR1Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomVARCHAR2Label");
                        if((ClientCustomVARCHAR2Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomVARCHAR2Label", cpgn); ClientCustomVARCHAR2Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    try {
                        String cpgn= obj.getString("ClientCustomVARCHAR3Label");
                        if((ClientCustomVARCHAR3Label!=cpgn) && cpgn.length()>0) {editor.putString("ClientCustomVARCHAR3Label", cpgn); ClientCustomVARCHAR3Label=cpgn;  changesmade =true;}}catch (Exception e){}

                    // cpgni is reused by every integer block. A missing or non-integer key makes
                    // getInt throw, and that block's catch leaves the field and preference
                    // unchanged.
                    Integer cpgni=0;
                    try {
                        cpgni= obj.getInt("showClientGroup");
                        if(showClientGroup!=cpgni) {editor.putInt("showClientGroup", cpgni); showClientGroup=cpgni;  changesmade =true;}}catch (Exception e){}

                    try {
                        cpgni= obj.getInt("showPersonalClient");
                        if(showPersonalClient!=cpgni) {editor.putInt("showPersonalClient", cpgni); showPersonalClient=cpgni;  changesmade =true;}}catch (Exception e){}

                    try {
                        cpgni= obj.getInt("showClientCategory1"); if(showClientCategory1!=cpgni) {editor.putInt("showClientCategory1", cpgni);  showClientCategory1=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCategory2"); if(showClientCategory2!=cpgni) {editor.putInt("showClientCategory2", cpgni);  showClientCategory2=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCategory3"); if(showClientCategory3!=cpgni) {editor.putInt("showClientCategory3", cpgni);  showClientCategory3=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCategory4"); if(showClientCategory4!=cpgni) {editor.putInt("showClientCategory4", cpgni);  showClientCategory4=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCategory5"); if(showClientCategory5!=cpgni) {editor.putInt("showClientCategory5", cpgni);  showClientCategory5=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCategory6"); if(showClientCategory6!=cpgni) {editor.putInt("showClientCategory6", cpgni);  showClientCategory6=cpgni;  changesmade =true;}}catch (Exception e){}

                    try {
                        cpgni= obj.getInt("showClientCustomDate1"); if(showClientCustomDate1!=cpgni) {editor.putInt("showClientCustomDate1", cpgni);  showClientCustomDate1=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCustomDate2"); if(showClientCustomDate2!=cpgni) {editor.putInt("showClientCustomDate2", cpgni);  showClientCustomDate2=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCustomDate3"); if(showClientCustomDate3!=cpgni) {editor.putInt("showClientCustomDate3", cpgni);  showClientCustomDate3=cpgni;  changesmade =true;}}catch (Exception e){}

                    try {
                        cpgni= obj.getInt("showClientCustomINT1"); if(showClientCustomINT1!=cpgni) {editor.putInt("showClientCustomINT1", cpgni);  showClientCustomINT1=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCustomINT2"); if(showClientCustomINT2!=cpgni) {editor.putInt("showClientCustomINT2", cpgni);  showClientCustomINT2=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCustomINT3"); if(showClientCustomINT3!=cpgni) {editor.putInt("showClientCustomINT3", cpgni);  showClientCustomINT3=cpgni;  changesmade =true;}}catch (Exception e){}

                    try {
                        cpgni= obj.getInt("showClientCustomVARCHAR1"); if(showClientCustomVARCHAR1!=cpgni) {editor.putInt("showClientCustomVARCHAR1", cpgni);  showClientCustomVARCHAR1=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCustomVARCHAR2"); if(showClientCustomVARCHAR2!=cpgni) {editor.putInt("showClientCustomVARCHAR2", cpgni);  showClientCustomVARCHAR2=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showClientCustomVARCHAR3"); if(showClientCustomVARCHAR3!=cpgni) {editor.putInt("showClientCustomVARCHAR3", cpgni);   showClientCustomVARCHAR3=cpgni;  changesmade =true;}}catch (Exception e){}

                    try {
                        cpgni= obj.getInt("showOpportunityEstHours"); if( showOpportunityEstHours!=cpgni) {editor.putInt("showOpportunityEstHours", cpgni);  showOpportunityEstHours=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showOpportunityEstRevenue"); if( showOpportunityEstRevenue!=cpgni) {editor.putInt("showOpportunityEstRevenue", cpgni);  showOpportunityEstRevenue=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showOpportunityCloseDate"); if( showOpportunityCloseDate!=cpgni) {editor.putInt("showOpportunityCloseDate", cpgni);  showOpportunityCloseDate=cpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        cpgni= obj.getInt("showOpportunityFinYear"); if( showOpportunityFinYear!=cpgni) {editor.putInt("showOpportunityFinYear", cpgni);  showOpportunityFinYear=cpgni;  changesmade =true;}}catch (Exception e){}


                    // dpgni is reused by the opportunity label blocks, which follow the same
                    // non-empty rule as the client labels.
                    String dpgni="";

                    try {
                        dpgni= obj.getString("OpportunityEstHoursLabel");
                        if((OpportunityEstHoursLabel!=dpgni) && dpgni.length()>0) {editor.putString("OpportunityEstHoursLabel", dpgni); OpportunityEstHoursLabel=dpgni;  changesmade =true;}}catch (Exception e){}

                    try {
                        dpgni= obj.getString("OpportunityEstRevenueLabel");
                        if((OpportunityEstRevenueLabel!=dpgni) && dpgni.length()>0) {editor.putString("OpportunityEstRevenueLabel", dpgni); OpportunityEstRevenueLabel=dpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        dpgni= obj.getString("OpportunityEstCloseDateLabel");
                        if((OpportunityEstCloseDateLabel!=dpgni) && dpgni.length()>0) {editor.putString("OpportunityEstCloseDateLabel", dpgni); OpportunityEstCloseDateLabel=dpgni;  changesmade =true;}}catch (Exception e){}
                    try {
                        dpgni= obj.getString("OpportunityEstFinYearLabel");
                        if((OpportunityEstFinYearLabel!=dpgni) && dpgni.length()>0) {editor.putString("OpportunityEstFinYearLabel", dpgni); OpportunityEstFinYearLabel=dpgni;  changesmade =true;}}catch (Exception e){}


                    try {
                        dpgni= obj.getString("OpportunityLabel");
                        if((OpportunityLabel!=dpgni) && dpgni.length()>0) {editor.putString("OpportunityLabel", dpgni); OpportunityLabel=dpgni;  changesmade =true;}}catch (Exception e){}

                    try {
                        dpgni= obj.getString("OpportunityPluralLabel");
                        if((OpportunityPluralLabel!=dpgni) && dpgni.length()>0) {editor.putString("OpportunityPluralLabel", dpgni); OpportunityPluralLabel=dpgni;  changesmade =true;}}catch (Exception e){}


                    // ccwebcmsuserID and DefaultOpportunityStatus are plain int fields. Comparing
                    // them with the Integer value unboxes it and compares the numbers.
                    Integer ccwebcmsuserIDi=0;
                    try {
                        ccwebcmsuserIDi= obj.getInt("ccwebcmsuserID");
                        if((ccwebcmsuserID!=ccwebcmsuserIDi)) {editor.putInt("ccwebcmsuserID", ccwebcmsuserIDi); ccwebcmsuserID=ccwebcmsuserIDi;  changesmade =true;}}catch (Exception e){}

                    Integer DefaultOpportunityStatusi=0;
                    try {
                        DefaultOpportunityStatusi= obj.getInt("DefaultOpportunityStatus");
                        if((DefaultOpportunityStatus!=DefaultOpportunityStatusi)) {editor.putInt("DefaultOpportunityStatus", DefaultOpportunityStatusi); DefaultOpportunityStatus=DefaultOpportunityStatusi;  changesmade =true;}}catch (Exception e){}


                    // changes made so save them
                    if(changesmade){
                        // commit writes all the staged values at once and blocks until they are
                        // saved. When nothing differed, nothing is written.
                        editor.commit();
                    }




                }else{
                    // failed
                    Log.d("Error:",veldevik_ccwebapi.apiMessage);

                }

                // The callable returns null because its type is Callable<Void>; the results are
                // delivered through the static fields and preferences.
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                //fail

                return null;
            }
        });
    }


    // crm options
    public static Integer crmenabled = 0;
    /**
     * Integer flags and labels that doSiteSettings loads and then refreshes from the server. Until
     * it runs they hold these initializers.
     */
    public static Integer projectsenabled = 0;
    public static Integer formsenabled = 0;
	public static Integer showClientGroup = 1;
    public static Integer showPersonalClient = 0;
    public static String clientGroupLabel = "Client Group";

    /**
     * Visibility flags for the six client categories, each paired with the label of the same
     * number below.
     */
    public static Integer showClientCategory1 = 1;
    public static Integer showClientCategory2 = 1;
    public static Integer showClientCategory3 = 1;
    public static Integer showClientCategory4 = 1;
    public static Integer showClientCategory5 = 1;
    public static Integer showClientCategory6 = 1;

    public static String ClientCategory1Label = "Category 1";
    public static String ClientCategory2Label = "Category 2";
    public static String ClientCategory3Label = "Category 3";
    public static String ClientCategory4Label = "Category 4";
    public static String ClientCategory5Label = "Category 5";
    public static String ClientCategory6Label = "Category 6";

    public static Integer showClientCustomDate1 = 1;
    public static Integer showClientCustomDate2 = 1;
    public static Integer showClientCustomDate3 = 1;
    /**
     * These initializers differ from the defaults doSiteSettings passes, such as "Custom Date 1".
     * They are replaced as soon as preferences are loaded.
     */
    public static String ClientCustomDate1Label="CustomDate1";
    public static String ClientCustomDate2Label="CustomDate2";
    public static String ClientCustomDate3Label="CustomDate3";

    public static Integer showClientCustomINT1 = 1;
    public static Integer showClientCustomINT2 = 1;
    public static Integer showClientCustomINT3 = 1;
    public static String ClientCustomINT1Label="Custom Number 1";
    public static String ClientCustomINT2Label="Custom Number 2";
    public static String ClientCustomINT3Label="Custom Number 3";

    public static Integer showClientCustomVARCHAR1 = 1;
    public static Integer showClientCustomVARCHAR2 = 1;
    public static Integer showClientCustomVARCHAR3 = 1;
    public static String ClientCustomVARCHAR1Label="Custom Text 1";
    public static String ClientCustomVARCHAR2Label="Custom Text 2";
    public static String ClientCustomVARCHAR3Label="Custom Text 3";




    /**
     * Opportunity field flags and labels, loaded and refreshed by doSiteSettings like the client
     * settings.
     */
    public static Integer showOpportunityEstHours = 1;
    public static Integer showOpportunityEstRevenue = 1;
    public static Integer showOpportunityCloseDate = 1;
    public static Integer showOpportunityFinYear= 1;

    public static String OpportunityEstHoursLabel = "Estimated Hours";
    public static String OpportunityEstRevenueLabel = "Estimated Revenue";
    public static String OpportunityEstCloseDateLabel = "Estimated Close Date";
    public static String OpportunityEstFinYearLabel = "Financial Year";

    public static String OpportunityLabel = "Opportunity";
    public static String OpportunityPluralLabel = "Opportunities";
    /**
     * Plain int fields, unlike the boxed Integer flags above, loaded from the "ccwebcmsuserID" and
     * "DefaultOpportunityStatus" keys.
     */
    public static int ccwebcmsuserID = 0;
    public static int DefaultOpportunityStatus = 0;



    /**
     * Fixed numeric ids for category lists. The sequence has no entries for 2 or 6, and the six
     * client category ids run from 23 to 28.
     */
    public static int globCatContactCategory=1;
    public static int globCatOpportunityStatus=3;
    public static int globCatOpportunityType=4;
    public static int globCatCRMProduct=5;
    public static int globCatCRMQuoteStatus=7;
    public static int globCatCRMQuoteCategory=8;
    public static int globCatProductCategory=9;
    public static int globCatProjectCategory1=10;
    public static int globCatProjectCategory2=11;
    public static int globCatProjectCategory3=12;
    public static int globCatAssetCategory=13;
    public static int globCatFormCategory=14;
    public static int globCatNoteCategory=15;
    public static int globCatTaskPrioritory=16;
    public static int globCatCRMLeadCategory=17;
    public static int globCatCRMLeadIndustry=18;
    public static int globCatCRMLeadSource=19;
    public static int globCatCourseCategory=20;
    public static int globCatCourseSubCategory=21;
    public static int globCatTaskTemplate=22;

    /**
     * Ids for the six client category lists, one per ClientCategoryNLabel.
     */
    public static int globCatClientCat1=23;
    public static int globCatClientCat2=24;
    public static int globCatClientCat3=25;
    public static int globCatClientCat4=26;
    public static int globCatClientCat5=27;
    public static int globCatClientCat6=28;


    // object type ids
    public static int objTypeClient=1;
    /**
     * Fixed numeric ids for object types. The sequence has no entries for 14 or 26 to 28, and
     * jumps from 25 to 29 and 30.
     */
    public static int objTypeProject=2;
    public static int objTypeFolder=3;
    public static int objTypeDepartment=4;
    public static int objTypeModule=5;
    public static int objTypeUser=6;
    public static int objTypeInduction=7;
    public static int objTypeSystemForm=8;
    public static int objTypeForm=9;
    public static int objTypeOpportunity=10;
    public static int objTypeEvent=11;
    public static int objTypePerson=12;
    public static int objTypeNote=13;
    public static int objTypeClientGroup=15;
    public static int objTypeUserFormSubmission=16;
    public static int objTypeLead=17;
    public static int objTypePosition=18;
    public static int objTypePositionGroup=19;
    public static int objTypeSecurityGroup=20;
    public static int objTypeQualificationType=21;
    public static int objTypeCourse=22;
    public static int objTypeFile=23;
    public static int objTypeDocument=24;
    public static int objTypeExtension=25;

    public static int objTypeProjectTask=29;
    public static int objTypeImage =30;


    // save counters
    public static int saveProjectCount=0;
    /**
     * Counters that start at 0 and are public and mutable; this class never changes them.
     */
    public static int saveEventCount=0;
    public static int saveNoteCount=0;
    public static int savePersonCount=0;
    public static int saveClientCount=0;

    // sync vars

    public static Boolean initialsyncdone = false;

    // returns the id after the first ':' in a server save response
    public static int getServerSaveID(String input){
        // Reads an id from replies of the form "text:id". For example, "ok:123" gives 123 and "ok:
        // 45" gives 45 because getInt trims. Only the second part is used, so "ok:12:x" gives 12.
        String S = input;
        if (S.contains(":")) {
            String[] arrStr = S.split(":");
            // split drops trailing empty parts, so "ok:" yields one element and returns 0. A
            // non-numeric part such as "ok:abc" also gives 0 through getInt. A null input throws
            // at contains.
            if (arrStr.length > 1) {
                return (getInt(arrStr[1]));
            }
        }
        return(0);
    }



    /**
     * Parses the reply as a JSON object and returns its "retID". Invalid JSON, a missing key or a
     * non-numeric value all end in 0.
     */
    public static int getServerSaveIDJSONResponse(String jsonString){
        try {
            JSONObject jObject = new JSONObject(jsonString);

            // org.json's getInt also converts numeric strings, so {"retID":"12"} gives 12. A
            // fractional value such as 12.7 is cut to 12.
            return(jObject.getInt("retID"));

        } catch (Exception e) {
        }

        return(0);
    }


    /**
     * Returns the "message" value of a JSON reply, or an empty string for invalid JSON or a
     * missing key.
     */
    public static String getMessageJSONResponse(String jsonString){
        try {
            JSONObject jObject = new JSONObject(jsonString);

            // getString converts non-string values to text, so {"message":5} gives "5".
            return(jObject.getString("message"));

        } catch (Exception e) {
        }

        return("");
    }


}
