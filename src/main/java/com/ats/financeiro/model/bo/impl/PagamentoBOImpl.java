/* HEADER */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.bo.impl.GenericBO;

public class PagamentoBOImpl<Pojo extends Pagamento> extends GenericBO<Pojo, Long> implements PagamentoBO<Pojo> {

	private static final long serialVersionUID = -5714513479310150254L;

}
