/*
 * Common part of the label rows: how many labels (none until counted) and whether the row is selected.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

import java.io.Serializable;

public abstract class BaseEtiqueta implements Serializable {

	private static final long serialVersionUID = -3739918036878029696L;

	private Integer quantidadeEtiqueta = 0;
	private Boolean selecionado;

	public Integer getQuantidadeEtiqueta() {
		return quantidadeEtiqueta;
	}

	public void setQuantidadeEtiqueta(Integer quantidadeEtiqueta) {
		this.quantidadeEtiqueta = quantidadeEtiqueta;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
