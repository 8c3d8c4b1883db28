/*
 * Data that the Delphi ECF client sends as XML to the order import web service, read with
 * XStream; each field is named after its XML element.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.ArrayList;

/**
 * XStream binds XML elements to fields by name by default, so renaming a field changes which
 * element it reads. An element absent from the XML leaves its field null.
 */
public class DadosDevolucaoDelphi {

	private String ccf;
	private String coo;
	private String cooDevolvido;
	/**
	 * Kept as received text; this class does not parse or validate the date.
	 */
	private String dataHoraCupom;
	private String filial;
	private String filialEcf;
	/**
	 * The getter hands back this same list object, not a copy, so adding to or removing from the
	 * returned list changes this record's items; the list is null when none were read or set.
	 */
	private ArrayList<DadosItemJavaImportacaoECF> itens;
	private String pdv;
	private String usuario;

	public String getCcf() {
		return ccf;
	}

	public void setCcf(String ccf) {
		this.ccf = ccf;
	}

	public String getCoo() {
		return coo;
	}

	public void setCoo(String coo) {
		this.coo = coo;
	}

	public String getCooDevolvido() {
		return cooDevolvido;
	}

	public void setCooDevolvido(String cooDevolvido) {
		this.cooDevolvido = cooDevolvido;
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

	public String getPdv() {
		return pdv;
	}

	public void setPdv(String pdv) {
		this.pdv = pdv;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
}
