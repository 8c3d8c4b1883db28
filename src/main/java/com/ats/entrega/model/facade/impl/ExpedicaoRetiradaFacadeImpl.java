/*
 * Lists the order rows that are waiting for or already marked as retirado, grouped into one master
 * per delivery order with its item details. It also marks the chosen items as retirado and checks
 * whether an order may issue its own invoice. Every public operation reads its collaborators
 * through guarded getters, so a missing setter shows up as a ConfigurationException at first use
 * rather than as a NullPointerException. executaRetirada always validates the whole selection
 * before it changes anything. The rows come from PedidoEntregaBO, orders and invoices come from
 * PedidoBO and DocumentoSaidaBO, and products come from ProdutoBO.
 */
package com.ats.entrega.model.facade.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.entrega.model.bo.PedidoEntregaBO;
import com.ats.entrega.model.facade.ExpedicaoRetiradaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetirada;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaItemMiniTabelaEstoquePendente;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaItemMiniTabelaTransferenciaPendente;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetiradaMestre;
import com.ats.entregapojo.model.pojo.filtro.ExpedicaoRetiradaFilter;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpedicaoRetiradaFacadeImpl<Mestre extends ExpedicaoRetiradaMestre, Detalhe extends ExpedicaoRetiradaDetalhe, Filtro extends ExpedicaoRetiradaFilter>
		implements ExpedicaoRetiradaFacade<Mestre, Detalhe, Filtro> {

	/**
	 * The collaborators are injected through the setters below and read only through their
	 * getters, which reject unset values.
	 */
	private PedidoEntregaBO<PedidoEntrega> pedidoEntregaBO;
	private PedidoBO<Pedido> pedidoBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private ProdutoBO<Produto> produtoBO;
	private ItemCadastroFacade<Item> itemFacade;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	@Override
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
		// The list is filled completely before paging, so PaginatorUtil receives every group at
		// once.
		List<MestreDetalhe<Mestre, Detalhe>> mestreDetalhes = new ArrayList<>();
		processaDados(mestreDetalhes, filtro);
		return PaginatorUtil.paginate(mestreDetalhes);
	}

	@Override
	public void processaDados(List<MestreDetalhe<Mestre, Detalhe>> mestreDetalhes, Filtro filtro) {
		List<ExpedicaoRetirada> dados = getPedidoEntregaBO().buscarDadosExpedicaoRetirada(filtro);
		Map<Long, MestreDetalhe<Mestre, Detalhe>> agrupamento = new LinkedHashMap<>();
		// A null result from the BO is turned into an empty list by listNotNull, so nothing is
		// appended.
		for (ExpedicaoRetirada expRetirada : NullUtil.listNotNull(dados)) {
			Long chave = expRetirada.getIdPedidoEntrega();
			MestreDetalhe<Mestre, Detalhe> mestreDetalhe = agrupamento.get(chave);

			if (mestreDetalhe == null) {
				// The master fields are copied only from the first row of each group, and later
				// rows add only details.
				mestreDetalhe = new MestreDetalhe<>();

				ExpedicaoRetiradaMestre mestre = new ExpedicaoRetiradaMestre();
				mestre.setCliente(expRetirada.getCliente());
				mestre.setCodigoPedido(expRetirada.getCodigoPedido());
				mestre.setDataHoraPedido(expRetirada.getDataHoraPedido());
				mestre.setObservacaoPedido(expRetirada.getObservacaoPedido());
				mestre.setIdPedidoEntrega(chave);
				mestre.setIdNota(expRetirada.getIdNota());
				mestre.setIdPedido(expRetirada.getIdPedido());

				// The base master and detail classes are created here and cast unchecked to the
				// type parameters.
				mestreDetalhe.setMestre((Mestre) mestre);
				mestreDetalhe.setDetalhes(new ArrayList<>());
				// A new group starts collapsed.
				mestreDetalhe.setExpandido(Boolean.FALSE);

				agrupamento.put(chave, mestreDetalhe);
			}

			ExpedicaoRetiradaDetalhe detalhe = new ExpedicaoRetiradaDetalhe();
			detalhe.setCodigoProduto(expRetirada.getCodigoProduto());
			detalhe.setDescricaoProduto(expRetirada.getDescricaoProduto());
			detalhe.setLocalizacao(expRetirada.getLocalizacao());
			detalhe.setQuantidade(expRetirada.getQuantidade());
			detalhe.setRetirado(expRetirada.getRetirado());
			detalhe.setIdPedidoEntregaItem(expRetirada.getIdPedidoEntregaItem());
			// The selection starts from retirado, so items already marked as retirado appear
			// checked.
			detalhe.setSelecionado(expRetirada.getRetirado());
			// A null usaGrade is normalized through booleanNotNull before it is stored.
			detalhe.setUsaGrade(NullUtil.booleanNotNull(expRetirada.getUsaGrade()));
			detalhe.setIdGrade(expRetirada.getIdGrade());
			detalhe.setGrade(expRetirada.getGrade());

			mestreDetalhe.getDetalhes().add((Detalhe) detalhe);
		}
		mestreDetalhes.addAll(agrupamento.values());
	}

	@Override
	public void executaRetirada(Map<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> mapItensRetirar) {
		if (mapItensRetirar == null || mapItensRetirar.isEmpty()) {
			return;
		}

		// This runs before the loop, so one order with a pending transfer aborts the whole batch
		// and no order is updated.
		validaEstoqueParaRetirada(mapItensRetirar);

		// Atualiza os itens para retirados
		for (Map.Entry<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> entry : mapItensRetirar.entrySet()) {
			PedidoEntrega pojo = getPedidoEntregaBO().buscaPeloId(entry.getKey().getIdPedidoEntrega());
			// A null item set becomes an empty one, so every detail misses the lookup and is
			// skipped.
			Map<Long, PedidoEntregaItem> map = PersistentUtil.mapeiaPorId(NullUtil.setNotNull(pojo.getItens()));
			for (ExpedicaoRetiradaDetalhe detalhe : NullUtil.listNotNull(entry.getValue())) {
				PedidoEntregaItem item = map.get(detalhe.getIdPedidoEntregaItem());
				// Detail ids that don't belong to the reloaded order are ignored without error.
				if (item != null) {
					item.setRetirado(Boolean.TRUE);
				}
			}
			getPedidoEntregaBO().executaRetiradaItem(pojo);
		}
	}

	private void validaEstoqueParaRetirada(Map<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> mapItensRetirar) {
		validaEstoqueTransferenciaPendente(mapItensRetirar);
	}

	private void validaEstoqueTransferenciaPendente(
			Map<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> mapItensRetirar) {
		if (mapItensRetirar == null || mapItensRetirar.size() <= 0) {
			return;
		}

		List<ExpedicaoRetiradaItemMiniTabelaTransferenciaPendente> itens = new ArrayList<>();
		for (Map.Entry<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> entry : mapItensRetirar.entrySet()) {
			// The order is looked up by the text form of its code, after the code is normalized by
			// integerNotNull.
			Integer codigoPedido = NullUtil.integerNotNull(entry.getKey().getCodigoPedido());
			Pedido pedido = getPedidoBO().buscaPedidoPeloCodigo(codigoPedido.toString());

			if (usaEstoqueOutraFilial(pedido)) {
				for (SolicitacaoRemessa solicitacao : NullUtil.listNotNull(pedido.getSolicitacoes())) {
					// The solicitation and then its transfer are passed through deprox before
					// their getters are read.
					solicitacao = deprox(solicitacao, SolicitacaoRemessa.class);
					TransferenciaEstoque transf = solicitacao.getTransferencia();
					if (transf != null) {
						transf = deprox(transf, TransferenciaEstoque.class);
						// Any status other than CONFIRMADA_DESTINO counts as pending, including a
						// null status.
						if (transf.getStatusTransferencia() != StatusTransferencia.CONFIRMADA_DESTINO) {
							itens.add(criaItem(codigoPedido, solicitacao.getCodigo(), transf.getId(), transf.getStatusTransferencia()));
						}
					}
				}
			}
		}

		if (!NullUtil.isEmpty(itens) && itens.size() > 0) {
			String msg = "A ação de retirada não pode ser realizada, pois os itens selecionados estão com transferência de estoque pendente.";
			// The list of collected rows goes into ListaMensagensDetalhada along with the message.
			throw new ValidationException(new ListaMensagensDetalhada(msg, itens));
		}
	}

	private void validaEstoqueItem(Map<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> mapItensRetirar) {
		if (mapItensRetirar == null || mapItensRetirar.size() <= 0) {
			return;
		}

		List<ExpedicaoRetiradaItemMiniTabelaEstoquePendente> itens = null;
		for (Map.Entry<ExpedicaoRetiradaMestre, List<ExpedicaoRetiradaDetalhe>> entry : mapItensRetirar.entrySet()) {
			Integer codigoPedido = NullUtil.integerNotNull(entry.getKey().getCodigoPedido());
			itens = new ArrayList<>();

			for (ExpedicaoRetiradaDetalhe detalhe : NullUtil.listNotNull(entry.getValue())) {
				RelacionamentoGrade grade = getRelacionamentoGradeBO().buscaPeloId(NullUtil.longNotNull(detalhe.getIdGrade()));
				Item item = getItemFacade().buscaPeloCodigo(NullUtil.stringNotNull(detalhe.getCodigoProduto()));
				Double estoque = getItemFacade().getEstoque(item, grade);
				if (estoque < NullUtil.integerNotNull(detalhe.getQuantidade()).intValue()) {
					itens.add(criaItem(codigoPedido, detalhe));
				}
			}

			if (!NullUtil.isEmpty(itens) && itens.size() > 0) {
				boolean maiorQueUm = itens.size() > 1;
				String msg = MessageFormat.format(
						"Não e possível realizar a retirada do{0} ite{1} abaixo, pois o{0} mesmo{0} não {2} estoque suficiente.", (maiorQueUm ? "s" : ""),
						(maiorQueUm ? "ns" : "m"), (maiorQueUm ? "possuem" : "possue"));
				throw new ValidationException(new ListaMensagensDetalhada(msg, itens));
			}
		}
	}

	/**
	 * Returns false for a null order. Otherwise it returns true only when both faturado and
	 * usouEstoqueOutraFilial, after booleanNotNull, are true.
	 */
	private Boolean usaEstoqueOutraFilial(Pedido pedido) {
		if (pedido != null && NullUtil.booleanNotNull(pedido.getFaturado()) && NullUtil.booleanNotNull(pedido.getUsouEstoqueOutraFilial())) {
			return true;
		}
		return false;
	}

	/**
	 * Delegates to PersistentUtil.deproxy and types the result as the requested class.
	 */
	private <T> T deprox(Object obj, Class<T> baseClass) {
		return PersistentUtil.deproxy(obj, baseClass);
	}

	private ExpedicaoRetiradaItemMiniTabelaEstoquePendente criaItem(Integer codigoPedido, ExpedicaoRetiradaDetalhe detalhe) {
		ExpedicaoRetiradaItemMiniTabelaEstoquePendente item = new ExpedicaoRetiradaItemMiniTabelaEstoquePendente();
		item.setCodigoPedido(codigoPedido);
		item.setCodigoItem(NullUtil.stringNotNull(detalhe.getCodigoProduto()));
		item.setDescricaoItem(NullUtil.stringNotNull(detalhe.getDescricaoProduto()));
		item.setQuantidade(NullUtil.integerNotNull(detalhe.getQuantidade()));
		item.setGrade(NullUtil.booleanNotNull(detalhe.getUsaGrade()) ? NullUtil.stringNotNull(detalhe.getGrade()) : "");
		return item;
	}

	/**
	 * Builds one row of the pending-transfer table that is carried by the ValidationException in
	 * validaEstoqueTransferenciaPendente.
	 */
	private ExpedicaoRetiradaItemMiniTabelaTransferenciaPendente criaItem(Integer codigoPedido, Integer solicitacao, Long transferencia,
			StatusTransferencia statusTransferencia) {
		ExpedicaoRetiradaItemMiniTabelaTransferenciaPendente item = new ExpedicaoRetiradaItemMiniTabelaTransferenciaPendente();
		item.setCodigoPedido(codigoPedido);
		item.setSolicitacao(solicitacao);
		item.setTransferencia(transferencia);
		item.setStatusTransferencia(statusTransferencia);
		return item;
	}

	@Override
	public void validaEmissaoNotaPedido(Long idPedido) {
		Pedido pedido = getPedidoBO().buscaPeloId(idPedido);

		if (pedido != null && pedido.getId() != null) {
			validaNotaVariosPedido(pedido);
			pedido.setEmiteNfProduto(Boolean.TRUE);
			getPedidoBO().validaPedidoPodeEmitirNota(pedido, null, false);
		}

	}

	private void validaNotaVariosPedido(Pedido pedido) {
		// The single order is wrapped in a one-element list so the invoice lookup can take it.
		List<DocumentoSaida> listaNotas = getDocumentoSaidaBO().listaNotasPedido(CollectionUtil.listOf(new DoctoPedidoDevolucao[] { pedido }));
		// The check expects the helper below to report false, and its message sends the user to
		// the multi-order invoice routine.
		new ValidationDSL().falso("Este pedido é parte de uma nota fiscal de vários pedidos, para emitir a nota deste pedido acesse a rotina de nota fiscal de vários pedidos.", validaNotaVariosPedido(listaNotas)).valida();
	}

	@Override
	public Produto getProduto(String codigoProduto) {
		return getProdutoBO().buscaPeloCodigo(codigoProduto);
	}

	/**
	 * A null or empty list gives false. A note counts when it has more than one order, model
	 * NF_ELETRONICA, species NF and a non-empty series.
	 */
	private Boolean validaNotaVariosPedido(List<DocumentoSaida> listaNotas) {
		if (NullUtil.isEmpty(listaNotas)) {
			return Boolean.FALSE;
		} else {
			boolean retorno = false;
			for (DocumentoSaida doc : listaNotas) {
				if (!NullUtil.isEmpty(doc.getPedidos()) && doc.getPedidos().size() > 1 && doc.getModeloNotaFiscal().equals(ModeloNotaFiscal.NF_ELETRONICA)
						&& doc.getEspecieNotaFiscal().equals(EspecieNotaFiscal.NF) && !NullUtil.isEmpty(doc.getSerie())) {
					return Boolean.TRUE;
				} else {
					retorno = false;
				}
			}
			return retorno;
		}
	}

	/**
	 * This getter and the ones below throw ConfigurationException when the matching setter was
	 * never called.
	 */
	public PedidoEntregaBO<PedidoEntrega> getPedidoEntregaBO() {
		if (pedidoEntregaBO == null) {
			throw new ConfigurationException("Bo de pedido entrega não informado.");
		}
		return pedidoEntregaBO;
	}

	public void setPedidoEntregaBO(PedidoEntregaBO<PedidoEntrega> pedidoEntregaBO) {
		this.pedidoEntregaBO = pedidoEntregaBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("Bo de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("Bo de Documento saida não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ItemCadastroFacade<Item> getItemFacade() {
		if (itemFacade == null) {
			throw new ConfigurationException("Fachada de itens não configurada");
		}
		return itemFacade;
	}

	public void setItemFacade(ItemCadastroFacade<Item> itemFacade) {
		this.itemFacade = itemFacade;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não configurado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

}
