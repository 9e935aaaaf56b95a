package com.meltara.productcatalog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**A product line of the catalog, such as a cylinder series: its options
 * in display order and the rules that join them.  The rules are a
 * {@link CompatibilityList} of sets of {@link FeatureOption}s that go
 * together, such as a bore with its rods, and the accessories that
 * require others.
 */
public class ProductLine implements Option {
	/**
	 * The product line being designed, null when none is.
	 */
	private static ProductLine currentProductLine = null;

	private String name;
	private String presentationName;
	private String description;
	private String iconName;
	private List options = new ArrayList();
	private CompatibilityList compatibilityList;

	/**
	 * @param inName the line's name, e.g. "Series 7L".
	 * @param inPresentationName the name shown to the designer.
	 * @param inDescription a short description, or null.
	 * @param inIconName the class path name of its icon, or null.
	 * @param inOptions the options in display order.
	 * @param inCompatibilityList the sets of feature options that go together.
	 */
	public ProductLine(String inName, String inPresentationName, String inDescription,
		String inIconName, List inOptions, CompatibilityList inCompatibilityList)
	{
		name = inName;
		presentationName = inPresentationName;
		description = inDescription;
		iconName = inIconName;
		options.addAll(inOptions);
		compatibilityList = inCompatibilityList;
	}

	/**
	 * @param line the product line being designed, null for none.
	 */
	public static void setCurrentProductLine(ProductLine line) {
		currentProductLine = line;
	}

	public String getName() {
		return name;
	}

	public String getPresentationName() {
		return presentationName;
	}

	public String getDescription() {
		return description;
	}

	public String getIconName() {
		return iconName;
	}

	/**
	 * @return the options in display order.
	 */
	public List getOptions() {
		return options;
	}

	/**
	 * @return the current selections of all the SelectionOptions.
	 */
	public List getSelections() {
		List selections = new ArrayList();
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			Object option = iter.next();
			if (option instanceof SelectionOption) {
				selections.addAll(((SelectionOption) option).getSelections());
			}
		}
		return selections;
	}

	/**
	 * Puts every option back to its default and applies the rules.
	 */
	public void resetToDefaults() {
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			((FeatureOption) iter.next()).resetToDefault();
		}
		designChanged();
	}

	/**
	 * Applies the rules after an edit: an entry of a SelectionOption that is
	 * not independent stays allowed only beside the current selections of the
	 * others, and a BooleanOption that is on turns on and locks the one it
	 * requires.
	 */
	public void designChanged() {
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			Object option = iter.next();
			if (option instanceof SelectionOption && !((SelectionOption) option).isIndependent()) {
				for (Iterator entries = ((SelectionOption) option).getOptions().iterator(); entries.hasNext();) {
					FeatureOption entry = (FeatureOption) entries.next();
					entry.setAllowed(false);
					if (isAllowed(entry)) {
						new AllowedResponse(entry).respond();
					}
				}
			} else if (option instanceof BooleanOption) {
				((BooleanOption) option).setRequired(false);
			}
		}
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			Object option = iter.next();
			if (option instanceof BooleanOption && ((BooleanOption) option).getValue()) {
				Option required = findOption(((BooleanOption) option).getRequiredOptionName());
				if (required instanceof BooleanOption) {
					new RequiredBooleanValueResponse((BooleanOption) required, true).respond();
					((BooleanOption) required).setRequired(true);
				}
			}
		}
	}

	/**
	 * @param option an entry of one of the SelectionOptions.
	 * @return whether the entry goes with the current selections of the other SelectionOptions.
	 */
	public boolean isAllowed(FeatureOption option) {
		Set combination = new HashSet();
		combination.add(option);
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			Object other = iter.next();
			if (other instanceof SelectionOption && !((SelectionOption) other).getOptions().contains(option)) {
				combination.addAll(((SelectionOption) other).getSelections());
			}
		}
		return isCombinationAllowed(combination);
	}

	/**
	 * @param combination feature options.
	 * @return whether some compatibility set holds every member of the combination
	 * that the compatibility list names at all; the others constrain nothing.
	 */
	public boolean isCombinationAllowed(Set combination) {
		Set constrained = new HashSet();
		for (Iterator iter = combination.iterator(); iter.hasNext();) {
			Object member = iter.next();
			if (!compatibilityList.getCompatibilitySets((Option) member).isEmpty()) {
				constrained.add(member);
			}
		}
		if (constrained.isEmpty()) {
			return true;
		}
		for (Iterator iter = compatibilityList.iterator(); iter.hasNext();) {
			if (((Set) iter.next()).containsAll(constrained)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return whether every single choice SelectionOption that is not info only
	 * has a selection and every DoubleOption has a value.
	 */
	public boolean isSpecificationComplete() {
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			Object option = iter.next();
			if (option instanceof SelectionOption) {
				SelectionOption selection = (SelectionOption) option;
				if (!selection.isInfoOnly() && !selection.isMultipleSelection() && selection.getSelections().isEmpty()) {
					return false;
				}
			} else if (option instanceof DoubleOption && ((DoubleOption) option).getEnglishValue() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param optionName an option's name, or null.
	 * @return the option of that name, null when there is none.
	 */
	public Option findOption(String optionName) {
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			Option option = (Option) iter.next();
			if (option.getName().equals(optionName)) {
				return option;
			}
		}
		return null;
	}

	/**
	 * Combo boxes show a product line by this text.
	 * @return the presentation name.
	 */
	public String toString() {
		return getPresentationName();
	}
}
