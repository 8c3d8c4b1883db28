/*
 * Business rules shared by the operations of goods movement: a new operation starts with its tax
 * bases and invoice total rules in place (all unmarked), and an operation that generates accounting
 * entries keeps its ledger accounts loaded for display.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoMovimentacaoBO;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcmsST;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIpi;
import com.ats.framework.model.bo.acesso.impl.OperacaoBOImpl;
import com.ats.framework.model.util.PersistentUtil;

public class OperacaoMovimentacaoBOImpl<Pojo extends OperacaoMovimentacao> extends OperacaoBOImpl<Pojo>
		implements OperacaoMovimentacaoBO<Pojo> {

	private static final long serialVersionUID = 6370716218009049207L;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo = super.preencheDefaults(pojo);
		if (pojo.getBaseIcms() == null) {
			pojo.setBaseIcms(new ItemBaseCalcIcms());
		}
		if (pojo.getBasePis() == null) {
			pojo.setBasePis(new ItemBaseCalcIcms());
		}
		if (pojo.getBaseCofins() == null) {
			pojo.setBaseCofins(new ItemBaseCalcIcms());
		}
		if (pojo.getBaseST() == null) {
			pojo.setBaseST(new ItemBaseCalcIcmsST());
		}
		if (pojo.getBaseIpi() == null) {
			pojo.setBaseIpi(new ItemBaseCalcIpi());
		}
		if (pojo.getCalcTotal() == null) {
			pojo.setCalcTotal(new CalcTotal());
		}
		return pojo;
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		super.inicializaParaExibicao(pojo);
		PersistentUtil.inicializa(pojo.getContaContabil());
	}
}
