/*
 * Card reconciliation service that fixes the card operator, downloads that operator's daily
 * reconciliation file and parses file content through the card file webservice. The download path
 * looks up the contract holding the operator's webservice authorization code, asks the webservice
 * for the file of the reference day and wraps the content with a generated file name. The rest of
 * the class holds injected collaborators that the superclass reaches through overridden getters.
 * Most getters throw ConfigurationException when unset, while parametroContasReceber is returned
 * even when null. conciliadores maps each card movement type to the service that reconciles it.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.exception.ArquivoCartaoException;
import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.webservice.ArquivoCartaoWebservice;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.service.ConciliacaoCartaoMovimentoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.EnumUtil;
import com.sun.faces.config.ConfigurationException;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serviço de conciliação de cartões.
 */
public class ConciliacaoCartaoServiceImpl extends AbstractConciliacaoCartaoService {

    private static final Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoServiceImpl.class);

    private ArquivoCartaoWebservice arquivoCartaoWebservice;
    private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;
    private ParametroContasReceber parametroContasReceber;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
    private ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO;
    /**
     * Keyed by movement type, so each type of card movement is handled by its own
     * ConciliacaoCartaoMovimentoService.
     */
    private Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> conciliadores;

    /**
     * Download do arquivo de cartão no webservice da Stone.
     *
     * @param dataReferencia A data de referência do arquivo.
     * @return O arquivo recebido
     */
    @Override
    public ArquivoCartaoLido downloadArquivo(Date dataReferencia) {
        logger.debug("Entrando em downloadArquivo({})", dataReferencia);

        // The public entry point takes only a date and always delegates with the operator constant
        // chosen here.
        return downloadArquivo(TipoOperadoraCartao.STONE, dataReferencia);
    }

    @Override
    protected RetornoPagamentoCartaoV4[] invocaWsLeituraArquivo(String conteudo) {
        logger.debug("Entrando em invocaWsLeituraArquivo(...)");
        
        // The CNPJ list comes from cnpjsContratos, inherited from the superclass, and is passed
        // with the file content to the webservice's leituraArquivoV5 call.
        return getArquivoCartaoService().leituraArquivoV5(null, conteudo, cnpjsContratos(), false);
    }

    // Privados
    private ArquivoCartaoLido downloadArquivo(TipoOperadoraCartao operadora, Date dataReferencia) {
        FilialContratoCartao contrato = getFilialContratoCartaoBO().buscaTokenWebservice(operadora);
        if (contrato == null) {
            throw new ValidationException(MessageFormat.format(
                    "Não foi encontrado o código de autorização da operadora {0} para a filial atual.\n"
                            + "Para fazer uso desta funcionalidade, será necessário acessar "
                            + "\"Financeiro -> Conciliação de cartões -> Contrato por filial\" e cadastrar o código de autorização da Stone.",
                    EnumUtil.descreve(operadora)));
        }
        // The name follows the pattern description-branch code-day.xml, with the day written as
        // year-month-day, so files from different branches and days get distinct names.
        String nomeArquivo = MessageFormat.format("{0}-{1}-{2,date,yyyy-MM-dd}.xml", EnumUtil.descreve(operadora), contrato.getFilial().getCodigoFilial(), dataReferencia);
        String conteudo;
        try {
            conteudo = getArquivoCartaoService().baixaArquivoConciliacao(operadora, dataReferencia, contrato.getCodigoAutorizacao());
        } catch (ArquivoCartaoException e) {
            throw new ValidationException(e.getLocalizedMessage(), e);
        }
        // The returned object holds only the name and content and is not stored by this method.
        ArquivoCartaoLido arq = new ArquivoCartaoLido();
        arq.setNomeArquivo(nomeArquivo);
        arq.setConteudo(conteudo);
        return arq;
    }
    // Getters and setters

    @Override
    public ArquivoCartaoWebservice getArquivoCartaoService() {
        if (arquivoCartaoWebservice == null) {
            throw new ConfigurationException("Serviço de arquivo de cartões não informado.");
        }
        return arquivoCartaoWebservice;
    }

    @Override
    @Resource(name = "arquivoCartaoWebservice")
    public void setArquivoCartaoService(ArquivoCartaoWebservice arquivoCartaoWebservice) {
        this.arquivoCartaoWebservice = arquivoCartaoWebservice;
    }

    @Override
    public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO() {
        if (filialContratoCartaoBO == null) {
            throw new ConfigurationException("BO de contratos por filial não informado.");
        }
        return filialContratoCartaoBO;
    }

    @Override
    @Resource(name = "filialContratoCartaoBO")
    public void setFilialContratoCartaoBO(FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO) {
        this.filialContratoCartaoBO = filialContratoCartaoBO;
    }

    @Override
    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return decoratorFactory;
    }

    @Override
    @Resource(name = "smartDecoratorFactory")
    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    @Override
    public ParametroContasReceber getParametroContasReceber() {
        // This getter has no null check, unlike the others, so callers may receive null.
        return parametroContasReceber;
    }

    @Override
    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }

    @Override
    public ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> getProdutoBandeiraCartaoBO() {
        if (produtoBandeiraCartaoBO == null) {
            throw new ConfigurationException("BO de produto bandeira cartão não informado.");
        }
        return produtoBandeiraCartaoBO;
    }

    @Override
    public void setProdutoBandeiraCartaoBO(ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO) {
        this.produtoBandeiraCartaoBO = produtoBandeiraCartaoBO;
    }

    @Override
    public Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> getConciliadores() {
        if (conciliadores == null) {
            throw new ConfigurationException("Serviços de conciliação não foram informados.");
        }
        return conciliadores;
    }

    @Override
    public void setConciliadores(Map<TipoMovimentoCartao, ConciliacaoCartaoMovimentoService> conciliadores) {
        this.conciliadores = conciliadores;
    }
}
