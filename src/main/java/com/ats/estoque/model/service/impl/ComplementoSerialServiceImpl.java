/*
 * Keeps the attributes recorded for each serial number of an item.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

public class ComplementoSerialServiceImpl<Pojo extends ComplementoSerial> implements ComplementoSerialService<Pojo>, Serializable {

	private static final long serialVersionUID = 651789358262135076L;

	private BO<Pojo> complementoSerialBO;

	/**
	 * Class instantiated for new complements and for search examples; when it is not set, a plain
	 * ComplementoSerial is created instead.
	 */
	private Class<Pojo> classePojo;

	@Override
	public void montaEGrava(String serial, SerialAtributos atributos, Item item) {
		// A complement already saved for this number and item only has its attributes replaced and
		// is updated; otherwise a new one is filled and included.
		Pojo complemento = buscaComplemento(serial, item);
		if (complemento == null) {
			complemento = novoComplemento();
			complemento.setSerial(serial);
			complemento.setItem(item);
			complemento.setAtributos(atributos);
			getComplementoSerialBO().inclui(complemento);
		} else {
			complemento.setAtributos(atributos);
			getComplementoSerialBO().altera(complemento);
		}
	}

	@Override
	public Pojo buscaComplemento(String serial, Item item) {
		// A null number is not looked up and yields no complement.
		if (serial == null) {
			return null;
		}
		// The query by example uses the number alone; the item is filtered in memory below.
		Pojo exemplo = novoComplemento();
		exemplo.setSerial(serial);
		for (Pojo complemento : NullUtil.collectionNotNull(getComplementoSerialBO().buscaPorExemplo(exemplo))) {
			// A null item accepts the first complement found for the number, whatever its item;
			// otherwise the items must be equal. When several complements match, the order
			// returned by buscaPorExemplo decides which one is taken.
			if (item == null || item.equals(complemento.getItem())) {
				return complemento;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Pojo novoComplemento() {
		try {
			// newInstance needs an accessible no-argument constructor in classePojo; instantiation
			// failures become ConfigurationException.
			return classePojo == null ? (Pojo) new ComplementoSerial() : classePojo.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new ConfigurationException("Não foi possível criar o complemento de série.", e);
		}
	}

	/**
	 * Throws ConfigurationException when no BO was set, before any query is made.
	 */
	public BO<Pojo> getComplementoSerialBO() {
		if (complementoSerialBO == null) {
			throw new ConfigurationException("BO de complemento de série não configurado.");
		}
		return complementoSerialBO;
	}

	public void setComplementoSerialBO(BO<Pojo> complementoSerialBO) {
		this.complementoSerialBO = complementoSerialBO;
	}

	public void setClassePojo(Class<Pojo> classePojo) {
		this.classePojo = classePojo;
	}

}
