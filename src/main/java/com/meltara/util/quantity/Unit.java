package com.meltara.util.quantity;

import java.util.HashMap;
import java.util.Map;

/**A unit of measure: length, force or pressure. Units of one kind convert
 * into each other through their factor to the base unit of that kind
 * (millimetre, newton, megapascal). The class also holds the entry-units
 * switch and the English to metric pairs the program registers.
 */
public class Unit {
	private static final String LENGTH = "length";
	private static final String FORCE = "force";
	private static final String PRESSURE = "pressure";

	/**The inch, 25.4 millimetres. */
	public static final Unit INCH = new Unit("in", LENGTH, 25.4);
	/**The millimetre, the base length unit. */
	public static final Unit MILLIMETER = new Unit("mm", LENGTH, 1.0);
	/**The pound of force, 4.4482216 newtons. */
	public static final Unit POUND = new Unit("lb", FORCE, 4.4482216);
	/**The newton, the base force unit. */
	public static final Unit NEWTON = new Unit("N", FORCE, 1.0);
	/**The pound per square inch, 0.00689476 megapascals. */
	public static final Unit PSI = new Unit("psi", PRESSURE, 0.00689476);
	/**The megapascal, the base pressure unit. */
	public static final Unit MEGAPASCAL = new Unit("MPa", PRESSURE, 1.0);

	private static final Unit[] UNITS = {INCH, MILLIMETER, POUND, NEWTON, PSI, MEGAPASCAL};

	/**True when values are entered in metric units, false for English units. */
	public static boolean usingMetric = false;

	private static Map metricEquivalents = new HashMap();

	private String abbreviation;
	private String kind;
	private double factor;

	private Unit(String inAbbreviation, String inKind, double inFactor) {
		abbreviation = inAbbreviation;
		kind = inKind;
		factor = inFactor;
	}

	/**
	 * @return true when values are entered in metric units.
	 */
	public static boolean isUsingMetric() {
		return usingMetric;
	}

	/**
	 * @param inUsingMetric true to enter values in metric units, false for English units.
	 */
	public static void setUsingMetric(boolean inUsingMetric) {
		usingMetric = inUsingMetric;
	}

	/**
	 * @param inAbbreviation a unit's short name, e.g. "in".
	 * @return the unit of that short name, or null when there is none.
	 */
	public static Unit forAbbreviation(String inAbbreviation) {
		for (int i = 0; i < UNITS.length; i++) {
			if (UNITS[i].getAbbreviation().equals(inAbbreviation)) {
				return UNITS[i];
			}
		}
		return null;
	}

	/**Records the metric unit that stands for an English one.
	 * @param english the English unit, e.g. INCH.
	 * @param metric its metric equivalent, e.g. MILLIMETER.
	 */
	public static void setMetricEquivalent(Unit english, Unit metric) {
		metricEquivalents.put(english, metric);
	}

	/**
	 * @return the metric unit registered for this unit, or this unit when there is none.
	 */
	public Unit getMetricEquivalent() {
		Unit metric = (Unit) metricEquivalents.get(this);
		if (metric == null) {
			return this;
		}
		return metric;
	}

	/**
	 * @return the short name, e.g. "in".
	 */
	public String getAbbreviation() {
		return abbreviation;
	}

	/**
	 * @param other another unit.
	 * @return true when values in this unit can be converted to the other.
	 */
	boolean isCompatibleWith(Unit other) {
		return kind.equals(other.kind);
	}

	/**
	 * @return the size of this unit in the base unit of its kind.
	 */
	double getFactor() {
		return factor;
	}

	public String toString() {
		return abbreviation;
	}
}
