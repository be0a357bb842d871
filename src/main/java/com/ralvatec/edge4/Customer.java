/*
 * Holds one customer's name, number, city, day, sequence, an integer status and a JSONObject, with
 * a getter and a setter for each and no checks on any value.
 */
package com.ralvatec.edge4;

import org.json.JSONObject;

public class Customer
{
    /**
     * The fields have package access, so code in this package can read and write them without the
     * accessors.
     */
    String customerName;
    String customerNumber;
    String customerCity;
    /**
     * Day and sequence are kept as strings, so any ordering done on them compares text, not
     * numbers.
     */
    String customerDay;
    String customerSequence;
    int customerStatus;
    JSONObject customerJSON;

    /**
     * Stores every argument as given, without null checks; the JSONObject reference is shared with
     * the caller, so later changes to that object show up through getCustomerJSON.
     */
    public Customer(String customerName, String customerNumber, String customerCity, String customerDay, String customerSequence, int customerStatus, JSONObject customerJSON)
    {
        this.customerName = customerName;
        this.customerNumber = customerNumber;
        this.customerCity = customerCity;
        this.customerDay = customerDay;
        this.customerSequence = customerSequence;
        this.customerStatus = customerStatus;
        this.customerJSON = customerJSON;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public String getCustomerNumber()
    {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber)
    {
        this.customerNumber = customerNumber;
    }

    public String getCustomerCity()
    {
        return customerCity;
    }

    public void setCustomerCity(String customerCity)
    {
        this.customerCity = customerCity;
    }

    public String getCustomerDay()
    {
        return customerDay;
    }

    public void setCustomerDay(String customerDay)
    {
        this.customerDay = customerDay;
    }

    public String getCustomerSequence()
    {
        return customerSequence;
    }

    public void setCustomerSequence(String customerSequence)
    {
        this.customerSequence = customerSequence;
    }

    public int getCustomerStatus()
    {
        return customerStatus;
    }

    public void setCustomerStatus(int customerStatus) { this.customerStatus = customerStatus; }

    public JSONObject getCustomerJSON()
    {
        return customerJSON;
    }

    public void setCustomerJSON(JSONObject customerJSON)
    {
        this.customerJSON = customerJSON;
    }
}
