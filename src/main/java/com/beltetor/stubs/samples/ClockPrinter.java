/*
 * Mixes a static greeting, clock-direction checks, empty ten-step loops and a method that always
 * throws. None of them keep state, so each call stands alone.
 */
package com.beltetor.stubs.samples;

public class ClockPrinter {

    /**
     * Ignores args and prints "Hello" once per call.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public void spinLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void printClockStatus() {
        // The before value anchors both comparisons below, so it must be read first.
        long before = System.currentTimeMillis();
        // Only a clock set back between these two calls makes this true, and then the method stops
        // after one line.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        // Equal readings (say 5000 and 5000) mean both calls fell in one millisecond tick.
        if (after == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void busyWait() {
        // Ten empty iterations; nothing is observable after the call.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwRuntimeFailure() {
        try {
            // The checked Exception carries the message "Failed" and is caught at once by the
            // block below.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapping in RuntimeException lets the method skip a throws clause; callers get the
            // original through getCause(). The method never returns normally.
            throw new RuntimeException(e);
        }
    }

    public void logClockStatus() {
        // Prints exactly one of three messages, in the same way as printClockStatus.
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

    public void reportClockStatus() {
        // Another copy of the clock check with identical output.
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

    public void pauseTick() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void pauseLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
