/*
 * Shows a supplier one price quotation, found by the "chave" request parameter, and saves the
 * prices the supplier enters. getPojo loads the quotation through the facade and then calls
 * processaParaExibicao. That method keeps only the purchase-quotation items this quotation's
 * supplier provides, either as the item's principal supplier or as one of a product's linked
 * suppliers. It reuses any price line already stored for an item and creates empty lines for the
 * rest. incluir stamps the entry date and persists everything through the facade's altera. Most
 * other dialog actions and flags are no-op stubs that return null.
 */
package com.ats.compra.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.facade.CotacaoPrecoFacade;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.view.bean.CotacaoPrecoManutencaoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class CotacaoPrecoManutencaoBeanImpl extends AbstractDialogoBean implements CotacaoPrecoManutencaoBean {

	private static final long serialVersionUID = -3898854873286632253L;

	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO;
	private ProdutoBO<Produto> produtoBO;

	private CadastroFacade<CotacaoPreco> facade;

	private MessageService messageService;

	private CotacaoPreco pojo;
	/**
	 * Starts false and is set to true only by incluir after altera returns without an exception,
	 * so the view can tell whether a save happened.
	 */
	private Boolean cotacaoFoiSalva = false;

	@Override
	public Boolean getAutorizado() {
		// Always authorised; no permission check is made for this dialog.
		return true;
	}

	/**
	 * Needs an active FacesContext whose request is an HttpServletRequest, and returns null when
	 * the "chave" parameter is absent.
	 */
	private String getChave() {
		return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
				.getParameter("chave");
	}

	public CotacaoPreco getPojo() {
		// A reload also happens when the pojo has no id, so a pojo set through setPojo without an
		// id is replaced by the lookup, and when the page is opened with another proposal's key
		// (the postbacks carry no key and keep the proposal shown). processaParaExibicao then runs
		// only on this reload path.
		if (pojo == null || pojo.getId() == null || (getChave() != null && !getChave().equals(pojo.getChaveAleatoria()))) {
			pojo = ((CotacaoPrecoFacade) getFacade()).buscaPorChaveAleatoria(getChave());
			cotacaoFoiSalva = false;
			processaParaExibicao();
		}
		return pojo;
	}

	public void setPojo(CotacaoPreco pojo) {
		this.pojo = pojo;
	}

	public void processaParaExibicao() {
		if (pojo != null) {
			// Se a pesquisa retornou um item desta cotação, salva na lista que
			// é exibida aos Fornecedores
			List<CotacaoPrecoItem> precoItemList = new ArrayList<CotacaoPrecoItem>();

			// Caches the supplier check per Item, using Item equals/hashCode, so that isFornecedor
			// runs once for each distinct item.
			Map<Item, Boolean> isFornecedor = new HashMap<Item, Boolean>();

			for (ItemCotacaoCompra itemCotacao : NullUtil.listNotNull(getPojo().getCotacao().getItensCotacaoCompra())) {
				Item item = itemCotacao.getItem();

				// For example, if the same product appears in two purchase-quotation items, the
				// second pass reuses the cached answer and skips another produtoBO.busca.
				if (isFornecedor.get(item) == null) {
					isFornecedor.put(item, isFornecedor(itemCotacao));
				}

				if (isFornecedor.get(item)) {
					// Reusing the stored line keeps prices the supplier already entered. Items
					// this supplier does not provide get no line at all.
					CotacaoPrecoItem precoItem = contemItemCotato(itemCotacao);
					if (precoItem == null) {
						precoItem = new CotacaoPrecoItem();
						precoItem.setCotacaoPreco(getPojo());
						precoItem.setItemCotacaoCompra(itemCotacao);
					}
					precoItemList.add(precoItem);
				}
			}
			// Replaces the whole list, in the order of the purchase quotation's items, and drops
			// any stored line whose item is no longer listed.
			pojo.setCotacaoPrecoItens(precoItemList);
		}
	}

	/**
	 * The cheap principal-supplier comparison runs first. Only Produto items are reloaded through
	 * getProdutoBO, which throws ConfigurationException when no ProdutoBO was injected, so a
	 * non-product item matches only as principal supplier.
	 */
	private boolean isFornecedor(ItemCotacaoCompra itemCotacaoCompra) {
		// The quotation's item is a lazy Item proxy; its real class tells a Produto.
		Item item = PersistentUtil.deproxy(itemCotacaoCompra.getItem(), Item.class);
		// VERIFICA SE É O FORNECEDOR PRINCIPAL
		if (getPojo().getFornecedor().equals(item.getFornecedorPrincipal())) {
			return true;
		}

		// VERIFICA SE O ITEM É DO TIPO PRODUTO E APOS
		// VERIFICA SE O FORNECEDOR ESTÁ ENTRE OS FORNECEDORES DO PRODUTO
		if (item instanceof Produto) {
			Produto produto = getProdutoBO().busca((Produto) item);
			for (RelacionamentoFornecedor rel : NullUtil.listNotNull(produto.getRelacionamentosFornecedores())) {
				if (getPojo().getFornecedor().equals(rel.getFornecedor())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A linear search by ItemCotacaoCompra id that returns the first match. It returns null when
	 * pojo is null or no line matches.
	 */
	private CotacaoPrecoItem contemItemCotato(ItemCotacaoCompra itemCotacao) {
		if (pojo != null) {
			for (CotacaoPrecoItem precoItem : NullUtil.listNotNull(pojo.getCotacaoPrecoItens())) {
				if (precoItem.getItemCotacaoCompra().getId().equals(itemCotacao.getId())) {
					return precoItem;
				}
			}
		}

		return null;
	}

	@Override
	public String incluir() {
		// The entry date is set before saving, and the quotation is always stored through altera,
		// an update, never through an insert.
		pojo.setDataDigitacao(DateUtil.getDataAtual());

		try {
			((CotacaoPrecoFacade)getFacade()).altera(pojo);
		} catch (Exception e) {
			// On failure the error goes to the message service and cotacaoFoiSalva keeps its
			// previous value. Both paths return null, which keeps the same view.
			getMessageService().exception(e);
			return null;
		}
		setCotacaoFoiSalva(true);
		return null;
	}

	public boolean getValido() {
		// Invalid only when the purchase quotation's validity date is strictly before the value of
		// DateUtil.getDataAtual.
		if (getPojo().getCotacao().getDataValidade().before(DateUtil.getDataAtual())) {
			return false;
		}
		return true;
	}

	@Override
	public String pesquisar() {
		// do nothing;
		return null;
	}

	@Override
	public String excluir() {
		// do nothing;
		return null;
	}

	@Override
	public String alterar() {
		// do nothing;
		return null;
	}

	@Override
	public String descreve(RelacionamentoGrade grade) {
		return getRelacionamentoGradeBO().getDescricao(grade);
	}

	public Boolean getCotacaoFoiSalva() {
		return cotacaoFoiSalva;
	}

	public void setCotacaoFoiSalva(Boolean cotacaoFoiSalva) {
		this.cotacaoFoiSalva = cotacaoFoiSalva;
	}

	@Override
	protected String executaConfirmacao() {
		// do nothing;
		return null;
	}

	@Override
	protected String executaCancelamento() {
		// do nothing;
		return null;
	}

	@Override
	public Boolean getUsuarioGerente() {
		// do nothing;
		return null;
	}

	@Override
	public Boolean getExcluirVisible() {
		// do nothing;
		return null;
	}

	@Override
	public Boolean getExcluirEnabled() {
		// do nothing;
		return null;
	}

	@Override
	public Boolean getAlterarVisible() {
		// do nothing;
		return null;
	}

	@Override
	public Boolean getAlterarEnabled() {
		// do nothing;
		return null;
	}

	@Override
	public Boolean getCancelarVisible() {
		// do nothing;
		return null;
	}

	@Override
	public Boolean getDadosEnabled() {
		// do nothing;
		return null;
	}

	@Override
	public Collection<ChaveValor<String, List<?>>> getCausas() {
		// Returns an empty list rather than null, so callers can iterate it without a null check.
		return Collections.emptyList();
	}

	@Override
	public String getModo() {
		// do nothing;
		return null;
	}

	@Override
	public void setModo(String modo) {
		// do nothing;
	}

	public CadastroFacade<CotacaoPreco> getFacade() {
		return facade;
	}

	public void setFacade(CadastroFacade<CotacaoPreco> facade) {
		this.facade = facade;
	}

	public CotacaoPrecoBO<CotacaoPreco> getCotacaoPrecoBO() {
		return cotacaoPrecoBO;
	}

	public void setCotacaoPrecoBO(CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO) {
		this.cotacaoPrecoBO = cotacaoPrecoBO;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		// Fails fast with a configuration error instead of a NullPointerException later inside
		// isFornecedor.
		if (produtoBO == null)
			throw new ConfigurationException("ProdutoBO não informado.");

		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
}
