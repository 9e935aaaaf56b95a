/*
 * Swing action with a text name that, when triggered, calls tryToClose on its GuiMediator, ending
 * the process.
 */
package com.syvitor;

import com.syvitor.SyvitorCylinderSelector.GuiMediator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TryToCloseAction extends AbstractAction {
	private final GuiMediator mediator;
	
	TryToCloseAction(GuiMediator mediator, String name) {
		super(name);
		this.mediator = mediator;
	}
	
	public void actionPerformed(ActionEvent e) {
		mediator.tryToClose();
	}
}
