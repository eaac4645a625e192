/*
 * Applies one collapse or expand step to a container, reaching the title and toggle buttons
 * through the ToggleAnimationTask's listener and its builder. Collapsing fixes the container
 * height to the title button's height and shows the collapsed image. Expanding restores
 * wrap-content height and shows the expanded image. Both branches cancel the given Timer, so none
 * of its later scheduled tasks run.
 */
package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.Timer;

final class LayoutResizeTask implements Runnable {

	final ToggleAnimationTask task;
	private final LinearLayout container;
	private final boolean shouldCollapse;
	private final Bitmap collapsedImage;
	private final Timer timer;
	private final Bitmap expandedImage;

	LayoutResizeTask(ToggleAnimationTask task, final LinearLayout container, boolean shouldCollapse, Bitmap collapsedImage, Timer timer, Bitmap expandedImage){
		this.task = task;
		this.container = container;
		this.shouldCollapse = shouldCollapse;
		this.collapsedImage = collapsedImage;
		this.timer = timer;
		this.expandedImage = expandedImage;
	}

	public void run() {
        // getHeight is 0 until the title button has been laid out, which would collapse the
        // container to zero height.
        int titleHeight = task.listener.builder.titleButton.getHeight();
        
    	if(shouldCollapse){
    		// Collapsing shrinks the container to the title button's current pixel height.
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, titleHeight);
    		container.setLayoutParams(params);
    		task.listener.builder.toggleButton.setImageBitmap(collapsedImage);
    		timer.cancel();
    	}else{
    		// Expanding goes back to WRAP_CONTENT rather than a fixed height.
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		container.setLayoutParams(params);
    		task.listener.builder.toggleButton.setImageBitmap(expandedImage);
    		timer.cancel();
    	}
        
	}

}
