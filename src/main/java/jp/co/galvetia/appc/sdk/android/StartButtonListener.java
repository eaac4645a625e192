/*
 * Handles a click on the logo button. It starts a one-second flash on the logo's drawable, opens
 * either the float contents screen or the agreement screen, and then schedules a reset of the
 * flash. FlashCountDownTimer drives the flash. FlashDelayTask sleeps on its own thread and then
 * posts FlashResetTask through a Handler created here. Both paths end with the color filter
 * cleared and logoButton redrawn.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;

import jp.co.galvetia.appc.sdk.android.core.AdRequester;

final class StartButtonListener implements View.OnClickListener {
    private final boolean requiresAgreement;
    private final GradientDrawable drawable;
    private final android.content.Context context;
    final FloatViewBuilder builder;

    StartButtonListener(FloatViewBuilder builder, boolean requiresAgreement, android.content.Context context, GradientDrawable drawable) {
        this.builder = builder;
        this.requiresAgreement = requiresAgreement;
        this.context = context;
        this.drawable = drawable;
    }

    @Override
    public final void onClick(View view) {
        (new FlashCountDownTimer(this, this.drawable)).start();
        Intent intent;
        // When agreement is required, deviceInfo is rebuilt from a fresh AdRequester on every
        // click, so isAgreed reflects the current state. Agreed users go to FloatContents; others
        // go to AgreementStarter with an empty redirect_class extra. Without the requirement,
        // FloatContents opens directly.
        if(this.requiresAgreement) {
            if(this.builder.disabled) {
                this.builder.deviceInfo = AdRequester.create(this.context, new Intent());
                if(this.builder.deviceInfo.isAgreed()) {
                    intent = new Intent(this.builder.activity, FloatContents.class);
                    this.builder.activity.startActivity(intent);
                } else {
                    this.builder.disabled = true;
                    intent = new Intent(this.builder.activity, AgreementStarter.class);
                    intent.putExtra("redirect_class", "");
                    this.builder.activity.startActivity(intent);
                }
            } else {
                this.builder.deviceInfo = AdRequester.create(this.context, new Intent());
                if(this.builder.deviceInfo.isAgreed()) {
                    intent = new Intent(this.builder.activity, FloatContents.class);
                    this.builder.activity.startActivity(intent);
                } else {
                    intent = new Intent(this.builder.activity, AgreementStarter.class);
                    intent.putExtra("redirect_class", "");
                    this.builder.activity.startActivity(intent);
                }
            }
        } else {
            intent = new Intent(this.builder.activity, FloatContents.class);
            this.builder.activity.startActivity(intent);
        }

        // A no-argument Handler binds to the looper of the thread running onClick, so the reset
        // posted after the worker's sleep runs back on that thread.
        Handler handler = new Handler();
        (new Thread(new FlashDelayTask(this, handler, this.drawable))).start();
    }
}
