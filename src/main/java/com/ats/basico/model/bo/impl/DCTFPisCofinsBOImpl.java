/*
 * Validates and lists DCTF revenue codes for PIS and COFINS on top of GenericBO. valida gathers
 * the required fields and a duplicate check on the revenue code into one ValidationDSL and
 * evaluates them together before the inherited checks. The list methods pass DAO results through
 * NullUtil.listNotNull.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.DCTFPisCofinsBO;
import com.ats.basico.model.dao.DCTFPisCofinsDAO;
import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.List;

public class DCTFPisCofinsBOImpl<Pojo extends DCTFPisCofins> extends GenericBO<Pojo, Long> implements DCTFPisCofinsBO<Pojo> {

	private static final long serialVersionUID = -5763975364272996738L;

	public DCTFPisCofinsBOImpl() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean valida(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL();
		validation//
				.naoVazio("Código da Receita", pojo.getCodigoReceita())//
				.naoVazio("Descrição", pojo.getDescricao())//
				.naoNulo("Pis/Cofins", pojo.getPisCofins());

		// The duplicate query runs even when the code is empty. Its message joins any
		// required-field messages in the single valida call.
		validation.falso("Já existe uma DCTF com este código cadastrado", getDCTFPisCofinsDao().isCodigoReceitaRepetida(pojo));
		validation.valida();

		return super.valida(pojo);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Pojo> listaDCTFPis() {
		return NullUtil.listNotNull(getDCTFPisCofinsDao().listaDCTFPis());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Pojo> listaDCTFCofins() {
		return NullUtil.listNotNull(getDCTFPisCofinsDao().listaDCTFCofins());
	}

	/**
	 * Casts the inherited DAO, so the configured DAO must implement DCTFPisCofinsDAO.
	 */
	@SuppressWarnings("unchecked")
	protected DCTFPisCofinsDAO<Pojo> getDCTFPisCofinsDao() {
		return (DCTFPisCofinsDAO<Pojo>) getDao();
	}
}
