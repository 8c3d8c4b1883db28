/*
 * Backs a popup that edits the tax data of one fiscal-document item: CST code, CFOP, ICMS, PIS,
 * COFINS, FCP and FCP-ST rates and IPI fields, all held as plain fields on this helper. exibir
 * seeds the CST code from the current CST, resets the estado flag and builds the CFOP dropdown,
 * and carregaListaCfop runs again whenever the CST changes. salvar validates the fields and calls
 * salvarPopupNoPojoPrincipal on the injected GrupoItemNotaHelper. It then persists the note
 * through LoteNotaCadastroFacade, with the lote from the injected bean if there is one, and closes
 * the popup. injetaHelper must be called before exibir or salvar, because both use the grupo
 * helper.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.view.bean.impl.LoteNotaCompostaDialogoManutencaoBeanImpl;
import com.ats.documentofiscal.view.helper.GrupoItemNotaHelper;
import com.ats.documentofiscal.view.helper.PopupAlterarInformacoesTributariasHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.impl.MessageServiceImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopupAlterarInformacoesTributariasHelperImpl extends AbstractPopupHelper implements PopupAlterarInformacoesTributariasHelper {

	private static final Logger logger = LoggerFactory.getLogger(PopupAlterarInformacoesTributariasHelperImpl.class);

	private GrupoItemNotaHelper grupoItemNotaHelper;

	private LoteNotaCompostaDialogoManutencaoBeanImpl<LoteNota> loteNotaCompostaDialogoManutencaoBeanImpl;

	private LoteNotaCadastroFacade loteNotaCadastroFacade;

	/**
	 * Note that is persisted; salvar passes it to the facade as a NotaEntradaMercadoria.
	 */
	private DocumentoFiscal nota;

	private MessageService messageService;

	private AcessoService<Permissao> acessoService;

	private CFOPBO<CFOP> cfopBO;

	/**
	 * Note used only by validation: its type picks entry or exit, and its pessoa and filial feed
	 * the CFOP check.
	 */
	private DocumentoFiscal notaTemporaria;

	private Long idItemNota;

	private CST cst;

	/**
	 * CST code as typed. It is resolved through cstBO.buscaPeloCST, and a null result means the
	 * code is invalid.
	 */
	private String cstString;

	private CFOP cfop;

	private BigDecimal icmsAliquota;

	private BigDecimal basePerc;

	private BigDecimal cofinsAliquota;

	private BigDecimal pisAliquota;

	private IpiItem ipi;

	private String cstIpi;

	private String cstPis;

	private String cstCofins;

	private EnquadramentoIPI enquadramentoIpi;

	private Date dataEmissao;

	private BigDecimal baseIcmsCabecalho;

	private BigDecimal valorIcmsCabecalho;

	private List<SelectItem> cfopsDisponiveis;

	private CSTBO<CST> cstBO;

	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;

	/**
	 * Decides whether carregaListaCfop keeps or clears the chosen CFOP: exibir sets it false so
	 * the first reload keeps the CFOP, and that reload sets it true so later CST changes drop it.
	 */
	private boolean estado;

	private BigDecimal fcpAliquota;

	private BigDecimal fcpSTAliquota;

	public PopupAlterarInformacoesTributariasHelperImpl() {
		logger.trace("Instanciando {}", getClass());
	}

	/**
	 * @return the estado
	 */
	public boolean isEstado() {
		return estado;
	}

	/**
	 * @param estado the estado to set
	 */
	public void setEstado(boolean estado) {
		this.estado = estado;
	}

	/**
	 * @return the notaTemporaria
	 */
	public DocumentoFiscal getNotaTemporaria() {
		return notaTemporaria;
	}

	/**
	 * @param notaTemporaria the notaTemporaria to set
	 */
	@Override
	public void setNotaTemporaria(DocumentoFiscal notaTemporaria) {
		this.notaTemporaria = notaTemporaria;
	}

	/**
	 * Returns the ocultar outcome on success; on any failure it returns null, so the popup stays
	 * open with the messages shown.
	 */
	public String salvar() {
		try {
			// Runs before anything is copied or persisted, so invalid values never reach the main
			// pojo or the facade.
			validaPopUp();
			getGrupoItemNotaHelper().salvarPopupNoPojoPrincipal();

			// Only entry notes get this flag; other DocumentoFiscal types skip it.
			if (getNota() instanceof NotaEntradaMercadoria) {
				((NotaEntradaMercadoria) getNota()).setReajustadoAposFinalizacao(true);
			}

			// Stays null when no lote bean was injected, and the facade then receives a null lote.
			LoteNota loteNota = null;
			if (getLoteNotaCompostaDialogoManutencaoBeanImpl() != null) {
				loteNota = getLoteNotaCompostaDialogoManutencaoBeanImpl() == null ? null
						: getLoteNotaCompostaDialogoManutencaoBeanImpl().getPojo();
			}

			getLoteNotaCadastroFacade().alterarInformacoesTributariasItem(loteNota,
					(NotaEntradaMercadoria) getNota());

			// Called only after persistence succeeds; on failure the grupo helper is left
			// unchanged.
			getGrupoItemNotaHelper().setPosSalvar();
			return super.ocultar();
		} catch (ValidationException e) {
			getMessageService().lista(e.getMensagens());
		} catch (Exception e) {
			getMessageService().error(MessageServiceImpl.EXCECAO_DESCONHECIDA);
		}
		return null;
	}

	/**
	 * True only when the current CST code resolves to a CST; this is the same test as the first
	 * rule in validaPopUp.
	 */
	public boolean vereficaSalvar() {
		if (getCstBO().buscaPeloCST(getCstString()) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Collects every error into one ListaMensagens before handing them to
	 * ValidationUtil.trataMensagens, so the user sees all failing fields at once. salvar lists the
	 * messages from the resulting ValidationException.
	 */
	private void validaPopUp() {
		BigDecimal teste = new BigDecimal(100);
		ListaMensagens msg = new ListaMensagens();

		if (getCstBO().buscaPeloCST(getCstString()) == null) {
			msg.adicionarErro("CST inválido.");
		}

		// compareTo returns 1 only for values above 100, so 100 and 100.00 pass (BigDecimal
		// compareTo ignores scale) while 100.01 fails. The rate fields must be non-null here.
		if (getBasePerc().compareTo(teste) == 1 || getBasePerc().signum() < 0) {
			msg.adicionarErro("O campo Base do ICMS deve estar entre 0% e 100%.");
		}

		if (getCofinsAliquota().compareTo(teste) == 1 || getCofinsAliquota().signum() < 0) {
			msg.adicionarErro("O campo Alíq. COFINS deve estar entre 0% e 100%.");
		}

		if (getPisAliquota().compareTo(teste) == 1 || getPisAliquota().signum() < 0) {
			msg.adicionarErro("O campo Alíq. PIS deve estar entre 0% e 100%.");
		}

		if (getIcmsAliquota().compareTo(teste) == 1 || getIcmsAliquota().signum() < 0) {
			msg.adicionarErro("O campo Alíq. ICMS deve estar entre 0% e 100%.");
		}

		if (getFCPAliquota().compareTo(teste) == 1 || getFCPAliquota().signum() < 0) {
			msg.adicionarErro("O campo Alíq. FCP deve estar entre 0% e 100%.");
		}

		if (getFCPSTAliquota().compareTo(teste) == 1 || getFCPSTAliquota().signum() < 0) {
			msg.adicionarErro("O campo Alíq. FCPST deve estar entre 0% e 100%.");
		}
		// DocumentoSaida means exit and anything else means entry. getPessoa below requires
		// notaTemporaria to be set, even though filialNota tolerates null.
		EntradaSaida es = getNotaTemporaria() instanceof DocumentoSaida ? EntradaSaida.SAIDA : EntradaSaida.ENTRADA;

		getCFOPBO().validaCFOP(msg, getCFOP(), this.filialNota(), getNotaTemporaria().getPessoa(), es);

		ValidationUtil.trataMensagens(msg);
	}

	/**
	 * Uses the note's own filial, and falls back to the filial from acessoService when the note or
	 * its filial is null.
	 */
	private Filial filialNota() {
		Filial filial = getNotaTemporaria() == null ? null : getNotaTemporaria().getFilial();
		if (filial == null) {
			filial = getAcessoService().getFilial();
		}
		return filial;
	}

	/**
	 * getCST() must be non-null here. cstString is set before carregaListaCfop because that method
	 * re-resolves the CST from the string. With estado false, this load keeps the CFOP already on
	 * the item.
	 */
	@Override
	public String exibir() {
		setCstString(getCST().getCodigoCST());
		setEstado(false);
		carregaListaCfop();
		return super.exibir();
	}

	@Override
	public String ocultar() {
		return super.ocultar();
	}

	/**
	 * Delegates to the grupo helper, so the injected helper must be present.
	 */
	public boolean isUtilizaPisCofins() {
		return getGrupoItemNotaHelper().isUtilizaPisCofins();
	}

	public boolean isExibeFCP() {
		return getGrupoItemNotaHelper().isExibeFCP();
	}

	@Override
	public void injetaHelper(GrupoItemNotaHelper grupoItemNotaHelper) {
		setGrupoItemNotaHelper(grupoItemNotaHelper);
	}

	/**
	 * @return the grupoItemNotaHelper
	 */
	public GrupoItemNotaHelper getGrupoItemNotaHelper() {
		return grupoItemNotaHelper;
	}

	/**
	 * @param grupoItemNotaHelper the grupoItemNotaHelper to set
	 */
	public void setGrupoItemNotaHelper(GrupoItemNotaHelper grupoItemNotaHelper) {
		this.grupoItemNotaHelper = grupoItemNotaHelper;
	}

	@Override
	public void injetaHelperLote(LoteNotaCompostaDialogoManutencaoBeanImpl loteNotaCompostaDialogoManutencaoBeanImpl) {
		setLoteNotaCompostaDialogoManutencaoBeanImpl(loteNotaCompostaDialogoManutencaoBeanImpl);
	}

	/**
	 * @return the loteNotaCompostaDialogoManutencaoBeanImpl
	 */
	public LoteNotaCompostaDialogoManutencaoBeanImpl<LoteNota> getLoteNotaCompostaDialogoManutencaoBeanImpl() {
		return loteNotaCompostaDialogoManutencaoBeanImpl;
	}

	/**
	 * @param loteNotaCompostaDialogoManutencaoBeanImpl the
	 * loteNotaCompostaDialogoManutencaoBeanImpl to set
	 */
	public void setLoteNotaCompostaDialogoManutencaoBeanImpl(
			LoteNotaCompostaDialogoManutencaoBeanImpl<LoteNota> loteNotaCompostaDialogoManutencaoBeanImpl) {
		this.loteNotaCompostaDialogoManutencaoBeanImpl = loteNotaCompostaDialogoManutencaoBeanImpl;
	}

	/**
	 * Rebuilds the CFOP options for the current CST code. With estado=false and an existing list:
	 * the list is cleared, estado becomes true and the CFOP is kept. The next call clears the list
	 * again and nulls the CFOP. On the first call ever, the list is only created and estado stays
	 * false, so the keep-CFOP branch runs one call later.
	 */
	public void carregaListaCfop() {
		// Replaces the held CST with the lookup result, which may be null for an unknown code.
		setCST(getCstBO().buscaPeloCST(getCstString()));
		Long cstId = NullUtil.longNotNull(PersistentUtil.nullOrId(getCST()));
		List<SelectItem> lista = new ArrayList<>();
		// Options come from the CST BO as key/value pairs, filtered by the grupo helper's
		// procedência/destino.
		List<ChaveValor<String, String>> chavesValores = getCstBO().chaveValorCfopsEntrada(cstId,
				getGrupoItemNotaHelper().getProcedenciaDestino());
		// Blank first option with a null value, so no CFOP can be selected.
		lista.add(new SelectItem(null, ""));
		for (ChaveValor<String, String> cv : chavesValores) {
			lista.add(new SelectItem(cv.getChave(), cv.getValor()));
		}

		if (getCfopsDisponiveis() == null) {
			setCfopsDisponiveis(new ArrayList<>());
		} else if (isEstado() == true) {
			getCfopsDisponiveis().clear();
			setCFOP(null);
		} else {
			getCfopsDisponiveis().clear();
			setEstado(true);
		}

		// An unknown CST code leaves the option list null and the CFOP cleared instead of showing
		// an empty list.
		if (getCstBO().buscaPeloCST(getCstString()) == null) {
			setCfopsDisponiveis(null);
			setCFOP(null);
		} else {
			getCfopsDisponiveis().addAll(lista);
		}
	}

	/**
	 * @return the cfopsDisponiveis
	 */
	public List<SelectItem> getCfopsDisponiveis() {
		return cfopsDisponiveis;
	}

	/**
	 * @return the loteNotaCadastroFacade
	 */
	public LoteNotaCadastroFacade<LoteNota> getLoteNotaCadastroFacade() {
		return loteNotaCadastroFacade;
	}

	/**
	 * @param loteNotaCadastroFacade the loteNotaCadastroFacade to set
	 */
	public void setLoteNotaCadastroFacade(LoteNotaCadastroFacade<LoteNota> loteNotaCadastroFacade) {
		this.loteNotaCadastroFacade = loteNotaCadastroFacade;
	}

	/**
	 * @return the nota
	 */
	@Override
	public DocumentoFiscal getNota() {
		return nota;
	}

	/**
	 * @param nota the nota to set
	 */
	@Override
	public void setNota(DocumentoFiscal nota) {
		this.nota = nota;
	}

	/**
	 * @return the messageService
	 */
	public MessageService getMessageService() {
		// Fails fast with ConfigurationException instead of returning null when the service was
		// not set.
		if (messageService == null) {
			throw new ConfigurationException("O serviço de Mensagens não foi configurado corretamente");
		}
		return messageService;
	}

	/**
	 * @param messageService the messageService to set
	 */
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * @return the cfopBO
	 */
	public CFOPBO getCFOPBO() {
		return this.cfopBO;
	}

	/**
	 * @param cfopBO the cfopBO to set
	 */
	public void setCFOPBO(CFOPBO cfopBO) {
		this.cfopBO = cfopBO;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Override
	public Long getIdItemNota() {
		return idItemNota;
	}

	@Override
	public void setIdItemNota(Long idItemNota) {
		this.idItemNota = idItemNota;
	}

	/**
	 * @return the cst
	 */
	@Override
	public CST getCST() {
		return cst;
	}

	/**
	 * @param cst the cst to set
	 */
	@Override
	public void setCST(CST cst) {
		this.cst = cst;
	}

	/**
	 * @return the cfop
	 */
	@Override
	public CFOP getCFOP() {
		return cfop;
	}

	/**
	 * @param cfop the cfop to set
	 */
	@Override
	public void setCFOP(CFOP cfop) {
		this.cfop = cfop;
	}

	/**
	 * @return the basePerc
	 */
	@Override
	public BigDecimal getBasePerc() {
		return basePerc;
	}

	/**
	 * @param basePerc the basePerc to set
	 */
	@Override
	public void setBasePerc(BigDecimal basePerc) {
		this.basePerc = basePerc;
	}

	/**
	 * @return the cofinsAliquota
	 */
	@Override
	public BigDecimal getCofinsAliquota() {
		return cofinsAliquota;
	}

	/**
	 * @param cofinsAliquota the cofinsAliquota to set
	 */
	@Override
	public void setCofinsAliquota(BigDecimal cofinsAliquota) {
		this.cofinsAliquota = cofinsAliquota;
	}

	/**
	 * @return the pisAliquota
	 */
	@Override
	public BigDecimal getPisAliquota() {
		return pisAliquota;
	}

	/**
	 * @param pisAliquota the pisAliquota to set
	 */
	@Override
	public void setPisAliquota(BigDecimal pisAliquota) {
		this.pisAliquota = pisAliquota;
	}

	/**
	 * @return the icmsAliquota
	 */
	@Override
	public BigDecimal getIcmsAliquota() {
		return icmsAliquota;
	}

	/**
	 * @param icmsAliquota the icmsAliquota to set
	 */
	@Override
	public void setIcmsAliquota(BigDecimal icmsAliquota) {
		this.icmsAliquota = icmsAliquota;
	}

	/**
	 * @return the ipi
	 */
	@Override
	public IpiItem getIpi() {
		return ipi;
	}

	/**
	 * @param ipi the ipi to set
	 */
	@Override
	public void setIpi(IpiItem ipi) {
		this.ipi = ipi;
	}

	/**
	 * @return the cstIpi
	 */
	@Override
	public String getCstIpi() {
		return cstIpi;
	}

	/**
	 * @param cstIpi the cstIpi to set
	 */
	@Override
	public void setCstIpi(String cstIpi) {
		this.cstIpi = cstIpi;
	}

	/**
	 * @return the cstPis
	 */
	@Override
	public String getCstPis() {
		return cstPis;
	}

	/**
	 * @param cstPis the cstPis to set
	 */
	@Override
	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * @return the cstCofins
	 */
	@Override
	public String getCstCofins() {
		return cstCofins;
	}

	/**
	 * @param cstCofins the cstCofins to set
	 */
	@Override
	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	/**
	 * @return the enquadramentoIpi
	 */
	@Override
	public EnquadramentoIPI getEnquadramentoIpi() {
		return enquadramentoIpi;
	}

	/**
	 * @param enquadramentoIpi the enquadramentoIpi to set
	 */
	@Override
	public void setEnquadramentoIpi(EnquadramentoIPI enquadramentoIpi) {
		this.enquadramentoIpi = enquadramentoIpi;
	}

	/**
	 * @return the dataEmissao
	 */
	@Override
	public Date getDataEmissao() {
		return dataEmissao;
	}

	/**
	 * @param dataEmissao the dataEmissao to set
	 */
	@Override
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * @return the baseIcmsCabecalho
	 */
	@Override
	public BigDecimal getBaseIcmsCabecalho() {
		return baseIcmsCabecalho;
	}

	/**
	 * @param baseIcmsCabecalho the baseIcmsCabecalho to set
	 */
	@Override
	public void setBaseIcmsCabecalho(BigDecimal baseIcmsCabecalho) {
		this.baseIcmsCabecalho = baseIcmsCabecalho;
	}

	/**
	 * @return the valorIcmsCabecalho
	 */
	@Override
	public BigDecimal getValorIcmsCabecalho() {
		return valorIcmsCabecalho;
	}

	/**
	 * @param valorIcmsCabecalho the valorIcmsCabecalho to set
	 */
	@Override
	public void setValorIcmsCabecalho(BigDecimal valorIcmsCabecalho) {
		this.valorIcmsCabecalho = valorIcmsCabecalho;
	}

	/**
	 * @param cfopsDisponiveis the cfopsDisponiveis to set
	 */
	public void setCfopsDisponiveis(List<SelectItem> cfopsDisponiveis) {
		this.cfopsDisponiveis = cfopsDisponiveis;
	}

	/**
	 * @return the cstBO
	 */
	public CSTBO<CST> getCstBO() {
		// Same fail-fast rule as getMessageService: every CST lookup in this class goes through
		// here.
		if (cstBO == null) {
			throw new ConfigurationException("BO de CST não informado.");
		}
		return cstBO;
	}

	/**
	 * @param cstBO the cstBO to set
	 */
	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}

	/**
	 * @return the cstString
	 */
	public String getCstString() {
		return cstString;
	}

	/**
	 * @param cstString the cstString to set
	 */
	public void setCstString(String cstString) {
		this.cstString = cstString;
	}

	/**
	 * @return the fcpAliquota
	 */
	@Override
	public BigDecimal getFCPAliquota() {
		return fcpAliquota;
	}

	/**
	 * @param fcpAliquota the fcpAliquota to set
	 */
	@Override
	public void setFCPAliquota(BigDecimal fcpAliquota) {
		this.fcpAliquota = fcpAliquota;
	}

	/**
	 * @return the fcpSTAliquota
	 */
	@Override
	public BigDecimal getFCPSTAliquota() {
		return fcpSTAliquota;
	}

	/**
	 * @param fcpStAliquota the fcpSTAliquota to set
	 */
	@Override
	public void setFCPSTAliquota(BigDecimal fcpStAliquota) {
		this.fcpSTAliquota = fcpStAliquota;
	}

	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}
}
