/*
 * Internal frame that shows one JPanel supplied through setPainel. The panel must be set before
 * inicializa, which otherwise throws ConfigurationException. inicializa then installs the focus
 * and ESC handling and sizes the frame to its content.
 */
package com.ats.ecf.view.swing.cadastro;

import com.ats.ecf.view.swing.util.FocusUtil;
import com.ats.ecf.view.swing.util.WindowUtil;
import com.ats.framework.exception.ConfigurationException;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

public class BaseCadastroInternalFrame extends JInternalFrame {
	
	private static final Logger logger = Logger.getLogger(BaseCadastroInternalFrame.class);
	
	private JPanel painel;
	
	public BaseCadastroInternalFrame() {
		// Empty title, with resizable, closable, maximizable and iconifiable all switched on.
		super("", true, true, true, true);
		initComponents();
	}
	
	public void inicializa() {
		getContentPane().add(getPainel());
		FocusUtil.instalaListenersPadrao(this);
		
		// fecha com ESC
		WindowUtil.fechaComEsc(this);
		
		pack();
		// The height becomes the packed preferred height plus 16 pixels; a 400 by 300 preferred
		// size gives a 400 by 316 frame.
		setSize(new Dimension(getPreferredSize().width,getPreferredSize().height+16));
	}
	
	public JPanel getPainel() {
		if (this.painel == null) {
			// Raised instead of returning null, so a missing setPainel is reported when inicializa
			// first runs.
			throw new ConfigurationException("Painel não informado.");
		}
		return painel;
	}

	public void setPainel(JPanel painel) {
		this.painel = painel;
	}

	// Generated code
	
	private void initComponents() {
		addInternalFrameListener(new InternalFrameListener() {
			public void internalFrameActivated(InternalFrameEvent evt) {
			}
			public void internalFrameClosed(InternalFrameEvent evt) {
				formInternalFrameClosed(evt);
			}
			public void internalFrameClosing(InternalFrameEvent evt) {
			}
			public void internalFrameDeactivated(InternalFrameEvent evt) {
			}
			public void internalFrameDeiconified(InternalFrameEvent evt) {
			}
			public void internalFrameIconified(InternalFrameEvent evt) {
			}
			public void internalFrameOpened(InternalFrameEvent evt) {
				formInternalFrameOpened(evt);
			}
		});
		// Packs while the content pane is still empty; inicializa packs again after adding the
		// panel.
		pack();
	}

	private void formInternalFrameOpened(InternalFrameEvent evt) {
	}

	private void formInternalFrameClosed(InternalFrameEvent evt) {
	}

}
