/*
 * Runs on the main looper and hands the cached hot app rows to showItems for tab2Content under
 * category ha.
 */
package jp.co.galvetia.appc.sdk.android;

final class HaShowTask
    implements Runnable
{
    final HaLoadTask loadTask;

    HaShowTask(HaLoadTask loadTask)
    {
        this.loadTask = loadTask;
    }

    @Override
    public final void run()
    {
        FloatContents.showItems(loadTask.contents, "ha", loadTask.contents.tab2Content, loadTask.contents.hotAppsItems);
    }
}
