/*
 * Holds app-wide state in public static fields: location and auditor strings, customer JSON,
 * colours, layout sizes and folder paths, with no synchronisation around them. Launch stores the
 * activity in Support, and Initialize then reads the device ID, colours and drawables through that
 * activity, so Launch has to run first. Initialize fills the colours, sizes and paths in one pass.
 * GetNumber substitutes "0" for empty text.
 */
package com.ralvatec.edge4;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.ImageView;

import com.ralvatec.edge4.Library.Support;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ralvatec.edge4.Library.Support.*;

public class Intermediate {
    public static Boolean returnToMain = false;
    public static boolean blockReturn = false;
    
    public static final int
        editDelay = 25,
        pepsiCoolersLimit = 5;
    
    public static int
        testCounter = 1;
    
    public static Drawable
        formPlaceholderImage,
        formDeleteImage;
    
    public static String
        trueLatitude,
        trueLongitude,
        locationDistance,
        
        auditorID,
        auditorName,
        
        imageDBID,
        
        udid,
        
        dataDirectory,
        backupsDirectory,
        reportsDirectory;
    
    public static JSONObject
        meta,
        customer;
    public static JSONArray
        customers;
    
    /**
     * Set to true by LocationHandler's cancel choice just before it finishes the activity.
     */
    public static Boolean returning = false;
    public static int
        primaryColor,
        darkPrimaryColor,
        pendingColor,
        completeColor,
        
        whiteColor,
        lightColor,
        lightGreyColor,
        greyColor,
        darkGreyColor,
        darkColor,
        errorColor,
        
        customersRowHeight,
        customersFontSize,
        customersSidePadding,
        customersSpacing,
        
        formFontSize,
        formLargeFontSize,
        formSubTitlePadding,
        formTableSpacing,
        formShelvesHeight,
        formShelvesSpacing,
        formSplitterHeight,
        formSplitterVerticalSpacing,
        formSplitterHorizontalSpacing,
        formInputHeight,
        formSpinnerHeight,
        formSpinnerPadding,
        formImageSize,
        formSummeryEditSize,
        formChoiceWidth,
        formChoiceHeight,
        formChoiceSpacing,
        imageSetID,
        formButtonHeight;

    /**
     * Initialize, Animator and LocationHandler all reach the activity through Support.activity, so
     * this has to run before any of them.
     */
    public static void Launch(Activity act) {
        Support.activity = act;
    }
    
    public static ImageView imageView;
    public static void Initialize() {
        // One try wraps every step, so the first exception is logged and every field after it
        // keeps its default of 0 or null; a failure in the first GetColor, for example, leaves all
        // the colours and sizes at 0.
        try {
            Support.serverAPI = "https://server.example/api/";
            Support.directory = "EdgeV4/";
            // Each folder is the base plus a subfolder, so "EdgeV4/" + "data/" gives
            // "EdgeV4/data/". This relative path fits the direct argument of FileManager, which
            // prefixes it with Support.rootDirectory.
            dataDirectory = Support.directory + "data/";
            backupsDirectory = Support.directory + "backups/";
            reportsDirectory = Support.directory + "reports/";
    
            // Reads the device ID through the activity's content resolver, so it fails if Launch
            // has not run.
            udid = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
           
            //Initialize Global Color Variables
            primaryColor = GetColor(R.color.colorPrimary);
            darkPrimaryColor = GetColor(R.color.colorPrimaryDark);
            pendingColor = GetColor(R.color.colorPending);
            completeColor = GetColor(R.color.colorComplete);
            whiteColor = GetColor(R.color.colorWhite);
            lightColor = GetColor(R.color.colorLight);
            lightGreyColor = GetColor(R.color.colorLightGrey);
            greyColor = GetColor(R.color.colorGrey);
            darkGreyColor = GetColor(R.color.colorDarkGrey);
            darkColor = GetColor(R.color.colorDark);
            errorColor = GetColor(R.color.colorError);
            
            //Initialize Global Variables
            customersRowHeight = DPtoPX(50);
            // The font sizes and the customer and table spacings are stored as plain numbers,
            // while the other sizes go through DPtoPX.
            customersFontSize = 15;
            customersSidePadding = DPtoPX(10);
            customersSpacing = 1;
            
            formFontSize = 18;
            formLargeFontSize = 20;
            formSubTitlePadding = DPtoPX(10);
            formTableSpacing = 5;
            formSplitterHeight = DPtoPX(1);
            formSplitterVerticalSpacing = DPtoPX(20);
            formSplitterHorizontalSpacing = DPtoPX(50);
            formInputHeight = DPtoPX(50);
            formSpinnerHeight = DPtoPX(50);
            formSpinnerPadding = DPtoPX(10);
            formChoiceWidth = DPtoPX(100);
            formChoiceHeight = DPtoPX(40);
            formChoiceSpacing = DPtoPX(15);
            formShelvesHeight = DPtoPX(50);
            formShelvesSpacing = DPtoPX(5);
            formImageSize = DPtoPX(200);
            formButtonHeight = DPtoPX(50);
            // The same Drawable objects are loaded once here and then shared by every form.
            formPlaceholderImage = GetDrawable(R.drawable.placeholder);
            formDeleteImage = GetDrawable(R.mipmap.delete);
            
            formSummeryEditSize = DPtoPX(25);
        } catch(Exception e) {
            Support.Log("Intermediate Initialization Failed: ", e.toString());
        }
    }
    
    /**
     * Returns data unchanged unless Support.IsEmptyText reports it empty, in which case it returns
     * "0". For example "12" gives "12" and "" gives "0".
     */
    public static String GetNumber(String data) {
        String res = "0";
        if(!Support.IsEmptyText(data)) { res = data; }
        
        return res;
    }
}
