/*
 * Toggles a LinearLayout when clicked. First the scroll view's layout params are set to wrap their
 * content. The layout's height is then compared with the title bar's to choose between collapsing
 * and expanding. That decision goes to a ToggleAnimationTask on a daemon Timer, which posts the
 * change through a Handler bound to the clicking thread.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;

final class ToggleLayoutListener implements android.view.View.OnClickListener
{
    private final LinearLayout layout;
    private final Bitmap collapsedImage;
    private final Bitmap expandedImage;
    final FloatViewBuilder builder;

    ToggleLayoutListener(FloatViewBuilder builder, LinearLayout layout, Bitmap collapsedImage, Bitmap expandedImage)
    {
        this.builder = builder;
        this.layout = layout;
        this.collapsedImage = collapsedImage;
        this.expandedImage = expandedImage;
    }

    @Override
    public final void onClick(View view)
    {
        ((android.widget.LinearLayout.LayoutParams)builder.scrollView.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
        Handler handler = new Handler();
        // A daemon timer thread does not keep the process alive if it is left running.
        Timer timer = new Timer(true);
        // Shrink to the title bar's height unless the layout already has it
        boolean shouldCollapse;
        // For example, a title of 48 px and a layout of 300 px gives true, meaning collapse. A
        // layout already at 48 px gives false, meaning expand.
        if(builder.titleButton.getHeight() != layout.getHeight())
            shouldCollapse = true;
        else
            shouldCollapse = false;
        timer.schedule(new ToggleAnimationTask(this, handler, layout, shouldCollapse, collapsedImage, timer, expandedImage), 5L, 5L);
    }
}
