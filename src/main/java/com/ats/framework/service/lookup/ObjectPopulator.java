/*
 * Copies the fields of a form sent as name/value pairs (for example by a DWR call) into an
 * object, and lists the fields of an object the same way.
 */
package com.ats.framework.service.lookup;

import java.util.Map;

public interface ObjectPopulator<Pojo> {

	/**
	 * Preenche o objeto com os valores dos campos.
	 */
	void populaObjeto(Pojo objeto, Map<String, ?> campos);

	/**
	 * @return os campos do objeto, por nome
	 */
	Map<String, Object> listaCampos(Pojo objeto);

}
