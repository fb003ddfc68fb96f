/*
 * Feeds a ViewPager with four pages, each built by FragmentFactory from its position.
 */
package com.weltetec.server.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltetec.server.util.FragmentFactory;

/**
 * 底部导航的四个页面：我、问题、咨询、知识库
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return FragmentFactory.createViewPageFragment(position);
	}

	@Override
	public int getCount() {
		// Positions 0 to 3 are asked of FragmentFactory, so this count must match the pages it can
		// build.
		return 4;
	}
}
