/*
 * Filter of the readjustment of prices of products whose cost changed.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.enumeration.TipoFiltragemPodutoReajusteCustoAlterado;
import com.ats.documentofiscal.model.pojo.enumeration.TipoPeriodoReajuste;
import com.ats.documentofiscal.model.pojo.enumeration.TipoReajusteCustoAlterado;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

/**
 * Three enum choices plus a period and a supplier. Every field starts null and no defaults are set
 * here, so each option must be chosen before the filter is read.
 */
public class ReajustePrecoCustoAlteradoFilter implements Serializable {

	private static final long serialVersionUID = 288194872641852395L;

	/**
	 * tipoPeriodo is ALTERACAO_MANUAL, NOTA_ENTRADA or null. This class does not tie periodo to it
	 * in any way.
	 */
	private TipoPeriodoReajuste tipoPeriodo;
	/**
	 * tipoReajusteCustoAlterado holds one of MANUAL, TABELA_PRECO or FORMULA_PRECO_VENDA, or null.
	 */
	private TipoReajusteCustoAlterado tipoReajusteCustoAlterado;
	/**
	 * The enum offers only products with grade control or products without it. No constant covers
	 * both, so one group is chosen at a time.
	 */
	private TipoFiltragemPodutoReajusteCustoAlterado tipoFiltragemProduto;
	private Periodo periodo;
	/**
	 * Nothing in this class requires fornecedor to be set, so it stays null unless given.
	 */
	private Fornecedor fornecedor;

	public TipoPeriodoReajuste getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodoReajuste tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public TipoReajusteCustoAlterado getTipoReajusteCustoAlterado() {
		return tipoReajusteCustoAlterado;
	}

	public void setTipoReajusteCustoAlterado(TipoReajusteCustoAlterado tipoReajusteCustoAlterado) {
		this.tipoReajusteCustoAlterado = tipoReajusteCustoAlterado;
	}

	public TipoFiltragemPodutoReajusteCustoAlterado getTipoFiltragemProduto() {
		return tipoFiltragemProduto;
	}

	public void setTipoFiltragemProduto(TipoFiltragemPodutoReajusteCustoAlterado tipoFiltragemProduto) {
		this.tipoFiltragemProduto = tipoFiltragemProduto;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}
}
