/*
 * Builds a horizontal row of equal-width image cells, one per fragment panel, and keeps exactly
 * one panel visible in the activity's container. addNewPanel commits one add transaction per panel
 * and wires its cell to setSelectedCell, which swaps visibility in a single transaction and then
 * refreshes every cell's selected state. m_iSelected is shared by both, and setContentContainer
 * must run before the first addNewPanel because each add reads the container id.
 */
package com.valbetro.android.lib.util.ui.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab bar: one cell per panel, each panel a fragment put in a container of the activity under the
 * tag of its "TAG" argument. The first panel added is shown, the others hidden; choosing a cell
 * hides the shown panel and shows the chosen one, so the panels get onHiddenChanged.
 */
public class PPOngletPanel extends LinearLayout {

	private FragmentActivity m_activity;
	private int m_iContainerId;
	private List<Fragment> m_listFragments = new ArrayList<Fragment>();
	private List<View> m_listCells = new ArrayList<View>();
	/**
	 * -1 means no panel yet; the first addNewPanel sets it to 0, and a cell can only call
	 * setSelectedCell after that.
	 */
	private int m_iSelected = -1;

	public PPOngletPanel(FragmentActivity _activity) {
		super(_activity);
		m_activity = _activity;
		setOrientation(HORIZONTAL);
		// The cells share the whole width of the bar.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param _iContainerId
	 *            id of the activity's view that holds the panels; set before addNewPanel.
	 */
	public void setContentContainer(int _iContainerId) {
		m_iContainerId = _iContainerId;
	}

	/**
	 * @param _fragment
	 *            the panel; its "TAG" argument is its tag in the FragmentManager
	 * @param _iBackgroundRes
	 *            background of its cell
	 * @param _iIconRes
	 *            icon of its cell (a selector shows the chosen state)
	 */
	public void addNewPanel(Fragment _fragment, int _iBackgroundRes, int _iIconRes) {
		// Index of the new panel, taken before it is appended: the first panel gets 0, the second
		// 1. The click listener below captures this value.
		final int iPosition = m_listFragments.size();
		String strTag = _fragment.getArguments() != null ? _fragment.getArguments().getString("TAG") : null;

		FragmentTransaction transaction = m_activity.getSupportFragmentManager().beginTransaction();
		transaction.add(m_iContainerId, _fragment, strTag);
		// Only the first panel stays visible; every later one is hidden in the same transaction
		// that adds it, so the add itself never shows it.
		if (m_iSelected == -1)
			m_iSelected = iPosition;
		else
			transaction.hide(_fragment);
		transaction.commit();
		m_listFragments.add(_fragment);

		ImageButton cell = new ImageButton(getContext());
		cell.setBackgroundResource(_iBackgroundRes);
		cell.setImageResource(_iIconRes);
		cell.setSelected(iPosition == m_iSelected);
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View _v) {
				setSelectedCell(iPosition);
			}
		});
		// Width 0 with weight 1 gives every cell an equal share of the bar: with three panels each
		// takes a third.
		addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		m_listCells.add(cell);
	}

	/**
	 * Shows the panel at _iPosition and hides the one shown before.
	 */
	public void setSelectedCell(int _iPosition) {
		// Choosing the panel already shown commits no transaction, but the loop below still
		// updates every cell's selected state.
		if (_iPosition != m_iSelected) {
			FragmentTransaction transaction = m_activity.getSupportFragmentManager().beginTransaction();
			transaction.hide(m_listFragments.get(m_iSelected));
			transaction.show(m_listFragments.get(_iPosition));
			transaction.commit();
			m_iSelected = _iPosition;
		}
		for (int i = 0; i < m_listCells.size(); i++)
			m_listCells.get(i).setSelected(i == _iPosition);
	}
}
