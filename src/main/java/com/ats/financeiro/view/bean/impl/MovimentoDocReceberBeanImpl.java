/*
 * Drives a screen for searching, editing and deleting receivable documents, and shows their
 * discounts. Searches start from a filter that reiniciaConsulta resets. alterar checks the
 * document's state and the user's permissions before opening the edit. For an integrated document
 * it shows a password popup instead, and that popup calls back into processaLiberacaoSenhaAlcada
 * to record a liberation and then open the edit. Deletion takes two calls that share the
 * validouDocIntegrado, exibeMensagemConfirmacao and mensagemConfirmacao fields: the first
 * validates and prepares a confirmation, and the second deletes and refreshes the results.
 * Collaborators arrive through setters, and their getters throw ConfigurationException when one is
 * missing.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.basico.model.pojo.liberacao.DadosLibDocumentoIntegrado;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.facade.DocumentoReceberFacade;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Generic over the document and filter types so subclasses can narrow them, but every method here
 * casts to DocumentoReceber or MovimentoDocPagarReceberFilter, so the type arguments must stay
 * compatible with those classes.
 */
public class MovimentoDocReceberBeanImpl<Pojo extends DocumentoReceber, Filtro extends MovimentoDocPagarReceberFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

    private static final long serialVersionUID = -8291818929242650036L;

    /**
     * Used for busca and exclui, and also cast to DocumentoReceberFacade in
     * processaLiberacaoSenhaAlcada, so the injected instance must implement that facade too or a
     * ClassCastException follows.
     */
    private CadastroFacade<Pojo> facadeCadastro;
    private UsuarioBO<Usuario> usuarioBO;
    private CentroCustoBO<CentroCusto> centroCustoBO;
    private ContaCaixaBO<ContaCaixa> contaCaixaBO;
    private CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO;
    private ParametroContasReceber parametroContasReceber;
    private DocumentoReceberBO<Pojo> documentoReceberBO;
    /**
     * Built lazily by getSenhaAlcadaPopupHelper unless a helper is injected through the setter.
     */
    private AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper;
    private ParametroPorFilialFatura parametroPorFilialFatura;
    private LiberacaoBO<Liberacao> liberacaoBO;
    /**
     * Discount set shown in the other-discounts popup; exibePopup fills it.
     */
    private Set<DescontoDocumento> itemSelecionado;
  	private boolean outrosDescontosPopupVisivel;
  	/**
  	 * Phase marker for excluiDocReceber: null or false means the next call only validates, true
  	 * means the next call deletes. A successful deletion or atualizaValidouDocIntegrado sets it
  	 * back to false.
  	 */
  	private Boolean validouDocIntegrado;
  	/**
  	 * Set to true when the first deletion phase decides a confirmation may be shown; reset to
  	 * false after a successful deletion.
  	 */
  	private Boolean exibeMensagemConfirmacao;
  	/**
  	 * Confirmation text for the delete dialog; the first phase sets a generic text and then
  	 * replaces it for integrated documents.
  	 */
  	private String mensagemConfirmacao;
  	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

    /**
     * Resets the filter to documents by emission date within today plus or minus three days, only
     * for the logged-in branch, clearing person, bank, carteira, currency and document type.
     * Example: on the 10th the period runs from the 7th to the 13th.
     */
    @Override
    public String reiniciaConsulta() {
        ((MovimentoDocPagarReceberFilter) getFiltro()).setTipoPeriodo(TipoPeriodo.DATA_EMISSAO);
        ((MovimentoDocPagarReceberFilter) getFiltro()).setPeriodo(this.retornaPeriodoConsulta());
        ((MovimentoDocPagarReceberFilter) getFiltro()).setPessoa(null);
        ((MovimentoDocPagarReceberFilter) getFiltro()).setBanco(null);
        ((MovimentoDocPagarReceberFilter) getFiltro()).setCarteira(null);
        ((MovimentoDocPagarReceberFilter) getFiltro()).setMoeda(null);
        ((MovimentoDocPagarReceberFilter) getFiltro()).setFiliais(new Filial[]{getAcessoService().getFilial()});
        ((MovimentoDocPagarReceberFilter) getFiltro()).setTipoDocumento(null);
        return super.reiniciaConsulta();
    }

    /**
     * Runs the inherited inclusion and then stores acaoManutencao=incluir as a request attribute,
     * which lets the view tell an inclusion from an edit within the same request.
     */
    public String incluirDoc() {
        String retorno = incluir();
        this.setAtributo("acaoManutencao", "incluir");
        return retorno;
    }

    @Override
    public String alterar() {

    	// This check sits outside the try, so a liquidated document raises ValidationException to
    	// the caller instead of going to the message service like the checks below.
    	if(((DocumentoReceber)getPojoSelecionado()).getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)){
    		throw new ValidationException("Este documento não pode ser alterado "
    								  +"pois o mesmo se encontrado liquidado.");
    	}

        try{
        	// A null result means the document has no bank collection, and both the remittance and
        	// boleto checks are then skipped.
        	CobrancaBancaria cob = getCobrancaBancariaBO().buscaCobrancaBancaria((DocumentoReceber)getPojoSelecionado());
        	if(cob!=null && cob.getDataRemessa()!=null){
        		throw new ValidationException("Este documento não pode ser alterado "
						  +"pois já foi gerado arquivo de remessa.");
        	}

        	// A document with an issued boleto stays editable only when the branch's
        	// AlterarDocBoleto parameter, read through NullUtil.booleanNotNull, is true.
        	if(cob!=null && cob.getDataBoleto()!=null){
        		if(!NullUtil.booleanNotNull(getParametroContasReceber().getAlterarDocBoleto(getAcessoService().getFilial()))){
        			throw new ValidationException("Este documento não pode ser alterado "
							  +"pois já foi gerado boleto.");
        		}
        	}

        	// The user must hold the operation the document was posted with; ValidationDSL.valida
        	// throws when the condition is false.
        	Usuario usuario = getUsuarioBO().buscaPeloId(getAcessoService().getIdUsuario());
        	new ValidationDSL()
    			.verdadeiro("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. "
    					+ "Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário. ",
    					usuario.getOperacoes().contains(((DocumentoReceber)getPojoSelecionado()).getOperacao())).valida();


			// An integrated document is not opened for editing here. The warning with its origin
			// number is queued, the password popup is shown, and null keeps the page. Editing
			// continues only if the popup's efetuaLiberacao reaches processaLiberacaoSenhaAlcada.
			if (getDocumentoReceberBO().isDocumentoIntegrado((DocumentoReceber) getPojoSelecionado())) {
				ListaMensagens lista = new ListaMensagens();

				lista.adicionarAlerta(getDocumentoReceberBO().retornaNumDocIntegrado(
						(DocumentoReceber) getPojoSelecionado())
						+ ". Para efetuar a alteração será necessário informar a senha alçada!");

				ValidationUtil.trataMensagens(lista);

				getSenhaAlcadaPopupHelper().exibir();
				return null;
			} else {
		        return super.alterar();
			}

        }catch(Exception e){
        	// Every failure inside the try, including the validation exceptions above, is passed
        	// to the message service, and the method returns null without opening the edit.
        	getMsgService().exception(e);
        }

        return null;
    }

    /**
     * Stores the value on the current servlet request, so it lasts only for this request.
     */
    private void setAtributo(String chave, Object valor) {
        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        req.setAttribute(chave, valor);
    }

    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
        super.validaFiltros(filtro, msg);
    }

    /**
     * Reloads the selected document through the facade before deleting, so the rules run against
     * its stored state rather than the in-screen copy.
     */
    public String excluir() {
        return excluiDocReceber((DocumentoReceber)getFacadeCadastro().busca(getPojoSelecionado()));
    }

    /**
     * Uses the given document as passed, without reloading it.
     */
    public String excluir(DocumentoReceber doc) {
        return  excluiDocReceber(doc);
    }

	/**
	 * Two-phase delete. The first call validates, chooses the confirmation text, sets
	 * validouDocIntegrado and returns null so the view can ask for confirmation. The next call
	 * skips all checks and deletes. The operation-permission check reads getPojoSelecionado, while
	 * the origin checks read doc, so both should refer to the same document.
	 */
	public String excluiDocReceber(DocumentoReceber doc){

        try {
        	// Na primeira chamada apenas valida e prepara a confirmação; na seguinte efetua a exclusão
        	if(!NullUtil.booleanNotNull(getValidouDocIntegrado())){

        		// getExcluirEnabled supplies the general delete permission; without it nothing
        		// else is checked.
        		new ValidationDSL()
    			.verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled())
    			.valida();

        		Usuario usuario = getUsuarioBO().buscaPeloId(getAcessoService().getIdUsuario());
        		new ValidationDSL()
        		.verdadeiro("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. "
        				+ "Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário. ",
        				usuario.getOperacoes().contains(((DocumentoReceber)getPojoSelecionado()).getOperacao())).valida();

        		setMensagemConfirmacao("Confirma exclusão deste registro?");

            	if(getDocumentoReceberBO().isDocumentoIntegrado(doc)){

            		OrigemDocLiquidacaoAuxiliar aux = getDocumentoReceberBO().retornaTipoDocIntegrado(doc);

        			// A document from a fiscal coupon with a COO is never deletable, whatever the
        			// user's flags.
        			if((TipoOrigemDocLiquidacao.CUPOM_FISCAL).equals(aux.getTipo()) && aux.getCoo()!=null){
        				throw new ValidationException("Este documento é referente ao cupom fiscal de coo " +
        									aux.getCoo().toString() + ", por esse motivo não poderá ser excluído");
        			}
        			else if((TipoOrigemDocLiquidacao.PDV).equals(aux.getTipo()) && aux.getNumeroOrigem()!=null){

        				// For a PDV order, deletion is offered only when the order still has a
        				// non-cancelled note and the user has PodeExcluirDocumentosReceber. Both
        				// other outcomes throw the same message.
        				if(possuiNotaNaoCancelavel(aux.getId())){
        					if(NullUtil.booleanNotNull(usuario.getPodeExcluirDocumentosReceber())){
        						setMensagemConfirmacao("A exclusão deste documento irá desfazer o financeiro referente ao pedido " +
        								aux.getNumeroOrigem() + ". Deseja realmente excluir este documento?");

        						setExibeMensagemConfirmacao(true);
        					}
        					else{
        						throw new ValidationException("Este documento é referente ao PDV " + aux.getNumeroOrigem() +
        	        				", por esse motivo não poderá ser excluído");
        					}
        				}
        				else{
        					throw new ValidationException("Este documento é referente ao PDV " + aux.getNumeroOrigem() +
        							", por esse motivo não poderá ser excluído");
        				}
        			}
        			else if((TipoOrigemDocLiquidacao.DOC_SAIDA).equals(aux.getTipo()) ||
        						(TipoOrigemDocLiquidacao.DOC_ENTRADA).equals(aux.getTipo())){
        				// Without an origin number, a DOC_SAIDA or DOC_ENTRADA document gets the
        				// plain confirmation. With a number, only users with
        				// PodeExcluirDocumentosReceber may continue, and the text warns that stock
        				// needs a note of the opposite direction.
        				if(aux.getNumeroOrigem()!=null){
        					if(NullUtil.booleanNotNull(usuario.getPodeExcluirDocumentosReceber())){
        						setExibeMensagemConfirmacao(true);
        						if(aux.getTipo().equals(TipoOrigemDocLiquidacao.DOC_ENTRADA)){
              						setMensagemConfirmacao("A exclusão deste documento irá desfazer o financeiro referente à nota de entrada " +
              								aux.getNumeroOrigem() + ". Para realizar a correção do estoque será necessário emitir uma nova nota de saída. Deseja realmente excluir este documento?");
              					}
              					else if(aux.getTipo().equals(TipoOrigemDocLiquidacao.DOC_SAIDA)){
              						setMensagemConfirmacao("A exclusão deste documento irá desfazer o financeiro referente à nota de saída " +
              								aux.getNumeroOrigem() + ". Para realizar a correção do estoque será necessário emitir uma nova nota de entrada. Deseja realmente excluir este documento?");
              					}
        					}
        					else{
        						if(aux.getTipo().equals(TipoOrigemDocLiquidacao.DOC_SAIDA)){
	        						throw new ValidationException("Este documento é referente à nota de saída " + aux.getNumeroOrigem() +
		                					", por esse motivo não poderá ser excluído");
	        					}
	        					else{
	        						throw new ValidationException("Este documento é referente à nota de entrada " + aux.getNumeroOrigem() +
			                			", por esse motivo não poderá ser excluído");
	        					}
        					}
        				}
        				else{
        					setExibeMensagemConfirmacao(true);
        				}
        			}
            	}
            	else{
            		// A document that is not integrated needs only the generic confirmation.
            		// Integrated origins that match no branch above leave exibeMensagemConfirmacao
            		// at its previous value.
            		setExibeMensagemConfirmacao(true);
            	}

            	// Reached only when no check threw, so the next call goes straight to deletion.
            	setValidouDocIntegrado(true);
            	return null;
        	}

            // Second phase: deletes, reapplies the filter and reruns the query so the grid no
            // longer lists the document, then clears the phase flags and the selection.
            getFacadeCadastro().exclui((Pojo) doc);
            super.efetuaFiltragem();
            executaConsulta();

            setValidouDocIntegrado(false);
        	setExibeMensagemConfirmacao(false);
        	setPojoSelecionado(null);

        } catch (Exception e) {
        	// On a failure in either phase the flags keep their values. If exclui fails,
        	// validouDocIntegrado stays true, so the next call tries to delete again without
        	// revalidating.
        	getMsgService().exception(e);
        }

        return null;
    }

	/**
	 * Loads the order by the id from the origin data and asks the order BO about a one-element
	 * list holding it.
	 */
	private boolean possuiNotaNaoCancelavel(Long idPedido) {

		DoctoPedidoDevolucao pedido = getDoctoPedidoDevolucaoBO().buscaPeloId(idPedido);
		return getDoctoPedidoDevolucaoBO().possuiNotaNaoCancelada(CollectionUtil.listOf(pedido));
	}


	/**
	 * Cancel path for the delete dialog: clears the selection and returns excluiDocReceber to its
	 * validation phase.
	 */
	public void atualizaValidouDocIntegrado(){

		setPojoSelecionado(null);
    	setValidouDocIntegrado(false);

	}

    /**
     * Adds the no-results info message only when the result list is empty and getTentouConsultar
     * is false. Always returns null to stay on the page.
     */
    @Override
    public String executaConsulta() {

        super.executaConsulta();
        if (getDadosPesquisa().size() == 0) {
            if (!getTentouConsultar()) {
                getMsgService().info("Não há resultados para os filtros informados.");
            }
        }

        return null;
    }

    /**
     * Both ends are built from new Date(), so they keep the current time of day; 14:30 on the 10th
     * gives 14:30 on the 7th through 14:30 on the 13th.
     */
    private Periodo retornaPeriodoConsulta() {
        return new Periodo(DateUtil.decrementaDia(new Date(), 3), DateUtil.incrementaDia(new Date(), 3));
    }

    /**
     * Row count the grid uses by default.
     */
    public int getDefaultMaximoLinhas() {
        return 19;
    }

    /**
     * Aplica a mascara ao código de centro de custo.
     *
     * @param codigo o código apenas com numeros
     * @return o código com mascara
     */
    public String formataCodigoCentroCusto(String codigo) {
        return getCentroCustoBO().aplicaMascara(codigo);
    }

    /**
     * Adiciona o formato de mascara no código da conta do caixa.
     *
     * @param contaCaixa a conta do caixa.
     * @return a conta de caixa com a mascara.
     */
    public String getContaCaixaComMascara(String contaCaixa) {
        return getContaCaixaBO().adicionaMascaraContaCaixa(contaCaixa);
    }


    /**
     * Ordena os descontos para exibi-los
     *
     * @param descontos os descontos do documento
     * @return coleção de descontos ordenada
     */
    public List<DescontoDocumento> ordenaDescontos(Set<DescontoDocumento> descontos) {
    	// Copies the set into a list because a Set cannot be sorted. A null set makes the
    	// ArrayList constructor throw NullPointerException, unlike somaOutrosDescontos.
    	List<DescontoDocumento> listaDescontos = new ArrayList<DescontoDocumento>(descontos);
    	// Ordering.compound with a single comparator orders exactly as OrdemDescontoComparator
    	// does.
    	Comparator<DescontoDocumento> comparator = Ordering.compound(CollectionUtil.listOf(new OrdemDescontoComparator()));
    	Collections.sort(listaDescontos, comparator);
    	return listaDescontos;
    }
    
    /**
     * Adds the values of discounts not marked as excluded and returns zero for a null or empty
     * set. Example: 10.00 active plus 5.00 excluded gives 10.00.
     */
    public BigDecimal somaOutrosDescontos(Set<DescontoDocumento> descontos) {

    	if (descontos != null) {
    		List<DescontoDocumento> listaDescontos = new ArrayList<>(descontos);
    		BigDecimal totalDesconto = BigDecimal.ZERO;
    		for (DescontoDocumento desconto : listaDescontos) {
    			if (!desconto.getExcluido()) {
    				totalDesconto = totalDesconto.add(desconto.getValorDesconto());
    			}
    		}
    		return totalDesconto;
    	}

    	return BigDecimal.ZERO;
    }
        
    /**
     * Stores the discounts for the popup and makes it visible; nothing in this class hides it
     * again.
     */
    public String exibePopup(Set<DescontoDocumento> descontos) {
    	setItemSelecionado(descontos);
        setOutrosDescontosPopupVisivel(true);
        return null;
    }

    /**
     * Same value as isOutrosDescontosPopupVisivel, exposed under a name without the is prefix.
     */
    public boolean outrosDescontosPopupVisivel(){
        return isOutrosDescontosPopupVisivel();
    }

	/**
	 * Classe para ordenar a coleção de descontos a serem exibidos
	 */
	private static class OrdemDescontoComparator implements Comparator<DescontoDocumento> {
		/**
		 * Sorts by dataHora, newest first: 10:00 against 09:00 returns -1, so 10:00 comes first.
		 * Comparing instead of subtracting the longs avoids overflow, and a null dataHora throws
		 * NullPointerException.
		 */
		@Override
		public int compare(DescontoDocumento desc1, DescontoDocumento desc2) {
			long dtVenc1 = desc1.getDataHora().getTime();
			long dtVenc2 = desc2.getDataHora().getTime();
			
			if (dtVenc1 > dtVenc2) {
				return -1;
			} else if (dtVenc2 > dtVenc1) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Callback after the password popup accepts a liberation. It builds a SenhaAlcada for the
	 * integrated-document-change motive, snapshots the document's values, has the facade record
	 * the liberation, and only then opens the edit. Any failure goes to the message service and
	 * the edit stays closed.
	 */
	private String processaLiberacaoSenhaAlcada(Liberacao liberacao){
        try{
	        SenhaAlcada senha = new SenhaAlcada();
	        senha.setMotivo(MotivoLiberacao.ALTERACAO_DOCUMENTO_INTEGRADO);
	        
			DadosLiberacao dados = carregaDadosLibDocumentoIntegrado((Pojo) (DocumentoReceber) getPojoSelecionado());
			
	        ((DocumentoReceberFacade)getFacadeCadastro()).geraNovaLiberacao((DocumentoReceber) getPojoSelecionado(), liberacao, senha, dados);

            return super.alterar();
        }catch(Exception e){
        	getMsgService().exception(e);
        }
        return null;
    }
	
	/**
	 * Copies the document code and the original, increase, discount and net values of the selected
	 * document into the data stored with the liberation.
	 */
	private DadosLiberacao carregaDadosLibDocumentoIntegrado(Pojo pojo) {
		DadosLibDocumentoIntegrado dados = new DadosLibDocumentoIntegrado();
		
		dados.setCodigoDocumento(((DocumentoReceber) getPojoSelecionado()).getCodigoDocumento());
		dados.setValorAcrescimo(((DocumentoReceber) getPojoSelecionado()).getValorAcrescimo());
		dados.setValorLiquidoDocumento(((DocumentoReceber) getPojoSelecionado()).getValorLiquidoDocumento());
		dados.setValorDescontoDocto(((DocumentoReceber) getPojoSelecionado()).getValorDescontoDocto());
		dados.setValorOriginal(((DocumentoReceber) getPojoSelecionado()).getValorOriginal());
		dados.setValorLiquidoDocumento(((DocumentoReceber) getPojoSelecionado()).getValorLiquidoDocumento());
		
		return dados;
	}

    /**
     * The anonymous helper takes its user BO, branch parameters, access service and message
     * service from this bean, and routes efetuaLiberacao back to processaLiberacaoSenhaAlcada.
     */
    public AbstractSenhaAlcadaPopupHelper getSenhaAlcadaPopupHelper() {
        if (senhaAlcadaPopupHelper == null) {
            senhaAlcadaPopupHelper = new AbstractSenhaAlcadaPopupHelper() {
                @Override
                public UsuarioBO<Usuario> getUsuarioBO() {
                    return MovimentoDocReceberBeanImpl.this.getUsuarioBO();
                }

                @Override
                public ParametroPorFilialFatura getParametroPorFilialFatura() {
                    return (MovimentoDocReceberBeanImpl.this.getParametroPorFilialFatura());
                }

                @Override
                public AcessoService<Permissao> getAcessoService() {
                    return (AcessoService<Permissao>) MovimentoDocReceberBeanImpl.this.getAcessoService();
                }

                @Override
                public MessageService getMsgService() {
                    return MovimentoDocReceberBeanImpl.this.getMsgService();
                }

                @Override
                public String efetuaLiberacao(Liberacao liberacao) {
                    return MovimentoDocReceberBeanImpl.this.processaLiberacaoSenhaAlcada(liberacao);
                }
            };
        }
        return senhaAlcadaPopupHelper;
    }

    /**
     * Like the other collaborator getters, throws ConfigurationException when nothing was
     * injected, so a wiring gap shows at first use.
     */
    public CadastroFacade<Pojo> getFacadeCadastro() {
        if (facadeCadastro == null) {
            throw new ConfigurationException("Facade documentos a pagar não configurado.");
        }
        return facadeCadastro;
    }

    public void setFacadeCadastro(CadastroFacade<Pojo> facadeCadastro) {
        this.facadeCadastro = facadeCadastro;
    }

    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    public UsuarioBO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de usuário não configurado.");
        }
        return usuarioBO;
    }

    public CentroCustoBO<CentroCusto> getCentroCustoBO() {
        if (centroCustoBO == null) {
            throw new ConfigurationException("BO de centro de custo não informado.");
        }
        return centroCustoBO;
    }

    public void setCentroCustoBO(CentroCustoBO<CentroCusto> centroCustoBO) {
        this.centroCustoBO = centroCustoBO;
    }

    public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
        if (contaCaixaBO == null) {
            throw new ConfigurationException("BO de conta caixa não informado.");
        }
        return contaCaixaBO;
    }

    public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
        this.contaCaixaBO = contaCaixaBO;
    }

    public CobrancaBancariaBO<CobrancaBancaria> getCobrancaBancariaBO() {
        if (cobrancaBancariaBO == null) {
            throw new ConfigurationException("BO de cobrança bancária não informado.");
        }
        return cobrancaBancariaBO;
    }

    public void setCobrancaBancariaBO(CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO) {
        this.cobrancaBancariaBO = cobrancaBancariaBO;
    }    
    
    public ParametroContasReceber getParametroContasReceber() {
        if (parametroContasReceber == null) {
            throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
        }
        return parametroContasReceber;
    }

    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }    

    public DocumentoReceberBO<Pojo> getDocumentoReceberBO() {
        if (documentoReceberBO == null) {
            throw new ConfigurationException("BO de DocumentoReceber não informado.");
        }
        return documentoReceberBO;
    }

    public void setDocumentoReceberBO(DocumentoReceberBO<Pojo> documentoReceberBO) {
        this.documentoReceberBO = documentoReceberBO;
    }

    public void setSenhaAlcadaPopupHelper(AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper) {
        this.senhaAlcadaPopupHelper = senhaAlcadaPopupHelper;
    }

    public ParametroPorFilialFatura getParametroPorFilialFatura() {
        if (parametroPorFilialFatura == null) {
            throw new ConfigurationException("BO de ParametroPorFilialFatura não informado.");
        }
        return parametroPorFilialFatura;
    }

    public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
        this.parametroPorFilialFatura = parametroPorFilialFatura;
    }

	/**
	 * Unlike the other getters, returns null when nothing was injected.
	 */
	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		return liberacaoBO;
	}

	public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}

	public Set<DescontoDocumento> getItemSelecionado() {
		return itemSelecionado;
	}

	public void setItemSelecionado(Set<DescontoDocumento> desconto) {
		this.itemSelecionado = desconto;
	}

	public boolean isOutrosDescontosPopupVisivel() {
		return outrosDescontosPopupVisivel;
	}

	public void setOutrosDescontosPopupVisivel(boolean outrosDescontosPopupVisivel) {
		this.outrosDescontosPopupVisivel = outrosDescontosPopupVisivel;
	}

	/**
	 * A null value counts as not yet validated, because excluiDocReceber reads it through
	 * NullUtil.booleanNotNull.
	 */
	public Boolean getValidouDocIntegrado() {
		return validouDocIntegrado;
	}

	public void setValidouDocIntegrado(Boolean validouDocIntegrado) {
		this.validouDocIntegrado = validouDocIntegrado;
	}

	public Boolean getExibeMensagemConfirmacao() {
		return exibeMensagemConfirmacao;
	}

	public void setExibeMensagemConfirmacao(Boolean exibeMensagemConfirmacao) {
		this.exibeMensagemConfirmacao = exibeMensagemConfirmacao;
	}

	public String getMensagemConfirmacao() {
		return mensagemConfirmacao;
	}

	public void setMensagemConfirmacao(String mensagemConfirmacao) {
		this.mensagemConfirmacao = mensagemConfirmacao;
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if(doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO de doctoPedidoDevolucao não informado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

}
