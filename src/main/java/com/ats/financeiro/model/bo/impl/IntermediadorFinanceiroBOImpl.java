/*
 * Business rules shared by the financial intermediaries (card administrators, finance companies and
 * agreements), on top of the person rules: an intermediary is active unless told otherwise, must
 * have its kind, and loses its intermediary data when cleared for a copy. PK only names the key
 * type the subclasses declare; the key is always the person's Long id.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.bo.impl.PessoaBOImpl;
import com.ats.financeiro.model.bo.IntermediadorFinanceiroBO;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;

import java.io.Serializable;

public class IntermediadorFinanceiroBOImpl<Pojo extends IntermediadorFinanceiro, PK extends Serializable>
		extends PessoaBOImpl<Pojo> implements IntermediadorFinanceiroBO<Pojo> {

	private static final long serialVersionUID = -3496146834412839711L;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo = super.preencheDefaults(pojo);
		if (pojo.getIntermediadorAtivo() == null) {
			pojo.setIntermediadorAtivo(true);
		}
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		if (pojo.getTipoIntermediador() == null) {
			throw new ValidationException("O tipo do intermediador financeiro não foi informado.");
		}
		return super.valida(pojo);
	}

	/**
	 * Besides the person data cleared by the parent, the cash account and the active flag go, so
	 * the copy starts as a new intermediary.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo = super.limpa(pojo);
		pojo.setContaCaixa(null);
		pojo.setIntermediadorAtivo(null);
		return pojo;
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		super.inicializaParaExibicao(pojo);
		PersistentUtil.inicializa(pojo.getContaCaixa());
	}
}
