/*
 * Swing action built from a display name and an icon, keeping the GuiMediator it is given in a
 * final field.
 */
package com.syvitor;

import com.syvitor.SyvitorCylinderSelector.GuiMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class MediatorAction3 extends AbstractAction {
	private final GuiMediator mediator;
	
	MediatorAction3(GuiMediator mediator, String name, Icon icon) {
		super(name, icon);
		this.mediator = mediator;
	}
	
	public void actionPerformed(ActionEvent e) {
	}
}
