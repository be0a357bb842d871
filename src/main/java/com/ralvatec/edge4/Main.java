/*
 * Runs the start screen: a password gate, then a customer list fetched from a server or loaded
 * from a cached file, with a menu per customer and bulk submission. onCreate binds views into
 * static fields and wires the click handlers. A correct password hides the password panel and
 * calls AcquireData, whose worker thread posts to the server, or reads the cached "customers" file
 * when offline, and passes control to SubAcquireData. SubAcquireData reveals the list UI and calls
 * GenerateCustomers, which merges local log statuses into the adapter. Static flags carry state
 * between these steps and must be set before AcquireData runs, and every user message branches on
 * Support.english.
 */
package com.ralvatec.edge4;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatec.edge4.Library.Animator;
import com.ralvatec.edge4.Library.FileManager;
import com.ralvatec.edge4.Library.LocationHandler;
import com.ralvatec.edge4.Library.ResponseListener;
import com.ralvatec.edge4.Library.Support;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main extends AppCompatActivity {
    /**
     * Set in onCreate and passed to Intermediate.Launch on every onResume.
     */
    private static Activity activity;

    /**
     * Overlay shown while work runs. Every path that fades it in must fade it out again, including
     * the error paths, or it stays over the screen.
     */
    public static RelativeLayout loader;

    private static ImageView logo;

    /**
     * Holds the most recent data-acquisition thread so onDestroy can interrupt it. Each
     * AcquireData call replaces it.
     */
    private static Thread thread;

    private static TextView passwordTitle;
    private static EditText passwordInput;
    private static LinearLayout passwordView;
    private static Button passwordButton;
    private static TextView customersListTitle1;
    private static TextView customersListTitle2;
    private static TextView customersListTitle3;
    private static TextView customersListTitle4;
    private static TextView customersListTitle5;

    /**
     * True once the error panel has been scheduled to appear. The refresh button fades the panel
     * out and clears this flag before refetching.
     */
    private static boolean errorActive = false;
    private static TextView errorTitle;
    private static TextView errorMessage;
    private static LinearLayout errorView;

    private static RelativeLayout customersView;
    private static Button customersUpdateButton;
    private RecyclerView customersRecyclerView;
    /**
     * Static so the static loaders and GenerateCustomers can clear and refill it. A new adapter
     * replaces it on every onCreate.
     */
    private static CustomersListRecyclerViewAdapter customersListAdapter;
    private RecyclerView.LayoutManager layoutManager;

    public ImageView searchBoxBtn;
    public static EditText searchBox;
    private static Boolean isSearchingCustomer = false;

    private static Timer searchTimer;

    private static TextView languageButton;

    private static TextView topLeftMessage;
    private static TextView topRightMessage;

    private static ImageView refreshButton;
    private static TextView sendAllButton;

    /**
     * Gate for AcquireData. While it is false, AcquireData returns without doing anything, so
     * login hides the panel but loads no data.
     */
    private static boolean permissionsGranted = false;
    /**
     * True until HidePassword runs. After that the login button ignores taps.
     */
    private static boolean passwordActive = true;
    /**
     * True during a manual refresh. It makes SubAcquireData fade the loader out and reveal the
     * header with no delay, and it makes HideLogo skip work because the logo and password panel
     * are already gone after the first load.
     */
    private static boolean refreshActive = false;
    /**
     * Selects the "update-customers" endpoint instead of "auditorLogin" for the next AcquireData
     * call. It is cleared as soon as a server response arrives.
     */
    private static boolean customersUpdateActive = false;


    /**
     * Builds the screen and wires every handler. Data loading does not start here; it starts only
     * from the login button, the refresh button or the update button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        // Asks Crashlytics to upload any crash reports it stored earlier.
        FirebaseCrashlytics.getInstance().sendUnsentReports();

        // This recycler setup sits outside the try block, so a failure here is not logged by the
        // catch below and propagates out of onCreate.
        customersRecyclerView = findViewById(R.id.customers_list_recycler_view);
        customersRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        customersRecyclerView.setLayoutManager(layoutManager);
        // The adapter forwards a tapped row's JSON object to onCustomerClick, which opens that
        // customer's action menu.
        customersListAdapter = new CustomersListRecyclerViewAdapter(new CustomersListRecyclerViewAdapter.OnCustomerClickListener() {
            @Override
            public void onItemClick(JSONObject customer) {
                onCustomerClick(customer);
            }
        });
        customersRecyclerView.setAdapter(customersListAdapter);

        try{
            // Support receives this activity before any handler can fire. Later code relies on
            // Support.activity for runOnUiThread and for building dialogs.
            activity = Main.this;
            Support.Initialize(this);
            Intermediate.Initialize();
            // Constructed only for its side effects; the instance is not kept.
            new LocationHandler();

            logo = findViewById(R.id.logo);

            passwordTitle = findViewById(R.id.passwordTitle);
            customersListTitle1 = findViewById(R.id.customersListTitle1);
            customersListTitle2 = findViewById(R.id.customersListTitle2);
            customersListTitle3 = findViewById(R.id.customersListTitle3);
            customersListTitle4 = findViewById(R.id.customersListTitle4);
            customersListTitle5 = findViewById(R.id.customersListTitle5);
            searchBox = findViewById(R.id.search_customers_edt);
            searchBoxBtn = findViewById(R.id.search_customer_btn);

            loader = findViewById(R.id.loader);

            // Filtering is applied only when the search button is tapped, using the box's current
            // text; typing alone does not filter.
            searchBoxBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customersListAdapter.getFilter().filter(searchBox.getText().toString());
                }
            });

            languageButton = findViewById(R.id.languageButton);
            languageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetLanguage();
                }
            });

            topLeftMessage = findViewById(R.id.topLeftMessage);
            // Shows the device id until a successful load replaces it with the auditor name in
            // SubAcquireData.
            topLeftMessage.setText("UDID: " + Intermediate.udid);
            topRightMessage = findViewById(R.id.topRightMessage);

            sendAllButton = findViewById(R.id.sendAllButton);
            // Calls the manual variant, so the user gets an alert when no customer has status 2.
            sendAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        SendAll();
                    }
                    catch(Exception EXCEPTION){
                        Support.Log("Send-All Failed: ", EXCEPTION.toString());
                    }
                }
            });

            refreshButton = findViewById(R.id.refreshButton);
            // A refresh runs only when Support reports connectivity; otherwise the user gets an
            // alert. Before AcquireData runs, refreshActive is set and any visible error panel is
            // faded out.
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(Support.CheckConnectivity()){
                            refreshActive = true;
                            Animator.FadeIn(loader, Animator.normalDuration);
                            if(errorActive){
                                Animator.FadeOut(errorView, Animator.normalDuration);
                                errorActive = false;
                            }
                            // AcquireData starts 900 ms later on a Timer thread, while the loader
                            // is already showing, and then starts its own worker thread.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    AcquireData();
                                }
                            }, 900);
                        }
                        else{
                            if(Support.english){
                                Support.Alert("No Internet Connection" + "\n" + "Please try again later");
                            }
                            else{
                                Support.Alert("تعذر الإتصال بشبكة الإنترنت" + "\n" + "يرجى المحاولة لاحقا");
                            }
                        }
                    }
                    catch(Exception EXCEPTION){
                        Support.Log("Customers Refresh Failed: ", EXCEPTION.toString());
                        // Hides the loader here in case FadeIn ran before the exception was
                        // thrown.
                        Animator.FadeOut(loader, Animator.normalDuration);
                        if(Support.english){
                            Support.Alert("Failed to Refresh Customer List" + "\n" + "Please try again later");
                        }
                        else{
                            Support.Alert("فشلت عملية تجديد اللائحة" + "\n" + "يرجى المحاولة لاحقا");
                        }
                    }
                }
            });

            passwordView = findViewById(R.id.passwordView);
            passwordInput = findViewById(R.id.passwordInput);
            passwordButton = findViewById(R.id.passwordButton);
            // Login is handled only while passwordActive is true. The input is trimmed, and empty
            // text or a mismatch both go to PasswordError.
            passwordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(passwordActive){
                            String password = passwordInput.getText().toString().trim();
                            if(Support.IsEmptyText(password)){
                                PasswordError();
                            }
                            else{
                                // The input is compared against a fixed literal in code. On a
                                // match the panel is hidden before loading, so HideLogo later
                                // finds passwordActive false and skips it.
                                if(password.equals("112233")){
                                    HidePassword();
                                    AcquireData();
                                }
                                else{
                                    PasswordError();
                                }
                            }
                        }
                    }
                    catch(Exception EXCEPTION){
                        Support.Log("Password Processing Failed: ", EXCEPTION.toString());
                    }
                }
            });

            customersView = findViewById(R.id.customersView);

            customersUpdateButton = findViewById(R.id.customersUpdateButton);
            // Asks for confirmation first. On Continue, SendAll(true) submits every pending
            // customer without the "no pending" alert. Then customersUpdateActive makes the reload
            // 900 ms later call the update endpoint, after which the loader is faded out.
            customersUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        String title;
                        String message;
                        String yes;
                        String no;
                        if(Support.english){
                            title = "Notice";
                            message = "You are about to submit all pending customers and Update the list" + "\n" + "Do you wish to proceed?";
                            yes = "Continue";
                            no = "Cancel";
                        }
                        else{
                            title = "إنتباه";
                            message = "إنك على وشك إرسال جميع السجلات المعدلة" + "\n" + "هل تود المتابعة";
                            yes = "نعم";
                            no = "إلغاء";
                        }
                        Support.Dialog(title, message, yes, no, new ResponseListener() {
                            @Override
                            public void Response() {
                                try{
                                    // SendAll returns false only from its catch block, which has
                                    // already hidden the loader and alerted the user.
                                    if(SendAll(true)){
                                        customersUpdateActive = true;
                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                AcquireData();
                                                // Runs on the Timer thread right after AcquireData
                                                // has only started its worker, so the loader can
                                                // fade out before the data arrives.
                                                Animator.FadeOut(loader, Animator.normalDuration);
                                            }
                                        }, 900);
                                    }
                                    else{
                                        Animator.FadeOut(loader, Animator.normalDuration);
                                    }
                                }
                                catch(Exception EXCEPTION){
                                    Support.Log("Customer List Update Dialog Failed: ", EXCEPTION.toString());
                                    Animator.FadeOut(loader, Animator.normalDuration);
                                    if(Support.english){
                                        Support.Alert("Failed to Update List" + "\n" + "Please try again later");
                                    }
                                    else{
                                        Support.Alert("فشلت عملية تجديد اللائحة" + "\n" + "يرجى المحاولة لاحقا");
                                    }
                                }
                            }
                        }, new ResponseListener(), true);
                    }
                    catch(Exception EXCEPTION){
                        Support.Log("Customer List Update Dialog Failed: ", EXCEPTION.toString());
                        Animator.FadeOut(loader, Animator.normalDuration);
                        if(Support.english){
                            Support.Alert("Failed to Update List" + "\n" + "Please try again later");
                        }
                        else{
                            Support.Alert("فشلت عملية تجديد اللائحة" + "\n" + "يرجى المحاولة لاحقا");
                        }
                    }
                }
            });

            errorView = findViewById(R.id.errorView);
            errorTitle = findViewById(R.id.errorTitle);
            errorMessage = findViewById(R.id.errorMessage);

            // All seven permissions must already be granted for the flag to be set here. Otherwise
            // all seven are requested together under request code 350, and the answer arrives in
            // onRequestPermissionsResult.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) permissionsGranted = true;
            else ActivityCompat.requestPermissions(Main.this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, 350);
        }
        catch(Exception EXCEPTION){
            Support.Log("Failed to Generate Main: ", EXCEPTION.toString());
        }
    }

    /**
     * Handles only request code 350. It scans grantResults and stops at the first denial, which
     * shows the permission error. For example, [GRANTED, DENIED, GRANTED] stops at index 1. If
     * every entry is granted, the flag is set. An empty result array, as when the request is
     * cancelled, changes nothing and shows no error.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 350) {
            if (grantResults.length > 0) {
                Boolean found = false;
                int counter = 0;
                while(counter < grantResults.length && !found){
                    if(grantResults[counter] != PackageManager.PERMISSION_GRANTED) found = true;
                    else counter++;
                }
                if(found) PermissionError();
                else permissionsGranted = true;
            }
        }
    }

    /**
     * Goes through ShowError, which also hides the logo and the password panel.
     */
    private static void PermissionError(){
        ShowError("Insufficient Permissions", "You do not have the Required Permissions to us this App");
    }

    /**
     * Loads the customer list on a new worker thread, but only after permissions are granted.
     * Online, it POSTs the device id and expects JSON with "status" equal to 1 and data.customers.
     * That array is stored in Intermediate.customers and cached to the "customers" file. Offline,
     * it reads that cached file instead. Both paths end in SubAcquireData, whose boolean says
     * whether a usable list was loaded.
     */
    private static void AcquireData(){
        try{
            if(permissionsGranted){
                thread = new Thread() {
                    @Override
                    public void run() {
                        try{
                            // Reset first, so a failed or rejected fetch leaves an empty list
                            // rather than the previous one.
                            Intermediate.customers = new JSONArray();
                            if(Support.CheckConnectivity()){
                                // The endpoint depends on customersUpdateActive: true after a
                                // confirmed list update, otherwise the login call.
                                Support.ServerPOST(
                                    customersUpdateActive ? "update-customers" : "auditorLogin",
                                    new String[]{ "udid" },
                                    new String[]{ Intermediate.udid },
                                new ResponseListener() {
                                    @Override
                                    public void Response(String RESPONSE) {
                                        try {
                                            // Cleared before parsing, so later loads use the login
                                            // endpoint even if this response fails to parse.
                                            customersUpdateActive = false;
                                            boolean proceed = false;
                                            if(!Support.IsEmptyText(RESPONSE)){
                                                JSONObject data = new JSONObject(RESPONSE);
                                                // Reset to null before the lookup, so a response
                                                // without a "meta" object leaves it null.
                                                // GenerateCustomers then keeps the update button
                                                // hidden.
                                                Intermediate.meta = null;
                                                try{
                                                    Intermediate.meta = data.getJSONObject("meta");
                                                }
                                                catch(Exception e){
                                                    Support.Log("Meta is Null: ", e.toString());
                                                }
                                                // Any status other than 1 shows the server's
                                                // "message" text. SubAcquireData still runs with
                                                // proceed false, so the list view appears with an
                                                // empty list.
                                                if(data.getInt("status") == 1){
                                                    JSONObject subData = data.getJSONObject("data");
                                                    Intermediate.customers = subData.getJSONArray("customers");
                                                    // This cached copy is what the offline branch below
                                                    // reads when no connection is available.
                                                    FileManager.Write("customers", Intermediate.dataDirectory, Intermediate.customers.toString());
                                                    proceed = true;
                                                }
                                                else{
                                                    if(Support.english) ShowError("Cannot Display Customers", data.getString("message"));
                                                    else ShowError("لا يمكن عرض العملاء", data.getString("message"));
                                                }
                                            }
                                            else{
                                                if(Support.english) ShowError("Failed to Reach Server", "Please try again later");
                                                else ShowError("فشلت عملية التواصل مع السيرفر", "يرجى المحاولة لاحقا");
                                            }
                                            SubAcquireData(proceed);
                                        }
                                        catch(Exception EXCEPTION){
                                            // A parse failure here shows an error but does not
                                            // call SubAcquireData, so the list view is not
                                            // revealed on this path.
                                            Support.Log("Login Failed: ", EXCEPTION.toString());
                                            ShowError(
                                                    Support.SwitchString(Support.english, "Cannot Connect", "فشلت عملية التواصل"),
                                                    Support.SwitchString(Support.english, "Failed to Connect to Server", "فشلت عملية التواصل مع السيرفر"));
                                        }
                                    }
                                },
                                new ResponseListener(){
                                    @Override
                                    public void Response(String ERROR) {
                                        // The list UI is revealed with proceed false before the
                                        // connection error is shown.
                                        SubAcquireData(false);
                                        Support.Log("Login Failed: ", ERROR);
                                        ShowError(
                                                Support.SwitchString(Support.english, "Cannot Connect", "فشلت عملية التواصل"),
                                                Support.SwitchString(Support.english, "Failed to Connect to Server", "فشلت عملية التواصل مع السيرفر"));
                                    }
                                });
                            }
                            else{
                                // Offline fallback. Empty file content shows a no-connectivity
                                // error, and invalid JSON shows the parse error. In both cases
                                // proceed stays false.
                                String data = FileManager.Read("customers", Intermediate.dataDirectory);
                                boolean proceed = false;
                                if(!Support.IsEmptyText(data)){
                                    try{
                                        Intermediate.customers = new JSONArray(data);
                                        proceed = true;
                                    }
                                    catch(Exception EXCEPTION){
                                        ShowError("Customer File Reading Failed", EXCEPTION.toString());
                                        Support.Log("Customer File Reading Failed: ", EXCEPTION.toString());
                                    }
                                }
                                else{
                                    if(Support.english) ShowError("No Internet Connectivity", "Cannot Retrieve Information");
                                    else ShowError("لا يوجد إتصال بشبكة الإنترنت", "إستحصال المعلومات غير ممكن");
                                }
                                final boolean PROCEED = proceed;
                                // This branch runs on the worker thread, so SubAcquireData, which
                                // touches views, is posted to the UI thread.
                                Support.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SubAcquireData(PROCEED);
                                    }
                                });
                            }
                        }
                        catch(Exception EXCEPTION){
                            Support.Log("Data Acquisition Thread Failed: ", EXCEPTION.toString());
                            if(Support.english) ShowError("Customer List Data Acquisition Failed", "Please try again later");
                            else ShowError("فشلت عملية الحصول على لائحة العملاء", "يرجى المحاولة لاحقا");
                        }
                    }
                };
                thread.start();
            }
        }
        catch(Exception EXCEPTION){
            ShowError("Data Acquisition Failed", EXCEPTION.toString());
            Support.Log("Data Acquisition Failed: ", EXCEPTION.toString());
        }
    }

    /**
     * Always reveals the refresh button and the list container, then rebuilds the list through
     * GenerateCustomers, even when PROCEED is false. With a non-empty loaded list, it takes the
     * auditor id from the first customer and hides the logo and password panel. After a delay it
     * swaps the top-left text for the auditor name and reveals the count label and the send-all
     * button.
     */
    public static void SubAcquireData(boolean PROCEED){
        try{
            if(refreshActive) Animator.FadeOut(loader, Animator.longDuration);
            Animator.FadeIn(refreshButton, Animator.normalDuration);
            Animator.FadeIn(customersView, Animator.normalDuration);
            if(PROCEED){
                if(Intermediate.customers.length() > 0){
                    // Read from the first customer only. With an empty list this line is skipped
                    // and the error below is shown.
                    Intermediate.auditorID = ((JSONObject)(Intermediate.customers.get(0))).getString("auditorID");
                    // For example, an auditorID of "17" produces "Auditor 17".
                    Intermediate.auditorName = "Auditor " + Intermediate.auditorID;
                    final Timer topLeftTimer = new Timer();
                    // The same Timer is handed to the FadeIn on this view inside the delayed task
                    // below.
                    Animator.FadeOut(topLeftMessage, Animator.normalDuration, true, topLeftTimer);
                    HideLogo();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Support.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        topLeftMessage.setText(Intermediate.auditorName);
                                        Animator.FadeIn(topLeftMessage, Animator.normalDuration, true, topLeftTimer);
                                        Animator.FadeIn(topRightMessage, Animator.normalDuration);
                                        Animator.FadeIn(sendAllButton, Animator.normalDuration);
                                    }
                                    catch(Exception EXCEPTION){
                                        ShowError("Customers Reveal Failed", EXCEPTION.toString());
                                        Support.Log("Customers Reveal Failed: ", EXCEPTION.toString());
                                    }
                                }
                            });
                        }
                    }, refreshActive ? 0 : Animator.normalDuration);
                }
                else{
                    // Reached only when the length is zero, so the message always reads "0".
                    ShowError("Customers List Empty", Integer.toString(Intermediate.customers.length()));
                }
            }
            // Cleared after it has chosen the loader fade and the reveal delay above, so the next
            // call behaves like a first load unless a refresh sets it again.
            if(refreshActive) refreshActive = false;
            GenerateCustomers();
        }
        catch(Exception EXCEPTION){
            Support.Alert(EXCEPTION.toString());
            Support.Log("Sub-Data Acquisition Failed: ", EXCEPTION.toString());
            ShowError(
                    Support.SwitchString(Support.english, "Login Failed", "فشلت عملية الدخول"),
                    Support.SwitchString(Support.english, "Failed to Authenticate login from the Sevrer", "فشلت عملية التواصل مع السيرفر"));
        }
    }

    /**
     * Rebuilds the adapter from Intermediate.customers. Each customer's status is overridden by
     * the newest entry with the same id in the local "logs" file, and that status is written back
     * into the shared JSON object. Status 2 counts as incomplete and status 1 as completed; any
     * other status counts as neither. An empty or unparsable log file leaves the server statuses
     * as they are.
     */
    public static void GenerateCustomers(){
        customersListAdapter.clearCustomersList();
        try{
            isSearchingCustomer = true;

            String localLogs = FileManager.Read("logs", Intermediate.dataDirectory);
            JSONArray logs = new JSONArray();
            if (!Support.IsEmptyText(localLogs)) {
                try {
                    logs = new JSONArray(localLogs);
                } catch (Exception EXCEPTION) {
                    Support.Log("Failed to Extract Logs: ", EXCEPTION.toString());
                }
            }

            int length = Intermediate.customers.length();
            int completedCustomers = 0;
            int incompleteCustomers = 0;
            // The search starts at the last log entry, treated as the newest. With no logs this is
            // -1, and the inner loop is skipped.
            int logsCounter = logs.length() - 1;

            for(int i = 0; i < length; i++){
                JSONObject customer = Intermediate.customers.getJSONObject(i);
                String id = customer.getString("customerNumber");
                int status = customer.getInt("status");
                int counter = logsCounter;
                boolean found = false;
                // The latest local log entry for this customer overrides its stored status
                while(counter >= 0 && !found){
                    JSONObject logObject = logs.getJSONObject(counter);
                    if (logObject.getString("id").equals(id)) {
                        status = logObject.getInt("status");
                        // Writing the status back into the shared array lets SendAll and the
                        // customer menu see the merged status.
                        customer.put("status", status);
                        found = true;
                    } else counter--;
                }
                if (status == 2) {
                    incompleteCustomers++;
                } else if (status == 1) {
                    completedCustomers++;
                }
                customersListAdapter.addCustomer(customer);
            }

            boolean displayMonthlyUpdate = false;
            // getBoolean throws if meta lacks "updateMonth". The catch below reports it, and the
            // count label is then not updated.
            if(Intermediate.meta != null && Intermediate.meta.getBoolean("updateMonth")) displayMonthlyUpdate = true;

            // The update button appears only when the server flags a monthly update and no
            // customer has status 2.
            if(displayMonthlyUpdate){
                if(incompleteCustomers == 0) customersUpdateButton.setVisibility(View.VISIBLE);
                else customersUpdateButton.setVisibility(View.GONE);
            }
            else customersUpdateButton.setVisibility(View.GONE);

            // For example, 3 completed out of 10 customers gives "(3/10) Customers", or the Arabic
            // word in Arabic mode.
            String subMessage = "(" + Integer.toString(completedCustomers) + "/" + Integer.toString(length) + ") ";
            if(Support.english) subMessage += "Customers";
            else subMessage += "عملاء";
            topRightMessage.setText(subMessage);
        }
        catch(Exception EXCEPTION){
            // If this is reached, the adapter has been cleared and may hold only the customers
            // added before the exception.
            Support.Alert("Customer Generation Failed: " + EXCEPTION.toString(), true);
            Support.Log("Customer Generation Failed: ", EXCEPTION.toString());
        }
        finally{
            isSearchingCustomer = false;
        }
    }

    private static void GenerateCustomersText(LinearLayout CONTAINER, String TEXT, Boolean LARGE){
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        if(LARGE) layoutParams.weight = 1.5f;
        else layoutParams.weight = 1.0f;
        textView.setLayoutParams(layoutParams);
        textView.setText(TEXT);
        textView.setTextColor(Intermediate.darkColor);
        textView.setTextSize(Intermediate.customersFontSize);
        textView.setPadding(Intermediate.customersSidePadding, 0, Intermediate.customersSidePadding, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        CONTAINER.addView(textView);
    }

    /**
     * Stores the tapped customer in Intermediate.customer, which ShowLocation reads, and builds a
     * four-button menu from the customer_menu layout. Status 0 offers only Form and Location. Any
     * other status offers Edit, which loads the saved report; Reset, which starts a blank form;
     * Submit or Re-Submit, which sends this one report; and Location.
     */
    public void onCustomerClick(JSONObject customer){
        try{
            Intermediate.customer = customer;
            final Dialog dialog = new Dialog(Support.activity);
            dialog.setContentView(R.layout.customer_menu);

            if(Support.english) dialog.setTitle("Customer");
            else dialog.setTitle("العميل");

            TextView title = dialog.findViewById(R.id.title);
            title.setText(customer.getString("customerName"));

            TextView button1 = dialog.findViewById(R.id.button1);
            TextView button2 = dialog.findViewById(R.id.button2);
            TextView button3 = dialog.findViewById(R.id.button3);
            TextView button4 = dialog.findViewById(R.id.button4);

            int status = customer.getInt("status");

            // Status 0 hides buttons 3 and 4, so only a new form and the map are offered.
            if(status == 0){
                if(Support.english) button1.setText("Form");
                else button1.setText("إستمارة");
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Animator.FadeIn(loader, Animator.normalDuration);
                            // The dialog is dismissed immediately, while form setup runs one
                            // normalDuration later on a Timer thread behind the loader.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // null is passed here, while Edit passes the saved report's
                                    // JSON.
                                    DataCenter.Prepare(null);
                                    FormManager.Initialize();
                                    Animator.FadeOut(loader, Animator.normalDuration);
                                }
                            }, Animator.normalDuration);
                            dialog.dismiss();
                        }
                        catch(Exception EXCEPTION){
                            Support.Log("Form Initialization Failed: ", EXCEPTION.toString());
                        }
                    }
                });
                if(Support.english) button2.setText("Location");
                else button2.setText("الموقع");
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowLocation(dialog);
                    }
                });
                button3.setVisibility(View.GONE);
                button4.setVisibility(View.GONE);
            }
            else{
                if(Support.english) button1.setText("Edit");
                else button1.setText("تعديل");
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // The saved report is read from reportsDirectory under the name
                            // DataCenter derives from this customer. Empty content shows the
                            // corrupted-data alert and opens no form.
                            String data = FileManager.Read(DataCenter.GenerateReportName(customer), Intermediate.reportsDirectory);
                            if(!Support.IsEmptyText(data)){
                                Animator.FadeIn(loader, Animator.normalDuration);
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The text is parsed inside the Timer task, so
                                            // malformed JSON reaches the catch below rather than
                                            // the outer one.
                                            DataCenter.Prepare(new JSONObject(data));
                                            FormManager.Initialize();
                                            Animator.FadeOut(loader, Animator.normalDuration);
                                        }
                                        catch (Exception e){
                                            Support.Alert(Support.SwitchString(Support.english, "Failed to load the relevant data" + "\n" + "Please try again later or deploy a backup", "فشلت عملية جلب المعلومات" + "\n" + "يرجى المحاولة لاحقا أو إستخدام إحدى النسخ الإحتياطية"));
                                        }
                                    }
                                }, Animator.normalDuration);
                            }
                            else{
                                Support.Alert(Support.SwitchString(Support.english, "Local Stored Data appears to be corrupted" + "\n" + "Please try again later or deploy a backup", "إن السجلات المحفوظة على الجهاز غير صالحة للإستعمال" + "\n" + "يرجى المحاولة لاحقا أو إستخدام إحدى النسخ الإحتياطية"));
                            }
                            dialog.dismiss();

                        }
                        catch(Exception EXCEPTION){
                            Support.Alert(EXCEPTION.toString());
                            Support.Log("Form Edit Failed: ", EXCEPTION.toString());
                            Support.Alert(Support.SwitchString(Support.english, "Failed to activate edit file" + "\n" + "Please try again later or deploy a backup", "فشلت عملية إستخراج بيانات التعديل" + "\n" + "يرجى المحاولة لاحقا أو إستخدام إحدى النسخ الإحتياطية"));
                            dialog.dismiss();
                        }
                    }
                });
                // Same action as Form for a status-0 customer: a blank form with no saved data.
                button2.setText(Support.SwitchString(Support.english, "Reset", "إعادة تعبئة"));
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animator.FadeIn(loader, Animator.normalDuration);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                DataCenter.Prepare(null);
                                FormManager.Initialize();
                                Animator.FadeOut(loader, Animator.normalDuration);
                            }
                        }, Animator.normalDuration);
                        dialog.dismiss();
                    }
                });
                button3.setVisibility(View.VISIBLE);
                // Status 2 is labelled Submit and any other non-zero status Re-Submit; both use
                // the same handler.
                if(status == 2){
                    if(Support.english) button3.setText("Submit");
                    else button3.setText("إرسال");
                }
                else{
                    if(Support.english) button3.setText("Re-Submit");
                    else button3.setText("إعادة إرسال");
                }
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Animator.FadeIn(loader, Animator.normalDuration);
                            // Sets the counters for a batch of one (0 sent of 1 total) before
                            // sending, the same counters SendAll sets for a full batch.
                            DataCenter.localReportsCounter = 0;
                            DataCenter.localReportsTotal = 1;
                            DataCenter.SendLocalReport(customer);
                            dialog.dismiss();
                        }
                        catch(Exception EXCEPTION){
                            Support.Log("Form Local Submission Failed: ", EXCEPTION.toString());
                        }
                    }
                });
                button4.setVisibility(View.VISIBLE);
                if(Support.english) button4.setText("Location");
                else button4.setText("الموقع");
                button4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowLocation(dialog);
                    }
                });
            }

            dialog.show();
        }
        catch(Exception EXCEPTION){
            Support.Log("Customer Menu Display Failed: ", EXCEPTION.toString());
        }
    }

    /**
     * Opens a map app with a geo URI built from the stored customer's coordinates and name. For
     * example, latitude 1.5, longitude 2.5 and name Shop give "geo:1.5,2.5?q=1.5,2.5 (Shop)". If
     * no activity can handle it, startActivity throws, the error is logged, and the dialog stays
     * open.
     */
    private static void ShowLocation(Dialog DIALOG){
        try{
            String latitude = Intermediate.customer.getString("latitude");
            String longitude = Intermediate.customer.getString("longitude");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + " (" + Intermediate.customer.getString("customerName") + ")"));
            Support.activity.startActivity(intent);
            DIALOG.dismiss();
        }
        catch(Exception EXCEPTION){
            Support.Log("Failed to Display Location: ", EXCEPTION.toString());
        }
    }

    /**
     * Skipped during a refresh, because the logo and password panel were already hidden on the
     * first successful load.
     */
    private static void HideLogo(){
        if(!refreshActive){
            Animator.FadeOut(logo, Animator.normalDuration, true, null);
            HidePassword();
        }
    }

    /**
     * Runs only once, guarded by passwordActive. After it, the login button ignores taps.
     */
    private static void HidePassword(){
        if(passwordActive){
            Animator.FadeOut(passwordView, Animator.normalDuration, true, null);
            passwordActive = false;
        }
    }

    /**
     * Clears the input so the hint becomes visible, then shows an invalid-password hint in the
     * current language and applies the error color.
     */
    private static void PasswordError(){
        passwordInput.setText("");
        if(Support.english) passwordInput.setHint("INVALID PASSWORD");
        else passwordInput.setHint("الرمز السري خطئ");
        Support.ChangeInputColor(passwordInput, Intermediate.errorColor);
    }

    /**
     * Callable from any thread, because the view updates are posted with runOnUiThread. HideLogo
     * runs first on the caller's thread. The panel fades in after one normalDuration on a Timer
     * thread, and errorActive is set so the next refresh fades the panel out.
     */
    private static void ShowError(final String TITLE, final String MESSAGE){
        HideLogo();
        try{
            Support.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        errorTitle.setText(TITLE);
                        errorMessage.setText(MESSAGE);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try{
                                    Animator.FadeIn(errorView, Animator.normalDuration);
                                }
                                catch(Exception EXCEPTION){
                                    Support.Log("Permission Error Fade-In Failed: ", EXCEPTION.toString());
                                }
                            }
                        }, Animator.normalDuration);
                        errorActive = true;
                    }
                    catch(Exception EXCEPTION){
                        Support.Log("Permission Error Reveal Failed: ", EXCEPTION.toString());
                    }
                }
            });
        }
        catch(Exception EXCEPTION){
            Support.Log("Permission Error Failed: ", EXCEPTION.toString());
        }
    }

    /**
     * The manual variant, which alerts the user when nothing is pending.
     */
    private static boolean SendAll(){
        return SendAll(false);
    }

    /**
     * Submits every customer whose merged status is 2. It first counts them into
     * localReportsTotal, so the total is set before the first SendLocalReport call. Then it sends
     * each one. For example, statuses [2,1,2,0] give a total of 2 and two sends. It returns false
     * only when an exception was caught.
     */
    private static boolean SendAll(boolean AUTOMATIC){
        boolean returner = true;
        try{
            searchBox.setText("");

            Animator.FadeIn(loader, Animator.normalDuration);

            boolean found = false;

            int length = Intermediate.customers.length();

            DataCenter.localReportsCounter = 0;
            DataCenter.localReportsTotal = 0;
            for(int i = 0; i < length; i++){
                JSONObject customer = Intermediate.customers.getJSONObject(i);
                if(customer.getInt("status") == 2) DataCenter.localReportsTotal++;
            }

            for(int i = 0; i < length; i++){
                JSONObject customer = Intermediate.customers.getJSONObject(i);
                if(customer.getInt("status") == 2){
                    DataCenter.SendLocalReport(customer);
                    found = true;
                }
            }

            // Only the manual call alerts and hides the loader when nothing was pending. The
            // automatic call leaves the loader up for its caller's timer to hide.
            if(!AUTOMATIC && !found){
                if(Support.english) Support.Alert("No Pending Customers");
                else Support.Alert("لا توجد سجلات في وضع الإنتظار");
                Animator.FadeOut(loader, Animator.normalDuration);
            }
        }
        catch(Exception EXCEPTION){
            Support.Log("Send-All Failed: ", EXCEPTION.toString());
            Animator.FadeOut(loader, Animator.normalDuration);
            if(Support.english){
                Support.Alert("Failed to Send-All Reports" + "\n" + "Please try again later");
            }
            else{
                Support.Alert("فشلت محاولة إرسال جميع الملفات" + "\n" + "يرجى المحاولة لاحقا");
            }
            returner = false;
        }
        return returner;
    }

    /**
     * Flips Support.english and relabels every static view. It also switches the list container
     * between left-to-right and right-to-left layout and aligns the search box to match. The count
     * label keeps its old language until the next GenerateCustomers.
     */
    public static void SetLanguage(){
        try{
            Support.english = !Support.english;
            if(Support.english){
                passwordTitle.setText("PASSWORD");
                passwordButton.setText("LOGIN");
                languageButton.setText("عربي");
                customersView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                searchBox.setHint("Search");
                searchBox.setGravity(Gravity.LEFT);
                customersListTitle1.setText("NAME");
                customersListTitle2.setText("NUMBER");
                customersListTitle3.setText("CITY");
                customersListTitle4.setText("DAY");
                customersListTitle5.setText("SEQUENCE");
                customersUpdateButton.setText("UPDATE");
                sendAllButton.setText("SEND ALL");
            }
            else{
                passwordTitle.setText("الرمز السري");
                passwordButton.setText("دخول");
                languageButton.setText("English");
                customersView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                searchBox.setHint("إبحث");
                searchBox.setGravity(Gravity.RIGHT);
                customersListTitle1.setText("الإسم");
                customersListTitle2.setText("الرقم");
                customersListTitle3.setText("المدينة");
                customersListTitle4.setText("اليوم");
                customersListTitle5.setText("التسلسل");
                customersUpdateButton.setText("تحديث");
                sendAllButton.setText("أرسل الجميع");
            }
        }
        catch(Exception EXCEPTION){
            Support.Log("Language Change Failed: ", EXCEPTION.toString());
            if(Support.english){
                Support.Alert("Failed to Change Language" + "\n" + "Please try again");
            }
            else{
                Support.Alert("فشلت محاولة تعديل اللغة" + "\n" + "يرجى المحاولة مجددا");
            }
        }
    }

    /**
     * Runs Intermediate.Launch on every resume. When Intermediate.returning is set, it rebuilds
     * the list so statuses from new log entries appear, clears both return flags and selects the
     * reverse slide animations.
     */
    @Override
    protected void onResume() {
        try{
            Intermediate.Launch(activity);
            if(Intermediate.returning){
                GenerateCustomers();
                Intermediate.returning = false;
                Intermediate.returnToMain = false;
                Support.SetPendingAnimations(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
            }
        }
        catch(Exception EXCEPTION){
            Support.Log("Main Resume Failed: ", EXCEPTION.toString());
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() { Support.DoubleExit(); }

    /**
     * Interrupts the last data-acquisition thread, if one was started, before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        try{
            if (thread != null) {
                thread.interrupt();
            }
        }
        catch(Exception EXCEPTION){
            Support.Log("Failed to Kill Thread: ", EXCEPTION.toString());
        }
        super.onDestroy();
    }
}
