/*
 * Supplier of an imported NF-e: the supplier registered for the issuer of the XML, once found or
 * registered.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import com.ats.basico.model.pojo.Fornecedor;

import java.io.Serializable;

public class FornecedorImportado implements Serializable {

	private static final long serialVersionUID = -445895089447533558L;

	private Fornecedor fornecedor;

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}
}
