package com.galtalor.android.buzz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudStandIn;

/**
 * Starts the app from its launcher under Robolectric, against the cloud stand-in, and prints the screen it shows
 * (README: "Start the app").
 */
public class Start {

    public static void main(String[] args) {
        CloudStandIn.start();   // before Robolectric creates the Application, whose onCreate already sends requests
        // JUnitCore honours the RunWith annotation on Launch, so the test runs under Robolectric
        // inside this same JVM.
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exits with 0 only when the test passed and 1 otherwise, so a calling script can tell the
        // outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            AppTestSupport.reset();
            Activity screen = AppTestSupport.launch();
            System.out.println("launcher: " + screen.getClass().getName());
            // The helper follows the launcher to the activity it opens next, with 15000 as its
            // wait bound.
            screen = AppTestSupport.next(screen, 15000);
            // A short extra idle lets the new screen finish its first updates before its views are
            // printed.
            AppTestSupport.idleFor(500);
            System.out.println("shows: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView(), "");
            AppTestSupport.finishAll();
        }

        private static void print(View view, String indent) {
            // A hidden or gone view is skipped along with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            // Only positive ids are resolved to entry names; View.NO_ID is -1, so a view without
            // an id prints without one.
            String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            if (view instanceof ViewGroup) {
                // Each level of nesting adds two spaces of indent, so a view two groups below the
                // decor view prints with four leading spaces.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
