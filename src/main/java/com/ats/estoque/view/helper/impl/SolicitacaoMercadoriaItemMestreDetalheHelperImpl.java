/*
 * Supports editing of the item rows of a SolicitacaoRemessa in a master-detail screen. It keeps
 * its own working list of rows, itensSolicitacao. processaParaExibicao fills that list from the
 * pojo's items, and processaParaGravacao writes it back, so rows are edited in between and the
 * pojo is only touched at those two points. Before rows are added, changed or removed, it checks
 * the product, grade and desired quantity and refuses rows that already have a reserva.
 * buscaQuantidadeDisponivel asks produtoBO for stock at the destination branch.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.view.helper.SolicitacaoMercadoriaItemMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class SolicitacaoMercadoriaItemMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends SolicitacaoRemessa, PojoTabela extends SolicitacaoRemessaItem>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
		implements SolicitacaoMercadoriaItemMestreDetalheHelper<Bean, Pojo, PojoTabela> {
	private static final long serialVersionUID = 3685106200836013449L;
	
	/**
	 * Working list of rows behind the table; getItens returns it. It is created as an empty
	 * ArrayList on first access.
	 */
	private Collection<PojoTabela> itensSolicitacao;
	/**
	 * Injected through setProdutoBO; getProdutoBO throws ConfigurationException while it is unset.
	 */
	private ProdutoBO<Produto> produtoBO;
	
	@Override
	public void processaParaExibicao() {
		// Clearing first keeps repeated calls from adding the same rows twice.
		getItensSolicitacao().clear();
		for (SolicitacaoRemessaItem item : NullUtil.setNotNull(getPojo().getItens())) {
			// The cast is unchecked at runtime because of erasure, so a wrong element type only
			// fails later, where the row is used as PojoTabela.
			getItensSolicitacao().add((PojoTabela)item);
		}
		
		// Runs after the list is rebuilt, so the inherited processing already sees the current
		// rows.
		super.processaParaExibicao();
	}
	
	@Override
	public void processaParaGravacao() {
		// Creates the set when it is missing, so the clear and addAll below always have a target.
		if (getPojo().getItens() == null) {
			getPojo().setItens(new HashSet<SolicitacaoRemessaItem>());
		}
		
		// The contents are replaced, not the Set reference, so the pojo keeps the same Set
		// instance. Rows that are equal under equals end up as one entry.
		getPojo().getItens().clear();
		getPojo().getItens().addAll(getItensSolicitacao());
		
		super.processaParaGravacao();
	}
	
	@Override
	public String incluir() {
		// The unit is copied from the product only when the row has none and a product is chosen;
		// a unit entered by hand is never overwritten.
		if(getPojoTabela().getUnidade() == null && getPojoTabela().getItem() != null){
			if(getPojoTabela().getItem().getUnidade() != null){
				getPojoTabela().setUnidade(getPojoTabela().getItem().getUnidade().getUnidade());
			}
		}
		return super.incluir();
	}

	@Override
	protected void valida() {		
		// Requires product, grade and quantity, and the quantity must be strictly positive: 0
		// fails the check, while 0.5 passes.
		new ValidationDSL()
			.naoNulo("Produto", getPojoTabela().getItem())
			.naoNulo("Grade", getPojoTabela().getGrade())
			.naoNulo("Quantidade desejada", getPojoTabela().getQuantidadeDesejada())
			.verdadeiro("O campo quantidade desejada deve ser maior que 0.", getPojoTabela().getQuantidadeDesejada() == null || getPojoTabela().getQuantidadeDesejada().compareTo(BigDecimalUtil.ZERO) > 0)
			.valida();
		
		super.valida();
	}

	@Override
	public String excluir() {
		// Any failure, including the reserva check, goes to the message service, and null is
		// returned so JSF stays on the current view.
		try {
			validaAprovacaoItens("exclusão");
			return super.excluir();
		}
		catch (Exception e) {
			getMessageService().exception(e);
			
			return null;
		}
	}

	@Override
	public String alterar() {
		try {
			validaAprovacaoItens("alteração");
		
			return super.alterar();
		}
		catch (Exception e) {
			getMessageService().exception(e);
		
			return null;
		}
	}

	/**
	 * tipo is only inserted into the message text. When a row is selected and its reserva is set,
	 * the operation is refused.
	 */
	private void validaAprovacaoItens(String tipo) {
		if (getPojoSelecionado() != null) {
			new ValidationDSL()
				.verdadeiro("Não foi possível realizar a " + tipo + ". O produto já foi aprovado pelo Centro de Distribuição", getPojoSelecionado().getReserva() == null)
				.valida();
		}
	}
	
	/**
	 * True when the desired quantity does not exceed the available one: desired 5 with 3 available
	 * gives false, and 3 with 3 gives true.
	 */
	private Boolean validaQuantidadeInformada(){		
		if (getPojoTabela().getQuantidadeDesejada().compareTo(getPojoTabela().getQuantidadeDisponivel()) > 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * True only when more than zero is available.
	 */
	private Boolean validaQuantidadeProduto(){		
		if (getPojoTabela().getQuantidadeDisponivel().compareTo(BigDecimalUtil.ZERO) <= 0) {
			return false;
		}
		return true;
	}

	public void buscaQuantidadeDisponivel(){
		// Stock is looked up only when the branch, product and grade are all set; otherwise the
		// available quantity is reset to zero.
		if (getPojo().getFilialDestino() != null && getPojoTabela().getItem() != null && getPojoTabela().getGrade() != null) {
			Double quantidade = getProdutoBO().getEstoque(getPojo().getFilialDestino(), (Produto) getPojoTabela().getItem(), getPojoTabela().getGrade());
			// A null result from the lookup leaves the previous available quantity unchanged.
			if (quantidade != null) {
				getPojoTabela().setQuantidadeDisponivel(new BigDecimal(quantidade));
			}
		}
		else {
			getPojoTabela().setQuantidadeDisponivel(BigDecimalUtil.ZERO);
		}
	}

	public int getDefaultMaximoLinhas() {
		return 12;
	}
	@Override
	public Collection<PojoTabela> getItens() {
		return getItensSolicitacao();
	}
	
	public Collection<PojoTabela> getItensSolicitacao() {
		if (itensSolicitacao == null) {
			itensSolicitacao = new ArrayList<PojoTabela>();
		}
		return itensSolicitacao;
	}

	public void setItensSolicitacao(Collection<PojoTabela> itensSolicitacao) {
		this.itensSolicitacao = itensSolicitacao;
	}
	
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("O BO de produto não configurado.");
		}
		
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
}
