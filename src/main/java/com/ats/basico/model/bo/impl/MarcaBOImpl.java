/*
 * Business object for brands: refuses to delete a brand used by an item; the active brands and
 * the e-commerce synchronization come from MarcaDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.dao.itemestoque.MarcaDAO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.magentosync.model.entity.MarcaMagentoSync;

import java.util.Collection;
import java.util.Date;

public class MarcaBOImpl<Pojo extends Marca> extends GenericBO<Pojo, Long> implements MarcaBO<Pojo> {

	private static final long serialVersionUID = 7771426583150380932L;

	public MarcaBOImpl() {
		// Lookups use codigo as the key and nome as the value.
		setCampoLookupChave("codigo");
		setCampoLookupValor("nome");
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Only a stored brand is checked for use in items; one without an id skips the DAO query
		// and goes straight to the generic deletion.
		if (pojo.getId() != null && getMarcaDAO().isUtilizada(pojo)) {
			// The exception aborts the deletion before super.exclui runs, so a brand used in items
			// is never removed.
			throw new ValidationException("Esta marca não pode ser excluída pois já foi utilizada em produtos. Sugestão: Marque-a como inativa.");
		}
		return super.exclui(pojo);
	}

	@Override
	public Collection<Pojo> listaAtivas() {
		return getMarcaDAO().listaAtivas();
	}

	@Override
	public Collection<MarcaMagentoSync> listaMarcaSincronizacaoMagento(Date versao) {
		return getMarcaDAO().listaMarcaSincronizacaoMagento(versao);
	}

	@SuppressWarnings("unchecked")
	private MarcaDAO<Pojo> getMarcaDAO() {
		// Unchecked cast: a MarcaDAO must be the injected DAO, or every call through this getter
		// fails with a ClassCastException.
		return (MarcaDAO<Pojo>) getDao();
	}

}
