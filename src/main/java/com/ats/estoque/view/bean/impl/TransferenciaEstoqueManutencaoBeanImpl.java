/*
 * Backs the maintenance dialog for stock transfers between branches, and builds the transfer's
 * outgoing invoice (a TransferenciaEmissaoNF) from the transfer's items. emitirNota first runs
 * validaNotaTransferencia, which checks for an existing authorized NF-e or for items without a
 * cost price. It then either builds a new invoice, with one PedidoItem per transfer item priced by
 * precoCustoItemFilial, or reuses the first existing one, and saves it through the invoice facade.
 * Inclusion, alteration and deletion delegate to the generic dialog bean, and facade validations
 * that throw are turned into user messages. Every collaborator is injected through a setter, and
 * its getter throws ConfigurationException while it is unset.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.estoque.model.facade.TransferenciaEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.facade.TransferenciaEmissaoNFCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The facade from the generic bean is also reached as a TransferenciaEstoqueCadastroFacade through
 * getTransferenciaFacade, so the injected facade must be of that type.
 */
public class TransferenciaEstoqueManutencaoBeanImpl<Pojo extends TransferenciaEstoque> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -7656047210974675576L;
	/**
	 * Set to true after a successful new inclusion and to false when inclusion throws, so the view
	 * knows whether to offer the report.
	 */
	private Boolean exibirRelatorio;
	/**
	 * Id of the record saved by the last inclusion, taken from getUltimoId.
	 */
	private Long idPojo;
	/**
	 * Serials shown in the popup opened by exibePopup.
	 */
	private Collection<SerialTransferencia> seriais;
	private boolean seriaisPopupVisivel;
	private ParametroTransferenciaEstoque parametroTransferenciaEstoque;
	private AcessoService<Permissao> acessoServ;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private TransferenciaEmissaoNFCadastroFacade<TransferenciaEmissaoNF> transferenciaEmissaoNFCadastroFacade;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	/**
	 * Id of the invoice saved by the last successful emitirNota.
	 */
	private Long ultimaNotaId;

	/**
	 * Returns "transf.emitirNota" once the invoice is saved, or null when validation fails so the
	 * current view stays with its error messages.
	 */
	public String emitirNota() {

		List<TransferenciaEmissaoNF> notas = getTransferenciaEmissaoNFCadastroFacade().buscaNotasPorTransferencias(getPojo());

		if (validaNotaTransferencia(getPojo(), notas)) {
			TransferenciaEmissaoNF notaTransferencia = null;

			// With no invoice yet, a new one is built. Its customer is the destination branch, its
			// issuing branch is the origin, and its operation and seller come from the transfer
			// parameters.
			if (NullUtil.isEmpty(notas)) {
				notaTransferencia = new TransferenciaEmissaoNF();
				notaTransferencia.setTransferenciaEstoque(getPojo());
				notaTransferencia.setPessoa(getPojo().getFilialDestino());
				notaTransferencia.setFilial(getPojo().getFilialOrigem());
				notaTransferencia.setOperacao(getParametroTransferenciaEstoque().getOprNotaTransf());
				notaTransferencia.setDataPedido(getPojo().getDataTransferencia());
				notaTransferencia.setVendedor(getParametroTransferenciaEstoque().getVendNotaTransf());
				notaTransferencia.setItens(new HashSet<>());

				// Item sequence numbers start at 1 and follow the iteration order of the
				// transfer's items.
				Integer sequencia = 1;

				for (TransferenciaEstoqueItem it : NullUtil.collectionNotNull(getPojo().getItens())) {
					PedidoItem pdi = new PedidoItem();
					// The product is deproxied so a concrete Produto is stored on the item and
					// passed to the cost-price lookup.
					Produto produto = PersistentUtil.deproxy(it.getProduto(), Produto.class);
					pdi.setItem(produto);
					pdi.setQuantidade(it.getQuantidade());
					pdi.setQuantidadeConvertida(it.getQuantidadeConvertida());
					pdi.setUnidade(it.getUnidade());
					pdi.setGrade(it.getGrade());
					pdi.setPreco(precoCustoItemFilial(produto, it.getGrade()));
					// On a new PedidoItem the discount fields are normalised from null to zero.
					// The converted price equals the cost price.
					pdi.setPrecoConvertido(NullUtil.doubleNotNull(pdi.getPreco()));
					pdi.setDescontoPerc(NullUtil.doubleNotNull(pdi.getDescontoPerc()));
					pdi.setDescontoValor(NullUtil.doubleNotNull(pdi.getDescontoValor()));
					pdi.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(pdi.getDescontoSobreTotalItem()));
					// Total is cost times quantity, for example 2.5 × 4 = 10.0. The prorated total
					// copies it, because no discount is applied.
					pdi.setTotalItem(pdi.getPreco() * pdi.getQuantidade());
					pdi.setTotalItemRateado(pdi.getTotalItem());
					pdi.setSequencia(sequencia);

					if (!NullUtil.isEmpty(it.getSeriaisTransferencia())) {
						preencheSeriaisTransferencia(pdi, it);
					}

					notaTransferencia.getItens().add(pdi);
					sequencia++;
				}

				// The invoice is marked as billed only when it is created here. A reused invoice
				// keeps its own flag.
				notaTransferencia.setFaturado(true);

			} else {
				// When invoices already exist, only the first one returned is reused and the
				// others are ignored.
				notaTransferencia = CollectionUtil.primeiro(notas);
			}

			// An invoice with a positive id is already stored, so its lazy parts are loaded before
			// alteration. The operation is deproxied as OperacaoSaida so the concrete outgoing
			// operation is kept.
			if (notaTransferencia.getId() != null && notaTransferencia.getId() > 0) {
				PersistentUtil.inicializa(notaTransferencia);
				PersistentUtil.inicializa(notaTransferencia.getOperacao());
				notaTransferencia.setOperacao((OperacaoMovimentacao) PersistentUtil.deproxy(notaTransferencia.getOperacao(), OperacaoSaida.class));
				PersistentUtil.inicializa(notaTransferencia.getItens());
				getTransferenciaEmissaoNFCadastroFacade().altera(notaTransferencia);

			} else {
				getTransferenciaEmissaoNFCadastroFacade().inclui(notaTransferencia);
			}

			// The id is read after the save call, so whatever id the save leaves on the invoice is
			// recorded.
			setUltimaNotaId(notaTransferencia.getId());
			return "transf.emitirNota";
		}
		return null;
	}

	/**
	 * Copies each transfer serial into a SerialPedido linked back to the invoice item. The serial
	 * collection is loaded first because it may be lazy.
	 */
	private void preencheSeriaisTransferencia(PedidoItem pdi, TransferenciaEstoqueItem tei) {
		PersistentUtil.inicializa(tei.getSeriaisTransferencia());
		pdi.setSeriaisPedido(new ArrayList<>());
		for (SerialTransferencia serial : tei.getSeriaisTransferencia()) {
			SerialPedido sp = new SerialPedido();
			sp.setPedidoItem(pdi);
			sp.setSerial(serial.getSerial());
			pdi.getSeriaisPedido().add(sp);
		}
	}

	/**
	 * Returns the cost price of the complement whose branch equals the logged-in branch from
	 * getAcessoServ. The first match wins, and a null cost becomes 0. With no matching complement,
	 * the result is 0.
	 */
	private Double precoCustoItemFilial(Produto produto, RelacionamentoGrade relGrade) {
		Collection<ComplementoProduto> complementos = getComplementoProdutoBO().buscaComplementos(produto, relGrade);

		for (ComplementoProduto cp : NullUtil.collectionNotNull(complementos)) {
			if (cp.getFilial().equals(getAcessoServ().getFilial())) {
				return NullUtil.doubleNotNull(cp.getPrecoCusto());
			}
		}
		return 0D;
	}

	@Override
	public String executarInclusao() {
		String retorno = null;
		try {
			if (getPojo().getStatusTransferencia() != null && getPojo().getStatusTransferencia().equals(StatusTransferencia.CONFIRMADA_ORIGEM)) {
				retorno = super.executarAlteracao();
			} else {
				retorno = super.executarInclusao();
				setExibirRelatorio(true);
				setIdPojo(getUltimoId());
				setPojo(getUltimoPojo());
			}
		} catch (Exception e) {
			setExibirRelatorio(false);
			getMsgService().exception(e);
		}
		return (retorno != null) ? retorno : null;
	}

	@Override
	public String excluir() {
		try {
			// The facade check throws to block deletion, and the exception is turned into a
			// message with a null outcome.
			getTransferenciaFacade().validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria((TransferenciaEstoque) getPojo());
			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public String alterar() {
		try {
			// Both facade checks must pass, and the helper must prepare the display, before the
			// generic alteration opens the record.
			getTransferenciaFacade().validaAlteracaoExclusaoTransferenciaEstoqueDespachoMercadoria((TransferenciaEstoque) getPojo());
			getTransferenciaFacade().permiteAlterarOrigem((TransferenciaEstoque) getPojo());
			getHelper().processaParaExibicao();
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Returns null so the popup opens on the same view.
	 */
	public String exibePopup(Collection<SerialTransferencia> seriais) {
		setSeriais(seriais);
		setSeriaisPopupVisivel(true);
		return null;
	}

	public boolean seriaisPopupVisivel() {
		return isSeriaisPopupVisivel();
	}

	/**
	 * Copies the set into a list, in the set's iteration order, for display.
	 */
	public List<SerialTransferencia> recuperaSeriais(Set<SerialTransferencia> seriais) {
		return new ArrayList<SerialTransferencia>(seriais);
	}

	/**
	 * Alerts are allowed only outside query mode and while no error message is pending.
	 */
	public Boolean podeEmitirMensagemAlerta() {
		if (!isModoConsulta() && NullUtil.isEmpty(getMsgService().getErrors())) {
			return true;
		}
		return false;
	}

	public Boolean isModoConsulta() {
		// A null mode is treated as an empty string, so it counts as not being query mode.
		return NullUtil.stringNotNull(getModo()).equals("consulta");
	}

	private TransferenciaEstoqueCadastroFacade getTransferenciaFacade() {
		return (TransferenciaEstoqueCadastroFacade) getFacade();
	}

	/**
	 * Every check runs even after one fails, so the user sees all applicable errors at once. The
	 * result is false if any check fails.
	 */
	private Boolean validaNotaTransferencia(Pojo pojo, List<TransferenciaEmissaoNF> notas) {
		boolean retorno = true;

		if (!NullUtil.isEmpty(notas)) {
			boolean isNotaAutorizada = false;
			// Only the first existing invoice is looked up. Emission is refused when any of its
			// output documents has an NF-e with internal status AUTORIZADA.
			DoctoPedidoDevolucao pedido = (DoctoPedidoDevolucao) CollectionUtil.primeiro(notas);
			List<DoctoPedidoDevolucao> pedidos = CollectionUtil.asList(pedido, DoctoPedidoDevolucao.class);
			Collection<DocumentoSaida> docsSaida = getDocumentoSaidaBO().notasPedido(pedidos);

			for (DocumentoSaida doc : docsSaida) {
				DocumentoFiscal docf = doc;
				if (docf.getNotaFiscalEletronica() != null && docf.getNotaFiscalEletronica().getStatusInterno() != null
						&& docf.getNotaFiscalEletronica().getStatusInterno().equals(StatusInternoNFe.AUTORIZADA)) {
					isNotaAutorizada = true;
					break;
				}
			}

			if (!NullUtil.isEmpty(docsSaida) && isNotaAutorizada) {
				getMsgService().error("Já existe uma NF-e autorizada referente a este registros de transferência de estoque.");
				retorno = false;
			}
		} else {
			// The cost-price check runs only when no invoice exists yet, because a reused invoice
			// keeps its stored prices.
			retorno = validaProdudosSemPrecoCusto(pojo);
		}

		if (getParametroTransferenciaEstoque().getOprNotaTransf() == null) {
			getMsgService().error("Operação de transferência não foi configurada.");
			retorno = false;
		}

		if (pojo == null || NullUtil.longNotNull(pojo.getId()) == 0L) {
			getMsgService().error("O registro de transferência de estoque é inválido.");
			retorno = false;
		}

		if (NullUtil.isEmpty(pojo.getItens())) {
			getMsgService().error("Não há itens no registro de transferência de estoque.");
			retorno = false;
		}

		// Emission needs a status other than null, ABERTA or CANCELADA.
		if (pojo.getStatusTransferencia() == null || pojo.getStatusTransferencia().equals(StatusTransferencia.ABERTA)
				|| pojo.getStatusTransferencia().equals(StatusTransferencia.CANCELADA)) {
			getMsgService().error("O status da transferência de estoque é inválido para a emissão de nota.");
			retorno = false;
		}

		return retorno;
	}

	/**
	 * Groups items whose branch cost price is zero or missing by product code, then builds one
	 * error message listing each product with its grades.
	 */
	private Boolean validaProdudosSemPrecoCusto(Pojo pojo) {
		Boolean retorno = true;

		HashMap<String, Set<TransferenciaEstoqueItem>> mapProdutoSemPreco = new HashMap<String, Set<TransferenciaEstoqueItem>>();

		for (TransferenciaEstoqueItem it : NullUtil.collectionNotNull(pojo.getItens())) {
			TransferenciaEstoqueItem item = PersistentUtil.deproxy(it, TransferenciaEstoqueItem.class);
			Double preco = precoCustoItemFilial(item.getProduto(), item.getGrade());
			// precoCustoItemFilial never returns null, so this test catches zero or negative
			// costs.
			if (preco == null || preco <= 0) {
				if (!mapProdutoSemPreco.containsKey(item.getProduto().getCodigo())) {
					Set<TransferenciaEstoqueItem> temp = new HashSet<TransferenciaEstoqueItem>();
					temp.add(item);
					mapProdutoSemPreco.put(item.getProduto().getCodigo(), temp);
				} else {
					mapProdutoSemPreco.get(item.getProduto().getCodigo()).add(item);
				}
			}
		}

		if (!mapProdutoSemPreco.isEmpty()) {
			String produtoSemPreco = "";
			String ultimoCodigo = "";

			// Example: product A with grades P and M, and product B with grade G. The loop builds
			// ", A - x Grade: (P, M), B - y Grade: (G". After the existing trim it becomes "A - x
			// Grade: (P, M), B - y Grade: (G)". Product order follows HashMap iteration and may
			// vary.
			for (String codProduto : mapProdutoSemPreco.keySet()) {
				for (TransferenciaEstoqueItem item : mapProdutoSemPreco.get(codProduto)) {
					// A new code opens a group. The first group gets ", " and each later one gets
					// "), ", which closes the previous grade list.
					if (!Objects.equals(ultimoCodigo, item.getProduto().getCodigo())) {
						produtoSemPreco += (produtoSemPreco.length() > 0 ? "), " : ", ") + item.getProduto().getCodigo() + " - "
								+ item.getProduto().getDescricao() + " Grade: (" + item.getGrade().getDescricao();
					} else {
						produtoSemPreco += ", " + item.getGrade().getDescricao();
					}
					ultimoCodigo = item.getProduto().getCodigo();
				}
			}

			// remove the leading ", " of the first entry
			produtoSemPreco = produtoSemPreco.substring(2) + ")";
			getMsgService().error(
					"O(s) sequinte(s) produto(s):\n" + produtoSemPreco + ", não possui(em) preço de custo cadastrado.");

			retorno = false;
			return retorno;
		}
		return retorno;
	}

	public Boolean isTransferenciaAberta() {
		if (getPojo().getStatusTransferencia() != null && getPojo().getStatusTransferencia().equals(StatusTransferencia.ABERTA)) {
			return true;
		}
		return false;
	}

	public Boolean isTransferenciaConfirmadaOrigem() {
		if (getPojo().getStatusTransferencia() != null
				&& getPojo().getStatusTransferencia().equals(StatusTransferencia.CONFIRMADA_ORIGEM)) {
			return true;
		}
		return false;
	}

	public Boolean getExibirRelatorio() {
		return exibirRelatorio;
	}

	public void setExibirRelatorio(Boolean exibirRelatorio) {
		this.exibirRelatorio = exibirRelatorio;
	}

	public Long getIdPojo() {
		return idPojo;
	}

	public void setIdPojo(Long idPojo) {
		this.idPojo = idPojo;
	}

	public Collection<SerialTransferencia> getSeriais() {
		return seriais;
	}

	public void setSeriais(Collection<SerialTransferencia> seriais) {
		this.seriais = seriais;
	}

	public boolean isSeriaisPopupVisivel() {
		return seriaisPopupVisivel;
	}

	public void setSeriaisPopupVisivel(boolean seriaisPopupVisivel) {
		this.seriaisPopupVisivel = seriaisPopupVisivel;
	}

	/**
	 * Like the other collaborator getters, this fails fast with ConfigurationException when the
	 * dependency was never injected, instead of returning null.
	 */
	public ParametroTransferenciaEstoque getParametroTransferenciaEstoque() {
		if (parametroTransferenciaEstoque == null) {
			throw new ConfigurationException("O parâmetro de transferência de estoque não foi configurado corretamente.");
		}

		return parametroTransferenciaEstoque;
	}

	public void setParametroTransferenciaEstoque(ParametroTransferenciaEstoque parametroTransferenciaEstoque) {
		this.parametroTransferenciaEstoque = parametroTransferenciaEstoque;
	}

	public AcessoService<Permissao> getAcessoServ() {

		if (acessoServ == null) {
			throw new ConfigurationException("O service Acesso Service de Permissão não foi configurado corretamente.");
		}

		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {

		if (complementoProdutoBO == null) {
			throw new ConfigurationException("O BO de complemento de produto não foi configurado corretamente.");
		}

		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	public TransferenciaEmissaoNFCadastroFacade<TransferenciaEmissaoNF> getTransferenciaEmissaoNFCadastroFacade() {

		if (transferenciaEmissaoNFCadastroFacade == null) {
			throw new ConfigurationException("A fachada de Transferencia Emissão NF não foi configurada corretamente.");
		}

		return transferenciaEmissaoNFCadastroFacade;
	}

	public void setTransferenciaEmissaoNFCadastroFacade(
			TransferenciaEmissaoNFCadastroFacade<TransferenciaEmissaoNF> transferenciaEmissaoNFCadastroFacade) {
		this.transferenciaEmissaoNFCadastroFacade = transferenciaEmissaoNFCadastroFacade;
	}

	public Long getUltimaNotaId() {
		return ultimaNotaId;
	}

	public void setUltimaNotaId(Long ultimaNotaId) {
		this.ultimaNotaId = ultimaNotaId;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("O BO de documento de saída não foi configurado corretamente.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}
}
