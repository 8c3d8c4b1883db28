/*
 * Helper of a master-detail section of a form: a table of detail rows (the items of the record
 * being edited) with a small form to add, view, alter and remove rows. It is bound to the dialog
 * bean, whatever the bean's declared type, like a form helper; before display it starts with an
 * empty row and before saving the rows are already in the record.
 */
package com.ats.framework.view.helper;

import com.ats.framework.view.bean.DialogoBean;

import java.util.Collection;

/**
 * Helper de mestre-detalhe.
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto mestre.
 * @param <PojoTabela> Tipo das linhas de detalhe.
 */
public interface MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	/**
	 * Liga o helper ao backing bean do diálogo.
	 */
	void setBean(DialogoBean bean);

	/**
	 * Prepara o detalhe para exibir o pojo mestre.
	 */
	void processaParaExibicao();

	/**
	 * Passa as linhas ao pojo mestre antes da gravação.
	 */
	void processaParaGravacao();

	/**
	 * @return Linhas de detalhe.
	 */
	Collection<PojoTabela> getItens();

	/**
	 * @param itens Linhas de detalhe.
	 */
	void setItens(Collection<PojoTabela> itens);

	/**
	 * Volta o formulário de detalhe ao estado inicial (nova linha, nenhuma selecionada).
	 */
	void limpa();
}
