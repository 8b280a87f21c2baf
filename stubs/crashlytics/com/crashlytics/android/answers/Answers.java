/*
 * Stand-in for the Answers analytics kit of the Fabric SDK, which no registry serves: the app only
 * hands it to Fabric.
 */
package com.crashlytics.android.answers;

public class Answers {

    @Override
    public String toString() {
        return "Answers";
    }
}
