/*
 * Applies proposal status rules on top of GenericBO. Saving requires a non-empty description not
 * repeated by another status, and deletion is refused while any proposal uses the status.
 * isStatusFinalizar answers PropostaBOImpl's delete check by delegating to StatusPropostaDAO, so
 * the two business objects depend on each other through their interfaces.
 */
package com.ats.representacao.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;
import com.ats.representacao.model.bo.PropostaBO;
import com.ats.representacao.model.bo.StatusPropostaBO;
import com.ats.representacao.model.dao.StatusPropostaDAO;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;

public class StatusPropostaBOImpl<Pojo extends StatusProposta> 
	   extends GenericBO<Pojo, Long>
	   implements StatusPropostaBO<Pojo> 
{

	private static final long serialVersionUID = 5236770623316184127L;
	
	/**
	 * Injected through setPropostaBO and read by exclui without a null check, unlike
	 * getStatusPropostaBO in PropostaBOImpl.
	 */
	public PropostaBO<Proposta> propostaBO;
	
	@Override
	public boolean valida(Pojo pojo) {
		
		// Validações de campos obrigatórios
		final ValidationDSL validation = new ValidationDSL();
		validation
			.naoVazio("Descrição", pojo.getDescricao())
			.valida();

		// Valida se já existe um pojo com aquela descrição
		validation
			.verdadeiro(" Já existe um status cadastrado com o nome/descrição informado. ", 
				 		!this.getStatusPropostaDAO().isDescricaoRepetida(pojo))
			.valida();
		
		// Faz as demais validações de superclasse
		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		
		// Valida se é possível excluir o registro verificando 
		// se o mesmo não está sendo utilizado em alguma proposta 
		final ValidationDSL validation = new ValidationDSL();
		// When PropostaBOImpl is the injected implementation, isStatusPropostaVinculado is
		// answered by PropostaDAO.
		validation
			.verdadeiro("Este status está sendo utilizado em uma ou mais" +
						" propostas já lançadas e portanto não é permitido " +
						"excluí-lo.  ", 
				 		!this.getPropostaBO().isStatusPropostaVinculado(pojo))
			.valida();		

		// Faz as demais validações de superclasse
		return super.exclui(pojo);
	}
	
	/********************************************************************************
	 *
	 * GETTERS AND SETTERS
	 *
	 ********************************************************************************/
	public StatusPropostaDAO<Pojo> getStatusPropostaDAO() {
		return (StatusPropostaDAO<Pojo>) getDao();
	}
	
	@Override
	public Boolean isStatusFinalizar(Pojo pojo) {
		// The finalized decision rests entirely on the DAO. A true result makes PropostaBOImpl
		// refuse to delete a proposal in this status.
		return this.getStatusPropostaDAO().isStatusFinalizar(pojo);
	}

	public PropostaBO<Proposta> getPropostaBO() {
		return propostaBO;
	}

	public void setPropostaBO(PropostaBO<Proposta> propostaBO) {
		this.propostaBO = propostaBO;
	}
}
