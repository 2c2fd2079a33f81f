/*
 * Backs a ViewPager with one WebPageFragment per SocialMediaModel, each page titled by its model's
 * subtitle. A fresh fragment is built each time the pager asks for a page, and it receives its
 * model serialized in its arguments under "arg_social_media_model".
 */
package com.norrevex.dua.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norrevex.dua.fragment.WebPageFragment;
import com.norrevex.dua.model.SocialMediaModel;

import java.util.ArrayList;

public class SocialPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<SocialMediaModel> models;

	public SocialPagerAdapter(FragmentManager fm, ArrayList<SocialMediaModel> models) {
		super(fm);
		this.models = models;
	}

	@Override
	public Fragment getItem(int position) {
		WebPageFragment frag = new WebPageFragment();
		SocialMediaModel model = models.get(position);
		Bundle arguments = new Bundle();
		arguments.putSerializable("arg_social_media_model", model);
		frag.setArguments(arguments);
		return frag;
	}

	public void setModels(ArrayList<SocialMediaModel> models) {
		this.models = models;
		// notifyDataSetChanged makes the pager read getCount and the page titles again for the new
		// list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}


	@Override
	public CharSequence getPageTitle(int position) {
		return models.get(position).getSubtitle();
	}
}
