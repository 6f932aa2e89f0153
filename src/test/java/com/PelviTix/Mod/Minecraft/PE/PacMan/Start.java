/*
 * Runs as a JUnit test only to host the app. It builds Menu, prints the window title, then walks
 * the whole view tree from the decor view and prints what each view shows.
 */
package com.PelviTix.Mod.Minecraft.PE.PacMan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app at its launcher activity, Menu, with Robolectric as the host, and prints what its
 * screen shows. Run it with -Dtest=Start; it is the start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        System.out.println("Title: " + menu.getTitle());
        print(menu.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first, parent before children. A TextView, or any subclass such as a
     * Button, prints its text. Other views print their content description if they have one. Views
     * with neither print nothing, but their children are still visited.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
