/*
 * Persistence of the carriers' telephony price tables.
 */
package com.ats.telefonia.model.dao;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.util.Date;
import java.util.List;

public interface TabelaPrecoItemTelefoniaDAO<Pojo extends TabelaPrecoItemTelefonia> extends DAO<Pojo, Long> {

	/**
	 * @return o preço vigente na data da venda, ou zero quando não há
	 */
	double buscaPrecoTelefonia(PrecoAuxiliar preco);

	/**
	 * @return o preço vigente na data da venda, ou um preço novo de valor zero quando não há
	 */
	TabelaPrecoItemTelefonia buscaTabelaPrecoItemTelefonia(PrecoAuxiliar preco);

	/**
	 * @return o preço mais recente até a data de cada item, plano e tipo de tabela da regional
	 */
	List<TabelaPrecoItemTelefonia> buscaColecaoTabelaPrecoItemTelefonia(Date data, String tipoTabelaPreco, RegionalTelefonia regional);

	/**
	 * @return os preços sem serviço, de planos ativos e de vigência padrão que atendem ao filtro
	 */
	List<Pojo> listaPrecosOperadora(AlteracaoPrecosOperadoraFilter filtro);

}
