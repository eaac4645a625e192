/*
 * Runs on the main looper and hands the cached game ranking rows to showItems for tab3Content
 * under category gm.
 */
package jp.co.galvetia.appc.sdk.android;

final class GmShowTask
    implements Runnable
{
    final GmLoadTask loadTask;

    GmShowTask(GmLoadTask loadTask)
    {
        this.loadTask = loadTask;
    }

    @Override
    public final void run()
    {
        FloatContents.showItems(loadTask.contents, "gm", loadTask.contents.tab3Content, loadTask.contents.gameRankingItems);
    }
}
