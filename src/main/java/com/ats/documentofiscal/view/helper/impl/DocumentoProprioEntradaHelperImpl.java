/*
 * Backs the maintenance screen for DocumentoProprioEntrada notes. It resets a note for a new
 * entry, prepares a loaded note for display, and answers the page's enable and visibility
 * questions. Those answers come from the note's operation, the screen mode and the NF-e setting
 * for the logged-in branch. Item rows live in an injected master-detail grid helper, which is
 * rebound to the current bean on every access. A lazily built import popup reuses limpa and
 * processaParaExibicao to empty the on-screen note before data is imported into it. Collaborators
 * arrive through setters, and each getter throws ConfigurationException when its collaborator was
 * never set.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DeclaracaoImportacao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.filtro.DocumentoProprioEntradaFilter;
import com.ats.documentofiscal.view.helper.ComparacaoNFHelper;
import com.ats.documentofiscal.view.helper.DocumentoProprioEntradaHelper;
import com.ats.documentofiscal.view.helper.GrupoItemNotaHelper;
import com.ats.financeiro.model.bo.OperacaoEntradaBO;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.PopupHelper;

import javax.faces.event.AjaxBehaviorEvent;

import org.apache.log4j.Logger;

/**
 * Bean is the maintenance dialog bean and Pojo the note it edits; limpa and processaParaExibicao
 * end by delegating to DocumentoEntradaHelperImpl, so the parent's reset and display logic always
 * runs after this class's own.
 */
public class DocumentoProprioEntradaHelperImpl<	Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends DocumentoProprioEntrada>
												extends DocumentoEntradaHelperImpl<Bean, Pojo>
												implements DocumentoProprioEntradaHelper<Bean, Pojo> {

	private static final Logger logger = Logger.getLogger(DocumentoProprioEntradaHelperImpl.class);

	private PesquisaSemLuceneFacade<Pojo, DocumentoProprioEntradaFilter>	pesquisaFacade;
	/**
	 * Grid helper for the note's items; it is read only through getMestreDetalhe, which binds it
	 * to the current bean first.
	 */
	private GrupoItemNotaHelper<Bean, DocumentoEntrada>						mestreDetalhe;
	private DocumentoProprioEntradaBO<Pojo>									documentoProprioEntradaBO;
	private OperacaoEntradaBO<OperacaoEntrada>								operacaoEntradaBO;
	private ConfiguracaoTabelaFacade 										configuracaoTabelaFacade;
	private BO<DeclaracaoImportacao>										declaracaoImportacaoBO;

	
	/**
	 * Receives the current note on every call to getComparacaoHelper.
	 */
	private ComparacaoNFHelper comparacaoHelper;
	
	/**
	 * Created on the first call to getImportacaoPopupHelper and reused after that.
	 */
	private PopupHelper 	importacaoPopupHelper;
	private PessoaBO<Pessoa> pessoaBO;
	private MessageService  msgService;
	private ParametroNFe	parametroNFe;

	@Override
	public Pojo limpa(Pojo pojo) {

		pojo.setNumero(null);
		pojo.setSerie(null);
		pojo.setDataEmissao(getAcessoService().getDataAcesso());
		pojo.setDataEntrada(getAcessoService().getDataAcesso());
		pojo.setAutorizacaoPagamento(null);
		pojo.setItens(null);
		pojo.setId(null);
		pojo.setNumDocOrig(null);
		pojo.setObservacao(null);
		pojo.setObservacaoLivrosFiscais(null);
		pojo.setOperacao(null);
		pojo.setPagamento(null);
		pojo.setPessoa(null);
		pojo.setTransportador(null);
		pojo.setValorNF(new ValorNF());
		pojo.setVersion(null);
		pojo.setModeloNotaFiscal(null);
		pojo.setFilial(null);
		pojo.setEspecieNotaFiscal(null);
		pojo.setDeclaracaoImportacao(null);
		
		// The grid helper keeps its own item list, so it is cleared as well as the note's items;
		// otherwise rows of the previous note would stay in the grid.
		getMestreDetalhe().limpa();
		getMestreDetalhe().setItens(null);

		return pojo;
	}
	
	@Override
	public void limpa() {
		limpa(getPojo());
		super.limpa();
	}

	@Override
	public void processaParaExibicao() {

		// inicializa complementos dos itens
		if (getPojo()!=null && getPojo().getItens()!=null) {
			// Each item's complement is cast to ComplementoItemNotaDocProprio, so an item carrying
			// another complement type fails here with ClassCastException. Its origin order item is
			// initialized through PersistentUtil so the form can read it.
			for (ItemNota item: getPojo().getItens()) {
				ComplementoItemNotaDocProprio complemento=(ComplementoItemNotaDocProprio)item.getComplemento();
				PersistentUtil.inicializa(complemento.getPedidoItemOrigem());
			}
		}

		// garante que nunca seja null
		if (getPojo().getTransportador()==null) {
			// A blank object gives nested form fields bound to the transporter something to read
			// and write.
			getPojo().setTransportador(new Transportador());
		}

		// garante que nunca seja null
		if (getPojo().getDeclaracaoImportacao()==null) {
			getPojo().setDeclaracaoImportacao(new DeclaracaoImportacao());
		}
		
		super.processaParaExibicao();

	}

	@Override
	public boolean habilitaCondicaoPagamento() {
		if (getPojo().getOperacao() != null) {
			return NullUtil.booleanNotNull(getPojo().getOperacao().getGeraFinanceiro());
		}
		return false;
	}

	@Override
	public boolean habilitaAliquotaBaseIcms() {
		if (getPojo().getOperacao() != null) {
			if (NullUtil.booleanNotNull(getPojo().getOperacao().getBaseIcms().getFrete()) && getBean().getDadosEnabled() ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean pessoaValida() {

		if (getPojo().getPessoa() != null && getPojo().getOperacao() != null) {

			// Replaces the note's person and operation with freshly loaded, deproxied instances,
			// so the instanceof checks below see the real subclass rather than a proxy. This also
			// changes the note itself.
			getPojo().setPessoa(
					PersistentUtil.deproxy(getPessoaBO().busca(getPojo().getPessoa()),
							Pessoa.class));

			getPojo()
					.setOperacao(
							PersistentUtil.deproxy(
									getOperacaoEntradaBO().busca(getPojo().getOperacao()),
									OperacaoEntrada.class));

			// The note is rejected only for a sales-return operation whose person is neither
			// Cliente nor Fornecedor; a missing person or operation counts as valid.
			if (!(getPojo().getPessoa() instanceof Cliente)
					&& !(getPojo().getPessoa() instanceof Fornecedor)
					&& NullUtil.booleanNotNull(getPojo().getOperacao().getDevolucaoVendas())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean produtoValido() {

		boolean validado = true;

		// Checks the item in the grid's current grouped row. Only a Produto is tested, and it
		// passes only if it controls stock. No row, no item or a non-product item counts as valid.
		if (this.getMestreDetalhe().getPojoAgrupado() != null && this.getMestreDetalhe().getPojoAgrupado().getItem() != null && this.getMestreDetalhe().getPojoAgrupado().getItem() instanceof Produto) {
			validado = NullUtil.booleanNotNull((((Produto) this.getMestreDetalhe().getPojoAgrupado().getItem()).getControlaEstoque()));
		}
		return validado;
	}

	/**
	 * Ajax listener for the person field. It gathers the BO's address checks and a non-empty email
	 * rule into one ValidationDSL, and valida() raises them together. Any exception is logged and
	 * shown through the message service instead of propagating, so the request still completes.
	 */
	public void validaDadosPessoa(AjaxBehaviorEvent event) {
		try {
			if (getPojo() != null && getPojo().getPessoa() != null ) {
			
				ValidationDSL validation=new ValidationDSL();
				getDocumentoProprioEntradaBO().validaEndereco(validation,getPojo());
				validation.naoVazio("Email Cliente/Fornecedor",getPojo().getPessoa().getEmail());
				validation.valida();
				
			}	 
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			getMsgService().exception(e);
		}

	}
	/**
	 * DecimalFormat-style pattern with grouped thousands and exactly two decimals, e.g. 1234.5 is
	 * shown as 1,234.50.
	 */
	public String mascaraValorUnitario(){
		return"###,###,##0.00";
	}
	
	/**
	 * Although called like a getter, this can write the series. The note counts as manual when its
	 * operation is marked manual or the branch does not use NF-e. In consulta or alteracao mode it
	 * returns false and leaves the series alone. In any other mode it returns the manual flag, and
	 * when that flag is false it also forces the series to 001. Example: a new note with NF-e on
	 * and a non-manual operation gets serie 001, and the method returns false.
	 */
	public Boolean changeSerieNota() {
		
		Boolean condicao = false;
		
		if (getPojo() != null && getPojo().getOperacao() != null) {
			condicao = NullUtil.booleanNotNull(getPojo().getOperacao().getNotaFiscalManual()) || !this.getParametroNFe().getUtilizaNFe(getAcessoService().getFilial()) ;
		}
			
		if( !getBean().getModo().equals("consulta") && !getBean().getModo().equals("alteracao")){
			if( !condicao){
				getPojo().setSerie("001");
			}
			return condicao; 
		}
		return false;
	}
	
	/**
	 * Same manual-note test as changeSerieNota without touching the series; consulta mode always
	 * answers false.
	 */
	public Boolean isNotaFiscalManual() {
		
		Boolean condicao = false;
		
		if (getPojo() != null && getPojo().getOperacao() != null) {
			condicao = NullUtil.booleanNotNull(getPojo().getOperacao().getNotaFiscalManual()) || !this.getParametroNFe().getUtilizaNFe(getAcessoService().getFilial()) ;
		}
		
		if( getBean().getModo().equals("consulta")) {
			return false;
		}
		
		return condicao; 	
	}
	
	/**
	 * In consulta mode the answer comes from the note's stored notaManual flag. Every other mode
	 * uses the operation and NF-e test.
	 */
	public Boolean exibirTitleNotaManual() {
		Boolean condicao = false;
		
		if (getPojo() != null && getPojo().getOperacao() != null) {
			condicao = NullUtil.booleanNotNull(getPojo().getOperacao().getNotaFiscalManual()) || !this.getParametroNFe().getUtilizaNFe(getAcessoService().getFilial()) ;
		}
		
		if( getBean().getModo().equals("consulta")) {
			if( NullUtil.booleanNotNull( getPojo().getNotaManual() ) ) {
				return true;
			}
			return false;
		}
		
		return condicao;
	}
		
	public Boolean exibePrecoFormatado() {
		return false;
	}

	@Override
	public boolean isNotaImportacao() {

		return this.getDocumentoProprioEntradaBO().isNotaImportacao(this.getPojo());
	}

	/**
	 * Built once as an anonymous subclass whose overrides call back into this helper through
	 * DocumentoProprioEntradaHelperImpl.this. The popup therefore always sees the outer helper's
	 * current note and collaborators, and a missing collaborator surfaces only when the popup asks
	 * for it.
	 */
	public PopupHelper getImportacaoPopupHelper() {
		
		if (importacaoPopupHelper==null) {

			importacaoPopupHelper=new AbstractImportacaoDocProprioEntradaHelperImpl<Pojo, DocumentoProprioEntradaFilter>() {

				@Override
				public Pojo preparaParaImportacao() {

					// preserva a nota que será atualizada
					Pojo pojo=DocumentoProprioEntradaHelperImpl.this.getPojo();

					// atualiza os wrappers dos itens
					DocumentoProprioEntradaHelperImpl.this.processaParaExibicao();

					// limpa a nota na tela para receber o resultado da
					// importacao
					pojo=DocumentoProprioEntradaHelperImpl.this.limpa(pojo);

					return pojo;
				}

				@Override
				public void aposImportacao(Pojo nota) {
					DocumentoProprioEntradaHelperImpl.this.getMestreDetalhe().forcaAtualizacaoGrid();
				}

				@Override
				public MessageService getMsgService() {
					return DocumentoProprioEntradaHelperImpl.this.getMessageService();
				}

				@Override
				public String getNomeView() {
					// Table configuration key is the screen's view name followed by
					// -tabelaImportacaoDoc.
					return DocumentoProprioEntradaHelperImpl.this.getBean().getNomeView()+"-tabelaImportacaoDoc";
				}

				@Override
				public ConfiguracaoTabelaFacade getConfiguracaoTabelaFacade() {
					return DocumentoProprioEntradaHelperImpl.this.getConfiguracaoTabelaFacade();
				}

				@Override
				public PesquisaSemLuceneFacade<Pojo, DocumentoProprioEntradaFilter> getPesquisaFacade() {
					return DocumentoProprioEntradaHelperImpl.this.getPesquisaFacade();
				}

				@Override
				public DocumentoProprioEntradaBO<Pojo> getDocumentoProprioEntradaBO() {
					return DocumentoProprioEntradaHelperImpl.this.getDocumentoProprioEntradaBO();
				}

				@Override
				public BO<DeclaracaoImportacao> getDeclaracaoImportacaoBO() {
					return DocumentoProprioEntradaHelperImpl.this.getDeclaracaoImportacaoBO();
				}
			};
		}
		return importacaoPopupHelper;
	}

	/**
	 * Rebinds the grid helper to the current bean on every call, so a caller never gets it tied to
	 * an earlier bean.
	 */
	public GrupoItemNotaHelper<Bean, DocumentoEntrada> getMestreDetalhe() {
		if (mestreDetalhe==null) {
			throw new ConfigurationException("O helper de mestre-detalhe n\u00e3o foi informado.");
		}
		mestreDetalhe.setBean(this.getBean());
		return mestreDetalhe;
	}

	public void setMestreDetalhe(GrupoItemNotaHelper<Bean, DocumentoEntrada> mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}

	public ComparacaoNFHelper getComparacaoHelper() {
		if (comparacaoHelper==null) {
			throw new ConfigurationException("Helper de compara\u00e7\u00e3o n\u00e3o informado.");
		}
		// Hands over the current note on each access, so comparisons always use the note on
		// screen.
		this.comparacaoHelper.setPojo(getPojo());
		return comparacaoHelper;
	}

	public void setComparacaoHelper(ComparacaoNFHelper comparacaoHelper) {
		this.comparacaoHelper = comparacaoHelper;
	}

	public void setOperacaoEntradaBO(OperacaoEntradaBO<OperacaoEntrada> operacaoEntradaBO) {
		this.operacaoEntradaBO = operacaoEntradaBO;
	}

	public OperacaoEntradaBO<OperacaoEntrada> getOperacaoEntradaBO() {
		// Like the other collaborator getters here, this fails fast with ConfigurationException
		// instead of returning null when nothing was injected.
		if (operacaoEntradaBO==null) {
			throw new ConfigurationException("BO de opera\u00e7\u00e3o de entrada n\u00e3o informado.");
		}
		return operacaoEntradaBO;

	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO==null) {
			throw new ConfigurationException("BO de pessoa n\u00e3o informado.");
		}
		return pessoaBO;
	}

	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<Pojo> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	public DocumentoProprioEntradaBO<Pojo> getDocumentoProprioEntradaBO() {
		if (documentoProprioEntradaBO==null) {
			throw new ConfigurationException("BO de documento pr\u00f3prio de entrada n\u00e3o informado.");
		}
		return documentoProprioEntradaBO;

	}

	public MessageService getMsgService() {
		if(msgService == null) {
			throw new ConfigurationException("MessageService n\u00e3o configurado");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public PesquisaSemLuceneFacade<Pojo, DocumentoProprioEntradaFilter> getPesquisaFacade() {
		if(pesquisaFacade == null) {
			throw new ConfigurationException("PesquisaFacade n\u00e3o configurado");
		}
		return pesquisaFacade;
	}

	public void setPesquisaFacade(PesquisaSemLuceneFacade<Pojo, DocumentoProprioEntradaFilter> pesquisaFacade) {
		this.pesquisaFacade = pesquisaFacade;
	}

	public ConfiguracaoTabelaFacade getConfiguracaoTabelaFacade() {
		if(configuracaoTabelaFacade == null) {
			throw new ConfigurationException("ConfiguracaoTabelaFacade n\u00e3o configurado");
		}
		return configuracaoTabelaFacade;
	}

	public void setConfiguracaoTabelaFacade(ConfiguracaoTabelaFacade configuracaoTabelaFacade) {
		this.configuracaoTabelaFacade = configuracaoTabelaFacade;
	}

	public BO<DeclaracaoImportacao> getDeclaracaoImportacaoBO() {
		if(declaracaoImportacaoBO == null) {
			throw new ConfigurationException("DeclaracaoImportacaoBO n\u00e3o configurado");
		}
		return declaracaoImportacaoBO;
	}

	public void setDeclaracaoImportacaoBO(BO<DeclaracaoImportacao> declaracaoImportacaoBO) {
		this.declaracaoImportacaoBO = declaracaoImportacaoBO;
	}

	/**
	 * Supplies the branch's NF-e usage flag that the manual-note checks depend on.
	 */
	public ParametroNFe getParametroNFe() {
		if(parametroNFe == null) {
			throw new ConfigurationException("Parametro NFe n\u00e3o configurado");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
}
