/* HEADER */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.bo.impl.PessoaBOImpl;
import com.ats.financeiro.model.bo.IntermediadorFinanceiroBO;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import java.io.Serializable;

public class IntermediadorFinanceiroBOImpl<Pojo extends IntermediadorFinanceiro, PK extends Serializable> extends PessoaBOImpl<Pojo> implements IntermediadorFinanceiroBO<Pojo> {

	private static final long serialVersionUID = -211948566382298234L;

}
