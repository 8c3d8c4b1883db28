/*
 * Base of the tests of the records of the SPED fiscal file: each subclass fills a record in
 * testGeracao and checks, through assertGeracao, the line the record writes.
 */
package com.ats.efd.model.pojo.auxiliar.test;

import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;

import junit.framework.TestCase;

public abstract class AbstractRegistroEFDTest<Registro extends AbstractRegistroEFD> extends TestCase {

	public abstract void testGeracao();

	protected void assertGeracao(String esperado, Registro registro) {
		assertEquals(esperado, registro.geraLinha());
	}

}
