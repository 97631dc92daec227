/*
 * A CalcConfiguration subclass that adds no fields or methods of its own.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

public class DvbS2Configuration extends CalcConfiguration {
}
