package com.meltara.component;

import com.meltara.productcatalog.BooleanOption;
import com.meltara.productcatalog.Option;

import javax.swing.JCheckBox;

/**A check box for a BooleanOption, labelled with the option's presentation
 * name.  The product selection panel reads it back into the option and
 * sets whether it is enabled.
 */
public class OptionCheckBox extends JCheckBox implements OptionComponent {
	private BooleanOption option;

	/**
	 * @param inOption the option shown; the box starts from its value.
	 */
	public OptionCheckBox(BooleanOption inOption) {
		super(inOption.getPresentationName(), inOption.getValue());
		option = inOption;
	}

	/**
	 * @see com.meltara.component.OptionComponent#getOption()
	 */
	public Option getOption() {
		return option;
	}
}
