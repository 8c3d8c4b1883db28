/*
 * Lets the user search for fiscal coupons, pick one, and turn its items into a nota that
 * references that coupon. filtrar validates the filter and loads matches into dados, which the
 * selection table reads. Ticking a row in trataCheckBox copies the coupon's pessoa, discount and
 * reference onto the bean's pojo and rebuilds the pojo's items from the coupon, which the items table then
 * shows. salvar stores the pojo through the cadastro facade. The facades, item BO and message
 * service are injected by setters and must be set before any method that uses them runs.
 */
package com.ats.venda.view.helper.digitacaonf.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.UltimaOperacaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.auxiliar.DadoCupomAux;
import com.ats.venda.model.pojo.filtro.NotaCupomFilter;
import com.ats.venda.view.helper.digitacaonf.DigitacaoNFSubFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotaCupomSubFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, ?>, Pojo extends DigitacaoEmissaoNF>
	extends AbstractFormHelper<Bean, Pojo> implements DigitacaoNFSubFormHelper<Bean, Pojo> {

	private MessageService messageService;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;	
	private DigitacaoEmissaoNfCadastroFacade<Pojo> cadastroFacade;
	private ItemBO<Item> itemBO;

	private TabelaOrdenavelHelper<DadoCupomAux> tabelaSelecao;
	private TabelaOrdenavelHelper<PedidoItem> tabelaItens;	

	private List<DadoCupomAux> dados;

	private NotaCupomFilter filtro;	

	/**
	 * Clears the previous results and the selection table first, so an invalid filter leaves an
	 * empty grid rather than stale rows. The outcome is null on every path; results are read
	 * through getDados.
	 */
	public String filtrar() {		
		this.dados = null;
		this.tabelaSelecao = null;

		if (!validaFiltros()) {
			return null;
		}

		this.dados = getCadastroFacade().listaCuponsNotaReferenciar(getFiltro());

		if (NullUtil.isEmpty(this.dados)) {
			getMessageService().info("Não há resultados para os filtros informados.");
		}

		return null;
	}

	private boolean validaFiltros() {
		try {			
			// A null coupon code counts as 0, so the period checks apply only when no code was
			// given. For example, a start date of the 10th and an end date of the 5th gives the
			// second message. Each message is tied to a condition that must be false.
			if (NullUtil.integerNotNull(getFiltro().getCodigoCupom()) == 0) {
				new ValidationDSL().falso("O preenchimento do campo \"Período\" é obrigatório.",
						getFiltro().getPeriodo().getDataInicio() == null && getFiltro().getPeriodo().getDataFinal() == null)
				.falso("A data final não pode ser menor que a data inicial.", 
						getFiltro().getPeriodo().getDataInicio() != null && getFiltro().getPeriodo().getDataFinal() != null 
						&& getFiltro().getPeriodo().getDataFinal().before(getFiltro().getPeriodo().getDataInicio())).valida();
			}
			return true;
		} catch (Exception e) {
			getMessageService().exception(e);
			return false;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo getPojo() {
		// The raw cast lets the bean's pojo be returned as this helper's Pojo type.
		return (Pojo) ((StandardDialogoManutencaoBean) getBean()).getPojo();
	}

	@Override
	public String salvar() {
		// On success, records the operation on the bean and returns the outcome
		// "nfcupom.emitirNota". On any failure, shows the message and returns null.
		try {
			new ValidationDSL().naoNulo("Nota de Cupom", getPojo()).valida();

			getCadastroFacade().gravaNotaCupom(getPojo());
			((UltimaOperacaoBean) getBean()).registraOperacao();			

			return "nfcupom.emitirNota";
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	@Override
	public void processaParaExibicao() {
	}

	public void processaParaGravacao() {

	}

	@Override
	public void limpa() {
	}

	public boolean isFiltragemEnabled() {
		// Throws if the bean's mode is null. Filtering is off only in "consulta" mode.
		return !getBean().getModo().equals("consulta");
	}

	@Override
	public boolean isSalvarEnabled() {
		return NullUtil.booleanNotNull(getBean().getConfirmarEnabled());
	}	

	public boolean getInformouCodigo() {
		// A null code counts as 0, so only a positive code counts as informed.
		if (NullUtil.integerNotNull(this.getFiltro().getCodigoCupom()) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Acts only when the row becomes selected. Unticking a row leaves the pojo's pessoa,
	 * referenced coupon and items as they were.
	 */
	public void trataCheckBox(DadoCupomAux item) {
		if (item.isSelecionado()) {
			setaInformacoesCupom(item.getCupom());	

			processaMarcados(item);			

			processaItens();
		}
	}

	/**
	 * Keeps the selection single: every other row is cleared, based on DadoCupomAux.equals.
	 */
	private void processaMarcados(DadoCupomAux item) {		
		for (DadoCupomAux cup : getDados()) {
			if (!cup.equals(item)) {
				cup.setSelecionado(false);
			}
		}		
	}

	private void setaInformacoesCupom(CupomFiscal cupom) {
		// A coupon without an id is ignored, so the pojo keeps its current data.
		if (cupom == null || cupom.getId() == null) {
			return;
		}

		// The pojo's pessoa is replaced only when the coupon has one; otherwise the earlier pessoa
		// stays.
		if (cupom.getPessoa() != null) {			
			getPojo().setPessoa(cupom.getPessoa());			
		}

		getPojo().setCupomReferenciado(cupom);
		// the note is of the coupon's total: its items less the coupon's discount
		getPojo().setDescontoValor(cupom.getDescontoValor());
	}
	

	/**
	 * With no rows, returns before the items are cleared, so the pojo keeps its current items.
	 */
	private void processaItens() {
		if (NullUtil.isEmpty(getDados())) {
			return;
		}

		
		// The items are dropped first, then replaced by a new set built from every selected row.
		// processaMarcados runs first, so at most the one ticked row counts.
		getPojo().setItens(null);
		Set<PedidoItem> itensNota = new HashSet<>();

		for (DadoCupomAux aux : getDados()) {			
			if (NullUtil.booleanNotNull(aux.isSelecionado())) {								
				montaItens(itensNota, aux.getCupom());			
			}
		}

		getPojo().setItens(itensNota);		
	}
	
	/**
	 * Reloads the coupon through the facade and initialises it and its items before reading them.
	 * Each item is copied into a new PedidoItem of the nota, without id, version or serial links, so
	 * the nota's items are new objects and are not the coupon's own rows. Copies that are equal by
	 * PedidoItem.equals are kept only once in the set.
	 */
	private void montaItens(Set<PedidoItem> itensNota, CupomFiscal cupom) {
		if (cupom == null) {
			return;
		}
		
		cupom = this.getCadastroFacade().inicializaDadosNotaCupom(cupom);
		inicializaItensCupom(cupom);

		for (PedidoItem pItem : NullUtil.setNotNull(cupom.getItens())) {
			PedidoItem itemNota = new PedidoItem();					
			ClassUtil.copiaPropriedadesExceto(pItem, itemNota, new String [] {"id", "version", "pedido", "complemento", "reservasOutrasFiliais", "seriaisPedido", "seriais"});
			itemNota.setPedido(getPojo());

			prencheDadosSerial(pItem, cupom, itemNota);

			itensNota.add(itemNota);
		}		
	}

	private void prencheDadosSerial(PedidoItem pItem, CupomFiscal cupom, PedidoItem itemNota) {
		if (NullUtil.isEmpty(pItem.getSeriaisPedido())) {
			return;
		} 

		Item item = getItemBO().busca(pItem.getItem());

		if (!(item instanceof Produto)) {			
			return;
		}

		if (NullUtil.booleanNotNull(((Produto)item).getUsaSerial())) {
			if (itemNota.getSeriaisPedido() == null) {
				itemNota.setSeriaisPedido(new ArrayList<SerialPedido>());
			}

			for (SerialPedido serial : NullUtil.collectionNotNull(pItem.getSeriaisPedido())) {
				SerialPedido serialPedido = new SerialPedido();
				serialPedido.setPedidoItem(itemNota);
				serialPedido.setSerial(serial.getSerial());

				itemNota.getSeriaisPedido().add(serialPedido);
			}

			itemNota.setQuantidade(Double.valueOf(itemNota.getSeriaisPedido().size()));
		}
	}


	/**
	 * Initialises the coupon and then its item collection, so that montaItens can iterate the
	 * items.
	 */
	private void inicializaItensCupom(CupomFiscal cupom) {
		PersistentUtil.inicializa(cupom);
		PersistentUtil.inicializa(cupom.getItens());
	}


	/**
	 * Treats a null selection flag as unselected. Because it goes through getDados, outside
	 * inclusion mode this is true whenever the bean has a pojo.
	 */
	public boolean isSelecionouCupom() {
		for (DadoCupomAux cup : NullUtil.listNotNull(getDados())) {
			if (NullUtil.booleanNotNull(cup.isSelecionado())) {
				return true;
			}
		}
		return false;
	}



	/**
	 * Setter injection is required. A missing service fails here with a ConfigurationException
	 * instead of a NullPointerException later.
	 */
	public MessageService getMessageService() {
		if (this.messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return this.messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public NotaCupomFilter getFiltro() {
		return this.filtro;
	}

	public void setFiltro(NotaCupomFilter filtro) {
		this.filtro = filtro;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (this.fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração de tabela não informada.");
		}
		return this.fachadaConfiguracao;
	}

	@SuppressWarnings("unchecked")
	public TabelaOrdenavelHelper<DadoCupomAux> getTabelaSelecao() {
		if (this.tabelaSelecao == null) {

			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getBean().getNomeView() + "-" + "selecaoNotaCupons";

			this.tabelaSelecao = new AbstractTabelaOrdenavelHelper<DadoCupomAux>() {


				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {			
					// Sorting is not supported on this grid, so any re-sort request throws.
					throw new UnsupportedOperationException("Precisa-se criar ordenação separada no filtro para este grid");
				}	

				@Override
				protected List<DadoCupomAux> getListaDados() {				
					// Reads through getDados, so the rows follow the current mode rather than a
					// snapshot.
					return NotaCupomSubFormHelperImpl.this.getDados();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getMaximoLinhas() {
					// Shows at most 10 rows per page.
					return 10;
				}
			};
		}
		return this.tabelaSelecao;
	}



	@SuppressWarnings("unchecked")
	public TabelaOrdenavelHelper<PedidoItem> getTabelaItens() {
		if (this.tabelaItens == null) {

			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getBean().getNomeView() + "-" + "Itens";

			this.tabelaItens = new AbstractTabelaOrdenavelHelper<PedidoItem>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {			
					throw new UnsupportedOperationException("Precisa-se criar ordenação separada no filtro para este grid");
				}	

				@Override
				protected List<PedidoItem> getListaDados() {
					// Copies the pojo's items on every read, so the grid always reflects the
					// latest processaItens. The items must not be null, or the ArrayList
					// constructor throws.
					return new ArrayList<>(NotaCupomSubFormHelperImpl.this.getPojo().getItens());
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getMaximoLinhas() {
					// Shows at most 15 item rows per page.
					return 15;		
				}
			};
		}
		return this.tabelaItens;
	}

	public void setTabelaItens(TabelaOrdenavelHelper<PedidoItem> tabelaItens) {
		this.tabelaItens = tabelaItens;
	}

	/**
	 * Never returns null. In any mode other than "inclusao", when a pojo exists, the list is
	 * replaced on every call by a single selected row for the pojo's referenced coupon. In those
	 * modes, filter results and selections do not survive between calls.
	 */
	public List<DadoCupomAux> getDados() {
		if (dados == null) {
			this.dados = new ArrayList<>();
		}
		
		if (!getBean().getModo().equals("inclusao") && getPojo() != null) {
			this.dados = montaCupomSelecionado();
		}

		return this.dados;
	}

	private List<DadoCupomAux> montaCupomSelecionado() {
		// The one row is built already selected, so isSelecionouCupom reports true for it.
		return CollectionUtil.listOf(new DadoCupomAux(true, getPojo().getCupomReferenciado()));
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public void setTabelaSelecao(TabelaOrdenavelHelper<DadoCupomAux> tabelaSelecao) {
		this.tabelaSelecao = tabelaSelecao;
	}

	public void setDados(List<DadoCupomAux> dados) {
		this.dados = dados;
	}

	public DigitacaoEmissaoNfCadastroFacade<Pojo> getCadastroFacade() {
		if (this.cadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro não informada.");
		}

		return this.cadastroFacade;
	}

	public void setCadastroFacade(DigitacaoEmissaoNfCadastroFacade<Pojo> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	public ItemBO<Item> getItemBO() {
		if (this.itemBO == null) {
			throw new ConfigurationException("Bo de Item não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}
}
