/*
 * Runs a dialog for the baixa (deposit) of issued cheques. The user filters by value range and
 * entry period, marks cheques in a lazily paged list, and deposits them with a launch date through
 * DepositoChequeEmitidoFacade; the dialog's list and the linked issued-cheque search bean are then
 * refreshed. Results load lazily: getDadosPesquisa calls efetuaFiltragem when the list is null,
 * and filtrar discards the cached list and table helper. The consultar flag lets iniciaBaixa make
 * the next filtering pass produce an empty list without querying. Collaborators are injected
 * through setters, and their getters throw ConfigurationException when they are missing.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.DepositoChequeEmitidoFacade;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.auxiliar.DepositoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.banco.view.bean.DepositoChequeEmitidoDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class DepositoChequeEmitidoDialogoBeanImpl <Pojo extends DepositoChequeEmitido, Filtro extends DepositoChequeEmitidoFilter>
					extends AbstractDialogoBean 
					implements DepositoChequeEmitidoDialogoBean <Pojo, Filtro>{

	private static final long serialVersionUID = 3049498501763213457L;

	/**
	 * When true, efetuaFiltragem queries the facade. iniciaBaixa sets it false for one pass, and
	 * efetuaFiltragem sets it back to true.
	 */
	private boolean consultar = true;
	
	private DepositoChequeEmitidoFacade depositoChequeEmitidoFacade;
	
	private ChequeEmitidoPesquisaBeanImpl<ChequeEmitido, ChequeEmitidoFilter> chequeEmitidoPesquisaBean;
	
	private Filtro filtro;
	private PesquisaPaginavelFacade <Pojo, Filtro> facade;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	      
	
	private List<Pojo> dadosPesquisa;
	private TabelaOrdenavelHelper<Pojo> tabelaOrdenavel;
	
	/**
	 * True only right after a successful baixaCheques. Almost every other path resets it,
	 * including every call to getDadosPesquisa.
	 */
	private boolean realizado;
	
	private Date dataLancamento;

	public Date getDataLancamento() {
		// On first read this defaults to the access date from the access service; limpar sets it
		// to the system clock instead.
		if (dataLancamento == null) {
			dataLancamento = getAcessoService().getDataAcesso();
		}
		return dataLancamento;
	}
	
	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}
	
	public String iniciaBaixa() {
		// The next filtering pass shows an empty list instead of querying, and the query path
		// comes back after that pass.
		consultar = false;
		setRealizado(false);
		return null;
	}
	
	/**
	 * Collects errors without throwing. Null bounds skip their checks, but getPeriodoEntrada()
	 * must not be null. Example: inicial 50 and final 20 adds an error, while equal values pass.
	 */
	private ListaMensagens valida() {
		ListaMensagens msg = new ListaMensagens();
		
		//VALIDAÇÃO DO VALOR INICIAL
		if(getFiltro().getValorInicial() != null){
			if (getFiltro().getValorInicial()<0) {
				msg.adicionarErro("O valor inicial não pode ser negativo.");
			}
		}
		
		//VALIDAÇÃO DO VALOR FINAL
		if(getFiltro().getValorFinal() != null){
			if(getFiltro().getValorFinal()<0) {
				msg.adicionarErro("O valor final não pode ser negativo.");
			}
		}
		
		//VALIDAÇÃO DO COMPARATIVO DO VALOR INICIAL COM O FINAL
		if(getFiltro().getValorFinal() != null && getFiltro().getValorInicial() != null){
			if(getFiltro().getValorFinal() < getFiltro().getValorInicial()) {
				msg.adicionarErro("O valor inicial não pode ser maior do que o valor final.");
			}	
		}
	
		//Validação de período
		if(getFiltro().getPeriodoEntrada().getDataInicio() != null && getFiltro().getPeriodoEntrada().getDataFinal() != null){
			if(getFiltro().getPeriodoEntrada().getDataFinal().before(getFiltro().getPeriodoEntrada().getDataInicio())){
				msg.adicionarErro("A data de entrada inicial não pode ser maior do que a data de entrada final.");	
			}
		}
		
		return msg;
	}
	
	public String baixaCheques() {
		try {
			Collection<DepositoChequeEmitido> depCheques = new ArrayList<DepositoChequeEmitido>();
			// Only marked cheques get the launch date and are sent. With none marked, validation
			// fails before the facade is called. In the else branch the list is empty, so the same
			// size condition is false and validation always fails there.
			if (getDadosPesquisa().size() > 0) {
				boolean selecionado = false;
				for(Pojo cheque:getDadosPesquisa()){
					if (cheque.isSelecionado()) {
						cheque.setDataLancamento(getDataLancamento());
						depCheques.add(cheque);
						selecionado = true;
					}
				}
				new ValidationDSL().verdadeiro("Nenhum cheque foi selecionado para a baixa de cheque.", selecionado).valida();
				getDepositoChequeEmitidoFacade().depositaCheques(depCheques);
			} else {
				new ValidationDSL().verdadeiro("Nenhum cheque foi consultado e selecionado para a baixa de cheque.", getDadosPesquisa().size() > 0).valida();
			}
			// setRealizado(true) must come last, because getDadosPesquisa, which these refreshes
			// call, resets realizado to false.
			efetuaFiltragem();
			getChequeEmitidoPesquisaBean().fazPesquisa();
			setRealizado(true);
			return null;
		} catch (Exception e) {
			// Every failure, including failed validations, is reported and leaves realizado false.
			setRealizado(false);
			getMsgService().exception(e);
			return null;
		}
	}
	
	public void trataCheckBox() {
	}
	
	protected String executaConfirmacao() {
        return null;
	}

	protected String executaCancelamento() {
		// Cancelling returns the inherited RETORNO_CANCELAR outcome.
		return RETORNO_CANCELAR;
	}


	@Override
	public Filtro getFiltro() {
		if(filtro == null){
			throw new ConfigurationException("Objeto de filtragem não informado.");
		}
		return filtro;
	}
	
	@Override
	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}
	
	@Override
	public TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel() {
		// The helper is built once and cached until filtrar discards it. The config facade and
		// view name are captured when it is created. A sort change copies the columns into the
		// filter and filters again. The table shows 13 rows by default.
		if (tabelaOrdenavel == null){
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<Pojo>(){
				
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					getFiltro().setColunas(new ArrayList<SearchFilterColumn>(colunas));
					efetuaFiltragem();
				}
				
				protected List<Pojo> getListaDados() {
					return getDadosPesquisa();
				}

				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				protected String getNomeView() {
					return nomeView;
				}
				
				public int getDefaultMaximoLinhas() {
					return 13;
				}
			};
			
		}
		return tabelaOrdenavel;
	}
	
	@Override
	public String filtrar() {
		try{
			// Clearing the cached list and helper makes the table rebuild, and the filtering below
			// reloads the list directly.
			dadosPesquisa = null;
			tabelaOrdenavel = null;
			realizado = false;
			efetuaFiltragem();
		}catch (Exception e){
			getMsgService().exception(e);
		}
		return null;
	}
	
	public void limpar(){
		// Restores the defaults: ordering by entry date, the current-month entry period, no
		// active-branch restriction, and today's date as the launch date.
		setDadosPesquisa(null);
		getFiltro().setNumeroCheque(null);
		getFiltro().setValorInicial(null);
		getFiltro().setValorFinal(null);
		getFiltro().setOrdemCheque(OrdemChequeDeposito.DATA_ENTRADA);
		getFiltro().setSomenteFilialAtiva(false);
		getFiltro().setPeriodoEntrada(PeriodoUtil.mes());
		setDataLancamento(new Date());
	}
	
	protected void efetuaFiltragem() {
		try {
			// Validation errors replace the list with an empty one and pass the messages to
			// trataMensagens. An exception is reported and leaves dadosPesquisa as it was, which
			// may be null.
			ListaMensagens msg = valida();
			if (!msg.contemMensagens()) {
				if (consultar){
					// The list is assigned before getDadosPesquisa() is called, so that call finds
					// it non-null and does not filter again.
					dadosPesquisa = new PaginatorLazyList<Pojo>(getFacade().listaDados(getFiltro()));
					if (getDadosPesquisa().size() == 0) {
						getMsgService().info("Não há resultados para os filtros informados.");
					}
					setRealizado(false);
				} else {
					inicializaDadosPesquisa();
					consultar = true;
					setRealizado(false);
				}
			} else {
				inicializaDadosPesquisa();
				setRealizado(false);
				ValidationUtil.trataMensagens(msg);
			}
		} catch (Exception e){
			getMsgService().exception(e);
		}
	}
	
    public PesquisaPaginavelFacade<Pojo, Filtro> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");      
        }
        return facade;
    }

    /**
     * Métodos de injeção
     */
    public void setFacade(PesquisaPaginavelFacade <Pojo, Filtro> facade) {
        this.facade = facade;
    }
    
    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException("Fachada de configuração não informada.");      
        }
        return fachadaConfiguracao;
    }
    /**
     * @param fachadaConfiguracao Fachada.
     */
    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

	/**
	 * @return dadosPesquisa
	 */
	public List<Pojo> getDadosPesquisa() {
		// Each read resets realizado. A null list triggers filtering, and if filtering failed the
		// result can still be null.
		setRealizado(false);
		if(dadosPesquisa == null){
			efetuaFiltragem();
		}
		return dadosPesquisa;
	}

	/**
	 * @param dadosPesquisa dadosPesquisa
	 */
	public void setDadosPesquisa(List<Pojo> dadosPesquisa) {
		this.dadosPesquisa = dadosPesquisa;
	}
	
	public void setTabelaOrdenavel(TabelaOrdenavelHelper<Pojo> tabelaOrdenavel) {
		this.tabelaOrdenavel = tabelaOrdenavel;
	}
	
	protected void inicializaDadosPesquisa(){
		this.dadosPesquisa = new ArrayList<Pojo>();
	}

	public DepositoChequeEmitidoFacade getDepositoChequeEmitidoFacade() {
		if (depositoChequeEmitidoFacade == null) {
			throw new ConfigurationException("Fachada de cheques emitidos não informada.");
		}
		return depositoChequeEmitidoFacade;
	}

	public void setDepositoChequeEmitidoFacade(DepositoChequeEmitidoFacade depositoChequeEmitidoFacade) {
		this.depositoChequeEmitidoFacade = depositoChequeEmitidoFacade;
	}

	public void setChequeEmitidoPesquisaBean(ChequeEmitidoPesquisaBeanImpl<ChequeEmitido, ChequeEmitidoFilter> chequeEmitidoPesquisaBean) {
		this.chequeEmitidoPesquisaBean = chequeEmitidoPesquisaBean;
	}

	public ChequeEmitidoPesquisaBeanImpl<ChequeEmitido, ChequeEmitidoFilter> getChequeEmitidoPesquisaBean() {
		return chequeEmitidoPesquisaBean;
	}

	public void setRealizado(boolean realizado) {
		this.realizado= realizado;
	}
	
	public boolean isRealizado(){
		return realizado;
	}
	
	
}
