/*
 * The content of an OKCancelDialog: the component to show, the value it holds, and the action
 * events by which it asks the dialog to confirm (such as ENTER on its field).
 */
package com.ats.ecf.view.swing.util.dialog;

import java.awt.Component;
import java.awt.event.ActionListener;

public interface OKCancelSelector<T> {

	T getValor();

	Component getComponent();

	void addActionListener(ActionListener listener);

}
