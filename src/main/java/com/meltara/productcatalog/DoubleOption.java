package com.meltara.productcatalog;

import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.IncompatibleUnitsException;
import com.meltara.util.quantity.Unit;

/**A measured value, such as a stroke, held in its English unit.  It is
 * entered and shown in the entry units, English or metric, see
 * {@link Unit#isUsingMetric()}.
 */
public class DoubleOption extends FeatureOption {
	private Double value;
	private Double defaultEnglishValue;
	private Double defaultMetricValue;
	private Double minimum;
	private Double maximum;
	private Unit unit;

	/**
	 * @param inName the option's name.
	 * @param inDescription a short description, or null.
	 * @param productFieldData data for the product's records; unused.
	 * @param inDefaultEnglishValue the default in <code>inUnit</code>, or null for none.
	 * @param inDefaultMetricValue the default in the metric equivalent of <code>inUnit</code>,
	 * used while metric entry is on, or null for none.
	 * @param allowedValues the set of allowed values; unused.
	 * @param inUnit the English unit the value is held in.
	 */
	public DoubleOption(String inName, String inDescription, Object productFieldData,
		Double inDefaultEnglishValue, Double inDefaultMetricValue, Object allowedValues, Unit inUnit)
	{
		super(inName, inDescription, null);
		defaultEnglishValue = inDefaultEnglishValue;
		defaultMetricValue = inDefaultMetricValue;
		unit = inUnit;
		value = inDefaultEnglishValue;
	}

	/**
	 * @return the name with the entry unit, e.g. "Stroke (in)" or "Stroke (mm)".
	 */
	public String getPresentationName() {
		Unit entryUnit = Unit.isUsingMetric() ? getUnit().getMetricEquivalent() : getUnit();
		return getName() + " (" + entryUnit.getAbbreviation() + ")";
	}

	/**
	 * @return the unit the value is held in.
	 */
	public Unit getUnit() {
		return unit;
	}

	/**
	 * @return the value in the option's unit, null when none is entered.
	 */
	public Double getEnglishValue() {
		return value;
	}

	/**
	 * @return the value in the metric equivalent of the option's unit, null when none is entered.
	 */
	public Double getMetricValue() {
		if (value == null) {
			return null;
		}
		return new Double(convert(new DoubleQuantity(getUnit(), value.doubleValue()), getUnit().getMetricEquivalent()));
	}

	/**
	 * @param inValue the value in the option's unit, or null for none.
	 */
	public void setValue(Double inValue) {
		value = inValue;
	}

	/**
	 * @return the smallest value in the option's unit, or null for none.
	 */
	public Double getMinimum() {
		return minimum;
	}

	/**
	 * @param inMinimum the smallest value in the option's unit, or null for none.
	 */
	public void setMinimum(Double inMinimum) {
		minimum = inMinimum;
	}

	/**
	 * @return the largest value in the option's unit, or null for none.
	 */
	public Double getMaximum() {
		return maximum;
	}

	/**
	 * @param inMaximum the largest value in the option's unit, or null for none.
	 */
	public void setMaximum(Double inMaximum) {
		maximum = inMaximum;
	}

	/**
	 * Takes the metric default while metric entry is on, else the English one.
	 */
	public void resetToDefault() {
		if (Unit.isUsingMetric() && defaultMetricValue != null) {
			setValue(new Double(toEnglishValue(defaultMetricValue.doubleValue())));
		} else {
			setValue(defaultEnglishValue);
		}
	}

	/**
	 * @param metricValue a value in the metric equivalent of the option's unit.
	 * @return the same value in the option's unit.
	 */
	public double toEnglishValue(double metricValue) {
		return convert(new DoubleQuantity(getUnit().getMetricEquivalent(), metricValue), getUnit());
	}

	private static double convert(DoubleQuantity quantity, Unit toUnit) {
		try {
			return quantity.valueIn(toUnit).getValue();
		} catch (IncompatibleUnitsException ex) {
			throw new IllegalStateException("A unit's metric equivalent is of another kind.");
		}
	}
}
