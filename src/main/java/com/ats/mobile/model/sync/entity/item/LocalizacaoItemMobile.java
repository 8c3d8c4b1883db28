/*
 * Links an item to a location by holding the id of a localizacao record. Version is excluded from
 * JSON binding, so only idErp and localizacao are exchanged.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(value={"version"}, ignoreUnknown=true)
public class LocalizacaoItemMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1683986999771587405L;
	
	private Long localizacao;
	
	public Long getLocalizacao() {
		return localizacao;
	}
	
	public void setLocalizacao(Long localizacao) {
		this.localizacao = localizacao;
	}
	
}
