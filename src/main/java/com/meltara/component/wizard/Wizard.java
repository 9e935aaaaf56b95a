package com.meltara.component.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**A modal dialog that leads through a chain of {@link WizardPage}s.  It
 * shows the current page's left panel, its main panel and its buttons:
 * left buttons at the bottom left, right buttons at the bottom right.
 * The constructor shows the dialog and returns when it is closed.
 */
public class Wizard extends JDialog {
	private static final int MAIN_PANEL_WIDTH = 500;

	private WizardPage currentPage;
	private JPanel leftPanel = new JPanel();
	private JPanel mainPanel = new JPanel() {
		public Dimension getPreferredSize() {
			Dimension size = super.getPreferredSize();
			size.width = getMainPanelWidth();
			return size;
		}
	};
	private JPanel leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private JPanel rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	/**
	 * Builds the dialog, shows the start page and waits until the wizard is closed.
	 * @param owner the frame the dialog belongs to.
	 * @param title the dialog title.
	 * @param startPage the first page.
	 */
	public Wizard(JFrame owner, String title, WizardPage startPage) {
		super(owner, title, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		leftPanel.setBackground(Color.white);
		leftPanel.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray));
		buttonPanel.add(leftButtonPanel, BorderLayout.WEST);
		buttonPanel.add(rightButtonPanel, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(leftPanel, BorderLayout.WEST);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		showPage(startPage);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * @return the width of the main panel, borders included, in pixels.
	 */
	public int getMainPanelWidth() {
		return MAIN_PANEL_WIDTH;
	}

	/**
	 * Closes the wizard.
	 */
	public void close() {
		dispose();
	}

	/**
	 * Stores the current page's data and shows the next page: the kept one,
	 * or a new one when none is kept or the data changed.
	 */
	public void next() {
		WizardPage page = currentPage;
		page.updateFromGui();
		WizardPage nextPage = page.getNextPage();
		if (nextPage == null || page.isDataChanged()) {
			nextPage = page.createNextPage();
			page.setNextPage(nextPage);
			page.setDataChanged(false);
		}
		showPage(nextPage);
	}

	/**
	 * Shows the previous page again, rebuilt from its data.
	 */
	public void back() {
		showPage(currentPage.getPreviousPage());
	}

	/**
	 * Stores the current page's data and lets the page finish.
	 */
	public void finish() {
		currentPage.updateFromGui();
		currentPage.finish();
	}

	private void showPage(WizardPage page) {
		currentPage = page;
		page.setWizard(this);
		page.displayLeftPanel(leftPanel);
		page.setupMainPanel(mainPanel);
		setButtons(leftButtonPanel, page.supplyLeftButtons());
		setButtons(rightButtonPanel, page.supplyRightButtons());
		// Lay the page out once at its preferred width, so that wrapped text knows its width
		// and asks for the height it needs.
		Container content = getContentPane();
		content.setSize(content.getPreferredSize());
		layOut(content);
		if (isDisplayable()) {
			// The dialog only grows, so that it does not jump about from page to page.
			Dimension preferred = getPreferredSize();
			Dimension size = new Dimension(Math.max(getWidth(), preferred.width), Math.max(getHeight(), preferred.height));
			if (!size.equals(getSize())) {
				setSize(size);
				setLocationRelativeTo(getOwner());
			}
			validate();
		} else {
			pack();
		}
		repaint();
	}

	private static void layOut(Container container) {
		container.doLayout();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; ++i) {
			if (children[i] instanceof Container) {
				layOut((Container)children[i]);
			}
		}
	}

	private void setButtons(JPanel panel, JButton[] buttons) {
		panel.removeAll();
		for (int i = 0; i < buttons.length; ++i) {
			panel.add(buttons[i]);
		}
	}
}
