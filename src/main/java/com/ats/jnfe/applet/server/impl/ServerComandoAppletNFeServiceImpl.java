/*
 * The command channel of the NF-e task running on the current thread (bound by the task manager).
 * Signing and SOAP exchanges are commands the client must answer: the thread waits for the answer
 * for at most tempoEspera, and a missing answer means the client was lost. A failure the client
 * reports comes back as NFeAppletMessageException with its kind. Messages, errors and the end of
 * the task are only queued. The SOAP request and answer travel as XML text.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;
import com.ats.jnfe.applet.protocol.command.ComandoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.RespostaNFeMensagem;
import com.ats.jnfe.exception.NFeAppletMessageException;
import com.ats.jnfe.exception.NFeSemRetornoComunicacaoException;

import java.io.StringReader;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class ServerComandoAppletNFeServiceImpl implements ComandoAppletNFeService {

	private static final Logger logger = LoggerFactory.getLogger(ServerComandoAppletNFeServiceImpl.class);

	/**
	 * The service instance is shared, but each task thread reads only the task dispara bound to
	 * it.
	 */
	private static final ThreadLocal<TarefaNFe> TAREFA = new ThreadLocal<>();

	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes per answer.
	 */
	private long tempoEspera = 5 * 60 * 1000L;

	static void vincula(TarefaNFe tarefa) {
		TAREFA.set(tarefa);
	}

	static void desvincula() {
		TAREFA.remove();
	}

	private TarefaNFe tarefa() {
		TarefaNFe tarefa = TAREFA.get();
		if (tarefa == null) {
			// Thrown when a channel method runs on a thread with no task, such as outside dispara
			// or after desvincula.
			throw new IllegalStateException("Não há tarefa de NF-e em execução nesta thread.");
		}
		return tarefa;
	}

	@Override
	public String newSignature(Element xml, String tag) {
		ComandoNFeMensagem comando = new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.ASSINATURA);
		comando.setXml(XMLUtil.toString(xml));
		comando.setTag(tag);
		// The client signs the element named by tag, and its answer carries the signed XML as
		// text.
		return executa(comando).getXml();
	}

	@Override
	public byte[] newSignatureRps(byte[] texto) {
		ComandoNFeMensagem comando = new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.ASSINATURA_RPS);
		comando.setDados(texto);
		return executa(comando).getDados();
	}

	@Override
	public Source sendAndReceive(String endpoint, String soapAction, Source requisicao) {
		ComandoNFeMensagem comando = new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.ENVIO);
		comando.setEndpoint(endpoint);
		comando.setSoapAction(soapAction);
		comando.setXml(XMLUtil.toString(requisicao));
		// The answer text is wrapped as a Source, so callers read it like a local SOAP reply.
		return new StreamSource(new StringReader(executa(comando).getXml()));
	}

	/**
	 * Queues the command and then blocks on the answer queue. The next answer in the queue is
	 * taken as this command's answer, which relies on the task waiting for each answer before it
	 * sends another command.
	 */
	private RespostaNFeMensagem executa(ComandoNFeMensagem comando) {
		TarefaNFe tarefa = tarefa();
		tarefa.enviaComando(comando);
		RespostaNFeMensagem resposta;
		try {
			resposta = tarefa.aguardaResposta(tempoEspera);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the wait cleared, so code further up can still see
			// that abortaTarefa or shutdownNow cancelled the task.
			Thread.currentThread().interrupt();
			throw new NFeSemRetornoComunicacaoException("A tarefa de NF-e foi interrompida aguardando o aplicativo de NF-e.", e);
		}
		// A null from aguardaResposta means tempoEspera passed with no answer.
		if (resposta == null) {
			throw new NFeSemRetornoComunicacaoException("O aplicativo de NF-e não respondeu no tempo limite.");
		}
		if (resposta.isErro()) {
			// A failure the client reports becomes an exception carrying its kind, message and
			// XML.
			throw new NFeAppletMessageException(resposta.getTipoErro(), resposta.getMensagemErro(), resposta.getXml());
		}
		return resposta;
	}

	@Override
	public void mensagens(ListaMensagens mensagens) {
		ComandoNFeMensagem comando = new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.MENSAGENS);
		comando.setMensagens(mensagens);
		// Messages are only queued and never wait for an answer.
		tarefa().enviaComando(comando);
	}

	@Override
	public void configuraCertificado() {
		tarefa().enviaComando(new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.CONFIGURA_CERTIFICADO));
		// Queues FIM right after the request, so once the client takes both commands the task
		// counts as over.
		finish();
	}

	@Override
	public void erro(Throwable erro) {
		logger.warn("Erro na tarefa de NF-e.", erro);
		ComandoNFeMensagem comando = new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.ERRO);
		comando.setMensagens(mensagensDe(erro));
		tarefa().enviaComando(comando);
	}

	@Override
	public void erros(Throwable erro, Throwable outroErro) {
		logger.warn("Erro na tarefa de NF-e.", erro);
		logger.warn("Erro adicional na tarefa de NF-e.", outroErro);
		ComandoNFeMensagem comando = new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.ERRO);
		comando.setMensagens(mensagensDe(erro).adicionarLista(mensagensDe(outroErro)));
		tarefa().enviaComando(comando);
	}

	private static ListaMensagens mensagensDe(Throwable erro) {
		if (erro instanceof ValidationException) {
			return new ListaMensagens().adicionarLista(((ValidationException) erro).getMensagens());
		}
		// Uses the exception's message, or its simple class name when the message is null. For
		// example, a NullPointerException with no message becomes "NullPointerException".
		return new ListaMensagens(erro.getMessage() == null ? erro.getClass().getSimpleName() : erro.getMessage());
	}

	@Override
	public void finish() {
		// FIM is a final command, and proximoComando marks the task as over once the client takes
		// it.
		tarefa().enviaComando(new ComandoNFeMensagem(ComandoNFeMensagem.Tipo.FIM));
	}

	public void setTempoEspera(long tempoEspera) {
		this.tempoEspera = tempoEspera;
	}
}
