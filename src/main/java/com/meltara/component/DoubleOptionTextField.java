package com.meltara.component;

import com.meltara.productcatalog.DoubleOption;
import com.meltara.productcatalog.Option;
import com.meltara.util.quantity.Unit;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**A text field for a DoubleOption.  It shows and takes the value in the
 * entry units: the option's own (English) unit, or its metric equivalent
 * while {@link Unit#isUsingMetric()}.  Each edit that leaves a number sets
 * the option; empty text clears it; other text leaves it as it was.
 */
public class DoubleOptionTextField extends JTextField implements OptionComponent {
	private DoubleOption option;
	private Double minimum;
	private Double maximum;

	/**
	 * @param inOption the option shown and set.
	 */
	public DoubleOptionTextField(DoubleOption inOption) {
		super();
		option = inOption;
		Double value = Unit.isUsingMetric() ? option.getMetricValue() : option.getEnglishValue();
		if (value != null) {
			setText(value.toString());
		}
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateOption();
			}

			public void removeUpdate(DocumentEvent e) {
				updateOption();
			}

			public void changedUpdate(DocumentEvent e) {
				updateOption();
			}
		});
	}

	/**
	 * @see com.meltara.component.OptionComponent#getOption()
	 */
	public Option getOption() {
		return option;
	}

	/**
	 * @param inMinimum the smallest valid value in the option's unit, or null for none.
	 */
	public void setMinimum(Double inMinimum) {
		minimum = inMinimum;
	}

	/**
	 * @param inMaximum the largest valid value in the option's unit, or null for none.
	 */
	public void setMaximum(Double inMaximum) {
		maximum = inMaximum;
	}

	/**
	 * Whether the text is a number within the minimum and maximum.  This
	 * replaces Component's layout flag: the field has no children to lay out,
	 * so the layout of its container is not affected.
	 * @return true when the text is a valid value.
	 */
	public boolean isValid() {
		if (option == null) {
			// Still inside JTextField's constructor.
			return super.isValid();
		}
		Double value = parseEnglishValue();
		return value != null
			&& (minimum == null || value.doubleValue() >= minimum.doubleValue())
			&& (maximum == null || value.doubleValue() <= maximum.doubleValue());
	}

	private void updateOption() {
		if (getText().trim().length() == 0) {
			option.setValue(null);
		} else {
			Double value = parseEnglishValue();
			if (value != null) {
				option.setValue(value);
			}
		}
	}

	/**
	 * @return the text as a value in the option's unit, or null when it is not a number.
	 */
	private Double parseEnglishValue() {
		double value;
		try {
			value = Double.parseDouble(getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
		if (Unit.isUsingMetric()) {
			value = option.toEnglishValue(value);
		}
		return new Double(value);
	}
}
