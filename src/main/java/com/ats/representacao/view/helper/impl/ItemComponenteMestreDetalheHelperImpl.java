/*
 * Backs a master-detail grid of item components on a representation order: it keeps the component
 * rows, validates and prices the row being edited, and guards editing and deleting of the selected
 * row. Pricing runs forward. retornaValorUnitario fills the unit price, calculaTotalItem
 * multiplies it by quantity and then calls calculaTotalMargemComissao, which derives the
 * margin-plus-commission value and subtracts the discount. The discount percentage is state shared
 * by several methods; it is 20 when unset and is reset to 0 on entering edit or query. Edit and
 * delete are refused when the row's payment has settled documents or a PDV is linked.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.representacao.model.pojo.DadosItens;
import com.ats.representacao.model.pojo.DescontoItem;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.venda.model.pojo.ComplementoPedidoItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class ItemComponenteMestreDetalheHelperImpl<Bean extends DialogoBean,Pojo extends ItemPedidoRepresentacao,PojoTabela extends ItemComponente> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -4215858337999513344L;
	
	/**
	 * Rows of the grid, created lazily by getComponentes, replaced with a fresh list by
	 * resetaMestra, and exposed to the base class through getItens and setItens.
	 */
	private Collection<PojoTabela> componentes;
	private ProdutoBO<Produto> produtoBO;
	private PagamentoBO<Pagamento> pagamentoBO;
	/**
	 * Free text typed for the current row; valida copies it into a new ComplementoPedidoItem when
	 * it is not empty.
	 */
	private String observacao;
	/**
	 * Discount percentage applied to the margin-plus-commission value; when it is null the getter
	 * fills in 20.
	 */
	private BigDecimal percentualDesconto;
	private DescontoItemPopupHelperImpl<Bean, DadosItens, DescontoItem> descontoItemPopup;
	
	@Override
	protected void valida() {
		
		// This runs before the validation chain, so the complement is attached even when
		// validation then fails; each call builds a new complement and replaces any earlier one on
		// the row.
		if (!NullUtil.isEmpty(getObservacao())) {
			
			ComplementoPedidoItem complemento = new ComplementoPedidoItem();
			complemento.setObservacao(getObservacao());
			getPojoTabela().setComplemento(complemento);
		}
		
		// Each check adds its message and the final valida throws if any failed; the
		// margin-plus-commission rule applies only to Produto items, so other item types may leave
		// it empty.
		new ValidationDSL().
		naoNulo("Item", getPojoTabela().getItem()).
		verdadeiro("O preenchimento do campo \"Qtde\" é obrigatório.", getPojoTabela().getQuantidade() != null && getPojoTabela().getQuantidade().doubleValue() > 0).
		naoNulo("Data entrega", getPojoTabela().getDataEntrega()).
		falso("É necessario informa o Total c/ marg/comis para produtos.", getPojoTabela().getItem() instanceof Produto && getPojoTabela().getValorMargemComissao() == null).
		valida();
		
		// Fills the discount only when none is set yet, so a value already computed by
		// calculaTotalMargemComissao or calculaDescontoValor is kept as is.
		if (getPercentualDesconto() != null && getPojoTabela().getValorDescontoAbatimento() == null && getPojoTabela().getValorMargemComissao() != null) {
			getPojoTabela().setValorDescontoAbatimento(getPojoTabela().getValorMargemComissao().multiply(getPercentualDesconto()).divide(BigDecimalUtil.CEM));
		}
	}
	
	@Override
	public void resetaMestra() {
		
		// Assigns a new empty list instead of clearing the old one, so a caller still holding the
		// old collection keeps its rows.
		setComponentes(new ArrayList<PojoTabela>());
		resetaMestreDetalhe();
	}
	
	@Override
	public int getDefaultMaximoLinhas() {
		
		return 19;
	}
	
	/**
	 * Sets the row's discount to one percentage slice of the margin value, so recalculating does
	 * not add it again. The following calculaTotalMargemComissao recomputes it when item, margin
	 * and commission are all set.
	 */
	public void calculaDescontoValor() {
	
		if(getPojoTabela() != null && getPercentualDesconto() != null && getPojoTabela().getValorMargemComissao() != null){
		
			getPojoTabela().setValorDescontoAbatimento(getPojoTabela().getValorMargemComissao().multiply(getPercentualDesconto()).divide(BigDecimalUtil.CEM));
			
			calculaTotalMargemComissao();
		}
	}
	
	/**
	 * Does nothing unless item, commission and margin are all set. The two percentages are summed
	 * as doubles, so margin 5 and commission 3 give 8, and that rate is passed with the item total
	 * to BigDecimalUtil.percent.
	 */
	public void calculaTotalMargemComissao() {
		
		if (getPojoTabela().getItem() != null && getPojoTabela().getPercentualComissao() != null 
				&& getPojoTabela().getPercentualMargem() != null) {
			
			BigDecimal totalItem = getPojoTabela().getTotalItem();
			Double percentualTotal = getPojoTabela().getPercentualMargem() + getPojoTabela().getPercentualComissao();
			
			BigDecimal valorMargemComissao = BigDecimalUtil.percent(totalItem, new BigDecimal(percentualTotal));
			
			// Whenever a percentage is present, the discount is recomputed from the fresh value
			// and any earlier discount is overwritten; with the percentage at 0 the discount
			// becomes zero.
			if (getPercentualDesconto() != null) {
				// (valorMargemComissao*percentual)/100
				BigDecimal valorDesconto = (valorMargemComissao.multiply(getPercentualDesconto())).divide(BigDecimalUtil.CEM);
				getPojoTabela().setValorDescontoAbatimento(valorDesconto);
			}
			
			// A discount that was set elsewhere is still subtracted, so the stored value is always
			// net of the row's discount.
			if (getPojoTabela().getValorDescontoAbatimento() != null) {
				valorMargemComissao = valorMargemComissao.subtract(getPojoTabela().getValorDescontoAbatimento());
			}
			
			getPojoTabela().setValorMargemComissao(valorMargemComissao);
		}
	}
	
	/**
	 * Quantity becomes a BigDecimal through its double value, which carries the double's exact
	 * binary expansion; quantity 3 and unit price 10 give 30. A missing quantity or price gives a
	 * total of 0, and the margin value is refreshed only when both percentages exist.
	 */
	public void calculaTotalItem() {
		
		if (getPojoTabela().getQuantidade() != null && getPojoTabela().getValorUnitario() != null) {
			
			getPojoTabela().setTotalItem(new BigDecimal(getPojoTabela().getQuantidade().doubleValue()).multiply(getPojoTabela().getValorUnitario()));
		}else {
			
			getPojoTabela().setTotalItem(BigDecimal.ZERO);
		}
		
		if (getPojoTabela().getPercentualComissao() != null && getPojoTabela().getPercentualMargem() != null) {
			
			calculaTotalMargemComissao();
		}
	}
	
	/**
	 * Products take their unit price from the product BO's cost and any other item type gets 0;
	 * with no item, the price is left untouched.
	 */
	public void retornaValorUnitario() {
		
		if (getPojoTabela().getItem() != null) {
			
			if (getPojoTabela().getItem() instanceof Produto) {
					
				getPojoTabela().setValorUnitario(new BigDecimal(getProdutoBO().getCusto((Produto) getPojoTabela().getItem()).doubleValue()));
				
			}else {
				
				getPojoTabela().setValorUnitario(BigDecimal.ZERO);
			}
		}
	}

	@Override
	public Collection<PojoTabela> getItens() {
		
		return getComponentes();
	}

	@Override
	public void setItens(Collection<PojoTabela> itens) {
		setComponentes(itens);
	}
	
	/**
	 * Only the selected row is checked; with nothing selected, both flags stay true and the base
	 * edit proceeds.
	 */
	@Override
	public String alterar() {
		
		try {
			
			Boolean isDocAberto = true;
			Boolean isNotFaturado = true;
			
			if (getPojoSelecionado() != null) {
				
				if (getPojoSelecionado().getPagamento() != null) {
					
					// Loads the payment through the BO and scans every document of every origin
					// number; a single liquidated or partially liquidated document is enough to
					// block.
					Pagamento pag = getPagamentoBO().busca(getPojoSelecionado().getPagamento());
					
					for (NumDocOrig numDoc : NullUtil.collectionNotNull(pag.getDocumentosOrigem()) ) {
						
						for (Documento doc : NullUtil.collectionNotNull(numDoc.getDocumentos()) ) {
							
							if (doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO) || doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) {
								isDocAberto = false;
							}
						}
					}
				}
				
				// A linked PDV counts as invoiced and also blocks.
				if (getPojoSelecionado().getPdv() != null) {
					
					isNotFaturado = false;
				}
			}
			
			new ValidationDSL().
			verdadeiro("Não é permitido alterar componentes cujo contas a receber está total ou parcialmente liquidado ou estão vinculados a um PDV/NFS-e. ", isDocAberto && isNotFaturado).
			valida();
			
			// Entering edit resets the discount percentage to 0, so later recalculations do not
			// apply the default 20.
			setPercentualDesconto(BigDecimal.ZERO);
			
			return super.alterar();
			
		}catch (Exception e) {
			
			// Any failure, including the validation message, is reported through the message
			// service, and null is returned instead of the base outcome.
			getMessageService().exception(e);
			return null;
		}
	}
	
	@Override
	public String consultar() {
		
		// Same reset as in alterar, so viewing a row does not apply the default 20.
		setPercentualDesconto(BigDecimal.ZERO);
		return super.consultar();
	}
	
	/**
	 * Repeats the alterar checks with its own message, but resets nothing before delegating.
	 */
	@Override
	public String excluir() {
		
		try {
			
			Boolean isDocAberto = true;
			Boolean isNotFaturado = true;
			
			if (getPojoSelecionado() != null) {
				
				if (getPojoSelecionado().getPagamento() != null) {
					
					Pagamento pag = getPagamentoBO().busca(getPojoSelecionado().getPagamento());
					
					for (NumDocOrig numDoc : NullUtil.collectionNotNull(pag.getDocumentosOrigem()) ) {
						
						for (Documento doc : NullUtil.collectionNotNull(numDoc.getDocumentos()) ) {
							
							if (doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO) || doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) {
								isDocAberto = false;
							}
						}
					}
				}
				
				if (getPojoSelecionado().getPdv() != null) {
					
					isNotFaturado = false;
				}
			}
			
			new ValidationDSL().
			verdadeiro("Não é permitido excluir componentes cujo contas a receber está total ou parcialmente liquidado ou estão vinculados a um PDV/NFS-e. ", isDocAberto && isNotFaturado).
			valida();
			
			return super.excluir();
			
		}catch (Exception e) {
			
			getMessageService().exception(e);
			return null;
		}
	}
	
	public Collection<PojoTabela> getComponentes() {
	
		if (componentes == null) {
			componentes = new ArrayList<>();
		}
		
		return componentes;
	}

	public void setComponentes(Collection<PojoTabela> componentes) {
		this.componentes = componentes;
	}

	/**
	 * Throws ConfigurationException when the BO was not injected, so retornaValorUnitario fails at
	 * once; getPagamentoBO behaves the same way.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de Produto não informado.");
		}
		
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public PagamentoBO<Pagamento> getPagamentoBO() {
		
		if (pagamentoBO == null) {
			throw new ConfigurationException("O BO de pagamento não informado.");
		}
		
		return pagamentoBO;
	}

	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}

	/**
	 * Rebinds the popup to the current bean and row on every read, so it always works on the row
	 * now being edited.
	 */
	public DescontoItemPopupHelperImpl<Bean, DadosItens, DescontoItem> getDescontoItemPopup() {
		
		descontoItemPopup.setBean(getBean());
		descontoItemPopup.setPojoTabelaComponente(getPojoTabela());
		
		return descontoItemPopup;
	}
	
	public void setDescontoItemPopup(DescontoItemPopupHelperImpl<Bean, DadosItens, DescontoItem> descontoItemPopup) {
		this.descontoItemPopup = descontoItemPopup;
	}
	
	/**
	 * Because null is replaced with 20 here, the null checks on getPercentualDesconto in this
	 * class never fail; 0 is the value that turns the discount off.
	 */
	public BigDecimal getPercentualDesconto() {
		
		if (percentualDesconto == null) {
			percentualDesconto = new BigDecimal(20);
		}
		
		return percentualDesconto;
	}

	public void setPercentualDesconto(BigDecimal percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}
	
}
