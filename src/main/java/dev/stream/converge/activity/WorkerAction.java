/*
 * Two steps that Worker runs: runFirst in the background, then runLast on the UI thread.
 */
package dev.stream.converge.activity;

public interface WorkerAction {

    public void runFirst();

    public void runLast();

}
