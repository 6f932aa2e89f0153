/*
 * Robolectric tests of the Menu launcher screen. They cover the welcome dialog's timeout, the rate
 * button's store link and the About and Install navigation. They also cover the developer button,
 * whose id comes from a background fetch of the dev_id_url setting. That button falls back to a
 * web page when only a browser can handle the link. The field is not final because one test
 * rebuilds the activity after its local server is up.
 */
package com.PelviTix.Mod.Minecraft.PE.PacMan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * This is built before each test body runs, so its fetch runs with no server listening unless
     * a test rebuilds it.
     */
    private Menu menu = Robolectric.buildActivity(Menu.class).setup().get();

    private String clickDeveloperAfterFetch() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, until the fetch's result has set a
        // click listener. Each round idles the main looper so posted results apply. It clicks even
        // if the wait ran out.
        for (int i = 0; i < 100 && !menu.findViewById(R.id.imageButton3).hasOnClickListeners(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        menu.findViewById(R.id.imageButton3).performClick();
        return shadowOf(menu).getNextStartedActivity().getDataString();
    }

    @Test
    public void welcomeDialogClosesAfterThreeSeconds() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateOpensTheStorePage() {
        menu.findViewById(R.id.imageButton2).performClick();
        assertEquals("market://details?id=com.PelviTix.Mod.Minecraft.PE.PacMan",
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void developerPageUsesTheServedIdOrTheWebPage() throws Exception {
        Uri setting = Uri.parse(menu.getString(R.string.dev_id_url));
        // A local server takes the port and path from the configured URL. It serves
        // "Sample\nStudio\n", which is expected back as the id SampleStudio, so the lines are
        // joined with no separator.
        HttpServer server = HttpServer.create(new InetSocketAddress(setting.getPort()), 0);
        server.createContext(setting.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("Sample\nStudio\n".getBytes());
            exchange.close();
        });
        server.start();
        try {
            menu = Robolectric.buildActivity(Menu.class).setup().get();
            assertEquals("market://developer?id=SampleStudio", clickDeveloperAfterFetch());
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }

        String web = "http://play.google.com/store/apps/developer?id=SampleStudio";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // Once checkActivities is on, only intents with a registered handler can start. Only the
        // web URL gets a browser here, so the market link has no handler, and the click must then
        // open the web page.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(menu.getApplication()).checkActivities(true);
        menu.findViewById(R.id.imageButton3).performClick();
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedFetchLeavesTheExceptionTextAsTheId() throws Exception {
        // No server runs here, so the fetch fails and the exception's text becomes the id, as in
        // "java.net.ConnectException: Connection refused".
        assertEquals("market://developer?id=java.net.ConnectException: Connection refused", clickDeveloperAfterFetch());
    }

    @Test
    public void aboutAndInstallOpenTheirScreens() {
        // Both handlers are called with a null view, so they must not read their argument.
        menu.ToAbout(null);
        Intent about = shadowOf(menu).getNextStartedActivity();
        assertEquals(AboutMod.class.getName(), about.getComponent().getClassName());
        AboutMod aboutMod = Robolectric.buildActivity(AboutMod.class, about).setup().get();
        // The about screen's first content child is a TextView with non-empty text.
        assertTrue(((TextView) ((ViewGroup) aboutMod.findViewById(android.R.id.content)).getChildAt(0)).length() > 0);
        menu.ToInstall(null);
        assertEquals(AddlMod.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
