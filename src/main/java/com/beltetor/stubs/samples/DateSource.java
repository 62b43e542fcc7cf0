/*
 * Supplies the current time as new Date objects and offers clock-direction prints, empty loops and
 * methods that always throw a wrapped exception. No state is shared between calls.
 */
package com.beltetor.stubs.samples;

import java.util.Date;

public class DateSource {

    public Date dateStamp() {
        // Builds a Date from the current time on every call; callers each get their own object.
        return new Date();
    }

    public void spinLoop() {
        // Ten iterations doing nothing; the method returns with no result.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwRuntimeFailure() {
        try {
            // The thrown checked Exception is caught right away and rethrown as the cause of a
            // RuntimeException, so this method never completes.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date nowTimestamp() {
        // Another fresh Date per call, the same as dateStamp.
        return new Date();
    }

    public Date todayDate() {
        return new Date();
    }

    public Date systemDate() {
        return new Date();
    }

    public void printClockStatus() {
        // Reads the clock once here, again for the backwards test, and once more for after.
        long before = System.currentTimeMillis();
        // True only if the clock moved back between the first two reads; the method then prints
        // once and exits.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        // For example, before=7000 and after=7000 print the standstill line; any larger after
        // prints the forward line.
        if (after == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Callers can reach the original "Failed" Exception through getCause().
            throw new RuntimeException(e);
        }
    }

    public void busyWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void logClockStatus() {
        // Same three-way clock report as printClockStatus.
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        if (after == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
