/*
 * Wraps location access for Support.activity. Constructing an instance fetches the LocationManager
 * and starts connecting a GoogleApiClient with the LocationServices API, keeping both in static
 * fields. The constructor must run before CheckLocationSettings or StartListening, since both use
 * locationManager. CheckLocationSettings tests whether the GPS provider is on and, if it is not,
 * shows a dialog that leads to the system location settings or finishes the activity.
 * StartListening registers a fused-provider callback and a network-and-GPS listener that all
 * report to one ResponseListener, and StopListening removes them.
 */
package com.ralvatec.edge4.Library;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralvatec.edge4.Intermediate;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import static com.ralvatec.edge4.Library.Support.*;

public class LocationHandler implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    //Private Globals Saved Here (Can Be Accessed Only Through GLobal Functions)
    private static GoogleApiClient googleApiClient;
    private static LocationManager locationManager;
    private static LocationCallback locationCallback;
    private static LocationListener locationListener;
    private static FusedLocationProviderClient locationClient;

    public LocationHandler() {
        try {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Passing this registers the instance for connection events; connect returns at once
            // and the connection completes later.
            googleApiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        } catch(Exception e) { Support.Log("Failed to Generate Location Handler: ", e.toString()); }
    }

    public void onConnectionFailed(ConnectionResult result) { }
    public void onConnected(Bundle connectionHint) { }
    /**
     * Reconnects after a suspension, whereas connected and failed events are ignored.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        try {
            googleApiClient.connect();
        } catch(Exception e) { Support.Log("GPL Resuming Failed: ", e.toString()); }
    }

    /**
     * Returns false as soon as GPS is found off, before the user answers the dialog, which is
     * posted to the UI thread. It returns true when the check itself throws, for example if
     * locationManager is still null because no instance was built.
     */
    public static boolean CheckLocationSettings() {
        boolean res = true;
        try {
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gps_enabled) {
                res = false;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            String title, message, right, left;
                            // english is a Support flag that picks between the English and Arabic
                            // dialog texts.
                            if(english) {
                                title = "Location Disabled";
                                message = "Please enable high accuracy location service in order to provide accurate results";
                                right = "Enable";
                                left = "Cancel";
                            } else {
                                title = "الموقع محجوب";
                                message = "يرجى تفعيل خدمة الموقع للحصول على نتائج دقيقة";
                                right = "تفعيل";
                                left = "إلغاء";
                            }
                            // The right button opens the system location source settings, while
                            // the left one sets Intermediate.returning and finishes the activity.
                            Dialog(title, message, right, left, new ResponseListener() {
                                public void Response() {
                                    try {
                                        final Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        activity.startActivity(gpsOptionsIntent);
                                    } catch(Exception e) { Support.Log("Location Settings Redirect Failed: ", e.toString()); }
                                }
                            }, new ResponseListener() {
                                public void Response() {
                                    try {
                                        Intermediate.returning = true;
                                        activity.finish();
                                    } catch(Exception e) { Support.Log("Location Settings Redirect Failed: ", e.toString()); }
                                }
                            }, false);
                        } catch (Exception e) { Log("Settings Dialog Failed: ", e.toString()); }
                    }
                });
            }
        } catch (Exception e) { Support.Log("Location Settings Check Failed: ", e.toString()); }
        return res;
    }

    /**
     * Each fix from any source is passed to handler.Response(Location), so the handler receives
     * the fused, network and GPS updates interleaved and possibly near-duplicate. Registration is
     * posted to the UI thread, whose looper then delivers the LocationManager callbacks.
     */
    public static void StartListening(final ResponseListener handler) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        try {
                            LocationRequest locationRequest = new LocationRequest();
                            // An interval of 0, together with a minimum time and distance of 0
                            // below, asks for updates as often as each source can give them.
                            locationRequest.setInterval(0);
                            locationRequest.setFastestInterval(0);
                            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                            locationCallback = new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                    for (Location location : locationResult.getLocations()) {
                                        handler.Response(location);
                                    }
                                }
                            };
                            locationClient = LocationServices.getFusedLocationProviderClient(activity);
                            // A null looper makes the fused client deliver results on the calling
                            // thread's looper, which here is the UI thread.
                            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                            locationListener = new LocationListener() {
                                public void onLocationChanged(Location location) {
                                    handler.Response(location);
                                }
                                public void onProviderEnabled(String provider) {}
                                public void onProviderDisabled(String provider) {}
                                public void onStatusChanged(String provider, int status, Bundle extras) {}
                            };
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                        } catch (SecurityException e) {
                            Support.Log("Location Getter Security Failed: ", e.toString());
                        }
                    } catch (Exception e) {
                        Support.Log("Location Getter Failed: ", e.toString());
                    }
                }
            });
        } catch(Exception e) {
            // Only a failure to post the runnable reaches this point, since errors inside the
            // runnable are logged on the UI thread.
            Support.Alert(e.toString(),true);
            Support.Log("Location Getter Initilization Failed: ", e.toString());
        }
    }

    /**
     * Both fields are only set by StartListening, so calling this earlier throws, and the
     * exception is only logged.
     */
    public static void StopListening() {
        try {
            locationClient.removeLocationUpdates(locationCallback);
            locationManager.removeUpdates(locationListener);
        } catch(Exception e) { Support.Log("Location Listeners Cancellation Failed: ", e.toString()); }
    }
}
