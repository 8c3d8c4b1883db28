/*
 * Backs a popup that lists proposals for a chosen client in a sortable paged table and copies the
 * picked one into the order being edited. filtrar validates the filter and loads dadosPesquisa
 * through the facade. The lazily built table helper reads that list and re-queries when the
 * sorting changes. selecionaProposta fills the target dialog, then cancelar resets the list, the
 * table and the client before hiding the popup.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.representacao.view.helper.SelecaoPropostaPopupHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelecaoPropostaPopupHelperImpl<Pojo extends Proposta, Filtro extends SelecaoPropostaFilter> extends AbstractPopupHelper implements SelecaoPropostaPopupHelper {

	private Filtro filtro;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private PesquisaPaginavelFacade<Pojo,Filtro> facade;
	private List<Pojo> dadosPesquisa;
	private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;
	private String nomeView;
	private MessageService msgService;
	/**
	 * Set by the view when the user picks a row; while it is null, selecionaProposta reports an
	 * error instead of copying.
	 */
	private Proposta propostaSelecionada;
	/**
	 * Dialog that opened this popup; selecionaProposta needs its pojo to be a PedidoRepresentacao
	 * and its helper a LancamentoPedidoFormHelperImpl.
	 */
	private StandardDialogoManutencaoBean<?, ?> bean; 

	// Copia os dados da proposta selecionada para o pedido em edição e fecha o popup
	public String selecionaProposta() {
		try {
			// Any other pojo or helper type makes the casts below throw ClassCastException, which
			// the catch reports without closing the popup.
			if(this.getPropostaSelecionada() != null){
				((PedidoRepresentacao)this.getBean().getPojo()).setClienteFinal(this.getPropostaSelecionada().getCliente());
				((PedidoRepresentacao)this.getBean().getPojo()).setVendedor(this.getPropostaSelecionada().getVendedor());
				((PedidoRepresentacao)this.getBean().getPojo()).setProposta(this.getPropostaSelecionada());
				((LancamentoPedidoFormHelperImpl)this.getBean().getHelper()).setNumeroProposta(this.getPropostaSelecionada().getNumeroProposta());
				this.cancelar();
			} else {
				// With no selection, the message goes through ValidationDSL, anything it throws is
				// reported by the catch, and the popup stays open.
				new ValidationDSL()
				.adiciona(new ListaMensagens("Nenhuma proposta foi selecionada."))
				.valida();
			}
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return null;
	}
	
	public Proposta getPropostaSelecionada() {
		return propostaSelecionada;
	}

	public void setPropostaSelecionada(Proposta propostaSelecionada) {
		this.propostaSelecionada = propostaSelecionada;
	}

	public StandardDialogoManutencaoBean<?, ?> getBean() {
		return bean;
	}

	public void setBean(StandardDialogoManutencaoBean<?, ?> bean) {
		this.bean = bean;
	}

	@Override
	public String cancelar(){
		// Clearing the list, dropping the table helper and blanking the client means the next
		// opening starts with an empty grid and asks for a client again.
		this.setDadosPesquisa(new ArrayList<Pojo>());
		this.tabelaOrdenavel = null;
		this.getFiltro().setCliente(null);
		return this.ocultar();
	}
	
	@Override
	public String filtrar(){
		try{
			ListaMensagens msg = valida();
			if(! msg.contemMensagens()){
				// Both caches are cleared so that the new result is shown through a freshly built
				// table helper on the next getTabelaOrdenavel call.
				dadosPesquisa = null;
				tabelaOrdenavel = null;
				efetuaFiltragem();
			} else {
				ValidationDSL validation = new ValidationDSL();
				validation.adiciona(msg).valida();
			}
		} catch (Exception erro){
			getMsgService().exception(erro);
		}
		return null;
	}

	public ListaMensagens valida() {
		ListaMensagens msg = new ListaMensagens();
		
		// Client is the only required field: if it is null the list gets one error, and filtrar
		// skips the query and reports that error instead.
		if (this.getFiltro().getCliente() == null) {
			msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
		}
		
		return msg;
	}
	
	protected void efetuaFiltragem() {
		// Called by filtrar and by the table's sort callback; the filter carries both the client
		// and the current sort columns to the facade.
		dadosPesquisa = new PaginatorLazyList<Pojo>(this.getFacade().listaDados(getFiltro()));
	}
	
	@Override
	public Filtro getFiltro() {
		return filtro;
	}

	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	@Override
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public List<Pojo> getDadosPesquisa() {
		// Gives the view an empty list, never null, before the first search or after filtrar
		// clears the field.
		if(dadosPesquisa == null){
			dadosPesquisa = new ArrayList<Pojo>();
		}
		return dadosPesquisa;
	}

	public void setDadosPesquisa(List<Pojo> dadosPesquisa) {
		this.dadosPesquisa = dadosPesquisa;
	}
	
	@Override
	public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel(){
		if(tabelaOrdenavel == null){
			// Copied into finals, so later setFachadaConfiguracao or setNomeView calls reach the
			// table only once it is rebuilt after cancelar or filtrar.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = this.getFachadaConfiguracao();
			final String nomeView = this.getNomeView();
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Pojo>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas){
					// Copies the columns into the filter and queries again, so the new order comes
					// from the facade.
					SelecaoPropostaPopupHelperImpl.this.getFiltro().setColunas(new ArrayList<SearchFilterColumn>(colunas));
					SelecaoPropostaPopupHelperImpl.this.efetuaFiltragem();
				}
				
				@Override
				protected List<Pojo> getListaDados() {
					return SelecaoPropostaPopupHelperImpl.this.getDadosPesquisa();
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
				public int getDefaultMaximoLinhas(){
					// Each page of this popup's table shows 18 rows.
					return 18;
				}
			};
		}
		return tabelaOrdenavel;
	}
	
	public void setTabelaOrdenavel(TabelaOrdenavelHelper<Pojo> tabelaOrdenavel) {
		this.tabelaOrdenavel = tabelaOrdenavel;
	}
	
	public String getNomeView() {
		return nomeView;
	}
	
	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public MessageService getMsgService() {
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public PesquisaPaginavelFacade<Pojo, Filtro> getFacade() {
		return facade;
	}

	public void setFacade(PesquisaPaginavelFacade<Pojo, Filtro> facade) {
		this.facade = facade;
	}

}
