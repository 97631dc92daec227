/*
 * An expandable-list activity that adds nothing to what it inherits.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.app.ExpandableListActivity;

public class DvbCalcFormList extends ExpandableListActivity {

}
