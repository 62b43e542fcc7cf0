/*
 * Static methods that each print the same greeting, plus instance methods that return the current
 * Date, run an empty loop, or always throw a wrapped failure.
 */
package com.beltetor.stubs.samples;

import java.util.Date;

public class StaticHelloDemo {

    /**
     * The args parameter is ignored; each call prints "Hello" once.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greetWorld(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHey(String[] args) {
        System.out.println("Hello");
    }

    public static void announce(String[] args) {
        System.out.println("Hello");
    }

    public static void welcome(String[] args) {
        System.out.println("Hello");
    }

    public void spinLoop() {
        // Runs ten empty iterations and leaves nothing changed.
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate() {
        // Returns a separate Date set to the moment of the call.
        return new Date();
    }

    public Date nowTimestamp() {
        return new Date();
    }

    public void throwRuntimeFailure() {
        try {
            // Caught at once below, so the method always ends with the wrapping RuntimeException.
            throw new Exception("Failed");
        } catch (Exception e) {
            // The checked "Failed" Exception stays reachable through getCause().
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
}
