/*
 * Robolectric tests of the AddlMod install screen. They click startDownload, read the dialog that
 * appears, and compare the file written to external storage with the bundled asset. Then they
 * press the dialog's positive button and inspect the view intent the activity starts. The helpers
 * share one activity and one expected file, and launch() needs the dialog that install() returned.
 */
package com.PelviTix.Mod.Minecraft.PE.PacMan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddlModTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity that setup()
     * has taken through create, start and resume.
     */
    private final AddlMod addlMod = Robolectric.buildActivity(AddlMod.class).setup().get();
    private final File copy = new File(addlMod.getExternalFilesDir(null), addlMod.getString(R.string.AssetName));

    private byte[] asset() throws Exception {
        try (InputStream in = addlMod.getAssets().open(addlMod.getString(R.string.AssetName))) {
            return in.readAllBytes();
        }
    }

    private AlertDialog install() {
        addlMod.findViewById(R.id.startDownload).performClick();
        // This takes whatever AlertDialog was shown last, so the click must show its dialog at
        // once rather than from posted work.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent launch(AlertDialog success) {
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-thread work the button posted, so the finish and the started
        // activity are recorded before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(addlMod.isFinishing());
        return shadowOf(addlMod).getNextStartedActivity();
    }

    @Test
    public void screenOpensWithBlueDescriptionAndVisibleBanner() {
        assertEquals(Color.BLUE, ((TextView) addlMod.findViewById(R.id.desTheInstall)).getCurrentTextColor());
        assertEquals(View.VISIBLE, addlMod.findViewById(R.id.admobBanner).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installCopiesTheAssetOnceWithOrWithoutTheAd() throws Exception {
        assertEquals("AddlMod Success", shadowOf(install()).getTitle().toString());
        assertArrayEquals(asset(), Files.readAllBytes(copy.toPath()));

        // One second of fake time fires the stub interstitial's 1000 ms load, so the second
        // install runs with an ad loaded, while the first ran without one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        copy.delete();
        int dialogs = ShadowDialog.getShownDialogs().size();
        install();
        assertTrue(copy.exists());
        // Exactly one new dialog shows on the second click, and the deleted copy is written again.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void launchSendsTheCopyThroughTheFileProvider() throws Exception {
        Intent intent = launch(install());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/octet-stream", intent.getType());
        // Equality here means the read grant is the only flag set on the intent.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        assertEquals("content://com.PelviTix.Mod.Minecraft.PE.PacMan.fileProvider",
                intent.getData().getScheme() + "://" + intent.getData().getAuthority());
        // Reading through the content resolver proves the provider maps the URI back to a file
        // with the asset's bytes.
        try (InputStream in = addlMod.getContentResolver().openInputStream(intent.getData())) {
            assertArrayEquals(asset(), in.readAllBytes());
        }
    }

    @Test
    public void launchSendsNothingWhenTheCopyHasGone() {
        AlertDialog success = install();
        copy.delete();
        // Once the file is gone, the activity still finishes but starts nothing.
        assertNull(launch(success));
    }
}
