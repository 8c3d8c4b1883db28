/*
 * Exposes web-service operations that move sales orders out to a point-of-sale side and take
 * returns back in. Orders are turned into import DTOs. Active and deleted orders are converted
 * separately, deleted ones are flagged as excluded, and the two lists are merged and sorted by DAV
 * code. Return requests arrive as XML and are parsed with an XStream instance limited to com.ats
 * types. The code then looks up branch, customer and the original sale, builds an own-issued entry
 * document and persists it. Each return call opens a temporary user session for the branch and its
 * finally block always closes that session and logs the web-service user off, so all lookups and
 * persistence sit between those two steps.
 */
package com.ats.venda.model.facade.webservice.impl;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.DateFormatException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCabecalhoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosDevolucaoDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosDevolucaoNFCeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.newrelic.api.agent.Trace;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.jws.WebService;

import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

@WebService(targetNamespace = "http://www.atsinformatica.com.br", endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    /**
     * One logger for the class; return progress is logged at warn level and failures at error
     * level.
     */
    private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

    @Trace
    private ArrayDadosPedidoJavaImportacaoECF converteParaArrayArquivoFiscalDAV(List<Pedido> pedidos, final List<Pedido> excluidos, boolean carregaDadosItens) {
        List<DadosPedidoJavaImportacaoECF> pedidosConvertidos = converteParaListaDAV(pedidos, true, carregaDadosItens);
        List<DadosPedidoJavaImportacaoECF> excluidosConvertidos = converteParaListaDAV(excluidos, false, carregaDadosItens);

        for (DadosPedidoJavaImportacaoECF dado : excluidosConvertidos) {
            // A fresh AlteracaoManual replaces whatever conversion set, so every deleted order
            // ends up with excluido true.
            dado.setAlteracaoManual(new AlteracaoManual());
            dado.getAlteracaoManual().setExcluido(true);

            // Products or their item array can be null, for example when item data was not loaded,
            // so both are checked before marking each item excluded.
            if (dado.getProdutos() != null && dado.getProdutos().getItem() != null) {
                for (DadosItemJavaImportacaoECF item : dado.getProdutos().getItem()) {
                    item.setAlteracaoManual(new AlteracaoManual());
                    item.getAlteracaoManual().setExcluido(true);
                }
            }
        }

        List<DadosPedidoJavaImportacaoECF> retornos = new ArrayList<DadosPedidoJavaImportacaoECF>(pedidosConvertidos);
        retornos.addAll(excluidosConvertidos);

        // The key is a String, so ordering is lexical. Codes "10", "9" and a missing header sort
        // as "10", "9", then the missing one, because nullsLast also places null orders and null
        // headers at the end.
        Collections.sort(retornos, Ordering.natural().nullsLast().onResultOf(new Function<DadosPedidoJavaImportacaoECF, String>() {
            @Override
            public String apply(DadosPedidoJavaImportacaoECF dado) {
                if (dado != null && dado.getCabecalho() != null) {
                    return dado.getCabecalho().getCodDav();
                }

                return null;
            }
        }));

        ArrayDadosPedidoJavaImportacaoECF arrayDados = new ArrayDadosPedidoJavaImportacaoECF();
        // The typed array is sized exactly to the merged list and wrapped in the response
        // container.
        arrayDados.setDados(retornos.toArray(new DadosPedidoJavaImportacaoECF[retornos.size()]));
        return arrayDados;
    }

    @Trace
    private List<DadosPedidoJavaImportacaoECF> converteParaListaDAV(List<Pedido> pedidos, boolean verificaAlteracao, boolean carregaDadosItens) {
        List<DadosPedidoJavaImportacaoECF> retornos = new ArrayList<DadosPedidoJavaImportacaoECF>(pedidos.size());

        for (Pedido ped : pedidos) {

            // criar um dado
            DadosPedidoJavaImportacaoECF dadoPedido = new DadosPedidoJavaImportacaoECF();

            // carrega os dados do pedido
            dadoPedido = carregaDadosPedido(ped, verificaAlteracao, carregaDadosItens);

            retornos.add(dadoPedido);
        }

        return retornos;
    }

    /**
     * Sums quantity times unit price minus discount over items whose tipoProd equals "P" ignoring
     * case; other item types add nothing. Example: a P item with quantity 2, unit price 10.0 and
     * discount 1.5, plus one service item, gives 18.5. The header is updated in place and the same
     * object is returned. Produtos, its items and each tipoProd must be non-null.
     */
    private DadosPedidoJavaImportacaoECF recalculaTotalPedido(DadosPedidoJavaImportacaoECF dadoPedido) {
        // pega o cabeçalho
        DadosCabecalhoJavaImportacaoECF cabecalho = dadoPedido.getCabecalho();
        Double total = 0D;
        for (DadosItemJavaImportacaoECF item : dadoPedido.getProdutos().getItem()) {
            if (item.getTipoProd().equalsIgnoreCase("P")) {
                total += ((item.getQtde() * item.getVlrUnit()) - item.getVlrDesc());
            }
        }

        cabecalho.setVlrTotal(total);
        dadoPedido.setCabecalho(cabecalho);
        return dadoPedido;
    }

    /**
     * Parse failures do not propagate: they are logged at debug level, recorded on the supplied
     * ValidationDSL with qualData as the field label, and null is returned, so callers must check
     * the validation state before using the date.
     */
    private Date converteData(String qualData, String dataIni, ValidationDSL validation) {
        Date data = null;
        try {
            // Only text made of two digits, two digits and four digits separated by hyphens is
            // read as day-month-year here; every other form goes to DateUtil.stringParaData.
            if (Pattern.matches("\\d{2}-\\d{2}-\\d{4}", dataIni)) {
                data = (new SimpleDateFormat("dd-MM-yyyy")).parse(dataIni);
            } else {
                data = DateUtil.stringParaData(dataIni);
            }
        } catch (DateFormatException e) {
            String mensagem = MessageFormat.format("Data {0} inválida: {1}", qualData, e.getMessage());
            logger.debug(mensagem, e);
            validation.erro(mensagem);
        } catch (ParseException e) {
            String mensagem = MessageFormat.format("Data {0} inválida: {1}", qualData, e.getMessage());
            logger.debug(mensagem, e);
            validation.erro(mensagem);
        }
        return data;
    }

    @Trace
    private void inicializaCampos(ItemDecorator<Item> itemDec) {
        PersistentUtil.inicializa(itemDec.getCst());
        PersistentUtil.inicializa(itemDec.getCsosn());
        for (ProcedenciaDestino procedencia : ProcedenciaDestino.values()) {
            PersistentUtil.inicializa(itemDec.getCfop(procedencia));
        }
    }

    /**
     * First decorates the deproxied item as given. If lazy loading fails, the item is reloaded
     * through getItemBO().busca and decorated again. The second inicializaCampos call has no
     * catch, so a further LazyInitializationException reaches the caller.
     */
    private ItemDecorator<Item> decoraItem(Item item) {
        ItemDecorator<Item> itemDec = decora(PersistentUtil.deproxy(item, Item.class));
        try {
            inicializaCampos(itemDec);
        } catch (LazyInitializationException e) {
            logger.trace("Problema ao inicializar o decorator dos itens.", e);
            // recarrega o item para poder inicializar os campos do decorator
            item = getItemBO().busca(item);

            itemDec = decora(PersistentUtil.deproxy(item, Item.class));
            inicializaCampos(itemDec);
        }
        return itemDec;
    }

    /**
     * Both casts are unchecked: the caller's target type fixes W, and a mismatch only shows up as
     * a ClassCastException where the result is assigned. The object is deproxied before it reaches
     * the decorator factory.
     */
    private <T, W extends Wrapper<?>> W decora(final T t) {
        final T deProxy = (T) PersistentUtil.deproxy(t, Object.class);
        return (W) getDecoratorFactory().decora(deProxy);
    }

    @Override
    @Trace
    public void retornaDevolucoesNFCeGeradas(final String dadosDevolucao) throws ValidationException {
        XStream xs = criaXStream();
        try {
            // Aliases must be registered before fromXML so the devolucaoNFCe root and itemJava
            // elements map onto the DTO classes.
            xs.alias("devolucaoNFCe", DadosDevolucaoNFCeDelphi.class);
            xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
            DadosDevolucaoNFCeDelphi dados = (DadosDevolucaoNFCeDelphi) xs.fromXML(dadosDevolucao);

            // buscando os dados da filial
            Filial filial = null;
            // Branch and customer are looked up only when their codes are non-empty; otherwise
            // they stay null and the checks below reject the request.
            if (!NullUtil.isEmpty(dados.getFilial())) {
                filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
            }

            // buscando os dados do cliente
            Pessoa pessoa = null;
            if (!NullUtil.isEmpty(dados.getCodigoClie())) {
                pessoa = getPessoaBO().buscaPeloCodigo(dados.getCodigoClie());
            }

            OperacaoEntrada operacao = getParametroGeralFatura().getOperacaoEntrada();
            if (operacao == null) {
                throw new ValidationException("Não foi encontrada a operação de entrada padrão para devolução de mercadorias.");
            }

            if (filial == null) {
                throw new ValidationException(MessageFormat.format("Não foi encontrada a filial da NFC-e {0} {1}.", dados.getSerie(), dados.getNota()));
            }

            if (pessoa == null) {
                throw new ValidationException(MessageFormat.format("Não foi encontrada o cliente da NFC-e {0} {1}.", dados.getSerie(), dados.getNota()));
            }

            // The session is opened only after all validations pass; later lookups and the final
            // inclui run inside it.
            criaSessaoTemporariaUsuario(filial, dados.getUsuario());

            // The number is padded to 9 digits and the series to 3 with leading zeros, so "123"
            // becomes "000000123" and series "1" becomes "001" before the search.
            DocumentoSaida doc = getDocumentoSaidaBO().buscaDocumento(filial, StringUtil.padLeft(dados.getNotaDevolucao(), 9, '0'), StringUtil.padLeft(dados.getSerieDevolucao(), 3, '0'), pessoa);

            if (doc != null) {
                logger.warn("---- SINCRONIZANDO OS DADOS DA DEVOLUÇÃO -----");
                logger.warn(MessageFormat.format("Devolução :{0} {1} gerando em (data/hora:{2}) na filial:{3}.", dados.getSerie(), dados.getNota(), dados.getDataHoraCupom(), dados.getFilial()));

                // Receives the codes of items whose quantity is no longer available;
                // criaDevolucaoNFCe fills it while building the items.
                Set<String> itensQtdIndisponivel = new HashSet<String>();
                DocumentoProprioEntrada devolucao = criaDevolucaoNFCe(dados, doc, filial, itensQtdIndisponivel);

                // The return is persisted only when no item lacked quantity and at least one item
                // was added. An empty item list means no synchronized sale matched the request.
                if (NullUtil.isEmpty(itensQtdIndisponivel)) {
                    if (NullUtil.isEmpty(devolucao.getItens())) {
                        logger.warn("------------- NFC-e PARA DEVOLUÇÃO NÂO ENCONTRADO ------------------------");
                        throw new ValidationException(MessageFormat.format("A devolução: {0} {1} da nota fiscal:{2} {3} gerando em (data/hora:{4}) na filial:{5} foi abortada pois não existe um cupom de venda sincronizado com estes dados.",
                                dados.getSerie(), dados.getNota(), dados.getSerieDevolucao(), dados.getNotaDevolucao(), dados.getDataHoraCupom(), dados.getFilial()));
                    }

                    getDocumentoProprioEntradaFacade().inclui(devolucao);
                } else {
                    logger.warn("------------- NFC-e PARA DEVOLUÇÃO COM ITENS JÁ DEVOLVIDOS ----------------");
                    // aborta no primeiro item sem quantidade disponível
                    for (String codigo : itensQtdIndisponivel) {
                        throw new ValidationException(MessageFormat.format("A devolução: {0} {1} do cupom fiscal:{2} gerando em (data/hora:{3}) na filial:{4} foi abortada pois o item {4} já foi totalmente devolvido.",
                                dados.getSerie(), dados.getNota(), dados.getDataHoraCupom(), dados.getFilial(), codigo));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Erro interno durante a integração da devolução.", e);
            // The XML is parsed again with the same aliased XStream to read identifiers for the
            // message, because the earlier dados variable is out of scope here.
            DadosDevolucaoNFCeDelphi cf = (DadosDevolucaoNFCeDelphi) xs.fromXML(dadosDevolucao);
            String msg = MessageFormat.format("Erro interno ao processar o retorno da devolução nº{0} {1}, da NFC-e:{2} {3}, gerado em {4}, na filial do ecf: {5} e filial do java: {6}",
                    cf.getSerie(), cf.getNota(), cf.getSerieDevolucao(), cf.getNotaDevolucao(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial());
            logger.warn(msg);
            logger.warn(new StringBuilder("XML da NFC-e:\n").append(dadosDevolucao).toString());
            throw new ValidationException(new StringBuilder(msg).append("\n").append(montaMensagem(e)).toString(), e);
        } finally {
            logger.warn("Finalizando a sesão do usuario.");
            // Finalizando a sessão
            getSessaoService().finalizaSessaoUsuario();
            logger.warn("Usuario desconectado da sessão com sucesso");
            getMontaCupomService().logOffUserWebService();
        }
    }

    @Override
    @Trace
    public void retornaDevolucoesGeradas(final String dadosDevolucao) throws ValidationException {
        XStream xs = criaXStream();
        try {
            xs.alias("devolucao", DadosDevolucaoDelphi.class);
            xs.alias("itemJava", DadosItemJavaImportacaoECF.class);
            DadosDevolucaoDelphi dados = (DadosDevolucaoDelphi) xs.fromXML(dadosDevolucao);

            // buscando os dados da filial
            Filial filial = null;
            // An empty branch code leaves filial null, which the check below turns into a
            // ValidationException.
            if (!NullUtil.isEmpty(dados.getFilial())) {
                filial = getFilialBO().buscaPeloCodigo(dados.getFilial());
            }

            OperacaoEntrada operacao = getParametroGeralFatura().getOperacaoEntrada();
            if (operacao == null) {
                throw new ValidationException("Não foi encontrada a operação de entrada padrão para devolução de mercadorias.");
            }

            if (filial == null) {
                throw new ValidationException(MessageFormat.format("Não foi encontrada a filial do cupom fiscal:{0} de ccf:{1}.", dados.getCoo(), dados.getCcf()));
            }

            criaSessaoTemporariaUsuario(filial, dados.getUsuario());

            // busca o cupom fiscal que foi devolvido
            CupomFiscal cupDevolvido = getCupomFiscalBO().buscaCupomFiscal(filial.getId(), NumberUtil.parseInt(dados.getCooDevolvido()), NumberUtil.parseInt(dados.getPdv()));
            if (cupDevolvido == null) {
                logger.warn("------------- CUPOM FISCAL PARA DEVOLUÇÃO NÂO CONTÉM ITENS ------------------------");
                throw new ValidationException(MessageFormat.format("A devolução: {0} do cupom fiscal:{1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois não contém itens no válidos no banco de dados.",
                        dados.getCoo(), dados.getCooDevolvido(), dados.getDataHoraCupom(), dados.getFilial()));
            } else {

                logger.warn("---- SINCRONIZANDO OS DADOS DA DEVOLUÇÃO -----");
                logger.warn(MessageFormat.format("Devolução :{0} gerando em (data/hora:{1}) na filial:{2}.", dados.getCoo(), dados.getDataHoraCupom(), dados.getFilial()));

                Set<String> itensQtdIndisponivel = new HashSet<String>();
                DocumentoProprioEntrada devolucao = criaDevolucao(dados, cupDevolvido, filial, itensQtdIndisponivel);

                if (NullUtil.isEmpty(itensQtdIndisponivel)) {
                    if (NullUtil.isEmpty(devolucao.getItens())) {
                        logger.warn("------------- CUPOM FISCAL PARA DEVOLUÇÃO NÂO ENCONTRADO ------------------------");
                        throw new ValidationException(MessageFormat.format("A devolução: {0} do cupom fiscal:{1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois não existe um cupom de venda sincronizado com estes dados.",
                                dados.getCoo(), dados.getCooDevolvido(), dados.getDataHoraCupom(), dados.getFilial()));
                    }

                    getDocumentoProprioEntradaFacade().inclui(devolucao);
                } else {
                    logger.warn("------------- CUPOM FISCAL PARA DEVOLUÇÃO COM ITENS JÁ DEVOLVIDOS ----------------");
                    // aborta no primeiro item sem quantidade disponível
                    for (String codigo : itensQtdIndisponivel) {
                        throw new ValidationException(MessageFormat.format("A devolução: {0} do cupom fiscal:{1} gerando em (data/hora:{2}) na filial:{3} foi abortada pois o item {4} já foi totalmente devolvido.",
                                dados.getCoo(), dados.getCooDevolvido(), dados.getDataHoraCupom(), dados.getFilial(), codigo));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Erro interno durante a integração da devolução.", e);
            DadosDevolucaoDelphi cf = (DadosDevolucaoDelphi) xs.fromXML(dadosDevolucao);
            String msg = MessageFormat.format("Erro interno ao processar o retorno da devolução nº{0}, do cupom fiscal:{1}, gerado em {2}, na filial do ecf: {3} e filial do java: {4}",
                    cf.getCoo(), cf.getCooDevolvido(), cf.getDataHoraCupom(), cf.getFilialEcf(), cf.getFilial());
            logger.warn(msg);
            logger.warn(new StringBuilder("XML do cupom fiscal:\n").append(dadosDevolucao).toString());
            throw new ValidationException(new StringBuilder(msg).append("\n").append(montaMensagem(e)).toString(), e);
        } finally {
            logger.warn("Finalizando a sesão do usuario.");
            // Finalizando a sessão
            getSessaoService().finalizaSessaoUsuario();
            logger.warn("Usuario desconectado da sessão com sucesso");
            getMontaCupomService().logOffUserWebService();
        }
    }

    /**
     * A new instance is built on every call because aliases are registered per request.
     * setupDefaultSecurity switches XStream to an allow list, and the wildcard "com.ats.**" adds
     * every class in that package and its subpackages, so XML naming other types is refused.
     */
    private static XStream criaXStream() {
        XStream xs = new XStream(new DomDriver());
        XStream.setupDefaultSecurity(xs);
        xs.allowTypesByWildcard(new String[] {"com.ats.**"});
        return xs;
    }

    @Trace
    private DocumentoProprioEntrada inicializaDocumentoProprioEntrada(Filial filial, Pessoa pessoa) {
        DocumentoProprioEntrada devolucao = new DocumentoProprioEntrada();
        devolucao.setCancelada(false);
        devolucao.setDataEntrada(new Date());
        devolucao.setDataEmissao(new Date());
        devolucao.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
        devolucao.setFaturado(false);
        devolucao.setGeraCredito(true);
        devolucao.setFilial(filial);
        devolucao.setHoraEntrada(DateUtil.horaMinuto(new Date()));
        devolucao.setModeloNotaFiscal(ModeloNotaFiscal.NF_ELETRONICA);
        devolucao.setPessoa(pessoa);
        devolucao.setOperacao(getParametroGeralFatura().getOperacaoEntrada());
        devolucao.setValorNF(new ValorNF());
        devolucao.setSerie("001");
        return devolucao;
    }

    @Trace
    private DocumentoProprioEntrada criaDevolucaoNFCe(DadosDevolucaoNFCeDelphi dados, DocumentoSaida nota, Filial filial, Set<String> itensQtdIndisponivel) {
        DocumentoProprioEntrada devolucao = inicializaDocumentoProprioEntrada(filial, nota.getPessoa());
        criaPopulaItensDevolucaoNFCe(devolucao, nota, dados, itensQtdIndisponivel);
        return devolucao;
    }

    @Trace
    private DocumentoProprioEntrada criaDevolucao(DadosDevolucaoDelphi dados, CupomFiscal cupomDevolvido, Filial filial, Set<String> itensQtdIndisponivel) {
        DocumentoProprioEntrada devolucao = inicializaDocumentoProprioEntrada(filial, cupomDevolvido.getPessoa());
        criaPopulaItensDevolucao(devolucao, cupomDevolvido, dados, itensQtdIndisponivel);
        return devolucao;
    }

}
