/*
 * Business object of the carriers' telephony price tables.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TabelaPrecoItemTelefoniaBO<Pojo extends TabelaPrecoItemTelefonia> extends BO<Pojo> {

	/**
	 * @return o preço vigente na data da venda, ou zero quando não há
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double buscaPrecoTelefonia(PrecoAuxiliar preco);

	/**
	 * @return os preços sem serviço, de planos ativos e de vigência padrão que atendem ao filtro
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> listaPrecosOperadora(AlteracaoPrecosOperadoraFilter filtro);

}
