/*
 * Stand-in for the author's allen.frame library (not served by any registry): a pager adapter
 * over a fixed list of fragments, with optional tab titles.
 */
package allen.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;
	private final String[] titles;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		this(fm, fragments, null);
	}

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null && position < titles.length ? titles[position] : null;
	}
}
