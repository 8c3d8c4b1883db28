/*
 * Supplies the framework's PersistentConverter with the name "configPlanilhaVerbasTelefoniaBO" and
 * the key property "id"; every conversion step is inherited unchanged.
 */
package com.ats.verba.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;

public class ConfigPlanilhaVerbasTelefoniaConverter<Pojo extends ConfigPlanilhaVerbasTelefonia> extends PersistentConverter<Pojo> {
	
	public ConfigPlanilhaVerbasTelefoniaConverter() {
		super("configPlanilhaVerbasTelefoniaBO", "id");
	}
}
