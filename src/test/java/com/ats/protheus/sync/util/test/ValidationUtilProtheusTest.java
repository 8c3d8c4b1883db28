/*
 * The check that the Protheus sync runs on each converted entity before sending (all or nothing per facade).
 */
package com.ats.protheus.sync.util.test;

import static org.junit.Assert.assertFalse;

import com.ats.framework.exception.ValidationException;
import com.ats.protheus.sync.pojo.entity.ReducaoZProtheus;
import com.ats.protheus.sync.util.ValidationUtilProtheus;

import org.junit.Test;

public class ValidationUtilProtheusTest {

	/**
	 * A printer's grand total of ten million and up (printed by Double in exponent form) has two decimals: it passes.
	 */
	@Test
	public void testGrandeTotalAcimaDeDezMilhoes() throws Exception {
		ReducaoZProtheus reducaoZ = new ReducaoZProtheus();
		reducaoZ.setGrandeTotalFinal(12345678.9);
		try {
			new ValidationUtilProtheus<ReducaoZProtheus>().validateEntity(reducaoZ);
		} catch (ValidationException e) {
			assertFalse(e.getMensagens().toFormattedString(), e.getMensagens().toFormattedString().contains("GrandeTotalFinal"));
		}
	}
}
