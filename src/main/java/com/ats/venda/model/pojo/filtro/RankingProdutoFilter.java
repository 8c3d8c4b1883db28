/*
 * Criteria of the product ranking update: filiais and period of the sales counted.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

public class RankingProdutoFilter implements Filter {

	private static final long serialVersionUID = 653581238622618134L;

	private Filial[] filiais;
	private Periodo periodo;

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
}
