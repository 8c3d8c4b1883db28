/*
 * Web service of the NF-e client. Each call decodes the message of the client: the start message
 * names the task to join, and an answer is handed to the task waiting for it. It then gives the
 * next command of that task, waiting up to tempoEspera for one; when none comes, it tells the
 * client to wait and call again. Once the final command is given, the task is discarded, and a
 * task that no longer exists answers with an error.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.protocol.command.ComandoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.RespostaNFeMensagem;
import com.ats.jnfe.applet.server.ComandoNFeSourceWebservice;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.jnfe.applet.server.ComandoNFeSourceWebservice")
public class ComandoNFeSourceWebserviceImpl implements ComandoNFeSourceWebservice {

	private long tempoEspera = 20 * 1000L;

	private NFeTaskManagerImpl nfeTaskManager;

	@Override
	public String aceitaComando(String mensagem) {
		AbstractNFeMensagem recebida = mensagem == null ? null : ClassUtil.<AbstractNFeMensagem> stringParaObjeto(mensagem);
		TarefaNFe tarefa = recebida == null || recebida.getTransacao() == null ? null : getNfeTaskManager().tarefa(recebida.getTransacao());
		if (tarefa == null) {
			ComandoNFeMensagem erro = new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.ERRO);
			erro.setMensagens(new ListaMensagens("A tarefa de NF-e não foi encontrada no servidor."));
			return ClassUtil.objetoParaString(erro);
		}
		if (recebida instanceof RespostaNFeMensagem) {
			tarefa.recebeResposta((RespostaNFeMensagem) recebida);
		}
		ComandoNFeMensagem comando;
		try {
			comando = tarefa.proximoComando(tempoEspera);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			comando = null;
		}
		if (comando == null) {
			comando = new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.AGUARDA);
			comando.setTransacao(tarefa.getNumero());
		} else if (comando.isFinal()) {
			getNfeTaskManager().remove(tarefa.getNumero());
		}
		return ClassUtil.objetoParaString(comando);
	}

	public NFeTaskManagerImpl getNfeTaskManager() {
		if (nfeTaskManager == null) {
			throw new ConfigurationException("Gerenciador de tarefas de NF-e não informado.");
		}
		return nfeTaskManager;
	}

	public void setNfeTaskManager(NFeTaskManagerImpl nfeTaskManager) {
		this.nfeTaskManager = nfeTaskManager;
	}

	public void setTempoEspera(long tempoEspera) {
		this.tempoEspera = tempoEspera;
	}
}
