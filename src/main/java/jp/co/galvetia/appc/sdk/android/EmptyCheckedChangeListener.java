/*
 * Ignores radio selection changes. RadioChoiceConfirmListener reads the checked button only when
 * the confirm button is pressed.
 */
package jp.co.galvetia.appc.sdk.android;

import android.widget.RadioGroup;

final class EmptyCheckedChangeListener
	implements RadioGroup.OnCheckedChangeListener
{
	final AgreementDialogHelper helper;

	EmptyCheckedChangeListener(AgreementDialogHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
	}
}
