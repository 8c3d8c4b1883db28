/*
 * Groups the document facade test and the document BO integration test into one JUnit 3 suite, run
 * in the order they are added.
 */
package com.ats.financeiro.model.query.bo.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class FinanceiroModelQueryBOTestSuite
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Test for com.ats.financeiro.model.query.bo.test");
		
		suite.addTestSuite(DocumentoReceberConsultaFacada.class);
		suite.addTestSuite(DocumentoConsultaBOIntegrationTest.class);
		
		return suite;
	}
}
