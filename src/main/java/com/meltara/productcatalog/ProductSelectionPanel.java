package com.meltara.productcatalog;

import com.meltara.component.DoubleOptionTextField;
import com.meltara.component.ListCellTrackingListener;
import com.meltara.component.OptionCheckBox;
import com.meltara.component.OptionComponent;
import com.meltara.component.TrackingListCellRenderer;
import com.meltara.util.GenericAction;
import com.meltara.util.quantity.Unit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Panel with a product line combo box at the top and, below it, one component per option of the
 * selected line. componentOptionMap ties each input component to its Option; the mediator rebuilds
 * that map and the options panel on every product line selection.
 */
public class ProductSelectionPanel extends JPanel {

	/**
	 * Empty marker type.
	 */
	interface Tag {
		
	}
	
	/**
	 * The catalog that this ProductSelectionPanel is based on.
	 */
	protected Catalog catalog;

	/**
	 * The JPanel that contains the combo box for selecting a product line.
	 */
	protected JPanel productsPanel = new JPanel();

	/**
	 * The JPanel that presents the options for the current product line.
	 */
	protected JPanel optionsPanel = new JPanel();

	/**
	 * A List containing the ProductSelectionListeners... these are
	 * notified when the user selects a product line.
	 */
	protected List productSelectionListeners = new ArrayList();

	/**
	 * Coordinates interaction between object components on the UI and 
	 * between the UI and the model.
	 */
	protected ProductSelectionMediator mediator = new ProductSelectionMediator();

	/**
	 * The JComboBox containing the product line choices.
	 */
	protected JComboBox productsCombo = null;

	/**
	 * Provides feedback on what is being selected for editing.
	 */
	protected DescriptionBar descriptionBar = new DescriptionBar();

	/**
	 * boolean indicating that the current design is being changed
	 * by editing the UI.
	 */
	protected boolean designChanged = false;

	/**
	 * Map containing the UI components used by this design panel (Key)
	 * and their corresponding Option (Value).
	 */
	protected Map componentOptionMap = new HashMap();

	/**
	 * Indicates that the product line is being selected programmatically,
	 * in which case its options are not reset to their defaults.
	 */
	private boolean forcingProductLine = false;

	/**
	 * Constructor.
	 * @param inCatalog Catalog based on which the panel is to operate.
	 */
	public ProductSelectionPanel(final Catalog inCatalog) {
        // Make sure we support metric, too
        Unit.setMetricEquivalent(Unit.INCH, Unit.MILLIMETER);
        // These are static calls on Unit, so each panel created registers the same metric pairs
        // for the whole application.
        Unit.setMetricEquivalent(Unit.POUND, Unit.NEWTON);
        Unit.setMetricEquivalent(Unit.PSI, Unit.MEGAPASCAL);
		
		catalog = inCatalog;
		
        Vector products = new Vector(getCatalog().getProductLines());
        // Index 0 holds the prompt string rather than a ProductLine; every reader of the selection
        // treats a non-ProductLine item as "no product line".
        products.insertElementAt(CatalogResourceBundle.getInstance().getString("prompt.selectionOption"), 0);

        setProductsCombo(new JComboBox(products));
        getProductsCombo().addActionListener(getMediator().getProductLineSelectedAction());
        // Hovering over the drop-down entries feeds their descriptions to the description bar.
        getMediator().trackComboBoxSelections(getProductsCombo());

        this.setLayout(new BorderLayout());
		
        getProductsPanel().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel comboLabel = new JLabel();
    	String labelText = CatalogResourceBundle.getInstance().getString("prompt.productLine");
    	StringBuffer html = new StringBuffer("<html>");
    	html.append("<h2>");
    	html.append(labelText);
    	html.append("</h2>");
    	html.append("</html>");
    	comboLabel.setText(html.toString());
    	gbc.gridy = 0;
    	gbc.insets = new Insets(5,5,0,5);
    	getProductsPanel().add(comboLabel, gbc);
    	gbc.gridy++;
    	gbc.insets = new Insets(0,5,5,5);
    	getProductsPanel().add(productsCombo, gbc);
    	gbc.gridy++;
    	// The strut keeps the product column at least 150 pixels wide.
    	getProductsPanel().add(Box.createHorizontalStrut(150), gbc);
    	gbc.gridy++;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	gbc.weightx = 1;
    	gbc.insets = new Insets(5,0,5,0);
    	getProductsPanel().add(new JSeparator(), gbc);
		this.add(getProductsPanel(), BorderLayout.NORTH);
		this.add(getOptionsPanel(), BorderLayout.CENTER);
		getOptionsPanel().setLayout(new GridBagLayout());
	}
	
	public void refreshProductLine(ProductLine productLine) {
		// Removing and reinserting the same object at the same index makes the model fire change
		// events, so the combo redraws the product line's current text. Removing the selected
		// line selects a neighbour, so the selection is put back afterwards; the lines keep
		// their current option values throughout. Product lines not in the combo are ignored.
		DefaultComboBoxModel model = (DefaultComboBoxModel)this.getProductsCombo().getModel();
		int index = model.getIndexOf(productLine);
		if (index >= 0) {
			Object selected = model.getSelectedItem();
			setForcingProductLine(true);
			model.removeElementAt(index);
			model.insertElementAt(productLine, index);
			model.setSelectedItem(selected);
			setForcingProductLine(false);
		}
	}

	/**
	 * Initialize the user interface to reflect the successful selection of the
	 * product line provided.
	 * 
	 * @param productLine
	 */
	public void initFromProductLine(final ProductLine productLine) {
		// The combo's action listener runs productLineSelected during setSelectedItem; with this
		// flag set, that rebuild keeps the product line's current option values instead of
		// resetting them to defaults.
		setForcingProductLine(true);
    	getProductsCombo().setSelectedItem(productLine);
		setForcingProductLine(false);
		validate();
		// The width is nudged by one pixel so the size really changes; setting the same size again
		// would not count as a resize.
		Dimension size = this.getSize();
		++size.width;
		this.setSize(size);
	}

	/**
	 * Notify the user interface that selected units have changed at the application
	 * level.
	 */
	public void unitsChanged() {
		getMediator().unitsChanged();
	}
	
	/**
	 * Set the height of the description bar and supply it.
	 */
	public javax.swing.JComponent supplyDescriptionBar(final int height) {
		getDescriptionBar().setHeight(height);
		return descriptionBar;
	}

	/**
	 * @return the top level catalog that is being used to generate this UI.
	 */
	protected Catalog getCatalog() {
		return catalog;
	}

	/**
	 * @return the JPanel used to present options associated with the currently
	 * selected product line.
	 */
	protected JPanel getOptionsPanel() {
		return optionsPanel;
	}

	/**
	 * @return the JPanel in which the products combo box is placed.
	 */
	protected JPanel getProductsPanel() {
		return productsPanel;
	}
	
	/**
	 * @return the DescriptionBar supported by the design panel to provide user feedback
	 * on what selection is currently being made.
	 */
	protected DescriptionBar getDescriptionBar() {
		return descriptionBar;
	}

	protected void setProductsCombo(final JComboBox combo) {
		productsCombo = combo;
	}

	protected JComboBox getProductsCombo() {
		return productsCombo;
	}
	
	protected Map getComponentOptionMap() {
		return componentOptionMap;
	}

	private void setForcingProductLine(boolean forcing) {
		forcingProductLine = forcing;
	}
	
	private boolean isForcingProductLine() {
		return forcingProductLine;
	}

	public void setDesignChanged(final boolean changed) {
		designChanged = changed;
		if (changed) {
			// Grab the options from the UI elements
			updateOptionsFromComponents();

			// Let the product line know about the change and refresh the options
			Object selectedObject = getProductsCombo().getSelectedItem();
	        ProductLine productLine = null;
	        if (selectedObject instanceof ProductLine) {
	                productLine = (ProductLine)selectedObject;
	                productLine.designChanged();
	                getMediator().refreshOptions();
	        }
	        // When the prompt is selected, the current product line is set to null.
	        ProductLine.setCurrentProductLine(productLine);
	        // Notify any listeners that the user has selected a new design
	        updateProductSelectionListeners();
		}
	}
	
	public boolean isDesignChanged() {
		return this.designChanged;
	}

	/**
	 * Cycle through the components and their corresponding options and
	 * update the model with the option's new value.
	 */
	protected void updateOptionsFromComponents() {
		Map map = getComponentOptionMap();
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			Object component = iter.next();
			Object option = map.get(component);
			if (component instanceof JCheckBox) {
				if (option instanceof BooleanOption) {
					boolean value = ((JCheckBox)component).isSelected();
					((BooleanOption)option).setValue(value);
				}

			} else if (component instanceof JList) {
				if (option instanceof SelectionOption) {
					JList list = (JList)component;
					Object[] selections = list.getSelectedValues();
					((SelectionOption)option).setSelections(selections);
				}

			} else if (component instanceof JComboBox) {
				if (option instanceof SelectionOption) {
					JComboBox box = (JComboBox)component;
					Object selection = box.getSelectedItem();
					// The prompt entry is a plain string, so choosing it clears the option's
					// selection.
					if (selection instanceof Option) {
						((SelectionOption)option).setSelection(selection);
					} else {
						((SelectionOption)option).setSelection(null);
					}
				}
			
			} else if (component instanceof JSpinner) {
				if (option instanceof IntegerOption) {
					IntegerOption integerOption = (IntegerOption)option;
					JSpinner spinner = (JSpinner)component;
					// These casts hold because supplyComponentForOption builds every spinner on a
					// SpinnerNumberModel holding Integer values.
					SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
					Integer value = (Integer)model.getValue();
					integerOption.setValue(value);
				}
			
			} else if (component instanceof JTextArea) {
				if (option instanceof TextOption) {
					TextOption textOption = (TextOption)option;
					JTextArea textArea = (JTextArea)component;
					String value = textArea.getText();
					// Only text that differs from the option's current value is written back.
					if (!value.equals(textOption.getValue())) {
						textOption.setValue(value);
					}
				}
			}
		}
	}

	/**
	 * Add a ProductSelectionListener to the list of listeners that will be notified
	 * upon new product line selection.
	 * 
	 * @param listener
	 */
    public void addProductSelectionListener(final ProductSelectionListener listener) {
        productSelectionListeners.add(listener);
    }
    
    /**
     * Remove the indicated listener from the set that will be notified upon selection
	* of a product line.  If found, the entry is removed.
     * 
     * @param listener
     */
    public void removeProductSelectionListener(final ProductSelectionListener listener) {
    	productSelectionListeners.remove(listener);
    }

    protected void updateProductSelectionListeners() {
    	// Grab the product line, handling the possibility
        // that the user selected the prompt entry. 
    	ProductLine productLine = null;
        Object selectedProductLine = getProductsCombo().getSelectedItem();
        // A selected prompt entry is a String, so listeners receive null in that case.
        if (selectedProductLine != null && selectedProductLine instanceof ProductLine) {
    		productLine = (ProductLine)selectedProductLine;
    	}
    	// Notify each product selection listener about the new product line
		Iterator iter = productSelectionListeners.iterator();
		while (iter.hasNext()) {
			ProductSelectionListener listener = (ProductSelectionListener)iter.next();
			if (listener == null) {
				// addProductSelectionListener accepts null, but a null entry makes every later
				// notification fail here.
				throw new IllegalStateException("null ProductSelectionListener in list");
			}
			listener.productSelectionChanged(productLine);
		}
    }
	
    /** 
     * @see javax.swing.JComponent#setBackground(java.awt.Color)
     */
    public void setBackground(final Color color) {
    	super.setBackground(color);
    	// JPanel's own constructor calls setBackground while installing look-and-feel colours,
    	// before this class's field initializers have run, so both panels can still be null here.
    	if (getOptionsPanel() != null) {
    		getOptionsPanel().setBackground(color);
    	}
    	if (getProductsPanel() != null) {
    		getProductsPanel().setBackground(color);
    	}
    }
    
    /**
     * Reset the UI to start over on a new design.
     */
    public void newDesign() {
    	// Index 0 is the prompt, so this clears the options panel and marks the design as
    	// unchanged through productLineSelected.
    	getProductsCombo().setSelectedIndex(0);
    }

	/**
	 * @return the mediator
	 */
	protected ProductSelectionMediator getMediator() {
		return mediator;
	}

	/**
	 * @return the ProductLine currently selected, null if none is selected.
	 */
	public ProductLine getProductLine() {
		ProductLine productLine = null;
		Object object = getProductsCombo().getSelectedItem();
		if (object != null && object instanceof ProductLine) {
			productLine = (ProductLine)object;
		}
		return productLine;
	}

	/**
	 * Bar that provides feedback in the presentation bar of the application
	 * concerning what item on the design is currently being referred to
	 * by the mouse or keyboard.
	 */
	protected class DescriptionBar
			extends JPanel
			implements ListCellTrackingListener,
			           PopupMenuListener,
			           MouseListener,
			           MouseMotionListener {
		/**
		 * The JLabel that is used to communicate the information.
		 */
		protected JLabel label = new JLabel();
		
		/**
		 * Indicates whether the application believes this DescriptionBar to be
		 * the active part of the UI right now.
		 */
		protected boolean active = false;

		/**
		 * Constructor
		 */
		public DescriptionBar() {
			this.setLayout(new BorderLayout());
			
			label.setIconTextGap(20);
			this.add(label, BorderLayout.WEST);
		}
		
		/**
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {

		}

		/**
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {
		}

		/**
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
		}

		/**
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e) {
			// active is what allows cellGainedFocus to show descriptions; it is set on mouse entry
			// and when a popup opens, and cleared on exit and when a popup closes.
			active = true;

			// Erase any prevous information
			clearLabel();

			// If we're over an OptionComponent, get the corresponding Option
			// and display its description, if present.
			if (e.getComponent() instanceof OptionComponent) {
				Option option = ((OptionComponent)e.getComponent()).getOption();
				displayDescription(option);
			}
		}

		/**
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e) {
			active = false;

			clearLabel();
		}

		/**
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e) {
			// Only lists show a per-item description as the mouse moves; other components show
			// theirs once, on mouse entry.
			if (e.getComponent() instanceof JList) {
				// As you move over a list, try to display the description
				// of the item that you are currently over (in case it
				// implements the Option interface and contains a description).
				clearLabel();
				JList list = (JList)e.getComponent();
				int index = list.locationToIndex(e.getPoint());
				// An empty list yields no index
				Object objectUnderMouse = index >= 0 ? list.getModel().getElementAt(index) : null;
				if (objectUnderMouse instanceof Option) {
					Option option = (Option)objectUnderMouse;
					displayDescription(option);
				}
			}
		}

		/**
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		public void mouseDragged(MouseEvent e) {
		}
		
		/**
		 * Set the height of the bar by adding a vertical strut of that height.
		 * 
		 * @param height int to provide the maximum possible height.
		 */
		public void setHeight(final int height) {
			// The strut gives the bar at least this height; each call adds another strut.
			this.add(Box.createVerticalStrut(height), BorderLayout.EAST);
		}
		
		/**
		 * Remove any image and text from the DescriptionBar.
		 */
		protected void clearLabel() {
			label.setIcon(null);
			label.setText("");
		}

		/**
		 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
		 */
		public void popupMenuCanceled(PopupMenuEvent e) {
			active = false;
			clearLabel();
		}

		/**
		 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			active = false;
			clearLabel();
		}

		/**
		 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			active = true;
		}

		/**
		 * @see com.meltara.component.ListCellTrackingListener#cellGainedFocus(java.lang.Object)
		 */
		public void cellGainedFocus(Object objectWithFocus) {
			// Rendering a cell reports focus even while no popup is open, so a description is
			// shown only while the bar is active.
			if (objectWithFocus instanceof Option) {
				if (active) {
					Option option = (Option)objectWithFocus;
					clearLabel();
					displayDescription(option);
				} else {
					clearLabel();
				}
			} else {
				clearLabel();
			}
		}

		protected void displayDescription(Option option) {
			// If the option specifies an icon, display it.
			if (option.getIconName() != null
					&& option.getIconName().length() > 0) {
				// A missing resource gives a null URL and ImageIcon then throws; the exception is
				// dropped and the label keeps no icon.
				try {
					label.setIcon(
						new ImageIcon(
							getClass().getClassLoader().getResource(option.getIconName())));
				} catch (Exception e) {
				}
			}
			// If the Option has a Presentation name and a description
			// then concoct an HTML message to display it to the user.
			if (option.getPresentationName() != null
					&& option.getPresentationName().length() > 0
					&& option.getDescription() != null
					&& option.getDescription().length() > 0) {
				// Text is shown only when both the presentation name and the description are
				// non-empty; otherwise the label stays as cleared.
				StringBuffer labelText = new StringBuffer("<html><head></head><body><h2>");
				labelText.append(option.getPresentationName());
				labelText.append("</h2>");
				labelText.append(option.getDescription());
				labelText.append("</body></html>");
				label.setText(labelText.toString());
			}
		}

	}

	/**
	 * Widened slightly beyond the default preferred size.
	 * 
	 * @return the preferred size
	 */
	public Dimension getPreferredSize() {
		Dimension ps = super.getPreferredSize();
		// Adds 20 pixels to the width the layout asks for.
		ps.width += 20;
		return ps;
	}

	/**
	 * Provide a mediator between the components that provide the
	 * visual look of the panel, the catalog and the underlying
	 * model.
	 */
	public class ProductSelectionMediator {
		/**
		 * Action for notification of a product line selection.
		 */
		protected Action productLineSelectedAction = null;

		/**
		 * boolean indicatiing that we are in the process of updating
		 * our display in response to a selection event that we
		 * received and that we may receive selection events in turn
		 * that should not be treated as having changed the current
		 * design.
		 */
		protected boolean processingSelection = false;
		
		/**
		 * Constructor.
		 */
		public ProductSelectionMediator() {
	        // The action is given the method name productLineSelected as a string, which the
	        // compiler does not check against that method if it is renamed.
	        productLineSelectedAction = new GenericAction(this, "productLineSelected", "productLineSelected", null);
		}
		
		/**
		 * Create the UI components necessary to represent the
		 * options in the selected ProductLine and install them
		 * in the options panel.
		 */
		public void productLineSelected() {
			// We want normal components to have the normal amount
			// visual spacing around them, but the components that
			// are grouped as accessories to have closer vertical
			// separation.
	    	Insets normalInsets = new Insets(5, 5, 5, 5);
	    	Insets accessoryInsets = new Insets(1, 10, 1, 5);
	    	// boolean indicating whether we are processing the fist
	    	// accessory in the list of options for the ProductLine.
	    	// The point of note is that we introduce the accessories
	    	// section with a headline describing the contents of the
	    	// group.
	    	boolean startedAccessories = false;
	    	// Whenever a new ProductLine is selected, we throw away
	    	// everything in the map that associates option components
	    	// with their Options.
	    	getComponentOptionMap().clear();
	    	// Respond to the selection of a new ProductLine in the combo box.
	        Object selectedObject = getProductsCombo().getSelectedItem();
	        // Remove all of the components in the options panel.
	        getOptionsPanel().removeAll();
	        if (selectedObject instanceof ProductLine) {
	                ProductLine productLine = (ProductLine)selectedObject;
	                // Need to supply default values when this product line is selected.
	                if (!isForcingProductLine()) {
	                	productLine.resetToDefaults();
	                }
					// The component map was cleared above, so this reads nothing back from the UI;
					// it still notifies the product line and the listeners. refreshOptions finds no
					// components yet, so it runs again once they are built.
					setDesignChanged(true);
	                List options = productLine.getOptions();
	                GridBagConstraints gbc = new GridBagConstraints();
	                gbc.gridx = 0;
	                gbc.gridy = 0;
	                gbc.fill = GridBagConstraints.HORIZONTAL;
	                gbc.weightx = 1;
	                gbc.insets = normalInsets;
	                Iterator iter = options.iterator();
	                while (iter.hasNext()) {
	                    Option option = (Option)iter.next();
	                    // Skip info-only SelectionOptions.
						if (option instanceof SelectionOption
								&& ((SelectionOption)option).isInfoOnly()) {
				            // Info-only selections and calculated options get no component and no
				            // map entry.
				            continue;
						}
						// CalculatedOptions get no component.
						if (option instanceof CalculatedOption) {
							continue;
						}
	                    JComponent component = supplyComponentForOption(option);
						boolean thisIsAccessory =
							   option instanceof BooleanOption
							&& ((BooleanOption)option).isAccessory();
						// The heading goes in once, just before the first accessory, and later
						// non-accessory options keep their normal place. For options A,
						// B(accessory), C, D(accessory) the rows are: A 0, heading 1, B 2, C 3, D
						// 4.
						if (thisIsAccessory) {
							if (!startedAccessories) {
								// The next added component will be the first in its
								// accessory section, so put up the label introducing
								// the section first.
								startedAccessories = true;
								String accessoriesHeading = CatalogResourceBundle.getInstance().getString("accessories.text");
								getOptionsPanel().add(new JLabel(accessoriesHeading), gbc);
			                    gbc.gridy++;
							}
							gbc.insets = accessoryInsets;
		                    getOptionsPanel().add(component, gbc);
		                    gbc.insets = normalInsets;
						} else {
							getOptionsPanel().add(component, gbc);
						}
	                    gbc.gridy++;
	                }
	                refreshOptions();
	        } else {
				setDesignChanged(false);
				// Listeners are told that no product line is selected any more.
				updateProductSelectionListeners();
	        }
			// The new components are laid out, then shown.
			getOptionsPanel().revalidate();
			getOptionsPanel().repaint();
		}

		/**
		 * Used to change the UI presentation as options change based on
		 * the answers given to various questions.
		 */
		public void refreshOptions() {
			// Cycle through the other components and, based on whether
			// they are allowed or required, ensure that they can or
			// cannot change... or in the case of SelectionOptions,
			// offer only those options that are valid.
			Map map = getComponentOptionMap();
			// The map is a HashMap, so components are refreshed in no fixed order.
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				Object component = iter.next();
				Object option = map.get(component);
				if (component instanceof JCheckBox) {
					if (option instanceof BooleanOption) {
						BooleanOption booleanOption = (BooleanOption)option;
						boolean required = booleanOption.isRequired();
						boolean allowed = booleanOption.isAllowed();
						// A required option is shown but locked, as is one that is not allowed.
						boolean allowChanges = !required && allowed;
						((JCheckBox)component).setSelected(booleanOption.getValue());
						((JCheckBox)component).setEnabled(allowChanges);
					}

				} else if (component instanceof DoubleOptionTextField) {
					if (option instanceof DoubleOption) {
						DoubleOption doubleOption = (DoubleOption)option;
						Double min = doubleOption.getMinimum();
						Double max = doubleOption.getMaximum();
						((DoubleOptionTextField)component).setMinimum(min);
						((DoubleOptionTextField)component).setMaximum(max);
						boolean enable =
								!doubleOption.isRequired()
							&&   doubleOption.isAllowed();
						((DoubleOptionTextField)component).setEnabled(enable);
					}
				
				} else if (component instanceof JList) {
					// Indicate that this change is not a user selection.
					processingSelection = true;
					if (option instanceof SelectionOption) {
						JList list = (JList)component;
						SelectionOption selectionOption = (SelectionOption)option;
						// Everytime that we get called we have to retrieve the list as
						// it stands currently.  If something is being made unavailable,
						// we will need the selections so that we can re-select the same
						// things that the designer had previously... well, those that
						// are still there.
						List selectedObjects = new ArrayList(Arrays.asList(list.getSelectedValues()));
						List options = selectionOption.getOptions();
						if (!selectionOption.isIndependent()) {
							ListIterator listIterator = options.listIterator();
							while (listIterator.hasNext()) {
								Object object = listIterator.next();
								if (object instanceof FeatureOption) {
									if (!((FeatureOption)object).isAllowed()) {
										listIterator.remove();
										selectedObjects.remove(object);
									}
								}
							}
						}
						// Replacing the list data clears its selection, which is why the saved
						// selections are restored below.
						list.setListData(options.toArray());
						int[] indices = new int[selectedObjects.size()];
						int i = 0;
						Iterator iterator = selectedObjects.iterator();
						while (iterator.hasNext()) {
							Object object = iterator.next();
							indices[i] = options.indexOf(object);
							++i;
						}
						list.setSelectedIndices(indices);
					}
					// We're going to make our next change a user selection
					processingSelection = false;

				} else if (component instanceof JComboBox) {
					if (option instanceof SelectionOption) {
						JComboBox box = (JComboBox)component;
						SelectionOption selectionOption = (SelectionOption)option;
						Object selectedObject = box.getSelectedItem();
						List options = selectionOption.getOptions();
						if (!selectionOption.isIndependent()) {
							ListIterator listIterator = options.listIterator();
							while (listIterator.hasNext()) {
								Object object = listIterator.next();
								if (object instanceof FeatureOption) {
									if (!((FeatureOption)object).isAllowed()) {
										listIterator.remove();
										if (object == selectedObject) {
											selectedObject = null;
										}
									}
								}
							}
						}
						// Set up the labels, including the prompt string
						box.setModel(new DefaultComboBoxModel(options.toArray()));
						// Enabled state is decided before the prompt is added, so a list with no
						// allowed options leaves a disabled combo that shows only the prompt.
						box.setEnabled(options.size() > 0);
						String prompt = CatalogResourceBundle.getInstance().getString("prompt.selectionOption");
						box.insertItemAt(prompt, 0);
						// The following selection change is not a user selection.
						processingSelection = true;
						// If the prompt was selected before, selectedObject is the prompt string,
						// which equals the one just inserted, so the prompt stays selected.
						if (selectedObject == null) {
							box.setSelectedIndex(0);
						} else {
							box.setSelectedItem(selectedObject);
						}
						// Use of processingSelection ends here.
						processingSelection = false;
					}
				
				}
			}
		}
	
		/**
		 * Create and initialize a JComponent for the iven Option.
		 * 
		 * @param option Option to be visually represented.
		 * @return JComponent tailored to represent the specified option.
		 */
		protected JComponent supplyComponentForOption(Option option) {
			JComponent component = null;
			if (option instanceof SelectionOption) {
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());
		        SelectionOption selectionOption = (SelectionOption)option;
		        List selections = selectionOption.getOptions();
		        JComponent listComponent = null;
		        if (selectionOption.isMultipleSelection()) {
		            DefaultListModel listModel = new DefaultListModel();
		            listModel.addAll(selections);
		            JList list = new JList(listModel);
		            List oldSelections = selectionOption.getSelections();
		            int[] selectedIndices = new int[oldSelections.size()];
		            ListModel m = list.getModel();
		            if (m instanceof DefaultListModel) {
		            	DefaultListModel model = (DefaultListModel)m;
		            	int i = 0;
		            	Iterator iter = oldSelections.iterator();
		            	while (iter.hasNext()) {
		            		int index = model.indexOf(iter.next());
		            		if (index >= 0) {
		            			selectedIndices[i] = index;
		            		}
		            		++i;
		            	}
		            	list.setSelectedIndices(selectedIndices);
		            }
					list.addMouseListener(getDescriptionBar());
					list.addMouseMotionListener(getDescriptionBar());
		            list.addListSelectionListener(new DesignChangeMonitor());
					listComponent = list;
		            panel.add(new JScrollPane(list), BorderLayout.CENTER);
		        } else {
		        	// Prepend the selection prompt
		        	String prompt = CatalogResourceBundle.getInstance().getString("prompt.selectionOption");
		        	// The prompt goes in first so that index 0 of the combo is always the "no
		        	// selection" entry.
		        	selections.add(0, prompt);
		        	listComponent = new JComboBox(selections.toArray());
		        	// Only the first stored selection is shown. A non-editable JComboBox ignores
		        	// setSelectedItem for an item it does not hold, leaving its first entry (the
		        	// prompt) selected.
		        	if (selectionOption.getSelections().size() > 0) {
						Object selectedOption = selectionOption.getSelections().get(0);
						((JComboBox)listComponent).setSelectedItem(selectedOption);
		        	}
					// Option combos feed the description bar the same way the product combo does.
					this.trackComboBoxSelections(((JComboBox)listComponent));
					((JComboBox)listComponent).addActionListener(new DesignChangeMonitor());
					panel.add(listComponent, BorderLayout.CENTER);
		        }
		        panel.add(new JLabel(selectionOption.getName()), BorderLayout.NORTH);
		        component = panel;
		        // Keep track of the option/component association
		        getComponentOptionMap().put(listComponent, option);
			} else if (option instanceof BooleanOption) {
				BooleanOption booleanOption = (BooleanOption)option;
				OptionCheckBox box = new OptionCheckBox(booleanOption);
				component = box;
				box.addMouseListener(getDescriptionBar());
				box.addActionListener(new DesignChangeMonitor());
				// Keep track of the option/component association
				getComponentOptionMap().put(box, option);
			} else if (option instanceof CalculatedOption) {
				// CalculatedOptions get no component.
			} else if (option instanceof DoubleOption) {
				DoubleOption doubleOption = (DoubleOption)option;
		        JPanel panel = new JPanel();
				panel.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				panel.add(new JLabel(doubleOption.getPresentationName()), gbc);
				++gbc.gridx;
				gbc.weightx = 1;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(0, 10, 0, 0);
				DoubleOptionTextField textField = new DoubleOptionTextField(doubleOption);
				// A focus listener is added as well as the action listener, so leaving the field
				// also counts as an edit.
				textField.addFocusListener(new DesignChangeMonitor());
				textField.addActionListener(new DesignChangeMonitor());
				textField.addMouseListener(getDescriptionBar());
		        panel.add(textField, gbc);
		        // Keep track of the option/component association
		        getComponentOptionMap().put(textField, option);
		        component = panel;
			} else if (option instanceof IntegerOption) {
				IntegerOption integerOption = (IntegerOption)option;
		        JPanel panel = new JPanel();
				panel.setLayout(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				panel.add(new JLabel(integerOption.getPresentationName()), gbc);
				++gbc.gridx;
				gbc.weightx = 1;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(0, 10, 0, 0);
				Integer value = integerOption.getValue();
				Integer min = integerOption.getMinimum();
				Integer max = integerOption.getMaximum();
				// SpinnerNumberModel throws IllegalArgumentException unless minimum <= value <=
				// maximum; a null minimum or maximum leaves that side unbounded. The spinner
				// starts at the option's current value, not its default.
				SpinnerNumberModel spinnerModel = new SpinnerNumberModel(value, min, max, new Integer(1));
				JSpinner spinner = new JSpinner(spinnerModel);
				// The listener goes on the model, not the spinner, so stateChanged sees a
				// SpinnerModel as the source.
				spinnerModel.addChangeListener(new DesignChangeMonitor());
				spinner.addMouseListener(getDescriptionBar());
				// Focus loss is watched on the spinner's editor, which holds the text field the
				// user types into.
				spinner.getEditor().addFocusListener(new DesignChangeMonitor());
		        panel.add(spinner, gbc);
		        // Keep track of the option/component association
		        getComponentOptionMap().put(spinner, option);
		        component = panel;
			} else if (option instanceof TextOption) {
				TextOption textOption = (TextOption)option;
		        JPanel panel = new JPanel();
		        panel.setLayout(new BorderLayout());
		        panel.add(new JLabel(textOption.getPresentationName()), BorderLayout.NORTH);
		        // The text area starts from the option's current value, not its default.
		        JTextArea textArea = new JTextArea(textOption.getValue(), 5, 20);
		        textArea.setLineWrap(true);
		        textArea.setWrapStyleWord(true);
		        textArea.addFocusListener(new DesignChangeMonitor());
		        textArea.addMouseListener(getDescriptionBar());
		        panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		        // Keep track of the option/component association
		        getComponentOptionMap().put(textArea, option);
		        component = panel;
			}
			if (component != null) {
				// The wrapper panel takes the options panel's colour so it blends with the
				// surrounding background.
				component.setBackground(getOptionsPanel().getBackground());
			}
			return component;
		}

		public void trackComboBoxSelections(JComboBox box) {
			// A tracking renderer reports each rendered cell to the description bar, and the popup
			// listener marks the bar active while the list is open.
			TrackingListCellRenderer renderer = new TrackingListCellRenderer();
        	renderer.addListCellTrackingListener(getDescriptionBar());
        	box.setRenderer(renderer);
        	box.addPopupMenuListener(getDescriptionBar());
		}

		/**
		 * Callback for when the units are changed at the application
		 * level; rebuilds the option components for the selected product line.
		 */
		public void unitsChanged() {
			// The rebuild keeps the selected product line's option values, shown in the new units.
			setForcingProductLine(true);
			productLineSelected();
			setForcingProductLine(false);
		}
		
		/**
		 * @return Action to be triggered when a new ProductLine is selected.
		 */
		public Action getProductLineSelectedAction() {
			return productLineSelectedAction;
		}
		
		/**
		 * Shared listener that turns user edits in option components into setDesignChanged(true).
		 * All instances read the mediator's processingSelection flag.
		 */
		protected class DesignChangeMonitor
						implements
						  ActionListener,
						  FocusListener,
						  ChangeListener,
						  ListSelectionListener {

			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				// processingSelection is raised while refreshOptions changes selections itself, so
				// those programmatic events are not taken as user edits and do not re-enter
				// setDesignChanged and refreshOptions.
				if (!processingSelection) {
					setDesignChanged(true);
				}
			}

			/**
			 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
			 */
			public void stateChanged(ChangeEvent e) {
				// Only spinner model changes count; other change sources are ignored.
				if (e.getSource() instanceof SpinnerModel
						&& !processingSelection) {
					setDesignChanged(true);
				}
			}

			/**
			 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
			 */
			public void focusGained(FocusEvent e) {
			}

			/**
			 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
			 */
			public void focusLost(FocusEvent e) {
				// Any focus loss counts as a change, even when the value was not edited.
				if (!processingSelection) {
					setDesignChanged(true);
				}
			}

			/**
			 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
			 */
			public void valueChanged(ListSelectionEvent e) {
				if (!processingSelection) {
					setDesignChanged(true);
				}
			}

		}
	
	}

}
