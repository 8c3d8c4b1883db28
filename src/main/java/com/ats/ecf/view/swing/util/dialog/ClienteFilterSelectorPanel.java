/*
 * Edits the name part of a PessoaFilter or subtype. preencheCampos copies the filter's name into
 * the text field, and preencheFiltro writes the typed name back, marks the filter active and
 * returns that same filter. A filter must be supplied through setFilter before either call,
 * otherwise getFilter throws. When the name field loses focus through its EnterLostFocusListener,
 * every registered ActionListener is notified with a search command so the owner can run the
 * query.
 */
package com.ats.ecf.view.swing.util.dialog;

import com.ats.basico.model.pojo.filtro.PessoaFilter;
import com.ats.ecf.view.swing.util.EnterLostFocusListener;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class ClienteFilterSelectorPanel<F extends PessoaFilter> extends JPanel implements FilterSelector<F>{

    public ClienteFilterSelectorPanel() {
        initComponents();
        // Each focus loss handled by trataPerdaFoco calls executaAcao, which invokes the listeners
        // directly on the calling thread.
        this.nomeField.addFocusListener(new EnterLostFocusListener() {
			public void trataPerdaFoco(FocusEvent e) throws ValidationException {
				executaAcao();
			}
		});
    }

    public void inicializa() {
    }

	private F filter;

	@Override
	public F getFilter() {
		// Null means no filter was set, or null was set. Failing here stops preencheCampos and
		// preencheFiltro from working on a missing filter and reports it as a configuration
		// problem.
		if (filter==null) throw new ConfigurationException("Filtro não informado.");
		return filter;
	}

	@Override
	public void setFilter(F filter) {
		this.filter = filter;
	}

	@Override
	public void preencheCampos() {
		// Overwrites whatever the user typed with the filter's current name.
		this.nomeField.setText(getFilter().getNome());
	}

	@Override
	public F preencheFiltro() {
		getFilter().setNome(nomeField.getText());
        // Ativo is forced to true whatever it held before, so every filter returned from here has
        // ativo set.
        getFilter().setAtivo(true);
		return getFilter();
	}

	/**
	 * An ArrayList keeps insertion order: listeners run in the order they were added, and one
	 * added twice is called twice.
	 */
	private List<ActionListener> actionListeners =  new ArrayList<ActionListener>();

	@Override
	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	@Override
	public Component getComponent() {
		return this;
	}
	
	private void executaAcao(){
		// One event object is shared by all listeners; its id is 0 and its command is
		// pesquisa.pesquisa, which listeners can test.
		ActionEvent ev = new ActionEvent(this, 0, "pesquisa.pesquisa");
		for (ActionListener al : actionListeners) {
			al.actionPerformed(ev);
		}
	}


    private void initComponents() {

        nomeField = new javax.swing.JTextField();
        nomeLabel = new javax.swing.JLabel();

        nomeField.setText("jTextField1");

        nomeLabel.setDisplayedMnemonic('D');
        nomeLabel.setLabelFor(nomeField);
        nomeLabel.setText("Nome");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(nomeLabel)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(nomeField, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(nomeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nomeLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

    private javax.swing.JLabel nomeLabel;
    private javax.swing.JTextField nomeField;

}
