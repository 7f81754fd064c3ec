/*
 * Supplies pager fragments, each a plain vertical LinearLayout whose background is a drawable id
 * taken from a list by page index. The caller sets the page count and the background list.
 * getCount returns that count, and getItem builds a fragment whose background is applied in
 * onResume. mFragmentList starts empty and nothing here adds to it, so getItem always builds a new
 * fragment.
 */
package com.galveria.talkart.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SCViewPagerAdapter extends FragmentStatePagerAdapter {

	private int mNumberOfPage;
	private ArrayList<SCViewPagerFragment> mFragmentList;

	ArrayList<Integer> backgroundList;

	public SCViewPagerAdapter(FragmentManager fm) {
		super(fm);
		mFragmentList = new ArrayList<SCViewPagerFragment>();
		mNumberOfPage = 0;
	}

	public void setNumberOfPage(int number) {
		mNumberOfPage = number;
	}

	public void setFragmentBackgroundList(ArrayList<Integer> lists) {
		backgroundList = lists;
	}

	@Override
	public Fragment getItem(int position) {
		SCViewPagerFragment f = null;
		// The cached lookup can only succeed when position is within the list's size.
		if (mFragmentList.size() - 1 >= position) {
			f = mFragmentList.get(position);
		}

		if (f == null) {
			f = new SCViewPagerFragment();
			// backgroundList must be set and hold at least getCount entries; for example, page 3
			// reads index 3.
			f.setBackground(backgroundList.get(position));
		}

		return f;
	}

	@Override
	public int getCount() {
		return mNumberOfPage;
	}

	public static class SCViewPagerFragment extends Fragment {

		private int backgroundId;
		LinearLayout view;

		/**
		 * This method is used to set the fragment background
		 * 
		 * @param background
		 */
		public void setBackground(int background) {
			backgroundId = background;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = new LinearLayout(getActivity());
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			view.setOrientation(LinearLayout.VERTICAL);

			return view;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onResume() {
			// The background is applied on each resume rather than at creation, using the id set
			// before the fragment was shown.
			view.setBackgroundResource(backgroundId);
			super.onResume();
		}

		@Override
		public void onDestroy() {
			// Clearing the background drops the view's reference to the drawable when the fragment
			// is destroyed.
			view.setBackground(null);
			super.onDestroy();
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
	}
}
