/*
 * Narrows the generic processor to MovimentoBancarioProtheus entities built from
 * MovimentoDocumento pojos, and adds one extra bank-movement query.
 */
package com.ats.protheus.sync.facade;

import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.protheus.sync.pojo.entity.MovimentoBancarioProtheus;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProcessaMovimentoBancarioProtheus<Entity extends MovimentoBancarioProtheus,Pojo extends MovimentoDocumento>
	extends ProcessaEntityProtheusFacade<Entity,Pojo> {
	
	/**
	 * Método de busca de itens a sincronizar para o protheus
	 * 
	 * @param ultimoVersion {@link Date}
	 * @return itensConverter {@link List}<Object[]>
	 */
	@Transactional(readOnly = true,propagation=Propagation.SUPPORTS)
	public List<Object[]> buscaItensSincronizarMovBan(Date ultimoVersion);

}
