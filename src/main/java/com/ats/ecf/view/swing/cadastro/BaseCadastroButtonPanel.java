/*
 * Wraps an inner CadastroFrameInterface with a bar of OK and Cancelar buttons, and implements both
 * the frame and the manager interfaces itself, so it can be nested wherever the inner panel could,
 * such as in BaseCadastroExternalPanel. Every manager call is forwarded to the inner panel's
 * manager, which holds all the state. Action events from the inner panel first refresh the two
 * buttons and are then re-fired to this panel's own listeners, which is how an outer container
 * learns of the change. setPainelInterno must come before inicializa and before any forwarded
 * call.
 */
package com.ats.ecf.view.swing.cadastro;

import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroFrameInterface;
import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroGerenciadorInterface;
import com.ats.ecf.view.swing.cadastro.auxiliar.ModoCadastro;
import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.framework.exception.ConfigurationException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * T is the value type and F the filter type; both only pass through to the inner manager.
 */
@SuppressWarnings("unchecked")
public class BaseCadastroButtonPanel<T,F> extends JPanel implements CadastroGerenciadorInterface<T, F>,
	CadastroFrameInterface<T, F> {

	/**
	 * Read only through getPainelInterno, so an unset value fails at first use instead of with a
	 * NullPointerException.
	 */
	private CadastroFrameInterface<T, F> painelInterno;
	
	public BaseCadastroButtonPanel() {
		initComponents();
	}
	
	/**
	 * Call once: a second call adds another listener, so every inner event would refresh the
	 * buttons and reach outer listeners twice. The buttons are not refreshed here and stay enabled
	 * as created until the inner panel fires its first event.
	 */
	public void inicializa() {
		principalPanel.add(getPainelInterno().getComponente());
		
		// adiciona listener para atualizar os botões
		getPainelInterno().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				atualizaBotoes();
				// The event object goes on unchanged, so outer listeners see the source and
				// command that the inner panel set.
				propagaEvento(e);
			}

		});
		
	}
	
	@Override
	public Component getComponente() {
		// Returns the wrapper, not the inner component, so whoever embeds it also gets the
		// buttons.
		return this;
	}
	
	@Override
	public CadastroGerenciadorInterface<T, F> getGerenciador() {
		// Returning this sends outer callers through the forwarding methods below rather than
		// straight to the inner manager.
		return this;
	}
	
	@Override
	public void addActionListener(ActionListener listener) {
		// Stored in the listener list inherited from JComponent; adding the same listener twice
		// makes it run twice per event.
		this.listenerList.add(ActionListener.class, listener);
	}

	protected void propagaEvento(ActionEvent ev) {
		// getListeners returns a fresh array, so listeners added or removed during dispatch take
		// effect from the next event.
		for (final ActionListener listener : this.listenerList.getListeners(ActionListener.class)) {
			listener.actionPerformed(ev);
		}
	}
	
	@Override
	public ModoCadastro getModo() {
		// From here to cancelar, each call is forwarded as is; none of them refreshes the buttons
		// itself.
		return getPainelInterno().getGerenciador().getModo();
	}
	
	@Override
	public T getValor() {
		return getPainelInterno().getGerenciador().getValor();
	}

	@Override
	public void setValor(T t) {
		getPainelInterno().getGerenciador().setValor(t);
	}

	@Override
	public List<T> listaDados(F f) {
		return getPainelInterno().getGerenciador().listaDados(f);
	}

	@Override
	public boolean isIncluirEnabled() {
		return getPainelInterno().getGerenciador().isIncluirEnabled();
	}

	@Override
	public boolean isAlterarEnabled() {
		return getPainelInterno().getGerenciador().isAlterarEnabled();
	}

	@Override
	public boolean isExcluirEnabled() {
		return getPainelInterno().getGerenciador().isExcluirEnabled();
	}

	@Override
	public boolean isPesquisarEnabled() {
		return getPainelInterno().getGerenciador().isPesquisarEnabled();
	}

	@Override
	public boolean isConfirmarEnabled() {
		return getPainelInterno().getGerenciador().isConfirmarEnabled();
	}

	@Override
	public boolean isCancelarEnabled() {
		return getPainelInterno().getGerenciador().isCancelarEnabled();
	}

	@Override
	public void iniciarInclusao() {
		getPainelInterno().getGerenciador().iniciarInclusao();
	}

	@Override
	public void iniciarAlteracao() {
		getPainelInterno().getGerenciador().iniciarAlteracao();
	}

	@Override
	public void iniciarExclusao() {
		getPainelInterno().getGerenciador().iniciarExclusao();
	}

	@Override
	public void iniciarPesquisa() {
		getPainelInterno().getGerenciador().iniciarPesquisa();
	}

	@Override
	public void confirmar() {
		getPainelInterno().getGerenciador().confirmar();
	}

	@Override
	public void cancelar() {
		getPainelInterno().getGerenciador().cancelar();
	}
	
	/**
	 * Only OK and Cancelar are handled here; the buttons reflect the inner manager as of the last
	 * inner event, not as of later direct calls.
	 */
	protected void atualizaBotoes() {
		confirmarButton.setEnabled(isConfirmarEnabled());
		cancelarButton.setEnabled(isCancelarEnabled());
	}
	
	/**
	 * Throws ConfigurationException while unset, so inicializa and every forwarding method fail
	 * with this message until setPainelInterno is called.
	 */
	public CadastroFrameInterface<T, F> getPainelInterno() {
		if (this.painelInterno == null) {
			throw new ConfigurationException("Painel interno não informado.");
		}
		return painelInterno;
	}

	/**
	 * Replacing the panel after inicializa does not move the shown component or the listener,
	 * which stay with the old panel, while forwarded calls go to the new one.
	 */
	public void setPainelInterno(CadastroFrameInterface<T, F> painelInterno) {
		this.painelInterno = painelInterno;
	}

	// Generated code

		// Variables declaration - do not modify                     
		private JButton cancelarButton;
		private JButton confirmarButton;
		private JPanel botoesPanel;
		private JPanel principalPanel;
		// End of variables declaration                   

		private void initComponents() { //GEN-BEGIN:initComponents
	        botoesPanel = new JPanel();
	        cancelarButton = new JButton();
	        confirmarButton = new JButton();
	        principalPanel = new JPanel();

	        // The leading slash resolves the image from the classpath root, so subclasses in other
	        // packages find it too.
	        cancelarButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_excluir.png"))); // NOI18N
	        cancelarButton.setMnemonic('C');
	        cancelarButton.setText("Cancelar");
	        cancelarButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                cancelarButtonActionPerformed(evt);
	            }
	        });

	        confirmarButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_ok.png"))); // NOI18N
	        confirmarButton.setMnemonic('O');
	        confirmarButton.setText("OK");
	        confirmarButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                confirmarButtonActionPerformed(evt);
	            }
	        });

	        GroupLayout botoesPanelLayout = new GroupLayout(botoesPanel);
	        botoesPanel.setLayout(botoesPanelLayout);
	        // The left gap prefers 219 pixels and grows without limit, pushing OK and Cancelar to
	        // the right edge.
	        botoesPanelLayout.setHorizontalGroup(
	            botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(GroupLayout.Alignment.TRAILING, botoesPanelLayout.createSequentialGroup()
	                .addContainerGap(219, Short.MAX_VALUE)
	                .addComponent(confirmarButton)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(cancelarButton)
	                .addContainerGap())
	        );
	        botoesPanelLayout.setVerticalGroup(
	            botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                .addComponent(cancelarButton)
	                .addComponent(confirmarButton))
	        );

	        principalPanel.setLayout(new BorderLayout());

	        GroupLayout layout = new GroupLayout(this);
	        this.setLayout(layout);
	        layout.setHorizontalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addComponent(botoesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	            .addComponent(principalPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
	        );
	        // principalPanel takes all spare height, starting from a preferred 68; the button bar
	        // keeps its preferred height at the bottom.
	        layout.setVerticalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
	                .addComponent(principalPanel, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(botoesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	        );
	    }//GEN-END:initComponents

	     private void confirmarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_confirmarButtonActionPerformed
	         // Exceptions from confirmar are handed to ECFMessageDialog.exibeThrowable rather than
	         // escaping the event handler; the buttons change only if the inner panel fires an
	         // event.
	         try {
	        	 this.confirmar();
	         }
	         catch (Exception e) {
	         	ECFMessageDialog.exibeThrowable(e);
	         }
	     }//GEN-LAST:event_confirmarButtonActionPerformed

	     private void cancelarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelarButtonActionPerformed
	         // Handled the same way as OK, for cancelar.
	         try {
	        	 this.cancelar();
	         }
	         catch (Exception e) {
	         	ECFMessageDialog.exibeThrowable(e);
	         }
	     }//GEN-LAST:event_cancelarButtonActionPerformed

	}
