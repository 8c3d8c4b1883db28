/*
 * Search filter of the cash movements: the filial, a sub cash box and the movement period.
 */
package com.ats.caixa.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Every field starts null, unlike RelatorioLivroCaixaFilter, which starts with a period; a null
 * field here sets no bound on the search.
 */
public class MovimentoCaixaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -5820339006330203953L;

	private Filial filial;
	private SubCaixa subCaixa;
	/**
	 * A Periodo, so the movement dates are filtered as one range rather than by two separate
	 * dates.
	 */
	private Periodo dataMovimento;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	public Periodo getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Periodo dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
}
