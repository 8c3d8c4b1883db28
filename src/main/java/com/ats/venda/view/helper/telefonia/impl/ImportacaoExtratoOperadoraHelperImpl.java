/*
 * Drives a page that imports an operator statement spreadsheet, either commission or
 * price/reimbursement, for one cycle identified by statement type, sales agent code, fortnight,
 * month and year, and then shows the cycle's items grouped by match status. The page fills the
 * cycle key fields and the uploaded file as shared state. buscaCiclo turns those fields into a
 * stored CicloImportacao, and every action (import, delete, reprocess, existence check) starts
 * from that lookup. After a change, consultaCiclo must run so that importados, divergentes and
 * naoEncontrados match the stored cycle. Collaborators are injected through setters, and most of
 * their getters throw ConfigurationException when one is missing.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.view.helper.AnoSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.enumeration.Meses;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MesesSelectItemHelperImpl;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefonia.enumeration.TipoBaixaItemExtrato;
import com.ats.telefonia.facade.ExtratoComissaoFacade;
import com.ats.telefonia.facade.ExtratoPriceReembolsoFacade;
import com.ats.telefonia.view.helper.impl.QuinzenaSelectItemHelper;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;
import com.ats.telefoniapojo.model.pojo.auxiliar.RespostaExtratoPojoAuxiliar;
import com.ats.venda.model.bo.telefonia.CicloImportacaoBO;
import com.ats.venda.model.bo.telefonia.ItemExtratoComissaoBO;
import com.ats.venda.model.bo.telefonia.ItemExtratoPriceBO;
import com.ats.venda.model.facade.telefonia.CicloImportacaoFacade;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;
import com.ats.venda.service.importaextratooperadora.PesquisaInserePedidoItemTelefoniaService;
import com.ats.venda.service.telefonia.ImportaExtratoPlanilhaService;
import com.ats.venda.view.helper.telefonia.AtivacoesServicosHelper;
import com.ats.venda.view.helper.telefonia.ImportacaoExtratoOperadoraHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Classe HELPER que funciona como faixada entre a Managed Bean e a camada de negocio BO para implementar as regras de
 * negocio a serem executadas na importação de uma planilha de extrato.
 */
@SuppressWarnings("serial")
public class ImportacaoExtratoOperadoraHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, ImportacaoExtratoOperadoraHelper>, Pojo extends ImportacaoExtrato>
		implements ImportacaoExtratoOperadoraHelper<Bean, Pojo> {

	private static final Logger logger = Logger.getLogger(ImportacaoExtratoOperadoraHelperImpl.class);

	/**
	 * Spreadsheet received from the page. baixarArquivo reads it once and always clears it in its
	 * finally block, so each import needs a fresh upload.
	 */
	private UploadedFile arquivoConteudo;

	// propriedades que controlam o pojo Ciclo de Importacao
	private String tipoExtrato;
	/**
	 * With tipoExtrato, quinzenaCiclo, mesCiclo and anoCiclo, this forms the key passed to
	 * buscaPorCamposCiclo. All five are bound from the page and read on every action.
	 */
	private String codigoAgenteVenda;
	private Quinzena quinzenaCiclo;
	private Meses mesCiclo;
	private Integer anoCiclo;

	private ExtratoComissaoFacade<ExtratoComissao> extratoComissaoFacade;

	private ExtratoPriceReembolsoFacade<ExtratoPriceReembolso> extratoPriceReembolsoFacade;

	private Bean bean;

	private MessageService messageService;

	private ImportaExtratoPlanilhaService importaExtratoPlanilhaService;

	private AcessoService acessoService;

	private PesquisaInserePedidoItemTelefoniaService pesquisaInserePedidoItemTelefoniaService;

	private CicloImportacaoFacade<CicloImportacao> cicloImportacaoFacade;

	private MesesSelectItemHelperImpl mesesHelper;

	private QuinzenaSelectItemHelper quinzenaHelper;

	private FilialBO<Filial> filialBO;

	private Collection<SelectItem> listaCustCodes;

	private CicloImportacaoBO<CicloImportacao> cicloImportacaoBO;

	private AnoSelectItemHelper anosHelper;

	private AtivacoesServicosHelper<AtivacoesServicos> ativacoesServicosHelper;

	/**
	 * Result of existeCiclo, exposed to the page as a hidden field. It stays null until first
	 * read, when the getter turns it into false, so the page never receives null.
	 */
	private Boolean campoHiddenExisteCiclo;

	private ItemExtratoComissaoBO<ItemExtratoComissao> itemExtratoComissaoBO;

	private ItemExtratoPriceBO<ItemExtratoPrice> itemExtratoPriceBO;

	/**
	 * Items of the current cycle whose status is ENCONTRADO. Each consultaCiclo replaces this list
	 * as a whole, and cancelaBaixaManual moves entries from it into divergentes.
	 */
	private Collection<RespostaExtratoPojoAuxiliar> importados;

	private Collection<RespostaExtratoPojoAuxiliar> divergentes;

	private Collection<RespostaExtratoPojoAuxiliar> naoEncontrados;

	/**
	 * Rebuilds the three lists from the stored cycle. When no cycle matches the key fields, all
	 * three become empty lists rather than null. The ENCONTRADO argument does not filter anything:
	 * each item lands in the list of its own status.
	 */
	public void consultaCiclo() {
		HashMap<StatusItemExtrato, Collection<RespostaExtratoPojoAuxiliar>> itens = colecaoResposta(StatusItemExtrato.ENCONTRADO);
		setImportados(itens.get(StatusItemExtrato.ENCONTRADO));
		setNaoEncontrados(itens.get(StatusItemExtrato.NAO_ENCONTRADO));
		setDivergentes(itens.get(StatusItemExtrato.DIVERGENTE));
	}

	/**
	 * Deletes the cycle matching the key fields, but only if one exists with an id, then refreshes
	 * the lists so the page shows empty results. Without a match nothing happens and no message is
	 * shown.
	 */
	public void excluiCiclo() {
		CicloImportacao ciclo = buscaCiclo();
		if ((ciclo != null) && (ciclo.getId() != null)) {
			getCicloImportacaoFacade().exclui(ciclo);
			consultaCiclo();
			getMessageService().info("Ciclo excluído com sucesso.");
		}
	}

	/**
	 * Runs the order-item lookup again over the statement already stored in the cycle. It then
	 * saves the cycle so the new links persist, and refreshes the lists because item statuses may
	 * have changed.
	 */
	public void reprocessaCiclo() {
		CicloImportacao ciclo = buscaCiclo();
		if ((ciclo != null) && (ciclo.getId() != null)) {
			pesquisaInserePedidoItemTelefoniaService.inserePedidoItemTelefonia(ciclo.getImportacaoExtrato());
			getCicloImportacaoFacade().altera(ciclo);
			consultaCiclo();
			getMessageService().info("Reprocessamento realizado com sucesso.");
		}
	}

	public Boolean getCampoHiddenExisteCiclo() {
		if (campoHiddenExisteCiclo == null) {
			campoHiddenExisteCiclo = false;
		}
		return campoHiddenExisteCiclo;
	}

	public void setCampoHiddenExisteCiclo(Boolean campoHiddenExisteCiclo) {
		this.campoHiddenExisteCiclo = campoHiddenExisteCiclo;
	}

	/**
	 * Sets the flag to true only when all five key fields are filled and a stored cycle with an id
	 * matches them. Any tipoExtrato text that does not equal TipoExtrato.COMISSAO.toString(),
	 * ignoring case, maps to PRICEREEMBOLSO, including unexpected values. Unlike buscaCiclo, it
	 * skips the lookup when a field is blank.
	 */
	public void existeCiclo() {
		TipoExtrato tipoExtratoAux = tipoExtrato == null ? null
				: tipoExtrato.equalsIgnoreCase(TipoExtrato.COMISSAO.toString()) ? TipoExtrato.COMISSAO
						: TipoExtrato.PRICEREEMBOLSO;
		if ((tipoExtratoAux != null) && !NullUtil.isEmpty(codigoAgenteVenda) && (quinzenaCiclo != null)
				&& (mesCiclo != null) && (anoCiclo != null)) {
			CicloImportacao ciclo = getCicloImportacaoBO().buscaPorCamposCiclo(tipoExtratoAux, codigoAgenteVenda,
					quinzenaCiclo, mesCiclo, anoCiclo);
			setCampoHiddenExisteCiclo(ciclo != null && ciclo.getId() != null);
		} else {
			setCampoHiddenExisteCiclo(false);
		}
	}

	/**
	 * Throws ConfigurationException when the months helper was not injected, instead of handing
	 * null to the page.
	 */
	public MesesSelectItemHelperImpl getMesesHelper() {
		if (mesesHelper == null) {
			throw new ConfigurationException("MesesHelper configurado incorretamente.");
		}
		return mesesHelper;
	}

	public void setMesesHelper(MesesSelectItemHelperImpl mesesHelper) {
		this.mesesHelper = mesesHelper;
	}

	public void processaParaExibicao() {
		// Intencionalmente vazio
	}

	/**
	 * Only logs whether a file is attached. The spreadsheet is actually parsed in baixarArquivo.
	 */
	public void processaParaGravacao() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em processaParaGravacao()");
		}
		processaUploadArquivoConteudo();
	}

	/**
	 * Looks up the stored cycle with whatever key fields are set, nulls included; a null
	 * tipoExtrato is passed as a null type. Callers treat a null result, or a cycle without an id,
	 * as no cycle.
	 */
	private CicloImportacao buscaCiclo() {
		TipoExtrato tipoExtratoAux = null;
		if (tipoExtrato != null) {
			if (tipoExtrato.equalsIgnoreCase(TipoExtrato.COMISSAO.toString())) {
				tipoExtratoAux = TipoExtrato.COMISSAO;
			} else {
				tipoExtratoAux = TipoExtrato.PRICEREEMBOLSO;
			}
		}
		return getCicloImportacaoBO().buscaPorCamposCiclo(tipoExtratoAux, codigoAgenteVenda, quinzenaCiclo, mesCiclo,
				anoCiclo);
	}

	/**
	 * Same lookup-and-reprocess as reprocessaCiclo, but it saves the cycle reached through the
	 * statement, and it neither refreshes the lists nor shows a message.
	 */
	public void reprocessarArquivo() {
		CicloImportacao ciclo = buscaCiclo();
		if ((ciclo != null) && (ciclo.getId() != null)) {
			ImportacaoExtrato extrato = ciclo.getImportacaoExtrato();
			pesquisaInserePedidoItemTelefoniaService.inserePedidoItemTelefonia(extrato);

			getCicloImportacaoFacade().altera(extrato.getCicloImportacao());

		}
	}

	/**
	 * Import action. It validates the type, the file and its extension, then parses the sheet with
	 * the stored configuration for the chosen type. Next it links the statement to a new cycle
	 * built from the key fields, resolves order items, and saves the cycle, replacing any cycle
	 * already stored under the same key. Any exception is reported through the message service
	 * instead of propagating. The lists are refreshed afterwards in every case, and returning null
	 * keeps JSF on the same view.
	 */
	public String baixarArquivo() {
		logger.info("Entrando em baixarArquivo()");
		try {

			if (tipoExtrato == null) {
				throw new ValidationException(
						"Para importar a planilha é necessário selecionar o tipo da planilha a ser importado, selecione e tente novamente.");
			}

			if (arquivoConteudo == null) {
				throw new ValidationException("Planilha de extrato não informada");
			}
			// Accepts only names whose last three characters are XLS in any case. For example,
			// "extrato.xls" ends in "XLS" and passes, while "extrato.xlsx" ends in "LSX" and is
			// rejected.
			if (!arquivoConteudo.getName()
					.substring(arquivoConteudo.getName().length() - 3, arquivoConteudo.getName().length()).toUpperCase()
					.equals("XLS")) {
				throw new ValidationException(
						"\u201cArquivo com formato inválido, verifique o arquivo selecionado e tente novamente.");
			}

			ImportacaoExtrato extrato = null;
			TipoExtrato tipoExtratoAux;
			if (tipoExtrato.equalsIgnoreCase(TipoExtrato.COMISSAO.toString())) {
				tipoExtratoAux = TipoExtrato.COMISSAO;
			} else {
				tipoExtratoAux = TipoExtrato.PRICEREEMBOLSO;
			}
			// The previous cycle is looked up before anything is saved. This way its id can be
			// deleted further down without being confused with the new cycle.
			CicloImportacao cicloJaImportado = buscaCiclo();
			CicloImportacao cicloImportacao = new CicloImportacao();
			cicloImportacao.setTipoExtrato(tipoExtratoAux);
			cicloImportacao.setCodigoAgenteVenda(codigoAgenteVenda);
			cicloImportacao.setQuinzenaCiclo(quinzenaCiclo);
			cicloImportacao.setMesCiclo(mesCiclo);
			cicloImportacao.setAnoCiclo(anoCiclo);

			// Collects messages from the parser; only errors are acted on below.
			ListaMensagens msgs = new ListaMensagens();

			// Picks which configuration to load by its own test of the trimmed, upper-cased type
			// text. The service always receives exactly one configuration and null for the other.
			if ((tipoExtrato.trim().toUpperCase()).equals("COMISSAO")) {

				// A missing configuration stops the import with a message asking the user to
				// synchronise it first.
				ExtratoComissao confExtratoComissao = extratoComissaoFacade.carrega();
				if (confExtratoComissao == null) {
					throw new ValidationException(
							"Para importar o extrato de comissão é necessário sincronizar sua configuração, sincronize na rotina atualiza dados e tente novamente.");
				}
				extrato = importaExtratoPlanilhaService.carregaDadosPlanilha(confExtratoComissao, null,
						arquivoConteudo.getInputStream(), msgs);

			} else {

				ExtratoPriceReembolso confExtratoPrice = extratoPriceReembolsoFacade.carrega();
				if (confExtratoPrice == null) {
					throw new ValidationException(
							"Para importar o extrato de price é necessário sincronizar sua configuração, sincronize na rotina atualiza dados e tente novamente.");
				}
				extrato = importaExtratoPlanilhaService.carregaDadosPlanilha(null, confExtratoPrice,
						arquivoConteudo.getInputStream(), msgs);

			}

			// Hands the collected messages to ValidationUtil only when the parser flagged at least
			// one error.
			if (msgs.contemErros()) {
				ValidationUtil.trataMensagens(msgs);
			}

			// Metadata is filled in after parsing: import time, file name, resolved type, and the
			// user from the current session.
			extrato.setDataImportacao(new Date());
			extrato.setNomePlanilha(arquivoConteudo.getName());
			extrato.setTipoExtrato(tipoExtratoAux);
			extrato.setUsuario(acessoService.getUsuario());
			extrato.setCicloImportacao(cicloImportacao);
			// Order items are resolved before the cycle is saved, so the stored items already
			// carry their lookup result.
			pesquisaInserePedidoItemTelefoniaService.inserePedidoItemTelefonia(extrato);

			// Links cycle and statement both ways before either branch below includes the new
			// cycle.
			cicloImportacao.setImportacaoExtrato(extrato);
			/* VERIFICA SE JÁ EXISTE O CICLO IMPORTADO */
			if ((cicloJaImportado != null) && (cicloJaImportado.getId() != null)) {
				// An existing cycle for the same key is deleted by id before the new one is
				// included, so only the fresh import remains under that key.
				cicloImportacaoFacade.excluiPeloId(new Long[] { cicloJaImportado.getId() });
				cicloImportacaoFacade.inclui(cicloImportacao);
			} else {
				cicloImportacaoFacade.inclui(cicloImportacao);
			}

		} catch (Exception e) {
			// Validation failures and runtime errors end up here. Steps after the one that threw
			// do not run, so a failure during parsing stores and deletes nothing.
			getMessageService().exception(e);
		} finally {
			// Limpando o campo de arquivo
			setArquivoConteudo(null);

		}
		// Runs even after a failure, so the page always reflects the stored state of the cycle.
		consultaCiclo();
		return null;
	}

	/**
	 * Only logs. It reports name and size when a file with a non-empty name is present; otherwise
	 * it logs the null or nameless value.
	 */
	protected void processaUploadArquivoConteudo() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em processaUploadArquivoConteudo()");
		}
		UploadedFile arquivoConteudo = getArquivoConteudo();

		if ((arquivoConteudo != null) && (!NullUtil.isEmpty(arquivoConteudo.getName()))) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Arquivo informado: ").append(arquivoConteudo.getName()).append(" (")
						.append(arquivoConteudo.getSize()).append(" bytes)").toString());
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Nenhum arquivo informado para upload (arquivoConteudo = ")
						.append(arquivoConteudo).append(")").toString());
			}
		}
	}

	public UploadedFile getArquivoConteudo() {
		return arquivoConteudo;
	}

	/**
	 * Every assignment, including the null set after each import attempt, also runs the upload
	 * logging.
	 */
	public void setArquivoConteudo(UploadedFile arquivoConteudo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em setArquivoConteudo(").append(arquivoConteudo).append(")")
					.toString());
		}
		this.arquivoConteudo = arquivoConteudo;
		processaUploadArquivoConteudo();
	}

	public String getTipoExtrato() {
		return tipoExtrato;
	}

	public void setTipoExtrato(String tipoExtrato) {
		this.tipoExtrato = tipoExtrato;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * Like the other checked getters, this throws ConfigurationException when injection left the
	 * facade unset, rather than failing later with a null reference.
	 */
	public ExtratoComissaoFacade<ExtratoComissao> getExtratoComissaoFacade() {
		if (extratoComissaoFacade == null) {
			throw new ConfigurationException("Facade Comissão configurada incorretamente.");
		}
		return extratoComissaoFacade;
	}

	public void setExtratoComissaoFacade(ExtratoComissaoFacade<ExtratoComissao> extratoComissaoFacade) {
		this.extratoComissaoFacade = extratoComissaoFacade;
	}

	public ExtratoPriceReembolsoFacade<ExtratoPriceReembolso> getExtratoPriceReembolsoFacade() {
		if (extratoPriceReembolsoFacade == null) {
			throw new ConfigurationException("Facade Price configurado incorretamente.");
		}
		return extratoPriceReembolsoFacade;
	}

	public void setExtratoPriceReembolsoFacade(ExtratoPriceReembolsoFacade<ExtratoPriceReembolso> extratoPriceReembolsoFacade) {
		this.extratoPriceReembolsoFacade = extratoPriceReembolsoFacade;
	}

	public ImportaExtratoPlanilhaService getImportaExtratoPlanilhaService() {
		if (importaExtratoPlanilhaService == null) {
			throw new ConfigurationException("Serviço de importação de dados planilha configurado incorretamente.");
		}
		return importaExtratoPlanilhaService;
	}

	public void setImportaExtratoPlanilhaService(ImportaExtratoPlanilhaService importaExtratoPlanilhaService) {
		this.importaExtratoPlanilhaService = importaExtratoPlanilhaService;
	}

	public AcessoService getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Acesso configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService acessoService) {
		this.acessoService = acessoService;
	}

	public PesquisaInserePedidoItemTelefoniaService getPesquisaInserePedidoItemTelefoniaService() {
		if (pesquisaInserePedidoItemTelefoniaService == null) {
			throw new ConfigurationException(
					"Serviço de preenchimento da propriedade pedidoItemTelefonia configurado incorretamente.");
		}
		return pesquisaInserePedidoItemTelefoniaService;
	}

	public void setPesquisaInserePedidoItemTelefoniaService(
			PesquisaInserePedidoItemTelefoniaService pesquisaInserePedidoItemTelefoniaService) {
		this.pesquisaInserePedidoItemTelefoniaService = pesquisaInserePedidoItemTelefoniaService;
	}

	public CicloImportacaoFacade<CicloImportacao> getCicloImportacaoFacade() {
		if (cicloImportacaoFacade == null) {
			throw new ConfigurationException("Facade importação de extrato configurado incorretamente.");
		}
		return cicloImportacaoFacade;
	}

	public void setCicloImportacaoFacade(CicloImportacaoFacade<CicloImportacao> cicloImportacaoFacade) {
		this.cicloImportacaoFacade = cicloImportacaoFacade;
	}

	public QuinzenaSelectItemHelper getQuinzenaHelper() {
		return quinzenaHelper;
	}

	public void setQuinzenaHelper(QuinzenaSelectItemHelper quinzenaHelper) {
		this.quinzenaHelper = quinzenaHelper;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("FilialBO não configurado");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * Builds a new list on every call from the branch custcodes, using each code as both value and
	 * label. An empty source gives an empty list.
	 */
	public Collection<SelectItem> getListaCustCodes() {
		Collection<SelectItem> listaCustCodes = new ArrayList<SelectItem>();
		for (String custcode : getFilialBO().getListaCustCodes()) {
			listaCustCodes.add(new SelectItem(custcode, custcode));
		}
		return listaCustCodes;
	}

	public void setListaCustCodes(Collection<SelectItem> listaCustCodes) {
		this.listaCustCodes = listaCustCodes;
	}

	/**
	 * buscaCiclo and existeCiclo reach the BO only through this getter, so a missing injection
	 * fails with ConfigurationException on the first lookup.
	 */
	public CicloImportacaoBO<CicloImportacao> getCicloImportacaoBO() {
		if (cicloImportacaoBO == null) {
			throw new ConfigurationException("CicloImportacaoBO não configurado.");
		}
		return cicloImportacaoBO;
	}

	public void setCicloImportacaoBO(CicloImportacaoBO<CicloImportacao> cicloImportacaoBO) {
		this.cicloImportacaoBO = cicloImportacaoBO;
	}

	public String getCodigoAgenteVenda() {
		return codigoAgenteVenda;
	}

	public void setCodigoAgenteVenda(String codigoAgenteVenda) {
		this.codigoAgenteVenda = codigoAgenteVenda;
	}

	public Quinzena getQuinzenaCiclo() {
		return quinzenaCiclo;
	}

	public void setQuinzenaCiclo(Quinzena quinzenaCiclo) {
		this.quinzenaCiclo = quinzenaCiclo;
	}

	public Meses getMesCiclo() {
		return mesCiclo;
	}

	public void setMesCiclo(Meses mesCiclo) {
		this.mesCiclo = mesCiclo;
	}

	public Integer getAnoCiclo() {
		return anoCiclo;
	}

	public void setAnoCiclo(Integer anoCiclo) {
		this.anoCiclo = anoCiclo;
	}

	public AnoSelectItemHelper getAnosHelper() {
		return anosHelper;
	}

	public void setAnosHelper(AnoSelectItemHelper anosHelper) {
		this.anosHelper = anosHelper;
	}

	public AtivacoesServicosHelper<AtivacoesServicos> getAtivacoesServicosHelper() {
		if (ativacoesServicosHelper == null) {
			throw new ConfigurationException("O helper de ativações e serviços não foi configurado corretamente.");
		}
		return ativacoesServicosHelper;
	}

	public void setAtivacoesServicosHelper(AtivacoesServicosHelper<AtivacoesServicos> ativacoesServicosHelper) {
		this.ativacoesServicosHelper = ativacoesServicosHelper;
	}

	/**
	 * Creates an empty list for each of ENCONTRADO, NAO_ENCONTRADO and DIVERGENTE, so callers
	 * always get three non-null lists, then fills them from the stored cycle's items. The
	 * statement type decides whether commission or price items are read. Both branches copy the
	 * same fields, price items also copy the IMEI, and the type label is the lower-cased enum
	 * text.
	 */
	private HashMap<StatusItemExtrato, Collection<RespostaExtratoPojoAuxiliar>> colecaoResposta(
			StatusItemExtrato statusItemExtrato) {
		CicloImportacao cicloImp = buscaCiclo();
		HashMap<StatusItemExtrato, Collection<RespostaExtratoPojoAuxiliar>> listaRespostas = new HashMap<StatusItemExtrato, Collection<RespostaExtratoPojoAuxiliar>>();
		listaRespostas.put(StatusItemExtrato.ENCONTRADO, new ArrayList<RespostaExtratoPojoAuxiliar>());
		listaRespostas.put(StatusItemExtrato.NAO_ENCONTRADO, new ArrayList<RespostaExtratoPojoAuxiliar>());
		listaRespostas.put(StatusItemExtrato.DIVERGENTE, new ArrayList<RespostaExtratoPojoAuxiliar>());

		if ((cicloImp == null) || (cicloImp.getId() == null)) {
			return listaRespostas;
		}

		if (getTipoExtrato().equalsIgnoreCase(TipoExtrato.COMISSAO.toString())) {

			for (ItemExtratoComissao itemExtrato : cicloImp.getImportacaoExtrato().getColecaoItemComissao()) {
				RespostaExtratoPojoAuxiliar pojoAux = new RespostaExtratoPojoAuxiliar();
				pojoAux.setCodigoAgenteVenda(itemExtrato.getCodMobile());
				pojoAux.setDataVenda(itemExtrato.getData());
				pojoAux.setExtrato_Id(itemExtrato.getId());
				pojoAux.setNtc(itemExtrato.getNtc());
				pojoAux.setPlano(itemExtrato.getPlano());
				pojoAux.setTipoOperacao(itemExtrato.getTipoOperacao());
				pojoAux.setValorComissao(itemExtrato.getValor());
				pojoAux.setTipoExtrato(TipoExtrato.COMISSAO.toString().toLowerCase());
				// Marks the item as written off manually only when its tipoBaixa is MANUAL.
				pojoAux.setBaixadoManualmente(
						NullUtil.nullEquals(itemExtrato.getTipoBaixa(), TipoBaixaItemExtrato.MANUAL));

				// The bucket is chosen by the item's own status.
				listaRespostas.get(itemExtrato.getStatusItemExtrato()).add(pojoAux);
			}
			return listaRespostas;
		}

		for (ItemExtratoPrice itemExtrato : cicloImp.getImportacaoExtrato().getColecaoItemPrice()) {
			RespostaExtratoPojoAuxiliar pojoAux = new RespostaExtratoPojoAuxiliar();
			pojoAux.setCodigoAgenteVenda(itemExtrato.getCodMobile());
			pojoAux.setDataVenda(itemExtrato.getData());
			pojoAux.setExtrato_Id(itemExtrato.getId());
			pojoAux.setNtc(itemExtrato.getNtc());
			pojoAux.setImei(itemExtrato.getImei());
			pojoAux.setPlano(itemExtrato.getPlano());
			pojoAux.setTipoOperacao(itemExtrato.getTipoOperacao());
			pojoAux.setValorComissao(itemExtrato.getValor());
			pojoAux.setTipoExtrato(TipoExtrato.PRICEREEMBOLSO.toString().toLowerCase());
			pojoAux.setBaixadoManualmente(
					NullUtil.nullEquals(itemExtrato.getTipoBaixa(), TipoBaixaItemExtrato.MANUAL));

			listaRespostas.get(itemExtrato.getStatusItemExtrato()).add(pojoAux);
		}
		return listaRespostas;
	}

	/**
	 * Cancels the manual write-off of one item chosen on the page. The id comes from request
	 * parameter itemCancelar and must be a decimal number, because the Long constructor throws
	 * NumberFormatException otherwise. Only importados is searched. A match is passed to the
	 * ativacoes helper and moved from importados to divergentes in memory; when no item has that
	 * id, nothing changes.
	 */
	@Override
	public void cancelaBaixaManual() {

		Map<String, String> params = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();

		Object param = params.get("itemCancelar");
		Long idItem = new Long((String) param);
		RespostaExtratoPojoAuxiliar itemCancelar = null;
		for (RespostaExtratoPojoAuxiliar itemCanc : getImportados()) {
			if (idItem.equals(itemCanc.getExtrato_Id())) {
				itemCancelar = itemCanc;
				break;
			}
		}

		if (itemCancelar != null) {
			getAtivacoesServicosHelper().cancelaBaixaManual(itemCancelar);
			itemCancelar.setBaixadoManualmente(false);
			getImportados().remove(itemCancelar);
			getDivergentes().add(itemCancelar);
		}

	}

	public Collection<RespostaExtratoPojoAuxiliar> getImportados() {
		return NullUtil.collectionNotNull(importados);
	}

	public void setImportados(Collection<RespostaExtratoPojoAuxiliar> importados) {
		this.importados = importados;
	}

	public Collection<RespostaExtratoPojoAuxiliar> getDivergentes() {
		return NullUtil.collectionNotNull(divergentes);
	}

	public void setDivergentes(Collection<RespostaExtratoPojoAuxiliar> divergentes) {
		this.divergentes = divergentes;
	}

	public Collection<RespostaExtratoPojoAuxiliar> getNaoEncontrados() {
		return NullUtil.collectionNotNull(naoEncontrados);
	}

	public void setNaoEncontrados(Collection<RespostaExtratoPojoAuxiliar> naoEncontrados) {
		this.naoEncontrados = naoEncontrados;
	}

	/**
	 * Throws ConfigurationException when unset, the same check used by the other BO and service
	 * getters.
	 */
	public ItemExtratoComissaoBO<ItemExtratoComissao> getItemExtratoComissaoBO() {
		if (itemExtratoComissaoBO == null) {
			throw new ConfigurationException(
					"O BO de item do extrato de comissão não foi configurado corretamente.");
		}
		return itemExtratoComissaoBO;
	}

	public void setItemExtratoComissaoBO(ItemExtratoComissaoBO<ItemExtratoComissao> itemExtratoComissaoBO) {
		this.itemExtratoComissaoBO = itemExtratoComissaoBO;
	}

	/**
	 * Same ConfigurationException check for the price item BO, so a missing injection fails on
	 * first use.
	 */
	public ItemExtratoPriceBO<ItemExtratoPrice> getItemExtratoPriceBO() {
		if (itemExtratoPriceBO == null) {
			throw new ConfigurationException(
					"O BO de item do extrato de price não foi configurado corretamente.");
		}
		return itemExtratoPriceBO;
	}

	public void setItemExtratoPriceBO(ItemExtratoPriceBO<ItemExtratoPrice> itemExtratoPriceBO) {
		this.itemExtratoPriceBO = itemExtratoPriceBO;
	}

}
