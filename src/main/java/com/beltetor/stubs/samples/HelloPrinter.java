/*
 * Holds static greeting methods, an empty loop, a Date source, and methods that always throw a
 * RuntimeException wrapping a checked one. No state links them.
 */
package com.beltetor.stubs.samples;

import java.util.Date;

public class HelloPrinter {

    /**
     * args is unused; each static greeting here prints the same "Hello" line.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greetWorld(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void announce(String[] args) {
        System.out.println("Hello");
    }

    public static void welcome(String[] args) {
        System.out.println("Hello");
    }

    public void raiseFailure() {
        // The local throw is caught at once, so the method's only exit is the RuntimeException
        // below.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The original Exception with message "Failed" is kept as the cause.
            throw new RuntimeException(e);
        }
    }

    public void waitLoop() {
        // Counts to ten with no body and no effect.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void failWithRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDate() {
        // Returns a new Date for the time of the call.
        return new Date();
    }

    public void failWithCause() {
        // Like raiseFailure, this always ends in a RuntimeException caused by "Failed".
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
