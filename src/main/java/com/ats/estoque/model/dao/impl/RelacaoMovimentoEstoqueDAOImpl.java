/*
 * Hibernate data access of the relations between stock movements and document lines.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.dao.RelacaoMovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.PersistentUtil;

public class RelacaoMovimentoEstoqueDAOImpl<Pojo extends RelacaoMovimentoEstoque> extends HibernateGenericDAO<Pojo, Long> implements RelacaoMovimentoEstoqueDAO<Pojo> {

	private static final long serialVersionUID = 1085492390238436680L;

	/**
	 * The document number of the line behind the relation: the adjustment document, the fiscal
	 * document of a note item, the transfer id, or the stock start id.
	 */
	@Override
	public String buscaNumeroDocumento(Long idRelacMovEstoque) {
		if (idRelacMovEstoque == null) {
			return null;
		}
		// Session.get returns null when no row has this id.
		RelacaoMovimentoEstoque relacao = (RelacaoMovimentoEstoque) getSessao().get(RelacaoMovimentoEstoque.class, idRelacMovEstoque);
		// The relation is unwrapped to its concrete class first. A proxy of the base type would
		// fail every instanceof test below and fall through to the relation's own id.
		relacao = PersistentUtil.deproxy(relacao, RelacaoMovimentoEstoque.class);
		// Each subtype has its own source for the number, and the first matching branch returns. A
		// null link at any step gives null rather than an exception.
		if (relacao instanceof AcertoEstoqueMovimento) {
			AcertoEstoque acerto = ((AcertoEstoqueMovimento) relacao).getAcerto();
			return acerto == null ? null : acerto.getDocumento();
		}
		if (relacao instanceof ItemNotaEntradaEstoque) {
			ItemNota item = ((ItemNotaEntradaEstoque) relacao).getItemNota();
			return item == null || item.getNota() == null ? null : item.getNota().getNumero();
		}
		// Transfers have no document number, so their id is used as text: a transfer with id 42
		// gives "42".
		if (relacao instanceof TransferenciaRelacaoEstoque) {
			TransferenciaEstoqueItem item = ((TransferenciaRelacaoEstoque) relacao).getTransferenciaEstoqueItem();
			return item == null || item.getTransferenciaEstoque() == null ? null : String.valueOf(item.getTransferenciaEstoque().getId());
		}
		// Stock starts also use their id as text.
		if (relacao instanceof InicioEstoqueMovimento) {
			ItemInicioEstoque item = ((InicioEstoqueMovimento) relacao).getItemInicioEstoque();
			return item == null || item.getInicioEstoque() == null ? null : String.valueOf(item.getInicioEstoque().getId());
		}
		// Any other subtype returns the relation's own id as text. An id with no row returns null,
		// because get returned null.
		return relacao == null ? null : String.valueOf(relacao.getId());
	}

}
