/*
 * Reads the serial number settings (ParametroSerial); attribute 0 is the number itself. An
 * attribute is required only when it is also used; numbers outside 1 to 3 are neither.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.config.ParametroSerial;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class ParametroSerialServiceImpl implements ParametroSerialService, Serializable {

	private static final long serialVersionUID = 149932085388686404L;

	private ParametroSerial parametroSerial;

	@Override
	public String getLegendaSerial() {
		// A null or empty legend falls back to "Série".
		return StringUtils.defaultIfEmpty(getParametroSerial().getLegendaSerial(), "Série");
	}

	@Override
	public String getLegendaAtributo(int atributo) {
		String legenda;
		// Attribute 0 returns the serial legend, already defaulted. Attributes 1 to 3 read their
		// own legend, and every other number has none, so the fallback applies: an empty legend
		// for attribute 2 gives "Atributo 2", and attribute 7 gives "Atributo 7".
		switch (atributo) {
		case 1:
			legenda = getParametroSerial().getLegendaAtributo1();
			break;
		case 2:
			legenda = getParametroSerial().getLegendaAtributo2();
			break;
		case 3:
			legenda = getParametroSerial().getLegendaAtributo3();
			break;
		case 0:
			return getLegendaSerial();
		default:
			legenda = null;
		}
		return StringUtils.defaultIfEmpty(legenda, "Atributo " + atributo);
	}

	@Override
	public boolean usaAtributo(int atributo) {
		// Every number other than 1, 2 or 3, 0 included, is reported as not used.
		switch (atributo) {
		case 1:
			return NullUtil.booleanNotNull(getParametroSerial().getUsaAtributo1());
		case 2:
			return NullUtil.booleanNotNull(getParametroSerial().getUsaAtributo2());
		case 3:
			return NullUtil.booleanNotNull(getParametroSerial().getUsaAtributo3());
		default:
			return false;
		}
	}

	@Override
	public boolean obrigaAtributo(int atributo) {
		// Example: usaAtributo2 false with obrigaAtributo2 true gives false, because the required
		// flag is never read for an attribute that is not used.
		if (!usaAtributo(atributo)) {
			return false;
		}
		switch (atributo) {
		case 1:
			return NullUtil.booleanNotNull(getParametroSerial().getObrigaAtributo1());
		case 2:
			return NullUtil.booleanNotNull(getParametroSerial().getObrigaAtributo2());
		case 3:
			return NullUtil.booleanNotNull(getParametroSerial().getObrigaAtributo3());
		default:
			return false;
		}
	}

	/**
	 * Throws ConfigurationException when the settings were not set, so every reading method fails
	 * the same way.
	 */
	public ParametroSerial getParametroSerial() {
		if (parametroSerial == null) {
			throw new ConfigurationException("O parâmetro de séries não foi configurado corretamente.");
		}
		return parametroSerial;
	}

	public void setParametroSerial(ParametroSerial parametroSerial) {
		this.parametroSerial = parametroSerial;
	}

}
