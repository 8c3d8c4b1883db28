/*
 * Base of the sortable, paged result tables. The rows come from getListaDados; the table only
 * keeps the sort columns, the current page and the page size. Clicking a column makes it the first
 * sort column in ascending order, and clicking it again while it is first inverts the direction;
 * the other columns keep their relative order after it. Every change of the sort columns goes to
 * atualizaOrdenacao, which lets the owner search again, and the table returns to its first page.
 * The page size and the number of fixed columns can be saved per view through the table
 * configuration facade; without a saved value, or without a facade, the defaults apply.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementação base das tabelas ordenáveis.
 * 
 * @param <Pojo> Tipo das linhas.
 */
public abstract class AbstractTabelaOrdenavelHelper<Pojo> implements TabelaOrdenavelHelper<Pojo>, Serializable {

	private static final long serialVersionUID = -1969740000415235862L;

	/**
	 * Linhas por página quando nada foi configurado.
	 */
	public static final int MAXIMO_LINHAS_PADRAO = 10;

	/**
	 * Colunas de ordenação, da principal para a última.
	 */
	private final LinkedList<SearchFilterColumn> colunas = new LinkedList<SearchFilterColumn>();

	private boolean ordenacaoEnabled = true;

	private int pagina;

	private Integer defaultMaximoLinhas;

	private Integer defaultQuantidadeColunasFixas;

	// --------------------------------------------------------------------------------------------------------------
	// Ganchos
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Aplica a nova ordenação aos dados.
	 * 
	 * @param colunas Colunas de ordenação, da principal para a última.
	 */
	protected abstract void atualizaOrdenacao(Collection<SearchFilterColumn> colunas);

	/**
	 * @return Todas as linhas da tabela.
	 */
	protected abstract List<Pojo> getListaDados();

	/**
	 * @return Fachada que guarda a configuração da tabela, ou null se a configuração não é
	 *         guardada.
	 */
	protected abstract ConfiguracaoTabelaFacade getFachadaConfiguracao();

	/**
	 * @return Nome da view da tabela, chave da sua configuração.
	 */
	protected abstract String getNomeView();

	// --------------------------------------------------------------------------------------------------------------
	// Ordenação
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public void ordenar(String campo) {
		if (!ordenacaoEnabled || campo == null) {
			return;
		}
		SearchFilterColumn coluna = null;
		for (SearchFilterColumn existente : colunas) {
			if (campo.equals(existente.getCampo())) {
				coluna = existente;
				break;
			}
		}
		if (coluna != null && coluna == colunas.getFirst()) {
			coluna.setOrdenacao(coluna.getOrdenacao() == TipoOrdenacao.ASCENDENTE ? TipoOrdenacao.DESCENDENTE
					: TipoOrdenacao.ASCENDENTE);
		} else {
			if (coluna != null) {
				colunas.remove(coluna);
			} else {
				coluna = new SearchFilterColumn();
				coluna.setCampo(campo);
			}
			coluna.setOrdenacao(TipoOrdenacao.ASCENDENTE);
			colunas.addFirst(coluna);
		}
		pagina = 0;
		atualizaOrdenacao(Collections.unmodifiableList(new ArrayList<SearchFilterColumn>(colunas)));
	}

	@Override
	public TipoOrdenacao getOrdenacao(String campo) {
		for (SearchFilterColumn coluna : colunas) {
			if (coluna.getCampo().equals(campo)) {
				return coluna.getOrdenacao();
			}
		}
		return null;
	}

	@Override
	public boolean isOrdenacaoEnabled() {
		return ordenacaoEnabled;
	}

	@Override
	public void setOrdenacaoEnabled(boolean ordenacaoEnabled) {
		this.ordenacaoEnabled = ordenacaoEnabled;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Paginação
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public List<Pojo> getDados() {
		List<Pojo> lista = getListaDados();
		if (lista == null || lista.isEmpty()) {
			return Collections.emptyList();
		}
		int maximo = getMaximoLinhas();
		int paginaAtual = Math.min(getPagina(), Math.max(getTotalPaginas() - 1, 0));
		int inicio = paginaAtual * maximo;
		int fim = Math.min(inicio + maximo, lista.size());
		return new ArrayList<Pojo>(lista.subList(inicio, fim));
	}

	@Override
	public int getPagina() {
		return pagina;
	}

	@Override
	public void setPagina(int pagina) {
		this.pagina = Math.max(pagina, 0);
	}

	@Override
	public int getTotalPaginas() {
		List<Pojo> lista = getListaDados();
		int total = lista == null ? 0 : lista.size();
		int maximo = getMaximoLinhas();
		return (total + maximo - 1) / maximo;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Configuração
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public int getMaximoLinhas() {
		ConfiguracaoTabelaFacade fachada = getFachadaConfiguracao();
		Integer configurado = fachada == null || getNomeView() == null ? null : fachada.getMaximoLinhas(getNomeView());
		int maximo = configurado != null ? configurado : getDefaultMaximoLinhas();
		return maximo > 0 ? maximo : MAXIMO_LINHAS_PADRAO;
	}

	@Override
	public void setMaximoLinhas(int maximoLinhas) {
		ConfiguracaoTabelaFacade fachada = getFachadaConfiguracao();
		if (fachada != null && getNomeView() != null) {
			fachada.setMaximoLinhas(getNomeView(), maximoLinhas);
		} else {
			defaultMaximoLinhas = maximoLinhas;
		}
		pagina = 0;
	}

	@Override
	public int getDefaultMaximoLinhas() {
		return defaultMaximoLinhas == null ? MAXIMO_LINHAS_PADRAO : defaultMaximoLinhas;
	}

	@Override
	public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
		this.defaultMaximoLinhas = defaultMaximoLinhas;
	}

	@Override
	public int getQuantidadeColunasFixas() {
		ConfiguracaoTabelaFacade fachada = getFachadaConfiguracao();
		Integer configurado = fachada == null || getNomeView() == null ? null
				: fachada.getQuantidadeColunasFixas(getNomeView());
		return configurado != null ? configurado : getDefaultQuantidadeColunasFixas();
	}

	@Override
	public void setQuantidadeColunasFixas(int quantidadeColunasFixas) {
		ConfiguracaoTabelaFacade fachada = getFachadaConfiguracao();
		if (fachada != null && getNomeView() != null) {
			fachada.setQuantidadeColunasFixas(getNomeView(), quantidadeColunasFixas);
		} else {
			defaultQuantidadeColunasFixas = quantidadeColunasFixas;
		}
	}

	@Override
	public int getDefaultQuantidadeColunasFixas() {
		return defaultQuantidadeColunasFixas == null ? 0 : defaultQuantidadeColunasFixas;
	}

	@Override
	public void setDefaultQuantidadeColunasFixas(int defaultQuantidadeColunasFixas) {
		this.defaultQuantidadeColunasFixas = defaultQuantidadeColunasFixas;
	}
}
