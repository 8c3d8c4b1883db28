/*
 * A desktop maintenance form as a window shows it: the component to place, the manager of its
 * mode and commands, and the listeners told each time the mode or the record changes.
 */
package com.ats.ecf.view.swing.cadastro.auxiliar;

import java.awt.Component;
import java.awt.event.ActionListener;

public interface CadastroFrameInterface<T, F> {

	Component getComponente();

	CadastroGerenciadorInterface<T, F> getGerenciador();

	void addActionListener(ActionListener listener);

}
