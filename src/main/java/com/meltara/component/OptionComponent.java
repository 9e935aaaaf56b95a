package com.meltara.component;

import com.meltara.productcatalog.Option;

/**A component that shows one Option.  The description bar shows the
 * option's description while the mouse is over the component.
 */
public interface OptionComponent {
	/**
	 * @return the Option this component shows.
	 */
	Option getOption();
}
