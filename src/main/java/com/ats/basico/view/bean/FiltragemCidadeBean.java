/*
 * City filter of an address block on a screen: holds the chosen city.
 */
package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Cidade;

public interface FiltragemCidadeBean {

	Cidade getCidade();

	void setCidade(Cidade cidade);

}
