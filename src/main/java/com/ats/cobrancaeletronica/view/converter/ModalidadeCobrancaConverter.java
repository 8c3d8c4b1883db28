/*
 * Persistent-object converter whose superclass is given the names "parametroCobrancaBO" and "id";
 * all conversion logic is inherited.
 */
package com.ats.cobrancaeletronica.view.converter;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.converter.PersistentConverter;

public class ModalidadeCobrancaConverter<Pojo extends Persistent> extends PersistentConverter<Pojo>{
	
	public ModalidadeCobrancaConverter(){
		super("parametroCobrancaBO", "id");
	}

}
