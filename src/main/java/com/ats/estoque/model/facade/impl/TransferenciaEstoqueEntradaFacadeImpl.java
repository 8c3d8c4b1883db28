/*
 * Handles the receiving side of stock transfers between branches. It lists confirmed transfers,
 * confirms or refuses them singly or in batches, and builds an incoming invoice that mirrors an
 * outgoing document issued by another branch. Batch methods reject empty input, load entities by
 * id when needed, and hand each transfer to the single-item method. The first ValidationException
 * becomes a FacadeException labelled with the failing transfer's id. Refusal first checks the
 * whole batch and blocks it if any transfer came from a merchandise dispatch or from the PDV.
 * Collaborators are injected through setters, and most getters throw ConfigurationException when
 * their dependency was never set.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.facade.DocumentoEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.ComplementoItemNota;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaLote;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.estoque.model.facade.TransferenciaEstoqueEntradaFacade;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 * The type parameter ties the BO and every method to the same transfer subtype, so the BO's
 * results can be returned without casts.
 */
public class TransferenciaEstoqueEntradaFacadeImpl<Pojo extends TransferenciaEstoque> implements TransferenciaEstoqueEntradaFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(TransferenciaEstoqueEntradaFacadeImpl.class);
	/**
	 * Unlike the other collaborators, this field's getter returns it without a null check.
	 */
	private TransferenciaEstoqueBO<Pojo> transferenciaEstoqueBO;
	private TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService;
	private DocumentoEntradaCadastroFacade<DocumentoEntrada> documentoEntradaCadastroFacade;
	private ParametroTransferenciaEstoque parametroTransferenciaEstoque;
	private AcessoService<Permissao> acessoService;
	private NumeroNotaService numeroNotaService;
	private ValorNFService<ValorNF> valorNFService;
	private CFOPBO<CFOP> cfopBO;

	/**
	 * Busca transferências da filial atual como origem que estão no status confirmada.
	 */
	@Override
	public Collection<Pojo> getTransferencias() {

		if (logger.isDebugEnabled())
			logger.debug("Entrando em getTransferencias()");

		// The BO's collection is returned as is, with no filtering or copying here.
		Collection<Pojo> resultado = getTransferenciaEstoqueBO().buscaTransferenciasConfirmadasOrigemFilialAtual();

		return resultado;
	}

	@Override
	public Pojo confirmarDestino(Pojo pojo) {

		if (logger.isInfoEnabled())
			logger.info("Entrando em confirmarDestino(" + pojo + ")");

		// The BO's result replaces the argument, so callers should keep the returned instance
		// rather than the one they passed in.
		pojo = getTransferenciaEstoqueBO().confirmarDestino(pojo);

		return pojo;
	}

	@Override
	public void confirmarDestinos(Collection<Pojo> pojos) {

		if (logger.isInfoEnabled())
			logger.info("Entrando em confirmarDestinos(" + pojos + ")");

		// A null or empty collection is rejected before any BO call, so nothing is confirmed.
		if (NullUtil.isEmpty(pojos))
			throw new FacadeException(mensagemErroConfirmcao());

		// The id is declared outside the try so the catch can name the transfer being processed.
		// The loop stops at the first failure, and earlier transfers in the batch have already
		// been passed to the BO.
		Long id = null;
		try {
			for (Pojo pojo : pojos) {
				id = pojo.getId();
				confirmarDestino(pojo);
			}
		} catch (ValidationException e) {
			ListaMensagens msg = new ListaMensagens();
			// Groups the validation messages under a heading such as "Transferência 42" for id 42.
			msg.adicionarLista("Transferência " + id, e.getMensagens());
			throw new FacadeException(msg, e);
		}
	}

	@Override
	public void confirmarDestinosPorId(Collection<Long> ids) {

		if (logger.isInfoEnabled())
			logger.info("Entrando em confirmarDestinosPorId(" + ids + ")");

		// Only the id list is checked here. If the BO finds no match for the ids,
		// confirmarDestinos rejects the empty result with the same message.
		if (NullUtil.isEmpty(ids))
			throw new FacadeException(mensagemErroConfirmcao());

		Collection<Pojo> transferencias = getTransferenciaEstoqueBO().buscaTransferenciasPorId(ids);

		confirmarDestinos(transferencias);
	}

	private String mensagemErroConfirmcao() {
		return "Não foi informada nenhuma transferência para confirmação. Selecione algum registro de transfêrencia e tente novamente.";
	}

	@Override
	public Pojo recusarDestino(Pojo pojo) {

		if (logger.isInfoEnabled())
			logger.info("Entrando em recusarDestino(" + pojo + ")");

		// As with confirmation, the BO's returned instance replaces the argument.
		pojo = getTransferenciaEstoqueBO().recusarDestino(pojo);

		return pojo;
	}

	@Override
	public void recusarDestinos(Collection<Pojo> pojos) {

		if (logger.isInfoEnabled())
			logger.info("Entrando em recusarDestinos(" + pojos + ")");

		if (NullUtil.isEmpty(pojos))
			throw new FacadeException(mensagemErroRecusa());

		// The check runs over the whole batch before any refusal, so a single dispatch-originated
		// or PDV-linked transfer blocks every transfer in the selection.
		validaTransferenciaRecusaDespachoMercadoriaOuPDV(pojos);
		
		Long id = null;
		try {
			for (Pojo pojo : pojos) {
				id = pojo.getId();
				recusarDestino(pojo);
			}
		} catch (ValidationException e) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarLista("Transferência " + id, e.getMensagens());
			throw new FacadeException(msg, e);
		}
	}

	/**
	 * Throws on the first kind of blocked origin found. A null or empty collection passes
	 * silently, and recusarDestinos has already rejected that case.
	 */
	private void validaTransferenciaRecusaDespachoMercadoriaOuPDV(Collection<Pojo> pojos) {
		
		if (NullUtil.isEmpty(pojos))
			return ;
		
		Boolean isAlgumaTransferenciaDespacho = false;
		Boolean isAlgumaTransferenciaPDV = false;
		
		for (Pojo pojo : pojos) {
			// The lookup sits on the left of the OR, so it runs for every transfer even after a
			// flag is already true. Each transfer costs one BO query and one service query.
			isAlgumaTransferenciaDespacho = NullUtil.booleanNotNull(getTransferenciaEstoqueBO().pertenteDespachoMercadoria(pojo)) || isAlgumaTransferenciaDespacho;
			isAlgumaTransferenciaPDV = NullUtil.booleanNotNull(getTransferenciaEstoqueOutraFilialService().isTransferenciaVinculadaAPedidoFaturado(pojo.getId())) || isAlgumaTransferenciaPDV;
		}
		                
		// The dispatch check comes first, so when both kinds appear only the dispatch message is
		// shown.
		if (NullUtil.booleanNotNull(isAlgumaTransferenciaDespacho))
        	throw new FacadeException("Identificamos que você selecionou um ou mais registros que a origem da transferência de estoque é proveniente do despacho de mercadoria e não é possível recusá-lo.");
		if (NullUtil.booleanNotNull(isAlgumaTransferenciaPDV))
        	throw new FacadeException("Identificamos que você selecionou um ou mais registros que a origem da transferência de estoque é proveniente do PDV e não é possível recusá-lo.");
    }

	@Override
	public void recusarDestinosPorId(Collection<Long> ids) {

		if (logger.isInfoEnabled())
			logger.info("Entrando em recusarDestinosPorId(" + ids + ")");

		if (NullUtil.isEmpty(ids))
			throw new FacadeException(mensagemErroRecusa());

		// An id list that matches nothing yields an empty collection, which recusarDestinos
		// rejects with the same message.
		Collection<Pojo> transferencias = getTransferenciaEstoqueBO().buscaTransferenciasPorId(ids);

		recusarDestinos(transferencias);
	}

	private String mensagemErroRecusa() {
		return "Não foi informada nenhuma transferência para recusar. Selecione algum registro de transferência e tente novamente.";
	}

	@Override
	public DocumentoEntrada bindTransferenciaDocEntrada(DocumentoSaida doc) {
		
	    // The outgoing document's branch becomes the counterparty (pessoa), and the logged-in
	    // branch from AcessoService becomes the receiving filial.
	    NotaEntradaMercadoria entrada = new NotaEntradaMercadoria();

	    // The getter throws ConfigurationException if the transfer parameters were not injected,
	    // before anything else is built.
	    entrada.setOperacao(getParametroTransferenciaEstoque().getOprNtTransfEnt());
	    entrada.setPessoa(doc.getFilial());
	    entrada.setFilial(getAcessoService().getFilial());
	    entrada.setSerie(doc.getSerie());
	    // O número será o mesmo da nota emitida na outra filial.
	    entrada.setNumero(doc.getNumero());
	    // Emission and entry dates are both today's date, not the outgoing document's dates.
	    entrada.setDataEmissao(DateUtil.getDataAtual());
	    entrada.setDataEntrada(DateUtil.getDataAtual());
	    entrada.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
	    entrada.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
	    // Items are kept in a HashSet, which has no order. The sequence field therefore carries
	    // each item's position.
	    entrada.setItens(new HashSet<ItemNota>());

	    // The sequence starts at 1 and follows the iteration order of the outgoing items. Three
	    // items get 1, 2 and 3. A null item collection yields an invoice with no items.
	    Integer sequencia = 1;
	    for (ItemNota itSaida : NullUtil.collectionNotNull(doc.getItens())) {

	    	ItemNota itNota = bindEntradaToSaidaItemNota(itSaida, sequencia);
	    	itNota.setNota(entrada);

	    	entrada.getItens().add(itNota);
	    	sequencia++;
	    }

	    // Invoice values start from a new ValorNF with an empty discount, so totals are recomputed
	    // from the copied items rather than taken from the outgoing document.
	    entrada.setValorNF(new ValorNF());
	    entrada.getValorNF().setDesconto(new DescontoNF());

	    getValorNFService().preencheValoresDefault(entrada.getValorNF());

	    // Totals must be computed after the items are attached and the defaults filled.
	    // preencheComCalculado then writes the computed totals back into the same ValorNF.
	    TotalNFCalculado total = getValorNFService().totaliza(entrada.getOperacao(), entrada.getPessoa(), entrada.getValorNF(), entrada.getItens());
	    getValorNFService().preencheComCalculado(entrada.getValorNF(), total);

	    // The invoice is saved through the entry-document facade, and the same instance passed to
	    // inclui is returned.
	    getDocumentoEntradaCadastroFacade().inclui(entrada);
	    return entrada;
	}

	/**
	 * Builds a new entry item from an outgoing item. Entity references are shared, while owned
	 * parts (complement, serials, lots, tax blocks) are new objects whose fields are copied
	 * without id and version, so the saved entry creates its own rows.
	 */
	private ItemNota bindEntradaToSaidaItemNota(ItemNota itSaida, Integer sequencia) {

		ItemNota itNota = new ItemNota();
		// The references are unwrapped with PersistentUtil.deproxy to the concrete class before
		// being attached to the new item.
		itNota.setItem(PersistentUtil.deproxy(itSaida.getItem(), Item.class));
		itNota.setGrade(PersistentUtil.deproxy(itSaida.getGrade(), RelacionamentoGrade.class));
		itNota.setUnidade(PersistentUtil.deproxy(itSaida.getUnidade(), UnidadeItem.class));
		// Null quantities, prices and totals are replaced by NullUtil.bigDecimalNotNull's default
		// instead of being copied as null.
		itNota.setQuantidade(NullUtil.bigDecimalNotNull(itSaida.getQuantidade()));
		itNota.setQuantidadeConvertida(NullUtil.bigDecimalNotNull(itSaida.getQuantidadeConvertida()));
		itNota.setPreco(NullUtil.bigDecimalNotNull(itSaida.getPreco()));
		itNota.setPrecoConvertido(NullUtil.bigDecimalNotNull(itSaida.getPrecoConvertido()));
		// A complement is always attached, and stays empty when the outgoing item has none. The
		// copy skips the back-reference and points it at the new item.
		ComplementoItemNota complemento = new ComplementoItemNota();
		
		if (itSaida.getComplemento() != null) {
			ClassUtil.copiaPropriedadesExceto(
		    		PersistentUtil.deproxy(itSaida.getComplemento(), ComplementoItemNota.class), complemento, 
		            "id", "version", "itemNota"
		    );
			complemento.setItemNota(itNota);
		}
		
		itNota.setComplemento(complemento);
		itNota.setSequencia(sequencia);
		// Each serial is copied without its id, version and owner, and is then linked to the new
		// item.
		itNota.setSeriaisDigitados(new ArrayList<ItemNotaSerial>());
		for (ItemNotaSerial itSerialSaida : NullUtil.collectionNotNull(itSaida.getSeriaisDigitados())) {
			ItemNotaSerial itSerial = new ItemNotaSerial();
			ClassUtil.copiaPropriedadesExceto(itSerialSaida, itSerial, "id", "version", "itemNota") ;
			itSerial.setItemNota(itNota);
			itNota.getSeriaisDigitados().add(itSerial);

		}
		itNota.setLotesDigitados(new ArrayList<ItemNotaLote>());
		for (ItemNotaLote itLoteSaida : NullUtil.collectionNotNull(itSaida.getLotesDigitados())) {
			ItemNotaLote itLote = new ItemNotaLote();
			ClassUtil.copiaPropriedadesExceto(itLoteSaida, itLote, "id", "version");
			itNota.getLotesDigitados().add(itLote);
		}

		// Each tax block is a new instance filled from the outgoing one, so the two invoices never
		// share tax rows.
		itNota.setSt(new STItem());
		ClassUtil.copiaPropriedadesExceto(itSaida.getSt(), itNota.getSt(), "id", "version");

		itNota.setPis(new PisItem());
		ClassUtil.copiaPropriedadesExceto(itSaida.getPis(), itNota.getPis(), "id", "version");

		itNota.setCofins(new CofinsItem());
		ClassUtil.copiaPropriedadesExceto(itSaida.getCofins(), itNota.getCofins(), "id", "version");

		itNota.setIcm(new IcmsItem());
		ClassUtil.copiaPropriedadesExceto(itSaida.getIcm(), itNota.getIcm(), "id", "version");

		itNota.setIpi(new IpiItem());
		ClassUtil.copiaPropriedadesExceto(itSaida.getIpi(), itNota.getIpi(), "id", "version");

		itNota.setIss(new IssItem());
		ClassUtil.copiaPropriedadesExceto(itSaida.getIss(), itNota.getIss(), "id", "version");

		itNota.setCest(itSaida.getCest());
		itNota.setCsosn(itSaida.getCsosn());
		itNota.setCst(itSaida.getCst());
		// The outgoing CFOP code is mapped to its entry counterpart by saidaParaEntrada and then
		// loaded as an entity. The outgoing item must carry a CFOP, since its code is read
		// directly.
		itNota.setCfop(getCfopBO().buscaPeloCFOP(getCfopBO().saidaParaEntrada(itSaida.getCfop().getCfop())));
		// A null bonus flag is stored through NullUtil.booleanNotNull instead of as null.
		itNota.setItemBonificado(NullUtil.booleanNotNull(itSaida.getItemBonificado()));
		itNota.setDescontoItem(itSaida.getDescontoItem());
		itNota.setRateio(itSaida.getRateio());
		itNota.setTotalItem(NullUtil.bigDecimalNotNull(itSaida.getTotalItem()));
		itNota.setTotalRateado(NullUtil.bigDecimalNotNull(itSaida.getTotalRateado()));

		return itNota;
	}

	@Override
	public boolean pertenteDespachoMercadoria(Pojo pojo) {
		// A null answer from the BO is turned into a primitive boolean by NullUtil.booleanNotNull.
		return NullUtil.booleanNotNull(getTransferenciaEstoqueBO().pertenteDespachoMercadoria(pojo));
	}

	public TransferenciaEstoqueBO<Pojo> getTransferenciaEstoqueBO() {
		return transferenciaEstoqueBO;
	}

	public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<Pojo> transferenciaEstoqueBO) {
		this.transferenciaEstoqueBO = transferenciaEstoqueBO;
	}

	/**
	 * This getter and the ones below fail fast with ConfigurationException when their dependency
	 * was not injected, instead of failing later on a null reference.
	 */
	public TransferenciaEstoqueOutraFilialService getTransferenciaEstoqueOutraFilialService() {
		if (transferenciaEstoqueOutraFilialService == null)
			throw new ConfigurationException("Service de Transferencia Estoque Outra Filial não configurado.");
		return transferenciaEstoqueOutraFilialService;
	}

	public void setTransferenciaEstoqueOutraFilialService(
			TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService) {
		this.transferenciaEstoqueOutraFilialService = transferenciaEstoqueOutraFilialService;
	}

	public ParametroTransferenciaEstoque getParametroTransferenciaEstoque() {
		if (parametroTransferenciaEstoque == null)
			throw new ConfigurationException("O parâmetro de transferência de estoque não foi configurado corretamente.");
		return parametroTransferenciaEstoque;
	}

	public void setParametroTransferenciaEstoque(ParametroTransferenciaEstoque parametroTransferenciaEstoque) {
		this.parametroTransferenciaEstoque = parametroTransferenciaEstoque;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("O Acesso Service não foi configurado corretamente");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public NumeroNotaService getNumeroNotaService() {
		if (numeroNotaService == null)
			throw new ConfigurationException("O serviço Numero Nota Service não foi configurado corretamente.");
		return numeroNotaService;
	}

	public void setNumeroNotaService(NumeroNotaService numeroNotaService) {
		this.numeroNotaService = numeroNotaService;
	}

	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null)
			throw new ConfigurationException("O serviço ValorNFService não foi configurado corretamente.");
		return valorNFService;
	}

	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}

	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null)
			throw new ConfigurationException("o BO de CFOP não foi configurado corretamente.");
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

	public DocumentoEntradaCadastroFacade<DocumentoEntrada> getDocumentoEntradaCadastroFacade() {
		if (documentoEntradaCadastroFacade == null)
			throw new ConfigurationException("A fachada DocumentoEntradaCadastroFacade não foi confiugrada corretamente,");
		return documentoEntradaCadastroFacade;
	}

	public void setDocumentoEntradaCadastroFacade(
			DocumentoEntradaCadastroFacade<DocumentoEntrada> documentoEntradaCadastroFacade) {
		this.documentoEntradaCadastroFacade = documentoEntradaCadastroFacade;
	}
}
