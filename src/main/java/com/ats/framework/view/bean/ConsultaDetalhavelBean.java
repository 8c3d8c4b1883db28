/*
 * A query screen whose rows are masters that expand into details.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

/**
 * Consulta de mestres com detalhes.
 *
 * @param <Filtro> Tipo do filtro.
 * @param <Mestre> Tipo dos mestres.
 * @param <Detalhe> Tipo dos detalhes.
 */
public interface ConsultaDetalhavelBean<Filtro, Mestre, Detalhe> extends DialogoBean {

	Filtro getFiltro();

	List<MestreDetalhe<Mestre, Detalhe>> getDadosConsulta();

	String executaConsulta();

	String reiniciaConsulta();
}
