package com.meltara.component;

import com.meltara.productcatalog.BooleanOption;
import com.meltara.productcatalog.Option;

import javax.swing.JCheckBox;

/**A check box for a BooleanOption, labelled with the option's presentation
 * name.  The product selection panel reads it back into the option and
 * locks it while another option requires it.
 */
public class OptionCheckBox extends JCheckBox implements OptionComponent {
	private BooleanOption option;

	/**
	 * @param inOption the option shown; the box starts from its value, locked
	 * while the option is required or not allowed.
	 */
	public OptionCheckBox(BooleanOption inOption) {
		super(inOption.getPresentationName(), inOption.getValue());
		option = inOption;
		setEnabled(!inOption.isRequired() && inOption.isAllowed());
	}

	/**
	 * @see com.meltara.component.OptionComponent#getOption()
	 */
	public Option getOption() {
		return option;
	}
}
