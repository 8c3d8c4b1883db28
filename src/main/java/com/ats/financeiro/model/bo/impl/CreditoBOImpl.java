/* HEADER */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.bo.impl.GenericBO;

public class CreditoBOImpl<Pojo extends Credito> extends GenericBO<Pojo, Long> implements CreditoBO<Pojo> {

	private static final long serialVersionUID = 4892037750377365074L;

}
