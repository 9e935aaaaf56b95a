/*
 * Swing action built from a display name alone, with no icon, keeping the GuiMediator it is given
 * in a final field.
 */
package com.syvitor;

import com.syvitor.SyvitorCylinderSelector.GuiMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MediatorAction15 extends AbstractAction {
	private final GuiMediator mediator;
	
	MediatorAction15(GuiMediator mediator, String name) {
		super(name);
		this.mediator = mediator;
	}
	
	public void actionPerformed(ActionEvent e) {
	}
}
