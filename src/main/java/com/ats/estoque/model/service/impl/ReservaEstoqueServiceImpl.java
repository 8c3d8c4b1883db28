/*
 * Reads the stock reservations a document holds.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReservaEstoqueServiceImpl implements ReservaEstoqueService, Serializable {

	private static final long serialVersionUID = 547503450567498310L;

	private ReservaEstoqueDAO reservaEstoqueDAO;

	@Override
	public List<ReservaEstoque> retornaListaReservaEstoque(Long idOrigem, String classeOrigem) {
		// When either key is missing, a new empty list is returned and no query runs.
		if (idOrigem == null || classeOrigem == null) {
			return new ArrayList<ReservaEstoque>();
		}
		// Both values are needed for the lookup: the id of the origin document and its class name.
		return getReservaEstoqueDAO().listaPorOrigem(idOrigem, classeOrigem);
	}

	/**
	 * Throws ConfigurationException when no DAO was set.
	 */
	public ReservaEstoqueDAO getReservaEstoqueDAO() {
		if (reservaEstoqueDAO == null) {
			throw new ConfigurationException("ReservaEstoqueDAO não configurado.");
		}
		return reservaEstoqueDAO;
	}

	public void setReservaEstoqueDAO(ReservaEstoqueDAO reservaEstoqueDAO) {
		this.reservaEstoqueDAO = reservaEstoqueDAO;
	}

}
