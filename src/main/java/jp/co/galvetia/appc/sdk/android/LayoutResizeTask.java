package jp.co.galvetia.appc.sdk.android;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.Timer;

/**
 * Runnable that sets the container height and toggle image to the expanded or collapsed state,
 * then cancels the timer so it runs only once.
 */
final class LayoutResizeTask implements Runnable {

	final ToggleAnimationTask banner;
	private final LinearLayout container;
	private final boolean expanded;
	private final Bitmap expandedImage;
	private final Timer timer;
	private final Bitmap collapsedImage;

	LayoutResizeTask(ToggleAnimationTask banner, final LinearLayout container, boolean expanded, Bitmap expandedImage, Timer timer, Bitmap collapsedImage){
		this.banner = banner;
		this.container = container;
		this.expanded = expanded;
		this.expandedImage = expandedImage;
		this.timer = timer;
		this.collapsedImage = collapsedImage;
	}

	public void run() {
        int next_frame_height = banner.listener.builder.titleButton.getHeight();
        
    	if(expanded == true){
    		// Expanded uses the float view's current pixel height, so the container shows that
    		// view in full.
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, next_frame_height);
    		container.setLayoutParams(params);
    		banner.listener.builder.toggleButton.setImageBitmap(expandedImage);
    		// Each branch cancels the timer, so the resize happens one time per toggle.
    		timer.cancel();
    	}else{
    		// Collapsed falls back to WRAP_CONTENT rather than a fixed height.
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		container.setLayoutParams(params);
    		banner.listener.builder.toggleButton.setImageBitmap(collapsedImage);
    		timer.cancel();
    	}
        
	}

}
