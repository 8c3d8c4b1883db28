/*
 * Business object for the per-branch settings of the furniture and appliances vertical: blind
 * checks of loads, dispatches and receptions (used, and whether they show the differences) and the users who may issue the note of a
 * pickup. A branch without settings uses none of them.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

/**
 * Every query first loads the branch settings through parametro, and each answer is false when
 * there are none.
 */
public class ParametroPorFilialVerticalEletromoveisBOImpl<Pojo extends ParametroPorFilialVerticalEletromoveis> extends GenericBO<Pojo, Long>
		implements ParametroPorFilialVerticalEletromoveisBO<Pojo> {

	private static final long serialVersionUID = 8825360870612785149L;

	@Override
	public Boolean isUsuarioPodeEmitirNotaExpedicaoRetirada(Usuario usuario, Filial filial) {
		Pojo parametro = parametro(filial);
		// A null branch, a branch with no settings row or a null user all answer false before the
		// list of users is read.
		if (parametro == null || usuario == null) {
			return false;
		}
		// Users are matched by id, not by instance, so a different object with the same id still
		// matches; the first match ends the loop.
		for (Usuario permitido : NullUtil.setNotNull(parametro.getUsuariosEmissaoNotaExpedicaoRetirada())) {
			if (NullUtil.equals(permitido.getId(), usuario.getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Boolean usaConferenciaCegaMontagemCarga(Filial filial) {
		Pojo parametro = parametro(filial);
		// Each flag query runs its own search through parametro, so a caller checking several
		// flags for one branch queries the settings once per flag.
		return parametro != null && NullUtil.booleanNotNull(parametro.getUsaConferenciaCegaMontagemCarga());
	}

	@Override
	public Boolean usaConferenciaCegaDespacho(Filial filial) {
		Pojo parametro = parametro(filial);
		return parametro != null && NullUtil.booleanNotNull(parametro.getUsaConferenciaCegaDespacho());
	}

	@Override
	public Boolean usaConferenciaCegaRecepcaoMercadoria(Filial filial) {
		Pojo parametro = parametro(filial);
		return parametro != null && NullUtil.booleanNotNull(parametro.getUsaConferenciaCegaRecepcaoMercadoria());
	}

	@Override
	public Boolean exibeDivergenciaConferenciaCega(Filial filial) {
		Pojo parametro = parametro(filial);
		return parametro != null && NullUtil.booleanNotNull(parametro.getExibeDivergenciaConferenciaCega());
	}

	@Override
	public Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria(Filial filial) {
		Pojo parametro = parametro(filial);
		return parametro != null && NullUtil.booleanNotNull(parametro.getExibeDivergenciaConferenciaCegaRecepcaoMercadoria());
	}

	@Override
	public Boolean exibeDivergenciaConferenciaCegaMontagemCarga(Filial filial) {
		Pojo parametro = parametro(filial);
		return parametro != null && NullUtil.booleanNotNull(parametro.getExibeDivergenciaConferenciaCegaMontagemCarga());
	}

	private Pojo parametro(Filial filial) {
		// A null branch returns null without searching; otherwise the settings are searched by
		// their filial field and only the first row found is used, so any further row for the same
		// branch is ignored.
		return filial == null ? null : CollectionUtil.primeiro(buscaPorCampo("filial", filial));
	}

}
