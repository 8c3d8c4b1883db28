/*
 * Backs a popup where the user looks up sales documents (cupom fiscal, CF-e, NF or NFC-e) to be
 * returned and lists their returnable items. incluir checks the filter, stamps it with the user's
 * filial and hands off by document type to buscaCupom, buscaCFe or buscaNota. Each of those checks
 * the document and passes it to adicionaDocumentoOrigem. That method appends to two shared
 * collections, documentos and itens, and expands each document into item rows with the quantity
 * still available; excluir removes a document and its rows again. limpa resets both collections
 * and the filter, and runs on cancelar and ocultar; subclasses supply salvar and the rule for
 * whether a document's pessoa matches.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoOrigemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemDocumentoOrigemAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoItemDocOrigemFilter;
import com.ats.documentofiscal.view.helper.SelecaoItemDocumentoOrigemHelper;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The type parameters let a subclass fix the filter type, the dialog bean and the pojo returned by
 * getPojo; all collaborators arrive through setters.
 */
public abstract class SelecaoItemDocumentoOrigemHelperImpl<Filter extends SelecaoItemDocOrigemFilter, Bean extends DialogoBean, Pojo extends Persistent>
		extends AbstractPopupHelper implements SelecaoItemDocumentoOrigemHelper<Filter, Bean> {

	/**
	 * Current search input; limpa and every successful incluir replace it with a new empty
	 * SelecaoItemDocOrigemFilter, cast to Filter.
	 */
	private Filter filtro;

	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private PedidoBO<Pedido> pedidoBO;
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private MessageService messageService;
	/**
	 * Documents found so far; every row in itens below is built from one of these, and
	 * adicionaDocumentoOrigem and excluir update both collections together.
	 */
	private Collection<DocumentoOrigemAuxiliar> documentos;
	private Collection<ItemDocumentoOrigemAuxiliar> itens;
	private AcessoService<Permissao> acessoService;
	private Bean bean;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;

	@Override
	public void limpa() {

		// excluir calls remove on these collections without a null check, so they are reset to
		// empty lists rather than null.
		this.setDocumentos(new ArrayList<>());
		this.setItens(new ArrayList<>());
		this.setFiltro((Filter) new SelecaoItemDocOrigemFilter());
	}

	@Override
	public String incluir() {

		try {

			// Errors are gathered in one list so several missing fields can be reported together
			// before any search runs.
			ListaMensagens msg = new ListaMensagens();

			// The filial is set before the searches because buscaCupom and buscaCFe pass it to
			// their queries; buscaNota does not use it.
			this.getFiltro().setFilial(this.getAcessoService().getFilial());

			if(this.getFiltro().getTipoDocumento() == null)
				msg.adicionarErro("O preenchimento do campo \"Tipo documento\" é obrigatório.");

			// For CUPOM the number must be all digits because buscaCupom parses it with
			// Integer.parseInt; a digit string too long for an int still throws
			// NumberFormatException there, and the catch below reports it.
			if(NullUtil.isEmpty(this.getFiltro().getNumDocOrig()))
				msg.adicionarErro("O preenchimento do campo \"" + this.getLabelNumDocumento() + "\" é obrigatório.");
			else
				if(this.getFiltro().getTipoDocumento() != null
						&& this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.CUPOM) && !StringUtil.contemSomenteDigitos(this.getFiltro().getNumDocOrig()))
					msg.adicionarErro("Não existe cupom fiscal com o número informado.");

			// A PDV number of 0 counts as missing, just like null.
			if(this.getFiltro().getTipoDocumento() != null
					&& this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.CUPOM)
					&& (this.getFiltro().getNumeroPdv() == null || this.getFiltro().getNumeroPdv() == 0))
				msg.adicionarErro("O preenchimento do campo \"Nº do PDV\" é obrigatório.");

			if(this.getFiltro().getTipoDocumento() != null
					&& this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.NF)
					&& NullUtil.isEmpty(this.getFiltro().getSerie()))
				msg.adicionarErro("O preenchimento do campo \"Série\" é obrigatório.");

			// NFC-e numbers must also be digits only; CF-e and NF numbers get no such check here.
			if(this.getFiltro().getTipoDocumento() != null
					&& this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.NFC_E) && !StringUtil.contemSomenteDigitos(this.getFiltro().getNumDocOrig()))
				msg.adicionarErro("Não existe cupom fiscal com o número informado.");

			if(this.getFiltro().getTipoDocumento() != null
					&& this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.NFC_E)
					&& NullUtil.isEmpty(this.getFiltro().getSerie()))
				msg.adicionarErro("O preenchimento do campo \"Série\" é obrigatório.");

			ValidationUtil.trataMensagens(msg);

			// Only the four listed types trigger a search; any other type runs no search, but the
			// filter is still reset below.
			if(this.getFiltro().getTipoDocumento() != null) {

				if(this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.CUPOM))
					this.buscaCupom(this.getFiltro());
				else if(this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.CF_E))
					this.buscaCFe(this.getFiltro());
				else if(this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.NF) || this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.NFC_E))
					this.buscaNota(this.getFiltro());
			}

			// Reached only when validation and the search succeed; an exception skips this reset,
			// so the user's entries stay in the form to be corrected.
			this.setFiltro((Filter) new SelecaoItemDocOrigemFilter());

		} catch(Exception e) {
			// Validation and lookup failures, including those thrown inside the busca methods, end
			// here and go to the message service; the method returns null either way.
			this.getMessageService().exception(e);
		}

		return null;
	}

	/**
	 * Looks up one CF-e by filial, number and série; validaDadosCFe throws unless the CF-e exists,
	 * is not cancelled and is not already listed.
	 */
	private void buscaCFe(Filter filtro) {

		CupomFiscalEletronico CFe = this.getCupomFiscalEletronicoBO().buscaComSerie(filtro.getFilial(), filtro.getNumDocOrig(), filtro.getSerie());

		this.validaDadosCFe(CFe);

		if(CFe != null) {

			DocumentoOrigemAuxiliar documento = new DocumentoOrigemAuxiliar();
			documento.setPessoa(CFe.getPessoa());
			documento.setData(CFe.getDataPedido());
			// CF-e documents show the codigoPedido as their number, and adicionaDocumentoOrigem
			// copies this same value onto each item row.
			documento.setNumDocOrigem(CFe.getCodigoPedido().toString());
			documento.setTotal(CFe.getTotalPedido());
			documento.setTipoDocumento("CF-e");
			documento.setTipoPedido(filtro.getTipoDocumento());
			documento.setDoctoPedido(CFe);

			this.adicionaDocumentoOrigem(documento);
		}
	}

	/**
	 * A missing, cancelled or duplicate CF-e is a hard error thrown at once; a pessoa mismatch is
	 * only recorded as an alert rather than thrown.
	 */
	private void validaDadosCFe(CupomFiscalEletronico cFe) {

		ListaMensagens msg = new ListaMensagens();

		if(cFe == null)
			throw new ValidationException("Não existe CF-e com a filtragem informada.");
		else if(NullUtil.booleanNotNull(cFe.getCancelado()))
			throw new ValidationException("O CF-e selecionado está cancelado e não pode ser devolvido.");
		else if(this.cfeJaAdicionado(cFe))
			throw new ValidationException("O CF-e selecionado já foi adicionado.");
		else
			if(!this.validaPessoaCorretaDocumento(cFe.getPessoa()))
				msg.adicionarAlerta("O CF-e filtrado não é do cliente/fornecedor selecionado. Nesta condição o sistema não gerará crédito!");

		ValidationUtil.trataMensagens(msg);
	}

	/**
	 * Unlike the cupom and CF-e paths, a nota from another pessoa is rejected outright instead of
	 * being flagged with an alert.
	 */
	private void buscaNota(Filter filtro) {

		DocumentoSaida doc = this.getDocumentoSaidaBO().buscaDocumento(filtro.getNumDocOrig(), filtro.getSerie());

		// Checks run in this order: existence, espécie matching the chosen type (an NFC-e cannot
		// be picked as NF and vice versa), cancellation, pessoa, then duplicates by DocumentoSaida
		// id among NF and NFC-e entries.
		if(doc == null)
			throw new ValidationException("Não existe nota fiscal com a filtragem informada.");
		else if(doc.getEspecieNotaFiscal().equals(EspecieNotaFiscal.NFCE) && filtro.getTipoDocumento().equals(TipoPedidoDevolucao.NF))
			throw new ValidationException("Espécie da nota não correspondente.");
		else if(doc.getEspecieNotaFiscal().equals(EspecieNotaFiscal.NF) && filtro.getTipoDocumento().equals(TipoPedidoDevolucao.NFC_E))
			throw new ValidationException("Espécie da nota não correspondente.");
		else if(NullUtil.booleanNotNull(doc.isCancelada()))
			throw new ValidationException("A nota fiscal selecionada está cancelada e não pode ser devolvida.");
		else if(!this.validaPessoaCorretaDocumento(doc.getPessoa()))
			throw new ValidationException("A nota fiscal filtrada não é do cliente/fornecedor selecionado.");
		else if(!NullUtil.isEmpty(this.getDocumentos()))
			for(DocumentoOrigemAuxiliar docAux : NullUtil.collectionNotNull(this.getDocumentos()))
					if((docAux.getTipoPedido().equals(TipoPedidoDevolucao.NF) || docAux.getTipoPedido().equals(TipoPedidoDevolucao.NFC_E)) && docAux.getDocumentoSaida().getId().equals(doc.getId()))
						throw new ValidationException("A nota fiscal filtrada já foi adicionada.");

		DocumentoOrigemAuxiliar documento = new DocumentoOrigemAuxiliar();
		documento.setPessoa(doc.getPessoa());
		documento.setData(doc.getDataEmissao());
		documento.setNumDocOrigem(doc.getNumero());
		// The nota's total is converted with doubleValue so it can be stored like the cupom and
		// CF-e totals.
		documento.setTotal(doc.getValorNF().getTotalNF().getValorTotalNota().doubleValue());
		// Reads the type from the field filtro, which is the same object incluir passed in as the
		// parameter.
		documento.setTipoDocumento(this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.NF) ? "Nota Fiscal" : "Nota Fiscal Eletrônica para Consumidor Final");
		documento.setTipoPedido(filtro.getTipoDocumento());
		documento.setDocumentoSaida(doc);

		this.adicionaDocumentoOrigem(documento);
	}

	/**
	 * The query by filial, number and PDV may return several cupons, and the feedback differs
	 * depending on whether one or many come back.
	 */
	private void buscaCupom(Filter filter) {

		ListaMensagens msg = new ListaMensagens();

		List<CupomFiscal> cupons = this.getCupomFiscalBO().buscaCupom(filter.getFilial(), Integer.parseInt(filter.getNumDocOrig()), filter.getNumeroPdv());

		if(NullUtil.isEmpty(cupons))
			throw new ValidationException("Não existe cupom fiscal com o número informado.");
		else {
			// With exactly one match the user gets specific feedback: cancelled and duplicate
			// cases are sent to the message service as errors, and a pessoa mismatch becomes an
			// alert.
			if(NullUtil.length(cupons) == 1) {
				if(NullUtil.booleanNotNull(cupons.iterator().next().getCancelado()))
					this.getMessageService().error("O cupom fiscal selecionado está cancelado e não pode ser devolvido.");
				if(this.cupomJaAdicionado(cupons.iterator().next()))
					this.getMessageService().error("O cupom fiscal selecionado já foi adicionado.");
				if(!this.validaPessoaCorretaDocumento(cupons.iterator().next().getPessoa()))
					msg.adicionarAlerta("O cupom fiscal filtrado não é do cliente/fornecedor selecionado. Nesta condição o sistema não gerará crédito!");
			}

			// Every returned cupom that is neither cancelled nor already listed is added; with a
			// single cancelled or duplicate cupom this loop adds nothing, so only the error
			// message above remains.
			for(CupomFiscal cupom : cupons)
				if(!NullUtil.booleanNotNull(cupom.getCancelado()) && !this.cupomJaAdicionado(cupom)) {

					DocumentoOrigemAuxiliar documento = new DocumentoOrigemAuxiliar();
					documento.setPessoa(cupom.getPessoa());
					documento.setData(cupom.getDataPedido());
					documento.setNumDocOrigem(cupom.getCcf().toString());
					documento.setTotal(cupom.getTotalPedido());
					documento.setTipoDocumento("Cupom fiscal");
					documento.setTipoPedido(filter.getTipoDocumento());
					documento.setDoctoPedido(cupom);

					this.adicionaDocumentoOrigem(documento);
				}

			// With several matches the user gets one summary info message instead of feedback per
			// cupom.
			if(NullUtil.length(cupons) > 1)
				this.getMessageService().info("Foram encontrados mais de um cupom fiscal com a filtragem informada." +
						"Os cupons cancelados, já selecionados e que não pertencem ao cliente/fornecedor selecionado não foram adicionados.");
		}

		ValidationUtil.trataMensagens(msg);
	}

	/**
	 * Duplicates are found by the id of the pedido held in CUPOM entries; CF-e entries are checked
	 * separately by cfeJaAdicionado, so the two types are never compared with each other.
	 */
	private boolean cupomJaAdicionado(CupomFiscal cupom) {

		if(!NullUtil.isEmpty(this.getDocumentos())) {

			for(DocumentoOrigemAuxiliar docAux : NullUtil.collectionNotNull(this.getDocumentos())) {
				if(docAux.getTipoPedido().equals(TipoPedidoDevolucao.CUPOM) && docAux.getDoctoPedido().getId().equals(cupom.getId()))
					return true;
			}
		}

		return false;
	}

	private boolean cfeJaAdicionado(CupomFiscalEletronico cfe) {

		if(!NullUtil.isEmpty(this.getDocumentos())) {

			for(DocumentoOrigemAuxiliar docAux : NullUtil.collectionNotNull(this.getDocumentos())) {
				if(docAux.getTipoPedido().equals(TipoPedidoDevolucao.CF_E) && docAux.getDoctoPedido().getId().equals(cfe.getId()))
					return true;
			}
		}

		return false;
	}

	/**
	 * Appends the document and expands it into item rows: cupom and CF-e rows come from the pedido
	 * items, skipping cancelled ones, and NF and NFC-e rows come from the nota items. Services are
	 * skipped on both paths and raise one warning per document.
	 */
	private void adicionaDocumentoOrigem(DocumentoOrigemAuxiliar documento) {

		if(this.documentos == null)
			this.documentos = new ArrayList<>();

		if(this.itens == null)
			this.itens = new ArrayList<>();

		this.documentos.add(documento);

		boolean possuiServico = false;

		if(documento.getTipoPedido().equals(TipoPedidoDevolucao.CUPOM) || documento.getTipoPedido().equals(TipoPedidoDevolucao.CF_E)) {

			for(PedidoItem pedidoItem : documento.getDoctoPedido().getItens()) {

				// The item is replaced by the result of PersistentUtil.deproxy before the
				// instanceof Servico test below, so the test and the row built after it use the
				// same object.
				pedidoItem.setItem(PersistentUtil.deproxy(pedidoItem.getItem(), Item.class));

				if(NullUtil.booleanNotNull(pedidoItem.getCancelado()))
					continue;

				if(pedidoItem.getItem() instanceof Servico) {
					possuiServico = true;
					continue;
				}

				ItemDocumentoOrigemAuxiliar itemDoc = new ItemDocumentoOrigemAuxiliar();

				itemDoc.setItem(pedidoItem.getItem());
				itemDoc.setGrade(pedidoItem.getGrade());
				itemDoc.setPedidoItem(pedidoItem);
				itemDoc.setDoctoPedido(documento.getDoctoPedido());

				// A CF-e keeps the number already set on its document, while a plain cupom uses
				// its CCF; the CF-e test is nested, so it only applies to pedidos that also pass
				// the CupomFiscal test.
				if(documento.getDoctoPedido() instanceof CupomFiscal)
					if(documento.getDoctoPedido() instanceof CupomFiscalEletronico)
						itemDoc.setNumDocOrigem(documento.getNumDocOrigem());
					else
						itemDoc.setNumDocOrigem(((CupomFiscal) documento.getDoctoPedido()).getCcf().toString());

				itemDoc.setQuantidade(pedidoItem.getQuantidade());
				// Quantities already returned are looked up by PedidoItem id; for example, 5 sold
				// with 2 already returned leaves 3 available.
				itemDoc.setQuantidadeDevolvida(this.getDocumentoProprioEntradaBO().buscaQuantidadeItensDevolvidosECF(pedidoItem.getId()));
				itemDoc.setQuantidadeDisponivel(itemDoc.getQuantidade() - itemDoc.getQuantidadeDevolvida());
				// Rows start unselected so that the user picks which ones to return.
				itemDoc.setSelecionado(Boolean.FALSE);

				itemDoc.setTipoPedido(documento.getTipoPedido());

				this.itens.add(itemDoc);
			}
		}
		else
			if(documento.getTipoPedido().equals(TipoPedidoDevolucao.NF) || documento.getTipoPedido().equals(TipoPedidoDevolucao.NFC_E))
				for(ItemNota itemNota : documento.getDocumentoSaida().getItens()) {

					if(itemNota.getItem() instanceof Servico) {
						possuiServico = true;
						continue;
					}

					ItemDocumentoOrigemAuxiliar itemDoc = new ItemDocumentoOrigemAuxiliar();

					itemDoc.setItem(itemNota.getItem());
					itemDoc.setGrade(itemNota.getGrade());
					itemDoc.setItemNota(itemNota);
					itemDoc.setDocumentoSaida(documento.getDocumentoSaida());
					itemDoc.setNumDocOrigem(documento.getDocumentoSaida().getNumero());
					// The nota quantity is converted with doubleValue so the available-quantity
					// subtraction is done in double, as on the cupom path.
					itemDoc.setQuantidade(itemNota.getQuantidade().doubleValue());
					// Nota rows use buscaQuantidadeItensDevolvidos by ItemNota id, while cupom and
					// CF-e rows use the ECF variant by PedidoItem id.
					itemDoc.setQuantidadeDevolvida(this.getDocumentoProprioEntradaBO().buscaQuantidadeItensDevolvidos(itemNota.getId()));
					itemDoc.setQuantidadeDisponivel(itemDoc.getQuantidade() - itemDoc.getQuantidadeDevolvida());
					itemDoc.setSelecionado(Boolean.FALSE);

					itemDoc.setTipoPedido(documento.getTipoPedido());

					this.itens.add(itemDoc);
				}

		if(possuiServico)
			this.getMessageService().warn("A venda selecionada possui serviço(s), e o(s) mesmo(s) será(ão) desconsiderado(s) desta devolução.");
	}

	/**
	 * Exposes itens as a List for the view; the cast holds for the ArrayLists created by limpa and
	 * adicionaDocumentoOrigem.
	 */
	@Override
	public List<ItemDocumentoOrigemAuxiliar> getItensDoc() {

		return (List<ItemDocumentoOrigemAuxiliar>) NullUtil.collectionNotNull(this.getItens());
	}

	@Override
	public List<DocumentoOrigemAuxiliar> getDocsOrigem() {

		return (List<DocumentoOrigemAuxiliar>) NullUtil.collectionNotNull(this.getDocumentos());
	}

	/**
	 * Besides answering the view, this getter clears the série whenever the field is disabled, so
	 * a série typed for NF, NFC-e or CF-e is not kept after switching to cupom.
	 */
	@Override
	public boolean getHabilitarCampoSerie() {

		if(this.getFiltro() != null && this.getFiltro().getTipoDocumento() != null
				&& (this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.NF) || this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.NFC_E) || this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.CF_E)))
			return true;
		else {
			this.getFiltro().setSerie("");
			return false;
		}
	}

	/**
	 * Same pattern for the PDV number: enabled only for cupom and set to null otherwise, so a PDV
	 * typed earlier does not linger after the type changes.
	 */
	public boolean getHabilitarCampoNumeroPdv() {

		if(this.getFiltro() != null && this.getFiltro().getTipoDocumento() != null
				&& this.getFiltro().getTipoDocumento().equals(TipoPedidoDevolucao.CUPOM))
			return true;
		else {
			this.getFiltro().setNumeroPdv(null);
			return false;
		}
	}

	@Override
	public Filter getFiltro() {
		return filtro;
	}

	@Override
	public void setFiltro(Filter filtro) {
		this.filtro = filtro;
	}

	/**
	 * The document is removed first, then its rows; matching rows are gathered in a separate list
	 * and removed afterwards, because removing from itens while looping over it could throw
	 * ConcurrentModificationException.
	 */
	@Override
	public String excluir(DocumentoOrigemAuxiliar doc) {

		this.getDocumentos().remove(doc);
		List<ItemDocumentoOrigemAuxiliar> itensRemover = new ArrayList<>();

		// Cupom/CF-e items are matched by pedido; NF/NFC-e items by documento de saída
		for(ItemDocumentoOrigemAuxiliar item : this.getItens())
			if(!doc.getTipoPedido().equals(TipoPedidoDevolucao.NF)
					&& !item.getTipoPedido().equals(TipoPedidoDevolucao.NF)
					&& !doc.getTipoPedido().equals(TipoPedidoDevolucao.NFC_E)
					&& !item.getTipoPedido().equals(TipoPedidoDevolucao.NFC_E)) {

				// Reached only when neither the document nor the row is NF or NFC-e; mixed pairs
				// fall to the else branch and fail its first test, so a row is only removed by a
				// document of its own kind.
				if(item.getDoctoPedido().getId().equals(doc.getDoctoPedido().getId()))
					itensRemover.add(item);
			}
			else
				if((doc.getTipoPedido().equals(TipoPedidoDevolucao.NF) || doc.getTipoPedido().equals(TipoPedidoDevolucao.NFC_E))
						&& (item.getTipoPedido().equals(TipoPedidoDevolucao.NF) || item.getTipoPedido().equals(TipoPedidoDevolucao.NFC_E))
						&& item.getDocumentoSaida().getId().equals(doc.getDocumentoSaida().getId()))
					itensRemover.add(item);

		this.getItens().removeAll(itensRemover);

		return null;
	}

	@Override
	public abstract String salvar();

	@Override
	public abstract boolean validaPessoaCorretaDocumento(Pessoa pessoa);

	/**
	 * limpa runs here and again inside ocultar; the second call only recreates the empty
	 * collections and filter.
	 */
	@Override
	public String cancelar() {
		this.limpa();
		this.ocultar();
		return null;
	}

	@Override
	public String getDescricaoGrade(RelacionamentoGrade relacionamentoGrade) {
		PersistentUtil.inicializa(relacionamentoGrade);
		return this.getRelacionamentoGradeBO().getDescricao(relacionamentoGrade);
	}

	/**
	 * Hiding the popup always clears the documents found and the filter, so the next opening
	 * starts empty.
	 */
	@Override
	public String ocultar() {
		this.limpa();
		return super.ocultar();
	}

	/**
	 * Gives the number field a longer mask for NF and NFC-e, a shorter one for cupom and CF-e, and
	 * a generic one when no type is chosen.
	 */
	public String getMascaraNumDocumento() {

		TipoPedidoDevolucao tipoDocumento = this.getFiltro().getTipoDocumento();

		if(tipoDocumento != null && (tipoDocumento.equals(TipoPedidoDevolucao.NF) || tipoDocumento.equals(TipoPedidoDevolucao.NFC_E)))
			return "0########";

		if(tipoDocumento != null && (tipoDocumento.equals(TipoPedidoDevolucao.CUPOM) || tipoDocumento.equals(TipoPedidoDevolucao.CF_E)))
			return "0#####";

		return "###############";
	}

	/**
	 * Also used in incluir's required-field message, so the error names the field the way the user
	 * sees it, for example COO for CUPOM.
	 */
	public String getLabelNumDocumento() {

		TipoPedidoDevolucao tipoDocumento = this.getFiltro().getTipoDocumento();

		String label = "Nº. documento";

		if(tipoDocumento != null)
			switch(tipoDocumento) {
			case NF: {
				label = "Nº. documento";
			}
			break;
			case CUPOM: {
				label = "COO";
			}
			break;
			case CF_E: {
				label = "Nº. CF-e (SAT)";
			}
			break;
			case NFC_E: {
				label = "Nº. NFC-e";
			}
			break;
			default:
				label = "Nº. documento";
				break;
			}

		return label;
	}

	/**
	 * Expects the configured bean to be a PojoBean; any other bean type fails this cast with
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	protected Pojo getPojo() {
		PojoBean<Pojo> pojoBean = (PojoBean<Pojo>) this.getBean();
		return pojoBean.getPojo();
	}


	public Collection<DocumentoOrigemAuxiliar> getDocumentos() {
		return this.documentos;
	}

	public void setDocumentos(Collection<DocumentoOrigemAuxiliar> documentos) {
		this.documentos = documentos;
	}

	public Collection<ItemDocumentoOrigemAuxiliar> getItens() {
		return this.itens;
	}

	public void setItens(Collection<ItemDocumentoOrigemAuxiliar> itens) {
		this.itens = itens;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	/**
	 * This getter and the other service getters below throw ConfigurationException when their
	 * setter was never called, so a missing collaborator is reported by name instead of surfacing
	 * as a NullPointerException later.
	 */
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {

		if(this.relacionamentoGradeBO == null)
			throw new ConfigurationException("BO de relacionamento de grade não informado.");

		return this.relacionamentoGradeBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {

		if(this.documentoSaidaBO == null)
			throw new ConfigurationException("BO de Documento de Saída não informado.");

		return this.documentoSaidaBO;
	}

	public MessageService getMessageService() {

		if(this.messageService == null)
			throw new ConfigurationException("Serviço de mensagens não informado.");

		return this.messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public AcessoService<Permissao> getAcessoService() {

		if(this.acessoService == null)
			throw new ConfigurationException("Serviço de acesso não informado.");

		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {

		if(this.pedidoBO == null)
			throw new ConfigurationException("BO de Pedido não informado.");

		return this.pedidoBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {

		if(this.cupomFiscalBO == null)
			throw new ConfigurationException("BO de Cupom Fiscal não informado.");

		return this.cupomFiscalBO;
	}

	/**
	 * setBean must be called before getPojo, which reads the pojo through this getter.
	 */
	public Bean getBean() {

		if(this.bean == null)
			throw new ConfigurationException("Bean não configurado.");

		return this.bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {

		if(this.cupomFiscalEletronicoBO == null)
			throw new ConfigurationException("BO de Cupom Fiscal Eletronico não informado.");

		return this.cupomFiscalEletronicoBO;
	}

	public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

	/**
	 * Used by adicionaDocumentoOrigem for every item row, so it must be set before any search adds
	 * a document.
	 */
	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {

		if(this.documentoProprioEntradaBO == null)
			throw new ConfigurationException("BO de Documento Proprio Entrada não informado.");

		return this.documentoProprioEntradaBO;
	}

	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}
}
