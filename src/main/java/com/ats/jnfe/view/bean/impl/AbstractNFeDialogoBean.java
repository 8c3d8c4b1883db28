/*
 * Base for dialogs that start an NF-e task through NFeTaskManager and track it by a long task
 * number. The number drives the flow: 0 means the task has not started, so reading the number
 * calls disparaTarefa, and subclasses store the returned number with setNumero.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.server.NFeTaskManager;

import javax.annotation.Resource;

public abstract class AbstractNFeDialogoBean extends AbstractDialogoBean {

	private static final long serialVersionUID = -2781972426784787897L;
	
	private NFeTaskManager nFeTaskManager;

	private long numero;
	
	// Número 0 indica que a tarefa ainda não foi disparada
	public long getNumero() {
		// Only 0 starts the task; a negative number, such as the -1 that subclasses set when they
		// finish, is returned as it is, so the task does not restart.
		if (numero == 0) {
			disparaTarefa();
		}
		return numero;
	}

	public void setNumero(long numero) {
		this.numero = numero;
	}

	public String getNumeroCodificado() {
		final InicioNFeMensagem msg = new InicioNFeMensagem();
		msg.setTransacao(numero);
		// Serializes a start message that carries the field value and removes every whitespace
		// character. It reads the field directly, so it never starts the task.
		return ClassUtil.objetoParaString(msg).replaceAll("\\s+", "");
	}

	public String getCodigoFilial() {
		return getFilial().getCodigoFilial();
	}

	private Filial getFilial() {
		return getAcessoService().getFilial();
	}

	protected abstract void disparaTarefa();

	protected abstract String executaConfirmacao();

	protected abstract String executaCancelamento();

	public NFeTaskManager getNFeTaskManager() {
		if (nFeTaskManager == null) {
			throw new ConfigurationException("Gerenciador de tarefas de NFe não informado.");
		}
		return nFeTaskManager;
	}

	@Resource(name = "nfeTaskManager")	
	public void setNFeTaskManager(NFeTaskManager nFeTaskManager) {
		this.nFeTaskManager = nFeTaskManager;
	}

}
