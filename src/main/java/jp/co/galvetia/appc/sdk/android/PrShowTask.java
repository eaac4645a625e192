/*
 * Runs on the main looper and hands the cached pr rows to showItems for tab1Content under category
 * pr.
 */
package jp.co.galvetia.appc.sdk.android;

final class PrShowTask
    implements Runnable
{
    final PrLoadTask loadTask;

    PrShowTask(PrLoadTask loadTask)
    {
        this.loadTask = loadTask;
    }

    @Override
    public final void run()
    {
        FloatContents.showItems(loadTask.contents, "pr", loadTask.contents.tab1Content, loadTask.contents.prItems);
    }
}
