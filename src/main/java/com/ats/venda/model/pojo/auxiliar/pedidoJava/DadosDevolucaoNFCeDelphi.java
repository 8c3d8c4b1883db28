/*
 * Data that the Delphi ECF client sends as XML to the order import web service, read with
 * XStream; each field is named after its XML element.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.ArrayList;

/**
 * Renaming a field changes the XML element XStream binds to it. Where DadosDevolucaoDelphi carries
 * coo, cooDevolvido, ccf and pdv, this record carries the nota/serie and
 * notaDevolucao/serieDevolucao pairs plus codigoClie. Nothing here relates one pair to the other.
 */
public class DadosDevolucaoNFCeDelphi {

	private String codigoClie;
	/**
	 * Kept as received text; this class does not parse or validate the date.
	 */
	private String dataHoraCupom;
	private String filial;
	private String filialEcf;
	/**
	 * The getter returns this same list, so changes made through it alter the record's items; it
	 * stays null if no items element was read or set.
	 */
	private ArrayList<DadosItemJavaImportacaoECF> itens;
	private String nota;
	private String notaDevolucao;
	private String serie;
	private String serieDevolucao;
	private String usuario;

	public String getCodigoClie() {
		return codigoClie;
	}

	public void setCodigoClie(String codigoClie) {
		this.codigoClie = codigoClie;
	}

	public String getDataHoraCupom() {
		return dataHoraCupom;
	}

	public void setDataHoraCupom(String dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public String getFilialEcf() {
		return filialEcf;
	}

	public void setFilialEcf(String filialEcf) {
		this.filialEcf = filialEcf;
	}

	public ArrayList<DadosItemJavaImportacaoECF> getItens() {
		return itens;
	}

	public void setItens(ArrayList<DadosItemJavaImportacaoECF> itens) {
		this.itens = itens;
	}

	public String getNota() {
		return nota;
	}

	public void setNota(String nota) {
		this.nota = nota;
	}

	public String getNotaDevolucao() {
		return notaDevolucao;
	}

	public void setNotaDevolucao(String notaDevolucao) {
		this.notaDevolucao = notaDevolucao;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getSerieDevolucao() {
		return serieDevolucao;
	}

	public void setSerieDevolucao(String serieDevolucao) {
		this.serieDevolucao = serieDevolucao;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
}
