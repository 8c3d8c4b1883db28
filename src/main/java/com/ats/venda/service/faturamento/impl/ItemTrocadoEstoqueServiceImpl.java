/*
 * Moves the stock for an item taken back in a trade-in payment: an entry (ENTRADA_ES) of its
 * quantity at the product's average cost, in the branch of the order that the payment billed and
 * from its customer. An item that is no product (a service) moves no stock.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.service.impl.AbstractRelacaoMovimentoEstoqueService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.ItemTrocadoEstoque;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.util.Collection;

/**
 * Fills in the hooks that AbstractRelacaoMovimentoEstoqueService declares for a trade-in item:
 * whether the item moves stock, how its movement is filled, and how its relation rows are created
 * and looked up.
 */
public class ItemTrocadoEstoqueServiceImpl<Pojo extends ItemTrocadoEstoque, Documento extends ItemTrocado> extends AbstractRelacaoMovimentoEstoqueService<Pojo, Documento> {

	private static final long serialVersionUID = -4117703384729518863L;

	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * The trade-in payment lets go of the item's relations first: its table of stock relations points at them.
	 */
	@Override
	public void apagaEstoque(Documento item) {
		// The guard skips items never saved (no id) and items with no trade-in payment or no
		// relation list. removeAll takes out of the payment's list the relations that
		// buscaRelacoes finds for this item, and only then does the base removal run.
		if (item != null && item.getId() != null && item.getTroca() != null && item.getTroca().getRelacoesEstoque() != null) {
			item.getTroca().getRelacoesEstoque().removeAll(buscaRelacoes(item));
		}
		super.apagaEstoque(item);
	}

	@Override
	protected boolean geraMovimento(Documento item) {
		// The item is unwrapped before the test so that it sees the real class, not a proxy's.
		// Services and any other kind of Item give false, and then no movement is made.
		return PersistentUtil.deproxy(item.getItem(), Object.class) instanceof Produto;
	}

	@Override
	protected void preencheMovimento(Documento item, MovimentoEstoque movimento) {
		// With no trade-in payment, or no closed order behind its closing, pedido stays null. The
		// branch then falls back to the session's, and the date falls back to today at the line
		// that sets the movement date.
		DoctoPedidoDevolucao pedido = item.getTroca() == null ? null : FaturamentoPedidoUtil.pedidoEncerrado(item.getTroca().getEncerramento());
		Filial filial = pedido != null ? pedido.getFilial() : getAcessoService().getFilial();
		// The average cost is read from the product complement for this branch and grid. When no
		// complement exists, the cost below becomes 0.
		ComplementoProduto complemento = getComplementoProdutoBO().busca(PersistentUtil.deproxy(item.getItem(), Produto.class), filial,
				item.getRelacionamentoGrade());
		movimento.setFilial(filial);
		// The customer is that of the closing's billed document, or null when the item has no
		// trade-in payment.
		movimento.setPessoa(item.getTroca() == null ? null : FaturamentoPedidoUtil.pessoaDocumento(item.getTroca().getEncerramento()));
		movimento.setItem(item.getItem());
		movimento.setRelacionamentoGrade(item.getRelacionamentoGrade());
		movimento.setDataMovimento(pedido != null && pedido.getDataPedido() != null ? pedido.getDataPedido() : DateUtil.getDataAtual());
		movimento.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES.getCodigo());
		// The converted quantity wins. For example, with no converted quantity and a quantity of
		// 3, the entry is 3; when both are null, the entry is 0.
		movimento.setQuantidade(item.getQuantidadeConvertida() != null ? item.getQuantidadeConvertida() : NullUtil.doubleNotNull(item.getQuantidade()));
		movimento.setPrecoCusto(complemento == null ? 0D : NullUtil.doubleNotNull(complemento.getPrecoMedio()));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Pojo criaRelacao(Documento item) {
		// The new relation only points at the trade-in item; this method sets nothing else on it.
		ItemTrocadoEstoque relacao = new ItemTrocadoEstoque();
		relacao.setItemTrocado(item);
		return (Pojo) relacao;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Collection<Pojo> buscaRelacoes(Documento item) {
		// A relation belongs to the item when its itemTrocado field equals the item. apagaEstoque
		// uses this lookup to find the rows that it drops from the payment's list.
		return (Collection<Pojo>) getRelacaoDAO().listaPorCampo("itemTrocado", item);
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não configurado.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	/**
	 * The session branch is needed only when preencheMovimento finds no closed order for the item.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
