/*
 * Master-detail helper whose detail form edits a group of rows at once: the rows of one product,
 * for example, one per grade, are shown and edited as a single grouped object.
 */
package com.ats.framework.view.helper;

/**
 * Helper de mestre-detalhe com linhas agrupadas.
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto mestre.
 * @param <PojoTabela> Tipo das linhas de detalhe.
 * @param <PojoAgrupado> Tipo do objeto que agrupa linhas no formulário de detalhe.
 */
public interface MestreDetalheAgrupadoHelper<Bean, Pojo, PojoTabela, PojoAgrupado> extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	/**
	 * @return Grupo em edição no formulário de detalhe.
	 */
	PojoAgrupado getPojoAgrupado();

	/**
	 * @param pojoAgrupado Grupo em edição no formulário de detalhe.
	 */
	void setPojoAgrupado(PojoAgrupado pojoAgrupado);
}
