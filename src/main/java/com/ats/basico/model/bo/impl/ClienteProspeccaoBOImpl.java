/*
 * Applies the business rules for prospect clients on top of GenericBO, which supplies persistence
 * and the generic field search. Saving goes through valida, which demands a name, the import flag
 * and at least one way to reach the client before it defers to the inherited checks. Lookups
 * either reuse buscaPorCampo and keep the first hit, or go straight to the ClienteProspeccaoDAO
 * obtained by casting the inherited DAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ClienteProspeccaoBO;
import com.ats.basico.model.dao.ClienteProspeccaoDAO;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.List;

public class ClienteProspeccaoBOImpl<Pojo extends ClienteProspeccao> extends GenericBO<Pojo, Long> implements ClienteProspeccaoBO<Pojo> {

	private static final long serialVersionUID = -2570798732149516807L;

	public ClienteProspeccaoBOImpl() {
	}

	/** {@inheritDoc} */
	@Override
	public boolean valida(Pojo pojo) {
		// The last rule fails only when CPF/CNPJ and e-mail are both empty and telephone and
		// mobile are both null, so a client with only a mobile number passes.
		new ValidationDSL()//
				.naoVazio("Nome", pojo.getNome())//
				.naoNulo("Importado", pojo.getImportado())//
				.falso("É necessário informar pelo menos um dos campos: \"CNPJ/CPF\", \"E-Mail\", \"Telefone\" ou \"Celular\".",
						NullUtil.isEmpty(pojo.getCpfCnpj()) && NullUtil.isEmpty(pojo.getEmail()) && pojo.getTelefone() == null
								&& pojo.getCelular() == null)
				.valida();

		return super.valida(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public Pojo buscaPorCpfCnpj(String cpfCnpj) {
		// This is a generic search on the cpfCnpj field, and only the first of several matching
		// records is kept.
		return CollectionUtil.primeiro(buscaPorCampo("cpfCnpj", cpfCnpj));
	}

	/** {@inheritDoc} */
	@Override
	public Pojo buscaPorEmail(String email) {
		return CollectionUtil.primeiro(buscaPorCampo("email", email));
	}

	/** {@inheritDoc} */
	@Override
	public Pojo buscaPorTelefone(String telefone) {
		return (Pojo) getClienteProspeccaoDAO().buscaPorTelefone(telefone);
	}

	/** {@inheritDoc} */
	@Override
	public Pojo buscaPorCelular(String celular) {
		return (Pojo) getClienteProspeccaoDAO().buscaPorCelular(celular);
	}

	/** {@inheritDoc} */
	@Override
	public List<Pojo> buscaClienteProspeccao(String valorFiltro) {
		return (List<Pojo>) (List) getClienteProspeccaoDAO().buscaClienteProspeccao(valorFiltro);
	}

	/** {@inheritDoc} */
	@Override
	public String retornaUltimoCodigo() {
		return getClienteProspeccaoDAO().retornaUltimoCodigo();
	}

	/** {@inheritDoc} */
	@Override
	public Pojo retornaClienteProspeccao(String codigo, String chave) {
		return (Pojo) getClienteProspeccaoDAO().retornaClienteProspeccao(codigo, chave);
	}

	/**
	 * Casts the DAO held by GenericBO, so the DAO configured for this BO must implement
	 * ClienteProspeccaoDAO.
	 */
	private ClienteProspeccaoDAO<ClienteProspeccao> getClienteProspeccaoDAO() {
		return (ClienteProspeccaoDAO<ClienteProspeccao>) getDao();
	}
}
