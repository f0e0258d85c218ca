package com.pelderio.android.occasions.lib;

import android.app.Activity;
import android.widget.ListView;

import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.LastSearchDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	@Before
	public void setUp() {
		AppHost.newProcess();
	}

	static CarListActivity results(SearchItem _saved) {
		AppHost.launch(null);
		Activity home = AppHost.next(5000);
		_saved.m_lDate = System.currentTimeMillis();
		DaoFactory.getSearchItemDao().insert(_saved);
		home.findViewById(R.id.button_my_search).performClick();
		Activity searches = AppHost.next(5000);
		AppHost.print(searches);
		ListView lv = (ListView) searches.findViewById(R.id.fragment_mysearches_list);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity list = AppHost.next(5000);
		AppHost.pump(1500);
		AppHost.print(list);
		return (CarListActivity) list;
	}

	static SearchItem renault() {
		SearchItem item = new SearchItem();
		item.m_brandsList.add("RENAULT");
		return item;
	}

	@Test
	public void explore() {
		CarListActivity a = results(renault());
		ListView lv = (ListView) a.findViewById(R.id.list_cars);
		System.out.println("count " + lv.getCount() + " first " + lv.getFirstVisiblePosition() + " last " + lv.getLastVisiblePosition());
		for (int i = 0; i < 4; i++) {
			lv.setSelection(lv.getCount() - 1);
			AppHost.pump(1500);
			System.out.println("count " + lv.getCount() + " first " + lv.getFirstVisiblePosition() + " last " + lv.getLastVisiblePosition() + " footers " + lv.getFooterViewsCount());
		}
	}
}
