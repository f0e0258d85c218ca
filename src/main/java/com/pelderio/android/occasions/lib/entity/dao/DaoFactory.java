/*
 * Hands out DAOs. The constructors are package-private, so code outside this package gets them
 * here, and each call builds a new instance rather than sharing one.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import com.pelderio.android.occasions.lib.entity.Brand;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.Fuel;
import com.pelderio.android.occasions.lib.entity.Model;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.SearchSettings;
import com.pelderio.android.occasions.lib.entity.Trim;
import com.pelderio.android.occasions.lib.entity.ZELegalMention;

public class DaoFactory {

	public static Dao<Brand> getBrandDao() {
		return new BrandDao();
	}

	public static Dao<Fuel> getFuelDao() {
		return new FuelDao();
	}

	public static Dao<Model> getModelDao() {
		return new ModelDao();
	}

	public static Dao<SearchItem> getSearchItemDao() {
		return new SearchItemDao();
	}

	/**
	 * Returned as Dao<SearchItem>, so callers must cast to LastSearchDao to reach insertNewSearch
	 * and getLastSearch; the extra methods of other subclasses, such as CarDao.existId, need the
	 * same cast.
	 */
	public static Dao<SearchItem> getLastSearchDao() {
		return new LastSearchDao();
	}

	public static Dao<Trim> getTrimDao() {
		return new TrimDao();
	}

	public static Dao<SearchSettings> getSearchSettingsDao() {
		return new SearchSettingsDao();
	}

	public static Dao<Car> getCarDao() {
		return new CarDao();
	}

	public static Dao<ZELegalMention> getZELegalMentionDao() { return new ZELegalMentionDao(); }
}
