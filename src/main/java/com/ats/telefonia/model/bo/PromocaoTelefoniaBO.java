/*
 * Business object of the telephony promotions and their prices.
 */
package com.ats.telefonia.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PromocaoTelefoniaBO<Pojo extends PromocaoTelefonia> extends BO<Pojo> {

	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaTodos();

	/**
	 * @return o preço da promoção na data para o plano, o item, o pacote de dados (id 0 quando não
	 *         há) e o tipo de tabela, ou zero quando a promoção não tem esse preço
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	double buscaPrecoTelefoniaPromocao(Date dataVenda, Long idPlano, Long idItem, Long idPacoteDados, Long idTipoTabela, Long idPromocao);

	/**
	 * @return as promoções que têm preço para o item e o tipo de tabela na data, das filiais
	 *         informadas (ou de todas as filiais)
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> listaPromocaoItem(Item item, Date data, TipoTabelaPrecoTelefonia tipoTabela, List<Filial> filiais);

}
