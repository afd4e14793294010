/*
 * End-to-end import test. It builds a configs folder under external storage holding a text file, a
 * valid .vpn zip and a cut-off copy of that zip, then works through the file list. A non-.vpn file
 * is refused with a toast and nothing is written. A broken archive reports an error and does not
 * restart the app. A good archive is unpacked into the files folder and restarts the app.
 */
package dev.stream.converge.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import dev.stream.converge.R;
import dev.stream.converge.fragment.DirectoryFragment;
import dev.stream.converge.view.styles.MaterialStyles;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileSelectActivityTest {

    @Test
    public void importsPickedVpnFileAndRestarts() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "configs");
        folder.mkdirs();
        Files.write(new File(folder, "notes.txt").toPath(), "not a config".getBytes());
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "home.vpn")));
        // The third entry's "../" path would point outside the target folder; a later check
        // asserts it is not written there.
        String[][] entries = {{"home.ovpn", "remote example 1194"}, {"ca.crt", "CERT"}, {"../escape.txt", "out"}};
        for (String[] entry : entries) {
            zip.putNextEntry(new ZipEntry(entry[0]));
            zip.write(entry[1].getBytes());
        }
        zip.close();
        byte[] whole = Files.readAllBytes(new File(folder, "home.vpn").toPath());
        // Keeping only the first 40 bytes ends the archive partway through, so reading it fails.
        Files.write(new File(folder, "broken.vpn").toPath(), Arrays.copyOf(whole, 40));

        MainActivity main = MainActivityTest.start();
        FileSelectActivity select = MainActivityTest.open(main, R.id.import_config, FileSelectActivity.class);
        DirectoryFragment list = (DirectoryFragment) select.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        pick(list, "configs/");
        // Going up through ".." and back in checks the parent row of a subfolder.
        pick(list, "..");
        pick(list, "configs/");
        pick(list, "notes.txt");
        assertEquals("Please choose valid file", ShadowToast.getTextOfLatestToast());
        File files = select.getFilesDir();
        // Nothing is written to the files folder for a rejected pick.
        assertArrayEquals(new String[0], files.list());

        pick(list, "broken.vpn");
        // The import runs behind a progress dialog, so the test waits for that dialog to close
        // before checking.
        awaitImport();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        // A failed import starts no activity, so the app does not restart.
        assertNull(shadowOf(main).getNextStartedActivity());

        pick(list, "home.vpn");
        awaitImport();
        assertEquals("remote example 1194", new String(Files.readAllBytes(new File(files, "home.ovpn").toPath())));
        assertEquals("CERT", new String(Files.readAllBytes(new File(files, "ca.crt").toPath())));
        assertFalse(new File(files.getParentFile(), "escape.txt").exists());

        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // These exact flags come from the restart task intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // Creating the restarted MainActivity replaces the static reference with the new one.
        assertSame(again, MaterialStyles.mainActivity);
    }

    // waits until the import's progress dialog closes
    private static void awaitImport() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so that
        // posted completion work runs.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // taps the entry of that name in the file list
    private static void pick(DirectoryFragment fragment, String name) {
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Matches the shown text, so a folder must be named with its trailing "/".
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }
}
