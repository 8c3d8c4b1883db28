/*
 * Drives the item grid of an expedition control record (ControleExpedicao) whose rows are
 * ItemControleExpedicao. Before the base class validates a row, valida checks the row's own
 * fields. For a devolução it also checks the row against the linked service order's items. For a
 * requisição of a Produto it checks stock according to the order configuration.
 * adcionarItensNaoRequisitados fills the grid with order items not yet fully requisitioned. The
 * grade and serial flags and the serial popup helper are exposed for the view. Collaborators are
 * set through setters.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.ordemservico.model.pojo.ComplementoItemOs;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.ordemservico.view.helper.ControleExpedicaoSerialHelper;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;

public class ItensControleExpedicaoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends ControleExpedicao, PojoTabela extends ItemControleExpedicao>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 4124823492846703727L;

	/**
	 * Shared popup helper for serials, rebound to the current row each time it is fetched.
	 */
	private ControleExpedicaoSerialHelper serieHelper;

	private ProdutoBO<Produto> produtoBO;

	private OrdemServicoConfigurationService oSConfService;

	/**
	 * The grid shows at most 16 rows by default.
	 */
	public int getDefaultMaximoLinhas() {
		return 16;
	}

	/**
	 * The grid is reset first and the order is validated before any row is added. A missing order
	 * therefore leaves an empty grid rather than partial rows.
	 */
	public void adcionarItensNaoRequisitados() {
		resetaMestreDetalhe();
		validaAdcionaItensRequisitados();
		informouParaRequisitarItemOS();
	}

	private void validaAdcionaItensRequisitados() {
		new ValidationDSL()
				.verdadeiro(
						"Para requisitar itens da ordem de serviço não requisitados e necessario informa a ordem de servico.",
						getPojo().getOrdemServico() != null)
				.valida();

	}

	@Override
	protected void valida() {
		final ValidationDSL validationDSL = new ValidationDSL();
		validationDSL.naoNulo("Item", getPojoTabela().getItem())
				.verdadeiro("O preenchimento do campo \"Grade\" é obrigatório.",
						usarGrade() ? getPojoTabela().getGrade() != null : true)
				.naoNulo("Quantidade", getPojoTabela().getQuantidade()).falso("A Quantidade deve ser maior que 0.",
						getPojoTabela().getQuantidade() != null
								&& getPojoTabela().getQuantidade().compareTo(BigDecimal.ZERO) <= 0)
				.naoNulo("Tipo do registro", getPojo().getTipoRegistro()).valida();
		// validaItemDevolucao returns true when the item is NOT found as expedited in the order,
		// which is why it is passed to falso. The quantity check runs only after the membership
		// check has passed.
		if (getPojo().getTipoRegistro() != null && getPojo().getTipoRegistro().equals(TipoRegistroExpedicao.DEVOLUCAO)) {
			validationDSL.falso(
					"O item informado para a devolução não pertence a ordem de serviço informada ou não foi requisitado.",
					validaItemDevolucao()).valida();
			validationDSL.verdadeiro("A quantidade do item devolvido é maior que a quantidade requisitada.",
					validaItemDevolucaoQuantidade()).valida();
		}
		// The stock check applies only to Produto items with a quantity. validaEstoqueItem may
		// also just show a warning and still pass.
		if (getPojoTabela().getItem() != null && getPojoTabela().getItem() instanceof Produto
				&& getPojoTabela().getQuantidade() != null) {
			validationDSL.verdadeiro("O item não possui estoque suficiente.", validaEstoqueItem()).valida();
		}
		// The base validation runs only after every check above has passed.
		super.valida();
	}

	/**
	 * A row is added for each order item whose complement is not expedited, or whose requisitioned
	 * quantity is below the ordered quantity. The row's quantity is ordered minus requisitioned:
	 * for example, 5 ordered and 2 requisitioned gives 3. Items without a complement are skipped.
	 * The item is reloaded through produtoBO by id.
	 */
	private void informouParaRequisitarItemOS() {
		Boolean isFazRequisicao = false;
		if (getPojo().getOrdemServico() != null) {
			for (final PedidoItem itemOS : NullUtil.setNotNull(getPojo().getOrdemServico().getItens())) {
				final ComplementoItemOs comp = (ComplementoItemOs) itemOS.getComplemento();
				if (comp != null) {
					if (!NullUtil.booleanNotNull(comp.getExpedido()) || BigDecimalUtil.currency(
							comp.getQuantidadeRequisitada()).compareTo(BigDecimalUtil.currency(
									itemOS.getQuantidade())) < 0) {
						final ItemControleExpedicao pojoTabela = new ItemControleExpedicao();
						pojoTabela.setItem((Item) getProdutoBO().buscaPeloId(itemOS.getItem().getId()));
						pojoTabela.setQuantidade(BigDecimalUtil.currency(itemOS.getQuantidade()).subtract(
								BigDecimalUtil.currency(comp.getQuantidadeRequisitada())));
						getItens().add((PojoTabela) pojoTabela);
						isFazRequisicao = true;
					}
				}
			}
		}
		// The info message is shown only when the loop added no row, including when there is no
		// order.
		if (!NullUtil.booleanNotNull(isFazRequisicao)) {
			getMessageService().info("Não exite itens para fazer requisição nessa ordem de serviço.");
		}
	}

	/**
	 * True only when an order with an id is linked and the record type is REQUISICAO.
	 */
	public Boolean isOSParaRequisicao() {
		if (getPojo() != null && getPojo().getOrdemServico() != null && getPojo().getOrdemServico().getId() != null
				&& getPojo().getTipoRegistro() != null
				&& getPojo().getTipoRegistro().equals(TipoRegistroExpedicao.REQUISICAO)) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the order items for one with the row's item id. It returns false (valid) as soon as
	 * such an item is marked expedited. It returns true when there is no order, no items, or no
	 * expedited match. The row's item must be non-null, because its id is read inside the loop.
	 */
	private Boolean validaItemDevolucao() {
		if (getPojo() != null && getPojo().getOrdemServico() != null
				&& !NullUtil.isEmpty(getPojo().getOrdemServico().getItens())) {
			for (final PedidoItem itemOs : getPojo().getOrdemServico().getItens()) {
				if (itemOs.getItem() != null && itemOs.getItem().getId()
						.equals(getPojoTabela().getItem().getId())) {
					if (itemOs.getComplemento() != null
							&& NullUtil.booleanNotNull(((ComplementoItemOs) itemOs.getComplemento()).getExpedido())) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Only REQUISICAO records are checked. Available stock is the product's stock plus the order's
	 * quantity of the same item. Under BLOQUEIA, stock 4 plus order 3 against a row of 8 gives 7 <
	 * 8 and returns false. Under AVISA the same case only warns. Any other setting passes.
	 */
	private Boolean validaEstoqueItem() {
		if (getPojo().getTipoRegistro().equals(TipoRegistroExpedicao.REQUISICAO) && getoSConfService()
				.getPedidoConfiguration().getProdutoEstoque().getValidaEstoqueItens()
				.equals(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA)) {
			final Double quantidadeOs = getEstoqueOsItem();
			final Double estoque = getProdutoBO().getEstoque((Produto) getPojoTabela().getItem()) + quantidadeOs;
			if (estoque < NullUtil.bigDecimalNotNull(getPojoTabela().getQuantidade()).doubleValue()) {
				return false;
			}
		} else if (getPojo().getTipoRegistro().equals(TipoRegistroExpedicao.REQUISICAO) && getoSConfService()
				.getPedidoConfiguration().getProdutoEstoque().getValidaEstoqueItens()
				.equals(PermiteBloqueiaAvisaPedeSenha.AVISA)) {
			final Double quantidadeOs = getEstoqueOsItem();
			final Double estoque = getProdutoBO().getEstoque((Produto) getPojoTabela().getItem()) + quantidadeOs;
			if (estoque < NullUtil.bigDecimalNotNull(getPojoTabela().getQuantidade()).doubleValue()) {
				getMessageService().warn(
						"O item não possui estoque suficiente para a realização do controle de expedição e devolução.");
			}
		}

		return true;
	}

	/**
	 * Returns the quantity of the first order item matching the row's item id, or 0.0 when there
	 * is no order or no match.
	 */
	private Double getEstoqueOsItem() {
		Double quantidade = 0.0;
		if (getPojo() != null && getPojo().getOrdemServico() != null
				&& !NullUtil.isEmpty(getPojo().getOrdemServico().getItens())) {
			for (final PedidoItem itemOs : getPojo().getOrdemServico().getItens()) {
				if (itemOs.getItem() != null
						&& itemOs.getItem().getId().equals(getPojoTabela().getItem().getId())) {
					quantidade = itemOs.getQuantidade();
					break;
				}
			}
		}
		return quantidade;
	}

	/**
	 * Fails only when a matching order item is expedited and the row quantity exceeds its
	 * requisitioned quantity. For example, 2 requisitioned and 3 returned gives false. Matches
	 * that are not expedited pass.
	 */
	private Boolean validaItemDevolucaoQuantidade() {
		if (getPojo() != null && getPojo().getOrdemServico() != null
				&& !NullUtil.isEmpty(getPojo().getOrdemServico().getItens())) {
			for (final PedidoItem itemOs : getPojo().getOrdemServico().getItens()) {
				if (itemOs.getItem() != null
						&& itemOs.getItem().getId().equals(getPojoTabela().getItem().getId())) {
					if (itemOs.getComplemento() != null
							&& NullUtil.booleanNotNull(((ComplementoItemOs) itemOs.getComplemento()).getExpedido())
							&& getPojoTabela().getQuantidade().compareTo(((ComplementoItemOs) itemOs
							.getComplemento()).getQuantidadeRequisitada()) > 0) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * A null grade or an empty description both fall back to the label "PADRÃO".
	 */
	public String descricaoGrade(final RelacionamentoGrade grade) {
		if (grade != null && !NullUtil.isEmpty(grade.getDescricao())) {
			return grade.getDescricao();
		} else {
			return "PADRÃO";
		}
	}

	/**
	 * Grade is required by valida only for Produto items flagged to use it.
	 */
	public Boolean usarGrade() {
		if (getPojoTabela().getItem() != null && getPojoTabela().getItem() instanceof Produto
				&& ((Produto) getPojoTabela().getItem()).getUsaGrade()) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean usaSerie() {
		if (getPojoTabela().getItem() != null && getPojoTabela().getItem() instanceof Produto
				&& ((Produto) getPojoTabela().getItem()).getUsaSerial()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each call binds the popup to the current row and to the current editability. A missing
	 * injection fails here with ConfigurationException.
	 */
	public ControleExpedicaoSerialHelper getSerieHelper() {
		if (serieHelper == null) {
			throw new ConfigurationException("O Helper para popup de serie no controle de expedicao");
		}
		serieHelper.setMestre(getPojoTabela());
		serieHelper.setEditavel(isDadosEnabled());
		return serieHelper;
	}

	public void setSerieHelper(final ControleExpedicaoSerialHelper serieHelper) {
		this.serieHelper = serieHelper;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de produto não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(final ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * Unlike the other two collaborators, this one is returned without a null check, and
	 * validaEstoqueItem reads it directly.
	 */
	public OrdemServicoConfigurationService getoSConfService() {
		return oSConfService;
	}

	public void setoSConfService(final OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}

}
