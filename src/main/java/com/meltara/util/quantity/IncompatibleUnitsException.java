package com.meltara.util.quantity;

/**Thrown when a quantity is converted to a unit of another kind, such as psi to inches.
 */
public class IncompatibleUnitsException extends Exception {
	/**
	 * @param from the unit of the quantity.
	 * @param to the unit asked for.
	 */
	public IncompatibleUnitsException(Unit from, Unit to) {
		super("Cannot convert " + from.getAbbreviation() + " to " + to.getAbbreviation());
	}
}
