package com.meltara.util.quantity;

/**An amount in a unit, such as 2.0 inches.
 */
public class DoubleQuantity {
	private Unit unit;
	private double value;

	/**
	 * @param inUnit the unit of the value.
	 * @param inValue the amount.
	 */
	public DoubleQuantity(Unit inUnit, double inValue) {
		unit = inUnit;
		value = inValue;
	}

	/**
	 * @return the amount, in getUnit().
	 */
	public double getValue() {
		return value;
	}

	/**
	 * @return the unit of the amount.
	 */
	public Unit getUnit() {
		return unit;
	}

	/**Converts this quantity to another unit of the same kind.
	 * @param toUnit the unit wanted.
	 * @return a new quantity in toUnit.
	 * @throws IncompatibleUnitsException when toUnit measures another kind (e.g. psi to inch).
	 */
	public DoubleQuantity valueIn(Unit toUnit) throws IncompatibleUnitsException {
		if (!unit.isCompatibleWith(toUnit)) {
			throw new IncompatibleUnitsException(unit, toUnit);
		}
		if (toUnit == unit) {
			// No arithmetic, so the value comes back exactly.
			return new DoubleQuantity(toUnit, value);
		}
		return new DoubleQuantity(toUnit, value * unit.getFactor() / toUnit.getFactor());
	}

	public String toString() {
		return value + " " + unit.getAbbreviation();
	}
}
