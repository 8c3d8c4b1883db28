/*
 * Business object for product families: a name may not repeat another family's; lookup by code,
 * the families not yet in an e-commerce category and the e-commerce synchronization come from
 * FamiliaDAO.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.FamiliaBO;
import com.ats.basico.model.dao.itemestoque.FamiliaDAO;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;
import com.ats.magentosync.model.entity.FamiliaMagentoSync;

import java.util.Collection;
import java.util.Date;

public class FamiliaBOImpl<Pojo extends Familia> extends GenericBO<Pojo, Long> implements FamiliaBO<Pojo> {

	private static final long serialVersionUID = -2394185530047137062L;

	/**
	 * Family lookups use the code as key and the name as the shown value, through the lookup
	 * fields that GenericBO keeps.
	 */
	public FamiliaBOImpl() {
		setCampoLookupChave("codigo");
		setCampoLookupValor("nome");
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The chain is checked in two steps. The first valida() throws on an empty name before the
		// repetition query runs, so FamiliaDAO never checks a nameless family; GenericBO's own
		// rules run only after both checks pass.
		new ValidationDSL().naoVazio("Descrição", pojo.getNome()).valida()
				.falso("Já existe uma família cadastrada com esta descrição.", getFamiliaDAO().isDescricaoFamiliaRepetida(pojo))
				.valida();
		return super.valida(pojo);
	}

	@Override
	public Collection<Pojo> buscaNaoCategorizados() {
		return getFamiliaDAO().buscaNaoCategorizados();
	}

	@Override
	public Pojo buscaPeloCodigo(String codigoFamilia) {
		return getFamiliaDAO().buscaPeloCodigo(codigoFamilia);
	}

	@Override
	public Collection<FamiliaMagentoSync> listaFamiliaSincronizacaoMagento(Date lastVersion) {
		return getFamiliaDAO().listaFamiliaSincronizacaoMagento(lastVersion);
	}

	@SuppressWarnings("unchecked")
	private FamiliaDAO<Pojo> getFamiliaDAO() {
		// Unchecked cast: the DAO configured for this BO must be a FamiliaDAO, otherwise every
		// lookup, list and synchronization call here fails with a ClassCastException.
		return (FamiliaDAO<Pojo>) getDao();
	}

}
