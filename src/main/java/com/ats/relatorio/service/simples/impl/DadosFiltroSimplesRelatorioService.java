/*
 * Simple report service of the consultation screens that print the rows they have already
 * fetched: the screen puts its rows in a property of the filter (propriedadeDados, "dados" by
 * default) and hands the filter to the print dialog, and the report prints those rows as beans.
 * No rows means nothing to print.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Serviço de relatório simples que imprime as linhas guardadas no filtro.
 */
public class DadosFiltroSimplesRelatorioService extends AbstractCollectionSimplesRelatorioService<Object, Object> {

	private String propriedadeDados = "dados";

	/** Property of the filter that heads the report as "empresa"; none: the printer's company or branch. */
	private String propriedadeEmpresa;

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Object filtro) {
		DadosRelatorioSimples dados = super.montaDataSource(rel, filtro);
		if (dados != null) {
			// the template may read the choices of the filter, such as the view (analytic or synthetic) asked for
			dados.getParametros().put("filtro", filtro);
		}
		if (dados != null && propriedadeEmpresa != null) {
			try {
				dados.getParametros().put("empresa", PropertyUtils.getProperty(filtro, propriedadeEmpresa));
			} catch (Exception e) {
				throw new ConfigurationException("O filtro " + filtro.getClass().getName() + " não tem " + propriedadeEmpresa + ".", e);
			}
		}
		return dados;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<Object> listaDados(Relatorio rel, Object filtro) {
		if (filtro == null) {
			return null;
		}
		try {
			Object dados = PropertyUtils.getProperty(filtro, propriedadeDados);
			return dados == null ? null : new ArrayList<Object>((Collection<Object>) dados);
		} catch (Exception e) {
			throw new ConfigurationException("O filtro " + filtro.getClass().getName() + " não tem as linhas do relatório em "
					+ propriedadeDados + ".", e);
		}
	}

	public String getPropriedadeDados() {
		return propriedadeDados;
	}

	public void setPropriedadeDados(String propriedadeDados) {
		this.propriedadeDados = propriedadeDados;
	}

	public void setPropriedadeEmpresa(String propriedadeEmpresa) {
		this.propriedadeEmpresa = propriedadeEmpresa;
	}

}
