/*
 * Business object of the electronic fiscal coupons (CF-e).
 */
package com.ats.ecf.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CupomFiscalEletronicoBO<Pojo extends CupomFiscalEletronico> extends CupomFiscalBO<Pojo> {

	/**
	 * @return as chaves de acesso dos CF-e da filial com os números (códigos de pedido) informados
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<String> listaCuponsCodigoPedido(Collection<Integer> codigosPedido, Filial filial);

}
