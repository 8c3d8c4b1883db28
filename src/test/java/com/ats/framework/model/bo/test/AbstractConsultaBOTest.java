/*
 * Base of the integration tests of the query business objects: the subclass gives the BO under
 * test (usually a bean of the context) and a new filter for it.
 */
package com.ats.framework.model.bo.test;

import com.ats.framework.test.BaseTestCase;

public abstract class AbstractConsultaBOTest<Filtro, Campo, B> extends BaseTestCase {

	/**
	 * @return o BO de consulta a testar
	 */
	public abstract B createBO();

	/**
	 * @return um filtro novo para a consulta
	 */
	public abstract Filtro novoFiltro();

}
