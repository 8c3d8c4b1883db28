/*
 * Form helper for client registration that adjusts the Cliente before display and before saving.
 * Before display, it fills missing billing and delivery addresses with blank fields and applies
 * defaults for the current mode. It then delegates to the inherited person processing and finally
 * to the free-field helper. Before saving, it strips special characters from the name, then runs
 * the free-field and inherited saving steps. The address getters create missing addresses on
 * demand and hand them to the city filters and address-selection helpers, which all work on the
 * current pojo. Collaborators are injected through setters, and most of their getters throw
 * ConfigurationException when nothing was set.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ClassificacaoClienteBO;
import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.basico.view.helper.CadastroClienteHelper;
import com.ats.basico.view.helper.DadosConsumidorSPCSerasaHelper;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.CampoLivreHelper;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroClienteHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<?, Pojo>>, Pojo extends Cliente> extends CadastroPessoaHelperImpl<Bean, Pojo> implements CadastroClienteHelper<Bean, Pojo> {

    private static final Logger logger = Logger.getLogger(CadastroClienteHelperImpl.class);
    private ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO;
    private FiltragemCidadeBean filtragemCidadeCobranca;
    private FiltragemCidadeBean filtragemCidadeEntrega;
    private SelecaoEnderecoHelper selecaoEnderecoCobrancaHelper;
    private SelecaoEnderecoHelper selecaoEnderecoEntregaHelper;
    private CampoLivreHelper<Pojo> campoLivreHelper;
    private AcessoService<Permissao> acessoService;
    /**
     * Cache of active classifications, built on the first call to getListaClassificacaoCliente.
     * Nothing in this class clears it, so it lasts as long as the helper instance.
     */
    private Collection<SelectItem> listaClassificacaoCliente;

    // Beans conexão serasa
    private ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCBO;
    /**
     * Used in consulta mode to format the client's consumer data for the view. Whether the SPC tab
     * is shown is decided separately by exibeAbaSPC.
     */
    private DadosConsumidorSPCSerasaHelper dadosConsumidorSerasaHelper;

    @Override
    public void processaParaExibicao() {

        // Without a pojo, the address and mode steps are skipped, but the inherited and free-field
        // processing still run.
        if (getPojo() != null) {

            // Blank addresses let the form bind nested fields, such as the CEP number, without
            // running into null intermediate objects.
            if (getPojo().getEnderecoCobranca() == null) {
                preparaEnderecoCobranca();
            }

            if (getPojo().getEnderecoEntrega() == null) {
                preparaEnderecoEntrega();
            }

            if (getModo() != null) {
                // A new client starts with ISS and PIS/COFINS/CSLL retention switched off. Other
                // modes keep the stored values.
                if (getModo().equalsIgnoreCase("inclusao")) {
                    getPojo().setRetemISS(false);
                    getPojo().setRetemPisCofinsCsll(false);
                } else if (getModo().equalsIgnoreCase("consulta")) {
                    //Padroniza as informacoes do cliente para a view
                    getDadosConsumidorSerasaHelper().setCliente(getPojo());
                    getDadosConsumidorSerasaHelper().processaParaExibicao();
                }
            }

        }

        // Inherited person processing runs after the client-specific defaults. The free-field
        // helper runs last and is rebound to the current pojo by getCampoLivreHelper.
        super.processaParaExibicao();

        getCampoLivreHelper().processaParaExibicao();
    }

    /**
     * Passes the bean's mode through NullUtil so the callers can compare it with equalsIgnoreCase.
     */
    private String getModo() {
        return NullUtil.stringNotNull(getBean().getModo());
    }

    /**
     * Attaches a new delivery Endereco whose text fields and CEP number are empty strings. Any
     * exception is only logged, so display goes on with whatever had been set up to that point.
     */
    private void preparaEnderecoEntrega() {

        logger.debug("Executando a Preparação de Exibição de Endereço Entrega.");

        try {
            getPojo().setEnderecoEntrega(new Endereco());
            getPojo().getEnderecoEntrega().setTipo("");
            getPojo().getEnderecoEntrega().setLogradouro("");
            getPojo().getEnderecoEntrega().setNumero("");
            getPojo().getEnderecoEntrega().setComplemento("");
            getPojo().getEnderecoEntrega().setBairro("");
            getPojo().getEnderecoEntrega().setCep(new Cep());
            getPojo().getEnderecoEntrega().getCep().setNumero("");

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same as preparaEnderecoEntrega but for the billing address. Here the log records only the
     * exception message, without the stack trace.
     */
    private void preparaEnderecoCobranca() {

        logger.debug("Executando a Preparação de Exibição de Endereço Cobranca.");

        try {
            getPojo().setEnderecoCobranca(new Endereco());
            getPojo().getEnderecoCobranca().setTipo("");
            getPojo().getEnderecoCobranca().setLogradouro("");
            getPojo().getEnderecoCobranca().setNumero("");
            getPojo().getEnderecoCobranca().setComplemento("");
            getPojo().getEnderecoCobranca().setBairro("");
            getPojo().getEnderecoCobranca().setCep(new Cep());
            getPojo().getEnderecoCobranca().getCep().setNumero("");

        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Returns the pojo's billing address. When the address is missing, an empty Endereco is
     * created and attached first, so edits land on the pojo. With no pojo the result is null. If
     * reading the pojo throws, the error is logged and a new Endereco not attached to the pojo is
     * returned.
     */
    @Override
    public Endereco getAtributoEnderecoCobranca() {

        Endereco endereco = new Endereco();

        try {
            if (getPojo() != null) {

                if (getPojo().getEnderecoCobranca() == null) {
                    getPojo().setEnderecoCobranca(new Endereco());
                    endereco = getPojo().getEnderecoCobranca();
                } else {
                    endereco = getPojo().getEnderecoCobranca();
                }
            } else {
                endereco = null;
            }
        } catch (Exception e) {
            logger.error(e.getMessage()+" - Ocorreu um erro no metodo getAtributoEnderecoCobranca()", e);
        }

        return endereco;
    }

    /**
     * Delivery-address counterpart of getAtributoEnderecoCobranca, with the same null and failure
     * behaviour.
     */
    @Override
    public Endereco getAtributoEnderecoEntrega() {

        Endereco endereco = new Endereco();

        try {
            if (getPojo() != null) {

                if (getPojo().getEnderecoEntrega() == null) {
                    getPojo().setEnderecoEntrega(new Endereco());
                    endereco = getPojo().getEnderecoEntrega();
                } else {
                    endereco = getPojo().getEnderecoEntrega();
                }
            } else {
                endereco = null;
            }
        } catch (Exception e) {
            logger.error(e.getMessage()+" - Ocorreu um erro no metodo getAtributoEnderecoEntrega()", e);
        }

        return endereco;
    }

    /**
     * Builds the options once. Each classification whose ativo is null or true becomes an enabled
     * item, valued by its id as text and labelled by its name. For example, ids 3 and 7 active and
     * 5 inactive give two items. The cached list is then sorted alphabetically by label on every
     * call.
     */
    @Override
    public Collection<SelectItem> getListaClassificacaoCliente() {

        if (listaClassificacaoCliente == null) {

            Collection<SelectItem> itens = new ArrayList<>();
            SelectItem item = null;
            Collection<ClassificacaoCliente> classificacoes = null;

            logger.debug("EXECUTANDO Collection<SelectItem> getListaClassificacaoCliente();");

            classificacoes = getClassificacaoClienteBO().buscaTodos();
            if ((classificacoes != null) && !classificacoes.isEmpty()) {

                for (ClassificacaoCliente classificacao : classificacoes) {

                    if ((classificacao.getAtivo() == null) || classificacao.getAtivo()) {

                        item = new SelectItem();

                        item.setValue(classificacao.getId().toString());
                        item.setLabel(classificacao.getNome());
                        item.setDisabled(false);
                        itens.add(item);
                    }
                }
            }
            listaClassificacaoCliente = SelectItemUtil.normalizaOrdemDescricao(itens);
        }
        // The cast assumes normalizaOrdemDescricao returned a List.
        return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) listaClassificacaoCliente);
    }

    /**
     * Builds a fresh list on every call with four contact types in a fixed order. The enum
     * constants are the values, and EnumUtil.descreve gives each one its label.
     */
    @Override
    public Collection<SelectItem> getTipoContato() {
        Collection<SelectItem> retorno = new ArrayList<>();

        retorno.add(new SelectItem(TipoContato.CONTAS_PAGAR, EnumUtil.descreve(TipoContato.CONTAS_PAGAR)));
        retorno.add(new SelectItem(TipoContato.FATURAMENTO, EnumUtil.descreve(TipoContato.FATURAMENTO)));
        retorno.add(new SelectItem(TipoContato.REPRESENTANTE_COMERCIAL, EnumUtil.descreve(TipoContato.REPRESENTANTE_COMERCIAL)));
        retorno.add(new SelectItem(TipoContato.OUTROS, EnumUtil.descreve(TipoContato.OUTROS)));

        return retorno;
    }

    /**
     * An unset ICMS contributor flag is shown as true.
     */
    public Boolean getContribuinteICMS() {
        return NullUtil.booleanNotNull(getPojo().getContribuinteICMS(), true);
    }

    /**
     * A null from the form is stored as true, which keeps the pojo consistent with what the getter
     * shows.
     */
    public void setContribuinteICMS(Boolean contribuinte) {
        getPojo().setContribuinteICMS(NullUtil.booleanNotNull(contribuinte, true));
    }

    /**
     * The SPC tab is shown only in consulta mode, and only when the parameter BO says the current
     * user's branch uses the integration. In every other case the result stays false.
     */
    @Override
    public Boolean exibeAbaSPC() {
        Boolean exibeAba = false;

        //Preparando parâmetros
        String modo = getBean().getModo();

        if (NullUtil.stringNotNull(modo).equalsIgnoreCase("consulta")) {
            //Verificando utilização do serviço
            Boolean utilizaIntegracao = getParametroPorFilialSPCBO().utilizaIntegracao(getAcessoService().getFilial());
            exibeAba = NullUtil.booleanNotNull(utilizaIntegracao);
        }

        return exibeAba;
    }

    public ClassificacaoClienteBO<ClassificacaoCliente> getClassificacaoClienteBO() {
        return classificacaoClienteBO;
    }

    public void setClassificacaoClienteBO(ClassificacaoClienteBO<ClassificacaoCliente> classificacaoClienteBO) {
        this.classificacaoClienteBO = classificacaoClienteBO;
    }

    @Override
    public void processaParaGravacao() {
        logger.debug("EXECUTANDO processaParaGravacao() da Classe CadastroClienteHelperImpl.class");

        // A null name is normalised by NullUtil before special characters are removed. Cleaning
        // the name happens before the free-field and inherited saving steps, so those steps see
        // the cleaned value.
        getPojo().setNome(StringUtil.removeCaracteresEspeciais(NullUtil.stringNotNull(getPojo().getNome())));
        getCampoLivreHelper().processaParaGravacao();
        super.processaParaGravacao();
    }

    /**
     * Copies the current billing city into the injected filter before returning it. This requires
     * both the pojo and its billing address to exist, which processaParaExibicao and
     * getAtributoEnderecoCobranca ensure.
     */
    @Override
    public FiltragemCidadeBean getFiltragemCidadeCobranca() {
        filtragemCidadeCobranca.setCidade(getPojo().getEnderecoCobranca().getCidade());
        return filtragemCidadeCobranca;
    }

    public void setFiltragemCidadeCobranca(FiltragemCidadeBean filtragemCidadeCobranca) {
        this.filtragemCidadeCobranca = filtragemCidadeCobranca;
    }

    /**
     * Delivery counterpart of getFiltragemCidadeCobranca. It requires the delivery address to
     * exist.
     */
    @Override
    public FiltragemCidadeBean getFiltragemCidadeEntrega() {
        filtragemCidadeEntrega.setCidade(getPojo().getEnderecoEntrega().getCidade());
        return filtragemCidadeEntrega;
    }

    public void setFiltragemCidadeEntrega(FiltragemCidadeBean filtragemCidadeEntrada) {
        filtragemCidadeEntrega = filtragemCidadeEntrada;
    }

    /**
     * Fails fast when the helper was not injected. Otherwise it points the shared selection helper
     * at the pojo's billing address, creating that address if it is missing, so selections write
     * straight into the pojo.
     */
    @Override
    public SelecaoEnderecoHelper getSelecaoEnderecoCobrancaHelper() {
        if (selecaoEnderecoCobrancaHelper == null) {
            throw new ConfigurationException("Helper de seleção de endereço de cobrança não configurado.");
        }
        selecaoEnderecoCobrancaHelper.setEndereco(getAtributoEnderecoCobranca());
        return selecaoEnderecoCobrancaHelper;
    }

    public void setSelecaoEnderecoCobrancaHelper(SelecaoEnderecoHelper selecaoEnderecoCobrancaHelper) {
        this.selecaoEnderecoCobrancaHelper = selecaoEnderecoCobrancaHelper;
    }

    /**
     * Delivery counterpart of getSelecaoEnderecoCobrancaHelper, bound to the pojo's delivery
     * address.
     */
    @Override
    public SelecaoEnderecoHelper getSelecaoEnderecoEntregaHelper() {
        if (selecaoEnderecoEntregaHelper == null) {
            throw new ConfigurationException("Helper de seleção de endereço de entrega não configurado.");
        }
        selecaoEnderecoEntregaHelper.setEndereco(getAtributoEnderecoEntrega());
        return selecaoEnderecoEntregaHelper;
    }

    public void setSelecaoEnderecoEntregaHelper(SelecaoEnderecoHelper selecaoEnderecoEntregaHelper) {
        this.selecaoEnderecoEntregaHelper = selecaoEnderecoEntregaHelper;
    }

    /**
     * Rebinds the free-field helper to the current pojo on every access, so display and saving
     * always act on the pojo being edited.
     */
    public CampoLivreHelper<Pojo> getCampoLivreHelper() {
        if (this.campoLivreHelper == null) {
            throw new ConfigurationException("Helper de campos livres não informado.");
        }
        this.campoLivreHelper.setPojo(getPojo());
        return this.campoLivreHelper;
    }

    public void setCampoLivreHelper(CampoLivreHelper<Pojo> campoLivreHelper) {
        this.campoLivreHelper = campoLivreHelper;
    }

    /**
     * Throws instead of returning null, so exibeAbaSPC fails with a clear configuration error when
     * no service was injected.
     */
    @Override
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O Acesso service não está configurado corretamente");
        }
        return acessoService;
    }

    @Override
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> getParametroPorFilialSPCBO() {
        if (parametroPorFilialSPCBO == null) {
            throw new ConfigurationException("Bo de parâmetro do SPC não configurado corretamente.");
        }
        return parametroPorFilialSPCBO;
    }

    public void setParametroPorFilialSPCBO(ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCBO) {
        this.parametroPorFilialSPCBO = parametroPorFilialSPCBO;
    }

    /**
     * Unlike getCampoLivreHelper, this getter does not bind the client; callers must call
     * setCliente first.
     */
    public DadosConsumidorSPCSerasaHelper getDadosConsumidorSerasaHelper() {
        if (dadosConsumidorSerasaHelper == null) {
            throw new ConfigurationException("Helper dos dados do consumidor serasa não foi configurado corretamente.");
        }
        return dadosConsumidorSerasaHelper;
    }

    public void setDadosConsumidorSerasaHelper(DadosConsumidorSPCSerasaHelper dadosConsumidorSerasaHelper) {
        this.dadosConsumidorSerasaHelper = dadosConsumidorSerasaHelper;
    }
}
