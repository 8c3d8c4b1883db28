/*
 * Gathers a client's open receivable documents into a credit summary popup: open total, overdue
 * total, interest plus penalty, available credit, and a table of documents sorted by due date.
 * possuiTitulos, possuiAtrasos and exibeDadosCliente all call carregaCliente first. carregaCliente
 * reloads only when a different client is given and caches the results in the fields. ocultar
 * drops the cached client so the next call reloads, and exibir without a client is refused.
 * Services are injected through setters, and each getter throws ConfigurationException when its
 * service is missing.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.decorator.DocumentoDecorator;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.view.helper.DadosCreditoClienteHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DadosCreditoClienteHelperImpl extends AbstractPopupHelper implements DadosCreditoClienteHelper {
	
	private AcessoService<Permissao> acessoService;
	private MessageService messageService;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	/**
	 * Created lazily by getTabelaHelper and then reused for the life of this object.
	 */
	private TabelaOrdenavelHelper<DadosDocumento> tabelaHelper;
	
	private Cliente cliente;
	/**
	 * The totals are null until a client loads and are set back to null by limpa.
	 */
	private BigDecimal titulosAbertos;
	private BigDecimal titulosAtraso;
	private BigDecimal jurosMulta;
	
	private List<DadosDocumento> titulos;
	
	@Override
	public boolean possuiTitulos(Cliente cliente) {
		carregaCliente(cliente);
		// After a load with a null client, titulos is null, and getTitulos passes it through
		// NullUtil.listNotNull before isEmpty is called.
		return !getTitulos().isEmpty();
	}
	
	@Override
	public boolean possuiAtrasos(Cliente cliente) {
		carregaCliente(cliente);
		// Relies on titulosAtraso from carregaCliente, to which only documents due before the
		// access date contribute.
		return BigDecimalUtil.maiorQueZero(getTitulosAtraso());
	}
	
	@Override
	public String exibeDadosCliente(Cliente cliente) {
		carregaCliente(cliente);
		// Calls super.exibir directly, because this class's own exibir always throws.
		return super.exibir();
	}
	
	@Override
	public String ocultar() {
		// Clearing the client makes the next call query the BO again, even for the same client.
		cliente = null;
		return super.ocultar();
	}

	private <T> void carregaCliente(Cliente cliente) {
		
		// Cache hit: when the same client (by equals) is passed again, the totals and list already
		// built are kept.
		if (this.cliente != null && this.cliente.equals(cliente)) {
			return;
		}
		// Clearing first means a null client leaves every total null rather than showing the
		// previous client's values.
		limpa();
		if (cliente == null) {
			// Only an error message is raised; callers then see no titles and null totals.
			getMessageService().error("Informe o cliente para que seja exibido os dados.");
			return;
		}
		this.cliente = cliente;
		this.titulosAbertos = BigDecimalUtil.ZERO;
		this.titulosAtraso = BigDecimalUtil.ZERO;
		this.jurosMulta = BigDecimalUtil.ZERO;
		this.titulos = new ArrayList<DadosDocumento>();
        for (DocumentoReceber doc : NullUtil.listNotNull(getDocumentoReceberBO().buscaDocumentosAbertosPessoa(getCliente()))) {
        	
        	// Forces the document type to load and swaps the branch for an unproxied Filial before
        	// the document is kept for display.
        	PersistentUtil.inicializa(doc.getTipoDocumento());
        	doc.setFilial(PersistentUtil.deproxy(doc.getFilial(), Filial.class));
        	
        	// Assumes the decorator factory returns a DocumentoDecorator for a DocumentoReceber;
        	// any other wrapper fails with ClassCastException.
        	DocumentoDecorator<DocumentoReceber> dec = (DocumentoDecorator<DocumentoReceber>) decora(doc);
        	
        	DadosDocumento dados = new DadosDocumento();
        	dados.setDoc(doc);
        	dados.setAtraso(dec.getAtraso());
        	// Interest, penalty and open value go through BigDecimalUtil.currency, and the totals
        	// below add these converted values, not the raw decorator ones.
        	dados.setJuros(BigDecimalUtil.currency(dec.getJuros()));
        	dados.setMulta(BigDecimalUtil.currency(dec.getMulta()));
        	dados.setValorAberto(BigDecimalUtil.currency(dec.getValorAberto()));
        	
        	// A document is overdue when it is due strictly before the access date. For example, a
        	// document of 100 that is overdue and one of 50 that is not give titulosAtraso 100 and
        	// titulosAbertos 150.
        	if (doc.getDataVencimento().before(getAcessoService().getDataAcesso())) {
        		this.titulosAtraso = this.titulosAtraso.add(dados.getValorAberto());
        	}
        	this.titulosAbertos = this.titulosAbertos.add(dados.getValorAberto());
        	// Interest and penalty are added to their own total, separate from the open value;
        	// juros 2 and multa 3 add 5.
        	this.jurosMulta = this.jurosMulta.add(dados.getJuros()).add(dados.getMulta());
        	
        	this.titulos.add(dados);
        }
        // Sorts by due date, earliest first.
        Collections.sort(getTitulos(), new Comparator<DadosDocumento>() {
			@Override
			public int compare(DadosDocumento d1, DadosDocumento d2) {
				return d1.getDoc().getDataVencimento().compareTo(d2.getDoc().getDataVencimento());
			}
		});
	}

	/**
	 * Nulls every cached value so no getter can show data from the previous client.
	 */
	private void limpa() {
		cliente = null;
		titulosAbertos = null;
		titulosAtraso = null;
		jurosMulta = null;
		titulos = null;
	}
	
	public Cliente getCliente() {
		return cliente;
	}
	
	public Double getLimiteCredito() {
		return cliente == null ? null : cliente.getLimiteCredito();
	}
	
	public Boolean getBloqueado() {
		return cliente == null ? null : cliente.getBloqueado();
	}
	
	public Date getRenovacaoCadastro() {
		return cliente == null ? null : cliente.getRenovarCadastroEm();
	}
	
	public BigDecimal getTitulosAbertos() {
		return titulosAbertos;
	}
	
	public BigDecimal getTitulosAtraso() {
		return titulosAtraso;
	}
	
	public BigDecimal getJurosMulta() {
		return jurosMulta;
	}
	
	/**
	 * Available credit is the limit minus the open total minus interest and penalty, each term
	 * passed through NullUtil.doubleNotNull. For example, a limit of 1000, open 150 and juros plus
	 * multa of 5 give 845.
	 */
	public Double getLimiteDisponivel() {
		return NullUtil.doubleNotNull(getLimiteCredito()) - NullUtil.doubleNotNull(getTitulosAbertos()) - NullUtil.doubleNotNull(getJurosMulta());
	}
	
	public List<DadosDocumento> getTitulos() {
		return NullUtil.listNotNull(titulos);
	}
	
	public TabelaOrdenavelHelper<DadosDocumento> getTabelaHelper() {
		
	    if (tabelaHelper == null) {
	        // This anonymous table helper reads its rows from getTitulos, so it always shows the
	        // documents of the client currently loaded.
	        tabelaHelper = new AbstractTabelaOrdenavelHelper<DadosDocumento>() {

	        	protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
	        		// Sorting columns through the filter is not supported for this grid, so it
	        		// throws.
	        		throw new UnsupportedOperationException("Precisa-se criar ordenação separada no filtro para este grid");
	        	}
	        	
	        	protected List<DadosDocumento> getListaDados() {
	        		return DadosCreditoClienteHelperImpl.this.getTitulos();
	        	}
	        	
	        	protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
	        		return DadosCreditoClienteHelperImpl.this.getFachadaConfiguracao();
	        	}
	        	
	        	public int getMaximoLinhas() {
	        		// Reports 16 as the maximum row count and no fixed columns.
	        		return 16;
	        	}

	        	public int getQuantidadeColunasFixas() {
	        		return 0;
	        	}
	        	
	        	protected String getNomeView() {
	        		return "-dadosCreditoCliente";
	        	}
	        };
	    }
	    return tabelaHelper;
	}
	
	@Override
	public String exibir() {
		// Always throws, so the popup is never shown without a client; exibeDadosCliente is the
		// way to open it.
		throw new UnsupportedOperationException("Deve ser informado o cliente atravez do médoto exibeDadosCliente(cliente)");
	}
	
	public AcessoService<Permissao> getAcessoService() {
		// Fails fast when setAcessoService was never called; the other service getters below
		// follow the same pattern.
		if (acessoService == null) { throw new ConfigurationException("AcessoService não foi configurado."); }
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	public MessageService getMessageService() {
		if (messageService == null) { throw new ConfigurationException("MessageService não foi configurado."); }
		return messageService;
	}
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) { throw new ConfigurationException("FachadaConfiguracao não foi configurado."); }
		return fachadaConfiguracao;
	}
	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) { throw new ConfigurationException("DocumentoReceberBO não foi configurado."); }
		return documentoReceberBO;
	}
	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) { throw new ConfigurationException("DecoratorFactory não informado."); }
		return decoratorFactory;
	}
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
	private <T, W extends Wrapper<?>> W decora(T t) {
        // Unchecked cast: the caller picks W, and a mismatch shows up as a ClassCastException at
        // the call site.
        return (W) getDecoratorFactory().decora(t);
    }
	
	/**
	 * A row of the credit table, holding the document and its decorator-derived values. As a
	 * non-static inner class, each instance belongs to an enclosing helper.
	 */
	public class DadosDocumento {
		
		private DocumentoReceber doc;
		private BigDecimal valorAberto;
		private BigDecimal juros;
		private BigDecimal multa;
		private Integer atraso;
		
		public DocumentoReceber getDoc() {
			return doc;
		}
		public void setDoc(DocumentoReceber doc) {
			this.doc = doc;
		}
		public BigDecimal getValorAberto() {
			return valorAberto;
		}
		public void setValorAberto(BigDecimal valorAberto) {
			this.valorAberto = valorAberto;
		}
		public BigDecimal getJuros() {
			return juros;
		}
		public void setJuros(BigDecimal juros) {
			this.juros = juros;
		}
		public BigDecimal getMulta() {
			return multa;
		}
		public void setMulta(BigDecimal multa) {
			this.multa = multa;
		}
		public Integer getAtraso() {
			return atraso;
		}
		public void setAtraso(Integer atraso) {
			this.atraso = atraso;
		}
	}
}
