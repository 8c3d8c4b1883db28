/*
 * An NF-e task on the server: its number, the commands waiting for the client and the answers the
 * client sends back. The task thread puts commands and waits for the answers of the commands that
 * need one; the web service of the client takes the commands and hands in the answers. A task is
 * over once its final command (error or end) was taken, or when it is aborted.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.jnfe.applet.protocol.command.ComandoNFeMensagem;
import com.ats.jnfe.applet.protocol.command.RespostaNFeMensagem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TarefaNFe {

	private final long numero;

	private final BlockingQueue<ComandoNFeMensagem> comandos = new LinkedBlockingQueue<>();

	private final BlockingQueue<RespostaNFeMensagem> respostas = new LinkedBlockingQueue<>();

	private volatile boolean encerrada;

	private volatile Future<?> execucao;

	public TarefaNFe(long numero) {
		this.numero = numero;
	}

	public long getNumero() {
		return numero;
	}

	public void enviaComando(ComandoNFeMensagem comando) {
		comando.setTransacao(numero);
		comandos.add(comando);
	}

	/**
	 * @return o próximo comando, ou null se nenhum chegar no prazo
	 */
	public ComandoNFeMensagem proximoComando(long timeoutMillis) throws InterruptedException {
		ComandoNFeMensagem comando = comandos.poll(timeoutMillis, TimeUnit.MILLISECONDS);
		if (comando != null && comando.isFinal()) {
			encerrada = true;
		}
		return comando;
	}

	public void recebeResposta(RespostaNFeMensagem resposta) {
		respostas.add(resposta);
	}

	/**
	 * @return a resposta do cliente, ou null se ela não chegar no prazo
	 */
	public RespostaNFeMensagem aguardaResposta(long timeoutMillis) throws InterruptedException {
		return respostas.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	public boolean isEncerrada() {
		return encerrada;
	}

	public void encerra() {
		this.encerrada = true;
	}

	public Future<?> getExecucao() {
		return execucao;
	}

	public void setExecucao(Future<?> execucao) {
		this.execucao = execucao;
	}
}
