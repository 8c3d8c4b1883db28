/*
 * Drives a master-detail grid whose master is a PlanoFinanceira and whose rows are its
 * CoeficienteFinanceira entries. The rows live in itensMestreDetalhe: processaParaExibicao loads
 * them from the plan before display, processaParaGravacao writes them back before saving, and
 * limpa starts a fresh list. Each row is checked in valida before the inherited checks run.
 */
package com.ats.financeiro.view.dwr;

import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

public class PlanoFinanceiraMestreDetalhe<Bean extends DialogoBean, Pojo extends PlanoFinanceira, PojoTabela extends CoeficienteFinanceira>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -3378498646584519845L;

	/**
	 * Holds the grid rows; shared by getItens, the display and save steps, and limpa.
	 */
	private Collection<PojoTabela> itensMestreDetalhe;

	/**
	 * Creates an empty list on first use, so getItens never returns null.
	 */
	@Override
	public Collection<PojoTabela> getItens() {
		if (getItensMestreDetalhe() == null) {
			setItensMestreDetalhe(new ArrayList<PojoTabela>());
		}
		return getItensMestreDetalhe();
	}

	public void processaParaExibicao() {
		getItens();
		// Replaces the list with the plan's own collection, or a non-null one from
		// collectionNotNull, before super displays it.
		this.itensMestreDetalhe = (Collection<PojoTabela>) NullUtil.collectionNotNull(getPojo().getCoeficienteFinanceira());
		super.processaParaExibicao();
	}

	public void processaParaGravacao() {
		// Rows are put back on the plan before super saves, so the saved plan carries the edited
		// list.
		this.getPojo().setCoeficienteFinanceira((Collection<CoeficienteFinanceira>) NullUtil.collectionNotNull(this.itensMestreDetalhe));
		super.processaParaGravacao();
	}

	@Override
	protected void valida() {

		// A null prazo counts as 0 and a null coefficient as 0.0, so both fail; a coefficient such
		// as 0.95 is also rejected because the bound is 1.00.
		new ValidationDSL().falso(
				"O preenchimento do campo \"Prazo\" é obrigatório.",
				NullUtil.integerNotNull(getPojoTabela().getPrazo()) < 1).falso(
				"O preenchimento do campo \"Coeficiente\" é obrigatório.",
				NullUtil.doubleNotNull(getPojoTabela().getCoeficiente()) < 1.00).falso(
				"O preenchimento do campo \"Coeficiente de reversão\" é obrigatório.",
				NullUtil.doubleNotNull(getPojoTabela().getCoeficienteReversao()) < 1.00)
				.valida();

		// The row checks above run first, so their messages come before any inherited ones.
		super.valida();
	}

	/**
	 * Fixes the default grid height at 14 rows.
	 */
	public int getDefaultMaximoLinhas() {
		return 14;
	}

	@Override
	public void limpa() {
		// Assigns a new list instead of clearing the old one, so a collection already handed to
		// the plan is left untouched.
		setItensMestreDetalhe(new ArrayList<PojoTabela>());
		resetaMestreDetalhe();
	}

	// ---------------------------------------------------- Getters & Setters

	public Collection<PojoTabela> getItensMestreDetalhe() {
		return itensMestreDetalhe;
	}

	public void setItensMestreDetalhe(Collection<PojoTabela> itensMestreDetalhe) {
		this.itensMestreDetalhe = itensMestreDetalhe;
	}
}
