/*
 * Holds app-wide static helpers tied to one Activity: Initialize stores the activity, its
 * application context, resources, display metrics, assets and external files path, and nearly
 * every other method reads those fields, so it must run first. Network helpers build URLs by
 * appending a path to serverAPI, either blocking with HttpURLConnection or queuing a Volley POST
 * that reports back through ResponseListener callbacks. UI helpers post toasts, dialogs and loaded
 * bitmaps onto the UI thread with runOnUiThread, so they may be called from worker threads. A
 * shared Timer and volatile flag implement a two-press exit.
 */
package com.ralvatec.edge4.Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Support {
    //support objects
    public static Activity activity;
    public static Context context;
    public static Typeface font;
    public static AssetManager assets;
    public static String directory;
    public static String rootDirectory;
    /**
     * Chooses between the English text and the fixed alternative message in DoubleExit.
     */
    public static boolean english = true;

    /**
     * Base URL prefix; paths are concatenated directly onto it, so any separator must already be
     * in one of the two parts.
     */
    public static String serverAPI;

    private static Resources resources;
    private static DisplayMetrics displayMetrics;
    private static String packageName;

    private static RequestQueue queue;

    /**
     * Volatile because the Timer thread clears it while the caller's thread reads and sets it.
     */
    private static volatile Boolean closeReady = false;
    private static Timer closeTimer = new Timer();

    /*------------------------------*
    /* Initialize
    /*------------------------------*/
    public static void Initialize(Activity initActivity){
        // Any failure is only logged, leaving the later fields null, so later helpers that use
        // them would then throw.
        try {
            //class
            activity = initActivity;
            context = activity.getApplicationContext();
            resources = activity.getResources();
            displayMetrics = resources.getDisplayMetrics();
            packageName = activity.getPackageName();

            //resources
            assets = activity.getAssets();
            // Appending "/" lets callers join a file name straight onto this path.
            rootDirectory = activity.getExternalFilesDir(null) + "/";
        }
        catch (Exception e){
            Log("Support Initialization Failed", e.toString());
        }
    }


    /*------------------------------*
    /* Server
    /*------------------------------*/
    public static Boolean CheckConnectivity(){
        //declare result
        Boolean result = false;

        //check connectivity
        try{
            // Returns true whenever an active network entry exists, without checking whether it is
            // actually connected; an exception leaves the result false.
            ConnectivityManager connect = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connect.getActiveNetworkInfo();
            if (network == null){
                return false;
            }

            //update result
            result = true;
        }
        catch (Exception e){
            Log("Connectivity Check Failed: ", e.toString());
        }

        //return result
        return result;
    }

    /**
     * Blocking request: on Android it must be called off the main thread, otherwise the call
     * throws, the error is logged and "" is returned.
     */
    public static String ServerGet(String location){
        //declare result
        String data = "";

        //send server request
        try {
            //start access
            URL url = new URL(serverAPI + location);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            //load response
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

            //get input data
            int input = inputStreamReader.read();
            // Reads one character at a time and appends it, so the body is built up as a String; a
            // failure partway returns whatever was read so far.
            while (input != -1){
                char content = (char)input;
                data += content;
                input = inputStreamReader.read();
            }

            //close access
            inputStream.close();
            if (connection != null){
                connection.disconnect();
            }
        }
        catch (Exception e){
            Support.Log("Server Request Failed: ", e.toString());
        }

        //return result
        return data;
    }

    /**
     * Non-blocking: Volley sends the request on its own threads and calls listener or
     * errorListener later with the response text.
     */
    public static void ServerPOST(String query, String[] parameterNames, String[] parameterValues, ResponseListener listener, ResponseListener errorListener){
        try {
            //start request queue once, every post shares it
            if (queue == null) queue = Volley.newRequestQueue(activity);

            //get response
            StringRequest request = new StringRequest(Request.Method.POST, serverAPI + query,  new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    listener.Response(s);
                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Kept when the error has no network response body (for example a timeout),
                    // since reading networkResponse.data then throws and is swallowed.
                    String errorString = "Unkown";
                    try{
                        errorString = new String(error.networkResponse.data, "UTF-8");
                    }
                    catch (Exception e){}
                    errorListener.Response(errorString);
                    Support.Log("URL Error: ", errorString);
                }
            }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();

                    //add params
                    for (int i = 0; i < parameterNames.length; i++){
                        if(i < parameterNames.length && i < parameterValues.length){
                            params.put(parameterNames[i], parameterValues[i]);
                        }
                        else{
                            break;
                        }
                    }

                    //return params
                    return params;
                }
            };
            // Zero retries, so each POST is sent once and a failure goes straight to
            // errorListener.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));

            //add to request
            queue.add(request);
        }
        catch (Exception e){
            Support.Log("Volley Call Failed: ", e.toString());
        }
    }


    /*------------------------------*
    /* Resources
    /*------------------------------*/
    public static int GetViewID(String name){
        // Looks up an id resource by its string name; the platform returns 0 when no such id
        // exists.
        return resources.getIdentifier(name, "id", packageName);
    }

    public static int GetColor(int id){
        return ResourcesCompat.getColor(resources, id, null);
    }

    public static Drawable GetDrawable(int id){
        return ResourcesCompat.getDrawable(resources, id, null);
    }

    public static Typeface GetFont(String dir){
        return Typeface.createFromAsset(assets, dir);
    }


    /*------------------------------*
    /* Visual
    /*------------------------------*/
    public static int DPtoPX(int size){
        // For example, 10 dp at density 2.0 gives 20 px; the float result is truncated toward
        // zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, displayMetrics);
    }

    public static int PXtoDP(int size){
        // Integer division by the float density, then truncation: 25 px at density 2.0 gives 12
        // dp.
        return (int) (size / displayMetrics.density);
    }


    /*------------------------------*
    /* Functional
    /*------------------------------*/
    public static String ToCashNumber(String number){
        // Builds the result from the rightmost digit leftward, inserting a comma after every third
        // digit.
        String result = "";
        int count = 0;
        for (int i = number.length() - 1; i >= 0; i--){
            result = number.substring(i, i+1) + result;
            // Skipping the first character stops a leading comma: "123" stays "123", while
            // "1234567" becomes "1,234,567".
            if (i > 0){
                count += 1;
                if (count == 3){
                    result = "," + result;
                    count = 0;
                }
            }
        }
        return result;
    }

    public static Boolean IsEmptyText(String message){
        // Only whitespace-only or empty text counts as empty; a null message throws.
        if (message.trim().matches("")){
            return true;
        }
        return false;
    }

    public static void ChangeInputColor(EditText input, int color){
        input.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Downloads and decodes on the calling thread, so it needs a worker thread; only the view
     * updates are posted to the UI thread.
     */
    public static void LoadImg(String link, final ImageView view, final ProgressBar loader){
        try {
            //get image
            InputStream input = new URL(link).openStream();
            // decodeStream gives null for undecodable data, which would clear the image instead of
            // showing one.
            final Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();

            //set image
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        view.setImageBitmap(bitmap);
                        Animator.FadeIn(view, Animator.shortDuration, true, null);
                        // The loader is optional; with null only the image fades in.
                        if (loader != null){
                            Animator.FadeOut(loader, Animator.shortDuration, true, null);
                        }
                    }
                    catch (Exception e){
                        Log("Failed to Set Image: ", e.toString());
                    }
                }
            });
        }
        catch (Exception e){
            Log("Failed to Load Image: ", e.toString());
        }
    }


    /*------------------------------*
    /* Navigation
    /*------------------------------*/
    public static void DoubleExit(){
        // The first press arms the flag for 900 ms and shows a long toast; a second press inside
        // that window cancels the timer and ends the process.
        if (!closeReady){
            closeReady = true;
            closeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    closeReady = false;
                }
            }, 900);
            if (english){
                Alert("Press Again to Exit", true);
            }
            else{
                // Shown when english is false.
                Alert("\u0625\u0636\u063a\u0637 \u0645\u062c\u062f\u062f\u0627 \u0644\u0644\u062e\u0631\u0648\u062c", true);
            }
        }
        else{
            // Cancelling stops the shared Timer thread before the process exits.
            closeTimer.cancel();
            System.exit(0);
        }
    }

    public static void SetPendingAnimations(int pEnter, int pExit){
        activity.overridePendingTransition(pEnter, pExit);
    }

    public static void GoTo(Class target){
        Intent intent = new Intent(activity, target);
        activity.startActivity(intent);
    }


    /*------------------------------*
    /* Message
    /*------------------------------*/
    public static String SwitchString(boolean value, String first, String second){
        if (value){
            return first;
        }
        return second;
    }

    public static String[] SwitchString(boolean value, String[] first, String[] second){
        if (value){
            return first;
        }
        return second;
    }

    /**
     * The builder runs on the UI thread, so callers on any thread can show a dialog; errors inside
     * listeners are logged instead of propagating.
     */
    public static void Dialog(final String title, final String message, final String yes, final String no, final ResponseListener yesListener, final ResponseListener noListener, final boolean cancelable){
        //generate dialog
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //define builder
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setTitle(title);
                        dialog.setMessage(message);

                        //set yes listener
                        dialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    if (yesListener != null){
                                        yesListener.Response();
                                    }
                                }
                                catch (Exception e){
                                    Support.Log("Dialog Yes Listener Failed: ", e.toString());
                                }
                            }
                        });

                        //set no listener
                        if(!IsEmptyText(no)){
                            dialog.setNegativeButton(no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try{
                                        if (noListener != null){
                                            noListener.Response();
                                        }
                                    }
                                    catch (Exception e){
                                        Support.Log("Dialog No Listener Failed: ", e.toString());
                                    }
                                }
                            });
                        }

                        //set uncancelable
                        if (!cancelable){
                            dialog.setCancelable(false);
                        }

                        //show dialog
                        dialog.show();
                    }
                    catch (Exception e){
                        Support.Log("Dialog Sub-Generation Failed: ", e.toString());
                    }
                }
            });
        }
        catch (Exception e){
            Support.Log("Dialog Generation Failed: ", e.toString());
        }
    }

    public static void Alert(String message){
        Alert(message, false);
    }

    public static void Alert(final String message, final Boolean longer){
        // Uses the application context saved by Initialize, so toasts still show from any thread
        // through this post.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!longer){
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /*------------------------------*
    /* Support
    /*------------------------------*/
    public static void Log(String title, String message){
        // Writes at debug level with title as the log tag.
        Log.d(title, message);
    }
}
