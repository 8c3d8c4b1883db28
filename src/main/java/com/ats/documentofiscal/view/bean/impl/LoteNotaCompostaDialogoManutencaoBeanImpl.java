/*
 * Adds a confirmation round to the parent lot-of-notes dialog before the entry note held by the
 * document helper is saved. verificaNecessidadeConfircao computes view flags for two warnings:
 * quantities above the purchase order, and an item supplier that differs from the note's party.
 * confirmar then runs two facade validations that may queue dialogs in MensagensConfirmacao. When
 * dialogs are pending, it reloads the view and stops; the user's answers feed the next call. Only
 * when nothing is pending does it save through the parent and then publish purchase-order freight
 * attributes. Services are injected by setters, and their getters throw ConfigurationException
 * when a service is unset.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.view.helper.impl.DocumentoEntradaHelperImpl;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.Collection;

public class LoteNotaCompostaDialogoManutencaoBeanImpl<Pojo extends LoteNota>
       extends LoteNotaDialogoManutencaoBeanImpl<Pojo>{
	
	private static final long serialVersionUID = 4138918075645794665L;
	
	/**
	 * Set only by verificaNecessidadeConfircao and read by the view to decide which warning to
	 * show.
	 */
	private boolean exibeConfirmacaoQuantidadeItensOC;
	private boolean exibeConfirmacaoFornecedor;
	/**
	 * tentouEnviar is raised by verificaNecessidadeConfircao while confirmado is false; confirmar
	 * clears it and sets confirmado once confirmations are pending, so later checks stop raising
	 * it.
	 */
	private boolean tentouEnviar;
	private boolean confirmado;

	private Boolean exibirRelatorio;
	private MensagensConfirmacao confirmacoes;
	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
	private ValorNFService<ValorNF> valorNFService;

	/**
	 * Caches the service answer for the request; a null reference or a null held value triggers a
	 * fresh lookup in isPermiteUsarValoresXml.
	 */
	private RequestReference<Boolean> permiteUsarValoresXml;
	
	private ItemBO<Item> itemBO;
	
	/**
	 * True only when the lot has a non-null, non-empty document collection.
	 */
	public Boolean getExibirBotaoImprimir(){
		if(getPojo().getDocumentos() != null && !getPojo().getDocumentos().isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected void processaParaGravacao(){
		// The parent processing runs before the helper's, so the helper works on the lot as the
		// parent prepared it.
		super.processaParaGravacao();
		getHelperDocumento().processaParaGravacao();
	}
	
	public String imprimirEspelho() {
		// Sets retornarTela first so that confirmar's finally block also resets confirmations
		// after printing.
		setRetornarTela(true);
		return exibirRelatorio();
	}
	
	public String exibirRelatorio() {
		setExibirRelatorio(true);
		return null;
	}
	
	/**
	 * Runs only for a Filial or Fornecedor party. For a TRANSFERENCIA_ESTOQUE adjustment the
	 * supplier flag is not recomputed and keeps its earlier value.
	 */
	public void verificaNecessidadeConfircao() {
		NotaEntradaMercadoria nota = getDocumentoEntrada();
		
		if(nota.getPessoa() instanceof Filial || nota.getPessoa() instanceof Fornecedor) {
			Boolean possui = getNotaEntradaMercadoriaBO().possuiQuantidadeSuperiorOC(nota.getItens(), nota.getOrdemCompra());
			setExibeConfirmacaoQuantidadeItensOC(possui);
			
			if(nota.getOperacao().getNotaFiscalAjuste() == null
			|| !nota.getOperacao().getNotaFiscalAjuste().equals(NFAjuste.TRANSFERENCIA_ESTOQUE)){
				setExibeConfirmacaoFornecedor(possuiDiferencaFornecedorProduto(nota.getItens()));
			}
			
			if(!getConfirmado()) {
				setTentouEnviar(true);
			}
		}
	}
	
	/**
	 * Looks up items through itemBO, one call per item, and returns true at the first compared
	 * item that differs; otherwise it returns the result of the last item that could be compared.
	 * It starts as true, so an empty collection or one with no comparable item yields true.
	 * Example: item codes 10 and 20 against note party 20 give true at the first item, so the
	 * result is true.
	 */
	private Boolean possuiDiferencaFornecedorProduto(Collection<ItemNota> itens) {
		Fornecedor fornecedorItem = null;
		Fornecedor fornecedorNota = null;
		Filial filialNota = null;
		Boolean possuiDiferenca = true;
		
		for(ItemNota item : itens) {
			Item itemAux = getItemBO().busca(item.getItem());
			
			if(itemAux.getFornecedorPrincipal() instanceof Fornecedor)
				fornecedorItem = PersistentUtil.deproxy(itemAux.getFornecedorPrincipal(), Fornecedor.class);
			
			if(getDocumentoEntrada().getPessoa() instanceof Fornecedor)
				fornecedorNota = PersistentUtil.deproxy(getDocumentoEntrada().getPessoa(), Fornecedor.class);
			else if(getDocumentoEntrada().getPessoa() instanceof Filial)
				filialNota = PersistentUtil.deproxy(getDocumentoEntrada().getPessoa(), Filial.class);
			
			if(fornecedorItem != null && fornecedorNota != null) {
				possuiDiferenca = !fornecedorItem.getCodigo().equals(fornecedorNota.getCodigo());
				if(possuiDiferenca)
					return true;
			} else if(fornecedorItem != null && filialNota != null) {
				possuiDiferenca = !fornecedorItem.getCodigo().equals(filialNota.getCodigo());
				if(possuiDiferenca)
					return true;
			}
		}
		
		return possuiDiferenca;
	}

	private NotaEntradaMercadoria getDocumentoEntrada(){
		// The cast requires the helper to be a DocumentoEntradaHelperImpl; any other helper throws
		// ClassCastException.
		return (NotaEntradaMercadoria) ((DocumentoEntradaHelperImpl) getHelperDocumento()).getPojo();
	}
	
	public boolean isNotaXmlImportada(){
		return getValorNFService().isNotaXmlImportado(getDocumentoEntrada());
	}
	
	public boolean isPermiteUsarValoresXml(){
		// Example: on the first call of a request the reference is null, so the service is asked
		// once and its answer is stored for later calls.
		Boolean permite = permiteUsarValoresXml == null ? null : permiteUsarValoresXml.get();
		if(permite == null){
			permite = getValorNFService().permiteUsarValoresXml();
			permiteUsarValoresXml = new RequestReference<Boolean>(permite);
		}
		return permite;
	}
	
	public void setPermiteUsarValoresXml(RequestReference<Boolean> permiteUsarValoresXml){
		this.permiteUsarValoresXml = permiteUsarValoresXml;
	}
	
	public void marcarComoAlteradaManualmente(){
		// Only sets the flag on the note; saving it is left to confirmar.
		getDocumentoEntrada().setAlteradaManualmente(true);
	}

	@Override
	public String confirmar() {
		String retorno = null;
		try {
			// A refused header/items difference dialog ends the action without saving, and
			// removing it lets it be asked again.
			if(getConfirmacoes().isNegado("diferencaCabecalhoItens")) {
				getConfirmacoes().removeDialogo("diferencaCabecalhoItens");
				return null;
			}
			// Validation may register new confirmation dialogs; if any are pending, the view is
			// reloaded to show them and saving waits for the next call.
			getLoteNotaCadastroFacade().validaConfirmacoes(getDocumentoEntrada(), getConfirmacoes());
			if(confirmacoesNotaPendentes()) {
				setTentouEnviar(false);
				setConfirmado(true);
				ViewUtil.recarregaView();
				return null;
			}
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
		
		try {
			// A second validation pass with the same pending-dialog handling, reached only when
			// the first queued nothing.
			getLoteNotaCadastroFacade().validaDadosDocumentoComposto(getDocumentoEntrada(), getConfirmacoes());
			if(confirmacoesNotaPendentes()) {
				setTentouEnviar(false);
				setConfirmado(true);
				ViewUtil.recarregaView();
				return null;
			}
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}

		try {
			// Gravação processing must precede the parent save. Freight parameters are sent only
			// when the parent returns a non-null outcome.
			processaParaGravacao();
			retorno = super.confirmar();
			if(retorno != null){
				enviaParametrosOrdemCompraSeNecessario();
			}
		} catch (Exception e) {
			getMsgService().exception(e);
			// retorno is null here unless the parent save succeeded and sending the freight
			// attributes threw.
			return retorno;
		}finally{
			// Runs on every path through this block, including exceptions, but resets only when
			// retornarTela is true.
			if(NullUtil.booleanNotNull(getRetornarTela())) {
				getConfirmacoes().reseta();
			}
		}

		return retorno;
	}
	
	/**
	 * Created lazily, so the answers survive between confirmar calls until reseta is called.
	 */
	public MensagensConfirmacao getConfirmacoes() {
		if(confirmacoes == null)
			confirmacoes = new MensagensConfirmacao();
		return confirmacoes;
	}
	
	@SuppressWarnings("unchecked")
	private LoteNotaCadastroFacade<LoteNota> getLoteNotaCadastroFacade() {
		return (LoteNotaCadastroFacade<LoteNota>) getFacade();
	}
	
	@Override
	protected void resetaEstadoInterno() {
		super.resetaEstadoInterno();
		getConfirmacoes().reseta();
	}
	
	private boolean confirmacoesNotaPendentes() {
		if(getConfirmacoes().isConfirmacoesPendentes()){
			return true;
		}
		return false;
	}
	
	private void enviaParametrosOrdemCompraSeNecessario(){
		NotaEntradaMercadoria nota = getDocumentoEntrada();
		// Exits quietly without a note or purchase order, and also when the order's freight, its
		// type or a positive value is missing.
		if(nota == null || nota.getOrdemCompra() == null){
			return;
		}
		OrdemCompra oc = nota.getOrdemCompra();
		if(oc.getFreteOC() == null || oc.getFreteOC().getTipoFrete() == null || !BigDecimalUtil.isPositive(oc.getFreteOC().getValor())){
			return;
		}
		// The three attributes are written together, so any reader finds the order id, order code
		// and note number side by side.
		escreveAtributo("idOrdemCompra", oc.getId());
		escreveAtributo("codigoDocumentoEntrada", nota.getNumero());
		escreveAtributo("codigoOrdemCompra", oc.getCodigo());
	}

	/**
	 * @return the exibirRelatorio
	 */
	public Boolean getExibirRelatorio() {
		// Never returns null; an unset flag reads as false.
		if(exibirRelatorio == null){
			exibirRelatorio = false;
		}
		return exibirRelatorio;
	}

	/**
	 * @param exibirRelatorio
	 *            the exibirRelatorio to set
	 */
	public void setExibirRelatorio(Boolean exibirRelatorio) {
		this.exibirRelatorio = exibirRelatorio;
	}

	public boolean getTentouEnviar() {
		return tentouEnviar;
	}

	public void setTentouEnviar(boolean tentouEnviar) {
		this.tentouEnviar = tentouEnviar;
	}

	public boolean getExibeConfirmacaoQuantidadeItensOC() {
		return exibeConfirmacaoQuantidadeItensOC;
	}

	public void setExibeConfirmacaoQuantidadeItensOC(
			boolean exibeConfirmacaoQuantidadeItensOC) {
		this.exibeConfirmacaoQuantidadeItensOC = exibeConfirmacaoQuantidadeItensOC;
	}

	public boolean getExibeConfirmacaoFornecedor() {
		return exibeConfirmacaoFornecedor;
	}

	public void setExibeConfirmacaoFornecedor(boolean exibeConfirmacaoFornecedor) {
		this.exibeConfirmacaoFornecedor = exibeConfirmacaoFornecedor;
	}
	
	/**
	 * @return the notaEntradaMercadoriaBO
	 */
	public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
		// Fails fast with ConfigurationException, so a missing injection shows as a setup error
		// rather than a NullPointerException.
		if(notaEntradaMercadoriaBO == null){
			throw new ConfigurationException("Bo de nota entrada de mercadoria não foi configurado.");
		}
		return notaEntradaMercadoriaBO;
	}

	/**
	 * @param notaEntradaMercadoriaBO the notaEntradaMercadoriaBO to set
	 */
	public void setNotaEntradaMercadoriaBO(
			NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
		this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
	}
	
	public ValorNFService<ValorNF> getValorNFService(){
		if(valorNFService == null){
			throw new ConfigurationException("ValorNFService não informado.");
		}
		return valorNFService;
	}
	
	public void setValorNFService(ValorNFService<ValorNF> valorNFService){
		this.valorNFService = valorNFService;
	}
	
	public ItemBO<Item> getItemBO() {
		if(itemBO == null)
			throw new ConfigurationException("BO de item não configurado.");
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public boolean getConfirmado() {
		return confirmado;
	}

	public void setConfirmado(boolean confirmado) {
		this.confirmado = confirmado;
	}
	
}
