/*
 * Edits an address, with the selection of its city.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Endereco;

public interface SelecaoEnderecoHelper {

	Endereco getEndereco();

	void setEndereco(Endereco endereco);

	SelecaoCidadeHelper getSelecaoCidade();

}
