/*
 * Confirms the radio choice in the helper's dialog. Both choices clear the stored id, set status
 * "0", and send the ordered gid.remove broadcast with code RESULT_OK and data "r1". The two differ
 * in who saves and in which dialog follows. With nothing checked, getCheckedRadioButtonId returns
 * -1, neither branch matches, and the dialog is only dismissed.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class RadioChoiceConfirmListener
	implements DialogInterface.OnClickListener
{
	final AgreementDialogHelper helper;

	RadioChoiceConfirmListener(AgreementDialogHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		int checkedId = this.helper.radioGroup.getCheckedRadioButtonId();
		int yId = this.helper.radioYes.getId();
		int nId = this.helper.radioNo.getId();

		if (yId == checkedId)
		{
			// Here save is left to GidRemoveReceiver, which first sets status to "1".
			this.helper.store.clearId();
			this.helper.store.setStatus("0");

			Intent rIntent = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
			// GidRemoveReceiver runs once the broadcast has passed every receiver, even when none
			// handle it, and that is where the save happens.
			this.helper.activity.sendOrderedBroadcast(rIntent, null,
			                          new GidRemoveReceiver(this),
			                          null, Activity.RESULT_OK, "r1", new Bundle());
		}
		else if (nId == checkedId)
		{
			this.helper.store.clearId();
			this.helper.store.setStatus("0");
			this.helper.store.save();

			Intent rIntent = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
			this.helper.activity.sendOrderedBroadcast(rIntent, null,
			                          new EmptyResultReceiver(this),
			                          null, Activity.RESULT_OK, "r1", new Bundle());

			try
			{
				// Errors from showDialog are printed so that the dismiss below still runs.
				this.helper.activity.showDialog(800004);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

        dialog.dismiss();
	}
}
