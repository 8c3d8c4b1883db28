/*
 * Questions still pending while an NF-e XML is imported: whether to accept quantities above the
 * purchase order, to link the supplier's products, to tie the entry units and to register the supplier.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import java.io.Serializable;

public class PendenciasNotaImportada implements Serializable {

	private static final long serialVersionUID = 381856824826405401L;

	private Boolean permitirQuantidadeSuperior;
	private Boolean vincularProdutosFornecedor;
	private Boolean amarrarUnidadesEntrada;
	private Boolean cadastrarFornecedorAutomaticamente;

	public Boolean getPermitirQuantidadeSuperior() {
		return permitirQuantidadeSuperior;
	}

	public void setPermitirQuantidadeSuperior(Boolean permitirQuantidadeSuperior) {
		this.permitirQuantidadeSuperior = permitirQuantidadeSuperior;
	}

	public Boolean getVincularProdutosFornecedor() {
		return vincularProdutosFornecedor;
	}

	public void setVincularProdutosFornecedor(Boolean vincularProdutosFornecedor) {
		this.vincularProdutosFornecedor = vincularProdutosFornecedor;
	}

	public Boolean getAmarrarUnidadesEntrada() {
		return amarrarUnidadesEntrada;
	}

	public void setAmarrarUnidadesEntrada(Boolean amarrarUnidadesEntrada) {
		this.amarrarUnidadesEntrada = amarrarUnidadesEntrada;
	}

	public Boolean getCadastrarFornecedorAutomaticamente() {
		return cadastrarFornecedorAutomaticamente;
	}

	public void setCadastrarFornecedorAutomaticamente(Boolean cadastrarFornecedorAutomaticamente) {
		this.cadastrarFornecedorAutomaticamente = cadastrarFornecedorAutomaticamente;
	}
}
