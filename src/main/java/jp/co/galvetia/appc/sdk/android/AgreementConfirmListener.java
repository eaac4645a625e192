/*
 * Handles the confirm button with the same three paths as AgreementAcceptListener, chosen by the
 * "redirect_class" extra: empty returns an OK result, a name opens that class, and absent opens
 * the non-empty startup class. The starter then finishes in every case.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import jp.co.galvetia.appc.sdk.android.core.AppConfig;

final class AgreementConfirmListener
	implements DialogInterface.OnClickListener
{
	final AgreementStarter starter;

	AgreementConfirmListener(AgreementStarter starter)
	{
		this.starter = starter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Bundle extras = this.starter.getIntent().getExtras();
		String redirect = null;
		if (extras != null) {
			redirect = extras.getString("redirect_class");
		}

		if (redirect != null)
		{
			if (redirect.equals(""))
			{
				Intent intent = new Intent();
				intent.putExtra("CPI_SDK_AGREEMENT_DONE", true);
				// Set before finish() below so the caller receives RESULT_OK with
				// CPI_SDK_AGREEMENT_DONE when this activity closes.
				this.starter.setResult(Activity.RESULT_OK, intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setClassName(this.starter, redirect);
				this.starter.startActivity(intent);
			}
		}
		else
		{
			Intent intent = new Intent();
			String className = AppConfig.getStartupClassName(this.starter);
			if (className != null && !className.equals("")) {
				intent.setClassName(this.starter, AppConfig.getStartupClassName(this.starter));
				this.starter.startActivity(intent);
			}
		}

		this.starter.finish();
	}
}
