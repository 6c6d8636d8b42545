/*
 * Hands a ViewPager the Fragments of a list fixed at construction, by position, and reports the
 * list's size as the page count; the list is held by reference, not copied.
 */
package com.bralato.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 首页底部切换用的ViewPager适配器。每次切换都会新建适配器，旧的Fragment被移除，
 * 新的Fragment被显示
 */
public class AccountViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mFragments;

	public AccountViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
