/*
 * Stand-in for the run-as-root library's executor (not served by any registry): it runs the task
 * in this process, with the rights the console already has.
 */
package dyorgio.runtime.run.as.root;

public class RootExecutor {
    public void run(Runnable task) throws Exception {
        task.run();
    }
}
