/*
 * Prints greetings and clock-direction reports, returns fresh Dates, runs empty loops, and throws
 * wrapped failures. The methods are independent and keep no fields.
 */
package com.beltetor.stubs.samples;

import java.util.Date;

public class GreetingPrinter {
    /**
     * Ignores args; always prints "Hello" once.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greetWorld(String[] args) {
        System.out.println("Hello");
    }

    public Date dateValue() {
        // Each call returns a separate Date set to the current millisecond.
        return new Date();
    }

    public Date nowDate() {
        return new Date();
    }

    public void spinLoop() {
        // The empty body runs ten times and leaves nothing changed.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void showClockStatus() {
        // The first of three clock reads; the second is used only in the test below.
        long before = System.currentTimeMillis();
        // A smaller second read (say 4999 after 5000) shows the clock went backwards; one line is
        // printed and the method returns.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        // Equal values mean both reads fell in the same millisecond; otherwise the clock is
        // reported as moving forward.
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
            // The checked "Failed" Exception becomes the cause, so no throws clause is needed and
            // no call returns normally.
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Same wrapping; getCause() gives back the original Exception.
            throw new RuntimeException(e);
        }
    }

    public void idleSpin() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void logClockStatus() {
        // Repeats the clock check of showClockStatus and prints one of the same three lines.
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
