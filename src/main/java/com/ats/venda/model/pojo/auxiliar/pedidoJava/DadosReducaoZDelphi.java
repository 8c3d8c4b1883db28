/*
 * A Z reduction that the Delphi ECF client sends as XML, read with XStream; its totalizer elements
 * are gathered in dadosTotalizadorReducaoZ.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.ArrayList;
import java.util.List;

public class DadosReducaoZDelphi {

	private List<DadosTotalizadorReducaoZ> dadosTotalizadorReducaoZ;

	public List<DadosTotalizadorReducaoZ> getDadosTotalizadorReducaoZ() {
		return dadosTotalizadorReducaoZ;
	}

	public void setDadosTotalizadorReducaoZ(List<DadosTotalizadorReducaoZ> dadosTotalizadorReducaoZ) {
		this.dadosTotalizadorReducaoZ = dadosTotalizadorReducaoZ;
	}

	public DadosReducaoZDelphi() {
		this.dadosTotalizadorReducaoZ = new ArrayList<DadosTotalizadorReducaoZ>();
	}
}
