/*
 * Applies project rules on top of GenericBO. Saving requires ativo and a non-empty description
 * that no other project already uses. Deleting or altering a project is refused once any proposal
 * refers to it. The duplicate check goes to ProjetoDAO, obtained by casting the inherited DAO, and
 * the link check goes to the injected PropostaBO, so both must be configured before these
 * operations run.
 */
package com.ats.representacao.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;
import com.ats.representacao.model.bo.ProjetoBO;
import com.ats.representacao.model.bo.PropostaBO;
import com.ats.representacao.model.dao.ProjetoDAO;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.Proposta;

public class ProjetoBOImpl<Pojo extends Projeto> 
	extends GenericBO<Pojo, Long>
	implements ProjetoBO<Pojo> {

	private static final long serialVersionUID = -1856115568951154779L;
	
	/**
	 * Injected through setPropostaBO. If it is left unset, getPropostaBO returns null and both
	 * exclui and altera fail with NullPointerException.
	 */
	public PropostaBO<Proposta> propostaBO;
	
	@Override
	public boolean valida(Pojo pojo) {
		
		// Validações de campos obrigatórios
		final ValidationDSL validation = new ValidationDSL();
		// Required fields are validated in their own valida() call before the duplicate lookup is
		// added to the same ValidationDSL.
		validation
			.naoNulo ("Ativo", pojo.getAtivo())
			.naoVazio("Descrição", pojo.getDescricao())
			.valida ();

		// Valida se já existe um pojo com aquela descrição
		validation
			.verdadeiro("Já existe um projeto cadastrado com o nome/descrição informado. ", 
				 		!this.getProjetoDAO().isDescricaoRepetida(pojo))
			.valida();
		
		// Faz as demais validações de superclasse
		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		
		// Valida se é possível excluir o registro verificando 
		// se o mesmo não está sendo utilizado em alguma proposta já lançada. 
		final ValidationDSL validation = new ValidationDSL();
		// The negation unboxes the Boolean returned by isProjetoViculado, so a null result would
		// throw NullPointerException here.
		validation
			.verdadeiro("Este projeto está sendo utilizado em uma ou mais" +
						" propostas já lançadas e portanto não é permitido " +
						"excluí-lo. ", 
				 		!this.getPropostaBO().isProjetoViculado(pojo))
			.valida();		

		// Faz as demais validações de superclasse
		return super.exclui(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		
		// Valida se é possível alterar a descrição do registro verificando 
		// se o mesmo não está sendo utilizado em alguma proposta já lançada. 
		final ValidationDSL validation = new ValidationDSL();
		// Old and new descriptions are not compared. Any alteration of a project linked to a
		// proposal meets the same refusal, and the check runs before super.altera.
		validation
			.verdadeiro("Este projeto está sendo utilizado em uma ou mais" +
						" propostas já lançadas e portanto não é permitido " +
						"alterar seu nome.  ", 
				 		!this.getPropostaBO().isProjetoViculado(pojo))
			.valida();		

		// Faz as demais validações de superclasse
		super.altera(pojo);
	}
	
	/********************************************************************************
	 *
	 * GETTERS AND SETTERS
	 *
	 ********************************************************************************/
	public ProjetoDAO<Pojo> getProjetoDAO() {
		// Casts the DAO held by GenericBO. It must implement ProjetoDAO, or the cast throws
		// ClassCastException.
		return (ProjetoDAO<Pojo>) getDao();
	}	

	public PropostaBO<Proposta> getPropostaBO() {
		return propostaBO;
	}

	public void setPropostaBO(PropostaBO<Proposta> propostaBO) {
		this.propostaBO = propostaBO;
	}
}
