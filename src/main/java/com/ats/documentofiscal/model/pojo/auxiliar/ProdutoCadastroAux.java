/*
 * Product of an imported note offered for registration, selectable.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.TipoProdutoCadastro;
import com.ats.basico.model.pojo.itemestoque.Produto;

/**
 * Extends Produto, so it carries every property of the product and adds only the registration type
 * and the selection flag.
 */
public class ProdutoCadastroAux extends Produto {

	private static final long serialVersionUID = -237134567813366134L;

	private TipoProdutoCadastro tipo;
	/**
	 * Null until set. Unboxing a null value throws NullPointerException rather than reading as
	 * false.
	 */
	private Boolean selecionado;

	public TipoProdutoCadastro getTipo() {
		return tipo;
	}

	public void setTipo(TipoProdutoCadastro tipo) {
		this.tipo = tipo;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
