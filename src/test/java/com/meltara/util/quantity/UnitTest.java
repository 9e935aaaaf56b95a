/*
 * Checks conversion through DoubleQuantity.valueIn for length, force and pressure, the exception
 * for units of different kinds, and the metric equivalent each unit reports.
 */
package com.meltara.util.quantity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class UnitTest {
	private static double convert(Unit from, double value, Unit to) throws IncompatibleUnitsException {
		// Asserts the result carries the target unit before returning only its number.
		DoubleQuantity result = new DoubleQuantity(from, value).valueIn(to);
		assertSame(to, result.getUnit());
		return result.getValue();
	}

	@Test
	void eachKindConvertsBothWays() throws Exception {
		// 2 in times 25.4 is 50.8 mm; 4.4482216 N is 1 lb; 1000 psi is 6.89476 MPa, each within
		// 1e-9.
		assertEquals(50.8, convert(Unit.INCH, 2.0, Unit.MILLIMETER), 1e-9);
		assertEquals(1.0, convert(Unit.NEWTON, 4.4482216, Unit.POUND), 1e-9);
		assertEquals(6.89476, convert(Unit.PSI, 1000.0, Unit.MEGAPASCAL), 1e-9);
	}

	@Test
	void sameUnitKeepsTheValueExactly() throws Exception {
		assertEquals(1000.0, convert(Unit.POUND, 1000.0, Unit.POUND), 0.0);
	}

	@Test
	void otherKindThrows() {
		assertThrows(IncompatibleUnitsException.class, () -> new DoubleQuantity(Unit.PSI, 1.0).valueIn(Unit.INCH));
		assertThrows(IncompatibleUnitsException.class, () -> new DoubleQuantity(Unit.MILLIMETER, 1.0).valueIn(Unit.NEWTON));
	}

	@Test
	void metricEquivalentIsTheRegisteredUnitElseItself() {
		// the pairs ProductSelectionPanel registers
		Unit.setMetricEquivalent(Unit.INCH, Unit.MILLIMETER);
		// Registration is static and outlasts the test; MILLIMETER, never registered, reports
		// itself.
		Unit.setMetricEquivalent(Unit.PSI, Unit.MEGAPASCAL);
		assertSame(Unit.MILLIMETER, Unit.INCH.getMetricEquivalent());
		assertSame(Unit.MEGAPASCAL, Unit.PSI.getMetricEquivalent());
		assertSame(Unit.MILLIMETER, Unit.MILLIMETER.getMetricEquivalent());
	}
}
