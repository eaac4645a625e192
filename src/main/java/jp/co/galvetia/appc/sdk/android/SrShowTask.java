/*
 * Runs on the main looper and hands the cached staff review rows to showItems for tab4Content
 * under category sr.
 */
package jp.co.galvetia.appc.sdk.android;

final class SrShowTask
    implements Runnable
{
    final SrLoadTask loadTask;

    SrShowTask(SrLoadTask loadTask)
    {
        this.loadTask = loadTask;
    }

    @Override
    public final void run()
    {
        FloatContents.showItems(loadTask.contents, "sr", loadTask.contents.tab4Content, loadTask.contents.staffReviewItems);
    }
}
