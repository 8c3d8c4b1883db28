/*
 * Guava Function that forces loading of a stock movement's item and grade link and replaces an
 * item proxy with the real Item; it loads as well the movement's own locations and, for a
 * transfer, its branches, which the print reads in a later request. For products it also loads
 * the branch locations and unwraps each one's Localizacao. It modifies the movement it receives
 * and returns that same instance.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoqueLocalizacao;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;

public class MovimentoEstoqueConsultaInitializer<Pojo extends MovimentoEstoque> implements Function<Pojo, Pojo> {

	@Override
	public Pojo apply(final Pojo pojo) {
		PersistentUtil.inicializa(pojo.getItem());
		if (PersistentUtil.isProxy(pojo.getItem()))
			pojo.setItem(PersistentUtil.deproxy(pojo.getItem(), Item.class));
		
		PersistentUtil.inicializa(pojo.getRelacionamentoGrade());
		// The print, in a later request, reads the first location of the movement and, for a transfer, its other branch.
		for (MovimentoEstoqueLocalizacao localizacao : NullUtil.listNotNull(pojo.getLocalizacoes())) {
			PersistentUtil.inicializa(PersistentUtil.inicializa(localizacao.getLocalizacaoFilial()).getLocalizacao());
		}
		if (pojo.getRelacaoMovimentoEstoque() instanceof TransferenciaRelacaoEstoque) {
			TransferenciaEstoque transferencia = ((TransferenciaRelacaoEstoque) pojo.getRelacaoMovimentoEstoque()).getTransferenciaEstoqueItem().getTransferenciaEstoque();
			PersistentUtil.inicializa(transferencia.getFilialOrigem());
			PersistentUtil.inicializa(transferencia.getFilialDestino());
		}
		
		// Tested after the item has been unwrapped, so the check sees the real class rather than
		// the proxy.
		if (pojo.getItem() instanceof Produto) {
			PersistentUtil.inicializa(((Produto) pojo.getItem()).getLocalizacaoFilial());
			final Produto produto = (Produto) pojo.getItem();
			for (LocalizacaoFilial localizacao : NullUtil.listNotNull(produto.getLocalizacaoFilial())) {
				// Reassigning the loop variable leaves the collection entries unchanged. Only the
				// setLocalizacao call acts on the object that deproxy returned.
				localizacao = PersistentUtil.deproxy(localizacao, LocalizacaoFilial.class);
				localizacao.setLocalizacao(PersistentUtil.deproxy(localizacao.getLocalizacao(), Localizacao.class));
			}
			
			return pojo;
		}
		
		return pojo;
	}
}
