/*
 * Result of processing a bank return file, grouped as the report prints it: entries confirmed,
 * liquidations, protests, rejections and the titles that could not be processed (already
 * liquidated, not found, or with a wrong value).
 */
package com.ats.cobrancaeletronica.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every list starts empty rather than null, so the report can print any group that nothing was
 * added to. A setter replaces the list and keeps even a null.
 */
public class RelatorioTitulosProcessadosFilter implements Serializable {

	private static final long serialVersionUID = 2211862306611838467L;

	/**
	 * Elements are plain Objects; nothing here checks what callers put in.
	 */
	private List<Object> confirmacoesEntrada = new ArrayList<Object>();

	private List<Object> liquidacoes = new ArrayList<Object>();

	private List<Object> protesto = new ArrayList<Object>();

	private List<Object> rejeicoes = new ArrayList<Object>();

	/**
	 * The three naoProcessados lists split the titles that failed by reason, each title going to
	 * one of them.
	 */
	private List<Object> naoProcessadosJaLiquidados = new ArrayList<Object>();

	private List<Object> naoProcessadosNaoEncontrados = new ArrayList<Object>();

	private List<Object> naoProcessadosValorIncorreto = new ArrayList<Object>();

	/**
	 * Returns the live list, so callers add entries to it directly.
	 */
	public List<Object> getConfirmacoesEntrada() {
		return confirmacoesEntrada;
	}

	public void setConfirmacoesEntrada(List<Object> confirmacoesEntrada) {
		this.confirmacoesEntrada = confirmacoesEntrada;
	}

	public List<Object> getLiquidacoes() {
		return liquidacoes;
	}

	public void setLiquidacoes(List<Object> liquidacoes) {
		this.liquidacoes = liquidacoes;
	}

	public List<Object> getProtesto() {
		return protesto;
	}

	public void setProtesto(List<Object> protesto) {
		this.protesto = protesto;
	}

	public List<Object> getRejeicoes() {
		return rejeicoes;
	}

	public void setRejeicoes(List<Object> rejeicoes) {
		this.rejeicoes = rejeicoes;
	}

	public List<Object> getNaoProcessadosJaLiquidados() {
		return naoProcessadosJaLiquidados;
	}

	public void setNaoProcessadosJaLiquidados(List<Object> naoProcessadosJaLiquidados) {
		this.naoProcessadosJaLiquidados = naoProcessadosJaLiquidados;
	}

	public List<Object> getNaoProcessadosNaoEncontrados() {
		return naoProcessadosNaoEncontrados;
	}

	public void setNaoProcessadosNaoEncontrados(List<Object> naoProcessadosNaoEncontrados) {
		this.naoProcessadosNaoEncontrados = naoProcessadosNaoEncontrados;
	}

	public List<Object> getNaoProcessadosValorIncorreto() {
		return naoProcessadosValorIncorreto;
	}

	public void setNaoProcessadosValorIncorreto(List<Object> naoProcessadosValorIncorreto) {
		this.naoProcessadosValorIncorreto = naoProcessadosValorIncorreto;
	}

}
