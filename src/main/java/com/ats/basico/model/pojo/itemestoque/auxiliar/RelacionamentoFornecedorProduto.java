/*
 * Supplier code of a product, a row of the suppliers table of the product form: the supplier, its
 * code for the product and the product's link to the supplier the row stands for (none for a new
 * row).
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class RelacionamentoFornecedorProduto extends PersistentImpl {

	private static final long serialVersionUID = 4345095310398556807L;

	private RelacionamentoFornecedor relacionamento;
	private Fornecedor fornecedor;
	private String codigoItem;

	public RelacionamentoFornecedor getRelacionamento() {
		return relacionamento;
	}

	public void setRelacionamento(RelacionamentoFornecedor relacionamento) {
		this.relacionamento = relacionamento;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}
}
