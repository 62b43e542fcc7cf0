/*
 * Holds standalone sample methods that share no state and can be called in any order. They print a
 * greeting, report how the system clock moved between successive readings, run empty ten-step
 * loops, or return the current time as a Date.
 */
package com.beltetor.stubs.samples;

import java.util.Date;

public class ClockDemo {

    /**
     * The args array is never read, so any array, even null, yields the same single "Hello" line.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public void printClockStatus() {
        // Three millisecond readings are taken: this one, a second used only for the backwards
        // check, and a third kept as after.
        long before = System.currentTimeMillis();
        // A second reading below before means the wall clock was set back between the calls, so
        // the method prints once and returns without taking the third reading.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
            return;
        }
        long after = System.currentTimeMillis();
        // Readings within the same millisecond are equal: before=1000, after=1000 prints the
        // standstill line, while after=1001 prints the forward line.
        if (after == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void waitTick() {
        // Counts i from 0 to 9 with an empty body, changing no field, output or return value.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date dateMark() {
        // Each call builds a new Date at the current millisecond, so no two callers share an
        // instance.
        return new Date();
    }

    public void idleSpin() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void logClockStatus() {
        // Runs the same three-reading check as printClockStatus and prints the same messages.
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

    public void pauseLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void showClockStatus() {
        // Same clock check as above; the backwards branch returns early.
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

    public void printTimeOrder() {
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
