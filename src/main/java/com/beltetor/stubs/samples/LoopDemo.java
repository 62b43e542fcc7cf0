/*
 * Offers clock-direction reports, empty ten-step loops, methods that always throw a wrapped
 * failure, and a fresh current Date. No fields exist, so calls are independent and can run in any
 * order.
 */
package com.beltetor.stubs.samples;

import java.util.Date;

public class LoopDemo {

    public Date currentDate() {
        // Every call makes a new Date, so callers can change theirs without affecting others.
        return new Date();
    }

    public void printClockStatus() {
        // The first of three time reads; the middle read only tests whether the clock moved back.
        long before = System.currentTimeMillis();
        // For example, a first read of 3000 and a second of 2990 prints the time-travel line and
        // skips the rest.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        // before=3000 and after=3000 print the standstill line; after=3001 prints the forward
        // line.
        if (after == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoop() {
        // Ten empty iterations; nothing is returned or changed.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void logClockStatus() {
        // Prints one of the same three messages as printClockStatus.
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

    public void busyWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwWrappedFailure() {
        try {
            // The checked Exception is caught right below, so it never leaves the method in its
            // own form.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Rethrown as the cause of an unchecked exception, so callers need no catch for
            // Exception and never see a normal return.
            throw new RuntimeException(e);
        }
    }

    public void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void idleSpin() {
        // Another empty ten-step loop with no effect.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void pauseLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void failWithCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // getCause() on the thrown RuntimeException returns the "Failed" Exception.
            throw new RuntimeException(e);
        }
    }
}
