/*
 * Prints fixed greetings, returns the current time, and has several methods that throw a
 * RuntimeException wrapping a checked "Failed" Exception. None of them hold state.
 */
package com.beltetor.stubs.samples;

import java.util.Date;

public class ExceptionDemo {
    /**
     * args is never read; each call prints "Hello" once.
     */
    public static void printHi(String[] args) {
        System.out.println("Hello");
    }

    public static void greetWorld(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public void throwRuntimeFailure() {
        // The Exception is thrown and caught in the same method only to be wrapped, so the only
        // way out is the RuntimeException below.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The cause keeps the "Failed" message and its stack trace for whoever catches this.
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateCheck() {
        // A new Date at call time, distinct on every call.
        return new Date();
    }

    public void rethrowFailure() {
        try {
            // Same wrap-and-throw as throwRuntimeFailure; callers never get a normal return.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failWithCause() {
        // Throws an unchecked exception whose getCause() is the checked one made here.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date nowTimestamp() {
        // Returns a newly made Date for the current moment.
        return new Date();
    }
}
