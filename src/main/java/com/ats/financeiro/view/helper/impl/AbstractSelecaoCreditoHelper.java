package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.CreditoFacade;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.view.helper.SelecaoCreditoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataConversionException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Classe abstrata para {@link SelecaoCreditoHelper} com a implementação comum.
 *
 * @param <Bean> Classe do Bean.
 * @param <Pojo> Classe da POJO.
 */
public abstract class AbstractSelecaoCreditoHelper<Bean extends DialogoBean, Pojo extends Persistent>
        extends AbstractFormHelper<Bean, Pojo> implements SelecaoCreditoHelper<Bean, Pojo> {

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(AbstractSelecaoCreditoHelper.class);
    /**
     * Fachada de crédito.
     */
    private CreditoFacade creditoFacade;
    /**
     * Nome da propriedade de valor.
     */
    private String nomePropriedadeValor;
    /**
     * Nome da propriedade de pessoa.
     */
    private String nomePropriedadePessoa;
    /**
     * Valor dos créditos do destinatário.
     */
    private Double valorCredito;
    /**
     * Indicador da seleção manual.
     */
    private Boolean usaSelecaoManual;
    /**
     * Coleção dos créditos selecionados manualmente.
     */
    private Collection<ChaveValor<Credito, Double>> selecaoManual;

    /**
     * Obtém o valor da propriedade indicada.
     *
     * @return Valor o valor da propriedade.
     */
    @Override
    public Double getValor() {
        logger.debug("Entrando em getValor()");
        final String nomePropriedade = this.getNomePropriedadeValor();
        Double valorPropriedade = 0D;
        if (nomePropriedade.startsWith("bean.")) {
            valorPropriedade = (Double) ClassUtil.getValorPropriedade(this, nomePropriedade);
        } else {
            valorPropriedade = (Double) ClassUtil.getValorPropriedade(this.getPojo(), nomePropriedade);
        }
        return valorPropriedade;
    }

    /**
     * Altera o valor da propriedade indicada.
     *
     * @param valor Valor o valor da propriedade.
     */
    @Override
    public void setValor(final Double valor) {
        logger.debug("Entrando em setValor(" + valor + ")");
        final String nomePropriedade = this.getNomePropriedadeValor();
        if (nomePropriedade.startsWith("bean.")) {
            ClassUtil.setValorPropriedade(this, nomePropriedade, valor);
        } else {
            ClassUtil.setValorPropriedade(this.getPojo(), nomePropriedade, valor);
        }
    }

    /**
     * Obtém o valor da propriedade de pessoa.
     *
     * @return Valor o valor da propriedade.
     */
    @Override
    public Pessoa getPessoa() {
        logger.debug("Entrando em getPessoa()");
        final String nomePropriedade = this.getNomePropriedadePessoa();
        Pessoa valorPropriedade = null;
        if (nomePropriedade.startsWith("bean.")) {
            valorPropriedade = (Pessoa) ClassUtil.getValorPropriedade(this, nomePropriedade);
        } else {
            valorPropriedade = (Pessoa) ClassUtil.getValorPropriedade(this.getPojo(), nomePropriedade);
        }
        return valorPropriedade;
    }

    /**
     * Obtém o valor total dos créditos do destinatário.
     *
     * @return Valor dos créditos do destinatário.
     */
    @Override
    public Double getValorCredito() {
        logger.debug("Entrando em getValorCredito()");
        if (this.valorCredito == null) {
            this.valorCredito = this.calculaValorCredito();
        }
        return this.valorCredito;
    }

    /**
     * Altera o valor total dos créditos do destinatário.
     *
     * @param valor Valor dos créditos do destinatário.
     */
    @Override
    public void setValorCredito(final Double valor) {
        this.valorCredito = valor;
    }

    /**
     * Obtém o indicador da seleção manual.
     *
     * @return Indicador da seleção. {@code true} para seleção manual e {@code false} para
     *         seleção automática. Se não definido, é {@code true} quando há créditos selecionados.
     */
    @Override
    public Boolean getUsaSelecaoManual() {
        if (this.usaSelecaoManual == null) {
            this.usaSelecaoManual = !(this.getSelecaoManual().isEmpty());
        }
        return this.usaSelecaoManual;
    }

    /**
     * Altera o indicador da seleção manual.
     *
     * @param usaSelecaoManual Indicador da seleção. {@code true} para seleção manual,
     *        {@code false} para seleção automática; {@code null} é tratado como {@code false}.
     */
    @Override
    public void setUsaSelecaoManual(final Boolean usaSelecaoManual) {
        this.usaSelecaoManual = NullUtil.booleanNotNull(usaSelecaoManual);
    }

    /**
     * Obtém a coleção dos créditos selecionados.
     *
     * @return Coleção de créditos selecionados.
     */
    @Override
    public Collection<ChaveValor<Credito, Double>> getSelecaoManual() {
        if (this.selecaoManual == null) {
            this.selecaoManual = new ArrayList<>();
        }
        return this.selecaoManual;
    }

    /**
     * Altera a coleção de créditos selecionados.
     *
     * @param itens Coleção de créditos selecionados.
     */
    @Override
    public void setSelecaoManual(final Collection<ChaveValor<Credito, Double>> itens) {
        this.selecaoManual = itens;
    }

    /**
     * Obtém a coleção de créditos selecionados serializada como {@link String}.
     *
     * @return Serialização dos itens como {@link String}.
     */
    @Override
    public String getSelecaoManualSerializada() {
        return ClassUtil.objetoParaString(this.getSelecaoManual());
    }

    /**
     * Altera a coleção de créditos selecionados a partir de sua serialização como {@link String}.
     *
     * @param itens Serialização dos itens como {@link String}.
     */
    @Override
    public void setSelecaoManualSerializada(final String itens) {
        try {
            if (!NullUtil.isEmpty(itens)) {
                this.setSelecaoManual((Collection<ChaveValor<Credito, Double>>) ClassUtil.stringParaObjeto(itens));
            } else {
                this.getSelecaoManual().clear();
            }
        } catch (Exception e) {
            logger.fatal("Erro ao desserializar os itens.", e);
            throw new DataConversionException("Erro ao desserializar os itens.", e);
        }
    }

    /**
     * Obtém o valor total dos créditos selecionados manualmente.
     *
     * @return Valor total selecionado.
     */
    @Override
    public Double getTotalSelecaoManual() {
        double total = 0D;
        for (final ChaveValor<Credito, Double> cv : this.getSelecaoManual()) {
            total += NullUtil.doubleNotNull((Number) cv.getValor());
        }
        return total;
    }

    /**
     * Processa a transformação do pojo para exibição.
     */
    public abstract void processaParaExibicao();

    /**
     * Processa a transformação do bean para gravação.
     */
    public abstract void processaParaGravacao();

    /**
     * Executa o cálculo do valor total dos créditos do destinatário.
     *
     * @return Valor dos créditos do destinatário.
     */
    protected abstract Double calculaValorCredito();

    /**
     * Obtém o nome da propriedade de valor.
     *
     * @return Nome da propriedade de valor.
     */
    public String getNomePropriedadeValor() {
        if (this.nomePropriedadeValor == null) {
            throw new ConfigurationException("Nome da propriedade de valor não configurado.");
        }
        return this.nomePropriedadeValor;
    }

    /**
     * Altera o nome da propriedade de valor.
     *
     * @param nomePropriedadeValor Nome da propriedade de valor.
     */
    public void setNomePropriedadeValor(final String nomePropriedadeValor) {
        this.nomePropriedadeValor = nomePropriedadeValor;
    }

    /**
     * Obtém a fachada de crédito.
     *
     * @return fachada de crédito.
     */
    public CreditoFacade getCreditoFacade() {
        if (this.creditoFacade == null) {
            throw new ConfigurationException("Fachada de crédito não configurada.");
        }
        return this.creditoFacade;
    }

    /**
     * Altera a fachada de crédito.
     *
     * @param creditoFacade fachada de crédito.
     */
    public void setCreditoFacade(final CreditoFacade creditoFacade) {
        this.creditoFacade = creditoFacade;
    }

    /**
     * Obtém o nome da propriedade de pessoa.
     *
     * @return Nome da propriedade de pessoa.
     */
    public String getNomePropriedadePessoa() {
        if (this.nomePropriedadePessoa == null) {
            throw new ConfigurationException("Propriedade de pessoa não configurada.");
        }
        return this.nomePropriedadePessoa;
    }

    /**
     * Altera o nome da propriedade de pessoa.
     *
     * @param nomePropriedadePessoa Nome da propriedade de pessoa.
     */
    public void setNomePropriedadePessoa(final String nomePropriedadePessoa) {
        this.nomePropriedadePessoa = nomePropriedadePessoa;
    }

}
