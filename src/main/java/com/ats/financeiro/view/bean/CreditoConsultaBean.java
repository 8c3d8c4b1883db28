/*
 * Contract for credit search screens built on the Lucene maintenance search bean, adding a text
 * description of where a RelacionaCredito link originates.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;

public interface CreditoConsultaBean<Pojo extends Credito, Filtro extends SearchFilter> extends PesquisaLuceneManutencaoBean<Pojo, Filtro> {

	String getDescreveOrigem(RelacionaCredito relacionamento);

}
