/*
 * Base of the simple report services whose data is a collection of beans. montaDataSource wraps
 * what listaDados returns in a bean data source, with no parameters of its own, and gives null when
 * the collection is empty or missing, so the facade reports that there is nothing to print. The
 * reports offered are the ones set in the bean definition.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.framework.util.NullUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Serviço de relatório simples baseado em uma coleção de objetos.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 * @param <Pojo> Tipo dos objetos impressos.
 */
public abstract class AbstractCollectionSimplesRelatorioService<Filtro, Pojo> implements SimplesRelatorioService<Filtro> {

	private Collection<Relatorio> relatorios;

	/**
	 * Lista os objetos que serão impressos.
	 */
	protected abstract Collection<Pojo> listaDados(Relatorio rel, Filtro filtro);

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro) {
		Collection<Pojo> dados = listaDados(rel, filtro);
		if (NullUtil.isEmpty(dados)) {
			return null;
		}
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), new HashMap<String, Object>());
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		return relatorios == null ? new ArrayList<Relatorio>() : relatorios;
	}

	public Collection<Relatorio> getRelatorios() {
		return relatorios;
	}

	public void setRelatorios(Collection<Relatorio> relatorios) {
		this.relatorios = relatorios;
	}

}
