/*
 * Filter of the management of electronic notes: number, access key, issue period, the status codes and
 * status descriptions selected (AUTORIZADO, PROCESSADA...) and whether only pending notes are shown.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;
import java.util.List;

public class GestaoNFeFilter implements Serializable {

	private static final long serialVersionUID = 510787631696307838L;

	private Filial filial;
	private String numero;
	private String chaveAcesso;
	private String codigoStatus;
	private Periodo emissao;
	private List<String> listaCodigoStatus;
	private List<String> listaStatus;
	private Boolean notasPendentes;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getCodigoStatus() {
		return codigoStatus;
	}

	public void setCodigoStatus(String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	/**
	 * @return o período de emissão; um período em branco quando nenhum foi informado
	 */
	public Periodo getEmissao() {
		if (emissao == null) {
			emissao = new Periodo();
		}
		return emissao;
	}

	public void setEmissao(Periodo emissao) {
		this.emissao = emissao;
	}

	public List<String> getListaCodigoStatus() {
		return listaCodigoStatus;
	}

	public void setListaCodigoStatus(List<String> listaCodigoStatus) {
		this.listaCodigoStatus = listaCodigoStatus;
	}

	public List<String> getListaStatus() {
		return listaStatus;
	}

	public void setListaStatus(List<String> listaStatus) {
		this.listaStatus = listaStatus;
	}

	public Boolean getNotasPendentes() {
		return notasPendentes;
	}

	public void setNotasPendentes(Boolean notasPendentes) {
		this.notasPendentes = notasPendentes;
	}
}
