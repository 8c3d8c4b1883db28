/*
 * Search facade for cash register openings that limits every listing to the logged-in branch,
 * hands movement checks to the business object and decides whether opening a register is currently
 * allowed. listaDados adds a branch term to the Lucene search string and then runs the inherited
 * search. validaParametrosConfigurados reads the opening parameters, the outgoing fiscal document
 * parameters and one logical system parameter. The collaborators are injected through setters, and
 * each getter throws ConfigurationException while its field is unset, so all four must be set
 * before either public operation is called.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.caixa.AberturaCaixaPesquisaFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.sun.faces.config.ConfigurationException;

/**
 * <p>
 * Facade responsável para manipular os dados da camada de apresentação
 * passados através da classe {@link AberturaCaixaPesquisaFacade}, evitando
 * assim que as controles da apresentação manipulem diretamente as classes de
 * serviço. Este objeto tem como objetivo simplificar as funções requeridas
 * pela camada de apresentação.
 * </p>
 *
 * @param <Pojo>
 *            padrão refletindo o {@link AberturaCaixa}
 * @param <Filtro>
 *            padrão refletindo o {@link SearchFilter}
 *
 */
public class AberturaCaixaPesquisaFacadeImpl<Pojo extends AberturaCaixa, Filtro extends SearchFilter>
        extends PesquisaLuceneFacadeImpl<Pojo, Filtro> implements AberturaCaixaPesquisaFacade<Pojo, Filtro> {

    private static final long serialVersionUID = -4993659561746014378L;

    /**
     * Supplies the treasury subcash and the supply credit and debit accounts that
     * validaParametrosConfigurados requires.
     */
    private ParametroAberturaCaixa parametroAberturaCaixa;

    /**
     * Queried per branch for the subcash and cash account used when a fiscal document is closed.
     */
    private ParametroDocumentoFiscalSaida parametroNfe;

    private AcessoService<Permissao> acessoService;

    /**
     * Source of the logical parameter that chooses which validation branch runs.
     */
    private ParametroBO<Parametro> parametroBO;


    @Override
    public Paginator<Pojo> listaDados(final Filtro filter) {
        // The filter is changed in place before delegating. For example, search text "joao" with
        // branch id 3 becomes "joao codigoFilial: 3". This restricts the Lucene query to the
        // current branch's records.
        filter.setStringPesquisa(
                NullUtil.stringNotNull(filter.getStringPesquisa()) + " " + "codigoFilial: " + getAcessoService().getFilial().getId().toString());

        return super.listaDados(filter);
    }

    @Override
    public void possuiMovimento(final Pojo selecionado) {
        ((AberturaCaixaBO) getBo()).possuiMovimento(selecionado);
    }

    @Override
    public void validaParametrosConfigurados() {
        final SubCaixa subCaixa = this.getParametroAberturaCaixa().getSubCaixaTesouraria();
        final ContaCaixa contaCxCred = this.getParametroAberturaCaixa().getContaCreditoSuprimento();
        final ContaCaixa contaCxDeb = this.getParametroAberturaCaixa().getContaDebitoSuprimento();
        // Passes only when all three opening parameters are set. If any one is missing, valida()
        // reports the message asking the user to configure them.
        new ValidationDSL()
        .verdadeiro("Para realizar a abertura de caixa é necessário configurar primeiramente os parâmetros da abertura." + "\n\n" +
                "Sugestão: Entre nos parâmetros da abertura de caixa e configure o subcaixa da tesouraria e as contas caixa de crédito e débito.", (!PersistentUtil.isNull(subCaixa) && !PersistentUtil.isNull(contaCxCred) && !PersistentUtil.isNull(contaCxDeb))).valida();

        // Both values are read for the logged-in branch before the flag is tested, so the fiscal
        // parameters and the access service must be configured even when the else branch runs.
        final SubCaixa subCaixaNfe = this.getParametroNfe().getSubCaixaEncerramento(getAcessoService().getFilial());
        final ContaCaixa contaCaixaNfe = this.getParametroNfe().getContaCaixaEncerramento(getAcessoService().getFilial());
        // When the flag is on, opening is allowed only if neither closing value is set. For
        // example, subcash set and account null makes the condition true, so falso fails.
        if(NullUtil.booleanNotNull(getParametroBO().getParametroLogico("pedido.finan.utFechCaixa"))) {
            new ValidationDSL()
            .falso("Na aba \"NF-e\" dos parâmetros da filial logada foram informados subcaixa e conta caixa de encerramento e portanto não será possível fazer abertura de caixas."
                    + " Quando utilizando fechamento de caixa a NF-e não poderá gerar movimento de caixa em seu encerramento.", (!PersistentUtil.isNull(subCaixaNfe) || !PersistentUtil.isNull(contaCaixaNfe))).valida();
        }else {
            // This branch always reports an error, so with the flag off or unset no register can
            // ever be opened.
            new ValidationDSL()
            .erro("O parâmetro \"Utiliza fechamento de caixa\" do \"Ponto de venda\" está configurado com a opção \"Não\", portanto não será possível fazer abertura de caixas. \n\nSugestão: Entre nos parâmetros do \"Ponto de venda\" e configure a opção \"Utiliza fechamento de caixa\" para \"Sim\" na aba \"Faturamento\".").valida();
        }

    }

    /**
     * @return the parametroAberturaCaixa
     */
    public ParametroAberturaCaixa getParametroAberturaCaixa() {
        // Fails fast with a configuration error, so a missing injection shows up at first use
        // instead of as a later null dereference.
        if (this.parametroAberturaCaixa == null) {
            throw new ConfigurationException("Serviço de parâmetros de abertura de caixa não informado.");
        }
        return this.parametroAberturaCaixa;
    }

    /**
     * @param parametroAberturaCaixa
     *            the parametroAberturaCaixa to set
     */
    public void setParametroAberturaCaixa(final ParametroAberturaCaixa parametroAberturaCaixa) {
        this.parametroAberturaCaixa = parametroAberturaCaixa;
    }

    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        // Same guard as the other getters. listaDados and both branch lookups depend on this
        // service.
        if (this.acessoService == null) {
            throw new ConfigurationException("AcessoService não foi configurado.");
        }
        return acessoService;
    }

    /**
     * @param acessoService
     *            the acessoService to set
     */
    public void setAcessoService(final AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * @return the parametroNfe
     */
    public ParametroDocumentoFiscalSaida getParametroNfe() {
        if (this.parametroNfe == null) {
            throw new ConfigurationException("ParametroNfe não foi configurado.");
        }
        return parametroNfe;
    }

    /**
     * @param parametroNfe the parametroNfe to set
     */
    public void setParametroNfe(final ParametroDocumentoFiscalSaida parametroNfe) {
        this.parametroNfe = parametroNfe;
    }

    /**
     * @return the parametroBO
     */
    public ParametroBO<Parametro> getParametroBO() {
        if (this.parametroBO == null) {
            throw new ConfigurationException("ParametroBO não foi configurado.");
        }
        return parametroBO;
    }

    /**
     * @param parametroBO the parametroBO to set
     */
    public void setParametroBO(final ParametroBO<Parametro> parametroBO) {
        this.parametroBO = parametroBO;
    }

}
