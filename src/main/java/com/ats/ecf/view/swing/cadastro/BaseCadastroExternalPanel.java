/*
 * Hosts the component of a CadastroFrameInterface above a right-aligned row of Incluir, Alterar,
 * Excluir, Pesquisar and Sair buttons. Each of the first four buttons starts the matching
 * operation on the component's manager and then re-reads the manager's flags to enable or disable
 * those four buttons. The flags are also re-read whenever the component fires an action event.
 * setCadastroFrameInterface and then inicializa must run before the panel is used, otherwise
 * ConfigurationException is thrown. Operation failures go to ECFMessageDialog.exibeThrowable, and
 * Sair hands the panel to WindowUtil.fecha.
 */
package com.ats.ecf.view.swing.cadastro;

import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroFrameInterface;
import com.ats.ecf.view.swing.cadastro.auxiliar.CadastroGerenciadorInterface;
import com.ats.ecf.view.swing.util.AtsKeyboardFocusManager;
import com.ats.ecf.view.swing.util.ECFMessageDialog;
import com.ats.ecf.view.swing.util.LayoutUtil;
import com.ats.ecf.view.swing.util.WindowUtil;
import com.ats.framework.exception.ConfigurationException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Not generic: it holds the interface with wildcards because it only reads boolean flags and
 * triggers operations, never touching values or filters.
 */
public class BaseCadastroExternalPanel extends JPanel {

	/**
	 * Null until setCadastroFrameInterface runs; always read through getCadastroFrameInterface,
	 * which throws while it is unset.
	 */
	private CadastroFrameInterface<?,?> cadastroFrameInterface;
	
	public BaseCadastroExternalPanel() {
		initComponents();
	}
	
	/**
	 * Call once, after setCadastroFrameInterface. The component goes into the BorderLayout centre
	 * of principalPanel and fills it; repeating the call adds another listener, so every event
	 * would refresh the buttons twice.
	 */
	public void inicializa() {

		// adiciona o componente
		principalPanel.add(getCadastroFrameInterface().getComponente());

		// adiciona listener para atualizar os botões
		getCadastroFrameInterface().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				atualizaBotoes();
			}
		});
		
		// inicializa os botões após a instalação do Gerenciador
		atualizaBotoes();
		
	}
	
	/**
	 * Reads the four flags from the manager on every call rather than caching them, so after each
	 * call the buttons match the manager at that moment; Sair is never touched and stays enabled.
	 */
	private void atualizaBotoes() {
		
		CadastroGerenciadorInterface<?,?> interf = getGerenciadorInterface();
		
		incluirButton.setEnabled(interf.isIncluirEnabled());
		alterarButton.setEnabled(interf.isAlterarEnabled());
		excluirButton.setEnabled(interf.isExcluirEnabled());
		pesquisarButton.setEnabled(interf.isPesquisarEnabled());
		
		// confirmar e cancelar não são utilizados
	}

	/**
	 * Resolved anew on each call through getCadastroFrameInterface, so it throws
	 * ConfigurationException while no interface is set.
	 */
	private CadastroGerenciadorInterface<?,?> getGerenciadorInterface() {
		return getCadastroFrameInterface().getGerenciador();
	}
	
	public CadastroFrameInterface<?, ?> getCadastroFrameInterface() {
		if (this.cadastroFrameInterface == null) {
			throw new ConfigurationException("Interface de cadastro não informada.");
		}
		return cadastroFrameInterface;
	}

	/**
	 * Replacing the interface after inicializa leaves the old component and listener in place;
	 * only later button clicks and refreshes use the new one.
	 */
	public void setCadastroFrameInterface(CadastroFrameInterface<?, ?> cadastroFrameInterface) {
		this.cadastroFrameInterface = cadastroFrameInterface;
	}

	// Generated code

		// Variables declaration - do not modify//GEN-BEGIN:variables
		private JButton alterarButton;
		private JPanel botoesPanel;
		private JButton excluirButton;
		private JButton incluirButton;
		private JButton pesquisarButton;
		/**
		 * Uses BorderLayout, so the single component added by inicializa takes its whole area.
		 */
		private JPanel principalPanel;
		/**
		 * Always enabled, since atualizaBotoes never changes it.
		 */
		private JButton sairButton;
		// End of variables declaration//GEN-END:variables

		private void initComponents() {

	        botoesPanel = new JPanel();
	        sairButton = new JButton();
	        pesquisarButton = new JButton();
	        excluirButton = new JButton();
	        alterarButton = new JButton();
	        incluirButton = new JButton();
	        principalPanel = new JPanel();

	        // The leading slash resolves each image from the classpath root, so subclasses in
	        // other packages find it too.
	        sairButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_sair.png"))); // NOI18N
	        sairButton.setMnemonic('R');
	        sairButton.setText("Sair");
	        sairButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                sairButtonActionPerformed(evt);
	            }
	        });

	        pesquisarButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_pesquisar.png"))); // NOI18N
	        pesquisarButton.setMnemonic('P');
	        pesquisarButton.setText("Pesquisar");
	        pesquisarButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                pesquisarButtonActionPerformed(evt);
	            }
	        });

	        excluirButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_excluir.png"))); // NOI18N
	        excluirButton.setMnemonic('X');
	        excluirButton.setText("Excluir");
	        excluirButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                excluirButtonActionPerformed(evt);
	            }
	        });

	        alterarButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_editar.png"))); // NOI18N
	        alterarButton.setMnemonic('A');
	        alterarButton.setText("Alterar");
	        alterarButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                alterarButtonActionPerformed(evt);
	            }
	        });

	        incluirButton.setIcon(new ImageIcon(getClass().getResource("/com/ats/ecf/view/swing/resource/botao_incluir.png"))); // NOI18N
	        incluirButton.setMnemonic('I');
	        incluirButton.setText("Incluir");
	        incluirButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                incluirButtonActionPerformed(evt);
	            }
	        });

	        GroupLayout botoesPanelLayout = new GroupLayout(botoesPanel);
	        botoesPanel.setLayout(botoesPanelLayout);
	        // The left gap prefers 37 pixels and grows without limit, keeping the five buttons
	        // packed at the right edge in the order Incluir, Alterar, Excluir, Pesquisar, Sair.
	        botoesPanelLayout.setHorizontalGroup(
	            botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(GroupLayout.Alignment.TRAILING, botoesPanelLayout.createSequentialGroup()
	                .addContainerGap(37, Short.MAX_VALUE)
	                .addComponent(incluirButton)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(alterarButton)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(excluirButton)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(pesquisarButton)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(sairButton)
	                .addContainerGap())
	        );
	        // All five buttons are fixed at 25 pixels high and share a baseline, with a gap of up
	        // to 10 pixels below them.
	        botoesPanelLayout.setVerticalGroup(
	            botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(botoesPanelLayout.createSequentialGroup()
	                .addGroup(botoesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(sairButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(pesquisarButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(excluirButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(alterarButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(incluirButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
	                .addContainerGap(10, Short.MAX_VALUE))
	        );

	        principalPanel.setLayout(new BorderLayout());

	        GroupLayout layout = new GroupLayout(this);
	        this.setLayout(layout);
	        // Both children span the full width; principalPanel prefers 500 pixels and can grow
	        // without limit.
	        layout.setHorizontalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addComponent(botoesPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	            .addComponent(principalPanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
	        );
	        // principalPanel absorbs all extra height from a preferred 254, while botoesPanel
	        // stays fixed at 35 pixels below an unrelated-size gap.
	        layout.setVerticalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
	                .addComponent(principalPanel, GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                .addComponent(botoesPanel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
	        );
	    }//GEN-END:initComponents

	     private void sairButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sairButtonActionPerformed
	    	 // The only button that never consults the manager, so it works even before
	    	 // setCadastroFrameInterface.
	    	 WindowUtil.fecha(this);
	     }//GEN-LAST:event_sairButtonActionPerformed

	     private void incluirButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_incluirButtonActionPerformed
	         // If iniciarInclusao throws, atualizaBotoes is skipped, the buttons stay as they
	         // were, and the exception goes to ECFMessageDialog.exibeThrowable. On success the
	         // flags are re-read at once instead of waiting for the component to fire an event.
	         try {
	        	 getGerenciadorInterface().iniciarInclusao();
	        	 atualizaBotoes();
	         }
	         catch (Exception e) {
	         	ECFMessageDialog.exibeThrowable(e);
	         }
	     }//GEN-LAST:event_incluirButtonActionPerformed

	     private void alterarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_alterarButtonActionPerformed
	         // Same pattern as Incluir, using iniciarAlteracao.
	         try {
	        	 getGerenciadorInterface().iniciarAlteracao();
	        	 atualizaBotoes();
	         }
	         catch (Exception e) {
	         	ECFMessageDialog.exibeThrowable(e);
	         }
	     }//GEN-LAST:event_alterarButtonActionPerformed

	     private void excluirButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_excluirButtonActionPerformed
	         // Same pattern as Incluir, using iniciarExclusao.
	         try {
	        	 getGerenciadorInterface().iniciarExclusao();
	        	 atualizaBotoes();
	         }
	         catch (Exception e) {
	         	ECFMessageDialog.exibeThrowable(e);
	         }
	     }//GEN-LAST:event_excluirButtonActionPerformed

	     private void pesquisarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pesquisarButtonActionPerformed
	         // Same pattern as Incluir, using iniciarPesquisa.
	         try {
	        	 getGerenciadorInterface().iniciarPesquisa();
	        	 atualizaBotoes();
	         }
	         catch (Exception e) {
	         	ECFMessageDialog.exibeThrowable(e);
	         }
	     }//GEN-LAST:event_pesquisarButtonActionPerformed
	     
	     /**
	      * Shows the layout on its own: the panel gets no CadastroFrameInterface and inicializa is
	      * never called, so principalPanel stays empty and every button except Sair reaches
	      * getCadastroFrameInterface and throws ConfigurationException.
	      */
	     public static void main(String[] args) {
	    	AtsKeyboardFocusManager.install();
	 		LayoutUtil.configuraLookAndFeel(new NimbusLookAndFeel());
			
	 		BaseCadastroExternalPanel panel = new BaseCadastroExternalPanel();
			
			JFrame frame = new JFrame();
			// EXIT_ON_CLOSE ends the JVM when this frame closes.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(panel);
			// The frame is never packed, so this 800 by 600 minimum is what enlarges it from zero
			// size before it is shown.
			frame.setMinimumSize(new Dimension(800, 600));
			frame.setVisible(true);
			
	     }

	}
