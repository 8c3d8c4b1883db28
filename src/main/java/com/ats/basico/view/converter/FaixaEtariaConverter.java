/*
 * Converts between a JSF value and a FaixaEtaria by looking it up through faixaEtariaBO on its
 * codigo, using inherited PersistentConverter logic.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Converter de faixa etária, considerando o atributo codigo.
 */
public class FaixaEtariaConverter extends PersistentConverter<FaixaEtaria> {

	/**
	 * Creates a new instance of FaixaEtariaConverter
	 */
	public FaixaEtariaConverter() {
		super("faixaEtariaBO", "codigo");
	}

}
