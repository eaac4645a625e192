/*
 * Hosts a floating view built by FloatViewBuilder, configured either from constructor arguments or
 * from layout attributes. Every constructor stores the mode and skin settings and then runs setup
 * once. setup creates and prepares an AdRequester, passes the non-empty settings to the builder,
 * hides this layout, builds the view and starts an AddViewTask on a background thread.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;
import jp.co.galvetia.appc.sdk.android.util.Logger;

/**
 * フローティングビューを表示するレイアウト.
 */
public class LinearFloatView
extends LinearLayout {
	/**
	 * ロガーインスタンス
	 */
	public static final Logger logger = new Logger("appC-ADVIEW");

	private final int wrapSize = ViewGroup.LayoutParams.WRAP_CONTENT;

	private final int matchSize = ViewGroup.LayoutParams.MATCH_PARENT;

	AdRequester sdkManager;

	View floatView;

	FloatViewBuilder floatViewBuilder;

	private static boolean initialized = false;

	/**
	 * Per-instance flag that is false at construction, so each constructor runs setup exactly
	 * once.
	 */
	boolean started = false;

	String floatViewMode = new String("");
	String skinColorMode = new String("");
	String skinColor = new String("");

	/**
	 * Sets the mode only; both skin settings stay empty.
	 */
	public LinearFloatView(Context context, String floatViewMode)
	{
		super(context);
		this.floatViewMode = floatViewMode;
		
		if (!started) {
			started = true;
			setup();
		}		
	}

	public LinearFloatView(Context context, String floatViewMode, String colorInfo)
	{
		super(context);
		this.floatViewMode = floatViewMode;
		// "#" で始まる場合は色指定、それ以外はスキンモード指定
		if(colorInfo != null){
			// For example, "#336699" becomes skinColor, while a value without "#" becomes
			// skinColorMode; null leaves both empty.
			if(colorInfo.startsWith("#")){
				this.skinColor = colorInfo;
			}
			else{
				this.skinColorMode = colorInfo;
			}
		}
		
		if (!started) {
			started = true;
			setup();
		}		
	}
	
	/** レイアウト属性からモードとスキン色を読み込む.
	 *
	 * @param context
	 * @param attrs
	 * <div lang="ja">属性値</div>
	 * <div lang="en">attribute</div>
	 */
	public LinearFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (attrs != null) {
            try {
            	// Attributes are read with no namespace, so only unprefixed names match, and empty
            	// values keep the defaults.
            	String viewMode = attrs.getAttributeValue(null, "appc_floatview_mode");
            	String skinColorModeAttribute = attrs.getAttributeValue(null, "appc_skincolor_mode");
            	String skinColorAttribute = attrs.getAttributeValue(null, "appc_skincolor");
            	
	            if (viewMode != null && viewMode.length() > 0) {
	                this.floatViewMode = viewMode;
	            }
                if (skinColorModeAttribute != null && skinColorModeAttribute.length() > 0) {
                	this.skinColorMode = skinColorModeAttribute;
                }	            
            	if (skinColorAttribute != null && skinColorAttribute.length() > 0) {
            		this.skinColor = skinColorAttribute;
            	}
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
		if (!started) {
			started = true;
			setup();
		}
	}

	private void setup() {
		// AdRequester インスタンス生成
		this.sdkManager = AdRequester.create(getContext(), new Intent(""));
		
		// The context is cast to Activity, so this view must be created with an Activity context.
		floatViewBuilder = new FloatViewBuilder((Activity) this.getContext());		
		
		 // Only non-empty settings reach the builder, and all of them are applied before
		 // createView.
		 if (floatViewMode != null && !floatViewMode.equals("")){
			 floatViewBuilder.setMode(floatViewMode);
		 }
		 
		 if(skinColorMode != null && !skinColorMode.equals("")){
			 floatViewBuilder.setSkinType(skinColorMode);
		 }
 
		 if(skinColor != null && !skinColor.equals("")){
			 floatViewBuilder.setDefaultColor(skinColor);
		 }

			sdkManager.prepare();

			// INVISIBLE hides the layout but keeps its space in the parent.
			setVisibility(INVISIBLE);

			floatView = floatViewBuilder.createView();
			AddViewTask addViewTask = new AddViewTask(this);
			
			new Thread(addViewTask, "BGThread").start();

	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
