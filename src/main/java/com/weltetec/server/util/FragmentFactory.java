/*
 * Creates the four page fragments on first request and caches them by position in a static map, so
 * later calls for the same position return the same instance.
 */
package com.weltetec.server.util;

import android.support.v4.app.Fragment;

import com.weltetec.server.base.BaseFragment;
import com.weltetec.server.fragment.AskFragment;
import com.weltetec.server.fragment.CommitFragment;
import com.weltetec.server.fragment.KnowledgeFragment;
import com.weltetec.server.fragment.MeFragment;

import java.util.HashMap;

public class FragmentFactory {

	public static HashMap<Integer, BaseFragment> fragmentMap = new HashMap<Integer, BaseFragment>();

	public static Fragment createViewPageFragment(int pos) {

		BaseFragment fragment=fragmentMap.get(pos);

		if(fragment==null){
			switch(pos)
			{

				case 0:
					fragment=new MeFragment();
					break;
				case 1:
					fragment=new CommitFragment();
					break;
				case 2:
					fragment=new AskFragment();
					break;
				case 3:
					fragment=new KnowledgeFragment();
					break;
				// A position outside 0 to 3 leaves fragment null, and that null is cached and
				// returned.
				default:
					break;
			}
			fragmentMap.put(pos, fragment);
		}
		return fragment;
	}
}
