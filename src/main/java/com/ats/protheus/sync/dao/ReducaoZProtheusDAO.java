/*
 * Extends the Long-keyed DAO with the Z reduction lookups that ReducaoZProtheusBOImpl forwards to;
 * COO values are returned as strings, not numbers.
 */
package com.ats.protheus.sync.dao;

import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.framework.model.dao.DAO;

/**
 * Interface que contém a assinatura base dos métodos específicos de cálculos de redução Z no Protheus.
 * 
 */
public interface ReducaoZProtheusDAO<Pojo extends ReducaoZ> extends DAO<Pojo, Long> {
	
	ReducaoZ buscaReducaoZAnterior(Pojo reducaoZNova);
	
	String buscaCooInicial(Pojo reducaoZNova);

	String buscaCooFinal(Pojo reducaoZNova);
	
}
