/*
 * Drives a dialog that reverses cheques from bank deposits. The user filters deposits by period,
 * opens one deposit to load its eligible cheques into a grid, marks cheques with a return motive
 * and caixa or cost-centre data, and confirms to hand every marked cheque to the facade. Marks for
 * several deposits build up in mapEstornos, keyed by deposit id, so the user can move between
 * deposits before confirming. filtrarCheques rebuilds the grid from fresh database cheques merged
 * with those map entries, and AtualizarGrade rewrites the current deposit's map entry from the
 * selected ids and the form fields. The ParametroBanco launch type decides whether conta caixa and
 * centro de custo are never, always or optionally given, and several getters write defaults into
 * the form fields as a side effect.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.EstornoDepositoChequeCadastroFacade;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.OcorrenciaCheque;
import com.ats.banco.model.pojo.auxiliar.ChequeRecebidoAux;
import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.banco.view.bean.EstornoDepositoChequeEmitidoDialogoBean;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Depends on the injected parametroBanco, estornoDepositoChequeFacade, filtroEstorno and
 * contaCaixaBO. Their getters throw ConfigurationException when a value is unset instead of
 * returning null, so an action fails at its first access rather than deep inside a call.
 */
public class EstornoDepositoChequeEmitidoDialogoBeanImpl extends AbstractDialogoBean
        implements EstornoDepositoChequeEmitidoDialogoBean {

    /**
     * Atributos.
     */
    private EstornoDepositoChequeFilter filtroEstorno;
    /**
     * Supplies the launch type (getTipoLancEstCheques) that every caixa and cost-centre rule
     * reads, and the per-filial banking period checked in filtrarDepositos.
     */
    private ParametroBanco parametroBanco;
    /**
     * Used to search deposits, load one deposit by id and fill the reversal fields before saving.
     */
    private EstornoDepositoChequeCadastroFacade estornoDepositoChequeFacade;
    /**
     * Result of the last deposit search, shown as the deposit list. It is refreshed after each
     * grid update and nulled on confirm or clear.
     */
    private Collection<DepositoCheque> depositos;
    /**
     * Rows of the cheque grid for the current deposit: the rows already marked in the map plus
     * fresh copies of the other eligible cheques.
     */
    private Collection<ChequeRecebidoAux> cheques;
    /**
     * Id of the deposit whose cheques are in the grid, and the key used to read and write
     * mapEstornos.
     */
    private Long idDeposito;
    /**
     * Ids ticked in the grid, filled by setChequesSelecionadosJSON. AtualizarGrade applies the
     * form values only to these ids.
     */
    private Collection<Long> idsChequesSelecionados;
    /**
     * Return motive from the form. A null motive on update unmarks the selected cheques, because
     * the map only keeps rows that have a motive.
     */
    private MotivoDevolucao motivoDevol;
    /**
     * Required only when the motive is DEVOLUCAO_POR_ALINEA.
     */
    private Integer alinea;
    /**
     * Form values that AtualizarGrade copies onto every marked cheque of the current deposit. The
     * conta caixa and centro de custo getters may replace them with launch-type defaults.
     */
    private ContaCaixa contaCaixa;
    private SubCaixa subCaixa;
    private CentroCusto centroCusto;
    /**
     * Each habilita/bloqueia getter recomputes its field from the launch type before returning, so
     * a value set from outside is overwritten on the next read.
     */
    private Boolean habilitaContaCaixa;
    private Boolean bloqueiaContaCaixa;
    private Boolean habilitaCentroCusto;
    private Boolean bloqueiaCentroCusto;
    private String habilitaSubCaixa;
    /**
     * Converter with a Jettison JSON driver, built lazily. Both the lazy path and the setter
     * restrict it through configuraTiposPermitidos.
     */
    private XStream jsonConverter;
    /**
     * Pending reversals across deposits: deposit id mapped to the ChequeRecebidoAux rows that
     * carry a return motive. It survives changes of deposit and a new deposit search, and is
     * cleared only on a successful confirm or on limparDepositos.
     */
    private HashMap<Long, Collection<ChequeRecebidoAux>> mapEstornos = new HashMap<Long, Collection<ChequeRecebidoAux>>();
    /**
     * Within this class it serves only getConfigMascara.
     */
    private ContaCaixaBO<ContaCaixa> contaCaixaBO;

    /**
     * Saves through processaParaGravacao. Only when the message service holds no errors afterwards
     * does it empty the pending map, the selection, the deposit list and the grid, so the next
     * confirm starts from nothing. RETORNO_CONFIRMAR is returned in both cases, but
     * setRetornarTela(true) is set only on success.
     */
    protected String executaConfirmacao() {
        this.processaParaGravacao();

        if (getMsgService().getErrors().size() == 0) {

            getMapEstornos().clear();
            setIdsChequesSelecionados(null);
            setDepositos(null);
            // The grid is null when no deposit was opened, hence the check before clear.
            if (getCheques() != null) {
                getCheques().clear();
            }

            setRetornarTela(true);
            getMsgService().info("Estorno de depósito realizado com sucesso.");
        }

        return RETORNO_CONFIRMAR;
    }

    /**
     * Leaves all pending marks in place and only returns the navigation outcome.
     */
    protected String executaCancelamento() {
        return RETORNO_CANCELAR;
    }

    /**
     * Checks that something is pending before calling preencheCamposGravacao. The two messages
     * split the empty-map case: cheques were ticked without a grid update, or nothing was ticked
     * at all. The collected messages go to ValidationUtil.trataMensagens whether or not saving
     * ran.
     */
    public void processaParaGravacao() {

        ListaMensagens erros = new ListaMensagens();

        // Ticked ids with an empty map means AtualizarGrade was never run, or it dropped every
        // mark, for example because a null motive was applied.
        if ((getMapEstornos() == null || getMapEstornos().size() == 0)
                && getIdsChequesSelecionados() != null && getIdsChequesSelecionados().size() > 0) {
            erros.adicionarErro(
                    "Nenhum cheque selecionado foi atualizado seus dados para a realização do estorno. "
                            + "Atualize os dados do cheque e tente novamente.");
        }

        if ((getMapEstornos() == null || getMapEstornos().size() == 0)
                && (getIdsChequesSelecionados() == null || getIdsChequesSelecionados().size() == 0)) {
            erros.adicionarErro(
                    "Nenhum cheque de nenhum depósito foi informado para a realização do estorno. "
                            + "Selecione pelo menos um cheque e tente novamente.");
        }

        // Confirma que o HashMap de cheques para estorno nao tem nem um erro.
        if (erros.getAlertas().size() == 0 && erros.getErros().size() == 0) {

            // Preenche dados necessários para realizar a gravação.
            this.preencheCamposGravacao();

        }

        ValidationUtil.trataMensagens(erros);

    }

    /**
     * Método responsável por preencher os dados do cheque para gravação,
     * conforme necessário.
     */
    protected void preencheCamposGravacao() {

        // Preenche dados necessários para gravação dos estornos.
        for (Collection<ChequeRecebidoAux> cheques : getMapEstornos().values()) {
            // Adjusts the pending cheques of every deposit, not only those of the deposit open in
            // the grid.
            for (ChequeRecebidoAux cheque : cheques) {
                
                // With no launch type configured, the cheques go to the facade unchanged.
                if (getParametroBanco().getTipoLancEstCheques() != null) {
                    
                    // Under NUNCA the conta caixa is nulled on every pending cheque, so the facade
                    // receives none whatever the map held.
                    if (getParametroBanco().getTipoLancEstCheques().getInformaContaCaixa().equals(NuncaSempreOpcional.NUNCA)) {
                        cheque.setContaCaixa(null);
                    }
    
                    // Applies the same rule to the cost centre. The sub-caixa is left as stored.
                    if (getParametroBanco().getTipoLancEstCheques().getInformaCentroCusto().equals(NuncaSempreOpcional.NUNCA)) {
                        cheque.setCentroCusto(null);
                    }
                    
                }
            }
        }
        

        /*
         * Chama facade para preencher os campos dos estornos.
         */
        getEstornoDepositoChequeFacade().preencheCampos(getMapEstornos());
    }

    /**
     * Validates the configuration and the filter before searching deposits. Every check adds to
     * one message list, so the user sees all problems at once, and the search runs only when that
     * list has no errors or alerts. Exceptions from any step, including ConfigurationException
     * from missing dependencies, are reported through the message service rather than thrown.
     */
    public void filtrarDepositos() {
        try {
            ListaMensagens erros = new ListaMensagens();

            // Se o tipo de ajuste não foi configurado, ou seja, não foi
            // selecionado no parâmetro de bancos.
            if (getParametroBanco().getTipoLancEstCheques() == null) {
                    // A missing launch type is reported but does not stop the remaining checks.
                    erros.adicionarErro("O tipo de lançamento padrão "
                                            + "para estorno de depósitos de cheques "
                                            + "não foi configurado. "
                                            + "Realize a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.");

            }

            // Se o período bancário não foi informado. Será uma válidação
            // preliminar para não causar erros adiante.
            Date dataInicio = getParametroBanco()
                    .getDataInicioLancamentoBancario(getAcessoService().getFilial());
            // Both dates come from the parameters of the logged-in filial, so each filial has its
            // own banking period.
            Date dataFim = getParametroBanco()
                    .getDataFimLancamentoBancario(getAcessoService().getFilial());

            // The three branches name exactly which end of the period is missing.
            if (dataInicio == null && dataFim == null) {
                    erros.adicionarErro("Período de lançamentos bancários não informado. "
                                            + "Verifique a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.");

            } else if (dataInicio == null && dataFim != null) {
                    erros.adicionarErro("A data inicial de lançamentos bancários não foi informado. "
                                            + "Verifique a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.");

            } else if (dataInicio != null && dataFim == null) {
                    erros.adicionarErro("A data final de lançamentos bancários não foi informado. "
                                            + "Verifique a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.");

            }

            // Confirma que a data de acesso esta dentro do período bancário
            if (dataInicio != null && getAcessoService().getDataAcesso().before(dataInicio)
                    || dataFim != null && getAcessoService().getDataAcesso().after(dataFim)) {
                    // && binds tighter than ||, so each side is tested only when its own bound
                    // exists. Example: with a period from the 1st to the 31st and an access date
                    // on the 2nd of the next month, after(dataFim) is true and the error is added.
                    // As the message states, the reversal is dated with the access date.
                    erros.adicionarErro("Data de acesso ao sistema está fora do período de lançamentos bancários. "
                                            + "A movimentação de estorno utiliza a data de acesso e por isso não poderá ser realizada. "
                                            + "Verifique a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.");

            }

            // Pesquisa de depósitos
            if (getFiltroEstorno().getPeriodoDeposito().getDataInicio() == null) {

                // The deposit period is separate from the banking period and only bounds the
                // search.
                erros.adicionarErro("A data inicial de depósito não foi preeenchida. "
                                        + "Informe o a data inicial do período de depósito e tente novamente.");

            }

            if (getFiltroEstorno().getPeriodoDeposito().getDataFinal() == null) {

                erros.adicionarErro("A data final de depósito não foi preeenchida. "
                                        + "Informe o a data final do período de depósito e tente novamente.");

            }

            // Equal start and end dates pass, because after() is false for equal instants.
            if (getFiltroEstorno().getPeriodoDeposito().getDataInicio() != null
                    && getFiltroEstorno().getPeriodoDeposito().getDataFinal() != null
                    && (getFiltroEstorno().getPeriodoDeposito().getDataInicio()
                            .after(getFiltroEstorno().getPeriodoDeposito().getDataFinal()))) {

                erros.adicionarErro("A data inicial não pode ser superior a data final do período de depósito. "
                                        + "Informe o período de depósito novamente.");

            }

            // Realiza pesquisa
            if (erros.getAlertas().size() == 0 && erros.getErros().size() == 0) {

                // Set on the filter just before each search so results are limited to the
                // logged-in filial.
                getFiltroEstorno().setFilial(getAcessoService().getFilial());
                Collection<DepositoCheque> colecao =
                        getEstornoDepositoChequeFacade().buscaDepositos(getFiltroEstorno());
                setDepositos(colecao);
                // Clears the grid so cheques from a previously opened deposit are not shown beside
                // a new result list. mapEstornos is kept, so earlier marks survive a new search.
                setCheques(null);

                // An empty result is reported as information, not as an error.
                if (colecao == null || colecao.size() == 0) {
                    getMsgService().info("Não há resultados para os filtros informados.");
                }
            }

            // Runs even after a successful search, when the list may hold nothing.
            ValidationUtil.trataMensagens(erros);

        } catch (Exception e) {
            // Catches everything thrown above, so the page never receives an exception from this
            // action.
            getMsgService().exception(e);
        }
    }

    /**
     * Resets the deposit filter to the current month and drops the bank, client, cheque number,
     * form motive and alínea, the grid and the deposit list. Unlike filtrarDepositos, it also
     * discards every unsaved mark for all deposits.
     */
    public void limparDepositos() {
        getFiltroEstorno().setPeriodoDeposito(PeriodoUtil.mesCorrente());
        getFiltroEstorno().setBanco(null);
        getFiltroEstorno().setCliente(null);
        getFiltroEstorno().setNumeroCheque(null);
        setMotivoDevol(null);
        setAlinea(null);

        if (getCheques() != null) {
            getCheques().clear();
        }
        
        getMapEstornos().clear();
        setDepositos(null);
    }

    /**
     * Rebuilds the grid for idDeposito from the database. Marked ChequeRecebidoAux rows from
     * mapEstornos replace the matching fresh cheques, and the deposit list is then refreshed. The
     * form fields are reset first and then refilled from the marked rows, so opening a deposit
     * shows the caixa and cost-centre values it was marked with.
     */
    public void filtrarCheques() {
        try {
            ListaMensagens erros = new ListaMensagens();
           
            
            /**
             * Filtra cheques conforme id do depósito.
             */
            Collection<ChequeRecebido> chequesDoBanco = carregaChequesPeloIdDeposito(getIdDeposito());
            
            /* Caso a data do depósito seja maior do que a data logada no sistema, não poderá ser feito o lançamento */
            
            if (!chequesDoBanco.isEmpty() && chequesDoBanco.iterator().next().getDepositoCheque().getDataDeposito().after(getAcessoService().getDataAcesso())) {
                // The deposit date is read from the first eligible cheque. A deposit dated after
                // the access date cannot be reversed, because the reversal would carry the earlier
                // access date.
                erros.adicionarErro("A data deste depósito é "
                        + "maior do que a data logada no sistema. "
                        + "A movimentação de estorno não poderá receber a data logada "
                        + "no sistema devido a mesma ser inferior a data do depósito. "
                        + "Os cheques deste depósito não poderão ser estornados na data logada.");
            }


            // The grid and the form change only when the date check passed, so on that error the
            // previous grid stays.
            if (erros.getAlertas().size() == 0 && erros.getErros().size() == 0) {

                /*
                 * Define variáveis e limpa cheques. Garante que não há dados
                 * indevidos.
                 */
                setMotivoDevol(null);
                setAlinea(null);
                setContaCaixa(null);
                setSubCaixa(null);
                setCentroCusto(null);
                // The grid is replaced at the end. Clearing the form here keeps values from
                // another deposit out of it unless this deposit's marked rows supply them.
                setCheques(null);


                // Rows of the new grid. Marked rows come first, then the untouched cheques in
                // HashMap value order, which need not follow the database order.
                Collection<ChequeRecebidoAux> chequesdos = new ArrayList<ChequeRecebidoAux>();

                /*
                 * Carrega cheques marcados anteriormente do HashMap, caso o
                 * mesmo contenha esses dados.
                 */
                if (getMapEstornos().containsKey(getIdDeposito())) {
    
                    // Marked rows for this deposit. Every row here carries a return motive,
                    // because AtualizarGrade stores only such rows.
                    Collection<ChequeRecebidoAux> chequesDoMap = getMapEstornos().get(getIdDeposito());
  
                    /*
                     * Cheques já presentes no map de estorno ficam com valor nulo;
                     * os demais cheques do depósito são guardados para serem
                     * adicionados à grade do jeito que estão no banco.
                     */
                    HashMap<Long, ChequeRecebido> map = new HashMap<Long, ChequeRecebido>();
 
                    
                    // map ends with one key per database cheque: null for cheques already marked,
                    // the entity for the rest. Example: database cheques 1, 2 and 3 with a marked
                    // row for 2 give {1→ch1, 2→null, 3→ch3}. The grid becomes marked row 2
                    // followed by fresh copies of 1 and 3.
                    for (ChequeRecebido ch : chequesDoBanco) {
                    
                        for (ChequeRecebidoAux item : chequesDoMap) {
                            
                            // Ids are Long objects, so they are compared with equals rather than
                            // ==.
                            if (item.getId().equals(ch.getId())) {
                                
                                // When several marked rows match, the last one wins for the form
                                // fields. AtualizarGrade gives all rows of a deposit the same
                                // caixa and cost-centre values, so the rows agree.
                                if (item.getContaCaixa() != null) {
                                    setContaCaixa(item.getContaCaixa());
                                }
                                
                                if (item.getSubCaixa() != null) {
                                    setSubCaixa(item.getSubCaixa());
                                }
                                
                                if (item.getCentroCusto() != null) {
                                    setCentroCusto(item.getCentroCusto());
                                }
                                
                                // A marked row is shown only while its cheque is still eligible in
                                // the database. Rows for cheques that carregaChequesPeloIdDeposito
                                // no longer returns stay in the map but drop out of the grid.
                                chequesdos.add(item);
                                // Putting null overwrites an entity stored when an earlier marked
                                // row did not match, so a marked cheque is never also added as a
                                // fresh copy.
                                map.put(ch.getId(), null);
                                
                            } else {
                                /*
                                 * Neste else, insere todos os cheques que nao foram acicionados
                                 * no HashMap, ou seja, cheques que nao foram analisados para 
                                 * estorno.
                                 */
                                if (!map.containsKey(ch.getId())) {
                                    // containsKey stops a later non-matching marked row from
                                    // overwriting a null marker.
                                    map.put(ch.getId(), ch);
                                }
                            }
                        }

                    }
                    
                    // Null values stand for the marked cheques already added above, so they are
                    // skipped.
                    for (ChequeRecebido ch : map.values()) {
                        
                        if (ch != null) {
                            chequesdos.add(converteChequeRecebidoAux(ch));
                        }
                        
                    }
  

                } else {
                    /*
                     * Caso nao tenham cheques que foram marcados, ou seja, nao
                     * exista nenhum valor vindo do HashMap, a lista de cheques
                     * a serem retornadas conterá os cheques exatamente do jeito
                     * que estiverem salvos no banco.
                     */

                    for (ChequeRecebido ch : chequesDoBanco) {
                        // With nothing marked for this deposit, every eligible cheque is shown as
                        // a fresh copy with no motive.
                        chequesdos.add(converteChequeRecebidoAux(ch));
                    }
                }

                setCheques(chequesdos);

                getFiltroEstorno().setFilial(getAcessoService().getFilial());
                // Searches the deposit list again with the current filter so it reflects the
                // database after the grid change.
                setDepositos(getEstornoDepositoChequeFacade().buscaDepositos(getFiltroEstorno()));
                
            }

  
            // On the date error, reporting this message is the only effect of the call.
            ValidationUtil.trataMensagens(erros);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }
    
    
    /**
     * Copies a ChequeRecebido entity field by field, including id and version, into a new
     * ChequeRecebidoAux grid row. The occurrence list is a new ArrayList holding the same
     * OcorrenciaCheque objects: adding to or removing from one list does not touch the other, but
     * the occurrences are shared. A null list stays null.
     */
    public ChequeRecebidoAux converteChequeRecebidoAux (ChequeRecebido cheque) {
        ChequeRecebidoAux novoCheque = new ChequeRecebidoAux();
        
        novoCheque.setId(cheque.getId());
        novoCheque.setMotivoDevolucao(cheque.getMotivoDevolucao());
        novoCheque.setAgencia(cheque.getAgencia());
        novoCheque.setBanco(cheque.getBanco());
        novoCheque.setConta(cheque.getConta());
        novoCheque.setCpfCnpj(cheque.getCpfCnpj());
        novoCheque.setDataEmissao(cheque.getDataEmissao());
        novoCheque.setDataEntrada(cheque.getDataEntrada());
        novoCheque.setDepositoCheque(cheque.getDepositoCheque());
        novoCheque.setEndereco(cheque.getEndereco());
        novoCheque.setFilial(cheque.getFilial());
        novoCheque.setHistorico(cheque.getHistorico());
        novoCheque.setNomeBanco(cheque.getNomeBanco());
        novoCheque.setNumeroCheque(cheque.getNumeroCheque());
        novoCheque.setPessoa(cheque.getPessoa());
        novoCheque.setSacado(cheque.getSacado());
        novoCheque.setSituacao(cheque.getSituacao());
        novoCheque.setTelefoneSacado(cheque.getTelefoneSacado());
        novoCheque.setValorCheque(cheque.getValorCheque());
        novoCheque.setVersion(cheque.getVersion());
        if (cheque.getOcorrenciaCheque() != null) {
            novoCheque.setOcorrenciaCheque(new ArrayList<OcorrenciaCheque>());
            
            for (OcorrenciaCheque ocor: cheque.getOcorrenciaCheque()) {
                novoCheque.getOcorrenciaCheque().add(ocor);
            }
            
        }
        
        return novoCheque;
        
    }

    /**
     * Filtra cheques conforme id do depósito.
     */
    public Collection<ChequeRecebido> carregaChequesPeloIdDeposito(Long idDeposito) {

        // Returns a new list with the deposit's cheques whose situation is set and is none of
        // ABERTO, DEVOLUCAO_DEFINITIVA or DEVOLUCAO_TEMPORARIA.
        DepositoCheque deposito = getEstornoDepositoChequeFacade().buscaDepositosPeloId(idDeposito);
        Collection<ChequeRecebido> cheques = new ArrayList<ChequeRecebido>();

        // Both branches return the same list, which is empty, never null, when the deposit is
        // missing or has no cheques.
        if (deposito != null && deposito.getChequesRecebidos().size() > 0) {
            for (ChequeRecebido chRec : deposito.getChequesRecebidos()) {
                /*
                 * Realiza filtro por meio de uma condição, não estornando
                 * cheques que possuam as situações aberto, devolução
                 * definitiva, ou devolução temporária.
                 */
                if (chRec.getSituacao() != null
                        && !chRec.getSituacao().equals(SituacaoCheque.ABERTO)
                        && !chRec.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA)
                        && !chRec.getSituacao().equals(SituacaoCheque.DEVOLUCAO_TEMPORARIA)) {
                    // Clears the motive on the loaded entity itself, so fresh grid rows start
                    // without a motive and the user must give one through AtualizarGrade.
                    chRec.setMotivoDevolucao(null);
                    cheques.add(chRec);
                }
            }
            return cheques;
        } else {
            return cheques;
        }
    }

    /**
     * Clears only the grid. Pending marks in mapEstornos are kept.
     */
    public void limparCheques() {
        setCheques(null);
    }

    /**
     * Applies the form's motive, alínea, conta caixa, sub-caixa and cost centre to the ticked
     * cheques of the current deposit and rewrites that deposit's entry in mapEstornos. A
     * validation error stops the update and leaves the form as typed. Otherwise the map is
     * rebuilt, filtrarCheques redraws the grid and the form fields are cleared for the next
     * selection.
     */
    public void AtualizarGrade() {
        try {
            ListaMensagens erros = new ListaMensagens();

            /*
             * Se informado algum cheque para confirmar o estorno. Tratamento
             * necessário para não deixar campos nulos na grade.
             */
            if (getIdsChequesSelecionados() == null || getIdsChequesSelecionados().size() == 0) {

                // Without ticked ids, nothing else is validated and the grid is not redrawn.
                erros.adicionarErro("Nenhum cheque foi selecionado para a alteração da grade. "
                                        + "Selecione pelo menos um cheque e tente novamente.");
            }

            else {

                // An alínea is demanded only for DEVOLUCAO_POR_ALINEA. Other motives accept it as
                // null.
                if (getMotivoDevol() != null && getMotivoDevol()
                        .equals(MotivoDevolucao.DEVOLUCAO_POR_ALINEA)
                        && getAlinea() == null) {

                        erros.adicionarErro("Para o motivo de devolução 'Devolução por alínea' "
                                                + "é necessário informar uma alínea. "
                                                + "Informe uma alínea e tente novamente.");
                }
                
                // The caixa and cost-centre rules apply only when a motive is given. A null motive
                // is an unmark request and needs no other data.
                if (getMotivoDevol() != null) {
    
    
                    // getContaCaixa fills the launch type's default under SEMPRE, so this error
                    // appears only when SEMPRE has no default and the user left the field empty.
                    if (getParametroBanco().getTipoLancEstCheques()
                            .getInformaContaCaixa() == NuncaSempreOpcional.SEMPRE
                            && getContaCaixa() == null) {
        
                            erros.adicionarErro("O tipo de lançamento bancário configurado "
                                                    + "para estorno de cheques exige uma conta caixa. "
                                                    + "Informe uma conta caixa e tente novamente.");
                    }
                    
                    
                    // A conta caixa always needs a sub-caixa, whatever the launch-type mode.
                    if (getContaCaixa() != null && getSubCaixa() == null) {
        
                            erros.adicionarErro("Ao informar uma conta caixa é necessário "
                                                    + "informar também uma subcaixa. "
                                                    + "Informe uma subcaixa e tente novamente.");
                    }
                    
                    // getCentroCusto fills a configured default before this check, so it fails
                    // only when no default exists and the field is empty.
                    if (getParametroBanco().getTipoLancEstCheques()
                            .getInformaCentroCusto() == NuncaSempreOpcional.SEMPRE && getCentroCusto() == null) {
        
                            erros.adicionarErro("O tipo de lançamento bancário configurado "
                                                    + "para estorno de cheques exige um centro de custo. "
                                                    + "Informe um centro de custo e tente novamente.");
                    }
                }
                
                
                

                if (erros.getAlertas().size() == 0 && erros.getErros().size() == 0) {
                    
                    // Reloads the cheques from the database so only ids still eligible for this
                    // deposit can be marked. A ticked id not found there is ignored.
                    Collection<ChequeRecebido> cheq = carregaChequesPeloIdDeposito(getIdDeposito());
                    Collection<ChequeRecebidoAux> chequesAEstornar = new ArrayList<ChequeRecebidoAux>();
                    
                    HashMap<Long, ChequeRecebidoAux> chequesAtualizados = new HashMap<Long, ChequeRecebidoAux>();
                    
                    // Null when this deposit has no marks yet. It is read only under the null
                    // check below or after containsKey.
                    Collection<ChequeRecebidoAux> chequesDoMap = getMapEstornos().get(getIdDeposito());
   
                    /**
                     * Insere cheques do filtro no HashMap caso ainda não existam ou caso existam
                     * atualiza o mesmo.
                     */
                    
                    for (ChequeRecebido cheque: cheq) {
                        
                        // Scans every ticked id for each eligible cheque, so the work is the
                        // number of cheques times the number of selected ids.
                        for (Long id: getIdsChequesSelecionados()) {
                            
                            // Set when the ticked cheque already has a marked row, so that row is
                            // updated instead of a new copy being made.
                            Boolean jaEstaNoMap = false;
                            
                            if (cheque.getId().equals(id)) {
                                
                                if (chequesDoMap != null) {
                                    for (ChequeRecebidoAux cheqDoMap : chequesDoMap) {
    
                                        if (cheqDoMap.getId().equals(id)) {
                                            /**
                                             * Caso entre aqui, significa que o cheque
                                             * existe no map de estorno e ele ja pode ser atualizado na tela
                                             */
        
                                            cheqDoMap.setMotivoDevolucaoAux(getMotivoDevol());
                                            cheqDoMap.setAlinea(getAlinea());
                                            cheqDoMap.setContaCaixa(getContaCaixa());
                                            cheqDoMap.setSubCaixa(getSubCaixa());
                                            cheqDoMap.setCentroCusto(getCentroCusto());
                                            
                                            // chequesAtualizados keeps one row per id: the first
                                            // one put.
                                            if (!chequesAtualizados.containsKey(cheqDoMap.getId())) {
                                                chequesAtualizados.put(cheqDoMap.getId(), cheqDoMap);    
                                            }
                                            
                                            jaEstaNoMap = true;
                                        }
                                    }
                                    
                                }
                                    
                                // A cheque ticked for the first time becomes a new row with the
                                // same fields that converteChequeRecebidoAux copies, plus the form
                                // values.
                                if (!jaEstaNoMap) {    
                                   
                                   
                                   ChequeRecebidoAux novoCheque = new ChequeRecebidoAux();
                                   
                                   novoCheque.setId(cheque.getId());
                                   novoCheque.setMotivoDevolucao(cheque.getMotivoDevolucao());
                                   novoCheque.setAgencia(cheque.getAgencia());
                                   novoCheque.setBanco(cheque.getBanco());
                                   novoCheque.setConta(cheque.getConta());
                                   novoCheque.setCpfCnpj(cheque.getCpfCnpj());
                                   novoCheque.setDataEmissao(cheque.getDataEmissao());
                                   novoCheque.setDataEntrada(cheque.getDataEntrada());
                                   novoCheque.setDepositoCheque(cheque.getDepositoCheque());
                                   novoCheque.setEndereco(cheque.getEndereco());
                                   novoCheque.setFilial(cheque.getFilial());
                                   novoCheque.setHistorico(cheque.getHistorico());
                                   novoCheque.setNomeBanco(cheque.getNomeBanco());
                                   novoCheque.setNumeroCheque(cheque.getNumeroCheque());
                                   novoCheque.setPessoa(cheque.getPessoa());
                                   novoCheque.setSacado(cheque.getSacado());
                                   novoCheque.setSituacao(cheque.getSituacao());
                                   novoCheque.setTelefoneSacado(cheque.getTelefoneSacado());
                                   novoCheque.setValorCheque(cheque.getValorCheque());
                                   novoCheque.setVersion(cheque.getVersion());
                                   
                                   if (cheque.getOcorrenciaCheque() != null) {
                                       novoCheque.setOcorrenciaCheque(new ArrayList<OcorrenciaCheque>());
                                       
                                       for (OcorrenciaCheque ocor: cheque.getOcorrenciaCheque()) {
                                           novoCheque.getOcorrenciaCheque().add(ocor);
                                       }
                                       
                                   }
                                   
                                   /**
                                    * Atualiza o cheque vindo do filtro de DB para o estorno
                                    */
                                   
                                   novoCheque.setMotivoDevolucaoAux(getMotivoDevol());
                                   novoCheque.setAlinea(getAlinea());
                                   novoCheque.setContaCaixa(getContaCaixa());
                                   novoCheque.setSubCaixa(getSubCaixa());
                                   novoCheque.setCentroCusto(getCentroCusto());
                                   
                                   if (!chequesAtualizados.containsKey(novoCheque.getId())) {
                                       chequesAtualizados.put(novoCheque.getId(), novoCheque);    
                                   }
                                   
                                }
                            } 
                        }
                    }
                    
                    
                    /**
                     * Insere cheques que já estavam no map e não possuem atualizações 
                     * porém possuem dados de motivo de devolução.
                     */
                    if (getMapEstornos().containsKey(getIdDeposito())) {
                    
                    
                       
                        /**
                         * Cria map auxiliar para inserir os cheques sem 
                         * atualizacoes e com valores nos campos de motivo devolucao
                         */
                        HashMap<Long, ChequeRecebidoAux> chequesAtualizadosAux = new HashMap<Long, ChequeRecebidoAux>();

                        // Collects rows of this deposit that were marked earlier but are not
                        // ticked now. Example: map {1 motive A, 2 motive B} and ticked {2, 3} with
                        // motive C. Rows 2 and 3 are updated or created above, row 1 is collected
                        // here and kept below because it still has motive A, so the map becomes
                        // rows 1, 2 and 3.
                        for (ChequeRecebidoAux novo: chequesAtualizados.values()) {
                            
                            // Runs once per updated row. If no ticked id matched an eligible
                            // cheque, chequesAtualizados is empty and the block after this loop
                            // carries over every earlier row.
                            for (ChequeRecebidoAux antigo: chequesDoMap) {
                                
                                if (!antigo.getId().equals(novo.getId())) {
                                    
                                    if (!chequesAtualizados.containsKey(antigo.getId())) {
                                        
                                        chequesAtualizadosAux.put(antigo.getId(), antigo);
                                    
                                    }
                                    
                                }
                                
                            }
                            
                        }
                        
                        if (chequesAtualizados.isEmpty()) {
                            for (ChequeRecebidoAux antigo: chequesDoMap) {
                                chequesAtualizadosAux.put(antigo.getId(), antigo);
                            }
                        }

                        for (ChequeRecebidoAux novo: chequesAtualizadosAux.values()) {
                            
                            // Earlier rows keep their motive but take the current form's conta
                            // caixa, sub-caixa and cost centre, so every row of a deposit ends
                            // with the same caixa and cost-centre values.
                            if (!chequesAtualizados.containsKey(novo.getId()) && novo.getMotivoDevolucaoAux() != null) {
                                novo.setContaCaixa(getContaCaixa());
                                novo.setSubCaixa(getSubCaixa());
                                novo.setCentroCusto(getCentroCusto());
                                
                                chequesAtualizados.put(novo.getId(), novo);
                                
                            }
                           
                        }
       
                    }
                    
                    /**
                     *  Atualiza cheques no map de acordo com as alterações feitas na grade.
                     *  Atualiza todos os cheques que estao no map
                     */
                    for (ChequeRecebidoAux antigo: chequesAtualizados.values()) {
                        
                        // A row whose motive is now null is left out. This is how applying a
                        // selection with no motive removes those cheques from the pending
                        // reversals.
                        if (antigo.getMotivoDevolucaoAux() != null) {
                            antigo.setContaCaixa(getContaCaixa());
                            antigo.setSubCaixa(getSubCaixa());
                            antigo.setCentroCusto(getCentroCusto());
                            chequesAEstornar.add(antigo);
                        }
                        
                    }
                    
                    
                    
                    /**
                     * Remove map antigo e adiciona o novo.
                     */
                    getMapEstornos().remove(getIdDeposito());
                    // A deposit with no rows left loses its key, so filtrarCheques and
                    // processaParaGravacao treat it as unmarked.
                    if (chequesAEstornar.size() > 0) {
                        getMapEstornos().put(getIdDeposito(), chequesAEstornar);
                    }
                }

                // Runs even when the map did not change. It resets the form, refills it from the
                // marked rows and redraws the grid; the lines below then clear the form again.
                filtrarCheques();

                /*
                 * Limpa todas variáveis para garantir que não hajam campos
                 * preenchidos indevidamente.
                 */
                setMotivoDevol(null);
                // Clears the form after filtrarCheques copied the marked values into it, so the
                // next selection starts empty.
                setAlinea(null);
                setContaCaixa(null);
                setSubCaixa(null); 
                setCentroCusto(null);
            }
            


            // Errors from this method and from the redraw end here or in the catch below.
            ValidationUtil.trataMensagens(erros);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    /**
     * Serializes the selected ids to JSON for the page, using the same converter that parses them
     * back.
     */
    public String getChequesSelecionadosJSON() {
        return getJsonConverter().toXML(getIdsChequesSelecionados());
    }

    /**
     * Parses the page's JSON back into the selection. Any result that is not a Collection,
     * including null, becomes an empty ArrayList.
     */
    @SuppressWarnings("unchecked")
    public void setChequesSelecionadosJSON(String json) {
        Object o = getJsonConverter().fromXML(json);

        if (!(o instanceof Collection)) {
            setIdsChequesSelecionados(new ArrayList<Long>());
        } else {
            setIdsChequesSelecionados((Collection<Long>) o);
        }
    }

    // GETTER E SETTERS

    /**
     * @param filtroEstorno the filtroEstorno to set
     */
    public void setFiltroEstorno(EstornoDepositoChequeFilter filtroEstorno) {
        this.filtroEstorno = filtroEstorno;
    }

    /**
     * Throws ConfigurationException when the filter was not injected, so callers use the result
     * without a null check.
     */
    public EstornoDepositoChequeFilter getFiltroEstorno() {

        if (filtroEstorno == null) {
            throw new ConfigurationException(
                    "Filtro de estorno de depósito de cheques não informado.");
        }

        return filtroEstorno;
    }


    /**
     * @return the parametroBanco
     */
    public ParametroBanco getParametroBanco() {

        // Applies the same fail-fast rule to the bank parameters, which nearly every action reads.
        if (parametroBanco == null) {
            throw new ConfigurationException("O serviço de parâmetro de bancos não "
                    + "foi configurado corretamente");
        }

        return parametroBanco;
    }

    /**
     * @param parametroBanco the parametroBanco to set
     */
    public void setParametroBanco(ParametroBanco parametroBanco) {
        this.parametroBanco = parametroBanco;
    }

    /**
     * @param depositos the depositos to set
     */
    public void setDepositos(Collection<DepositoCheque> depositos) {
        this.depositos = depositos;
    }

    /**
     * @return the depositos
     */
    public Collection<DepositoCheque> getDepositos() {
        return depositos;
    }

    /**
     * @param cheques the cheques to set
     */
    public void setCheques(Collection<ChequeRecebidoAux> cheques) {
        this.cheques = cheques;
    }

    /**
     * @return the cheques
     */
    public Collection<ChequeRecebidoAux> getCheques() {
        return cheques;
    }

    /**
     * @param idDeposito the idDeposito to set
     */
    public void setIdDeposito(Long idDeposito) {
        this.idDeposito = idDeposito;
    }

    /**
     * @return the idDeposito
     */
    public Long getIdDeposito() {
        return idDeposito;
    }

    /**
     * @param idsChequesSelecionados the idsChequesSelecionados to set
     */
    public void setIdsChequesSelecionados(Collection<Long> idsChequesSelecionados) {
        this.idsChequesSelecionados = idsChequesSelecionados;
    }

    /**
     * @return the idsChequesSelecionados
     */
    public Collection<Long> getIdsChequesSelecionados() {
        return idsChequesSelecionados;
    }


    /**
     * @param jsonConverter the jsonConverter to set
     */
    public void setJsonConverter(XStream jsonConverter) {
        // A converter supplied from outside gets the same type restrictions as the lazily built
        // one. A null argument is stored as is, and getJsonConverter then builds a new converter.
        if (jsonConverter != null) {
            configuraTiposPermitidos(jsonConverter);
        }
        this.jsonConverter = jsonConverter;
    }

    /**
     * Restringe os tipos aceitos pelo conversor à coleção de ids de cheques.
     */
    private void configuraTiposPermitidos(XStream converter) {
        // NoTypePermission.NONE first denies every type. The later permissions allow only null,
        // primitives with their wrappers, and the listed collection classes and Long.
        converter.addPermission(NoTypePermission.NONE);
        converter.addPermission(NullPermission.NULL);
        converter.addPermission(PrimitiveTypePermission.PRIMITIVES);
        // Any other class named in the input makes XStream reject it during fromXML instead of
        // creating it.
        converter.allowTypes(new Class[] {ArrayList.class, LinkedList.class, HashSet.class,
                LinkedHashSet.class, TreeSet.class, Long.class});
    }

    /**
     * @return the jsonConverter
     */
    public XStream getJsonConverter() {

        // Built on first use with Jettison's mapped JSON driver, so toXML and fromXML read and
        // write JSON.
        if (jsonConverter == null) {
            jsonConverter = new XStream(new JettisonMappedXmlDriver());
            configuraTiposPermitidos(jsonConverter);
        }

        return jsonConverter;
    }

    /**
     * @param motivoDevol the motivoDevol to set
     */
    public void setMotivoDevol(MotivoDevolucao motivoDevol) {
        this.motivoDevol = motivoDevol;
    }

    /**
     * @return the motivoDevol
     */
    public MotivoDevolucao getMotivoDevol() {
        return motivoDevol;
    }

    /**
     * @param alinea the alinea to set
     */
    public void setAlinea(Integer alinea) {
        this.alinea = alinea;
    }

    /**
     * @return the alinea
     */
    public Integer getAlinea() {
        return alinea;
    }

    /**
     * @return the conta caixa
     */
    public ContaCaixa getContaCaixa() {

        // Recomputes the field on each read. Under NUNCA it is nulled; under SEMPRE an empty field
        // takes the launch type's default conta caixa; under OPCIONAL the stored value is returned
        // as set. Without a launch type the stored value is returned as set.
        if (getParametroBanco().getTipoLancEstCheques() == null) {
            return contaCaixa;
        }
        NuncaSempreOpcional cx = getParametroBanco().getTipoLancEstCheques().getInformaContaCaixa();

        if (cx.equals(NuncaSempreOpcional.NUNCA)) {
            contaCaixa = null;
        } else if (contaCaixa == null && cx.equals(NuncaSempreOpcional.SEMPRE)
                && getParametroBanco().getTipoLancEstCheques().getContaCaixaDefault() != null) {

            /*
             * Caso seja sempre obrigatório e tenha esteja definido no tipo de
             * lançamento uma conta caixa padrão.
             */

            contaCaixa = getParametroBanco().getTipoLancEstCheques().getContaCaixaDefault();
        }

        return contaCaixa;
    }

    /**
     * @param contaCaixa the contaCaixa to set
     */
    public void setContaCaixa(ContaCaixa contaCaixa) {

        this.contaCaixa = contaCaixa;

    }

    /**
     * @return the subCaixa
     */
    public SubCaixa getSubCaixa() {
        return subCaixa;
    }

    /**
     * @param subCaixa the subCaixa to set
     */
    public void setSubCaixa(SubCaixa subCaixa) {
        this.subCaixa = subCaixa;
    }

    /**
     * @return the centroCusto
     */
    public CentroCusto getCentroCusto() {

        // Unlike getContaCaixa, the default cost centre fills an empty field under both SEMPRE and
        // OPCIONAL. Only NUNCA forces null.
        if (getParametroBanco().getTipoLancEstCheques() == null) {
            return centroCusto;
        }
        NuncaSempreOpcional cc = getParametroBanco().getTipoLancEstCheques().getInformaCentroCusto();

        if (cc.equals(NuncaSempreOpcional.NUNCA)) {
            centroCusto = null;
        } else if (centroCusto == null
                && getParametroBanco().getTipoLancEstCheques().getCentroCustoDefault() != null) {

            /*
             * Caso esteja definido no tipo de lançamento um centro de custo
             * padrão.
             */
            centroCusto = getParametroBanco().getTipoLancEstCheques().getCentroCustoDefault();
        }

        return centroCusto;
    }

    /**
     * @param centroCusto the centroCusto to set
     */
    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * The field is enabled unless the launch type is missing or set to NUNCA. When it is enabled
     * and a default conta caixa exists, each call writes the default into the form, replacing any
     * value the user picked.
     */
    public Boolean getHabilitaContaCaixa() {
        if (getParametroBanco().getTipoLancEstCheques() != null) {
            if (getParametroBanco().getTipoLancEstCheques()
                    .getInformaContaCaixa() == NuncaSempreOpcional.NUNCA) {
                setHabilitaContaCaixa(false);
            } else {
                setHabilitaContaCaixa(true);

                if (getParametroBanco().getTipoLancEstCheques()
                        .getContaCaixaDefault() != null) {
                    setContaCaixa(
                            getParametroBanco().getTipoLancEstCheques().getContaCaixaDefault());
                }

            }
        } else {
            setHabilitaContaCaixa(false);
        }

        return habilitaContaCaixa;

    }

    public void setHabilitaContaCaixa(Boolean habilitaContaCaixa) {
        this.habilitaContaCaixa = habilitaContaCaixa;
    }

    /**
     * Decides whether the conta caixa field is read-only. It is true under NUNCA or under SEMPRE
     * with a default, and false otherwise, including when no launch type exists. Under SEMPRE or
     * OPCIONAL, an existing default is written into the form on each call.
     */
    public Boolean getBloqueiaContaCaixa() {
        if (getParametroBanco().getTipoLancEstCheques() != null) {
            if (getParametroBanco().getTipoLancEstCheques()
                    .getInformaContaCaixa() != NuncaSempreOpcional.NUNCA) {
                if (getParametroBanco().getTipoLancEstCheques()
                        .getInformaContaCaixa() == NuncaSempreOpcional.SEMPRE) {

                    if (getParametroBanco().getTipoLancEstCheques()
                            .getContaCaixaDefault() != null) {
                        setBloqueiaContaCaixa(true);
                        setContaCaixa(
                                getParametroBanco().getTipoLancEstCheques().getContaCaixaDefault());

                    } else {
                        setBloqueiaContaCaixa(false);
                    }

                }

                // Under OPCIONAL the field stays editable even after the default is written into
                // it.
                if (getParametroBanco().getTipoLancEstCheques()
                        .getInformaContaCaixa() == NuncaSempreOpcional.OPCIONAL) {
                    if (getParametroBanco().getTipoLancEstCheques()
                            .getContaCaixaDefault() != null) {
                        setBloqueiaContaCaixa(false);
                        setContaCaixa(
                                getParametroBanco().getTipoLancEstCheques().getContaCaixaDefault());

                    } else {
                        setBloqueiaContaCaixa(false);
                    }

                }

            } else {
                setBloqueiaContaCaixa(true);
            }

        } else {
            setBloqueiaContaCaixa(false);
        }


        return bloqueiaContaCaixa;
    }

    public void setBloqueiaContaCaixa(Boolean bloqueiaContaCaixa) {
        this.bloqueiaContaCaixa = bloqueiaContaCaixa;
    }

    /**
     * The field is enabled unless the launch type is missing or set to NUNCA. Unlike
     * getHabilitaContaCaixa, this getter writes no default.
     */
    public Boolean getHabilitaCentroCusto() {

        if (getParametroBanco().getTipoLancEstCheques() != null) {
            if (getParametroBanco().getTipoLancEstCheques()
                    .getInformaCentroCusto() == NuncaSempreOpcional.NUNCA) {
                setHabilitaCentroCusto(false);
            } else {
                setHabilitaCentroCusto(true);
            }

        } else {
            setHabilitaCentroCusto(false);
        }

        return habilitaCentroCusto;
    }


    public void setHabilitaCentroCusto(Boolean habilitaCentroCusto) {
        this.habilitaCentroCusto = habilitaCentroCusto;
    }

    /**
     * Mirrors getBloqueiaContaCaixa for the cost centre. The field is read-only under NUNCA or
     * under SEMPRE with a default, and an existing default is written into the form under SEMPRE
     * or OPCIONAL.
     */
    public Boolean getBloqueiaCentroCusto() {
        if (getParametroBanco().getTipoLancEstCheques() != null) {
            if (getParametroBanco().getTipoLancEstCheques()
                    .getInformaCentroCusto() != NuncaSempreOpcional.NUNCA) {
                if (getParametroBanco().getTipoLancEstCheques()
                        .getInformaCentroCusto() == NuncaSempreOpcional.SEMPRE) {

                    if (getParametroBanco().getTipoLancEstCheques()
                            .getCentroCustoDefault() != null) {
                        setBloqueiaCentroCusto(true);
                        setCentroCusto(
                                getParametroBanco().getTipoLancEstCheques().getCentroCustoDefault());

                    } else {
                        setBloqueiaCentroCusto(false);
                    }

                }

                if (getParametroBanco().getTipoLancEstCheques()
                        .getInformaCentroCusto() == NuncaSempreOpcional.OPCIONAL) {
                    if (getParametroBanco().getTipoLancEstCheques()
                            .getCentroCustoDefault() != null) {
                        setBloqueiaCentroCusto(false);
                        setCentroCusto(
                                getParametroBanco().getTipoLancEstCheques().getCentroCustoDefault());

                    } else {
                        setBloqueiaCentroCusto(false);
                    }

                }

            } else {
                setBloqueiaCentroCusto(true);
            }

        } else {
            setBloqueiaCentroCusto(false);
        }

        return bloqueiaCentroCusto;
    }

    public void setBloqueiaCentroCusto(Boolean bloqueiaCentroCusto) {
        this.bloqueiaCentroCusto = bloqueiaCentroCusto;
    }

    /**
     * @param mapEstornos the mapEstornos to set
     */
    public void setMapEstornos(HashMap<Long, Collection<ChequeRecebidoAux>> mapEstornos) {
        this.mapEstornos = mapEstornos;
    }

    /**
     * @return the mapEstornos
     */
    public HashMap<Long, Collection<ChequeRecebidoAux>> getMapEstornos() {
        // Returns the live map, not a copy, so a caller that changes it changes the pending
        // reversals.
        return mapEstornos;
    }

    /**
     * @param estornoDepositoChequeFacade the estornoDepositoChequeFacade to set
     */
    public void setEstornoDepositoChequeFacade(
            EstornoDepositoChequeCadastroFacade estornoDepositoChequeFacade) {
        this.estornoDepositoChequeFacade = estornoDepositoChequeFacade;
    }

    /**
     * @return the estornoDepositoChequeFacade
     */
    public EstornoDepositoChequeCadastroFacade getEstornoDepositoChequeFacade() {
        // Fails fast with ConfigurationException when the facade was not injected.
        if (estornoDepositoChequeFacade == null) {
            throw new ConfigurationException("Serviço de estorno de cheques não informado.");
        }
        
        return estornoDepositoChequeFacade;
    }

    /**
     * Reads getContaCaixa, so a launch-type default counts as a chosen conta caixa. Without one
     * the sub-caixa is cleared, which keeps AtualizarGrade's sub-caixa check from seeing a
     * leftover value.
     */
    public boolean habilitaSubCaixa() {

        if (getContaCaixa() != null) {
            return true;
        } else {
            setSubCaixa(null);
            return false;
        }
    }

    /**
     * @return the habilitaSubCaixa
     */
    public String getHabilitaSubCaixa() {
        // Returns "SIM" only when the launch type demands a conta caixa and has a default,
        // otherwise "NAO". The value given to setHabilitaSubCaixa does not affect the result.
        String retorno = "NAO";
        if (getParametroBanco().getTipoLancEstCheques() != null
                && getParametroBanco().getTipoLancEstCheques()
                .getInformaContaCaixa().equals(NuncaSempreOpcional.SEMPRE)
                && getParametroBanco().getTipoLancEstCheques()
                        .getContaCaixaDefault() != null) {
            retorno = "SIM";
        }


        return retorno;
    }

    /**
     * @param habilitaSubCaixa the habilitaSubCaixa to set
     */
    public void setHabilitaSubCaixa(String habilitaSubCaixa) {
        this.habilitaSubCaixa = habilitaSubCaixa;
    }

    /**
     * Asks the ContaCaixaBO for the account mask on each read.
     */
    @Override
    public String getConfigMascara() {
        return getContaCaixaBO().configMascara();
    }

    /**
     * The argument is discarded, so getConfigMascara always asks the BO.
     */
    @Override
    public void setConfigMascara(String configMascara) {
    }
    
    public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
        this.contaCaixaBO = contaCaixaBO;
    }

    public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
        // Fails fast when the BO was not injected. This happens only once the mask is requested.
        if (contaCaixaBO == null) {
            throw new ConfigurationException("BO de conta caixa não informado.");
        }
        return contaCaixaBO;
    }

}
