/*
 * Builds the list of payment forms (FormaLiquidacao) for a batch settlement of receivable or
 * payable documents, which lives in the dialog pojo's formasLiquidacao. One form is edited at a
 * time in formaLiquidacao, together with side state for cheques, credits, bank account and
 * financing. adicionarPagamento derives the form's value from that side state, validates it and
 * stores it in the pojo list, while alterarFormaLiquidacao and consultarFormaLiquidacao load a
 * list entry back into the editor. tipoDocumentoConsulta decides whether receive or pay rules
 * apply. After most actions the bean's LiquidacaoLoteHelper recomputes its totals, and exceptions
 * are reported through the message service instead of propagating.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.FormaLiquidacaoBO;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.auxiliar.ChequeLiquidacaoLote;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.enumeration.TipoEmissaoSelecaoCheque;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.financeiro.view.helper.FormaPagamentoLiquidacaoLoteMestreDetalheHelper;
import com.ats.financeiro.view.helper.LiquidacaoLoteHelper;
import com.ats.financeiro.view.helper.MovimentoFinanciamentoHelper;
import com.ats.financeiro.view.helper.SelecaoCondicaoPagamentoHelper;
import com.ats.financeiro.view.helper.SelecaoCreditoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.AbstractDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Pojo is the settlement document and Bean the dialog that owns it. The code casts the bean to
 * PojoBean, AbstractDialogoManutencaoBean and StandardDialogoManutencaoBean, so the bean given to
 * setBean must be all of these or a ClassCastException follows.
 */
public class FormaPagamentoLiquidacaoLoteMestreDetalheHelperImpl<Pojo extends LiquidacaoDocumento, Bean extends DialogoBean> implements FormaPagamentoLiquidacaoLoteMestreDetalheHelper<Pojo, Bean> {

    private Bean bean;
    private MessageService msgService;
    private AcessoService<Permissao> acessoService;
    private SelecaoContaBancariaHelper contaBancariaHelper;
    private SelecaoCreditoHelper<Bean, Pojo> selecaoCreditoHelper;
    private FormaLiquidacaoBO<FormaLiquidacao> formaLiquidacaoBO;
    /**
     * Selects receive or pay rules. Every branch in processaParaGravacaoFormaLiquidacao tests
     * RECEBER and PAGAR separately, while getTipoLancamentoBanco treats anything other than
     * RECEBER as the pay side.
     */
    private TipoDocumentoConsulta tipoDocumentoConsulta;
    private CreditoBO<Credito> creditoBO;
    private MovimentoFinanciamentoHelper<Financiamento> financiamentoHelper;
    private LiquidacaoDocumentoService liquidacaoDocumentoService;
    /**
     * Criteria for the cheque search in filtrarCheques; limpaFormaLiquidacao replaces it with
     * defaults.
     */
    private ChequeLiquidacaoLoteFilter filtroCheque;
    private ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO;
    private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
    private SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> condicaoPagamentoHelper;
    private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
    /**
     * The payment form currently in the editor; getFormaLiquidacao creates it lazily, and
     * limpaDadosFormaLiquidacao, alterarFormaLiquidacao and consultarFormaLiquidacao replace it.
     */
    private FormaLiquidacao formaLiquidacao;
    /**
     * Cheque typed in on the receive side; it becomes the single cheque of the form being added.
     */
    private ChequeRecebido cheque;
    /**
     * Cheque typed in for emission on the pay side (EMISSAO mode).
     */
    private ChequeEmitido chequeEmitido;
    private Double valorCredito;
    /**
     * True while a list entry is shown through consultarFormaLiquidacao; adding, altering and
     * clearing set it back to false.
     */
    private boolean modoConsulta;
    /**
     * EMISSAO means a new cheque is typed into chequeEmitido; SELECAO means existing cheques are
     * picked from cheques. Null reads as EMISSAO through the getter.
     */
    private TipoEmissaoSelecaoCheque tipoEmissaoSelecaoCheque;
    /**
     * Pay-side candidates with a selection flag, filled by filtrarCheques or rebuilt from a stored
     * form by processaParaExibicaoFormaLiquidacao.
     */
    private Collection<ChequeLiquidacaoLote> cheques;
    /**
     * Sum of the selected candidates; totalizaCheques, filtrarCheques and
     * processaParaExibicaoFormaLiquidacao keep it up to date.
     */
    private Double totalChequesSelecionados;
    private Boolean renderizaCamposAcrescimosDescontoRenegociacao;

    @Override
    public String adicionarPagamento() {
        
        try{
            
            ((AbstractDialogoManutencaoBean)getBean()).setTentouSalvar(true);
            
            // Must run before validaDadosPagamento because it fills the form's valor from cheques,
            // credits, financing or the grouped total, and the validation compares that valor with
            // the selected total.
            processaParaGravacaoFormaLiquidacao();

            validaDadosPagamento();

            // A non-zero id means a list entry is being edited. Positive ids are the ones
            // consultarFormaLiquidacao reloads from the BO, and negative ids are the temporary
            // ones set below; zero means a new form.
            if( NullUtil.longNotNull( getFormaLiquidacao().getId() ) != 0 ){
                
                FormaLiquidacao formaRemover = null;
                
                // Matching is by id, not by identity, so it works whatever instance the editor
                // holds. If several entries share the id, the last one found is removed.
                for( FormaLiquidacao forma : NullUtil.collectionNotNull( getPojo().getFormasLiquidacao() ) ){
                    
                    if( forma.getId().equals( getFormaLiquidacao().getId() ) ){
                        
                        formaRemover = forma;
                    }
                }
                
                if( formaRemover != null ){
                    
                    getPojo().getFormasLiquidacao().remove( formaRemover );
                }
                
                // The edited form is appended after the old entry is removed, so an edited entry
                // moves to the end of the list.
                getPojo().getFormasLiquidacao().add( getFormaLiquidacao() );
            }
            else{
                
                // New payment forms get temporary negative ids so they can be told apart before saving
                long minId = buscaMinId();
                
                // Worked example: existing ids 5, -1 and -3 give a minId of -3, so the new form
                // gets -4; an empty list gives a minId of 0 and the id -1.
                getFormaLiquidacao().setId( minId - 1 );
                
                getPojo().getFormasLiquidacao().add( getFormaLiquidacao() );
            }

            // Starts the next form blank; this also clears the cheque, credit and bank account
            // selections and resets tentouSalvar.
            limpaDadosFormaLiquidacao();
            
            // The list has changed, so the helper's totals are recomputed;
            // setTotalSelecionadoPagamento copies the fresh selected total.
            getHelper().calculaTotalSelecionado();
            getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
            getHelper().totalizaDescontoJurosMulta();
            
            setModoConsulta(false);
        }
        catch( Exception e ){
            
            // The same recalculation also runs on failure, because processing may already have
            // changed the form's valor or the helper's totals before the exception was thrown.
            getHelper().calculaTotalSelecionado();
            getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
            getHelper().totalizaDescontoJurosMulta();
            
            // Every exception, including a ValidationException, ends here, and the method returns
            // null whatever the outcome.
            getMsgService().exception(e);
        }
        
        return null;
    }

    /**
     * Checks the form about to be stored against the selected documents and the liquidation type,
     * and throws a ValidationException at the first failed rule.
     */
    private void validaDadosPagamento() {
        
        // The totals are refreshed first because the comparisons below read getTotalSelecionado
        // and getValorPago.
        getHelper().calculaTotalSelecionado();
        getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
        getHelper().totalizaDescontoJurosMulta();
        
        // The service receives the bank and agency currently chosen in the bank account helper,
        // read from the helper rather than from the form.
        getLiquidacaoDocumentoService().validaFormaLiquidacaoLote(getFormaLiquidacao(), getContaBancariaHelper().getBanco(), getContaBancariaHelper().getAgencia(), getTipoDocumentoConsulta());
        
        Double totalPago = 0d;
        
        // When editing, the stored entry's valor is replaced by the form's valor; for a new form the
        // form's valor is added to it. Example: valorPago 300 plus a new form of 200 against a selected total of
        // 450 gives 500, which is rejected.
        if(NullUtil.longNotNull(formaLiquidacao.getId()) != 0){
        
            totalPago = getHelper().getValorPago() + getFormaLiquidacao().getValor();
            
            for( FormaLiquidacao forma : NullUtil.collectionNotNull( getPojo().getFormasLiquidacao() ) ){
                
                if( formaLiquidacao.getId().equals( forma.getId() ) ){
                    
                    totalPago -= NullUtil.doubleNotNull( forma.getValor() );
                    break;
                }
            }
        }
        else{
            
            totalPago = getHelper().getValorPago() + getFormaLiquidacao().getValor();
        }
        
        // NumberUtil.menorIgual receives 0.005 as its third argument, which sets how close the
        // paid total may come to the selected total before the form is rejected.
        if( !NumberUtil.menorIgual(totalPago, getHelper().getTotalSelecionado(), 0.005) ){

            // The message depends on the case. A first form with pre-dated cheques in SELECAO mode
            // gets the cheque message. A first form without pre-dated cheques gets the payment
            // message. Everything else, including a first form with an emitted cheque, gets the
            // combined-total message.
            if( NullUtil.isEmpty( getPojo().getFormasLiquidacao() ) && getFormaLiquidacao().getFormaPagamento().getIntegraChPreDatado() && getTipoEmissaoSelecaoCheque().equals( TipoEmissaoSelecaoCheque.SELECAO ) ){
                
                throw new ValidationException("O valor total dos cheques selecionados não pode ser maior que o valor total dos títulos selecionados para liquidação.");
            }
            else if( NullUtil.isEmpty( getPojo().getFormasLiquidacao() ) && !getFormaLiquidacao().getFormaPagamento().getIntegraChPreDatado() ){
                
                throw new ValidationException("O valor do pagamento não pode ser maior que o valor total dos títulos selecionados para liquidação.");
            }
            else{
                
                throw new ValidationException("O valor desta forma de pagamento somado às formas de pagamento já informadas superará o total dos títulos selecionados e portanto não poderá ser adicionada.");
            }
        }

        ListaMensagens msg = new ListaMensagens();

        // In AGRUPAMENTO only one form configured for grouping may exist. Adding a new one (id 0)
        // to a non-empty list fails, editing the existing one passes, and any form not configured
        // for grouping fails. Outside AGRUPAMENTO, forms configured for grouping are refused.
        if( getPojo().getTipoLiquidacao() == TipoLiquidacao.AGRUPAMENTO ){
            
            if( getFormaLiquidacao().getFormaPagamento().getIntegraAgrupamentoDocto() ){
                
                if( NullUtil.collectionNotNull( getPojo().getFormasLiquidacao() ).size() > 0 
                    && NullUtil.longNotNull( getFormaLiquidacao().getId() ) == 0 ){
                    
                    msg.adicionarErro("Na liquidação do tipo agrupamento só é permitido uma forma de pagamento configurada para o agrupamento.");
                }
            }
            else{
                
                msg.adicionarErro("Na liquidação do tipo agrupamento só é permitido uma forma de pagamento configurada para o agrupamento.");
            }
        }
        else{
            
            if( getFormaLiquidacao().getFormaPagamento().getIntegraAgrupamentoDocto() ){
                
                msg.adicionarErro("Só é permitido forma de pagamento configurada para agrupamento quando o tipo de liquidação é agrupamento.");
            }
        }

        // The collected errors are passed to ValidationUtil.trataMensagens.
        ValidationUtil.trataMensagens(msg);
    }
    
    /**
     * Tells whether the bank entry type of the current form, picked for the receive or pay side,
     * requires a document. It is false when the form has no payment form or no entry type.
     */
    public boolean getTipoLancamentoExigeDocumento(){
        
        TipoLancamentoBanco tipoLancamento = getTipoLancamentoBanco(formaLiquidacao);
        if (tipoLancamento != null){
            // The entry type goes through PersistentUtil.deproxy before its flag is read, and a
            // null exigeDocumento is read through booleanNotNull.
            tipoLancamento = PersistentUtil.deproxy( tipoLancamento, TipoLancamentoBanco.class );
            if (tipoLancamento != null && NullUtil.booleanNotNull(tipoLancamento.getExigeDocumento())){
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Returns tipoLancamentoBancoReceber on the receive side and tipoLancamentoBancoPagar for any
     * other document type, or null when the form has no payment form.
     */
    protected TipoLancamentoBanco getTipoLancamentoBanco(FormaLiquidacao forma){
        
        FormaPagamento formaPagamento = forma.getFormaPagamento();
        if (formaPagamento != null){
            if( getTipoDocumentoConsulta().equals(TipoDocumentoConsulta.RECEBER) ){
                return formaPagamento.getTipoLancamentoBancoReceber();
            }
            else{
                return formaPagamento.getTipoLancamentoBancoPagar();
            }
        }
        return null;
    }

    /**
     * Derives the editor form's valor and attached data from the side state before validation.
     * Each integration sets valor in turn, so when several apply the later block wins. The
     * grouping block at the end always overwrites valor with the selected total.
     */
    private void processaParaGravacaoFormaLiquidacao(){

        if( getFormaLiquidacao() != null ){
            
            // Rejects any add while the list already holds forms that conflict with the pojo's
            // current liquidation type.
            validaInconsistenciaFormaPagTipoLiq();
            
            // Rejects a bank document already used by another payment form when the entry type does not allow repeating it
            if( NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraBanco() )
            		&& formaLiquidacao.getContaBancaria() != null && !NullUtil.isEmpty(formaLiquidacao.getDocumentoBancario()) ){
                
                // Both sides use the same test against their own entry type. A clash needs a
                // bank-integrated form with a different id, the same account, the same document
                // and the same debit/credit direction, so the form being edited never clashes with
                // its own list entry.
                if( getTipoDocumentoConsulta().equals( TipoDocumentoConsulta.RECEBER ) ){
                	
                	if( getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoReceber() != null 
                			&& !NullUtil.booleanNotNull(getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoReceber().getRepeteDocumento()) ){

                		for( FormaLiquidacao forma : NullUtil.collectionNotNull(getPojo().getFormasLiquidacao()) ){
                            
                            if( NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraBanco()) 
                            		&& !NullUtil.longNotNull( forma.getId() ).equals( getFormaLiquidacao().getId() )
                            		&& forma.getContaBancaria().equals( getFormaLiquidacao().getContaBancaria() )
                                    && forma.getDocumentoBancario().equals( getFormaLiquidacao().getDocumentoBancario() )
                                    && forma.getFormaPagamento().getTipoLancamentoBancoReceber().getDebCred().equals( getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoReceber().getDebCred() ) ){
                            		
                            	throw new ValidationException("Já existe nesta liquidação uma forma de pagamento com o documento bancário informado.");
                            }
                        }
                    }				
                }
                else if( getTipoDocumentoConsulta().equals( TipoDocumentoConsulta.PAGAR ) ){
                	
                	if( getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoPagar() != null 
                			&& !NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoPagar().getRepeteDocumento() ) ){

                		for( FormaLiquidacao forma : NullUtil.collectionNotNull(getPojo().getFormasLiquidacao()) ){
                            
                            if( NullUtil.booleanNotNull(forma.getFormaPagamento().getIntegraBanco()) 
                            		&& !NullUtil.longNotNull( forma.getId() ).equals( getFormaLiquidacao().getId() )
                            		&& forma.getContaBancaria().equals( getFormaLiquidacao().getContaBancaria() )
                                    && forma.getDocumentoBancario().equals( getFormaLiquidacao().getDocumentoBancario() )
                                    && forma.getFormaPagamento().getTipoLancamentoBancoPagar().getDebCred().equals( getFormaLiquidacao().getFormaPagamento().getTipoLancamentoBancoPagar().getDebCred() ) ){
                            		
                            	throw new ValidationException("Já existe nesta liquidação uma forma de pagamento com o documento bancário informado.");
                            }
                        }
                    }
                }
            }
            
            if( NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraChPreDatado() ) ){
                
                // On the receive side the typed cheque replaces the form's cheque list as its only
                // entry, and its amount becomes the valor; the duplicate check runs first.
                if( getTipoDocumentoConsulta().equals( TipoDocumentoConsulta.RECEBER ) ){
                
                    if( chequeJaIncluido( getCheque() ) ){

                        throw new ValidationException("Já foi incluído um cheque com os mesmos banco, agência, conta e nº de cheque. Verifique os valores digitados e tente novamente.");
                    }

                    getFormaLiquidacao().setCheques( new ArrayList<Cheque>() );
                    getFormaLiquidacao().getCheques().add( getCheque() );
                    getFormaLiquidacao().setValor( getCheque().getValorCheque() );
                }
                else if( getTipoDocumentoConsulta().equals( TipoDocumentoConsulta.PAGAR ) ){
                    
                    // SELECAO mode: the selected candidates become the form's cheques and their
                    // sum becomes its valor. Example: candidates of 200 and 300 selected and one
                    // of 150 not selected give a valor of 500.
                    if( !getTipoEmissaoSelecaoCheque().equals( TipoEmissaoSelecaoCheque.EMISSAO ) ){
                    
                        Collection<Cheque> chequesSelecionados = new ArrayList();
                        Double totalCheques = 0d;
                        
                        for( ChequeLiquidacaoLote cheque : NullUtil.collectionNotNull( getCheques() ) ){
                            
                            if( NullUtil.booleanNotNull( cheque.getSelecionado() ) ){
                                
                                chequesSelecionados.add( cheque.getCheque() );
                                
                                totalCheques += cheque.getCheque().getValorCheque();
                            }
                        }
                        
                        getFormaLiquidacao().setCheques( chequesSelecionados );
                        getFormaLiquidacao().setValor( totalCheques );
                    }
                    else{
                        
                        // EMISSAO mode: the cheque takes bank, agency and account number from the
                        // bank account helper before the duplicate check, so the check sees the
                        // data that will be stored. With no account chosen, conta is null.
                        getChequeEmitido().setBanco( getContaBancariaHelper().getBanco() );
                        
                        chequeEmitido.setAgencia( getContaBancariaHelper().getAgencia() );
                        
                        if( getContaBancariaHelper().getConta() != null ){
                        
                            chequeEmitido.setConta( getContaBancariaHelper().getConta().getNumero() );
                        }
                        else{
                            
                            chequeEmitido.setConta( null );
                        }
                        
                        if( chequeJaIncluido( getChequeEmitido() ) ){

                            throw new ValidationException("Já foi incluído um cheque com os mesmos banco, agência, conta e nº de cheque. Verifique os valores digitados e tente novamente.");
                        }

                        // An empty cheque is not attached and the form's cheques stay as they
                        // were, but valor is still taken from the cheque's amount.
                        if( !chequeVazio( getChequeEmitido() ) ){

                            getFormaLiquidacao().setCheques( new ArrayList<Cheque>() );
                            getFormaLiquidacao().getCheques().add( getChequeEmitido() );
                        }

                        getFormaLiquidacao().setValor( getChequeEmitido().getValorCheque() );
                    }
                }
            }
            
            if( NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraCredito() ) ){
                
                // Only manual credit selection is accepted; the totals are refreshed before the
                // throw so the screen matches the unchanged list.
                if( !getSelecaoCreditoHelper().getUsaSelecaoManual() ){                    
                    
                    getHelper().calculaTotalSelecionado();
                    getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
                    getHelper().totalizaDescontoJurosMulta();
                    
                    throw new ValidationException("Seleção de crédito automático não suportado.");
                }
                else{
                
                    Collection<ChaveValor<Credito, Double>> valores = getSelecaoCreditoHelper().getSelecaoManual();
                    // The credit BO builds the credit liquidations from the person's code and the
                    // chosen credit/amount pairs. Valor is the sum of the chosen amounts, with
                    // each passed through doubleNotNull; for example, amounts of 80 and 20 give
                    // 100.
                    getFormaLiquidacao().setLiquidacoesCredito( getCreditoBO().montaLiquidacoesCredito(getSelecaoCreditoHelper().getPessoa().getCodigo(), valores) );
                    
                    Double totalCredito = 0d;
                    
                    for( ChaveValor<Credito, Double> chaveValor : valores ){
                        
                        totalCredito += NullUtil.doubleNotNull(chaveValor.getValor());
                    }
                    
                    getFormaLiquidacao().setValor( totalCredito );
                }
            }
            
            // A financed card payment takes the financed amount as its valor once financing exists
            // on the form.
            if( NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraCartaoFinanceira() ) && getFormaLiquidacao().getFinanciamento() != null ){
                
                getFormaLiquidacao().setValor( getFormaLiquidacao().getFinanciamento().getValorFinanciado() );
            }
            
            if( getPojo().getTipoLiquidacao() == TipoLiquidacao.AGRUPAMENTO ){
                
                if( NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraAgrupamentoDocto() ) ){
                    
                    // The selected total is refreshed here because it is the reference for the
                    // parcels and for the final valor.
                    getHelper().calculaTotalSelecionado();
                    
                    // Parcels typed without a payment condition must add up to the selected total,
                    // checked with NumberUtil.igual. Example: parcels of 60 and 40 pass when 100
                    // is selected and fail when 120 is.
                    if( getFormaLiquidacao().getPagamento().getCondicaoPagamento() == null 
                           && !NullUtil.isEmpty( getFormaLiquidacao().getPagamento().getParcelas() ) ){
                        
                        Double totalParcelas = 0d;
                        
                        for( Parcela parcela : getFormaLiquidacao().getPagamento().getParcelas() ){
                            
                            totalParcelas += parcela.getValorParcela();
                        }
                        
                        getFormaLiquidacao().setValor( totalParcelas );
                        
                        if( !NumberUtil.igual( totalParcelas, getHelper().getTotalSelecionado() ) ){
                            
                            throw new ValidationException("O total das parcelas deve ser igual ao total selecionado.");
                        }
                    }

                    // When a payment condition is set, any typed parcels are set to null on the
                    // payment.
                    if( getFormaLiquidacao().getPagamento().getCondicaoPagamento() != null ){
                        
                        getFormaLiquidacao().getPagamento().setParcelas( null );
                    }
                    
                    // A grouping form always carries the whole selected total, whatever earlier
                    // steps set.
                    getFormaLiquidacao().setValor( getHelper().getTotalSelecionado() );
                }
            }
        }
    }
    
    /**
     * Checks the forms already in the list against the pojo's current tipoLiquidacao, which is
     * read fresh on every add; an empty list returns at once. processaParaGravacao applies the
     * same rule before saving.
     */
    private void validaInconsistenciaFormaPagTipoLiq(){
        
        if( NullUtil.isEmpty( getPojo().getFormasLiquidacao() ) ){
            
            return;
        }
        
        if( getPojo().getTipoLiquidacao().equals( TipoLiquidacao.AGRUPAMENTO ) ){
        
            for( FormaLiquidacao forma : getPojo().getFormasLiquidacao() ){
                
                if( !NullUtil.booleanNotNull( forma.getFormaPagamento().getIntegraAgrupamentoDocto() ) ){
                    
                    throw new ValidationException("As formas de pagamento informadas não podem ser utilizadas com o tipo de liquidação \"Agrupamento\". Sugestão: Exclua as formas de pagamento não referentes ao agrupamento.");
                }
            }
        }
        else{
            
            for( FormaLiquidacao forma : getPojo().getFormasLiquidacao() ){
                
                if( NullUtil.booleanNotNull( forma.getFormaPagamento().getIntegraAgrupamentoDocto() ) ){
                    
                    throw new ValidationException("Só é permitido utilizar forma de pagamento configurada para agrupamento quando o tipo de liquidação é agrupamento.");
                }
            }
        }
    }
    
    /**
     * Reports whether another pre-dated-cheque form in the list already holds a cheque with the
     * same bank, agency, account and number. Only complete cheques (all four filled and a non-zero
     * number) are compared, and the form with the editor's id (null read as via longNotNull) is
     * skipped.
     */
    private boolean chequeJaIncluido( Cheque chq ){
        
        for( FormaLiquidacao forma : NullUtil.collectionNotNull( getPojo().getFormasLiquidacao() ) ){
            
            if( NullUtil.booleanNotNull( forma.getFormaPagamento().getIntegraChPreDatado() )
                && !NullUtil.longNotNull( getFormaLiquidacao().getId() ).equals( NullUtil.longNotNull( forma.getId() ) )
                && !NullUtil.isEmpty( chq.getBanco() )
                && !NullUtil.isEmpty( chq.getAgencia() )
                && !NullUtil.isEmpty( chq.getConta() )
                && !NullUtil.integerNotNull( chq.getNumeroCheque() ).equals( 0 ) ){
                
                for( Cheque cheque : NullUtil.collectionNotNull( forma.getCheques() ) ){
                    
                    if( chq.getBanco().equals( cheque.getBanco() ) && chq.getAgencia().equals( cheque.getAgencia() ) 
                        && chq.getConta().equals( cheque.getConta() ) && chq.getNumeroCheque().equals( cheque.getNumeroCheque() ) ){
                        
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Shows the value field only for payment forms whose valor is typed by the user. Cards,
     * pre-dated cheques, credits and grouping get their valor in
     * processaParaGravacaoFormaLiquidacao; with no payment form chosen the field is hidden.
     */
    @Override
    public boolean getExibirCampoValorPagamento() {
        
        if(getFormaLiquidacao() != null && getFormaLiquidacao().getFormaPagamento() != null){
        
            if(    !NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraCartaoFinanceira() )
                && !NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraChPreDatado() )
                && !NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraCredito() )
                && !NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraAgrupamentoDocto() ) ){

                return true;
            }
            else{

                return false;
            }
        }
        else{
            
            return false;
        }
    }
    
    /**
     * Null counts as empty, and so does a cheque with no bank, agency, account, number, amount,
     * dates or person; any single filled field makes it non-empty.
     */
    private boolean chequeVazio( ChequeEmitido cheqEmitido ){
        
        if( cheqEmitido == null ){

            return true;
        }

        if(    NullUtil.isEmpty( cheqEmitido.getBanco() )
            && NullUtil.isEmpty( cheqEmitido.getAgencia() )
            && NullUtil.isEmpty( cheqEmitido.getConta() )
            && NullUtil.integerNotNull( cheqEmitido.getNumeroCheque() ) == 0
            && NullUtil.doubleNotNull( cheqEmitido.getValorCheque() ) == 0
            && cheqEmitido.getDataEmissao() == null
            && cheqEmitido.getDataEntrada() == null
            && cheqEmitido.getPessoa() == null ){

            return true;
        }

        return false;        
    }

    /**
     * Mirror of processaParaGravacaoFormaLiquidacao: spreads a stored form back into the cheque,
     * selection and credit side state so it can be shown or changed.
     */
    private void processaParaExibicaoFormaLiquidacao(){

        if( getFormaLiquidacao() != null ){
            
            if( getFormaLiquidacao().getFormaPagamento() != null
                && getFormaLiquidacao().getFormaPagamento().getIntegraChPreDatado() ){
                
                if( !NullUtil.isEmpty( getFormaLiquidacao().getCheques() ) ){
                    
                    // On the receive side the first cheque of the form becomes the typed cheque.
                    if( getTipoDocumentoConsulta().equals( TipoDocumentoConsulta.RECEBER ) ){
                                    
                        setCheque( (ChequeRecebido)getFormaLiquidacao().getCheques().iterator().next() );
                    }
                    else if( NullUtil.isEmpty( getFormaLiquidacao().getCheques() ) 
                             || getFormaLiquidacao().getCheques().size() != 1 
                             || NullUtil.longNotNull( getFormaLiquidacao().getCheques().iterator().next().getId() ) != 0 ){
                        
                        Collection<ChequeLiquidacaoLote> chequesLiq = new ArrayList();
                        setTotalChequesSelecionados( 0d );
                        
                        for( Cheque chq : NullUtil.collectionNotNull( getFormaLiquidacao().getCheques() ) ){
                            
                            ChequeLiquidacaoLote chequeLiq = new ChequeLiquidacaoLote();
                            chequeLiq.setCheque( chq );
                            chequeLiq.setSelecionado( true );
                            
                            // The label follows the runtime class; anything that is not a
                            // ChequeRecebido is shown as emitted.
                            if( chq instanceof ChequeRecebido ){
                                
                                chequeLiq.setTipoCheque( "Recebido" );
                            }
                            else{
                                
                                chequeLiq.setTipoCheque( "Emitido" );
                            }
                            
                            chequesLiq.add( chequeLiq );
                            
                            totalChequesSelecionados += chq.getValorCheque();
                        }
                        
                        setTipoEmissaoSelecaoCheque( TipoEmissaoSelecaoCheque.SELECAO );
                        setCheques(chequesLiq);
                    }
                    else{
                        
                        setChequeEmitido( (ChequeEmitido)getFormaLiquidacao().getCheques().iterator().next() );
                        setTipoEmissaoSelecaoCheque( TipoEmissaoSelecaoCheque.EMISSAO );
                    }
                }
            }

            // Credit forms always reopen in manual selection, the only mode
            // processaParaGravacaoFormaLiquidacao accepts, with each stored credit liquidation
            // turned back into a credit/amount pair.
            if( getFormaLiquidacao().getFormaPagamento() != null
                && NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraCredito() ) ){                
                
                getSelecaoCreditoHelper().setUsaSelecaoManual( true );
                getSelecaoCreditoHelper().setSelecaoManual( new ArrayList<ChaveValor<Credito, Double>>() );
                
                for( LiquidacaoCredito liqCredito : NullUtil.collectionNotNull( getFormaLiquidacao().getLiquidacoesCredito() ) ){
                    
                    ChaveValorImpl impl = new ChaveValorImpl(liqCredito.getCredito(), liqCredito.getValorLiquidacao());
                    getSelecaoCreditoHelper().getSelecaoManual().add( impl );
                }
            }
        }
    }

    /**
     * Clears the editor and refreshes the totals; the pojo's list of forms is not touched.
     */
    @Override
    public String limpar() {

        try{
            
            limpaDadosFormaLiquidacao();
            
            getHelper().calculaTotalSelecionado();
            getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
            getHelper().totalizaDescontoJurosMulta();
        }
        catch( Exception e ){

            getMsgService().exception(e);
        }

        return null;
    }

    /**
     * Same effect as limpar; nothing pending is stored.
     */
    @Override
    public String cancelar() {

        try{
            
            limpar();
        }
        catch( Exception e ){

            getMsgService().exception(e);
        }

        return null;
    }

    @Override
    public String excluirFormaLiquidacao(FormaLiquidacao forma) {

        try{

            getPojo().getFormasLiquidacao().remove(forma);
            limpar();
        }
        catch( Exception e ){

            getMsgService().exception(e);
        }

        return null;
    }

    /**
     * Loads an entry for editing through ClassUtil.copiaObjeto. adicionarPagamento later puts the
     * result in place of the list entry with the same id.
     */
    @Override
    public String alterarFormaLiquidacao(FormaLiquidacao forma) {

        try{
            
            setModoConsulta(false);
            formaLiquidacao = ClassUtil.copiaObjeto(forma);
            processaParaExibicaoFormaLiquidacao();
            
            getHelper().calculaTotalSelecionado();
            getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
            getHelper().totalizaDescontoJurosMulta();
        }
        catch( Exception e ){

            getMsgService().exception(e);
        }

        return null;
    }

    /**
     * Loads an entry for viewing. Positive ids are reloaded from the BO; zero and the temporary
     * negative ids from adicionarPagamento are used as given.
     */
    @Override
    public String consultarFormaLiquidacao( FormaLiquidacao forma ){
        
        try{
        
            setModoConsulta(true);

            if( NullUtil.longNotNull( forma.getId() ) > 0 ){

                formaLiquidacao = getFormaLiquidacaoBO().busca(forma);
            }
            else{

                formaLiquidacao = forma;
            }
            
            processaParaExibicaoFormaLiquidacao();
            
            getHelper().calculaTotalSelecionado();
            getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
            getHelper().totalizaDescontoJurosMulta();
        }
        catch( Exception e ){

            getMsgService().exception(e);
        }
        
        return null;
    }
    
    /**
     * Returns the smallest id in the list, never above 0; null ids are ignored.
     */
    private long buscaMinId(){
        
        long minId = 0;
        
        for( FormaLiquidacao forma : NullUtil.collectionNotNull( getPojo().getFormasLiquidacao() ) ){

            if( forma.getId() != null && forma.getId() < minId ){
                
                minId = forma.getId();
            }
        }
        
        return minId;
    }
    
    /**
     * Searches the cheques that can be picked for a pay-side form in SELECAO mode and replaces the
     * candidate list with the results.
     */
    public String filtrarCheques(){
        
        try{
        
            ListaMensagens msg = new ListaMensagens();

            // All filter errors are collected and stop the search before any query. Null values
            // pass through doubleNotNull; for example, a start value of 500 with an end value of
            // 100 is rejected.
            if( getFiltroCheque().getFiliais() == null || getFiltroCheque().getFiliais().length == 0 ){

                msg.adicionarErro("É obrigatório selecionar pelo menos uma filial.");
            }

            if( NullUtil.doubleNotNull( getFiltroCheque().getValorInicial() ) < 0 ){

                msg.adicionarErro("O valor inicial não pode ser negativo.");
            }

            if( NullUtil.doubleNotNull( getFiltroCheque().getValorFinal() ) < 0 ){

                msg.adicionarErro("O valor final não pode ser negativo.");
            }

            if( NullUtil.doubleNotNull( getFiltroCheque().getValorInicial() ) > NullUtil.doubleNotNull( getFiltroCheque().getValorFinal() ) ){

                msg.adicionarErro("O valor inicial não pode ser maior que o valor final.");
            }

            ValidationUtil.trataMensagens(msg);

            // Received cheques are searched without a person filter.
            getFiltroCheque().setPessoa(null);

            Collection<Cheque> chequesFiltrados = getChequeRecebidoBO().buscaCheques( getFiltroCheque() );
            // The candidate list is replaced, so earlier results and their selection flags are
            // dropped.
            setCheques( new ArrayList<ChequeLiquidacaoLote>() );

            for( Cheque cheque : NullUtil.collectionNotNull( chequesFiltrados ) ){
                
                ChequeLiquidacaoLote chequeLiq = new ChequeLiquidacaoLote();
                chequeLiq.setCheque( cheque );
                chequeLiq.setTipoCheque( "Recebido" );
                
                getCheques().add( chequeLiq );
            }

            // Emitted cheques are limited to the settlement's person, and the filter keeps this
            // person after the search.
            getFiltroCheque().setPessoa( getHelper().getPessoa() );

            chequesFiltrados = getChequeEmitidoBO().buscaCheques( getFiltroCheque() );

            for( Cheque cheque : NullUtil.collectionNotNull( chequesFiltrados ) ){
                
                ChequeLiquidacaoLote chequeLiq = new ChequeLiquidacaoLote();
                chequeLiq.setCheque( cheque );
                chequeLiq.setTipoCheque( "Emitido" );
                
                getCheques().add( chequeLiq );
            }
            
            // The total is reset because the candidate list was rebuilt.
            setTotalChequesSelecionados( 0d );
            
            if( NullUtil.isEmpty( getCheques() ) ){

                getMsgService().info("Não existem cheques com a filtragem informada.");
            }
            else if( !NullUtil.isEmpty( getPojo().getFormasLiquidacao() ) ){                
                
                // Only runs when the list already has forms, since otherwise no cheque can be in
                // use.
                removeChequesJaUtilizados();
            }
            
            getHelper().calculaTotalSelecionado();
            getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
            getHelper().totalizaDescontoJurosMulta();
        }
        catch( Exception e ){

            getMsgService().exception(e);
        }
        
        return null;
    }
    
    /**
     * Removes from the candidates every stored cheque (non-zero id) already used by another
     * pre-dated form. The form in the editor is excluded, so its own cheques stay selectable.
     * Matching uses contains, so it depends on the cheque class's equals.
     */
    private void removeChequesJaUtilizados(){
        
        Collection<Cheque> chequesUtilizados = new ArrayList();
        
        for( FormaLiquidacao forma : NullUtil.collectionNotNull( getPojo().getFormasLiquidacao() ) ){
            
            if( NullUtil.booleanNotNull( forma.getFormaPagamento().getIntegraChPreDatado() )
                && !NullUtil.longNotNull( getFormaLiquidacao().getId() ).equals( NullUtil.longNotNull( forma.getId() ) ) ){
                
                for( Cheque cheque : NullUtil.collectionNotNull( forma.getCheques() ) ){
                    
                    if( NullUtil.longNotNull( cheque.getId() ) != 0 ){
                        
                        chequesUtilizados.add( cheque );
                    }
                }
            }
        }
        
        if( !NullUtil.isEmpty( chequesUtilizados ) ){
            
            Collection<ChequeLiquidacaoLote> chequesRemover = new ArrayList();
            
            for( ChequeLiquidacaoLote chequeLiq : NullUtil.collectionNotNull( getCheques() ) ){
                
                if( chequesUtilizados.contains( chequeLiq.getCheque() ) ){
                    
                    chequesRemover.add( chequeLiq );
                }
            }
            
            cheques.removeAll( chequesRemover );
        }
    }

    /**
     * Recomputes the selected total from scratch. Example: candidates of 100, 50 and 25 with the
     * first and last selected give 125.
     */
    public void totalizaCheques(){
        
        setTotalChequesSelecionados( 0d );
        
        for( ChequeLiquidacaoLote cheque : NullUtil.collectionNotNull( getCheques() ) ){
            
            if( NullUtil.booleanNotNull( cheque.getSelecionado() ) ){
                
                totalChequesSelecionados += cheque.getCheque().getValorCheque();
            }
        }
    }
    
    /**
     * Like the other getIntegra getters, returns false until a payment form with a non-zero id is
     * chosen, then returns its flag read through booleanNotNull.
     */
    public boolean getIntegraCaixa(){
        
        if( getFormaLiquidacao().getFormaPagamento() != null 
            && NullUtil.longNotNull( getFormaLiquidacao().getFormaPagamento().getId() ) != 0 ){             
            
            return NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraCaixa() );
        }
        
        return false;
    }
    
    public boolean getIntegraBanco(){
        
        if( getFormaLiquidacao().getFormaPagamento() != null
                && NullUtil.longNotNull( getFormaLiquidacao().getFormaPagamento().getId() ) != 0 ){
            
            return NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraBanco() );
        }
        
        return false;        
    }
    
    public boolean getIntegraChequePreDatado(){
        
        if( getFormaLiquidacao().getFormaPagamento() != null
                && NullUtil.longNotNull( getFormaLiquidacao().getFormaPagamento().getId() ) != 0 ){
            
            return NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraChPreDatado() );
        }
        
        return false;        
    }
    
    public boolean getIntegraCredito(){
        
        if( getFormaLiquidacao().getFormaPagamento() != null
                && NullUtil.longNotNull( getFormaLiquidacao().getFormaPagamento().getId() ) != 0 ){
            
            return NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraCredito() );
        }
        
        return false;        
    }
    
    public boolean getIntegraCartaoFinanceira(){
        
        if( getFormaLiquidacao().getFormaPagamento() != null
                && NullUtil.longNotNull( getFormaLiquidacao().getFormaPagamento().getId() ) != 0 ){
            
            return NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraCartaoFinanceira() );
        }
        
        return false;        
    }
    
    public boolean getIntegraAgrupamento(){
        
        if( getFormaLiquidacao().getFormaPagamento() != null
                && NullUtil.longNotNull( getFormaLiquidacao().getFormaPagamento().getId() ) != 0 ){
            
            return NullUtil.booleanNotNull( getFormaLiquidacao().getFormaPagamento().getIntegraAgrupamentoDocto() );
        }
        
        // With no payment form chosen, this still returns true when the helper shows the
        // renegotiation field.
        if(getHelper().getExibeCampoRenegociacao()){
        	return true;
        }	
        
        return false;        
    }    
    
    public void setValorCredito(Double valorCredito) {
        this.valorCredito = valorCredito;
    }

    public Double getValorCredito() {
        return valorCredito;
    }
    
    /**
     * Read from the bean on every call, so it always follows the pojo the bean currently holds.
     */
    @SuppressWarnings("unchecked")
	public Pojo getPojo(){
        
        return ((PojoBean<Pojo>)getBean()).getPojo();
    }

    public void setFormaLiquidacao(FormaLiquidacao formaLiquidacao) {
        this.formaLiquidacao = formaLiquidacao;
    }

    /**
     * Never returns null: on first access it creates an empty form with blank generated bank and
     * cash movements.
     */
    @Override
    public FormaLiquidacao getFormaLiquidacao() {
        
        if( formaLiquidacao == null ){
        	
            formaLiquidacao = new FormaLiquidacao();
            formaLiquidacao.setMovimentoBancarioGerado(new MovimentoBancario());
            formaLiquidacao.setMovimentoCaixaGerado(new MovimentoCaixa());
        }
        
        return formaLiquidacao;
    }

    /**
     * Replaces the form with a fresh one, then resets the shared side state.
     */
    @Override
    public void limpaDadosFormaLiquidacao(){
        
        formaLiquidacao = new FormaLiquidacao();
        limpaFormaLiquidacao();
    }
    
    /**
     * Reloads the payment form through the BO. A bank-integrated form passes only when its receive
     * entry type exists, sets both cost center and cash account to NUNCA and does not generate
     * cash; forms that do not integrate with the bank always pass.
     */
    private boolean formaPagamentoBancoReceberInvalida(FormaPagamento forma){
        
        forma = getFormaPagamentoBO().busca(forma);
        if (forma.getIntegraBanco()){
            if (forma.getTipoLancamentoBancoReceber() != null 
                    && forma.getTipoLancamentoBancoReceber().getInformaCentroCusto().equals(NuncaSempreOpcional.NUNCA)
                    && forma.getTipoLancamentoBancoReceber().getInformaContaCaixa().equals(NuncaSempreOpcional.NUNCA)
                    && !NullUtil.booleanNotNull(forma.getTipoLancamentoBancoReceber().getGerarCaixa())){
                return false;
            }
            return true;
        }
        return false;
    } 
    
    /**
     * Same rule as the receive version, applied to the pay entry type.
     */
    private boolean formaPagamentoBancoPagarInvalida(FormaPagamento forma){
        
        forma = getFormaPagamentoBO().busca(forma);
        if (forma.getIntegraBanco()){
            if (forma.getTipoLancamentoBancoPagar() != null 
                    && forma.getTipoLancamentoBancoPagar().getInformaCentroCusto().equals(NuncaSempreOpcional.NUNCA)
                    && forma.getTipoLancamentoBancoPagar().getInformaContaCaixa().equals(NuncaSempreOpcional.NUNCA)
                    && !NullUtil.booleanNotNull(forma.getTipoLancamentoBancoPagar().getGerarCaixa())){
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Resets the side state to defaults but keeps the form and its chosen payment form. The cheque
     * filter defaults to the access service's current branch and the emission-date period. It
     * writes through the field directly, so formaLiquidacao must already hold an object.
     */
    public void limpaFormaLiquidacao(){

        formaLiquidacao.setValor( 0d );
        formaLiquidacao.setFinanciamento( new Financiamento() );
        getSelecaoCreditoHelper().setUsaSelecaoManual( false );
        getSelecaoCreditoHelper().setValor( 0d );
        getSelecaoCreditoHelper().setSelecaoManual( new ArrayList<ChaveValor<Credito, Double>>() );
        getContaBancariaHelper().setBanco( null );
        getContaBancariaHelper().setAgencia( null );
        getContaBancariaHelper().setConta( null );
        setCheque( new ChequeRecebido() );
        setChequeEmitido( new ChequeEmitido() );
        setCheques(new ArrayList<ChequeLiquidacaoLote>() );
        setTipoEmissaoSelecaoCheque( null );
        setFiltroCheque( new ChequeLiquidacaoLoteFilter() );
        getFiltroCheque().setFiliais( new Filial[]{ getAcessoService().getFilial() } );
        getFiltroCheque().setTipoPeriodo( TipoPeriodoEmissaoEntrada.DATA_EMISSAO );
        setTotalChequesSelecionados( 0d );
        setRenderizaCamposAcrescimosDescontoRenegociacao(false);
        setValorCredito(null);
        setModoConsulta(false);
        ((AbstractDialogoManutencaoBean)getBean()).setTentouSalvar(false);
    }

    /**
     * Runs when the chosen payment form changes: it clears the side state that depended on the old
     * choice, then checks the new one.
     */
    public void changeFormaPagamento(){
        
        try{
            
            limpaFormaLiquidacao();
            
            if ( getFormaLiquidacao().getFormaPagamento() != null){
                
                if( getTipoDocumentoConsulta().equals(TipoDocumentoConsulta.RECEBER) ){
                    
                    if( formaPagamentoBancoReceberInvalida(getFormaLiquidacao().getFormaPagamento()) ){
                        
                        // The choice is removed before the throw so the rejected payment form is
                        // not left selected.
                        getFormaLiquidacao().setFormaPagamento(null);
                        throw new ValidationException("Não é permitido utilizar formas de pagamento que integram com \"Banco\" cujo tipo de lançamento bancário esteja configurado para informar \"Centro de custo\", \"Conta caixa\" e \"Gerar movimento de caixa\".");
                    }

                    // In renegotiation the extra fields are shown and valor is prefilled with the
                    // helper's payment total.
                    if( getHelper().getExibeCampoRenegociacao() ){
                    	
                    	setRenderizaCamposAcrescimosDescontoRenegociacao(true);
                    	
                    	if (getFormaLiquidacao()!= null){
                    		getFormaLiquidacao().setValor(getHelper().getTotalSelecionadoPagamento());
                    	}
                    }
                }
                else{
                    if( formaPagamentoBancoPagarInvalida( getFormaLiquidacao().getFormaPagamento() ) ){

                        getFormaLiquidacao().setFormaPagamento(null);
                        throw new ValidationException("Não é permitido utilizar formas de pagamento que integram com \"Banco\" cujo tipo de lançamento bancário esteja configurado para informar \"Centro de custo\", \"Conta caixa\" e \"Gerar movimento de caixa\".");
                    }
                }
            }
        }
        catch( Exception e ){
            
            getHelper().calculaTotalSelecionado();
            getHelper().setTotalSelecionadoPagamento( getHelper().getTotalSelecionado() );
            getHelper().totalizaDescontoJurosMulta();
            
            getMsgService().exception(e);
        }
    }

    /**
     * Only new records get the access date as their movement date; other modes keep the stored
     * date.
     */
    @Override
    public void processaParaExibicao() {
    
        if(((StandardDialogoManutencaoBean)getBean()).getModo().equals("inclusao")){
            
            getPojo().setDataMovimento( getAcessoService().getDataAcesso() );
        }    
    }
    
    /**
     * Final check before saving: every form in the list must agree with the liquidation type. An
     * empty or null list passes.
     */
    @Override
    public void processaParaGravacao() {
        
        if( getPojo().getTipoLiquidacao().equals( TipoLiquidacao.AGRUPAMENTO ) ){
        
            for( FormaLiquidacao forma : NullUtil.collectionNotNull( getPojo().getFormasLiquidacao() ) ){

                if( !NullUtil.booleanNotNull( forma.getFormaPagamento().getIntegraAgrupamentoDocto() ) ){

                    throw new ValidationException("As formas de pagamento informadas não podem ser utilizadas com o tipo de liquidação \"Agrupamento\". Sugestão: Exclua as formas de pagamento não referentes ao agrupamento.");
                }
            }
        }
        else{

            for( FormaLiquidacao forma : NullUtil.collectionNotNull( getPojo().getFormasLiquidacao() ) ){

                if( NullUtil.booleanNotNull( forma.getFormaPagamento().getIntegraAgrupamentoDocto() ) ){

                    throw new ValidationException("Só é permitido utilizar forma de pagamento configurada para agrupamento quando o tipo de liquidação é agrupamento.");
                }
            }
        }
    }
    
    /**
     * Empties both the editor and the pojo's list of forms.
     */
    @Override
    public void resetaDados(){
        
        limpaDadosFormaLiquidacao();
        getPojo().setFormasLiquidacao( new ArrayList<FormaLiquidacao>() );
    }
    
    public boolean getPermiteSelecionarCheques(){
        
        // True only in SELECAO; the EMISSAO default gives false.
        if( getTipoEmissaoSelecaoCheque() == TipoEmissaoSelecaoCheque.SELECAO ){            
        
            return true;
        }
        
        return false;
    }
    
    public void setModoConsulta(boolean modoConsulta) {
        this.modoConsulta = modoConsulta;
    }

    public boolean getModoConsulta() {
        return modoConsulta;
    }

    public ChequeRecebido getCheque() {
        
        if( cheque == null ){
            
            cheque = new ChequeRecebido();
        }
        
        return cheque;
    }

    public void setCheque(ChequeRecebido cheque) {
        this.cheque = cheque;
    }

    public void setChequeEmitido(ChequeEmitido chequeEmitido) {
        this.chequeEmitido = chequeEmitido;
    }

    public ChequeEmitido getChequeEmitido() {
        return chequeEmitido;
    }

    public void setTipoEmissaoSelecaoCheque(TipoEmissaoSelecaoCheque tipoEmissaoSelecaoCheque) {
        this.tipoEmissaoSelecaoCheque = tipoEmissaoSelecaoCheque;
    }

    public TipoEmissaoSelecaoCheque getTipoEmissaoSelecaoCheque() {
        
        // Null is replaced in the field by EMISSAO, so the default sticks until something sets
        // another mode.
        if( tipoEmissaoSelecaoCheque == null ){
        
            tipoEmissaoSelecaoCheque = TipoEmissaoSelecaoCheque.EMISSAO;
        }
        
        return tipoEmissaoSelecaoCheque;
    }

    public void setCheques(Collection<ChequeLiquidacaoLote> cheques) {
        this.cheques = cheques;
    }

    public Collection<ChequeLiquidacaoLote> getCheques() {
        return cheques;
    }

    public void setTotalChequesSelecionados(Double totalChequesSelecionados) {
        this.totalChequesSelecionados = totalChequesSelecionados;
    }

    public Double getTotalChequesSelecionados() {
        return totalChequesSelecionados;
    }
    
    /**
     * The bean must be a StandardDialogoManutencaoBean whose helper is a LiquidacaoLoteHelper,
     * otherwise the cast fails; all total recalculations go through this.
     */
    @SuppressWarnings("unchecked")
    private LiquidacaoLoteHelper<StandardDialogoManutencaoBean<Pojo, FormHelper>, Pojo> getHelper(){
        
        return (LiquidacaoLoteHelper<StandardDialogoManutencaoBean<Pojo, FormHelper>, Pojo>)((StandardDialogoManutencaoBean<?, ?>)getBean()).getHelper();
    }
    /**
     * @return the bean
     */
    @Override
    public Bean getBean() {
        // setBean must run before any action, because the pojo, the helper and the sub-helpers are
        // all reached through the bean.
        if(bean == null){
            throw new ConfigurationException("Bean não configurado.");
        }
        return bean;
    }

    /**
     * @param bean the bean to set
     */
    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }

    /**
     * @return the msgService
     */
    public MessageService getMsgService() {
        if(msgService == null){
            throw new ConfigurationException("MessageService não configurado");
        }
        return msgService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public AcessoService<Permissao> getAcessoService() {
        if(acessoService == null)
            throw new ConfigurationException("Serviço de acesso não informado.");
        return acessoService;
    }

    /**
     * @param msgService the msgService to set
     */
    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    /**
     * @return the selecaoCreditoHelper
     */
    public SelecaoCreditoHelper<Bean, Pojo> getSelecaoCreditoHelper() {
        if(selecaoCreditoHelper == null)
            throw new ConfigurationException("Helper de seleção de créditos não informado.");
        // Binds this dialog's bean on every access, so the helper always works on the current
        // dialog.
        this.selecaoCreditoHelper.setBean(getBean());
        return selecaoCreditoHelper;
    }

    /**
     * @param selecaoCreditoHelper the selecaoCreditoHelper to set
     */
    public void setSelecaoCreditoHelper(SelecaoCreditoHelper<Bean, Pojo> selecaoCreditoHelper) {
        this.selecaoCreditoHelper = selecaoCreditoHelper;
    }

    /**
     * @return the contaBancariaHelper
     */
    public SelecaoContaBancariaHelper getContaBancariaHelper() {
        if(contaBancariaHelper == null){
            throw new ConfigurationException("Helper de conta bancária não configurado.");
        }
        // Binds the dialog as parent on every access, like the credit helper.
        this.contaBancariaHelper.setObjetoPai(getBean());
        return contaBancariaHelper;
    }

    /**
     * @param contaBancariaHelper the contaBancariaHelper to set
     */
    public void setContaBancariaHelper(SelecaoContaBancariaHelper contaBancariaHelper) {
        this.contaBancariaHelper = contaBancariaHelper;
    }

    /**
     * @param formaLiquidacaoBO the formaLiquidacaoBO to set
     */
    public void setFormaLiquidacaoBO(FormaLiquidacaoBO<FormaLiquidacao> formaLiquidacaoBO) {
        this.formaLiquidacaoBO = formaLiquidacaoBO;
    }

    /**
     * @return the formaLiquidacaoBO
     */
    public FormaLiquidacaoBO<FormaLiquidacao> getFormaLiquidacaoBO() {
        
        if( formaLiquidacaoBO == null ){
            throw new ConfigurationException("BO de forma de liquidação não configurado.");
        }
        return formaLiquidacaoBO;
    }

    public void setTipoDocumentoConsulta(TipoDocumentoConsulta tipoDocumentoConsulta) {
        this.tipoDocumentoConsulta = tipoDocumentoConsulta;
    }

    public TipoDocumentoConsulta getTipoDocumentoConsulta() {
        
        if( tipoDocumentoConsulta == null ){
            
            throw new ConfigurationException("TipoDocumentoConsulta não configurado.");
        }
        
        return tipoDocumentoConsulta;
    }

    public void setCreditoBO(CreditoBO<Credito> creditoBO) {
        this.creditoBO = creditoBO;
    }

    public CreditoBO<Credito> getCreditoBO() {
        
        if( creditoBO == null ){
        
            throw new ConfigurationException("BO de crédito não configurado.");
        }
        
        return creditoBO;
    }

    public MovimentoFinanciamentoHelper<Financiamento> getFinanciamentoHelper() {
        
        if( financiamentoHelper == null ){
        
            throw new ConfigurationException("Helper de financiamento não configurado.");
        }
        
        // Binds the current form's financing, read from the field without lazy creation, each time
        // the helper is fetched.
        financiamentoHelper.setPojo( formaLiquidacao.getFinanciamento() );
        
        return financiamentoHelper;
        
    }

    public void setFinanciamentoHelper(MovimentoFinanciamentoHelper<Financiamento> financiamentoHelper) {
        this.financiamentoHelper = financiamentoHelper;
    }

    public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
        
        if( liquidacaoDocumentoService == null ){
            
            throw new ConfigurationException("O serviço de liquidação de documentos não foi configurado corretamente.");
        }       
        
        return liquidacaoDocumentoService;
    }

    public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
        this.liquidacaoDocumentoService = liquidacaoDocumentoService;
    }

    public void setFiltroCheque(ChequeLiquidacaoLoteFilter filtroCheque) {
        this.filtroCheque = filtroCheque;
    }

    public ChequeLiquidacaoLoteFilter getFiltroCheque() {
        
        if( filtroCheque == null ){
            
            throw new ConfigurationException("O filtro de cheque não foi configurado corretamente.");
        }
        
        return filtroCheque;
    }

    public ChequeEmitidoBO<ChequeEmitido> getChequeEmitidoBO() {
        
        if( chequeEmitidoBO == null ){
            
            throw new ConfigurationException("O BO de cheque emitido não foi configurado corretamente.");
        }
        
        return chequeEmitidoBO;
    }

    public void setChequeEmitidoBO(ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO) {
        this.chequeEmitidoBO = chequeEmitidoBO;
    }

    public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
        
        if( chequeRecebidoBO == null ){
            
            throw new ConfigurationException("O BO de cheque recebido não foi configurado corretamente.");
        }        
        
        return chequeRecebidoBO;
    }

    public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
        this.chequeRecebidoBO = chequeRecebidoBO;
    }

    /**
     * @return the condicaoPagamentoHelper
     */
    public SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> getCondicaoPagamentoHelper() {

        if (condicaoPagamentoHelper == null) {

            throw new ConfigurationException("Helper de condição de pagamento não informado.");
        }

        // Rebinds the bean on every access, like the other sub-helpers.
        this.condicaoPagamentoHelper.setBean(getBean());

        return condicaoPagamentoHelper;
    }

    /**
     * @param condicaoPagamentoHelper the condicaoPagamentoHelper to set
     */
    public void setCondicaoPagamentoHelper(SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> condicaoPagamentoHelper) {
        this.condicaoPagamentoHelper = condicaoPagamentoHelper;
    }
    
    public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
        this.formaPagamentoBO = formaPagamentoBO;
    }

    public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
        if(formaPagamentoBO == null){
            throw new ConfigurationException("O BO de forma de pagamento não foi configurado corretamente.");
        }
        return formaPagamentoBO;
    }


    public Boolean getRenderizaCamposAcrescimosDescontoRenegociacao() {
        return renderizaCamposAcrescimosDescontoRenegociacao;
    }

    @Override
    public void setRenderizaCamposAcrescimosDescontoRenegociacao(Boolean renderizaCamposAcrescimosDescontoRenegociacao) {
    	this.renderizaCamposAcrescimosDescontoRenegociacao = renderizaCamposAcrescimosDescontoRenegociacao;
    }
    
}
