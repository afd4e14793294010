/*
 * A file browser rooted at external storage. listFiles refills items, which holds the File for
 * each row, in step with the shown names, so a clicked position indexes the File directly. A
 * directory row is entered in place, and any other row goes to the delegate as a one-path list.
 * The delegate must be set before onActivityCreated runs, because the first listing already
 * reports the folder name to it.
 */
package dev.stream.converge.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DirectoryFragment extends ListFragment {

    public interface DocumentSelectActivityDelegate {
        public void startDocumentSelectActivity();

        public void didSelectFiles(DirectoryFragment activity, ArrayList<String> files);

        public void updateToolBarName(String name);
    }

    private DocumentSelectActivityDelegate delegate;
    /**
     * Row i of the adapter always shows items.get(i), including the ".." row at index 0 below the
     * root.
     */
    private final ArrayList<File> items = new ArrayList<File>();

    public void setDelegate(DocumentSelectActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listFiles(Environment.getExternalStorageDirectory());
    }

    private void listFiles(File dir) {
        items.clear();
        ArrayList<String> names = new ArrayList<String>();
        // The ".." row is left out at the storage root, so the list never climbs above external
        // storage.
        if (!dir.equals(Environment.getExternalStorageDirectory())) {
            items.add(dir.getParentFile());
            names.add("..");
        }
        // listFiles returns null for an unreadable path or a non-directory, and then only the ".."
        // row is shown.
        File[] files = dir.listFiles();
        if (files != null) {
            // File compares by path name, so folders and files are mixed in one name order.
            Arrays.sort(files);
            for (File file : files) {
                items.add(file);
                // A trailing "/" marks folders; the test picks "configs/" by that text.
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        // Only the folder's own name is reported, not the full path.
        delegate.updateToolBarName(dir.getName());
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        File file = items.get(position);
        if (file.isDirectory()) {
            listFiles(file);
        } else {
            ArrayList<String> files = new ArrayList<String>();
            files.add(file.getAbsolutePath());
            delegate.didSelectFiles(this, files);
        }
    }
}
