/*
 * Feeds an ExpandableListView from a list of result groups: each group gives a header row, and
 * each result in it gives a label and value row. At construction the adapter registers itself with
 * the calculator, so each finished calculation calls notifyDataSetChanged and the visible rows
 * read their results again. Expanding a group wakes it and refreshes the list; collapsing only
 * puts the group to sleep. Groups are appended with add, and nothing in this class removes them.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dranenex.mobile.tools.dvbss2calc.calc.BasicCalculator;
import com.dranenex.mobile.tools.dvbss2calc.calc.ResultsListener;
import com.dranenex.mobile.tools.dvbss2calc.models.CalcResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list over result groups: a group row shows the group's name, a child row the result's
 * name and text. Only expanded groups are awake, and the rows refresh after each calculation.
 */
public class CalcResultsAdapter extends BaseExpandableListAdapter implements ResultsListener {

	/**
	 * The order of add calls is the display order, and group positions index straight into this
	 * list.
	 */
	private List<CalcResultsGroup> groups = new ArrayList<CalcResultsGroup>();
	private LayoutInflater inflater;
	private int groupLayout, rowLayout, groupNameId, rowLabelId, rowValueId;

	public CalcResultsAdapter(Context context, BasicCalculator calculator, int groupLayout, int rowLayout,
			int groupNameId, int rowLabelId, int rowValueId) {
		inflater = LayoutInflater.from(context);
		this.groupLayout = groupLayout;
		this.rowLayout = rowLayout;
		this.groupNameId = groupNameId;
		this.rowLabelId = rowLabelId;
		this.rowValueId = rowValueId;
		// Registering here means any results that arrive after construction already reach
		// onResults.
		calculator.addResultsListener(this);
	}

	public void add(CalcResultsGroup group) {
		groups.add(group);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	public CalcResultsGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public CalcResult getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row still holds the text of whatever group it showed before, so the name is
		// set again on every call.
		View v = convertView != null ? convertView : inflater.inflate(groupLayout, parent, false);
		((TextView) v.findViewById(groupNameId)).setText(getGroup(groupPosition).getName());
		return v;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View v = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
		// Both the label and the value are written on every call, whether the row is fresh or
		// recycled; the value text is the result's toString.
		CalcResult result = getChild(groupPosition, childPosition);
		((TextView) v.findViewById(rowLabelId)).setText(result.getName());
		((TextView) v.findViewById(rowValueId)).setText(result.toString());
		return v;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// The group is woken before the refresh, so the rows drawn next belong to an awake group.
		getGroup(groupPosition).wakeup();
		notifyDataSetChanged();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// No refresh is made here because collapsed rows are not drawn; the group stays asleep
		// until it is expanded again.
		getGroup(groupPosition).sleep();
	}

	public void onResults(BasicCalculator src) {
		// The calculator calls this after each calculation, and it redraws every visible row.
		notifyDataSetChanged();
	}
}
