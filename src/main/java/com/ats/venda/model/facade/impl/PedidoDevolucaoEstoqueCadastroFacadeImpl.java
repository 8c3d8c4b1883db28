/*
 * Maintenance of stock return orders, on top of the sales order facade. The returned order and its
 * payments are read through the sales order BO. Closing a return creates the customer's credit,
 * settles the receivables of the returned order with the returned value (a liquidation in the
 * payment form of returns, partial or total) and puts the returned products back into the stock of
 * the filial, each entry tied to the return order. Collaborators are injected through setters, and
 * each getter throws ConfigurationException when its collaborator was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.PedidoDevolucaoEstoqueBO;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The generic order type must be a PedidoDevolucaoEstoque. The return BO comes from the inherited
 * getBo(), while the returned order is read through the separate pedidoVendaBO.
 */
public class PedidoDevolucaoEstoqueCadastroFacadeImpl<Pojo extends PedidoDevolucaoEstoque> extends PedidoCadastroFacadeImpl<Pojo>
		implements PedidoDevolucaoEstoqueCadastroFacade<Pojo> {

	private static final long serialVersionUID = 8801296411239734530L;

	/**
	 * The sales order BO reads the order being returned and its payment forms. The return orders
	 * themselves go through getBo() instead.
	 */
	private PedidoBO<Pedido> pedidoVendaBO;
	private CreditoBO<Credito> creditoBO;
	private DocumentoBO<Documento> documentoBO;
	private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;

	/**
	 * This cast relies on the BO configured for this facade being a PedidoDevolucaoEstoqueBO. Any
	 * other BO fails the cast on the first call.
	 */
	@SuppressWarnings("unchecked")
	private PedidoDevolucaoEstoqueBO<Pojo> getPedidoDevolucaoEstoqueBO() {
		return (PedidoDevolucaoEstoqueBO<Pojo>) getBo();
	}

	@Override
	public List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido) {
		return getPedidoDevolucaoEstoqueBO().buscaPedidosDevolucaoPorCodPedidoDevolvido(codPedidoDevolvido);
	}

	@Override
	public List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pedido pedidoDevolvido) {
		// A null order, or one never saved (no id), yields an empty list. The sales order BO is
		// not consulted, so a missing BO is not reported in that case.
		if (pedidoDevolvido == null || pedidoDevolvido.getId() == null) {
			return Collections.emptyList();
		}
		return getPedidoVendaBO().buscaFormasPagamentoPedidoDevolvido(pedidoDevolvido);
	}

	/**
	 * @return o pedido a devolver, pronto para exibição, ou null
	 */
	@Override
	public DoctoPedidoDevolucao buscaPedidoSelecionadoPeloId(Long id) {
		// The found order is prepared for display through the ExibicaoBO cast, so the sales order
		// BO must also implement ExibicaoBO. Pedido is returned directly as the
		// DoctoPedidoDevolucao.
		Pedido pedido = getPedidoVendaBO().buscaPeloId(id);
		if (pedido != null) {
			((ExibicaoBO<Pedido>) getPedidoVendaBO()).inicializaParaExibicao(pedido);
		}
		return pedido;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void incluiPedidoDevolucao(PedidoDevolucaoEstoque pedido) {
		try {
			// The order is cast to the facade's generic type unchecked. Any failure of the
			// inclusion is converted by the inherited traduz before it reaches the caller.
			getPedidoDevolucaoEstoqueBO().incluiPedidoDevolucao((Pojo) pedido);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Cada produto devolvido (não cancelado) volta ao estoque da filial pelo preço médio dele, numa
	 * entrada ligada ao pedido de devolução.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void gravarEstoqueMovimentacao(PedidoDevolucaoEstoque pedido) {
		try {
			// An order with no operation still moves stock. When there is an operation, stock
			// moves only if its geraEstoque flag, read through booleanNotNull, is true.
			if (pedido.getOperacao() != null && !NullUtil.booleanNotNull(pedido.getOperacao().getGeraEstoque())) {
				return;
			}
			// The list must exist before the loop, because each new relation is appended to it and
			// copied to the stored order afterwards.
			if (pedido.getRelacoesEstoque() == null) {
				pedido.setRelacoesEstoque(new ArrayList<RelacaoMovimentoEstoque>());
			}
			for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
				// The item is unwrapped from any persistence proxy first. A lazy proxy of the item
				// could otherwise fail the Produto test below even when the item is a product.
				Object produto = PersistentUtil.deproxy(item.getItem(), Object.class);
				// Items that are not products are skipped, and so are cancelled items; neither
				// creates a stock entry.
				if (!(produto instanceof Produto) || NullUtil.booleanNotNull(item.getCancelado())) {
					continue;
				}
				// The item's own stock filial takes precedence. The order's filial is used only
				// when the item has none, and the product complement is looked up in that same
				// filial.
				Filial filial = item.getFilialEstoque() == null ? pedido.getFilial() : item.getFilialEstoque();
				ComplementoProduto complemento = getComplementoProdutoBO().busca((Produto) produto, filial, item.getGrade());

				MovimentoEstoque movimento = new MovimentoEstoque();
				movimento.setFilial(filial);
				movimento.setPessoa(pedido.getPessoa());
				movimento.setItem(item.getItem());
				movimento.setRelacionamentoGrade(item.getGrade());
				// The movement takes the order's date. It falls back to the current date only when
				// the order has none.
				movimento.setDataMovimento(pedido.getDataPedido() == null ? DateUtil.getDataAtual() : pedido.getDataPedido());
				movimento.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES.getCodigo());
				// The converted quantity wins when present, because it is already in the stock
				// unit. For example, 2 boxes of 12 stored as a converted 24 enter as 24; otherwise
				// the plain quantity is used, with null becoming 0.
				movimento.setQuantidade(item.getQuantidadeConvertida() != null ? item.getQuantidadeConvertida() : NullUtil.doubleNotNull(item.getQuantidade()));
				// The cost is the average price of the product in that filial and grade. A missing
				// complement or a null average price gives a cost of 0.
				movimento.setPrecoCusto(complemento == null ? 0D : NullUtil.doubleNotNull(complemento.getPrecoMedio()));

				// The movement and its relation point at each other before saving. The movement is
				// included first, so the relation is saved against an already included movement.
				RelacaoMovimentoEstoque relacao = new RelacaoMovimentoEstoque();
				relacao.setMovimentoEstoque(movimento);
				movimento.setRelacaoMovimentoEstoque(relacao);
				getMovimentoEstoqueBO().inclui(movimento);
				getRelacaoMovimentoEstoqueBO().inclui(relacao);
				// Each relation is gathered on the given order so it can be copied onto the stored
				// order after the loop.
				pedido.getRelacoesEstoque().add(relacao);
			}
			// The relations go on the stored order of this transaction: the screen's copy was saved
			// just before, in a transaction of its own, and is behind its version.
			Pojo gravado = getPedidoDevolucaoEstoqueBO().buscaPeloId(pedido.getId());
			// The stored order gets the same guard, so a null list there does not break the addAll
			// below.
			if (gravado.getRelacoesEstoque() == null) {
				gravado.setRelacoesEstoque(new ArrayList<RelacaoMovimentoEstoque>());
			}
			gravado.getRelacoesEstoque().addAll(pedido.getRelacoesEstoque());
			getPedidoDevolucaoEstoqueBO().alteracaoDireta(gravado);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void criaCreditoEncDevolucao(Credito credito) {
		try {
			// The credit is included exactly as the caller built it; this method sets no values on
			// it.
			getCreditoBO().inclui(credito);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Cada parcela é liquidada pelo valor devolvido a ela (o que estiver em aberto quando não
	 * informado), na forma de pagamento de liquidação por devolução.
	 */
	@Override
	public void liquidaDocumentosPedidoDevolucao(Set<ParcelaDevolucao> parcelas) {
		try {
			// The payment form marked for liquidation by return is required. The validation below
			// aborts the whole call, before any document is touched, when none is found.
			FormaPagamento forma = getFormaPagamentoBO().buscaFormaPagamentoPorDevolucao();
			new ValidationDSL()
					.verdadeiro("Não há forma de pagamento ativa marcada como liquidação por devolução. Verifique o cadastro de formas de pagamento.", forma != null)
					.valida();
			// Liquidations are dated with the access date of the session, falling back to the
			// current date when that is not set.
			Date hoje = getAcessoService().getDataAcesso() == null ? DateUtil.getDataAtual() : getAcessoService().getDataAcesso();
			// A null set of installments is treated as empty. An installment whose document is no
			// longer found is skipped without error.
			for (ParcelaDevolucao parcela : NullUtil.setNotNull(parcelas)) {
				Documento documento = getDocumentoBO().busca(parcela.getDocumento());
				if (documento == null) {
					continue;
				}
				// The amount liquidated never exceeds what is open. For example, with 100 open, a
				// return of 30 liquidates 30, a return of 150 liquidates 100, and a null return
				// value liquidates the full 100.
				double aberto = NullUtil.doubleNotNull(getDocumentoBO().valorEmAberto(documento));
				double valor = parcela.getValorDevolvido() == null ? aberto : Math.min(aberto, parcela.getValorDevolvido().doubleValue());
				// Nothing is written when the document has nothing open or the returned value is
				// zero or negative.
				if (valor <= 0) {
					continue;
				}
				// Half a cent of tolerance absorbs rounding in doubles. With 100.00 open, 99.996
				// counts as total and sets the document LIQUIDADO; 99.99 stays partial.
				boolean total = valor >= aberto - 0.005;

				// The same value goes into the liquidation, its single payment form and its single
				// document movement. Including the liquidation carries the form and the movement
				// that hang on it.
				LiquidacaoDocumento liquidacao = new LiquidacaoDocumento();
				liquidacao.setDataMovimento(hoje);
				liquidacao.setTipoLiquidacao(TipoLiquidacao.POR_VALOR);
				liquidacao.setValorLiquidacao(valor);
				liquidacao.setObservacao("Devolução ao estoque");

				FormaLiquidacao formaLiquidacao = new FormaLiquidacao();
				formaLiquidacao.setLiquidacaoDocumento(liquidacao);
				formaLiquidacao.setFormaPagamento(forma);
				formaLiquidacao.setValor(valor);
				List<FormaLiquidacao> formas = new ArrayList<FormaLiquidacao>();
				formas.add(formaLiquidacao);
				liquidacao.setFormasLiquidacao(formas);

				MovimentoDocumento movimento = new MovimentoDocumento();
				movimento.setDocumento(documento);
				movimento.setLiquidacaoDocumento(liquidacao);
				movimento.setTipoMovimento(total ? TipoMovimento.LIQUIDACAO_TOTAL : TipoMovimento.LIQUIDACAO_PARCIAL);
				movimento.setDataMovimentacao(hoje);
				movimento.setUsuario(getAcessoService().getUsuario());
				movimento.setValorMovimento(valor);
				List<MovimentoDocumento> movimentos = new ArrayList<MovimentoDocumento>();
				movimentos.add(movimento);
				liquidacao.setMovimentos(movimentos);
				getLiquidacaoDocumentoBO().inclui(liquidacao);

				// The document is altered only after its liquidation was included. The amount paid
				// grows by the liquidated value, and the situation follows the total or partial
				// decision made above.
				documento.setValorPago(NullUtil.doubleNotNull(documento.getValorPago()) + valor);
				documento.setSituacaoDocumento(total ? TipoSituacaoDocumento.LIQUIDADO : TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
				getDocumentoBO().altera(documento);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public PedidoBO<Pedido> getPedidoVendaBO() {
		if (pedidoVendaBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoVendaBO;
	}

	public void setPedidoVendaBO(PedidoBO<Pedido> pedidoVendaBO) {
		this.pedidoVendaBO = pedidoVendaBO;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de crédito não informado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não informado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
		if (formaPagamentoBO == null) {
			throw new ConfigurationException("BO de forma de pagamento não informado.");
		}
		return formaPagamentoBO;
	}

	public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
		this.formaPagamentoBO = formaPagamentoBO;
	}

	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		if (liquidacaoDocumentoBO == null) {
			throw new ConfigurationException("BO de liquidação de documentos não informado.");
		}
		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento de estoque não informado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> getRelacaoMovimentoEstoqueBO() {
		if (relacaoMovimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de relação de movimento de estoque não informado.");
		}
		return relacaoMovimentoEstoqueBO;
	}

	public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO) {
		this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não informado.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

}
