/*
 * Checks that saving the discount popup for a component takes only the newly listed discounts off
 * its margin, which already holds the earlier abatement.
 */
package com.ats.representacao.view.helper.test;

import com.ats.representacao.model.pojo.DadosItens;
import com.ats.representacao.model.pojo.DescontoItem;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.view.helper.impl.DescontoItemMestreDetalheHelperImpl;
import com.ats.representacao.view.helper.impl.DescontoItemPopupHelperImpl;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class DescontoItemPopupHelperTest extends TestCase {

	/**
	 * The component starts with 5 already abated and a margin of 95 that already reflects it, and
	 * one new discount of 10 is listed.
	 */
	public void testSalvarComponenteDescontaDaMargemSoOsNovosDescontos() {
		DescontoItemPopupHelperImpl<?, DadosItens, DescontoItem> popup = new DescontoItemPopupHelperImpl();
		// Set first, because the discount list below is reached through this master-detail helper.
		popup.setMestreDetalhe(new DescontoItemMestreDetalheHelperImpl());
		ItemComponente componente = new ItemComponente();
		componente.setValorDescontoAbatimento(new BigDecimal("5"));
		componente.setValorMargemComissao(new BigDecimal("95"));
		popup.setPojoTabelaComponente(componente);
		DescontoItem desconto = new DescontoItem();
		desconto.setValor(new BigDecimal("10"));
		popup.getMestreDetalhe().getDescontos().add(desconto);

		popup.salvar();

		// Traced: abatement 5 + 10 = 15, margin 95 - 10 = 85; a margin of 80 would mean the
		// earlier 5 was subtracted a second time.
		assertEquals(new BigDecimal("15"), componente.getValorDescontoAbatimento());
		assertEquals(new BigDecimal("85"), componente.getValorMargemComissao());
	}
}
