/*
 * Business rules of the card products and flags of the operators.
 */
package com.ats.financeiro.model.bo;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface ProdutoBandeiraCartaoBO<Pojo extends ProdutoBandeiraCartao> extends BO<Pojo> {

	boolean existeProdutoBandeiraCartao(TipoOperadoraCartao operadora, TipoProdutoBandeira tipo, String codigo);

	Pojo buscaPelaOperadoraTipoCodigo(TipoOperadoraCartao operadora, TipoProdutoBandeira tipo, String codigo);

	/**
	 * Products and flags of the operator of the card administrator.
	 */
	Collection<Pojo> listaProdutoBandeiraCartaoAdministradora(AdmCartaoFinanceira administradora);
}
