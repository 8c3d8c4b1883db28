/*
 * Business rules of the sub cash boxes over a SubCaixaDAO: the lookups of a filial and of a
 * filial and user, and the rule that a sub cash box has at least one user, checked before it is
 * saved.
 */
package com.ats.caixa.model.bo.cadastro.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SubCaixaDAO;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;

public class SubCaixaBOImpl<Pojo extends SubCaixa> extends GenericBO<Pojo, Long> implements SubCaixaBO<Pojo> {

	private static final long serialVersionUID = -6943317104719436547L;

	@Override
	public boolean valida(Pojo pojo) {
		boolean valido = super.valida(pojo);
		validaUsuariosMarcados(pojo);
		return valido;
	}

	@Override
	public void validaUsuariosMarcados(Pojo pojo) {
		new ValidationDSL()
				.falso("É necessário vincular ao menos um usuário ao subcaixa.", NullUtil.isEmpty(pojo.getUsuarios()))
				.valida();
	}

	@Override
	public Collection<Pojo> buscaPorFilial(Filial filial) {
		return getSubCaixaDAO().buscaPorFilial(filial);
	}

	@Override
	public Collection<Pojo> buscaPorUsuarioFilial(Usuario usuario, Filial filial) {
		return getSubCaixaDAO().buscaPorUsuarioFilial(usuario, filial);
	}

	@SuppressWarnings("unchecked")
	protected SubCaixaDAO<Pojo> getSubCaixaDAO() {
		return (SubCaixaDAO<Pojo>) getDao();
	}
}
