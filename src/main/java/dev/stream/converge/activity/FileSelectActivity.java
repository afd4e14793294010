/*
 * Lets the user pick a file through a DirectoryFragment and imports it on a background task when
 * its path contains ".vpn". The file and j.password go through d.a into a temporary cache file,
 * which is then unpacked as a zip archive into the app's private files directory. Failures appear
 * in a Snackbar on the main layout. On success, the main activity held by MaterialStyles is
 * restarted.
 */
package dev.stream.converge.activity;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.internal.d;
import android.support.design.internal.j;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import dev.stream.converge.R;
import dev.stream.converge.fragment.DirectoryFragment;
import dev.stream.converge.view.styles.MaterialStyles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileSelectActivity extends AppCompatActivity {

    private DirectoryFragment mDirectoryFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private LinearLayout main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.zph");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);

        main = (LinearLayout) findViewById(R.id.mainV);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        mDirectoryFragment = new DirectoryFragment();
        mDirectoryFragment.setDelegate(new DirectoryFragment.DocumentSelectActivityDelegate() {
            @Override
            public void startDocumentSelectActivity() {
            }

            @Override
            public void didSelectFiles(DirectoryFragment activity, ArrayList<String> files) {
                // Only the first selected path is checked, and contains() matches ".vpn" anywhere
                // in the path, so "/sdcard/a.vpn.txt" also passes.
                if (files.get(0).contains(".vpn")) {
                    try {
                        // execute only schedules the task, so this catch covers failures in
                        // starting it; errors during the import come back from doInBackground as a
                        // string instead.
                        new ImportCfg().execute(j.password, files.get(0));
                    } catch (Exception e) {
                        Snackbar.make(main, "Error: " + e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(main, "Please choose valid file", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void updateToolBarName(String name) {

            }
        });

        fragmentTransaction.add(R.id.fragment_container, mDirectoryFragment, mDirectoryFragment.toString());
        fragmentTransaction.commit();

    }

    private class ImportCfg extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        /**
         * Enclosing activity, used as the progress dialog's context and for the cache and files
         * directory lookups.
         */
        private final FileSelectActivity activity = FileSelectActivity.this;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(activity);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                FileInputStream is = new FileInputStream(params[1]);
                FileOutputStream os = new FileOutputStream(activity.getCacheDir().getAbsolutePath() + "/data.tmp");
                // The zip reader below consumes whatever is written here to data.tmp; opening a
                // FileOutputStream truncates that file on each import.
                d.a(params[0], is, os);
                FileInputStream fis = new FileInputStream(activity.getCacheDir().getAbsolutePath() + "/data.tmp");
                ZipInputStream zis = new ZipInputStream(fis);
                ZipEntry ze;
                // The trailing separator keeps a sibling directory such as ".../files2" from
                // passing the prefix test against ".../files/".
                String basePath = activity.getFilesDir().getCanonicalPath() + File.separator;
                while ((ze = zis.getNextEntry()) != null) {
                    File outFile = new File(activity.getFilesDir().getAbsolutePath() + "/" + ze.getName());
                    // Entries whose resolved path lands outside the files directory are skipped
                    // without extraction, for example a name like "../x".
                    if (!outFile.getCanonicalPath().startsWith(basePath)) {
                        zis.closeEntry();
                        continue;
                    }
                    FileOutputStream fout = new FileOutputStream(outFile);
                    // Copies the current entry one byte at a time; read() returns -1 at the end of
                    // this entry, not of the whole archive.
                    for (int c = zis.read(); c != -1; c = zis.read()) {
                        fout.write(c);
                    }
                    zis.closeEntry();
                    fout.close();
                }
                zis.close();
            } catch (Exception e) {
                return "Error: " + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // A non-null result is the error message from doInBackground, and null means every
            // entry was processed.
            if (s != null) {
                Snackbar.make(main, s, Snackbar.LENGTH_LONG).show();
            } else {
                MaterialStyles.mainActivity.restart();
            }
        }
    }
}
