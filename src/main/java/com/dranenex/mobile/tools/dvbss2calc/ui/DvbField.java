/*
 * An abstract type with no members of its own.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

public abstract class DvbField {

}
