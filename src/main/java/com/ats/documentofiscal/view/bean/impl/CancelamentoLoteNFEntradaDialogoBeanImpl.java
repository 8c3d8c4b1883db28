/*
 * Dialog bean that finds LoteNota batches by note number, period and supplier, and cancels the
 * finalization of a chosen batch. filtrar checks that the confirm command is enabled and then
 * calls executaConfirmacaoFiltragem, which requires at least one filter and loads listaDeLotes
 * through the facade. executaCancelamentoFinalizacao reloads the batch by idLote, checks item
 * serials through the service, cancels it and drops it from listaDeLotes. valida runs the
 * service's payment and stock checks. Errors are reported through getMsgService and never
 * propagate, and both collaborators are setter-injected.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.CancelaFinalizacaoLoteService;
import com.ats.documentofiscal.view.bean.CancelamentoLoteNFEntradaDialogoBean;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CancelamentoLoteNFEntradaDialogoBeanImpl<Pojo extends LoteNota> extends AbstractDialogoBean implements CancelamentoLoteNFEntradaDialogoBean {

	private static final long serialVersionUID = -8832972901828032393L;

	private static final Logger logger = Logger.getLogger(CancelamentoLoteNFEntradaDialogoBeanImpl.class);
	
	/**
	 * Must be a LoteNotaCadastroFacade, because filtering, serial lookup and cancelling all cast
	 * it to one.
	 */
	private CadastroFacade<Pojo> cadastroFacade;	
	
	private CancelaFinalizacaoLoteService<Pojo> cancelaFinalizacaoLoteService;
	
	private String numeroNota;
	
	private Periodo periodo;
	
	private Fornecedor fornecedor;
	
	/**
	 * Results of the last filter. limpar sets it to null, and it must be filled before a
	 * cancellation, because the cancelled batch is removed from it.
	 */
	private Collection<Pojo> listaDeLotes;

	/**
	 * Id of the batch to cancel; the view sets it before calling executaCancelamentoFinalizacao.
	 */
	private Long idLote;
	
	/**
	 * Does nothing and returns null; the real work runs through filtrar and
	 * executaCancelamentoFinalizacao.
	 */
	protected String executaConfirmacao() {
		return null;
	}

	protected String executaCancelamento() {
		return null;
	}

	/**
	 * Clears the filters and results before returning the "menuPrincipal" outcome, so the next
	 * visit starts fresh.
	 */
	public String cancelar() {
		limpar();
		return "menuPrincipal";
	}
	
	/**
	 * The period goes back to the current month rather than to null.
	 */
	public void limpar() {
		setNumeroNota(null);
		setPeriodo(PeriodoUtil.mesCorrente());
		setFornecedor(null);
		setListaDeLotes(null);
	}
	
	/**
	 * Returns null on every path, so the current view stays. Any Throwable from the filtering is
	 * shown as a message.
	 */
	public String filtrar() {
		logger.info("Entrando em filtrar()");
		if (!getConfirmarEnabled()) {
			alertaComandoDesabilitado("filtrar");
			return null;
		}

		try {
			executaConfirmacaoFiltragem();

		} catch (Throwable e) {
			getMsgService().exception(e);
		}
		return null;
	}

	
	/**
	 * Throws when the note number is null or empty, both period dates are null and no supplier is
	 * set; filtrar catches and reports it.
	 */
	private void executaConfirmacaoFiltragem() {
		if((getNumeroNota() == null || getNumeroNota().isEmpty()) && getPeriodo().getDataInicio() == null && 
				getPeriodo().getDataFinal() == null && getFornecedor() == null){
			
			throw new ValidationException("Informe pelo menos um campo de filtragem para realizar a pesquisa.");
		}
		try {				
			// If the query fails, the error is reported and listaDeLotes keeps its previous
			// contents, because the setter is never reached.
			setListaDeLotes(((LoteNotaCadastroFacade<Pojo>) getCadastroFacade()).getDocumentosPorFilial(getNumeroNota(), getPeriodo(), getFornecedor()));
			
			} catch (Exception e) {
				getMsgService().exception(e);
				return;
			}
		// An empty or null result only produces a warning, not an error.
		if (NullUtil.isEmpty(getListaDeLotes())) {
			getMsgService().warn("Não foram encontrados lotes que correspondam aos filtros informados.");
		}
	}
	
	/**
	 * A probe LoteNota carrying only the id is passed to busca to load the full batch. The
	 * unchecked casts assume the facade returns the Pojo type.
	 */
	@SuppressWarnings("unchecked")
	public void executaCancelamentoFinalizacao() {
		Pojo lote;
		try {
			lote = (Pojo) new LoteNota();
			
			lote.setId(getIdLote());
			
			lote = getCadastroFacade().busca(lote);
			
			// Runs before cancelaLote, so an exception from the serial check stops the batch from
			// being cancelled.
			verificaSerialUtilizadaPedido(lote);
					
			((LoteNotaCadastroFacade<Pojo>) getCadastroFacade()).cancelaLote(lote);
			
			// Removal uses the collection's own equality against the freshly loaded instance.
			getListaDeLotes().remove(lote);
			
			// MessageFormat formats the Long id with the locale's number format, so 12345 appears
			// grouped, for example as 12,345 or 12.345.
			getMsgService().info(MessageFormat.format("Lote nº {0} cancelado com sucesso.", lote.getId()));
			
		} catch (Throwable e) {
			getMsgService().exception(e);
		} 
	}
	
	/**
	 * Collects each note item's typed serials into one list per Item, merged across every note
	 * of the batch. It then asks the service to check each item's serials for an ENTRADA movement;
	 * an exception from the service aborts the caller.
	 */
	private void verificaSerialUtilizadaPedido(LoteNota lote) {		
		Map<Item, List<String>> mapaItemSerial = new HashMap<Item, List<String>>();
		List<String> listaSeriais = new ArrayList<String>();
		for (NotaEntradaMercadoria nota : NullUtil.collectionNotNull( ((LoteNotaCadastroFacade<Pojo>) getCadastroFacade()).getDocumentosCompleto(lote.getId()))){
			for (ItemNota itemNota : NullUtil.collectionNotNull(nota.getItens())){
				listaSeriais = mapaItemSerial.containsKey(itemNota.getItem()) ? mapaItemSerial.get(itemNota.getItem()) : new ArrayList<String>();
				for (ItemNotaSerial serial : NullUtil.collectionNotNull(itemNota.getSeriaisDigitados())){
					listaSeriais.add(serial.getSerial());
				}
				mapaItemSerial.put(itemNota.getItem(), listaSeriais);
			}
		}
		for (Map.Entry<Item, List<String>> mapa: NullUtil.collectionNotNull(mapaItemSerial.entrySet())){
			getCancelaFinalizacaoLoteService().verificaSerialUtilizadaPedido(mapa.getKey(), TipoMovEstoque.ENTRADA, mapa.getValue());
		}
	}

	/**
	 * Returns false and reports the error on the first check that throws; if the payment check
	 * fails, the stock check does not run. It never throws itself.
	 */
	public Boolean valida(Pojo pojo){		
		Boolean validado = true;
		
		try {
			getCancelaFinalizacaoLoteService().existeDocumentoPagoLote(pojo);
			getCancelaFinalizacaoLoteService().existeEstoqueSuficiente(pojo);
			
		} catch (Throwable e) {
			validado = false;
			getMsgService().exception(e);
		}
		return validado;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	/**
	 * Default applied lazily, so this never returns null, even after setPeriodo(null).
	 */
	public Periodo getPeriodo() {
		if(periodo == null)
			periodo = PeriodoUtil.mesCorrente(); 
		return periodo;
	}
	
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}
	
	/**
	 * Fails fast with ConfigurationException if no facade was injected, instead of a later
	 * NullPointerException.
	 */
	public CadastroFacade<Pojo> getCadastroFacade() {
		if (cadastroFacade == null){
			throw new ConfigurationException("Fachada de cadastro não configurada.");
		}
		return cadastroFacade;
	}

	public void setCadastroFacade(CadastroFacade<Pojo> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	public void setListaDeLotes(Collection<Pojo> listaDeLotes) {
		this.listaDeLotes = listaDeLotes;
	}
	
	public Collection<Pojo> getListaDeLotes() {
		return listaDeLotes;
	}

	public void setIdLote(Long idLote) {
		this.idLote = idLote;
	}

	public Long getIdLote() {
		return idLote;
	}

	/**
	 * Same fail-fast rule for the cancellation service.
	 */
	public CancelaFinalizacaoLoteService<Pojo> getCancelaFinalizacaoLoteService() {
		if (cancelaFinalizacaoLoteService == null){
			throw new ConfigurationException("Serviço de cancelamento de lote de notas não configurado.");
		}
		return cancelaFinalizacaoLoteService;
	}

	public void setCancelaFinalizacaoLoteService(CancelaFinalizacaoLoteService<Pojo> cancelaFinalizacaoLoteService) {
		this.cancelaFinalizacaoLoteService = cancelaFinalizacaoLoteService;
	}
	
}
