/*
 * Returns fresh Dates, prints which way the clock moved between readings, or throws a wrapped
 * failure on every call. The methods share no fields, so their order does not matter.
 */
package com.beltetor.stubs.samples;

import java.util.Date;

public class ClockSamples {

    /**
     * Every call ends with a RuntimeException; no path returns.
     */
    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The caught Exception becomes the cause, so getCause().getMessage() on the thrown
            // object gives "Failed".
            throw new RuntimeException(e);
        }
    }

    public Date dateHolder() {
        // Returns a new Date for the moment of the call, never a cached one.
        return new Date();
    }

    public void printClockStatus() {
        // The first of three reads of System.currentTimeMillis(); only this one and the third are
        // kept in variables.
        long before = System.currentTimeMillis();
        // A fresh read below before (for example 999 after 1000) means the clock stepped back, so
        // one line is printed and the method ends.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        // Millisecond resolution makes equal readings common: 2000 and 2000 print "Time stood
        // still!", 2000 and 2003 print the forward message.
        if (after == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Same wrapping as throwWrappedFailure: the checked failure becomes the cause of an
            // unchecked one.
            throw new RuntimeException(e);
        }
    }

    public Date nowTimestamp() {
        // Each call allocates its own Date, so changing one does not affect another.
        return new Date();
    }

    public void logClockStatus() {
        // Prints the same three outcomes as printClockStatus.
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

    public void waitTick() {
        // Empty loop body, run ten times with no effect.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void reportClockStatus() {
        // Same clock comparison; exactly one message is printed per call.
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

    public Date dateCurrent() {
        return new Date();
    }

    public void printTimeOrder() {
        // The backwards case returns before after is read; otherwise after is compared with
        // before.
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
