/*
 * A result table that the user can sort by clicking its columns and read page by page. The number
 * of rows per page and of fixed columns can be configured per view.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;

import java.util.List;

/**
 * Tabela ordenável e paginada.
 * 
 * @param <Pojo> Tipo das linhas.
 */
public interface TabelaOrdenavelHelper<Pojo> {

	/**
	 * Ordena a tabela pela coluna; a mesma coluna pedida de novo inverte o sentido.
	 * 
	 * @param campo Propriedade da coluna.
	 */
	void ordenar(String campo);

	/**
	 * @return Sentido da ordenação da coluna, ou null se ela não ordena a tabela.
	 */
	TipoOrdenacao getOrdenacao(String campo);

	boolean isOrdenacaoEnabled();

	void setOrdenacaoEnabled(boolean ordenacaoEnabled);

	/**
	 * @return Linhas da página corrente.
	 */
	List<Pojo> getDados();

	int getPagina();

	void setPagina(int pagina);

	int getTotalPaginas();

	int getMaximoLinhas();

	void setMaximoLinhas(int maximoLinhas);

	int getDefaultMaximoLinhas();

	void setDefaultMaximoLinhas(int defaultMaximoLinhas);

	int getQuantidadeColunasFixas();

	void setQuantidadeColunasFixas(int quantidadeColunasFixas);

	int getDefaultQuantidadeColunasFixas();

	void setDefaultQuantidadeColunasFixas(int defaultQuantidadeColunasFixas);
}
