/*
 * Keeps an audit's form answers in memory and turns them into a JSON report that is saved on the
 * device and optionally posted to a server. dataSets and pages are parallel static lists holding
 * one answer map and one FormIdentifier per form page. Map 0 is the main map: Prepare fills it
 * from a saved report and GenerateReport reads it back, so it must exist first. FetchData serves
 * form screens and seeds a blank value for any key it misses. GenerateReport saves a backup and a
 * per-customer file, logs the status, then submits or closes the activity; batch resends from
 * SendLocalReport count replies through CountLocalReply.
 */
package com.ralvatec.edge4;

import com.ralvatec.edge4.Library.Animator;
import com.ralvatec.edge4.Library.FileManager;
import com.ralvatec.edge4.Library.ResponseListener;
import com.ralvatec.edge4.Library.Support;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

//
// DataCenter: Processing Data for Form Generation & Reporting
//
public class DataCenter {

    //
    // Public Variables
    //
    public static ArrayList<HashMap> dataSets = new ArrayList<>();
    /**
     * Kept index-aligned with dataSets, so the entry at position i gives the form type of the map
     * at position i. Prepare, RecoverDisplay, AddDataSet and RemoveDataSet each change both lists
     * together. Both lists are replaced rather than cleared in Prepare, so a reference taken to
     * the old list earlier keeps its old entries.
     */
    public static ArrayList<FormIdentifier> pages = new ArrayList<>();
    /**
     * This counts the replies, accepted or not, within a batch of local reports. When it reaches
     * localReportsTotal, the customer list is refreshed and the main loader hidden.
     */
    public static int localReportsCounter = 0;
    /**
     * Number of replies a batch of local reports is expected to produce. Nothing in this class
     * assigns it. CountLocalReply compares the counter against it with >=, so a total of 0 lets
     * the very first reply finish the batch.
     */
    public static int localReportsTotal = 0;
    /**
     * True only after Prepare receives a non-null report, and false after Prepare(null). It is set
     * before any field is read, so a report that fails to load partway through still leaves edit
     * mode on.
     */
    public static boolean editMode = false;


    //
    // Dataset Processing & Form Display Generation
    //

    // Main Database Preparation
    public static void Prepare(JSONObject DATA){
        // Everything below runs inside one try. A missing intro key stops the load at that point
        // and logs it. dataSets is left holding a single partly filled map while editMode stays
        // true, and the FormManager and Intermediate overrides at the end are skipped too.
        try {

            // Array Reset
            dataSets = new ArrayList<>();
            // Fresh lists are created on every call, including the null case. A null report
            // therefore leaves no map at index 0: FetchData then returns "" through its catch, and
            // GenerateReport fails until a page is appended.
            pages = new ArrayList<>();

            // Null Case: Clear Array & Return
            if(DATA == null) {

                // Variable Reset
                editMode = false;
                // Returning here skips the edit-mode overrides at the end, so the FormManager
                // comment overrides and the Intermediate GPS values keep whatever they held before
                // the call.
                return;
            }
            // Set before the first getString, so the flag records that a report was supplied, not
            // that it loaded completely.
            editMode = true;

            // ---------- Intro Form ---------- //

            // Dataset Creation
            dataSets.add(new HashMap());
            // Type 0 is the intro page. It is added first so the intro answers always sit at index
            // 0, the index that GenerateReport and the questionnaire builder read from.
            pages.add(new FormIdentifier(0));

            // Add Data
            HashMap dataSet = dataSets.get(0);
            // The intro keys are copied under their own names. getString throws when a key is
            // absent, which aborts the rest of Prepare through the outer catch, so all twenty of
            // these keys must be present in the saved report for a full load.
            dataSet.put("customerStatus", DATA.getString("customerStatus"));
            dataSet.put("signPhoto", DATA.getString("signPhoto"));
            dataSet.put("customerLatitude", DATA.getString("customerLatitude"));
            dataSet.put("customerLongitude", DATA.getString("customerLongitude"));
            dataSet.put("auditorLatitude", DATA.getString("auditorLatitude"));
            dataSet.put("auditorLongitude", DATA.getString("auditorLongitude"));
            dataSet.put("distance", DATA.getString("distance"));
            dataSet.put("isGpsCorrect", DATA.getString("isGpsCorrect"));
            dataSet.put("correctedLatitude", DATA.getString("correctedLatitude"));
            dataSet.put("correctedLongitude", DATA.getString("correctedLongitude"));
            dataSet.put("isNameCorrect", DATA.getString("isNameCorrect"));
            dataSet.put("correctFName", DATA.getString("correctFName"));
            dataSet.put("correctName", DATA.getString("correctName"));
            dataSet.put("customerType", DATA.getString("customerType"));
            dataSet.put("hasSeatingArea", DATA.getString("hasSeatingArea"));
            dataSet.put("comment1", DATA.getString("comment1"));
            dataSet.put("comment2", DATA.getString("comment2"));
            dataSet.put("comment3", DATA.getString("comment3"));
            dataSet.put("date", DATA.getString("date"));
            dataSet.put("time", DATA.getString("time"));

            // ---------- PepsiCo Coolers Form ---------- //
            try {

                // Number of PepsiCo Coolers
                JSONArray pepsiCoolersData = DATA.getJSONArray("pepsiCoolers");
                // A report without the cooler array jumps straight to the inner catch. That also
                // skips the other-cooler, ambient-stock and posm fields, because they share this
                // try.
                int totalNumberOfPepsiCoolers = pepsiCoolersData.length();
                // The cooler count is stored as text; for example, an array of 3 coolers gives
                // "3". GenerateReport parses this value back to decide how many indexed cooler
                // blocks to rebuild.
                dataSet.put("numberOfPepsiCoolers", Integer.toString(totalNumberOfPepsiCoolers));

                // Loop through each cooler //
                for(int x = 0; x < totalNumberOfPepsiCoolers; x++){

                    // New Data Object
                    JSONObject coolerData = pepsiCoolersData.getJSONObject(x);

                    // Cooler Data
                    dataSet.put("numberOfDoors" + x, coolerData.getString("numberOfDoors"));
                    // Each cooler's fields are flattened into the single intro map by appending
                    // the cooler index to the key. Cooler 0 writes numberOfDoors0 and cooler 2
                    // writes coolerVisible2. GenerateReport strips the suffix again when it
                    // rebuilds each array element.
                    dataSet.put("coolerVisible" + x, coolerData.getString("coolerVisible"));
                    dataSet.put("coolerAccessible" + x, coolerData.getString("coolerAccessible"));
                    dataSet.put("photoCoolerExterior" + x, coolerData.getString("photoCoolerExterior"));
                    dataSet.put("photoCoolerInterior" + x, coolerData.getString("photoCoolerInterior"));

                    // Cold Stock For Cooler X
                    dataSet.put("stockPepsiCsdCans250Ml" + x, coolerData.getString("stockPepsiCsdCans250Ml"));
                    // Stock counts follow the same suffix scheme, with one key per product and
                    // pack size per cooler. A report with 2 coolers therefore stores two copies of
                    // every stock key in this block, one ending in 0 and one ending in 1.
                    dataSet.put("stockPepsiCsdCans330355Ml" + x, coolerData.getString("stockPepsiCsdCans330355Ml"));
                    dataSet.put("stockPepsiCsdPlastic400Ml" + x, coolerData.getString("stockPepsiCsdPlastic400Ml"));
                    dataSet.put("stockPepsiCsdPlastic500600Ml" + x, coolerData.getString("stockPepsiCsdPlastic500600Ml"));
                    dataSet.put("stockPepsiCsdNrb" + x, coolerData.getString("stockPepsiCsdNrb"));
                    dataSet.put("stockPepsiCsdRb" + x, coolerData.getString("stockPepsiCsdRb"));
                    dataSet.put("stockPepsiCsdPlastic1Liter" + x, coolerData.getString("stockPepsiCsdPlastic1Liter"));
                    dataSet.put("stockPepsiCsdPlastic175225Liter" + x, coolerData.getString("stockPepsiCsdPlastic175225Liter"));
                    dataSet.put("stockLiptonIceTea240mlCan" + x, coolerData.getString("stockLiptonIceTea240mlCan"));
                    dataSet.put("stockLiptonIceTea320mlCan" + x, coolerData.getString("stockLiptonIceTea320mlCan"));
                    dataSet.put("stockLiptonIceTea275mlNrb" + x, coolerData.getString("stockLiptonIceTea275mlNrb"));
                    dataSet.put("stockAquafina330mlPet" + x, coolerData.getString("stockAquafina330mlPet"));
                    dataSet.put("stockAquafina500600mlPet" + x, coolerData.getString("stockAquafina500600mlPet"));
                    dataSet.put("stockAquafina15lPet" + x, coolerData.getString("stockAquafina15lPet"));

                    // Coke CSD Data
                    dataSet.put("stockCokeCsdCans250Ml" + x, coolerData.getString("stockCokeCsdCans250Ml"));
                    // The remaining product groups follow the same pattern. A key added in this
                    // block also needs the matching line in GenerateReport's per-cooler block;
                    // otherwise it is loaded for editing but never sent back in the next report.
                    dataSet.put("stockCokeCsdCans355Ml" + x, coolerData.getString("stockCokeCsdCans355Ml"));
                    dataSet.put("stockCokeCsdPlastic400Ml" + x, coolerData.getString("stockCokeCsdPlastic400Ml"));
                    dataSet.put("stockCokeCsdNrb" + x, coolerData.getString("stockCokeCsdNrb"));
                    dataSet.put("stockCokeCsdPlastic1Liter" + x, coolerData.getString("stockCokeCsdPlastic1Liter"));
                    dataSet.put("stockCokeCsdPlastic225Liter" + x, coolerData.getString("stockCokeCsdPlastic225Liter"));

                    // B Brands Data
                    dataSet.put("stockBBrandsCans250Ml" + x, coolerData.getString("stockBBrandsCans250Ml"));
                    dataSet.put("stockBBrandsCans330355Ml" + x, coolerData.getString("stockBBrandsCans330355Ml"));
                    dataSet.put("stockBBrandsPlastic330400Ml" + x, coolerData.getString("stockBBrandsPlastic330400Ml"));
                    dataSet.put("stockBBrandsPlastic500600Ml" + x, coolerData.getString("stockBBrandsPlastic500600Ml"));
                    dataSet.put("stockBBrandsNrb" + x, coolerData.getString("stockBBrandsNrb"));
                    dataSet.put("stockBBrandsPlastic1125Liter" + x, coolerData.getString("stockBBrandsPlastic1125Liter"));
                    dataSet.put("stockBBrandsPlastic15175225Liter" + x, coolerData.getString("stockBBrandsPlastic15175225Liter"));

                    // Al Esayi Data
                    dataSet.put("stockAlEsayiCans250Ml" + x, coolerData.getString("stockAlEsayiCans250Ml"));
                    dataSet.put("stockAlEsayiCans330355Ml" + x, coolerData.getString("stockAlEsayiCans330355Ml"));
                    dataSet.put("stockAlEsayiPlastic330400Ml" + x, coolerData.getString("stockAlEsayiPlastic330400Ml"));
                    dataSet.put("stockAlEsayiPlastic500600Ml" + x, coolerData.getString("stockAlEsayiPlastic500600Ml"));
                    dataSet.put("stockAlEsayiNrb" + x, coolerData.getString("stockAlEsayiNrb"));
                    dataSet.put("stockAlEsayiPlastic1125Liter" + x, coolerData.getString("stockAlEsayiPlastic1125Liter"));
                    dataSet.put("stockAlEsayiPlastic15175225Liter" + x, coolerData.getString("stockAlEsayiPlastic15175225Liter"));

                    // Al Amoudi Data
                    dataSet.put("stockAlAmoudiCans250Ml" + x, coolerData.getString("stockAlAmoudiCans250Ml"));
                    dataSet.put("stockAlAmoudiCans330355Ml" + x, coolerData.getString("stockAlAmoudiCans330355Ml"));
                    dataSet.put("stockAlAmoudiPlastic330400Ml" + x, coolerData.getString("stockAlAmoudiPlastic330400Ml"));
                    dataSet.put("stockAlAmoudiPlastic500600Ml" + x, coolerData.getString("stockAlAmoudiPlastic500600Ml"));
                    dataSet.put("stockAlAmoudiNrb" + x, coolerData.getString("stockAlAmoudiNrb"));
                    dataSet.put("stockAlAmoudiPlastic1125Liter" + x, coolerData.getString("stockAlAmoudiPlastic1125Liter"));
                    dataSet.put("stockAlAmoudiPlastic15175225Liter" + x, coolerData.getString("stockAlAmoudiPlastic15175225Liter"));

                    // Other CSD Data
                    dataSet.put("stockOtherCSDCans250Ml" + x, coolerData.getString("stockOtherCSDCans250Ml"));
                    dataSet.put("stockOtherCSDCans330355Ml" + x, coolerData.getString("stockOtherCSDCans330355Ml"));
                    dataSet.put("stockOtherCSDPlastic330400Ml" + x, coolerData.getString("stockOtherCSDPlastic330400Ml"));
                    dataSet.put("stockOtherCSDPlastic500600Ml" + x, coolerData.getString("stockOtherCSDPlastic500600Ml"));
                    dataSet.put("stockOtherCSDNrb" + x, coolerData.getString("stockOtherCSDNrb"));
                    dataSet.put("stockOtherCSDPlastic1125Liter" + x, coolerData.getString("stockOtherCSDPlastic1125Liter"));
                    dataSet.put("stockOtherCSDPlastic15175225Liter" + x, coolerData.getString("stockOtherCSDPlastic15175225Liter"));

                    // Water Data
                    dataSet.put("stockWaterArwa" + x, coolerData.getString("stockWaterArwa"));
                    // Water stock is also stored per cooler: eight keys, each with the cooler
                    // suffix. GenerateReport reads back exactly these eight for each cooler.
                    dataSet.put("stockWaterNova" + x, coolerData.getString("stockWaterNova"));
                    dataSet.put("stockWaterNestle" + x, coolerData.getString("stockWaterNestle"));
                    dataSet.put("stockWaterHana" + x, coolerData.getString("stockWaterHana"));
                    dataSet.put("stockWaterSafa" + x, coolerData.getString("stockWaterSafa"));
                    dataSet.put("stockWaterDala" + x, coolerData.getString("stockWaterDala"));
                    dataSet.put("stockWaterAbar" + x, coolerData.getString("stockWaterAbar"));
                    dataSet.put("stockWaterOther" + x, coolerData.getString("stockWaterOther"));

                    // Utilities For Cooler X
                    dataSet.put("utilNumberOfShelves" + x, coolerData.getString("utilNumberOfShelves"));
                    // The three utilisation totals carry only the cooler suffix, for example
                    // utilAir0 for cooler 0. The per-shelf values below add a _dummy_ part on top
                    // of that suffix.
                    dataSet.put("utilPepsiProducts" + x, coolerData.getString("utilPepsiProducts"));
                    dataSet.put("utilAir" + x, coolerData.getString("utilAir"));
                    dataSet.put("utilForeignProducts" + x, coolerData.getString("utilForeignProducts"));
                    // The shelf count is parsed as an integer. An empty or non-numeric value
                    // throws NumberFormatException, which lands in the inner catch and stops
                    // loading the remaining coolers and every later section.
                    int coolerShelves = Integer.parseInt(coolerData.getString("utilNumberOfShelves"));
                    // Per-shelf values carry both indexes, cooler first and shelf second. For
                    // cooler 1, the source key utilAir_dummy_2 becomes utilAir1_dummy_2. One key
                    // of each of the three kinds is added per shelf.
                    for(int y = 0; y < coolerShelves; y++){
                        // The cooler object must hold each shelf key up to the stated shelf count.
                        // A count of 4 needs the keys ending in _dummy_0 through _dummy_3 for all
                        // three kinds, or the inner catch ends the load here.
                        dataSet.put("utilPepsiProducts" + x + "_dummy_" + y, coolerData.getString("utilPepsiProducts_dummy_" + y));
                        dataSet.put("utilAir" + x + "_dummy_" + y, coolerData.getString("utilAir_dummy_" + y));
                        dataSet.put("utilForeignProducts" + x + "_dummy_" + y, coolerData.getString("utilForeignProducts_dummy_" + y));
                    }

                    // PlanogramCompliance of Cooler X
                    dataSet.put("planogramCompliance" + x, coolerData.getString("planogramCompliance"));

                }


                // Other Coolers //

                // Other Cooler Data
                dataSet.put("otherCooler", DATA.getString("otherCooler"));

                // Other Coolers
                JSONObject otherCoolers = DATA.getJSONObject("otherCoolers");
                // Fields from the other-coolers object get an "other" prefix and a capitalised
                // first letter, so stockWaterOther becomes otherStockWaterOther. This keeps them
                // from colliding with the per-cooler keys of cooler index values. GenerateReport
                // maps them back to the plain names.
                dataSet.put("otherStockPepsiCsdCans250Ml", otherCoolers.getString("stockPepsiCsdCans250Ml"));
                dataSet.put("otherStockPepsiCsdCans330355Ml", otherCoolers.getString("stockPepsiCsdCans330355Ml"));
                dataSet.put("otherStockPepsiCsdPlastic400Ml", otherCoolers.getString("stockPepsiCsdPlastic400Ml"));
                dataSet.put("otherStockPepsiCsdPlastic500600Ml", otherCoolers.getString("stockPepsiCsdPlastic500600Ml"));
                dataSet.put("otherStockPepsiCsdNrb", otherCoolers.getString("stockPepsiCsdNrb"));
                dataSet.put("otherStockPepsiCsdRb", otherCoolers.getString("stockPepsiCsdRb"));
                dataSet.put("otherStockPepsiCsdPlastic1Liter", otherCoolers.getString("stockPepsiCsdPlastic1Liter"));
                dataSet.put("otherStockPepsiCsdPlastic175225Liter", otherCoolers.getString("stockPepsiCsdPlastic175225Liter"));
                dataSet.put("otherStockLiptonIceTea240mlCan", otherCoolers.getString("stockLiptonIceTea240mlCan"));
                dataSet.put("otherStockLiptonIceTea320mlCan", otherCoolers.getString("stockLiptonIceTea320mlCan"));
                dataSet.put("otherStockLiptonIceTea275mlNrb", otherCoolers.getString("stockLiptonIceTea275mlNrb"));
                dataSet.put("otherStockAquafina330mlPet", otherCoolers.getString("stockAquafina330mlPet"));
                dataSet.put("otherStockAquafina500600mlPet", otherCoolers.getString("stockAquafina500600mlPet"));
                dataSet.put("otherStockAquafina15lPet", otherCoolers.getString("stockAquafina15lPet"));
                dataSet.put("otherStockCokeCsdCans250Ml", otherCoolers.getString("stockCokeCsdCans250Ml"));
                dataSet.put("otherStockCokeCsdCans355Ml", otherCoolers.getString("stockCokeCsdCans355Ml"));
                dataSet.put("otherStockCokeCsdPlastic400Ml", otherCoolers.getString("stockCokeCsdPlastic400Ml"));
                dataSet.put("otherStockCokeCsdNrb", otherCoolers.getString("stockCokeCsdNrb"));
                dataSet.put("otherStockCokeCsdPlastic1Liter", otherCoolers.getString("stockCokeCsdPlastic1Liter"));
                dataSet.put("otherStockCokeCsdPlastic225Liter", otherCoolers.getString("stockCokeCsdPlastic225Liter"));

                // B Brands Data
                dataSet.put("otherStockBBrandsCans250Ml", otherCoolers.getString("stockBBrandsCans250Ml"));
                dataSet.put("otherStockBBrandsCans330355Ml", otherCoolers.getString("stockBBrandsCans330355Ml"));
                dataSet.put("otherStockBBrandsPlastic330400Ml", otherCoolers.getString("stockBBrandsPlastic330400Ml"));
                dataSet.put("otherStockBBrandsPlastic500600Ml", otherCoolers.getString("stockBBrandsPlastic500600Ml"));
                dataSet.put("otherStockBBrandsNrb", otherCoolers.getString("stockBBrandsNrb"));
                dataSet.put("otherStockBBrandsPlastic1125Liter", otherCoolers.getString("stockBBrandsPlastic1125Liter"));
                dataSet.put("otherStockBBrandsPlastic15175225Liter", otherCoolers.getString("stockBBrandsPlastic15175225Liter"));

                // Al Esayi Data
                dataSet.put("otherStockAlEsayiCans250Ml", otherCoolers.getString("stockAlEsayiCans250Ml"));
                dataSet.put("otherStockAlEsayiCans330355Ml", otherCoolers.getString("stockAlEsayiCans330355Ml"));
                dataSet.put("otherStockAlEsayiPlastic330400Ml", otherCoolers.getString("stockAlEsayiPlastic330400Ml"));
                dataSet.put("otherStockAlEsayiPlastic500600Ml", otherCoolers.getString("stockAlEsayiPlastic500600Ml"));
                dataSet.put("otherStockAlEsayiNrb", otherCoolers.getString("stockAlEsayiNrb"));
                dataSet.put("otherStockAlEsayiPlastic1125Liter", otherCoolers.getString("stockAlEsayiPlastic1125Liter"));
                dataSet.put("otherStockAlEsayiPlastic15175225Liter", otherCoolers.getString("stockAlEsayiPlastic15175225Liter"));

                // Al Amoudi Data
                dataSet.put("otherStockAlAmoudiCans250Ml", otherCoolers.getString("stockAlAmoudiCans250Ml"));
                dataSet.put("otherStockAlAmoudiCans330355Ml", otherCoolers.getString("stockAlAmoudiCans330355Ml"));
                dataSet.put("otherStockAlAmoudiPlastic330400Ml", otherCoolers.getString("stockAlAmoudiPlastic330400Ml"));
                dataSet.put("otherStockAlAmoudiPlastic500600Ml", otherCoolers.getString("stockAlAmoudiPlastic500600Ml"));
                dataSet.put("otherStockAlAmoudiNrb", otherCoolers.getString("stockAlAmoudiNrb"));
                dataSet.put("otherStockAlAmoudiPlastic1125Liter", otherCoolers.getString("stockAlAmoudiPlastic1125Liter"));
                dataSet.put("otherStockAlAmoudiPlastic15175225Liter", otherCoolers.getString("stockAlAmoudiPlastic15175225Liter"));

                // Other CSD Data
                dataSet.put("otherStockOtherCSDCans250Ml", otherCoolers.getString("stockOtherCSDCans250Ml"));
                dataSet.put("otherStockOtherCSDCans330355Ml", otherCoolers.getString("stockOtherCSDCans330355Ml"));
                dataSet.put("otherStockOtherCSDPlastic330400Ml", otherCoolers.getString("stockOtherCSDPlastic330400Ml"));
                dataSet.put("otherStockOtherCSDPlastic500600Ml", otherCoolers.getString("stockOtherCSDPlastic500600Ml"));
                dataSet.put("otherStockOtherCSDNrb", otherCoolers.getString("stockOtherCSDNrb"));
                dataSet.put("otherStockOtherCSDPlastic1125Liter", otherCoolers.getString("stockOtherCSDPlastic1125Liter"));
                dataSet.put("otherStockOtherCSDPlastic15175225Liter", otherCoolers.getString("stockOtherCSDPlastic15175225Liter"));

                // Water Data
                dataSet.put("otherStockWaterArwa", otherCoolers.getString("stockWaterArwa"));
                dataSet.put("otherStockWaterNova", otherCoolers.getString("stockWaterNova"));
                dataSet.put("otherStockWaterNestle", otherCoolers.getString("stockWaterNestle"));
                dataSet.put("otherStockWaterHana", otherCoolers.getString("stockWaterHana"));
                dataSet.put("otherStockWaterSafa", otherCoolers.getString("stockWaterSafa"));
                dataSet.put("otherStockWaterDala", otherCoolers.getString("stockWaterDala"));
                dataSet.put("otherStockWaterAbar", otherCoolers.getString("stockWaterAbar"));
                dataSet.put("otherStockWaterOther", otherCoolers.getString("stockWaterOther"));

                // Number of Coke coolers
                dataSet.put("numberOfCokeCoolers", otherCoolers.getString("numberOfCokeCoolers"));

                // Coke Coolers Photos
                dataSet.put("cokeCoolersPhotosPhotoCokeCooler1", otherCoolers.getString("cokeCoolersPhotosPhotoCokeCooler1"));
                // The photo slots have no index suffix, so there are always three per group
                // whatever cooler count was stored just above. They are copied under their own
                // names.
                dataSet.put("cokeCoolersPhotosPhotoCokeCooler2", otherCoolers.getString("cokeCoolersPhotosPhotoCokeCooler2"));
                dataSet.put("cokeCoolersPhotosPhotoCokeCooler3", otherCoolers.getString("cokeCoolersPhotosPhotoCokeCooler3"));

                // Other Cooler Photos
                dataSet.put("otherCoolersPhotosOtherCooler1", otherCoolers.getString("otherCoolersPhotosOtherCooler1"));
                dataSet.put("otherCoolersPhotosOtherCooler2", otherCoolers.getString("otherCoolersPhotosOtherCooler2"));
                dataSet.put("otherCoolersPhotosOtherCooler3", otherCoolers.getString("otherCoolersPhotosOtherCooler3"));


                // ---------- Warm Stock Form ---------- //

                // Warm Stock Data
                JSONObject warmStock = DATA.getJSONObject("ambientStocks");
                // The ambient-stock object uses the same field names as a cooler, so a warmStock
                // prefix keeps them apart; for example, stockWaterOther becomes
                // warmStockWaterOther.
                dataSet.put("warmStockPepsiCsdCans250Ml", warmStock.getString("stockPepsiCsdCans250Ml"));
                dataSet.put("warmStockPepsiCsdCans330355Ml", warmStock.getString("stockPepsiCsdCans330355Ml"));
                dataSet.put("warmStockPepsiCsdPlastic400Ml", warmStock.getString("stockPepsiCsdPlastic400Ml"));
                dataSet.put("warmStockPepsiCsdPlastic500600Ml", warmStock.getString("stockPepsiCsdPlastic500600Ml"));
                dataSet.put("warmStockPepsiCsdNrb", warmStock.getString("stockPepsiCsdNrb"));
                dataSet.put("warmStockPepsiCsdRb", warmStock.getString("stockPepsiCsdRb"));
                dataSet.put("warmStockPepsiCsdPlastic1Liter", warmStock.getString("stockPepsiCsdPlastic1Liter"));
                dataSet.put("warmStockPepsiCsdPlastic175225Liter", warmStock.getString("stockPepsiCsdPlastic175225Liter"));
                dataSet.put("warmStockLiptonIceTea240mlCan", warmStock.getString("stockLiptonIceTea240mlCan"));
                dataSet.put("warmStockLiptonIceTea320mlCan", warmStock.getString("stockLiptonIceTea320mlCan"));
                dataSet.put("warmStockLiptonIceTea275mlNrb", warmStock.getString("stockLiptonIceTea275mlNrb"));
                dataSet.put("warmStockAquafina330mlPet", warmStock.getString("stockAquafina330mlPet"));
                dataSet.put("warmStockAquafina500600mlPet", warmStock.getString("stockAquafina500600mlPet"));
                dataSet.put("warmStockAquafina15lPet", warmStock.getString("stockAquafina15lPet"));
                dataSet.put("warmStockCokeCsdCans250Ml", warmStock.getString("stockCokeCsdCans250Ml"));
                dataSet.put("warmStockCokeCsdCans355Ml", warmStock.getString("stockCokeCsdCans355Ml"));
                dataSet.put("warmStockCokeCsdPlastic400Ml", warmStock.getString("stockCokeCsdPlastic400Ml"));
                dataSet.put("warmStockCokeCsdNrb", warmStock.getString("stockCokeCsdNrb"));
                dataSet.put("warmStockCokeCsdPlastic1Liter", warmStock.getString("stockCokeCsdPlastic1Liter"));
                dataSet.put("warmStockCokeCsdPlastic225Liter", warmStock.getString("stockCokeCsdPlastic225Liter"));

                // B Brands Data
                dataSet.put("warmStockBBrandsCans250Ml", warmStock.getString("stockBBrandsCans250Ml"));
                dataSet.put("warmStockBBrandsCans330355Ml", warmStock.getString("stockBBrandsCans330355Ml"));
                dataSet.put("warmStockBBrandsPlastic330400Ml", warmStock.getString("stockBBrandsPlastic330400Ml"));
                dataSet.put("warmStockBBrandsPlastic500600Ml", warmStock.getString("stockBBrandsPlastic500600Ml"));
                dataSet.put("warmStockBBrandsNrb", warmStock.getString("stockBBrandsNrb"));
                dataSet.put("warmStockBBrandsPlastic1125Liter", warmStock.getString("stockBBrandsPlastic1125Liter"));
                dataSet.put("warmStockBBrandsPlastic15175225Liter", warmStock.getString("stockBBrandsPlastic15175225Liter"));

                // Al Esayi Data
                dataSet.put("warmStockAlEsayiCans250Ml", warmStock.getString("stockAlEsayiCans250Ml"));
                dataSet.put("warmStockAlEsayiCans330355Ml", warmStock.getString("stockAlEsayiCans330355Ml"));
                dataSet.put("warmStockAlEsayiPlastic330400Ml", warmStock.getString("stockAlEsayiPlastic330400Ml"));
                dataSet.put("warmStockAlEsayiPlastic500600Ml", warmStock.getString("stockAlEsayiPlastic500600Ml"));
                dataSet.put("warmStockAlEsayiNrb", warmStock.getString("stockAlEsayiNrb"));
                dataSet.put("warmStockAlEsayiPlastic1125Liter", warmStock.getString("stockAlEsayiPlastic1125Liter"));
                dataSet.put("warmStockAlEsayiPlastic15175225Liter", warmStock.getString("stockAlEsayiPlastic15175225Liter"));

                // Al Amoudi Data
                dataSet.put("warmStockAlAmoudiCans250Ml", warmStock.getString("stockAlAmoudiCans250Ml"));
                dataSet.put("warmStockAlAmoudiCans330355Ml", warmStock.getString("stockAlAmoudiCans330355Ml"));
                dataSet.put("warmStockAlAmoudiPlastic330400Ml", warmStock.getString("stockAlAmoudiPlastic330400Ml"));
                dataSet.put("warmStockAlAmoudiPlastic500600Ml", warmStock.getString("stockAlAmoudiPlastic500600Ml"));
                dataSet.put("warmStockAlAmoudiNrb", warmStock.getString("stockAlAmoudiNrb"));
                dataSet.put("warmStockAlAmoudiPlastic1125Liter", warmStock.getString("stockAlAmoudiPlastic1125Liter"));
                dataSet.put("warmStockAlAmoudiPlastic15175225Liter", warmStock.getString("stockAlAmoudiPlastic15175225Liter"));

                // Other CSD Data
                dataSet.put("warmStockOtherCSDCans250Ml", warmStock.getString("stockOtherCSDCans250Ml"));
                dataSet.put("warmStockOtherCSDCans330355Ml", warmStock.getString("stockOtherCSDCans330355Ml"));
                dataSet.put("warmStockOtherCSDPlastic330400Ml", warmStock.getString("stockOtherCSDPlastic330400Ml"));
                dataSet.put("warmStockOtherCSDPlastic500600Ml", warmStock.getString("stockOtherCSDPlastic500600Ml"));
                dataSet.put("warmStockOtherCSDNrb", warmStock.getString("stockOtherCSDNrb"));
                dataSet.put("warmStockOtherCSDPlastic1125Liter", warmStock.getString("stockOtherCSDPlastic1125Liter"));
                dataSet.put("warmStockOtherCSDPlastic15175225Liter", warmStock.getString("stockOtherCSDPlastic15175225Liter"));

                // Water Data
                dataSet.put("warmStockWaterArwa", warmStock.getString("stockWaterArwa"));
                dataSet.put("warmStockWaterNova", warmStock.getString("stockWaterNova"));
                dataSet.put("warmStockWaterNestle", warmStock.getString("stockWaterNestle"));
                dataSet.put("warmStockWaterHana", warmStock.getString("stockWaterHana"));
                dataSet.put("warmStockWaterSafa", warmStock.getString("stockWaterSafa"));
                dataSet.put("warmStockWaterDala", warmStock.getString("stockWaterDala"));
                dataSet.put("warmStockWaterAbar", warmStock.getString("stockWaterAbar"));
                dataSet.put("warmStockWaterOther", warmStock.getString("stockWaterOther"));

                // Warm Stock Photos
                dataSet.put("stockPepsiCSDPhoto1", warmStock.getString("stockPepsiCSDPhoto1"));
                // The ambient photo keys keep their original names because each appears only once
                // in the map and clashes with no cooler key.
                dataSet.put("stockPepsiCSDPhoto2", warmStock.getString("stockPepsiCSDPhoto2"));
                dataSet.put("stockCokeCSDPhoto1", warmStock.getString("stockCokeCSDPhoto1"));
                dataSet.put("stockOtherCSDPhoto1", warmStock.getString("stockOtherCSDPhoto1"));
                dataSet.put("stockOtherCSDPhoto2", warmStock.getString("stockOtherCSDPhoto2"));
                dataSet.put("stockAquafinaPhoto", warmStock.getString("stockAquafinaPhoto"));
                dataSet.put("stockWaterPhoto1", warmStock.getString("stockWaterPhoto1"));
                dataSet.put("stockWaterPhoto2", warmStock.getString("stockWaterPhoto2"));


                // ---------- Posms/Ads Form ---------- //

                // PosmData
                JSONObject posmData = DATA.getJSONObject("posms");
                // The posm object's keys are already unique in the map, so they are copied without
                // a prefix; GenerateReport sends them back under the same names.
                dataSet.put("pepsiCoCsdPosmAvailable", posmData.getString("pepsiCoCsdPosmAvailable"));
                dataSet.put("pepsiCoCsdPosmPhoto1", posmData.getString("pepsiCoCsdPosmPhoto1"));
                dataSet.put("pepsiCoCsdPosmPhoto2", posmData.getString("pepsiCoCsdPosmPhoto2"));
                dataSet.put("aquafinaPosmAvailable", posmData.getString("aquafinaPosmAvailable"));
                dataSet.put("aquafinaPosmPhoto1", posmData.getString("aquafinaPosmPhoto1"));
                dataSet.put("aquafinaPosmPhoto2", posmData.getString("aquafinaPosmPhoto2"));
                dataSet.put("comboMealPosmAvailable", posmData.getString("comboMealPosmAvailable"));
                dataSet.put("comboMealPosmPhotoPosm1", posmData.getString("comboMealPosmPhotoPosm1"));
            }

            // Nulled Case
            catch (Exception EXCEPTION){
                // Reached when any cooler, other-cooler, ambient or posm value is missing, or when
                // a shelf count fails to parse. Keys copied before the failure stay in the map,
                // and the method then continues with the overrides below.
                Support.Log("Error", "No Pepsi Coolers Data to retrieve");
            }

            // Data Handling Override //

            // Other Dynamic Data Override
            FormManager.comment1Override = DATA.getString("comment1");
            // These overrides run only when the intro block loaded without throwing. They re-read
            // the comments from the report itself rather than from the map.
            FormManager.comment2Override = DATA.getString("comment2");
            FormManager.comment3Override = DATA.getString("comment3");

            // GPS Override
            Intermediate.trueLatitude = DATA.getString("auditorLatitude");
            // The auditor position and distance from the saved report replace the current values
            // in Intermediate. GenerateReport sends these Intermediate values, not the map's
            // copies, so an edited report keeps the auditor location it was first saved with.
            Intermediate.trueLongitude = DATA.getString("auditorLongitude");
            Intermediate.locationDistance = DATA.getString("distance");

        }
        catch (Exception EXCEPTION){
            // Catches any failure of the intro block or the overrides. The exception is only
            // logged, so a caller can tell a partial load from a full one only by inspecting
            // dataSets.
            Support.Log("Data Center Preparation Failed: ", EXCEPTION.toString());
        }
    }

    // Display Format Dataset Recovery on Edit Mode
    private static void RecoverDisplay(JSONObject REPORT, String NAME, String[] TYPENAMES, int[] TYPES){
        // Appends one page per stored sub-report: for each name in TYPENAMES that REPORT's NAME
        // section holds, every object in that array becomes a new map plus a FormIdentifier of the
        // type at the same index in TYPES. The loop stops at the shorter array, so TYPENAMES
        // {"a","b"} with TYPES {5} reads only "a". Values are copied with get, so numbers and
        // nested objects keep their JSON types instead of becoming strings.
        try {
            // A report without the NAME section adds nothing and leaves both lists as they were.
            if(REPORT.has(NAME)) {
                JSONObject subReport = REPORT.getJSONObject(NAME);
                for(int x = 0; x < TYPENAMES.length && x < TYPES.length; x++) {
                    if(subReport.has(TYPENAMES[x])) {
                        // getJSONArray throws if the entry is not an array. The catch then stops
                        // the whole recovery, leaving the pages added so far in place.
                        JSONArray subReportArray = subReport.getJSONArray(TYPENAMES[x]);
                        int length = subReportArray.length();
                        for(int y = 0; y < length; y++){
                            JSONObject subReportData = subReportArray.getJSONObject(y);
                            // The map and its FormIdentifier are appended together, and the new
                            // map is then read back from the end. This keeps both lists the same
                            // length at every step, even if a later copy fails.
                            dataSets.add(new HashMap());
                            pages.add(new FormIdentifier(TYPES[x]));
                            HashMap dataSet = dataSets.get(dataSets.size() - 1);
                            // Every key of the stored object is copied, so extra keys in the saved
                            // report also end up in the page map under their stored names.
                            Iterator<String> iterator = subReportData.keys();
                            while(iterator.hasNext()){
                                String key = iterator.next();
                                dataSet.put(key,subReportData.get(key));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception EXCEPTION){
            // Only logged. Pages appended before the failure remain, so both lists still have
            // equal lengths but the recovery may be partial.
            Support.Log("Display Recovery Failed: ", EXCEPTION.toString());
        }
    }

    // Add Dataset
    public static void AddDataSet(int TYPE){
        // Appends an empty answer map and its page type at the same position in both lists. The
        // new page's index is the dataSets size before the call.
        dataSets.add(new HashMap());
        pages.add(new FormIdentifier(TYPE));
    }

    // Remove Dataset
    public static void RemoveDataSet(int ID){
        // ID is a position, not a form type. Both lists drop the entry at that index and every
        // later page shifts down by one, so any index held for a later page must then be
        // decremented. An index out of range throws IndexOutOfBoundsException, which is not caught
        // here.
        dataSets.remove(ID);
        pages.remove(ID);
    }

    // Fetch Data
    public static String FetchData(int SETID, String KEY){
        // Returns the value's toString, or "" when the page index is out of range or the key is
        // missing. In the missing case the key is also stored as "", so a later
        // get(...).toString() in GenerateReport on that key no longer meets null. For example,
        // fetching comment1 from a page that never held it returns "" and leaves comment1 = "" in
        // that map.
        String data = "";
        try{
            // ArrayList.get throws on a bad index rather than returning null, so this test only
            // guards against a null element stored in the list. The out-of-range case is handled
            // by the catch.
            if(dataSets.get(SETID) != null) {
                if(dataSets.get(SETID).get(KEY) != null) {
                    // A list value comes back in the list's toString form, for example "[a, b]",
                    // not as separate items.
                    data = dataSets.get(SETID).get(KEY).toString();
                }
                else dataSets.get(SETID).put(KEY, "");
            }
        }
        catch (Exception EXCEPTION){
            // Covers an out-of-range page index in particular. The empty default is returned and
            // nothing is seeded.
            Support.Log("Data Center Fetch Failed: ", EXCEPTION.toString());
        }
        return data;
    }

    // Generate JSON Report
    public static void GenerateReport(boolean SUBMIT){
        // Set by either catch below and checked at the end, where it triggers the failure alert
        // and hides the form loader. On success the loader stays visible until SendReport's reply
        // handler hides it or EndReport finishes the activity.
        boolean problem = false;
        try {

            // Loader Activation
            Animator.FadeIn(Form.loader, Animator.normalDuration);

            // Date Object
            Calendar date = Calendar.getInstance();

            // DataSet
            HashMap dataSet = dataSets.get(0);

            // Report Creation
            JSONObject report = new JSONObject();
            // Identity and customer coordinates come from Intermediate.customer, not from the map.
            // The customerLatitude and customerLongitude values Prepare loaded into map 0 are
            // therefore never sent.
            report.put("auditorID", Intermediate.auditorID);
            // getString throws if the current customer lacks an id. That ends the build in the
            // outer catch, which shows the failure alert.
            report.put("customerID", Intermediate.customer.getString("id"));
            report.put("customerStatus", dataSet.get("customerStatus").toString());
            report.put("signPhoto", dataSet.get("signPhoto").toString());
            report.put("customerLatitude", Intermediate.customer.getString("latitude"));
            report.put("customerLongitude", Intermediate.customer.getString("longitude"));
            // These three values come from Intermediate, which Prepare overwrites from the saved
            // report in edit mode.
            report.put("auditorLatitude", Intermediate.trueLatitude);
            report.put("auditorLongitude", Intermediate.trueLongitude);
            report.put("distance", Intermediate.locationDistance);

            // GPS Correction Fields Sent Empty
            report.put("isGpsCorrect", "");
            // isGpsCorrect and the corrected coordinates that Prepare loaded into the map are
            // never read here, so an edited report loses them.
            report.put("correctedLatitude", "");
            report.put("correctedLongitude", "");

            // From here each value is dataSet.get(key).toString(). A key that was neither loaded
            // by Prepare nor seeded by FetchData returns null and throws NullPointerException, so
            // every key listed must exist in map 0 before this runs.
            report.put("isNameCorrect", dataSet.get("isNameCorrect").toString());
            report.put("correctFName", dataSet.get("correctFName").toString());
            report.put("correctName", dataSet.get("correctName").toString());
            report.put("customerType", dataSet.get("customerType").toString());
            report.put("hasSeatingArea", dataSet.get("hasSeatingArea").toString());
            report.put("comment1", dataSet.get("comment1").toString());
            report.put("comment2", dataSet.get("comment2").toString());
            report.put("comment3", dataSet.get("comment3").toString());
            // date and time come from the map, not from the Calendar taken above, which only names
            // the backup file.
            report.put("date", dataSet.get("date").toString());
            report.put("time", dataSet.get("time").toString());
            String totalNumberOfPepsiCoolersEstimation = dataSet.get("numberOfPepsiCoolers").toString();
            report.put("numberOfPepsiCoolers", totalNumberOfPepsiCoolersEstimation);

            // Verified Customer
            if (dataSet.get("customerStatus").toString().equals("1")) {

                // PepsiCo Coolers Array
                JSONArray pepsiCoolersSubReport = new JSONArray();

                // Number Of Coolers
                int totalNumberOfPepsiCoolers = 0;
                // An empty count means no coolers, while a non-numeric count throws in parseInt
                // and fails the whole report. For example, "2" builds two array elements from the
                // keys ending in 0 and 1.
                if(!Support.IsEmptyText(totalNumberOfPepsiCoolersEstimation))
                    totalNumberOfPepsiCoolers = Integer.parseInt(totalNumberOfPepsiCoolersEstimation);

                // Loop through Coolers
                for(int x = 0; x < totalNumberOfPepsiCoolers; x++) {

                    // Single Cooler Object
                    JSONObject pepsiCoolerSubReport = new JSONObject();

                    // Cooler Data
                    pepsiCoolerSubReport.put("numberOfDoors", dataSet.get("numberOfDoors" + x).toString());
                    // Each cooler object is rebuilt from the suffixed keys and the suffix is
                    // dropped, so element keys match the saved format again; for example,
                    // coolerVisible1 becomes coolerVisible in element 1.
                    pepsiCoolerSubReport.put("coolerVisible", dataSet.get("coolerVisible" + x).toString());
                    pepsiCoolerSubReport.put("coolerAccessible", dataSet.get("coolerAccessible" + x).toString());
                    pepsiCoolerSubReport.put("photoCoolerExterior", dataSet.get("photoCoolerExterior" + x).toString());
                    pepsiCoolerSubReport.put("photoCoolerInterior", dataSet.get("photoCoolerInterior" + x).toString());

                    // PEPSI CSD Stock For Cooler X
                    pepsiCoolerSubReport.put("stockPepsiCsdCans250Ml", dataSet.get("stockPepsiCsdCans250Ml" + x).toString());
                    // A line added here without a matching suffixed key in map 0 throws and fails
                    // the whole report, so the keys in this block and in Prepare's cooler block
                    // must stay in step.
                    pepsiCoolerSubReport.put("stockPepsiCsdCans330355Ml", dataSet.get("stockPepsiCsdCans330355Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockPepsiCsdPlastic400Ml", dataSet.get("stockPepsiCsdPlastic400Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockPepsiCsdPlastic500600Ml", dataSet.get("stockPepsiCsdPlastic500600Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockPepsiCsdNrb", dataSet.get("stockPepsiCsdNrb" + x).toString());
                    pepsiCoolerSubReport.put("stockPepsiCsdRb", dataSet.get("stockPepsiCsdRb" + x).toString());
                    pepsiCoolerSubReport.put("stockPepsiCsdPlastic1Liter", dataSet.get("stockPepsiCsdPlastic1Liter" + x).toString());
                    pepsiCoolerSubReport.put("stockPepsiCsdPlastic175225Liter", dataSet.get("stockPepsiCsdPlastic175225Liter" + x).toString());

                    // LIPTON Stock Data
                    pepsiCoolerSubReport.put("stockLiptonIceTea240mlCan", dataSet.get("stockLiptonIceTea240mlCan" + x).toString());
                    pepsiCoolerSubReport.put("stockLiptonIceTea320mlCan", dataSet.get("stockLiptonIceTea320mlCan" + x).toString());
                    pepsiCoolerSubReport.put("stockLiptonIceTea275mlNrb", dataSet.get("stockLiptonIceTea275mlNrb" + x).toString());

                    // AQUAFINA Stock Data
                    pepsiCoolerSubReport.put("stockAquafina330mlPet", dataSet.get("stockAquafina330mlPet" + x).toString());
                    pepsiCoolerSubReport.put("stockAquafina500600mlPet", dataSet.get("stockAquafina500600mlPet" + x).toString());
                    pepsiCoolerSubReport.put("stockAquafina15lPet", dataSet.get("stockAquafina15lPet" + x).toString());

                    // COKE CSD Data
                    pepsiCoolerSubReport.put("stockCokeCsdCans250Ml", dataSet.get("stockCokeCsdCans250Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockCokeCsdCans355Ml", dataSet.get("stockCokeCsdCans355Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockCokeCsdPlastic400Ml", dataSet.get("stockCokeCsdPlastic400Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockCokeCsdNrb", dataSet.get("stockCokeCsdNrb" + x).toString());
                    pepsiCoolerSubReport.put("stockCokeCsdPlastic1Liter", dataSet.get("stockCokeCsdPlastic1Liter" + x).toString());
                    pepsiCoolerSubReport.put("stockCokeCsdPlastic225Liter", dataSet.get("stockCokeCsdPlastic225Liter" + x).toString());

                    // B Brands Data
                    pepsiCoolerSubReport.put("stockBBrandsCans250Ml", dataSet.get("stockBBrandsCans250Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockBBrandsCans330355Ml", dataSet.get("stockBBrandsCans330355Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockBBrandsPlastic330400Ml", dataSet.get("stockBBrandsPlastic330400Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockBBrandsPlastic500600Ml", dataSet.get("stockBBrandsPlastic500600Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockBBrandsNrb", dataSet.get("stockBBrandsNrb" + x).toString());
                    pepsiCoolerSubReport.put("stockBBrandsPlastic1125Liter", dataSet.get("stockBBrandsPlastic1125Liter" + x).toString());
                    pepsiCoolerSubReport.put("stockBBrandsPlastic15175225Liter", dataSet.get("stockBBrandsPlastic15175225Liter" + x).toString());

                    // Al Esayi Data
                    pepsiCoolerSubReport.put("stockAlEsayiCans250Ml", dataSet.get("stockAlEsayiCans250Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockAlEsayiCans330355Ml", dataSet.get("stockAlEsayiCans330355Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockAlEsayiPlastic330400Ml", dataSet.get("stockAlEsayiPlastic330400Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockAlEsayiPlastic500600Ml", dataSet.get("stockAlEsayiPlastic500600Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockAlEsayiNrb", dataSet.get("stockAlEsayiNrb" + x).toString());
                    pepsiCoolerSubReport.put("stockAlEsayiPlastic1125Liter", dataSet.get("stockAlEsayiPlastic1125Liter" + x).toString());
                    pepsiCoolerSubReport.put("stockAlEsayiPlastic15175225Liter", dataSet.get("stockAlEsayiPlastic15175225Liter" + x).toString());

                    // Al Amoudi Data
                    pepsiCoolerSubReport.put("stockAlAmoudiCans250Ml", dataSet.get("stockAlAmoudiCans250Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockAlAmoudiCans330355Ml", dataSet.get("stockAlAmoudiCans330355Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockAlAmoudiPlastic330400Ml", dataSet.get("stockAlAmoudiPlastic330400Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockAlAmoudiPlastic500600Ml", dataSet.get("stockAlAmoudiPlastic500600Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockAlAmoudiNrb", dataSet.get("stockAlAmoudiNrb" + x).toString());
                    pepsiCoolerSubReport.put("stockAlAmoudiPlastic1125Liter", dataSet.get("stockAlAmoudiPlastic1125Liter" + x).toString());
                    pepsiCoolerSubReport.put("stockAlAmoudiPlastic15175225Liter", dataSet.get("stockAlAmoudiPlastic15175225Liter" + x).toString());

                    // Other CSD Data
                    pepsiCoolerSubReport.put("stockOtherCSDCans250Ml", dataSet.get("stockOtherCSDCans250Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockOtherCSDCans330355Ml", dataSet.get("stockOtherCSDCans330355Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockOtherCSDPlastic330400Ml", dataSet.get("stockOtherCSDPlastic330400Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockOtherCSDPlastic500600Ml", dataSet.get("stockOtherCSDPlastic500600Ml" + x).toString());
                    pepsiCoolerSubReport.put("stockOtherCSDNrb", dataSet.get("stockOtherCSDNrb" + x).toString());
                    pepsiCoolerSubReport.put("stockOtherCSDPlastic1125Liter", dataSet.get("stockOtherCSDPlastic1125Liter" + x).toString());
                    pepsiCoolerSubReport.put("stockOtherCSDPlastic15175225Liter", dataSet.get("stockOtherCSDPlastic15175225Liter" + x).toString());

                    // Water Data
                    pepsiCoolerSubReport.put("stockWaterArwa", dataSet.get("stockWaterArwa" + x).toString());
                    pepsiCoolerSubReport.put("stockWaterNova", dataSet.get("stockWaterNova" + x).toString());
                    pepsiCoolerSubReport.put("stockWaterNestle", dataSet.get("stockWaterNestle" + x).toString());
                    pepsiCoolerSubReport.put("stockWaterHana", dataSet.get("stockWaterHana" + x).toString());
                    pepsiCoolerSubReport.put("stockWaterSafa", dataSet.get("stockWaterSafa" + x).toString());
                    pepsiCoolerSubReport.put("stockWaterDala", dataSet.get("stockWaterDala" + x).toString());
                    pepsiCoolerSubReport.put("stockWaterAbar", dataSet.get("stockWaterAbar" + x).toString());
                    pepsiCoolerSubReport.put("stockWaterOther", dataSet.get("stockWaterOther" + x).toString());

                    // Utilities For Cooler X
                    pepsiCoolerSubReport.put("utilNumberOfShelves", dataSet.get("utilNumberOfShelves" + x).toString());
                    pepsiCoolerSubReport.put("utilPepsiProducts", dataSet.get("utilPepsiProducts" + x).toString());
                    pepsiCoolerSubReport.put("utilAir", dataSet.get("utilAir" + x).toString());
                    pepsiCoolerSubReport.put("utilForeignProducts", dataSet.get("utilForeignProducts" + x).toString());
                    // The shelf count decides how many shelf keys are read, and a blank count
                    // throws here and aborts the report. Each shelf key up to count minus one must
                    // exist; count 3 needs the _dummy_0 to _dummy_2 keys of all three kinds for
                    // this cooler.
                    int coolerShelves = Integer.parseInt(dataSet.get("utilNumberOfShelves" + x).toString());
                    for(int y = 0; y < coolerShelves; y++){
                        // Reverses Prepare's renaming: utilAir1_dummy_2 in the map goes out as
                        // utilAir_dummy_2 inside cooler 1.
                        pepsiCoolerSubReport.put("utilPepsiProducts_dummy_" + y, dataSet.get("utilPepsiProducts" + x + "_dummy_" + y).toString());
                        pepsiCoolerSubReport.put("utilAir_dummy_" + y, dataSet.get("utilAir" + x + "_dummy_" + y).toString());
                        pepsiCoolerSubReport.put("utilForeignProducts_dummy_" + y, dataSet.get("utilForeignProducts" + x + "_dummy_" + y).toString());
                    }

                    // PlanogramCompliance
                    pepsiCoolerSubReport.put("planogramCompliance", dataSet.get("planogramCompliance" + x).toString());

                    // Add to PepsiCo Coolers Array
                    pepsiCoolersSubReport.put(pepsiCoolerSubReport);

                }

                // Add PepsiCo Coolers
                report.put("pepsiCoolers", pepsiCoolersSubReport);


                // ---------- Other Coolers ---------- //

                // Other Cooler Data
                report.put("otherCooler", dataSet.get("otherCooler").toString());

                // Other Coolers
                JSONObject otherCoolersSubReport = new JSONObject();
                // Maps the other-prefixed keys back to the plain names used in the saved
                // other-coolers object, the inverse of Prepare's renaming.
                otherCoolersSubReport.put("stockPepsiCsdCans250Ml", dataSet.get("otherStockPepsiCsdCans250Ml").toString());
                otherCoolersSubReport.put("stockPepsiCsdCans330355Ml", dataSet.get("otherStockPepsiCsdCans330355Ml").toString());
                otherCoolersSubReport.put("stockPepsiCsdPlastic400Ml", dataSet.get("otherStockPepsiCsdPlastic400Ml").toString());
                otherCoolersSubReport.put("stockPepsiCsdPlastic500600Ml", dataSet.get("otherStockPepsiCsdPlastic500600Ml").toString());
                otherCoolersSubReport.put("stockPepsiCsdNrb", dataSet.get("otherStockPepsiCsdNrb").toString());
                otherCoolersSubReport.put("stockPepsiCsdRb", dataSet.get("otherStockPepsiCsdRb").toString());
                otherCoolersSubReport.put("stockPepsiCsdPlastic1Liter", dataSet.get("otherStockPepsiCsdPlastic1Liter").toString());
                otherCoolersSubReport.put("stockPepsiCsdPlastic175225Liter", dataSet.get("otherStockPepsiCsdPlastic175225Liter").toString());
                otherCoolersSubReport.put("stockLiptonIceTea240mlCan", dataSet.get("otherStockLiptonIceTea240mlCan").toString());
                otherCoolersSubReport.put("stockLiptonIceTea320mlCan", dataSet.get("otherStockLiptonIceTea320mlCan").toString());
                otherCoolersSubReport.put("stockLiptonIceTea275mlNrb", dataSet.get("otherStockLiptonIceTea275mlNrb").toString());
                otherCoolersSubReport.put("stockAquafina330mlPet", dataSet.get("otherStockAquafina330mlPet").toString());
                otherCoolersSubReport.put("stockAquafina500600mlPet", dataSet.get("otherStockAquafina500600mlPet").toString());
                otherCoolersSubReport.put("stockAquafina15lPet", dataSet.get("otherStockAquafina15lPet").toString());
                otherCoolersSubReport.put("stockCokeCsdCans250Ml", dataSet.get("otherStockCokeCsdCans250Ml").toString());
                otherCoolersSubReport.put("stockCokeCsdCans355Ml", dataSet.get("otherStockCokeCsdCans355Ml").toString());
                otherCoolersSubReport.put("stockCokeCsdPlastic400Ml", dataSet.get("otherStockCokeCsdPlastic400Ml").toString());
                otherCoolersSubReport.put("stockCokeCsdNrb", dataSet.get("otherStockCokeCsdNrb").toString());
                otherCoolersSubReport.put("stockCokeCsdPlastic1Liter", dataSet.get("otherStockCokeCsdPlastic1Liter").toString());
                otherCoolersSubReport.put("stockCokeCsdPlastic225Liter", dataSet.get("otherStockCokeCsdPlastic225Liter").toString());

                // B Brands Data
                otherCoolersSubReport.put("stockBBrandsCans250Ml", dataSet.get("otherStockBBrandsCans250Ml").toString());
                otherCoolersSubReport.put("stockBBrandsCans330355Ml", dataSet.get("otherStockBBrandsCans330355Ml").toString());
                otherCoolersSubReport.put("stockBBrandsPlastic330400Ml", dataSet.get("otherStockBBrandsPlastic330400Ml").toString());
                otherCoolersSubReport.put("stockBBrandsPlastic500600Ml", dataSet.get("otherStockBBrandsPlastic500600Ml").toString());
                otherCoolersSubReport.put("stockBBrandsNrb", dataSet.get("otherStockBBrandsNrb").toString());
                otherCoolersSubReport.put("stockBBrandsPlastic1125Liter", dataSet.get("otherStockBBrandsPlastic1125Liter").toString());
                otherCoolersSubReport.put("stockBBrandsPlastic15175225Liter", dataSet.get("otherStockBBrandsPlastic15175225Liter").toString());

                // Al Esayi Data
                otherCoolersSubReport.put("stockAlEsayiCans250Ml", dataSet.get("otherStockAlEsayiCans250Ml").toString());
                otherCoolersSubReport.put("stockAlEsayiCans330355Ml", dataSet.get("otherStockAlEsayiCans330355Ml").toString());
                otherCoolersSubReport.put("stockAlEsayiPlastic330400Ml", dataSet.get("otherStockAlEsayiPlastic330400Ml").toString());
                otherCoolersSubReport.put("stockAlEsayiPlastic500600Ml", dataSet.get("otherStockAlEsayiPlastic500600Ml").toString());
                otherCoolersSubReport.put("stockAlEsayiNrb", dataSet.get("otherStockAlEsayiNrb").toString());
                otherCoolersSubReport.put("stockAlEsayiPlastic1125Liter", dataSet.get("otherStockAlEsayiPlastic1125Liter").toString());
                otherCoolersSubReport.put("stockAlEsayiPlastic15175225Liter", dataSet.get("otherStockAlEsayiPlastic15175225Liter").toString());

                // Al Amoudi Data
                otherCoolersSubReport.put("stockAlAmoudiCans250Ml", dataSet.get("otherStockAlAmoudiCans250Ml").toString());
                otherCoolersSubReport.put("stockAlAmoudiCans330355Ml", dataSet.get("otherStockAlAmoudiCans330355Ml").toString());
                otherCoolersSubReport.put("stockAlAmoudiPlastic330400Ml", dataSet.get("otherStockAlAmoudiPlastic330400Ml").toString());
                otherCoolersSubReport.put("stockAlAmoudiPlastic500600Ml", dataSet.get("otherStockAlAmoudiPlastic500600Ml").toString());
                otherCoolersSubReport.put("stockAlAmoudiNrb", dataSet.get("otherStockAlAmoudiNrb").toString());
                otherCoolersSubReport.put("stockAlAmoudiPlastic1125Liter", dataSet.get("otherStockAlAmoudiPlastic1125Liter").toString());
                otherCoolersSubReport.put("stockAlAmoudiPlastic15175225Liter", dataSet.get("otherStockAlAmoudiPlastic15175225Liter").toString());

                // Other CSD Data
                otherCoolersSubReport.put("stockOtherCSDCans250Ml", dataSet.get("otherStockOtherCSDCans250Ml").toString());
                otherCoolersSubReport.put("stockOtherCSDCans330355Ml", dataSet.get("otherStockOtherCSDCans330355Ml").toString());
                otherCoolersSubReport.put("stockOtherCSDPlastic330400Ml", dataSet.get("otherStockOtherCSDPlastic330400Ml").toString());
                otherCoolersSubReport.put("stockOtherCSDPlastic500600Ml", dataSet.get("otherStockOtherCSDPlastic500600Ml").toString());
                otherCoolersSubReport.put("stockOtherCSDNrb", dataSet.get("otherStockOtherCSDNrb").toString());
                otherCoolersSubReport.put("stockOtherCSDPlastic1125Liter", dataSet.get("otherStockOtherCSDPlastic1125Liter").toString());
                otherCoolersSubReport.put("stockOtherCSDPlastic15175225Liter", dataSet.get("otherStockOtherCSDPlastic15175225Liter").toString());

                // Water Data
                otherCoolersSubReport.put("stockWaterArwa", dataSet.get("otherStockWaterArwa").toString());
                otherCoolersSubReport.put("stockWaterNova", dataSet.get("otherStockWaterNova").toString());
                otherCoolersSubReport.put("stockWaterNestle", dataSet.get("otherStockWaterNestle").toString());
                otherCoolersSubReport.put("stockWaterHana", dataSet.get("otherStockWaterHana").toString());
                otherCoolersSubReport.put("stockWaterSafa", dataSet.get("otherStockWaterSafa").toString());
                otherCoolersSubReport.put("stockWaterDala", dataSet.get("otherStockWaterDala").toString());
                otherCoolersSubReport.put("stockWaterAbar", dataSet.get("otherStockWaterAbar").toString());
                otherCoolersSubReport.put("stockWaterOther", dataSet.get("otherStockWaterOther").toString());

                // Number of Coke coolers
                otherCoolersSubReport.put("numberOfCokeCoolers", dataSet.get("numberOfCokeCoolers").toString());

                // Coke Coolers Photos
                otherCoolersSubReport.put("cokeCoolersPhotosPhotoCokeCooler1", dataSet.get("cokeCoolersPhotosPhotoCokeCooler1").toString());
                // The photo slots are fixed at three per group and go out under the same names
                // they were loaded with.
                otherCoolersSubReport.put("cokeCoolersPhotosPhotoCokeCooler2", dataSet.get("cokeCoolersPhotosPhotoCokeCooler2").toString());
                otherCoolersSubReport.put("cokeCoolersPhotosPhotoCokeCooler3", dataSet.get("cokeCoolersPhotosPhotoCokeCooler3").toString());

                // Other Cooler Photos
                otherCoolersSubReport.put("otherCoolersPhotosOtherCooler1", dataSet.get("otherCoolersPhotosOtherCooler1").toString());
                otherCoolersSubReport.put("otherCoolersPhotosOtherCooler2", dataSet.get("otherCoolersPhotosOtherCooler2").toString());
                otherCoolersSubReport.put("otherCoolersPhotosOtherCooler3", dataSet.get("otherCoolersPhotosOtherCooler3").toString());

                // Add Other Coolers To Report
                report.put("otherCoolers", otherCoolersSubReport);


                // ---------- Ambient Stocks ---------- //

                // Warm Stock
                JSONObject warmStockSubReport = new JSONObject();
                // The warmStock-prefixed keys go back under plain names in the ambientStocks
                // object, so a saved report has the same shape Prepare expects to read.
                warmStockSubReport.put("stockPepsiCsdCans250Ml", dataSet.get("warmStockPepsiCsdCans250Ml").toString());
                warmStockSubReport.put("stockPepsiCsdCans330355Ml", dataSet.get("warmStockPepsiCsdCans330355Ml").toString());
                warmStockSubReport.put("stockPepsiCsdPlastic400Ml", dataSet.get("warmStockPepsiCsdPlastic400Ml").toString());
                warmStockSubReport.put("stockPepsiCsdPlastic500600Ml", dataSet.get("warmStockPepsiCsdPlastic500600Ml").toString());
                warmStockSubReport.put("stockPepsiCsdNrb", dataSet.get("warmStockPepsiCsdNrb").toString());
                warmStockSubReport.put("stockPepsiCsdRb", dataSet.get("warmStockPepsiCsdRb").toString());
                warmStockSubReport.put("stockPepsiCsdPlastic1Liter", dataSet.get("warmStockPepsiCsdPlastic1Liter").toString());
                warmStockSubReport.put("stockPepsiCsdPlastic175225Liter", dataSet.get("warmStockPepsiCsdPlastic175225Liter").toString());
                warmStockSubReport.put("stockLiptonIceTea240mlCan", dataSet.get("warmStockLiptonIceTea240mlCan").toString());
                warmStockSubReport.put("stockLiptonIceTea320mlCan", dataSet.get("warmStockLiptonIceTea320mlCan").toString());
                warmStockSubReport.put("stockLiptonIceTea275mlNrb", dataSet.get("warmStockLiptonIceTea275mlNrb").toString());
                warmStockSubReport.put("stockAquafina330mlPet", dataSet.get("warmStockAquafina330mlPet").toString());
                warmStockSubReport.put("stockAquafina500600mlPet", dataSet.get("warmStockAquafina500600mlPet").toString());
                warmStockSubReport.put("stockAquafina15lPet", dataSet.get("warmStockAquafina15lPet").toString());
                warmStockSubReport.put("stockCokeCsdCans250Ml", dataSet.get("warmStockCokeCsdCans250Ml").toString());
                warmStockSubReport.put("stockCokeCsdCans355Ml", dataSet.get("warmStockCokeCsdCans355Ml").toString());
                warmStockSubReport.put("stockCokeCsdPlastic400Ml", dataSet.get("warmStockCokeCsdPlastic400Ml").toString());
                warmStockSubReport.put("stockCokeCsdNrb", dataSet.get("warmStockCokeCsdNrb").toString());
                warmStockSubReport.put("stockCokeCsdPlastic1Liter", dataSet.get("warmStockCokeCsdPlastic1Liter").toString());
                warmStockSubReport.put("stockCokeCsdPlastic225Liter", dataSet.get("warmStockCokeCsdPlastic225Liter").toString());

                // B Brands Data
                warmStockSubReport.put("stockBBrandsCans250Ml", dataSet.get("warmStockBBrandsCans250Ml").toString());
                warmStockSubReport.put("stockBBrandsCans330355Ml", dataSet.get("warmStockBBrandsCans330355Ml").toString());
                warmStockSubReport.put("stockBBrandsPlastic330400Ml", dataSet.get("warmStockBBrandsPlastic330400Ml").toString());
                warmStockSubReport.put("stockBBrandsPlastic500600Ml", dataSet.get("warmStockBBrandsPlastic500600Ml").toString());
                warmStockSubReport.put("stockBBrandsNrb", dataSet.get("warmStockBBrandsNrb").toString());
                warmStockSubReport.put("stockBBrandsPlastic1125Liter", dataSet.get("warmStockBBrandsPlastic1125Liter").toString());
                warmStockSubReport.put("stockBBrandsPlastic15175225Liter", dataSet.get("warmStockBBrandsPlastic15175225Liter").toString());

                // Al Esayi Data
                warmStockSubReport.put("stockAlEsayiCans250Ml", dataSet.get("warmStockAlEsayiCans250Ml").toString());
                warmStockSubReport.put("stockAlEsayiCans330355Ml", dataSet.get("warmStockAlEsayiCans330355Ml").toString());
                warmStockSubReport.put("stockAlEsayiPlastic330400Ml", dataSet.get("warmStockAlEsayiPlastic330400Ml").toString());
                warmStockSubReport.put("stockAlEsayiPlastic500600Ml", dataSet.get("warmStockAlEsayiPlastic500600Ml").toString());
                warmStockSubReport.put("stockAlEsayiNrb", dataSet.get("warmStockAlEsayiNrb").toString());
                warmStockSubReport.put("stockAlEsayiPlastic1125Liter", dataSet.get("warmStockAlEsayiPlastic1125Liter").toString());
                warmStockSubReport.put("stockAlEsayiPlastic15175225Liter", dataSet.get("warmStockAlEsayiPlastic15175225Liter").toString());

                // Al Amoudi Data
                warmStockSubReport.put("stockAlAmoudiCans250Ml", dataSet.get("warmStockAlAmoudiCans250Ml").toString());
                warmStockSubReport.put("stockAlAmoudiCans330355Ml", dataSet.get("warmStockAlAmoudiCans330355Ml").toString());
                warmStockSubReport.put("stockAlAmoudiPlastic330400Ml", dataSet.get("warmStockAlAmoudiPlastic330400Ml").toString());
                warmStockSubReport.put("stockAlAmoudiPlastic500600Ml", dataSet.get("warmStockAlAmoudiPlastic500600Ml").toString());
                warmStockSubReport.put("stockAlAmoudiNrb", dataSet.get("warmStockAlAmoudiNrb").toString());
                warmStockSubReport.put("stockAlAmoudiPlastic1125Liter", dataSet.get("warmStockAlAmoudiPlastic1125Liter").toString());
                warmStockSubReport.put("stockAlAmoudiPlastic15175225Liter", dataSet.get("warmStockAlAmoudiPlastic15175225Liter").toString());

                // Other CSD Data
                warmStockSubReport.put("stockOtherCSDCans250Ml", dataSet.get("warmStockOtherCSDCans250Ml").toString());
                warmStockSubReport.put("stockOtherCSDCans330355Ml", dataSet.get("warmStockOtherCSDCans330355Ml").toString());
                warmStockSubReport.put("stockOtherCSDPlastic330400Ml", dataSet.get("warmStockOtherCSDPlastic330400Ml").toString());
                warmStockSubReport.put("stockOtherCSDPlastic500600Ml", dataSet.get("warmStockOtherCSDPlastic500600Ml").toString());
                warmStockSubReport.put("stockOtherCSDNrb", dataSet.get("warmStockOtherCSDNrb").toString());
                warmStockSubReport.put("stockOtherCSDPlastic1125Liter", dataSet.get("warmStockOtherCSDPlastic1125Liter").toString());
                warmStockSubReport.put("stockOtherCSDPlastic15175225Liter", dataSet.get("warmStockOtherCSDPlastic15175225Liter").toString());

                // Water Data
                warmStockSubReport.put("stockWaterArwa", dataSet.get("warmStockWaterArwa").toString());
                warmStockSubReport.put("stockWaterNova", dataSet.get("warmStockWaterNova").toString());
                warmStockSubReport.put("stockWaterNestle", dataSet.get("warmStockWaterNestle").toString());
                warmStockSubReport.put("stockWaterHana", dataSet.get("warmStockWaterHana").toString());
                warmStockSubReport.put("stockWaterSafa", dataSet.get("warmStockWaterSafa").toString());
                warmStockSubReport.put("stockWaterDala", dataSet.get("warmStockWaterDala").toString());
                warmStockSubReport.put("stockWaterAbar", dataSet.get("warmStockWaterAbar").toString());
                warmStockSubReport.put("stockWaterOther", dataSet.get("warmStockWaterOther").toString());

                // Warm Stock Photos
                warmStockSubReport.put("stockPepsiCSDPhoto1", dataSet.get("stockPepsiCSDPhoto1").toString());
                warmStockSubReport.put("stockPepsiCSDPhoto2", dataSet.get("stockPepsiCSDPhoto2").toString());
                warmStockSubReport.put("stockCokeCSDPhoto1", dataSet.get("stockCokeCSDPhoto1").toString());
                warmStockSubReport.put("stockOtherCSDPhoto1", dataSet.get("stockOtherCSDPhoto1").toString());
                warmStockSubReport.put("stockOtherCSDPhoto2", dataSet.get("stockOtherCSDPhoto2").toString());
                warmStockSubReport.put("stockAquafinaPhoto", dataSet.get("stockAquafinaPhoto").toString());
                warmStockSubReport.put("stockWaterPhoto1", dataSet.get("stockWaterPhoto1").toString());
                warmStockSubReport.put("stockWaterPhoto2", dataSet.get("stockWaterPhoto2").toString());

                // Add Warm Stock To Report
                report.put("ambientStocks", warmStockSubReport);


                // ---------- POSMS / Ads ---------- //

                // Ads Data
                JSONObject adsSubReport = new JSONObject();
                // posm keys go out under the names they were loaded with, so this block and
                // Prepare's posm block must list the same eight keys.
                adsSubReport.put("pepsiCoCsdPosmAvailable", dataSet.get("pepsiCoCsdPosmAvailable").toString());
                adsSubReport.put("pepsiCoCsdPosmPhoto1", dataSet.get("pepsiCoCsdPosmPhoto1").toString());
                adsSubReport.put("pepsiCoCsdPosmPhoto2", dataSet.get("pepsiCoCsdPosmPhoto2").toString());
                adsSubReport.put("aquafinaPosmAvailable", dataSet.get("aquafinaPosmAvailable").toString());
                adsSubReport.put("aquafinaPosmPhoto1", dataSet.get("aquafinaPosmPhoto1").toString());
                adsSubReport.put("aquafinaPosmPhoto2", dataSet.get("aquafinaPosmPhoto2").toString());
                adsSubReport.put("comboMealPosmAvailable", dataSet.get("comboMealPosmAvailable").toString());
                adsSubReport.put("comboMealPosmPhotoPosm1", dataSet.get("comboMealPosmPhotoPosm1").toString());

                // Add Ads To Report
                report.put("posms", adsSubReport);

                // May return null when the purchase-source answer is blank or zero, or when any
                // questionnaire answer fails to convert. org.json's put with a null value removes
                // the key, so the report then carries no questionnaire entry at all.
                JSONObject questionnaireJSONObject = createPepsiQuestionnaireJSON();
                report.put("questionnaire", questionnaireJSONObject);
            }

            // Storage Areas
            try {

                // Report Data
                String data = report.toString();
                // The same JSON text is written twice, first as a backup and then as the
                // per-customer main file. The backup name joins the customer name, customer number
                // and capture time, then turns every space into an underscore. The pattern
                // dd-M-yyyy H:m:s pads only the day, so month, hour, minute and second may be one
                // digit, and a customer named "A B" with number 7 gets a name starting "A_B_7_". A
                // failure in any step here skips the rest, including the send or the activity end.
                data.replace("\n", "");

                // Backup Storage

                // Format Converter
                SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy H:m:s");

                // Backup Save
                FileManager.Write((Intermediate.customer.getString("customerName") + "_" + Intermediate.customer.getString("customerNumber") + "_" + formatter.format(date.getTime())).replace(" ", "_"), Intermediate.backupsDirectory, data);

                // Main Storage
                FileManager.Write(GenerateReportName(), Intermediate.reportsDirectory, data);

                // Log Update
                AddToLog(Intermediate.customer, 2);

                // Server Submission
                if(SUBMIT) SendReport(data);
                else EndReport();

            }
            catch (Exception EXCEPTION){
                // Any exception in the storage steps lands here. It is only logged, and the alert
                // and loader hide below are the only feedback the user gets.
                Support.Log("Report File Storage Failed: ", EXCEPTION.toString());
                problem = true;
            }

        }
        catch (Exception EXCEPTION){
            EXCEPTION.printStackTrace();
            // Failures while building the report, such as a missing map key or a bad number, are
            // also sent to Crashlytics, unlike storage failures, which are only logged.
            FirebaseCrashlytics.getInstance().recordException(EXCEPTION);
            Support.Log("Report Generation Failed: ", EXCEPTION.toString());
            problem = true;
        }
        // Both failure paths end here with one alert and a delayed hide of the form loader, which
        // the fade-in at the start left showing.
        if(problem){
            // Support.english picks which of the two language variants of the message is shown.
            Support.Alert(Support.SwitchString(Support.english, "Failed to Generate Report\nPlease try again at a later time", "فشلت عملية حفظ البيانات\nيرجى المحاولة لاحقا"));
            HideLoader();
        }
    }

    /**
     * Builds the questionnaire section from answer indexes stored in map 0, sending for each index
     * the entry at that position in FormManager's option arrays. An answer of 0 or blank gives no
     * questionnaire and returns null. Answer 1 adds the visit frequency, 2 adds the stored
     * reasons, and 3 adds the visit frequency, the five pack answers and the reasons. Any other
     * value adds only the purchase source and weekly sales.
     */
    private static JSONObject createPepsiQuestionnaireJSON() {
        JSONObject jsonObject = new JSONObject();
        // FetchData seeds a missing key, so every key read in this method is left in map 0, as ""
        // if it was absent.
        String dataFetchString = FetchData(0, "source_of_pepsi_purchase");
        // FetchData returns "" rather than null for a missing key, so the empty test is what
        // catches an unanswered purchase-source question.
        if (dataFetchString == null || dataFetchString.isEmpty()) return null;
        try {
            // A non-numeric stored source throws here, and the catch returns null.
            int reason = Integer.parseInt(dataFetchString);
            // Weekly sales is parsed before the switch. A blank or non-numeric weekly answer
            // therefore throws into the catch and yields null even when the purchase-source answer
            // is valid.
            int weekSales = Integer.parseInt(FetchData(0, "weekly_csd_sales"));
            switch (reason) {
                // Index 0 means no questionnaire, the same result as a blank answer.
                case 0:
                    return null;
                case 1:
                    int salesManFrequency = Integer.parseInt(FetchData(0, "pepsi_visit_frequency"));
                    // The stored values are positions in FormManager's arrays: a stored frequency
                    // of 2 sends element 2 of the frequency options. An index past the end throws,
                    // and the method returns null.
                    jsonObject.put("source_of_pepsi_purchase",  FormManager.pepsiProductsSourceList[reason]);
                    jsonObject.put("weekly_csd_sales", FormManager.weekCSDSalesOptions[weekSales]);
                    jsonObject.put("pepsi_visit_frequency", FormManager.pepsiSalesmanFrequencyOptions[salesManFrequency]);
                    break;
                case 2:
                    jsonObject.put("source_of_pepsi_purchase",  FormManager.pepsiProductsSourceList[reason]);
                    jsonObject.put("weekly_csd_sales", FormManager.weekCSDSalesOptions[weekSales]);
                    // The reasons value is copied only when it is an ArrayList. Any other stored
                    // type, including a "" that FetchData seeded, silently leaves out the reason
                    // entries.
                    Object reasonsObject = dataSets.get(0).get("pepsiWholesaleReasons");
                    ArrayList<String> reasonList;
                    if(reasonsObject instanceof ArrayList){
                        reasonList = (ArrayList) reasonsObject;
                        for(int i=0; i<reasonList.size(); i++){
                            // Reasons are numbered from 1 in list order, so a list ["x", "y"] adds
                            // reason_1 = "x" and reason_2 = "y".
                            jsonObject.put("reason_"+(i+1), reasonList.get(i));
                        }
                    }
                    break;
                case 3:
                    // All five pack answers and the visit frequency must parse, or the catch turns
                    // the whole questionnaire into null.
                    int available240 = Integer.parseInt(FetchData(0, "packs_cans_240"));
                    int available320 = Integer.parseInt(FetchData(0, "packs_cans_320"));
                    int availableNRB = Integer.parseInt(FetchData(0, "packs_nrb_250"));
                    int available1 = Integer.parseInt(FetchData(0, "packs_1_pet"));
                    int available225 = Integer.parseInt(FetchData(0, "packs_225_pet"));
                    int salesManFrequency1 = Integer.parseInt(FetchData(0, "pepsi_visit_frequency"));
                    jsonObject.put("source_of_pepsi_purchase",  FormManager.pepsiProductsSourceList[reason]);
                    jsonObject.put("weekly_csd_sales", FormManager.weekCSDSalesOptions[weekSales]);
                    jsonObject.put("pepsi_visit_frequency", FormManager.pepsiSalesmanFrequencyOptions[salesManFrequency1]);
                    jsonObject.put("packs_cans_240", FormManager.pepsiPacksSourceOptions[available240]);
                    jsonObject.put("packs_cans_320", FormManager.pepsiPacksSourceOptions[available320]);
                    jsonObject.put("packs_nrb_250", FormManager.pepsiPacksSourceOptions[availableNRB]);
                    jsonObject.put("packs_1_pet", FormManager.pepsiPacksSourceOptions[available1]);
                    jsonObject.put("packs_225_pet", FormManager.pepsiPacksSourceOptions[available225]);
                    // Case 3 reads the reason list the same way as case 2, reusing reasonsObject
                    // and reasonList, since variables declared in one case of a switch are in
                    // scope for the cases after it.
                    reasonsObject = dataSets.get(0).get("pepsiWholesaleReasons");
                    if(reasonsObject instanceof ArrayList){
                        reasonList = (ArrayList) reasonsObject;
                        for(int i=0; i<reasonList.size(); i++){
                            jsonObject.put("reason_"+(i+1), reasonList.get(i));
                        }
                    }
                    break;
                default:
                    // Covers any other purchase-source index. An index beyond the source array, or
                    // a negative one, throws and the method returns null.
                    jsonObject.put("source_of_pepsi_purchase",  FormManager.pepsiProductsSourceList[reason]);
                    jsonObject.put("weekly_csd_sales", FormManager.weekCSDSalesOptions[weekSales]);
                    break;
            }
            // The object is returned even when it holds only the purchase-source and weekly
            // entries.
            return jsonObject;
        } catch (Exception e) {
            // The exception is printed and sent to Crashlytics but not passed to Support.Log, and
            // the caller sees only the null.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after an exception, since every case that does not throw returns inside the
        // try.
        return null;
    }

    // Report Transmission Method
    private static void SendReport(String DATA){
        // Submits for GenerateReport in non-batch mode for the current customer. The reply handler
        // then hides the form loader and, on acceptance, ends the activity.
        SendReport(Intermediate.customer, DATA, false);
    }
    /**
     * Like the one-argument form, this reaches the three-argument form with the current customer
     * and a false batch flag.
     */
    private static void SendReport(String DATA, boolean MAIN){
        SendReport(Intermediate.customer, DATA, false);
    }
    /**
     * Posts one report and reacts to the reply. MAIN selects the batch path used by
     * SendLocalReport: each reply advances localReportsCounter through CountLocalReply, and the
     * main loader is hidden once the batch completes. The non-batch path hides the form loader on
     * each reply and finishes the activity after acceptance. CUSTOMER is the customer whose log
     * entry and status are updated, which in batch mode is the argument given to SendLocalReport.
     */
    private static void SendReport(final JSONObject CUSTOMER, String DATA, final boolean MAIN){
        try{

            // Connection Check
            if(Support.CheckConnectivity()){

                // Server Transmission
                Intermediate.blockReturn = true;
                // blockReturn, set just above, stays true until the success listener resets it.
                // The report travels as one parameter named audit holding the whole JSON text. The
                // first listener handles a reply body and the second is the error callback.
                Support.ServerPOST("audit?XDEBUG_SESSION_START=14", new String[]{"audit"}, new String[]{DATA}, new ResponseListener() {
                    @Override
                    public void Response(String RESPONSE) {
                        try {

                            // Form Loader Hide
                            if(!MAIN) HideLoader();

                            // Return Allowance
                            Intermediate.blockReturn = false;

                            // Response Check
                            if(!Support.IsEmptyText(RESPONSE)){
                                // A body that is not JSON, or that lacks an integer status, throws
                                // into the catch below. That catch alerts and still counts the
                                // reply in batch mode.
                                JSONObject response = new JSONObject(RESPONSE);
                                // The raw reply is logged only after it has parsed as JSON.
                                Support.Log("Response:", RESPONSE);

                                // Submission Success
                                if(response.getInt("status") == 1){

                                    // Log Update
                                    DataCenter.AddToLog(CUSTOMER, 1);
                                    CUSTOMER.put("status", 1);
                                    // The log is appended to, not edited, so an accepted report
                                    // leaves a status 1 entry after the status 2 entry written
                                    // when the file was saved. In batch mode acceptance only
                                    // counts the reply; the activity is finished only on the
                                    // non-batch path.
                                    if(MAIN) CountLocalReply();
                                    else DataCenter.EndReport();
                                }

                                // Submission Failed
                                else {
                                    // Any status other than 1 leaves the saved file and its status
                                    // 2 log entry as they are, so only the alert tells the user.
                                    Support.Alert(Support.SwitchString(Support.english, "Report Rejected From Server\nPlease try again later", "تم رفض البيانات من السيرفر\nيرجى المحاولة لاحقا"));
                                    // A rejection within a batch counts as a reply too.
                                    if(MAIN) CountLocalReply();
                                }
                            }

                            // Empty Response
                            else {
                                // An empty body counts as a failed reply. In non-batch mode the
                                // form loader was already scheduled to hide at the top of the
                                // handler.
                                if(Support.english) Support.Alert("Server Did Not Respond\nPlease try again later");
                                else Support.Alert("لا توجد إستجابة السيرفر\nيرجى المحاولة لاحقا");
                                if(MAIN) CountLocalReply();
                            }
                        }
                        catch (Exception EXCEPTION){
                            Support.Log("Report Transmission Reply Failed: ", EXCEPTION.toString());
                            Support.Alert(Support.SwitchString(Support.english, "Report Submission Failed\nPlease try again later", "فشلت عملية تلقي الإستجابة\nيرجى المحاولة لاحقا"));
                            if(MAIN) CountLocalReply();
                            // blockReturn is reset here as well, so returning is allowed again
                            // even when the handler fails before or after its first reset.
                            Intermediate.blockReturn = false;
                        }
                    }
                }, new ResponseListener() {
                    @Override
                    public void Response(String RESPONSE) {
                        // The error callback hides the form loader in non-batch mode, or counts
                        // the reply in batch mode, before the alert, so a failed transmission
                        // still completes a batch. Only the English alert appends the raw error
                        // text.
                        try {

                            // Form Loader Hide
                            if(!MAIN) HideLoader();
                            else CountLocalReply();

                            // Error Alerter
                            if(Support.english) Support.Alert("Report Transmission Failed from Server\nPlease try again later\n\n" + RESPONSE);
                            else Support.Alert("فشلت عملية إرسال البيانات من السيرفر\nيرجى المحاولة لاحقا");
                        }
                        catch (Exception EXCEPTION){
                            // A failure in the loader or counting step above skips the
                            // reply-specific alert, and this generic one is shown instead.
                            Support.Log("Volley Error Capture Failed: ", EXCEPTION.toString());
                            if(Support.english) Support.Alert("A Communication Error has Occurred\nPlease try again later");
                            else Support.Alert("حصل خطئ خلال عملية الإتصال\nيرجى المحاولة لاحقا");
                        }
                    }
                });
            }

            // No Connection
            else {
                // Without connectivity nothing is posted and no reply is counted, and the form
                // loader is scheduled to hide.
                if(Support.english) Support.Alert("No Internet Connection\nPlease try again later");
                else Support.Alert("لا يوجد إتصال بشبكة الإنترنت\nيرجى المحاولة لاحقا");
                HideLoader();
            }
        }
        catch (Exception EXCEPTION){
            // Catches failures while starting the request, such as a throw from ServerPOST itself.
            // The reply handlers have their own catches.
            Support.Log("Report Transmission Failed: ", EXCEPTION.toString());
            if(Support.english) Support.Alert("Failed to Send Report\nPlease Check your Internet Connection and try again");
            else Support.Alert("فشلت عملية إرسال البيانات\nيرجى التأكد من الإتصال بشبكة الإنترنت والمحاولة مجددا");
            HideLoader();
        }
    }

    // Local Report Transmission to Server
    public static void SendLocalReport(JSONObject CUSTOMER){
        // Resends the report file saved for CUSTOMER through the batch path of SendReport. The
        // file is found by the same customer-number name GenerateReport wrote. Replies from
        // SendReport advance localReportsCounter toward localReportsTotal. With no connection, an
        // empty file or an exception, it alerts and hides the main loader instead.
        boolean problem = false;
        try{

            // Connection Check
            if(Support.CheckConnectivity()){

                // File Data Retrieval
                String data = FileManager.Read(GenerateReportName(CUSTOMER), Intermediate.reportsDirectory);

                // Empty File Check
                if(Support.IsEmptyText(data)) problem = true;

                // File Sending
                else SendReport(CUSTOMER, data, true);
            }

            // No Connection
            else {
                // Main.loader is the loader CountLocalReply hides when a batch finishes, so this
                // path hides it too instead of Form.loader.
                if(Support.english) Support.Alert("No Internet Connection\nPlease try again later");
                else Support.Alert("لا يوجد إتصال بشبكة الإنترنت\nيرجى المحاولة لاحقا");
                HideLoader(true);
            }
        }
        catch (Exception EXCEPTION){
            Support.Log("Local Report Sending Failed: ", EXCEPTION.toString());
            // A failing read is handled like an empty file: one alert below, then the main loader
            // is hidden.
            problem = true;
        }
        if(problem) {
            if(Support.english) Support.Alert("Unable to Send Local Report\nPlease try again later");
            else Support.Alert("فشلت عملية إرسال الملف من الجهاز\nيرجى المحاولة لاحقا");
            HideLoader(true);
        }
    }

    // Generate Report Save Filename
    private static String GenerateReportName(){
        // Uses the current customer, and this is the same name that SendLocalReport later reads
        // back.
        return GenerateReportName(null);
    }
    /**
     * Builds "customer-" plus the customer number, for example "customer-1042". A null argument
     * falls back to Intermediate.customer, and a customer without a number gives an empty name
     * after logging.
     */
    public static String GenerateReportName(JSONObject CUSTOMER){
        String reportName = "";
        // The fallback happens before the try, so a null Intermediate.customer also ends in the
        // catch with an empty name.
        if(CUSTOMER == null) CUSTOMER = Intermediate.customer;
        try{
            reportName = "customer-" + CUSTOMER.getString("customerNumber");
        }
        catch (Exception EXCEPTION){
            Support.Log("Report Name Generation Failed: ", EXCEPTION.toString());
        }
        return reportName;
    }

    // Report End Event Handler
    private static void EndReport(){

        // Variable Reset
        Intermediate.returning = Intermediate.returnToMain = true;

        // Activity End
        Support.activity.finish();
    }


    //
    // Utilities
    //

    // Add to Customer Status Log
    private static void AddToLog(JSONObject CUSTOMER, int ID) {
        // Appends one entry holding id and status to the JSON array kept in the logs file of the
        // data directory, then sets status on the customer object. Entries are never replaced, so
        // a customer can appear several times, for example status 2 when saved and status 1 when
        // accepted. The newest entry for an id is always the last one in the array.
        try {

            // Log Fetching
            JSONArray log;
            // An empty read starts a new array. Text that is not a JSON array throws in the
            // constructor, and the catch then skips both the write and the status update, so
            // CUSTOMER keeps its old status.
            String logText = FileManager.Read("logs", Intermediate.dataDirectory);

            // File Found Case
            if(!Support.IsEmptyText(logText)) {
                log = new JSONArray(logText);
            }

            // Create New Log Case
            else {
                log = new JSONArray();
            }

            // Save Data
            JSONObject logObject = new JSONObject();
            // The id recorded is the customer number, not the id field GenerateReport sends. A
            // customer without a number aborts the update through the catch.
            logObject.put("id", CUSTOMER.getString("customerNumber"));
            logObject.put("status", ID);
            // The new entry goes after all earlier ones and the whole array is written back each
            // time, so the file grows with every call.
            log.put(logObject);

            // Save Log
            FileManager.Write("logs", Intermediate.dataDirectory, log.toString());

            // Object Update
            CUSTOMER.put("status", ID);
        }
        catch (Exception EXCEPTION){
            // Only logged; callers carry on as if the update had happened.
            Support.Log("Status Update Failed: ", EXCEPTION.toString());
        }
    }

    // Form Position Location Array
    private static int ContainsTypes(int[] TYPES) {
        // Returns the first page index, starting at 2, whose form type is one of TYPES, or -1 when
        // none matches. Pages 0 and 1 are never examined, so types [0, 5, 3, 5] with TYPES {5}
        // give 3, not 1. The found flag ends both loops at the first match.
        int position = -1;
        boolean found = false;
        FormIdentifier formIdentifier;
        for(int x = 2; x < pages.size() && !found; x++){
            formIdentifier = pages.get(x);
            for(int y = 0; y < TYPES.length && !found; y++) {
                if(formIdentifier.type == TYPES[y]) found = true;
            }
            if(found) position = x;
        }
        return position;
    }

    // Batch Reply Count
    // Every reply in a batch, accepted or not, advances the counter, and the list refresh and
    // main loader hide run once it reaches localReportsTotal.
    private static void CountLocalReply(){
        // With localReportsTotal 3, the third reply refreshes the list and hides the main loader.
        // Because the test is >=, any later reply repeats both, and nothing in this class resets
        // the counter.
        localReportsCounter++;
        if(localReportsCounter >= localReportsTotal) {
            // The customer list is rebuilt before the hide is scheduled, and the hide itself waits
            // one normal animation duration.
            Main.GenerateCustomers();
            DataCenter.HideLoader(true);
        }
    }

    // Hide Form Overlay Loader
    private static void HideLoader(){
        // Hides the form loader, the one GenerateReport fades in.
        HideLoader(false);
    }
    /**
     * Schedules the fade-out on a new java.util.Timer after Animator.normalDuration, so it runs on
     * that timer's background thread rather than the caller's. MAIN picks Main.loader, otherwise
     * Form.loader is used, and a failure in the animation is only logged.
     */
    private static void HideLoader(final boolean MAIN){
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try{
                    if(MAIN) Animator.FadeOut(Main.loader, Animator.normalDuration);
                    else Animator.FadeOut(Form.loader, Animator.normalDuration);
                }
                catch (Exception EXCEPTION){
                    Support.Log("Form Loader Hide Failed: ", EXCEPTION.toString());
                }
            }
        };
        // The delay equals the fade duration. A hide requested right after GenerateReport's
        // fade-in therefore starts only once a fade of that length could have finished.
        timer.schedule(timerTask, Animator.normalDuration);
    }
}
