package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.auxiliar.EstornoLiquidacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

/*
 * Interface para beans do diálogo de estorno de liquidação de documento.
 * 
 */
public interface EstornoLiquidacaoDocumentoDialogoBean extends DialogoBean {

	/**
	 * Retorna o filtro
	 * 
	 * @return filtro
	 */
	EstornoLiquidacaoDocumentoFilter getFiltro();

	/**
	 * Define um novo filtro
	 * 
	 * @param filtro
	 *            novo filtro
	 */
	void setFiltro(EstornoLiquidacaoDocumentoFilter filtro);

	/**
	 * Verifica se os filtros estão habilitados ou não.
	 * 
	 * @return {@code true} se estão, {@code false} caso contrário.
	 */
	boolean getFiltrosEnabled();

	/**
	 * Verifica se o campo filtrar está visível ou não.
	 * 
	 * @return {@code true} se está, {@code false} caso contrário.
	 */
	Boolean getFiltrarVisible();

	/**
	 * Verifica se o campo confirmar está visível ou não.
	 * 
	 * @return {@code true} se está, {@code false} caso contrário.
	 */
	Boolean getConfirmarVisible();

	/**
	 * Retorna o helper de tabela.
	 * 
	 * @return helper de tabela
	 */
	TabelaOrdenavelHelper<EstornoLiquidacaoDocumento> getTabelaOrdenavel();
}
