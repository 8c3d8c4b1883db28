/*
 * Answers the web service calls an ECF client uses to download sync data and to upload a generated
 * CF-e (SAT). The sync calls download CEST codes, current promotion items and DAV order change
 * logs changed since a given version date. Each sync call converts the incoming
 * XMLGregorianCalendar to a Date without time zone, queries a business object, and copies the
 * entities into flat DTO arrays, with nulls replaced by defaults. Per-tenant caches of branches
 * and tax profiles are filled lazily on first use and then reused. Errors are rethrown as
 * ValidationException carrying a translated message list, and the CF-e upload always ends its
 * temporary user session in a finally block.
 */
package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosPromocaoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosTabelaIBPT;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayLogDav;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCESTJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosTabelaIBPTImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.LogDav;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.newrelic.api.agent.Trace;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF>
        implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
    /**
     * Used only by criaSessaoTemporariaUsuario, which passes it the user string to get the session
     * user.
     */
    private MontaCupomFiscalImportacaoService montaCupomService;

    /**
     * Per-tenant cache of branches keyed by id; initialValue gives each tenant its own empty
     * HashMap. preencheMapaFiliais fills it and retornaFilial adds to it, and nothing in this
     * class ever clears it.
     */
    private final TenantLocal<Map<Long, Filial>> mapaFiliais = new TenantLocal<Map<Long, Filial>>() {
        @Override
        protected Map<Long, Filial> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * Per-tenant cache of tax profiles keyed by id, bulk-loaded by preencheMapaImpostoProduto and
     * extended one entry at a time by addImpostoProduto.
     */
    private final TenantLocal<Map<Long, ImpostoProduto>> mapaImpostoProduto = new TenantLocal<Map<Long, ImpostoProduto>>() {
        @Override
        protected Map<Long, ImpostoProduto> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * Builds the CEST sync response: it derives the effective version date from the client date,
     * the last synced id and Cest.class, asks the CEST business object for the newer records, and
     * copies each one into a DTO.
     */
    @Override
    @Trace
    public ArrayDadosCESTJavaSincronizacaoECF sincronizaDadosCESTJava(XMLGregorianCalendar dataVersion,
            Long ultimoIdSincronizado) throws ValidationException {
        ArrayDadosCESTJavaSincronizacaoECF array = new ArrayDadosCESTJavaSincronizacaoECF();
        try {
            // Both sync methods lock the same instance monitor, so a CEST sync and a promotion
            // sync never run at the same time on this endpoint.
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO CEST DE ID: {0}.", ultimoIdSincronizado));
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion),
                        ultimoIdSincronizado, Cest.class);
                List<Cest> cest = NullUtil.listNotNull(getCestBO().getCESTParaSincronizacaoECF(version, ultimoIdSincronizado));
                // listNotNull turns a null result into an empty list, so the response always
                // carries an array, possibly of length zero; i fills it in list order.
                DadosCESTJavaSincronizacaoECF[] dados = new DadosCESTJavaSincronizacaoECF[cest.size()];
                Integer i = 0;
                for (Cest c : cest) {
                    DadosCESTJavaSincronizacaoECF obj = new DadosCESTJavaSincronizacaoECF();
                    // Id and code get non-null defaults, while the description is copied as is and
                    // may be null.
                    obj.setIdCEST(NullUtil.longNotNull(c.getId()));
                    obj.setVersion(DateUtil.dataHoraParaString(c.getVersion()));
                    obj.setCodigo(NullUtil.stringNotNull(c.getCodigo()));
                    obj.setDescricao(c.getDescricao());
                    dados[i++] = obj;
                }
                array.setListaDeCEST(dados);
                return array;
            }
        } catch (Exception e) {
            // Every failure, a ValidationException included, is rewrapped with the translated
            // messages and keeps the original as its cause.
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de CEST", msg, e);
        }
    }

    /**
     * Same flow as the CEST sync, but keyed on TabelaPreco.class; the business object already
     * returns DTOs, so they only need converting to an array.
     */
    @Override
    @Trace
    public ArrayDadosPromocaoJavaSincronizacaoECF sincronizaTabelasPromocaoVigenteJava(XMLGregorianCalendar dataVersion,
            Long ultimoIdSincronizado) throws ValidationException {
        ArrayDadosPromocaoJavaSincronizacaoECF array = new ArrayDadosPromocaoJavaSincronizacaoECF();
        try {
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DA TABELA DE PROMOÇÃO DE ID: {0}.",
                        ultimoIdSincronizado));
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion),
                        ultimoIdSincronizado, TabelaPreco.class);
                List<DadosPromocaoJavaSincronizacaoECF> promocoes = NullUtil.listNotNull(
                        getTabelaPrecoBO().getItensPromocaoParaSincronizacaoECF(version, ultimoIdSincronizado));
                // The pre-sized array lets toArray fill it directly; an empty list yields an empty
                // array.
                array.setListaDePromocao(promocoes.toArray(new DadosPromocaoJavaSincronizacaoECF[promocoes.size()]));
            }
            return array;
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização das tabelas de promoção.", msg, e);
        }
    }

    /**
     * Wraps the converted IBPT rows in the response type; a null input list gives an empty array.
     */
    private ArrayDadosTabelaIBPT carregaDadosTabelaIBPT(List<TabelaIBPT> registros) {
        registros = NullUtil.listNotNull(registros);
        ArrayDadosTabelaIBPT dados = new ArrayDadosTabelaIBPT();
        List<DadosTabelaIBPTImportacaoECF> itens = retornaDadosTabelaIBPT(registros);
        dados.setTabelaIBPT(itens.toArray(new DadosTabelaIBPTImportacaoECF[itens.size()]));
        return dados;
    }

    /**
     * Copies each IBPT row into a DTO, giving null numbers, strings and integers their NullUtil
     * defaults. The nested table is reduced to its code, and the validity dates become date
     * strings.
     */
    private List<DadosTabelaIBPTImportacaoECF> retornaDadosTabelaIBPT(List<TabelaIBPT> registros) {
        List<DadosTabelaIBPTImportacaoECF> lista = new ArrayList<>();
        registros = NullUtil.listNotNull(registros);
        for (TabelaIBPT registro : registros) {
            DadosTabelaIBPTImportacaoECF registroAux = new DadosTabelaIBPTImportacaoECF();
            registroAux.setId(NullUtil.longNotNull(registro.getId()));
            registroAux.setVersion(registro.getVersion());
            registroAux.setCodigo(NullUtil.stringNotNull(registro.getCodigo()));
            registroAux.setDescricao(NullUtil.stringNotNull(registro.getDescricao()));
            registroAux.setAliqImp(NullUtil.bigDecimalNotNull(registro.getAliqImp()));
            registroAux.setAliqNac(NullUtil.bigDecimalNotNull(registro.getAliqNac()));
            registroAux.setEx(NullUtil.integerNotNull(registro.getEx()));
            registroAux.setTabela(NullUtil.integerNotNull(registro.getTabela().getCodigo()));
            registroAux.setVersao(NullUtil.stringNotNull(registro.getVersao()));
            registroAux.setAliqEstadual(NullUtil.bigDecimalNotNull(registro.getAliqEstadual()));
            registroAux.setAliqMunicipal(NullUtil.bigDecimalNotNull(registro.getAliqMunicipal()));
            registroAux.setFonte(NullUtil.stringNotNull(registro.getFonte()));
            registroAux.setChave(NullUtil.stringNotNull(registro.getChave()));
            registroAux.setVigenciaInicio(DateUtil.dataParaString(registro.getVigenciaInicio()));
            registroAux.setVigenciaFim(DateUtil.dataParaString(registro.getVigenciaFim()));
            lista.add(registroAux);
        }
        return lista;
    }

    /**
     * Returns the date unchanged when it formats to a non-empty string. It returns null when
     * formatting gives an empty string or throws, and the exception is logged at warn level.
     */
    private Date verificaDataVersion(Date dataVersion) {
        try {
            String dt = DateUtil.dataParaString(dataVersion);
            dataVersion = !NullUtil.isEmpty(dt) ? dataVersion : null;
        } catch (Exception e) {
            logger.warn("Data inválida: " + dataVersion, e);
            dataVersion = null;
        }
        return dataVersion;
    }

    @Trace
    private Date verificaDataVersionUltimoId(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
        ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
        if (ultimoIdSincronizado == 0L) {
            Date dtDefault = DateUtil.somenteData(DateUtil.stringParaData("01/01/1950"));
            dataVersion = dtDefault;
        } else {
            Date version = retornaDataVersionClass(ultimoIdSincronizado, classe);
            if (version != null) {
                // Date and time are both taken from the same value, so the result is that record's
                // full timestamp.
                Date dataHoraUltimoIdSincronizado = DateUtil.combinaDataHora(version, version);
                // Não usa data posterior à do último id sincronizado
                if (!dataVersion.equals(dataHoraUltimoIdSincronizado)
                        && dataVersion.after(dataHoraUltimoIdSincronizado)) {
                    dataVersion = dataHoraUltimoIdSincronizado;
                }
            }
        }
        return dataVersion;
    }

    @Trace
    private Date retornaDataVersionClass(Long ultimoIdSincronizado, Class classe) {
        //NAO ALTERAR A ORDEM DOS DADOS!
        //CASO INSERIDO ALGUM NOVO TIPO, SERÁ NECESSÁRIO REVISAR A ORDEM!!!
        Date data = null;
        if (classe.isAssignableFrom(Produto.class)) {
            data = getProdutoBO().versionItem(ultimoIdSincronizado);
        } else if (classe.isAssignableFrom(Servico.class)) {
            data = getServicoBO().versionItem(ultimoIdSincronizado);
        } else if (classe.isAssignableFrom(Cliente.class)) {
            data = getClienteBO().versionPessoa(ultimoIdSincronizado);
        } else if (classe.isAssignableFrom(CST.class)) {
            data = getCstBO().versionCST(ultimoIdSincronizado);
        }
        return data;
    }

    // Verifica se o pedido já foi gravado em nota
    protected void validaPedidoUtilizadoEmNota(Pedido ped, Integer numDav) {
        // If the business object finds an output document for this order, the import stops with a
        // message naming the order number, digits only, and the document's number and series.
        DocumentoSaida notaPedido = getPedidoBO().pedidoUtilizadoEmNota(ped);
        if (notaPedido != null) {
            throw new ValidationException(MessageFormat.format("O pedido {0} "
                    + "já foi utilizado na nota fiscal {1} série {2}, por esse motivo o pedido não será importado para o ECF.",
                    StringUtil.somenteDigitos(Integer.toString(numDav)), notaPedido.getNumero(), notaPedido.getSerie()));
        }
    }

    /**
     * Null becomes an empty string before accents are stripped, so the result is never null.
     */
    private String removeAcentos(String s) {
        return StringUtil.removeAcentos(NullUtil.stringNotNull(s));
    }

    /**
     * Loads every branch only while the tenant's map is empty. If the query returns no branches,
     * the load is repeated on each call.
     */
    private void preencheMapaFiliais() {
        if (mapaFiliais.get().isEmpty()) {
            mapaFiliais.get().putAll(PersistentUtil.mapeiaPorId(NullUtil.collectionNotNull(getFilialBO().buscaTodos())));
        }
    }

    private void preencheMapaImpostoProduto() {
        if (mapaImpostoProduto.get().isEmpty()) {
            mapaImpostoProduto.get().putAll(getImpostoProdutoBO().mapaPerfilImpostoProduto());
        }
    }

    /**
     * The bulk load must run first. A single entry put into an empty map would make it non-empty,
     * and the full load would then be skipped for this tenant. Null profiles and ids already
     * cached are ignored, so existing entries are never overwritten.
     */
    private void addImpostoProduto(ImpostoProduto impostoProduto) {
        preencheMapaImpostoProduto();
        if (!PersistentUtil.isNull(impostoProduto)
                && !mapaImpostoProduto.get().containsKey(impostoProduto.getId())) {
            mapaImpostoProduto.get().put(impostoProduto.getId(), impostoProduto);
        }
    }

    @Trace
    private ArrayLogDav carregaLogDavPedidoItem(List<LogDavPedidoItem> itensLogDav) {
        Collections.sort((List) itensLogDav);
        ArrayLogDav arrayLogDav = new ArrayLogDav();
        List<LogDav> listaLogDav = new ArrayList<>();
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and
        // cannot be shared between threads.
        SimpleDateFormat formataData = new SimpleDateFormat("dd-MM-yyyy");
        for (LogDavPedidoItem logPedItem : NullUtil.listNotNull(itensLogDav)) {
            LogDav logDav = new LogDav();
            logDav.setIdLog(logPedItem.getId());
            logDav.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString(logPedItem.getVersion())));
            logDav.setExistiaItensGravados(NullUtil.booleanNotNull(logPedItem.getExistiaItensGravados()));

            // Every action except FATURAMENTO carries the full item detail. A FATURAMENTO entry
            // gets only the header fields, in its own branch below.
            if (!logPedItem.getTipoAlteracao().equals(AcaoPedido.FATURAMENTO)) {
                logDav.setCodDav(logPedItem.getCodDav());
                logDav.setDataPedido(formataData.format(logPedItem.getDataPedido()).toString());
                logDav.setTotalLiquidoPedido(logPedItem.getTotalLiquidoPedido());
                logDav.setNomeCliente(logPedItem.getNomeCliente());
                logDav.setTipoPessoa(logPedItem.getTipoPessoa());
                logDav.setCpf_cnpj(logPedItem.getCpf_cnpj());
                logDav.setCodProd(logPedItem.getItem().getCodigo());
                logDav.setDescricao(logPedItem.getDescricao());
                logDav.setNumOrdem(logPedItem.getSequencia());
                logDav.setDataAlteracao(formataData.format(logPedItem.getDataHora()).toString());
                logDav.setHoraAlteracao(DateUtil.horaParaString(logPedItem.getDataHora()));
                // Entries built here are always marked as not cancelled.
                logDav.setIndCancelamento("N");
                logDav.setNumCasasDecimaisQuant(logPedItem.getNumCasasDecimaisQuant());
                logDav.setNumCasasDecimaisValor(logPedItem.getNumCasasDecimaisValor());
                logDav.setQuantidade(logPedItem.getQuantidade());
                // An item without a unit sends an empty string instead of null.
                logDav.setUnidade(logPedItem.getUnidade() != null ? logPedItem.getUnidade().getUnidade() : "");
                logDav.setVlrUnitario(logPedItem.getVlrUnitario());
                logDav.setVlrDesconto(logPedItem.getVlrDesconto());
                logDav.setVlrAcrescimo(logPedItem.getVlrAcrescimo());
                logDav.setTotalLiquido(logPedItem.getTotalLiquido());
                logDav.setSubsTributaria(logPedItem.getSubsTributaria());
                logDav.setAliqIcmsIssqn(logPedItem.getAliqIcmsIssqn());
            }

            // Define a tag TipoAlteracao conforme a regra:
            // INCLUSAO -> I / ALTERACAO -> A / EXCLUSAO -> E / FATURAMENTO -> C
            if (logPedItem.getTipoAlteracao().equals(AcaoPedido.INCLUSAO)) {
                logDav.setTipoAlteracao("I");
            } else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.ALTERACAO)) {
                // An ALTERACAO entry also carries the previous quantity, discount, surcharge and
                // net total. Its two "previous" decimal counts are computed with
                // DoubleUtil.quantidadeDecimais from the quantity and unit price.
                logDav.setTipoAlteracao("A");
                logDav.setQuantidadeAnterior(logPedItem.getQuantidadeAnterior());
                logDav.setVlrDescontoAnterior(logPedItem.getVlrDescontoAnterior());
                logDav.setVlrAcrescimoAnterior(logPedItem.getVlrAcrescimoAnterior());
                logDav.setTotalLiquidoAnterior(logPedItem.getTotalLiquidoAnterior());
                logDav.setNumCasasDecimaisQuantAnterior(DoubleUtil.quantidadeDecimais(logPedItem.getQuantidade()));
                logDav.setNumCasasDecimaisValorAnterior(DoubleUtil.quantidadeDecimais(logPedItem.getVlrUnitario()));
            } else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.EXCLUSAO)) {
                logDav.setTipoAlteracao("E");
            } else if (logPedItem.getTipoAlteracao().equals(AcaoPedido.FATURAMENTO)) {
                // A FATURAMENTO entry is sent as "C" with only DAV code, document, order date and
                // customer name.
                logDav.setTipoAlteracao("C");
                logDav.setCodDav(logPedItem.getCodDav());
                logDav.setCpf_cnpj(logPedItem.getCpf_cnpj());
                logDav.setDataPedido(formataData.format(logPedItem.getDataPedido()).toString());
                logDav.setNomeCliente(logPedItem.getNomeCliente());
            }
            listaLogDav.add(logDav);
        }
        // Converts the built list into the response array, which keeps the sorted order.
        arrayLogDav.setItem(listaLogDav.toArray(new LogDav[listaLogDav.size()]));
        return arrayLogDav;
    }

    /**
     * Returns the DAV change logs after the given version date. An unparsable date is logged at
     * debug level and sent to the business object as null, and an empty result gives a new
     * ArrayLogDav with no items set.
     */
    @Override
    @Trace
    public ArrayLogDav buscaLogDav(XMLGregorianCalendar dataVersion) throws ValidationException {
        Date version = null;
        try {
            version = DateUtil.getDateSemTimeZone(dataVersion);
        } catch (Exception e) {
            logger.debug("Data inválida: " + dataVersion);
            version = null;
        }
        List<LogDavPedidoItem> listaLogDavPedidoItem = new ArrayList<>();
        listaLogDavPedidoItem = NullUtil.listNotNull(getPedidoBO().buscaLogDav(version));

        if (!NullUtil.isEmpty(listaLogDavPedidoItem)) {
            ArrayLogDav arrayLogDav = carregaLogDavPedidoItem(listaLogDavPedidoItem);
            return arrayLogDav;
        }
        return new ArrayLogDav();
    }

    /**
     * Ids of zero or below always return null. Otherwise the tenant cache answers, and on a miss
     * the branch is loaded by id and cached, even when the lookup returns null.
     */
    private Filial retornaFilial(Long idFilial) {
        Filial filial = null;
        preencheMapaFiliais();
        if (!(idFilial <= 0)) {
            if (!mapaFiliais.get().containsKey(idFilial)) {
                filial = getFilialBO().buscaPeloId(idFilial);
                mapaFiliais.get().put(idFilial, filial);
            } else {
                filial = mapaFiliais.get().get(idFilial);
            }
        }
        return filial;
    }

    /**
     * Receives a CF-e document as a string and parses it. It then opens a temporary context and
     * resolves the branch and user named in it, each with the message to report if not found. A
     * temporary session is started for them before the integration facade processes the data for
     * that branch.
     */
    @Override
    @Trace
    public void retornaCFeGerada(String dadosCFe) throws ValidationException {
        try {
            DadosCFeDelphi dadosCFeDelphi = carregaCFe(dadosCFe);

            // Parsing comes before the context is created, yet a parse failure still reaches the
            // finally block below.
            getSessaoService().criaContextoTemporario();
            Filial filial = getFilial(dadosCFeDelphi.getFilial(),
                    MessageFormat.format("Não foi encontrada a filial  {0} do CF-e (SAT):{1}.",
                            dadosCFeDelphi.getFilial(), dadosCFeDelphi.getNumeroCupomSat()));
            Usuario usuario = getUsuario(dadosCFeDelphi.getUsuario(),
                    MessageFormat.format("Não foi encontrado o usuário {0} do CF-e (SAT):{1}.",
                            dadosCFeDelphi.getUsuario(), dadosCFeDelphi.getNumeroCupomSat()));
            inicializaSessaoTemporaria(filial, usuario);
            getIntegracaoCFeFacade().processaDadosCFe(dadosCFeDelphi, filial);

        } catch (ValidationException e) {
            // A ValidationException keeps its own message list, and the full CF-e text goes into
            // the warn log.
            logger.warn(MessageFormat.format("Erro ao sincronizar CF-e (SAT). XML do CF-e: \n{0}.", dadosCFe), e);
            throw new ValidationException(e.getMensagens(), e);
        } catch (Exception e) {
            logger.warn(MessageFormat.format("Erro ao sincronizar CF-e (SAT). XML do CF-e: \n{0}.", dadosCFe), e);
            // Any other failure is translated into messages and wrapped under a generic
            // internal-error title.
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro interno ao sincronizar CF-e (SAT)", msg, e);
        } finally {
            // The user session is ended on success and on every failure path, so no temporary
            // session stays open after the call.
            logger.warn("Finalizando a sesão do usuario.");
            getSessaoService().finalizaSessaoUsuario();
        }
    }

    @Trace
    private void criaSessaoTemporariaUsuario(Filial filial, String usuario) {
        getSessaoService().criaContextoTemporario();
        getSessaoService().iniciaSessaoUsuario(montaCupomService.usuarioDoCupomFiscal(usuario));
        getSessaoService().setFilial(filial);
    }
}
