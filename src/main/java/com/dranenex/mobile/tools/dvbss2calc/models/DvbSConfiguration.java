/*
 * Concrete CalcConfiguration that relies entirely on base-class behaviour.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

public class DvbSConfiguration extends CalcConfiguration {
}
