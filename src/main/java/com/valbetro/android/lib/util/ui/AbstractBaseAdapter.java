package com.valbetro.android.lib.util.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * generic {@code BaseAdapter}. Use it with an {@code AdapterView} (like {@code ListView}. The
 * generic type is used to define the type of the displayed elements, using an inherited class from
 * {@code Object}.<br>
 * <br>
 * Subclasses must implement the {@link #getView(int, View, ViewGroup)} method.<br>
 * They may also call the method {@link #getList()} to get the list of elements, and {@code List}
 * API to modifiy elements. However, after changing the list, the method
 * {@link BaseAdapter#notifyDataSetChanged()} must be called to update the associated
 * {@code AdapterView}.<br>
 * 
 * @param <T>
 *            the class of the displayed elements. Must be an inherited class from {@code Object}.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

	/** linked list of elements */
	private List<T> m_listItems;

	/**
	 * The given list is kept as is, not copied, so changes the caller makes to it appear here once
	 * notifyDataSetChanged() is called. A null list is replaced by a new empty ArrayList.
	 */
	public AbstractBaseAdapter(List<T> _listItems) {
		super();
		m_listItems = _listItems;
		if (m_listItems == null)
			m_listItems = new ArrayList<T>();
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return m_listItems.size();
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public T getItem(int _position) {
		return m_listItems.get(_position);
	}

	/**
	 * Simply returns the {@code _position} parameter.
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int _position) {
		// The id is the position, so an item keeps its id only while its index stays the same;
		// inserts or removals above it change it.
		return _position;
	}

	/**
	 * Subclasses must override this method
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public abstract View getView(int _position, View _convertView, ViewGroup _parent);

	public List<T> getList() {
		return m_listItems;
	}

	/**
	 * Replaces the backing list and refreshes the attached views at once, so no separate notify
	 * call is needed.
	 */
	public void setList(List<T> _list) {
		this.m_listItems = _list;
		notifyDataSetChanged();
	}
}
