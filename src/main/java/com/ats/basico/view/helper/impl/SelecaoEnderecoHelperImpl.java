/*
 * Address block of a screen: holds the address being edited and hands it, as the parent object,
 * to the city selection, which reads and writes the address's city.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.view.helper.SelecaoCidadeHelper;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;

public class SelecaoEnderecoHelperImpl implements SelecaoEnderecoHelper, Serializable {

	private static final long serialVersionUID = 5016930218047762547L;

	private Endereco endereco;

	private SelecaoCidadeHelper selecaoCidade;

	@Override
	public Endereco getEndereco() {
		if (endereco == null) {
			endereco = new Endereco();
		}
		return endereco;
	}

	@Override
	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	@Override
	public SelecaoCidadeHelper getSelecaoCidade() {
		if (selecaoCidade == null) {
			throw new ConfigurationException("Helper de seleção de cidade não informado.");
		}
		selecaoCidade.setObjetoPai(getEndereco());
		return selecaoCidade;
	}

	public void setSelecaoCidade(SelecaoCidadeHelper selecaoCidade) {
		this.selecaoCidade = selecaoCidade;
	}

}
