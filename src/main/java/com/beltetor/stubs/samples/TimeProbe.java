package com.beltetor.stubs.samples;

import java.util.Date;

/**
 * Returns fresh Dates, reports which way the system clock moved between reads, runs empty loops,
 * and has methods that always throw a wrapped failure. The methods share no fields.
 */
public class TimeProbe {

    public void failWithRuntime() {
        // The checked Exception is caught right away, so the only exit is the RuntimeException
        // below.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Keeping the Exception as the cause lets callers read "Failed" via
            // getCause().getMessage().
            throw new RuntimeException(e);
        }
    }

    public Date nowTimestamp() {
        // Each call makes its own Date for the current moment.
        return new Date();
    }

    public Date freshDate() {
        return new Date();
    }

    public Date currentDate() {
        return new Date();
    }

    public void idleSpin() {
        // Ten empty iterations; nothing changes.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void waitLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void printClockStatus() {
        // The first of three clock reads; the second is only compared against this one.
        long before = System.currentTimeMillis();
        // A second read such as 6000 after 6005 shows the clock went back; the method prints once
        // and stops.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        // Equal reads mean both came within one millisecond; any larger after prints the forward
        // line.
        if (after == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void logClockStatus() {
        // Prints one of the three messages used by printClockStatus.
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

    public void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Always throws; no call returns normally.
            throw new RuntimeException(e);
        }
    }
}
