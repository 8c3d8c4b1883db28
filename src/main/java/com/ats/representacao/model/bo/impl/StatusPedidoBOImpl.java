/*
 * Applies order status rules on top of GenericBO. A status needs a non-empty description that no
 * other status uses, checked through StatusPedidoDAO. It cannot be deleted while any
 * representation order uses it, checked through the injected PedidoRepresentacaoBO. The DAO comes
 * from casting the inherited one, and the order business object comes from setter injection, so
 * both must be configured.
 */
package com.ats.representacao.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;
import com.ats.representacao.model.bo.PedidoRepresentacaoBO;
import com.ats.representacao.model.bo.StatusPedidoBO;
import com.ats.representacao.model.dao.StatusPedidoDAO;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.StatusPedido;

public class StatusPedidoBOImpl<Pojo extends StatusPedido> 
	   extends GenericBO<Pojo, Long>
	   implements StatusPedidoBO<Pojo> {

	private static final long serialVersionUID = 4273930091128274563L;
	
	/**
	 * Set through setPedidoRepresentacaoBO. Only exclui needs it, and if it is unset the getter
	 * returns null and deletion fails with NullPointerException.
	 */
	private	PedidoRepresentacaoBO<PedidoRepresentacao> pedidoRepresentacaoBO;
	
	@Override
	public boolean valida(Pojo pojo) {
		
		// Validações de campos obrigatórios
		final ValidationDSL validation = new ValidationDSL();
		// Description is the only required field. The duplicate check follows in a separate
		// valida() call on the same ValidationDSL.
		validation
			.naoVazio("Descrição", pojo.getDescricao())
			.valida();

		// Valida se já existe um pojo com aquela descrição
		validation
			.verdadeiro("Já existe um status cadastrado com o nome/descrição informado.", 
				 		!this.getStatusPedidoDAO().isDescricaoRepetida(pojo))
			.valida();
		
		// Faz as demais validações de superclasse
		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		
		// Valida se é possível excluir o registro verificando 
		// se o status de pedido não está já associado a um pedido 
		final ValidationDSL validation = new ValidationDSL();
		// The status goes to isStatusPedidoVinculado on the order business object, not to this
		// class's own DAO.
		validation
			.verdadeiro(" Este status está sendo utilizado em um ou mais pedidos e" +
					 	" portanto não é permitido excluí-lo. ", 
				 		!this.getPedidoRepresentacaoBO().isStatusPedidoVinculado(pojo))
			.valida();		

		// Faz as demais validações de superclasse
		return super.exclui(pojo);
	}
	
	/********************************************************************************
	 *
	 * GETTERS AND SETTERS
	 *
	 ********************************************************************************/
	public StatusPedidoDAO<Pojo> getStatusPedidoDAO() {
		// Cast of the inherited DAO, which must implement StatusPedidoDAO.
		return (StatusPedidoDAO<Pojo>) getDao();
	}

	public PedidoRepresentacaoBO<PedidoRepresentacao> getPedidoRepresentacaoBO() {
		return pedidoRepresentacaoBO;
	}

	public void setPedidoRepresentacaoBO(PedidoRepresentacaoBO<PedidoRepresentacao> pedidoRepresentacaoBO) {
		this.pedidoRepresentacaoBO = pedidoRepresentacaoBO;
	}
}
