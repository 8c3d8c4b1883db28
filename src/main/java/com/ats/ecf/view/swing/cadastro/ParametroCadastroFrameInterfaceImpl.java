/*
 * Adapter that forwards component, manager and listener registration to a delegate form and runs
 * it as a one-shot inclusion dialog. inicializa starts inclusion on the delegate, then listens for
 * its next event to close the window holding the delegate's component through WindowUtil.
 * getDelegate throws ConfigurationException if no delegate was set.
 */
package com.ats.ecf.view.swing.cadastro;

import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroFrameInterface;
import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroGerenciadorInterface;
import com.ats.ecf.view.swing.util.WindowUtil;
import com.ats.framework.exception.ConfigurationException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Inicia o cadastro delegado em modo de inclusao e fecha o dialogo ao
 * receber evento
 */
public class ParametroCadastroFrameInterfaceImpl<T, F> implements CadastroFrameInterface<T, F> {

	private CadastroFrameInterface<T, F> delegate;

	@Override
	public Component getComponente() {
		return getDelegate().getComponente();
	}

	@Override
	public CadastroGerenciadorInterface<T, F> getGerenciador() {
		return getDelegate().getGerenciador();
	}

	@Override
	public void addActionListener(ActionListener listener) {
		getDelegate().addActionListener(listener);
	}

	public void inicializa() {
		getDelegate().getGerenciador().iniciarInclusao();

		// Escuta evento para fechar o dialogo
		getDelegate().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fechaDialogo();
			}
		});
	}

	private void fechaDialogo() {
		WindowUtil.fecha(getDelegate().getComponente());
	}

	public CadastroFrameInterface<T, F> getDelegate() {
		if (delegate == null)
			throw new ConfigurationException("Objeto delegado não informado.");
		return delegate;
	}

	public void setDelegate(CadastroFrameInterface<T, F> delegate) {
		this.delegate = delegate;
	}

}
