package com.meltara.productcatalog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**A named list of {@link FeatureOption}s the designer picks from: one
 * in a combo box, or several in a list when it allows multiple selection.
 * An info only selection is shown nowhere but the spec sheet; the entries
 * of an independent one are never filtered by the rules.
 */
public class SelectionOption extends FeatureOption {
	private List options = new ArrayList();
	private List selections = new ArrayList();
	private List defaultSelections = new ArrayList();
	private boolean multipleSelection;
	private boolean infoOnly;
	private boolean independent;

	/**
	 * @param inName the option's name, e.g. "Bore".
	 * @param inDescription a short description, or null.
	 * @param inMultipleSelection whether several entries may be selected.
	 * @param inInfoOnly whether the option is for information only.
	 * @param inIndependent whether the rules leave its entries alone.
	 */
	public SelectionOption(String inName, String inDescription,
		boolean inMultipleSelection, boolean inInfoOnly, boolean inIndependent)
	{
		super(inName, inDescription, null);
		multipleSelection = inMultipleSelection;
		infoOnly = inInfoOnly;
		independent = inIndependent;
	}

	/**
	 * @param option an entry to offer.
	 * @param selectedByDefault whether the entry is selected by default.
	 */
	public void addOption(FeatureOption option, boolean selectedByDefault) {
		options.add(option);
		if (selectedByDefault) {
			defaultSelections.add(option);
		}
	}

	/**
	 * @return a new list of the entries, which the caller may change.
	 */
	public List getOptions() {
		return new ArrayList(options);
	}

	/**
	 * @return a new list of the selected entries, empty when none.
	 */
	public List getSelections() {
		return new ArrayList(selections);
	}

	/**
	 * Selects the entry equal to the given object alone.
	 * @param selection the entry, or null to clear the selection.
	 */
	public void setSelection(Object selection) {
		setSelections(selection == null ? new Object[0] : new Object[] {selection});
	}

	/**
	 * Selects the entries equal to the given objects; others are ignored.
	 * @param inSelections the entries to select.
	 */
	public void setSelections(Object[] inSelections) {
		selections.clear();
		List wanted = Arrays.asList(inSelections);
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			Object option = iter.next();
			if (wanted.contains(option)) {
				selections.add(option);
			}
		}
	}

	/**
	 * Selects the default entries again.
	 */
	public void resetToDefault() {
		setSelections(defaultSelections.toArray());
	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public boolean isInfoOnly() {
		return infoOnly;
	}

	public boolean isIndependent() {
		return independent;
	}
}
