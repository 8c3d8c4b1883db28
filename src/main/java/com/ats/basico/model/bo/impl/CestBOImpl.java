/*
 * Applies CEST-specific rules on top of the generic BO. Defaults the ECF sync flag to a non-null
 * boolean and zero-pads the code before validating it. Refuses to delete a record that is already
 * used in transactions or already synced with the ECF. Passes lookups and the sync queries
 * straight to the DAO, which it gets by casting the inherited DAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.dao.CestDAO;
import com.ats.basico.model.pojo.Cest;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implementação do BO com regras específicas para {@link Cest}
 * 
 * @param <Pojo> tipo do Pojo
 */
public class CestBOImpl<Pojo extends Cest> extends GenericBO<Pojo, Long> implements CestBO<Pojo> {

	private static final long serialVersionUID = -5870228300201644355L;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// A null sync flag becomes a definite boolean before the parent fills its own defaults.
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		return super.preencheDefaults(pojo);
	}
	
	
	@Override
	public boolean valida(Pojo pojo) {
		// completa com 0's à esquerda
		if(!NullUtil.isEmpty(pojo.getCodigo())) {
			// Padding runs before the checks below, so the 7-character check sees the padded
			// value; e.g. "123" becomes "0000123" and passes both the length and digits-only
			// checks.
			pojo.setCodigo(StringUtil.strZero(pojo.getCodigo(), 7));
		}
		// Judging by their messages, "falso" entries reject when their condition is true and
		// "verdadeiro" entries reject when it is false. The duplicate check goes to the DAO with
		// the already padded code.
		new ValidationDSL()
			.validaCampoNaoVazio("Código", pojo.getCodigo())
			.validaCampoNaoVazio("Descrição", pojo.getDescricao())
		.valida()
			.falso("Já existe um CEST cadastrado com este código.", getCestDAO().existeCodigoCestRepetido(pojo))
			.falso("O campo \"Código\" deve possuir exatamente 7 dígitos.", (pojo.getCodigo().length() != 7))
			.verdadeiro("O campo \"Código\" deve possuir apenas números.", StringUtil.contemSomenteDigitos(pojo.getCodigo()))
			.falso("O campo \"Descrição\" deve possuir no máximo 500 caracteres.", (pojo.getDescricao() != null && pojo.getDescricao().length() > 500))
		.valida();
		return true;
	}
	
	@Override
	public boolean exclui(Pojo pojo) {
		// Reloads first, so the usage check and the sync flag are read from stored state rather
		// than from the object passed in.
		pojo = recarrega(pojo);
		if (getCestDAO().cestJaUtilizado(pojo)) {
			throw new ValidationException("Este CEST não pode ser excluído pois já foi utilizado em movimentações.");
		}
		// A null flag counts as not synced. A synced record is rejected through the message list
		// instead of a direct throw.
		if(NullUtil.booleanNotNull(pojo.getSincronizadoECF())) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Não será possível excluir o registro, pois já está sincronizado com o Resulth ECF.");
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}
	
	
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getCestDAO().buscaPeloCodigo(codigo);
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> getCESTParaSincronizacaoECF(Date version, Long ultimoIdSincronizado) {
		return getCestDAO().getCESTParaSincronizacaoECF(version, ultimoIdSincronizado);
	}
	
	@Override
	public List<Pojo> buscaCESTPeloIds(Long [] idsSincronizar) {
		return getCestDAO().buscaCESTPeloIds(idsSincronizar);
	}
	
	
	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getCestDAO().marcaComoSincronizadoECF(ids);
	}
	
	
	/**
	 * Unchecked cast: the DAO configured for this BO must be a CestDAO.
	 */
	@SuppressWarnings("unchecked")
	private CestDAO<Pojo> getCestDAO() {
		return (CestDAO<Pojo>) getDao();
	}


	@Override
	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado) {
		return getCestDAO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
	}
}
