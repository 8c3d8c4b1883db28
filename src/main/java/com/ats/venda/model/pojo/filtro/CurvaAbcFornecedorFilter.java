/*
 * Criteria of the ABC curve by supplier report.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * Implements Filter directly instead of extending SearchFilterImpl. It has no constructor, so
 * filiais, periodo and fornecedor all start null, unlike CurvaAbcRelatorioFilter, whose
 * constructor creates its Periodo.
 */
public class CurvaAbcFornecedorFilter implements Filter {

	private static final long serialVersionUID = 138160479004973073L;

	/**
	 * Stored as passed: the array is not copied, so later changes by the caller show here.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	private Fornecedor fornecedor;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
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
