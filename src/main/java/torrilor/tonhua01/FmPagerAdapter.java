/*
 * Pager adapter that serves a caller-built list of fragments by position, so page count and order
 * follow that list exactly.
 */
package torrilor.tonhua01;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FmPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public FmPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
		super(fm);
		// The list is kept by reference, not copied, so the caller's later edits to it show
		// through getItem and getCount.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position must lie in 0 to size minus 1, or ArrayList.get throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
