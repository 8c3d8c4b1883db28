/*
 * One processed card return file and operator: when it was read and processed and by whom, and how
 * many confirmations and prepayments it brought and how many are still pending. Each property is
 * filled by the query alias of the same name.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.io.Serializable;
import java.util.Date;

/**
 * Only holds values and computes none of them. Each count and id is boxed, so a field the query
 * leaves out stays null.
 */
public class ArquivoProcessadoConciliacaoCartaoAux implements Serializable {

	private static final long serialVersionUID = 6286677560146678661L;

	private Long arquivoId;
	/**
	 * An operator enum from the card file module, so only its declared constants can be stored.
	 */
	private TipoOperadoraCartao operadora;
	private String nomeArquivo;
	/**
	 * A java.util.Date keeps both date and time of day, so reading and processing times can differ
	 * within the same day.
	 */
	private Date dataHoraLeitura;
	private Date dataHoraProcessamento;
	private String nomeUsuario;
	/**
	 * The counts are boxed Long. A caller that adds or compares them must allow for null before
	 * unboxing.
	 */
	private Long quantidadeConfirmacoes;
	private Long quantidadeAntecipacoes;
	private Long quantidadeAntecipacoesFlex;
	/**
	 * The pending counts are held apart from the totals above and are not derived from them here.
	 */
	private Long quantidadeConfirmacoesPendentes;
	private Long quantidadeAntecipacoesPendentes;

	public Long getArquivoId() {
		return arquivoId;
	}

	public void setArquivoId(Long arquivoId) {
		this.arquivoId = arquivoId;
	}

	public TipoOperadoraCartao getOperadora() {
		return operadora;
	}

	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public Date getDataHoraLeitura() {
		return dataHoraLeitura;
	}

	public void setDataHoraLeitura(Date dataHoraLeitura) {
		this.dataHoraLeitura = dataHoraLeitura;
	}

	public Date getDataHoraProcessamento() {
		return dataHoraProcessamento;
	}

	public void setDataHoraProcessamento(Date dataHoraProcessamento) {
		this.dataHoraProcessamento = dataHoraProcessamento;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	public Long getQuantidadeConfirmacoes() {
		return quantidadeConfirmacoes;
	}

	public void setQuantidadeConfirmacoes(Long quantidadeConfirmacoes) {
		this.quantidadeConfirmacoes = quantidadeConfirmacoes;
	}

	public Long getQuantidadeAntecipacoes() {
		return quantidadeAntecipacoes;
	}

	public void setQuantidadeAntecipacoes(Long quantidadeAntecipacoes) {
		this.quantidadeAntecipacoes = quantidadeAntecipacoes;
	}

	public Long getQuantidadeAntecipacoesFlex() {
		return quantidadeAntecipacoesFlex;
	}

	public void setQuantidadeAntecipacoesFlex(Long quantidadeAntecipacoesFlex) {
		this.quantidadeAntecipacoesFlex = quantidadeAntecipacoesFlex;
	}

	public Long getQuantidadeConfirmacoesPendentes() {
		return quantidadeConfirmacoesPendentes;
	}

	public void setQuantidadeConfirmacoesPendentes(Long quantidadeConfirmacoesPendentes) {
		this.quantidadeConfirmacoesPendentes = quantidadeConfirmacoesPendentes;
	}

	public Long getQuantidadeAntecipacoesPendentes() {
		return quantidadeAntecipacoesPendentes;
	}

	public void setQuantidadeAntecipacoesPendentes(Long quantidadeAntecipacoesPendentes) {
		this.quantidadeAntecipacoesPendentes = quantidadeAntecipacoesPendentes;
	}
}
