/*
 * Keeps the attributes typed for the serial numbers of each item.
 */
package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.SerialAtributos;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ComplementoSerialService<Pojo extends ComplementoSerial> {

	/**
	 * Records the attributes of the serial of the item, replacing those recorded before.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void montaEGrava(String serial, SerialAtributos atributos, Item item);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaComplemento(String serial, Item item);

}
