/*
 * Runs a WorkerAction's runFirst on the AsyncTask background thread, then runs its runLast on the
 * UI thread after runFirst returns. The result string passed between the two steps is always null.
 */
package dev.stream.converge.activity;

import android.content.Context;
import android.os.AsyncTask;

public class Worker extends AsyncTask<Void, Integer, String> {

    private WorkerAction workerAction;
    public Worker(WorkerAction action, Context context) {
        this.workerAction = action;
    }
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        workerAction.runFirst();
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... updates) {
    }

    @Override
    protected void onPostExecute(String result) {
        workerAction.runLast();
    }
}
