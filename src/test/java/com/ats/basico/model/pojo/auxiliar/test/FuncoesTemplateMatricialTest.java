/*
 * Checks, with JUnit 3 assertions, that asteriscos splits text into one line per listed width and
 * pads short lines with asterisks. setUp gives every test method a fresh FuncoesTemplateMatricial.
 */
package com.ats.basico.model.pojo.auxiliar.test;

import com.ats.basico.model.pojo.auxiliar.FuncoesTemplateMatricial;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import org.apache.commons.lang.ArrayUtils;

public class FuncoesTemplateMatricialTest extends TestCase {
	private FuncoesTemplateMatricial funcoes;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.funcoes = new FuncoesTemplateMatricial();
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void testAsteriscos() {
		assertAsteriscos("Teste", "Teste", 5);
		assertAsteriscos("Teste**", "Teste", 7);
		assertAsteriscos("Teste\nA B C", "Teste A B C", 5);
		assertAsteriscos("Teste*\nA B\nC**", "Teste A B C", 6, 3, 3);
		// Three widths but four expected lines, so the last width, 9, is reused: "Teste 4" (7
		// chars) gets two asterisks.
		assertAsteriscos("Teste 1***\nTeste 2***\nTeste 3**\nTeste 4**", "Teste 1 Teste 2 Teste 3 Teste 4", 10, 10, 9);
	}
	
	
	/**
	 * Widths are boxed to Integer through ArrayUtils. Expected is split on newlines so that each
	 * line becomes one list element, compared in order.
	 */
	private void assertAsteriscos(String expected, String texto, int ... larguras) {
		final List<String> retorno = this.funcoes.asteriscos(texto, Arrays.asList(ArrayUtils.toObject(larguras)));
		assertEquals(Arrays.asList(expected.split("\n")), retorno);
	}
}
