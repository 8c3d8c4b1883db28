/*
 * Contract for carne printing: carregaValores maps one document of a due-date master to values,
 * processa takes a list of such maps, getDadosCarne exposes the result and limpaDados resets it.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;

import java.util.List;
import java.util.Map;

public interface ImpressaoCarneBean {

	Map<String, Object> carregaValores(MestreConsultaVencimento mestre, Documento documento);

	void processa(List<Map<String, Object>> data);

	String getDadosCarne();

	boolean isModoCondensado();

	boolean isOitoLinhasPorPolegada();

	void limpaDados();
}
