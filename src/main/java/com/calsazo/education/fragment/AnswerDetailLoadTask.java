package com.calsazo.education.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.StringUtils2;

final class AnswerDetailLoadTask extends AsyncTask<String, Void, String[]>
{
	final AnswerDetailFragment fragment;
	
	AnswerDetailLoadTask(AnswerDetailFragment answerDetailFragment)
	{
		fragment = answerDetailFragment;
	}
	
	// params[0] is an optional delay in milliseconds
	@Override
	protected final String[] doInBackground(String[] params)
	{
		try
		{
			if (!StringUtils2.isEmpty(params[0]))
			{
				int delay = Integer.parseInt(params[0]);
				Thread.sleep(delay);
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// The same array is returned so onPostExecute can read params[1].
		return params;
	}

	@Override
	protected final void onPostExecute(String[] params)
	{
		super.onPostExecute(params);
		// The loading view is hidden in both branches.
		fragment.loadingView.setVisibility(View.GONE);
		// When params[1] equals scrollFlag, the list jumps to its last row, but only if there are
		// rows and a question. Otherwise onRefreshComplete() is called.
		if (AppFlags.scrollFlag.equals(params[1]))
		{
			if (fragment.adapter != null && fragment.adapter.getCount() != 0)
			{
				if (fragment.question != null)
				{
					ListView listView = fragment.listView.getRefreshableView();
					// A count of 5 selects index 4.
					int lastPosition = fragment.adapter.getCount() + -1;
					listView.setSelection(lastPosition);
				}
			}
		}
		else
		{
			fragment.listView.onRefreshComplete();
		}
	}
}
