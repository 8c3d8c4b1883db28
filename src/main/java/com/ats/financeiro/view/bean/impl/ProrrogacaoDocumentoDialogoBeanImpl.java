/*
 * Dialog bean for extending a document's due date and amount. The view picks a person and a
 * document, then calls calculaJurosMulta or preencheValoresDefault to suggest a new value and
 * calculaNumeroRenegociacao to suggest the next renegotiation count. Each of these runs at most
 * once per document id, guarded by a flag and a remembered id. executaConfirmacao validates the
 * inputs, calls the facade's prorroga and then resets all dialog state so the next use starts
 * empty.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.ProrrogacaoDocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.financeiro.view.bean.ProrrogacaoDocumentoDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.Date;

import org.apache.log4j.Logger;

public class ProrrogacaoDocumentoDialogoBeanImpl extends AbstractDialogoBean implements ProrrogacaoDocumentoDialogoBean {

    private static final Logger logger = Logger.getLogger(ProrrogacaoDocumentoDialogoBeanImpl.class);
    private ProrrogacaoDocumentoFacade<Documento> facade;
    private JurosMultasService jurosMultaService;
    private Documento documento;
    private Date novaData;
    private Double novoValor;
    public Pessoa pessoa;
    private boolean realizado;
    private String rotuloPessoa;
    /**
     * Open amount plus interest and penalty from the last calculaJurosMulta run; reset to 0.0
     * after confirmation.
     */
    private Double valorAbertoComJurosMulta;
    private boolean sugeriuValorComJurosMulta;
    /**
     * Id of the document for which a value was last suggested; 0 after a reset means none yet. It
     * is shared by calculaJurosMulta and preencheValoresDefault.
     */
    private long idDocAnterior;
    private Integer numeroRenegociacoes;
    /**
     * Flag and id below make calculaNumeroRenegociacao fire once per document, in the same way as
     * the interest suggestion.
     */
    private boolean sugeriuRenegociacao;
    private long idDocRenegociado;

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @Override
    public Documento getDocumento() {
        return documento;
    }

    @Override
    public void setDocumento(Documento documento) {
        this.documento = documento;
    }

    public Date getNovaData() {
        return novaData;
    }

    public void setNovaData(Date novaData) {
        this.novaData = novaData;
    }

    public Double getNovoValor() {
        return novoValor;
    }

    public void setNovoValor(Double novoValor) {
        this.novoValor = novoValor;
    }

    /**
     * Cancelling does nothing here and returns null, so the dialog state is kept.
     */
    protected String executaCancelamento() {
    	return null;
    }

    /**
     * All checks run before the error list is handled, so the user sees every missing field at
     * once. The facade is called only when none failed.
     */
    protected String executaConfirmacao() {
        logger.info("Entrando em executaConfirmacao()");
        final ListaMensagens msg = new ListaMensagens();
        boolean temErro = false;
        try {

            // A value of exactly zero is treated as not filled, so it then fails the mandatory
            // check below instead of being saved as 0.
            if(getNovoValor()!= null && getNovoValor().doubleValue() == 0){
                setNovoValor(null);
            }
            if(getNovoValor()!= null && getNovoValor() < 0){
                temErro = true;
                msg.adicionarErro("O valor do campo \"Novo valor\" não pode ser negativo.");
            }
            if (getNovaData() == null) {
                temErro = true;
                msg.adicionarErro("O preenchimento do campo \"Novo vencimento\" é obrigatório.");
            }
            if (getNovoValor() == null) {
                temErro = true;
                msg.adicionarErro("O preenchimento do campo \"Novo valor\" é obrigatório.");
            }
            if (getDocumento() == null) {
                temErro = true;
                msg.adicionarErro("O preenchimento do campo \"Documento\" é obrigatório.");
            }
            if (getPessoa() == null) {
                temErro = true;
                // The error uses the configured rotuloPessoa as the field label when one is set,
                // and falls back to "Pessoa" when it is null or empty.
                msg.adicionarErro("O preenchimento do campo \""+ (NullUtil.isEmpty(getRotuloPessoa()) ? "Pessoa" : getRotuloPessoa()) +"\" é obrigatório.");
            }

            if (!temErro){
                getFacade().prorroga(getDocumento(), getNovaData(), getNovoValor());
                setRealizado(true);
            }

            // If trataMensagens throws, the catch below reports it and the reset that follows is
            // skipped, so the user's inputs stay on screen.
            ValidationUtil.trataMensagens(msg);

            // Clears every field and suggestion guard so the next document opened in this dialog
            // recomputes its suggestions.
            setPessoa(null);
            setNovaData(null);
            setNovoValor(null);
            setDocumento(null);
            setNumeroRenegociacoes(null);
            setValorAbertoComJurosMulta(0.0);
            setSugeriuValorComJurosMulta(false);
            setSugeriuRenegociacao(false);
            setIdDocAnterior(0L);
            setIdDocRenegociado(0L);
            logger.info("Prorrogação de documento OK.");
            return RETORNO_CONFIRMAR;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    /**
     * With && binding tighter than ||, this runs when a document is set and either nothing was
     * suggested yet or the document differs from the last one handled. Example: a document with
     * numeroRenegociacoes 2 gets a suggested value of 3.
     */
    public void calculaNumeroRenegociacao() {
        if (getDocumento() != null && !getSugeriuRenegociacao() || (getDocumento() != null && !documento.getId().equals(getIdDocRenegociado()))) {
            Integer numRenegociacoes = NullUtil.integerNotNull(getDocumento().getNumeroRenegociacoes());
            setNumeroRenegociacoes(++numRenegociacoes); // pre-incremento
            setSugeriuRenegociacao(true);
            setIdDocRenegociado(getDocumento().getId());
        }
    }

    /**
     * Runs at most once per document, using the same guard pattern as calculaNumeroRenegociacao.
     * Example: open 100.0, interest 2.5, penalty 10.0 gives a suggested new value of 112.5; a null
     * interest or penalty counts as zero through doubleNotNull.
     */
    public void calculaJurosMulta() {
        if ((getDocumento() != null && !getSugeriuValorComJurosMulta()) || (getDocumento() != null && !documento.getId().equals(getIdDocAnterior()))) {
            Double valorJuros = getJurosMultaService().getJurosSimplesLiquidacao(getDocumento());
            Double valorMulta = getJurosMultaService().getMultaLiquidacao(getDocumento());
            setValorAbertoComJurosMulta(DocumentoUtil.valorEmAberto(getDocumento()) + NullUtil.doubleNotNull(valorJuros) + NullUtil.doubleNotNull(valorMulta));
            setNovoValor(getValorAbertoComJurosMulta());
            setSugeriuValorComJurosMulta(true);
            // Recording the id here also stops preencheValoresDefault from later overwriting this
            // suggestion with the bare open amount.
            setIdDocAnterior(getDocumento().getId());
        }
    }

    /**
     * Suggests only the open amount, without interest. Its single check is the remembered id, so
     * it does nothing for a document already handled by calculaJurosMulta.
     */
    public void preencheValoresDefault() {
        if ((getDocumento() != null && !documento.getId().equals(getIdDocAnterior()))) {
            setNovoValor(DocumentoUtil.valorEmAberto(getDocumento()));
            setIdDocAnterior(getDocumento().getId());
        }
    }

    public void setValorAbertoComJurosMulta(Double valorAbertoComJurosMulta) {
        this.valorAbertoComJurosMulta = valorAbertoComJurosMulta;
    }

    public Double getValorAbertoComJurosMulta() {
        return valorAbertoComJurosMulta;
    }

    public boolean getSugeriuValorComJurosMulta() {
        return sugeriuValorComJurosMulta;
    }

    public void setSugeriuValorComJurosMulta(boolean sugeriuValorComJurosMulta) {
        this.sugeriuValorComJurosMulta = sugeriuValorComJurosMulta;
    }

    public long getIdDocAnterior() {
        return idDocAnterior;
    }

    public void setIdDocAnterior(long idDocAnterior) {
        this.idDocAnterior = idDocAnterior;
    }

    /**
     * Throws ConfigurationException when no facade was injected, so confirmation fails with a
     * clear configuration error reported through the catch in executaConfirmacao.
     */
    public ProrrogacaoDocumentoFacade<Documento> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    public void setFacade(ProrrogacaoDocumentoFacade<Documento> facade) {
        this.facade = facade;
    }

    public void setRealizado(boolean realizado) {
        this.realizado = realizado;
    }

    public boolean isRealizado() {
        return realizado;
    }

    public void setRotuloPessoa(String rotuloPessoa) {
        this.rotuloPessoa = rotuloPessoa;
    }

    public String getRotuloPessoa() {
        return rotuloPessoa;
    }

    public void setJurosMultaService(JurosMultasService jurosMultaService) {
        this.jurosMultaService = jurosMultaService;
    }

    /**
     * Same injection guard as getFacade; calculaJurosMulta depends on this service being set.
     */
    public JurosMultasService getJurosMultaService() {
        if (jurosMultaService == null) {
            throw new ConfigurationException("O serviço de cálculo de juros e multas não foi configurado corretamente.");
        }
        return jurosMultaService;
    }

    public Integer getNumeroRenegociacoes() {
        return numeroRenegociacoes;
    }

    public void setNumeroRenegociacoes(Integer numeroRenegociacoes) {
        this.numeroRenegociacoes = numeroRenegociacoes;
    }

    public boolean getSugeriuRenegociacao() {
        return sugeriuRenegociacao;
    }

    public void setSugeriuRenegociacao(boolean sugeriuRenegociacao) {
        this.sugeriuRenegociacao = sugeriuRenegociacao;
    }

    public long getIdDocRenegociado() {
        return idDocRenegociado;
    }

    public void setIdDocRenegociado(long idDocRenegociado) {
        this.idDocRenegociado = idDocRenegociado;
    }
}
