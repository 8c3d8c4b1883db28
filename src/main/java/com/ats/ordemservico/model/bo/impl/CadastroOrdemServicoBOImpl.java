/*
 * Base of the business objects of the registers of the service order module (models, categories,
 * checklist and checkout items, defects, intervention reasons, prisms, equipment). The DAO is a
 * CadastroOrdemServicoDAO; a new record starts active, and a record referred to by other entities
 * (usoRegistro says which) cannot be deleted.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.dao.CadastroOrdemServicoDAO;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * BO base dos cadastros da ordem de serviço.
 *
 * @param <Pojo> Cadastro.
 */
public abstract class CadastroOrdemServicoBOImpl<Pojo extends Persistent> extends GenericBO<Pojo, Long> {

	private static final long serialVersionUID = -3716616113301473219L;

	/**
	 * @return true quando o registro é referenciado e por isso não pode ser excluído
	 */
	protected abstract boolean usoRegistro(Pojo pojo);

	/**
	 * @return a mensagem de exclusão negada
	 */
	protected abstract String mensagemRegistroUtilizado(Pojo pojo);

	/**
	 * A record saved without the active flag is saved as active.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo != null) {
			try {
				PropertyDescriptor ativo = PropertyUtils.getPropertyDescriptor(pojo, "ativo");
				if (ativo != null && ativo.getWriteMethod() != null && PropertyUtils.getProperty(pojo, "ativo") == null) {
					PropertyUtils.setProperty(pojo, "ativo", Boolean.TRUE);
				}
			} catch (Exception e) {
				throw new IllegalStateException("Não foi possível ler a situação de " + pojo, e);
			}
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		new ValidationDSL().falso(mensagemRegistroUtilizado(pojo), usoRegistro(pojo)).valida();
		super.preparaExclusao(pojo);
	}

	@SuppressWarnings("unchecked")
	protected CadastroOrdemServicoDAO<Pojo> getCadastroDAO() {
		return (CadastroOrdemServicoDAO<Pojo>) getDao();
	}

}
