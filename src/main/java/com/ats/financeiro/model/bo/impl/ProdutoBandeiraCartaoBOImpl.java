/*
 * Business rules of the card products and flags of the operators, found by example: by operator,
 * kind and code, and all of the operator of a card administrator.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Finds card product and flag records by example: a template carrying the operator, plus the kind
 * and code when searching for one record, goes to the generic query-by-example search.
 */
public class ProdutoBandeiraCartaoBOImpl<Pojo extends ProdutoBandeiraCartao> extends GenericBO<Pojo, Long> implements ProdutoBandeiraCartaoBO<Pojo> {

	private static final long serialVersionUID = 1913467442052962431L;

	@Override
	public boolean existeProdutoBandeiraCartao(TipoOperadoraCartao operadora, TipoProdutoBandeira tipo, String codigo) {
		// Only true when the lookup below returns a record, so a null operator, kind or code
		// always gives false without a query.
		return buscaPelaOperadoraTipoCodigo(operadora, tipo, codigo) != null;
	}

	@Override
	public Pojo buscaPelaOperadoraTipoCodigo(TipoOperadoraCartao operadora, TipoProdutoBandeira tipo, String codigo) {
		// Any missing criterion returns null before a template is built or the database is
		// queried.
		if (operadora == null || tipo == null || codigo == null) {
			return null;
		}
		Pojo exemplo = exemplo(operadora);
		exemplo.setTipo(tipo);
		exemplo.setCodProdutoBandeira(codigo);
		// The matches are reduced to one record through CollectionUtil.primeiro, so a caller gets
		// a single record even if several rows share operator, kind and code.
		return CollectionUtil.primeiro(buscaPorExemplo(exemplo));
	}

	@Override
	public Collection<Pojo> listaProdutoBandeiraCartaoAdministradora(AdmCartaoFinanceira administradora) {
		// Every link from the administrator down to its operator type is checked, so a missing one
		// gives an empty, modifiable list instead of a NullPointerException.
		if (administradora == null || administradora.getAdministradora() == null
				|| administradora.getAdministradora().getTipoOperadora() == null) {
			return new ArrayList<Pojo>();
		}
		return buscaPorExemplo(exemplo(administradora.getAdministradora().getTipoOperadora()));
	}

	@SuppressWarnings("unchecked")
	private Pojo exemplo(TipoOperadoraCartao operadora) {
		// The template always starts as a plain ProdutoBandeiraCartao holding just the operator;
		// the callers add the other criteria on it.
		Pojo exemplo = (Pojo) new ProdutoBandeiraCartao();
		exemplo.setOperadora(operadora);
		return exemplo;
	}
}
