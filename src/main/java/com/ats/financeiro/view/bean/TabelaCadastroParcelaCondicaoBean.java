/*
 * Paged sub-form table over payment-condition installments, whose backing collection is read and
 * replaced through getParcelas and setParcelas.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

public interface TabelaCadastroParcelaCondicaoBean<Pojo extends ParcelaCondicao> extends
		PagedTableSubFormBean<Pojo, Collection<Pojo>> {

	Collection<Pojo> getParcelas();

	void setParcelas(Collection<Pojo> Parcelas);
}
