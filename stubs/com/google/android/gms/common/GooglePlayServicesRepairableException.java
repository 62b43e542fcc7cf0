package com.google.android.gms.common;

/**
 * Stand-in for Google Play services: Play services need an update or repair.
 */
public class GooglePlayServicesRepairableException extends Exception {
    /**
     * Takes only a message, while Play services' version also carries a status code and a repair
     * intent.
     */
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
