/*
 * Persistence of the telephony promotions and their prices.
 */
package com.ats.telefonia.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface PromocaoTelefoniaDAO<Pojo extends PromocaoTelefonia> extends DAO<Pojo, Long> {

	/**
	 * Returns null when no price matches; the BO turns that into zero. A null or zero package id
	 * asks for the price without a data package.
	 */
	BigDecimal buscaPrecoTelefoniaPromocao(Date dataVenda, Long idPlano, Long idItem, Long idPacoteDados, Long idTipoTabela, Long idPromocao);

	/**
	 * With a null or empty branch list no branch filter applies. Otherwise a promotion is kept
	 * when it has no participating branches or shares at least one with the list.
	 */
	List<Pojo> listaPromocaoItem(Item item, Date data, TipoTabelaPrecoTelefonia tipoTabela, List<Filial> filiais);

}
