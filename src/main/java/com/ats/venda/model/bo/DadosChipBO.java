/*
 * Declares operations on the SIM card data sold with telephony lines.
 */
package com.ats.venda.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.pojo.DadosChip;

import java.math.BigDecimal;

public interface DadosChipBO<Pojo extends DadosChip> extends BO<Pojo> {

	/**
	 * @return o chip (item) cadastrado com o ICCID informado, ou null
	 */
	Item existeChip(String iccid);

	/**
	 * @return a grade do chip do item informado
	 */
	RelacionamentoGrade buscarGradeChip(Long idItem);

	/**
	 * @return o preço do chip no plano informado
	 */
	BigDecimal pesquisaPrecoChip(Item chip, PlanoTelefonia plano);

}
