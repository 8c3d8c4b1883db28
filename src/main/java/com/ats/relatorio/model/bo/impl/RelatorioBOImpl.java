/*
 * Query reports: validates the filter, copies into a dynamic filter the filter properties that the
 * report's parameter definition names, and then lists the report lines through the DAO. The
 * definition is a list of "parametro=propriedade" pairs separated by ';' or line breaks; a pair
 * without '=' uses the property name as parameter, and dots of a nested property are read
 * null-safe.
 */
package com.ats.relatorio.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.validation.ValidationService;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.dao.RelatorioDAO;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;
import java.util.LinkedHashMap;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * BO de relatórios.
 * 
 * @param <Pojo> Tipo do relatório.
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public class RelatorioBOImpl<Pojo extends Relatorio, Filtro> extends GenericBO<Pojo, Long> implements RelatorioBO<Pojo, Filtro> {

	private static final long serialVersionUID = 1190432287542081706L;

	/** Validação do filtro; sem ela o filtro não é validado */
	private ValidationService<Filtro> validationService;

	@Override
	public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {
		validaFiltro(rel, filtro);
		preprocessaParametros(rel.getFiltro(), filtro);
		return getRelatorioDao().listaDadosRelatorio(rel, filtro);
	}

	@Override
	public Collection<Pojo> listaRelatorios(String nomeView) {
		return getRelatorioDao().listaRelatorios(nomeView);
	}

	/**
	 * Valida o filtro informado para o relatório.
	 */
	protected void validaFiltro(Pojo relatorio, Filtro filtro) {
		if (filtro == null) {
			throw new ReportGenerationException("Filtro do relatório não informado.");
		}
		if (validationService != null) {
			validationService.valida(filtro, null);
		}
	}

	/**
	 * Copia para os dados do filtro dinâmico as propriedades que a definição nomeia.
	 */
	protected void preprocessaParametros(String definicao, Filtro filtro) {
		if (definicao == null || definicao.trim().isEmpty() || !(filtro instanceof DynamicFilter)) {
			return;
		}
		DynamicFilter dinamico = (DynamicFilter) filtro;
		if (dinamico.getDados() == null) {
			dinamico.setDados(new LinkedHashMap<String, Object>());
		}
		for (String par : definicao.split("[;\\r\\n]+")) {
			if (par.trim().isEmpty()) {
				continue;
			}
			int igual = par.indexOf('=');
			String parametro = (igual < 0 ? par : par.substring(0, igual)).trim();
			String propriedade = (igual < 0 ? par : par.substring(igual + 1)).trim();
			dinamico.getDados().put(parametro, lePropriedade(filtro, propriedade));
		}
	}

	private Object lePropriedade(Object objeto, String caminho) {
		Object valor = objeto;
		for (String propriedade : caminho.split("\\.")) {
			if (valor == null) {
				return null;
			}
			try {
				valor = PropertyUtils.getProperty(valor, propriedade);
			}
			catch (Exception e) {
				throw new ReportGenerationException("Propriedade " + caminho + " não encontrada no filtro do relatório.", e);
			}
		}
		return valor;
	}

	/**
	 * @return cópia do relatório, para alterar a consulta ou os campos sem mexer no original
	 */
	@SuppressWarnings("unchecked")
	protected Pojo clonaRelatorio(Pojo rel) {
		return (Pojo) rel.clone();
	}

	@SuppressWarnings("unchecked")
	public RelatorioDAO<Pojo, CampoRelatorio, Filtro> getRelatorioDao() {
		if (!(getDao() instanceof RelatorioDAO)) {
			throw new ConfigurationException("DAO de relatório não informado.");
		}
		return (RelatorioDAO<Pojo, CampoRelatorio, Filtro>) getDao();
	}

	public ValidationService<Filtro> getValidationService() {
		return validationService;
	}

	public void setValidationService(ValidationService<Filtro> validationService) {
		this.validationService = validationService;
	}

}
