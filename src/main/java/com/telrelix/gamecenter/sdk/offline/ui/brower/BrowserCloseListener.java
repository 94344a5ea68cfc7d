/*
 * Click listener that finishes the BrowserActivity given to its constructor whenever the view it
 * is set on is clicked.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.View;

final class BrowserCloseListener implements View.OnClickListener
{
	final BrowserActivity activity;

	BrowserCloseListener(BrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}

}
