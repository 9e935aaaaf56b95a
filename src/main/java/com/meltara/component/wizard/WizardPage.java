package com.meltara.component.wizard;

import com.meltara.util.GenericAction;

import javax.swing.JButton;
import javax.swing.JPanel;

/**One page of a {@link Wizard}.  A page builds its main and left panels,
 * supplies its buttons, stores what was entered (updateFromGui) and builds
 * the page after it (createNextPage).  The next page is kept, so Back and
 * Next again show the same page, until this page's data changes.
 */
public abstract class WizardPage {
	/** Text of the Back button. */
	protected static final String BACK_TEXT = "< Back";
	/** Text of the Next button. */
	protected static final String NEXT_TEXT = "Next >";
	/** Text of the Cancel button. */
	protected static final String CANCEL_TEXT = "Cancel";
	/** Text of the Finish button. */
	protected static final String FINISH_TEXT = "Finish";

	private WizardPage previousPage;
	private WizardPage nextPage;
	private Wizard wizard;
	private boolean dataChanged = false;

	/**
	 * @param inPreviousPage the page before this one, null for the first page.
	 */
	public WizardPage(WizardPage inPreviousPage) {
		previousPage = inPreviousPage;
	}

	/**
	 * @return the wizard showing this page, null until it is shown.
	 */
	public Wizard getWizard() {
		return wizard;
	}

	void setWizard(Wizard inWizard) {
		wizard = inWizard;
	}

	/**
	 * @return the page before this one, null for the first page.
	 */
	public WizardPage getPreviousPage() {
		return previousPage;
	}

	/**
	 * @return the page built for Next, or null when none is kept.
	 */
	public WizardPage getNextPage() {
		return nextPage;
	}

	/**
	 * @param page the page to show on Next, or null to have it built again.
	 */
	public void setNextPage(WizardPage page) {
		nextPage = page;
	}

	/**
	 * @return whether the page's data changed since the next page was built.
	 */
	public boolean isDataChanged() {
		return dataChanged;
	}

	/**
	 * @param changed true when the data changed, so that Next builds a new next page.
	 */
	public void setDataChanged(boolean changed) {
		dataChanged = changed;
	}

	/**
	 * Fills the main panel; called each time the page is shown.
	 */
	protected void setupMainPanel(JPanel panel) {
	}

	/**
	 * Fills the panel on the left; called each time the page is shown.
	 */
	protected void displayLeftPanel(JPanel panel) {
	}

	/**
	 * @return the buttons at the bottom left, called after setupMainPanel.
	 */
	protected JButton[] supplyLeftButtons() {
		return new JButton[] {supplyBackButton(), supplyNextButton()};
	}

	/**
	 * @return the buttons at the bottom right.
	 */
	protected JButton[] supplyRightButtons() {
		return new JButton[] {supplyCancelButton()};
	}

	/**
	 * Stores what was entered on the page; called before Next and Finish.
	 */
	protected void updateFromGui() {
	}

	/**
	 * Called by Finish, after updateFromGui.
	 */
	public void finish() {
	}

	/**
	 * @return a new page to show after this one.
	 */
	protected abstract WizardPage createNextPage();

	/**
	 * @return whether the page's data allows going on to the next page.
	 */
	protected abstract boolean isNextOK();

	/**
	 * @return a button going back to the previous page, disabled on the first page.
	 */
	protected JButton supplyBackButton() {
		JButton button = new JButton(new GenericAction(getWizard(), "back", BACK_TEXT, null));
		button.setEnabled(getPreviousPage() != null);
		return button;
	}

	/**
	 * @return a button going on to the next page.
	 */
	protected JButton supplyNextButton() {
		return new JButton(new GenericAction(getWizard(), "next", NEXT_TEXT, null));
	}

	/**
	 * @return a button closing the wizard.
	 */
	protected JButton supplyCancelButton() {
		return new JButton(new GenericAction(getWizard(), "close", CANCEL_TEXT, null));
	}

	/**
	 * @return a button finishing the wizard with this page.
	 */
	protected JButton supplyFinishButton() {
		return new JButton(new GenericAction(getWizard(), "finish", FINISH_TEXT, null));
	}
}
