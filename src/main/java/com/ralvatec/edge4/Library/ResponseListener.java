package com.ralvatec.edge4.Library;

import android.location.Location;

//All Handlers That Used for Obtaining Data Asynchronously Will Use This
public class ResponseListener {
    /**
     * No-op overloads: subclasses override only the form they expect, and the others do nothing.
     */
    public void Response(String data) { }
    public void Response() { }
    public void Response(boolean flag) { }
    public void Response(Location location) { }
}
