/*
 * Hibernate access of the query reports. The rows come from the named HQL query of the report;
 * each named parameter of the query takes the value of the filter's dados entry with that name (a
 * DynamicFilter) or else of the filter property with that name, collections and arrays going as
 * lists. Report lines take one value per column: the column expression gives the index in the row
 * and then a property path, read null-safe.
 */
package com.ats.relatorio.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.dao.RelatorioDAO;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * DAO de relatórios.
 * 
 * @param <Pojo> Tipo do relatório.
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public class RelatorioDAOImpl<Pojo extends Relatorio, Filtro> extends HibernateGenericDAO<Pojo, Long>
		implements RelatorioDAO<Pojo, CampoRelatorio, Filtro> {

	@Override
	@SuppressWarnings("unchecked")
	public Collection<Pojo> listaRelatorios(String nomeView) {
		// The columns are fetched with the report (eager): one report for all its columns.
		return criaCriterio().add(Restrictions.eq("nomeView", nomeView)).addOrder(Order.asc("nome"))
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<Object[]> listaDadosBrutosRelatorio(Pojo rel, Filtro filtro) {
		if (rel.getNomeHQL() == null) {
			throw new ReportGenerationException("Consulta do relatório não informada.");
		}
		Query query = getSessao().getNamedQuery(rel.getNomeHQL());
		for (String nome : query.getNamedParameters()) {
			Object valor = valorParametro(filtro, nome);
			if (valor instanceof Collection) {
				query.setParameterList(nome, (Collection<?>) valor);
			}
			else if (valor instanceof Object[]) {
				query.setParameterList(nome, (Object[]) valor);
			}
			else {
				query.setParameter(nome, valor);
			}
		}
		return query.list();
	}

	/**
	 * Valor de um parâmetro da consulta: o dado do filtro dinâmico com esse nome ou a propriedade
	 * do filtro.
	 */
	protected Object valorParametro(Filtro filtro, String nome) {
		if (filtro instanceof DynamicFilter && ((DynamicFilter) filtro).getDados() != null
				&& ((DynamicFilter) filtro).getDados().containsKey(nome)) {
			return ((DynamicFilter) filtro).getDados().get(nome);
		}
		if (filtro != null && PropertyUtils.isReadable(filtro, nome)) {
			return lePropriedade(filtro, nome);
		}
		throw new ReportGenerationException("Parâmetro " + nome + " da consulta do relatório não encontrado no filtro.");
	}

	@Override
	public Collection<Object[]> processaDadosRelatorio(Pojo rel, Filtro filtro, Collection<Object[]> dadosBrutos) {
		List<CampoRelatorio> campos = rel.getCampos();
		if (campos == null || campos.isEmpty()) {
			return dadosBrutos;
		}
		Collection<Object[]> linhas = new ArrayList<Object[]>(dadosBrutos.size());
		for (Object registro : dadosBrutos) {
			Object[] linha = new Object[campos.size()];
			for (int i = 0; i < linha.length; i++) {
				linha[i] = valorCampo(campos.get(i).getExpressao(), registro);
			}
			linhas.add(linha);
		}
		return linhas;
	}

	@Override
	public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {
		return processaDadosRelatorio(rel, filtro, listaDadosBrutosRelatorio(rel, filtro));
	}

	/**
	 * Valor de um campo em um registro: "2" é a terceira coluna, "2.pessoa.nome" o nome da pessoa
	 * dessa coluna, "pessoa.nome" é lido do próprio registro (ou da primeira coluna de um array).
	 */
	protected Object valorCampo(String expressao, Object registro) {
		if (expressao == null || expressao.isEmpty()) {
			return registro;
		}
		List<String> partes = new ArrayList<String>(Arrays.asList(expressao.split("\\.", 2)));
		Object valor = registro;
		if (partes.get(0).matches("\\d+")) {
			int indice = Integer.parseInt(partes.remove(0));
			valor = registro instanceof Object[] ? ((Object[]) registro)[indice] : (indice == 0 ? registro : null);
		}
		else if (registro instanceof Object[]) {
			valor = ((Object[]) registro).length > 0 ? ((Object[]) registro)[0] : null;
		}
		if (partes.isEmpty() || valor == null) {
			return valor;
		}
		return leCaminho(valor, partes.size() > 1 ? expressao : partes.get(0));
	}

	private Object leCaminho(Object objeto, String caminho) {
		Object valor = objeto;
		for (String propriedade : caminho.split("\\.")) {
			if (valor == null) {
				return null;
			}
			valor = lePropriedade(deproxy(valor, Object.class), propriedade);
		}
		return valor;
	}

	private Object lePropriedade(Object objeto, String propriedade) {
		try {
			return PropertyUtils.getProperty(objeto, propriedade);
		}
		catch (Exception e) {
			throw new ReportGenerationException("Erro ao ler " + propriedade + " de " + objeto.getClass().getName(), e);
		}
	}

}
