/*
 * An Android Activity whose onCreate only passes the saved state up to Activity. It also carries
 * static greetings, clock-direction reports, Date suppliers, empty loops and a method that always
 * throws. No fields are kept between lifecycle calls and method calls.
 */
package com.beltetor.stubs.samples;

import android.app.Activity;
import android.os.Bundle;

import java.util.Date;

public class StubActivity extends Activity {
    /**
     * args is not read; the call prints "Hello" once.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHi(String[] args) {
        System.out.println("Hello");
    }

    public void printClockStatus() {
        // Reads the clock here, again for the backwards test, and once more as after.
        long before = System.currentTimeMillis();
        // A later read below before means the system clock was set back; one message is printed
        // and the method returns.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        // Reads of 8000 and 8000 print the standstill line; 8000 and 8002 print the forward line.
        if (after == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwRuntimeFailure() {
        try {
            // The thrown Exception is caught below and never escapes unwrapped.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Callers receive a RuntimeException whose cause carries "Failed".
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires the call to super.onCreate; leaving it out makes the framework throw
        // when the Activity starts. A null savedInstanceState on first launch is passed through as
        // is.
        super.onCreate(savedInstanceState);
    }

    public void logClockStatus() {
        // Same three-way report as printClockStatus.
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

    public Date dateFirst() {
        // Each call returns a new Date at the current millisecond.
        return new Date();
    }

    public void busyWait() {
        // Ten iterations with an empty body and no effect.
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date nowTimestamp() {
        return new Date();
    }

    public Date todayDate() {
        return new Date();
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
