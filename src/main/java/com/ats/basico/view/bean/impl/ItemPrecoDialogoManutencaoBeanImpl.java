/*
 * Runs a dialog that adjusts an item's prices. selecionar asks ItemPrecoFacade for a change record
 * for the current item, executaConfirmacao passes that record to atualizaPrecos, and limpar or a
 * successful confirmation drops it. Whether alteracaoPrecoItem is set drives the screen: filters
 * and Selecionar are available while it is null, and price fields, Confirmar and Limpar once it is
 * set. The item comes from setItem or, when that is null, from the change record.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.facade.ItemPrecoFacade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadoPrecoCustoFilial;
import com.ats.basico.view.bean.ItemPrecoDialogoManutencaoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ItemPrecoDialogoManutencaoBeanImpl extends AbstractDialogoBean implements ItemPrecoDialogoManutencaoBean {

	private static final long serialVersionUID = 2667356839982658133L;
	
	private static final Logger logger = Logger.getLogger(ItemPrecoDialogoManutencaoBeanImpl.class);
	private AcessoService<Permissao> acessoServ;
	private ItemPrecoFacade<AlteracaoPrecoItem> itemPrecoFacade;
	private AlteracaoPrecoItem alteracaoPrecoItem;
	private Item item;
	private Produto produto;
	/**
	 * Recomputed on every read of getPrecoCustoFilial.
	 */
	private Collection<DadoPrecoCustoFilial> precoCustoFilial;
	private ParametroGeralFatura parametroGeralFatura;

	/**
	 * If the billing parameter says cost is not shared across branches, returns one row per
	 * complement with that complement's branch name and cost. Otherwise it returns a single row
	 * named after the user's current branch, holding the first complement's cost. The item must be
	 * a Produto, and the single-row case needs at least one complement, or iterator().next()
	 * throws NoSuchElementException.
	 */
	public Collection<DadoPrecoCustoFilial> populaPrecoCustoFilial() {
		Collection<DadoPrecoCustoFilial> tmp = new ArrayList<DadoPrecoCustoFilial>();
		if(NullUtil.booleanNotNull(!this.getParametroGeralFatura().getAtualizaCustoGeral())) {
			for(ComplementoProduto comp: getProduto().getComplementos()) {
				DadoPrecoCustoFilial dado = new DadoPrecoCustoFilial();
				dado.setPrecoCusto(comp.getPrecoCusto());
				dado.setFilialName(comp.getFilial().getNome());
				tmp.add(dado);
			}
			return tmp;
		}
		DadoPrecoCustoFilial dado = new DadoPrecoCustoFilial();
		dado.setFilialName(this.getAcessoServ().getFilial().getNome());
		dado.setPrecoCusto(getProduto().getComplementos().iterator().next().getPrecoCusto());
		tmp.add(dado);
		return tmp;	
	}
	
	public Collection<DadoPrecoCustoFilial> getPrecoCustoFilial() {
		this.setPrecoCustoFilial(populaPrecoCustoFilial());
		return precoCustoFilial;
	}
	
	public void setPrecoCustoFilial(Collection<DadoPrecoCustoFilial> precoCustoFilial) {
		this.precoCustoFilial = precoCustoFilial;
	}
	
	public ParametroGeralFatura getParametroGeralFatura() {
		return parametroGeralFatura;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	/**
	 * Always overwrites produto by casting getItem, so a value given to setProduto is lost on the
	 * next read. An item that is not a Produto fails the cast.
	 */
	public Produto getProduto() {
		this.produto = (Produto) this.getItem();
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public AlteracaoPrecoItem getAlteracaoPrecoItem() {
		return alteracaoPrecoItem;
	}

	public void setAlteracaoPrecoItem(AlteracaoPrecoItem alteracaoPrecoItem) {
		this.alteracaoPrecoItem = alteracaoPrecoItem;
	}

	/**
	 * Falls back to the change record's item only while item is null, then keeps it.
	 */
	public Item getItem() {
		if (this.item == null && this.getAlteracaoPrecoItem() != null) {
			this.item = this.getAlteracaoPrecoItem().getItem();
		}
		return this.item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * An unauthorised user only gets an alert. A record with no prices raises a
	 * ValidationException that the message service reports, and the previously held record stays.
	 * The method always returns null so the dialog stays on the same page.
	 */
	public String selecionar() {
		if (!this.getAutorizado()){
			this.alertaComandoDesabilitado("selecionar");
			return null;
		}
		try {
			AlteracaoPrecoItem alteracao = this.getItemPrecoFacade().geraRegistroAlteracao(this.getItem());
			if (alteracao != null && NullUtil.isEmpty(alteracao.getPrecos())) {
				alteracao = null;
				throw new ValidationException("Não é permitido reajustar os preços de um produto se o " + "mesmo não possuir pelo menos uma tabela de preço nesta filial.");
			}
			this.setAlteracaoPrecoItem(alteracao);
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Clearing the record re-enables the filters and Selecionar, per getFiltrosEnabled.
	 */
	public void limpar() {
		
		this.setAlteracaoPrecoItem(null);
		this.setItem(null);
		super.getRetornarTela();

	}

	@Override
	protected String executaCancelamento() {

		return null;
	}

	@Override
	protected String executaConfirmacao() {
		logger.info("Entrando em executaConfirmacao()");
		try {
			this.getItemPrecoFacade().atualizaPrecos(this.getAlteracaoPrecoItem());
			this.getMsgService().info("Reajuste de preço realizado com sucesso.");
			logger.info("Atualização de preços OK.");

			// Clearing both returns the dialog to its selection state after the save.
			this.setAlteracaoPrecoItem(null);
			this.setItem(null);

			return RETORNO_CONFIRMAR;
		} catch (Exception e) {
			this.getMsgService().exception(e);
			// Only the item is cleared, so the record stays for another attempt, and getItem
			// recovers the item from that record.
			this.setItem(null);
			return null;
		}
	}

	public ItemPrecoFacade<AlteracaoPrecoItem> getItemPrecoFacade() {
		if (this.itemPrecoFacade == null) {
			throw new ConfigurationException("Fachada de alteração de preços não configurada.");
		}
		return this.itemPrecoFacade;
	}

	public void setItemPrecoFacade(ItemPrecoFacade<AlteracaoPrecoItem> itemPrecoFacade) {
		this.itemPrecoFacade = itemPrecoFacade;
	}

	@Override
	public Boolean getConfirmarVisible() {
		// Shown only when the parent allows it and a change record exists.
		Boolean visivel = super.getConfirmarVisible();
		visivel &= (this.getAlteracaoPrecoItem() != null);
		return visivel;
	}

	public Boolean getSelecionarVisible() {
		if (this.getAutorizado() && this.getFiltrosEnabled()){
			return true;
		}
		return false;
	}
	
	public Boolean getFiltrosEnabled() {
		if (this.getAlteracaoPrecoItem() == null){
			return true;
		}
		return false;
	}

	public Boolean getPrecosEnabled() {
		return !this.getFiltrosEnabled();
	}

	/**
	 * Uses the same rule as getConfirmarVisible, starting from the parent's Confirmar visibility.
	 */
	public Boolean getLimparVisible() {
		Boolean visivel = super.getConfirmarVisible();
		visivel &= (this.getAlteracaoPrecoItem() != null);
		return visivel;
	}

	/**
	 * Throws ConfigurationException while the service has not been set.
	 */
	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null) {
      throw new ConfigurationException("Acesso Serv não configurada.");
    }
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

}
