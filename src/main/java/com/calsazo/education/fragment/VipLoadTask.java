package com.calsazo.education.fragment;

import android.os.AsyncTask;

final class VipLoadTask extends AsyncTask<String, Void, String[]>
{
	final VipFragment fragment;
	
	VipLoadTask(VipFragment vipFragment)
	{
		fragment = vipFragment;
	}

	@Override
	protected final String[] doInBackground(String[] params)
	{
		// Runs off the UI thread. onPostExecute then calls onRefreshComplete() on the list back on
		// the UI thread.
		fragment.loadHistory(Boolean.valueOf(true), Integer.valueOf(params[0]).intValue(),
				Integer.valueOf(params[1]).intValue());
		return null;
	}
	
	@Override
	protected final void onPostExecute(String[] result)
	{
		fragment.listView.onRefreshComplete();
		super.onPostExecute(result);
	}
}
