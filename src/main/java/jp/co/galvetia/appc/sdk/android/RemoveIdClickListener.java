/*
 * On click, sends the gid.remove command as an ordered broadcast that starts with RESULT_OK and
 * data "r1". RemoveIdReceiver runs after every other receiver has had it.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class RemoveIdClickListener
	implements View.OnClickListener
{
	final AppCTest test;

	RemoveIdClickListener(AppCTest test)
	{
		this.test = test;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
		this.test.sendOrderedBroadcast(intent, null,
	                               new RemoveIdReceiver(this),
	                               null, Activity.RESULT_OK, "r1", new Bundle());
	}
}
