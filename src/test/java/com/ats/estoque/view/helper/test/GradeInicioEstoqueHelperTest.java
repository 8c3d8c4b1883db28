/*
 * Confirms the grade popup of a start-of-stock group and reads the prices it writes back to the
 * group.
 */
package com.ats.estoque.view.helper.test;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.ItemGrupoInicioEstoque;
import com.ats.estoque.view.helper.impl.GradeInicioEstoqueHelperImpl;

import java.math.BigDecimal;
import java.util.Arrays;

import junit.framework.TestCase;

public class GradeInicioEstoqueHelperTest extends TestCase {

	/**
	 * Rows (2 at 5) and (3 at 10) are worth 40 for 5 units, so the unit cost is 8, as the average.
	 */
	public void testSalvarCalculaCustoPorUnidade() {
		GrupoInicioEstoque mestre = new GrupoInicioEstoque();
		mestre.setItens(Arrays.asList(linha(1L, "2", "5"), linha(2L, "3", "10")));
		GradeInicioEstoqueHelperImpl helper = new GradeInicioEstoqueHelperImpl();
		helper.setMestre(mestre);

		helper.salvar();

		assertEquals(0, new BigDecimal("8").compareTo(mestre.getPrecoCusto()));
	}

	private ItemGrupoInicioEstoque linha(Long idGrade, String quantidade, String precoMedio) {
		ItemGrupoInicioEstoque linha = new ItemGrupoInicioEstoque();
		linha.setRelacionamentoGrade(new RelacionamentoGrade());
		linha.getRelacionamentoGrade().setId(idGrade);
		linha.setQuantidade(new BigDecimal(quantidade));
		linha.setPrecoMedio(new BigDecimal(precoMedio));
		return linha;
	}
}
