/*
 * Serves a web service that gives callers master data: fiscal classifications, customers, branches
 * and product grid relationships. Each type is converted from persistent entities into flat
 * transfer objects. Each public sync method resolves a version date, and sometimes a last synced
 * id, then asks a business object for the matching records, or for all of them when no date is
 * usable. It then fills a fixed-size array with one DTO per entity, in list order. Null entity
 * values mostly become empty strings, zeros or false, and text is cut to fixed widths before it
 * goes out.
 */
package com.ats.venda.model.facade.webservice.impl;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosClienteJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosFiliaisJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosRelacionamentoGradeImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClassificacaoFiscalJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosFilialJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosRelacionamentoGradeProdutoImportacaoECF;
import com.newrelic.api.agent.Trace;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.springframework.util.StopWatch;

/**
 * The Pojo type parameter is bounded by DadosPedidoJavaImportacaoECF and is only passed on to the
 * implemented interface; the operations come from the named endpoint interface.
 */
@WebService(endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade", targetNamespace = "http://www.empresa.example")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    /**
     * A single logger is shared by all methods: warn for rejected input dates, customer sync entry
     * lines and client lookup errors, trace for the grid timing summaries.
     */
    private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);

    /**
     * Finds the local service tax for the branch's city. It loads the branch by id, takes the city
     * from its address, and scans the service's tax list for the first entry whose city equals it.
     * It returns null when the service is null-like, the id is not positive, the branch, address
     * or city is missing, or no entry matches.
     */
    @Trace
    private ImpostoServicoLocal retornaImpostoServicoLocal(Servico serv, Long idFilial) {
        ImpostoServicoLocal imposto = null;

        if (!PersistentUtil.isNull(serv) && idFilial > 0L) {
            Filial filial = (Filial) this.getFilialBO().buscaPeloId(idFilial);
            if (!PersistentUtil.isNull(filial) && !PersistentUtil.isNull(filial.getEndereco())) {
                // Busca o imposto de serviço local da cidade da filial.
                Cidade cidade = null;
                if (!PersistentUtil.isNull(filial.getEndereco().getCidade())) {
                    // Both this city and each tax entry's city go through deproxy, so the equals
                    // below compares two objects obtained the same way.
                    cidade = (Cidade) PersistentUtil.deproxy(filial.getEndereco().getCidade(), Cidade.class);
                }
                if (cidade != null && !PersistentUtil.isNull(cidade) && !NullUtil.isEmpty(serv.getImpostoServicoLocal())) {
                    for (Iterator iterator1 = serv.getImpostoServicoLocal().iterator(); iterator1.hasNext();) {
                        ImpostoServicoLocal imp = (ImpostoServicoLocal) iterator1.next();
                        Cidade cid = (Cidade) PersistentUtil.deproxy(imp.getCidade(), Cidade.class);
                        if (cid.equals(cidade)) {
                            imposto = imp;
                            // Stop at the first match, so a later entry for the same city never
                            // replaces it.
                            break;
                        }
                    }
                }
            }
        }
        return imposto;
    }

//<editor-fold defaultstate="collapsed" desc="Sincronização dos dados da classificação fiscal.">
    @Override
    @Trace
    @SuppressWarnings("unchecked")
    public ArrayDadosClassificacaoFiscalJavaImportacaoECF sincronizaDadosClassificacaoFiscal(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        // A null last id becomes zero. The version is converted to a date without time zone and
        // then formatted only as a check: if formatting gives null or throws, the date is dropped
        // and the method falls back to a full load.
        try {
            ultimoIdSincronizado = NullUtil.longNotNull(ultimoIdSincronizado);
            String dt = DateUtil.dataParaString(DateUtil.getDateSemTimeZone(dataVersion));
            if (dt == null) {
                dataVersion = null;
            }
        } catch (Exception e) {
            logger.warn("Data inválida: " + dataVersion, e);
            dataVersion = null;
        }
        final List<ClassificacaoFiscal> classificacoes;
        // Without a usable date every classification is returned and the last id is ignored; with
        // one, the BO query receives both the date and the last id.
        if (dataVersion == null) {
            classificacoes = (List) this.getClassificacaoFiscalBO().buscaTodos();
        } else {
            classificacoes = this.getClassificacaoFiscalBO().sincronizaDadosClassificacaoFiscalJava(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado);
        }
        // An empty or null result yields a wrapper whose list is never set, not one holding a
        // zero-length array.
        if (!NullUtil.isEmpty(classificacoes)) {
            ArrayDadosClassificacaoFiscalJavaImportacaoECF listaClassificaoes = new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
            // The array is sized from the list, so each classification takes one slot in list
            // order; for example, three classifications fill indexes 0, 1 and 2.
            DadosClassificacaoFiscalJavaImportacaoECF[] itens = new DadosClassificacaoFiscalJavaImportacaoECF[classificacoes.size()];
            Integer i = 0;
            for (ClassificacaoFiscal c : classificacoes) {
                itens[i] = carregaDadosClassificacaoFiscal(c);
                i++;
            }
            listaClassificaoes.setListaClassificacoesFiscais(itens);
            return listaClassificaoes;
        } else {
            return new ArrayDadosClassificacaoFiscalJavaImportacaoECF();
        }
    }

    /**
     * Copies a classification into its DTO, replacing a null code or id with zero and null texts
     * with empty strings. The IPI rate is passed through BigDecimalUtil.percent and the IPI value
     * through currency. A null-like classification yields a DTO with every field left at its
     * default.
     */
    private DadosClassificacaoFiscalJavaImportacaoECF carregaDadosClassificacaoFiscal(ClassificacaoFiscal classificao) {
        DadosClassificacaoFiscalJavaImportacaoECF dadosClassfisc = new DadosClassificacaoFiscalJavaImportacaoECF();
        if (!PersistentUtil.isNull(classificao)) {
            dadosClassfisc.setAliquotaIPI(BigDecimalUtil.percent(classificao.getAliquotaIPI()));
            dadosClassfisc.setCodClasfisc(NullUtil.integerNotNull(classificao.getCodigo()));
            dadosClassfisc.setCodigoNbs(NullUtil.stringNotNull(classificao.getCodigoNbs()));
            dadosClassfisc.setCodigoNcm(NullUtil.stringNotNull(classificao.getCodigoNcm()));
            dadosClassfisc.setCodNatReceita(NullUtil.stringNotNull(classificao.getCodNatReceita()));
            dadosClassfisc.setDescNatReceita(NullUtil.stringNotNull(classificao.getDescNatReceita()));
            dadosClassfisc.setIdClassificacao(NullUtil.longNotNull(classificao.getId()));
            dadosClassfisc.setValorIPI(BigDecimalUtil.currency(classificao.getValorIPI()));
            // The version is copied as is, without the null replacement used for the other fields.
            dadosClassfisc.setVersion(classificao.getVersion());
        }
        return dadosClassfisc;
    }

//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="Carrega os dados relacionados as grades.">
    /**
     * Carrega os relacionamentos de grades do produto.
     */
    @Trace
    private ArrayDadosRelacionamentoGradeImportacaoECF carregaRelacionamentosGrade(Produto prod) {
        // Builds the grid array for one product. The array is sized from the relationship list, or
        // zero when it is null. Descriptions for all relationships are fetched once into a map
        // keyed by relationship id, and each relationship is then converted in list order. The
        // StopWatch splits the time into named tasks and is only written to the log at trace
        // level.
        final StopWatch sw = new StopWatch("Grades do produto id=" + prod.getId());
        final ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade = new ArrayDadosRelacionamentoGradeImportacaoECF();
        // A null relationship list gives a zero-length array, so the wrapper always receives an
        // array and never null.
        final DadosRelacionamentoGradeProdutoImportacaoECF[] arrayRelacionamentosGrade = new DadosRelacionamentoGradeProdutoImportacaoECF[prod.getRelacionamentosGrade() != null ? prod.getRelacionamentosGrade().size() : 0];
        if (prod.getRelacionamentosGrade() != null) {
            sw.start("Carregando a lista de relacionamentos de grade...");
            // The list is initialized inside its own stopwatch task, so load time shows apart from
            // description and mapping time.
            PersistentUtil.inicializa(prod.getRelacionamentosGrade());
            final List<RelacionamentoGrade> relacionamentos = prod.getRelacionamentosGrade();
            Integer indice = 0;
            sw.stop();
            sw.start("Carregando as descrições de relacionamentos de grade...");
            // Descriptions are fetched once per product and shared by every iteration below; each
            // relationship reads its entry by id.
            final Map<Long, ChaveValor<String, String>> descricoesGrades = getRelacionamentoGradeBO().getDescricoes(prod);
            sw.stop();
            for (RelacionamentoGrade relacionamentoAux : relacionamentos) {
                // StopWatch allows only one running task at a time, so each start is paired with
                // the stop right after the conversion; an exception in between leaves the task
                // running.
                sw.start("Montando a grade do relacionamento " + relacionamentoAux.getId());
                final DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade = preencheDadosRelacionamentoGrade(relacionamentoAux, descricoesGrades);
                sw.stop();
                // indice advances with the iteration, so array position matches list position.
                arrayRelacionamentosGrade[indice] = relacionamentoGrade;
                indice++;
            }
        }
        arrayDadosRelacionamentoGrade.setRelacionamentoGrade(arrayRelacionamentosGrade);
        logger.trace("Tempo do processamento das grades: " + sw.prettyPrint());
        return arrayDadosRelacionamentoGrade;
    }

    /**
     * Preenche os dados relacionados as grades do produto.
     */
    @Trace
    private DadosRelacionamentoGradeProdutoImportacaoECF preencheDadosRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade, Map<Long, ChaveValor<String, String>> descricoesGrades) {
        // Fills one grid relationship DTO. Id, version, active flag and price come from the
        // entity, with null id and price turned into zero and a null flag into false. Both stock
        // limits are fixed at zero and the reference is cut to 20 characters.
        final StopWatch sw = new StopWatch("Montando os dados do relacionamento de grade id=" + relacionamentoGrade.getId());
        sw.start("Dados principais...");
        DadosRelacionamentoGradeProdutoImportacaoECF relacionamento = new DadosRelacionamentoGradeProdutoImportacaoECF();
        relacionamento.setIdRelacionamentoGrade(NullUtil.longNotNull(relacionamentoGrade.getId()));
        relacionamento.setVersion(relacionamentoGrade.getVersion());
        relacionamento.setAtivo(NullUtil.booleanNotNull(relacionamentoGrade.getAtivo()));
        relacionamento.setEstoqueMaximo(0D);
        relacionamento.setEstoqueMinimo(0D);
        relacionamento.setPreco(NullUtil.doubleNotNull(relacionamentoGrade.getPreco()));
        relacionamento.setReferencia(StringUtil.limitaTamanho(NullUtil.stringNotNull(relacionamentoGrade.getReferencia()), 20));
        sw.stop();
        sw.start("Montando a descrição da grade...");
        // The lookup key is the id already stored in the DTO, which is 0 when the entity id was
        // null.
        final ChaveValor<String, String> descricoes = descricoesGrades.get(relacionamento.getIdRelacionamentoGrade());
        // The map entry's value becomes the full description, cut to 50 characters, and its key
        // the short description, cut to 15.
        relacionamento.setDescricaoCompleta(StringUtil.limitaTamanho(descricoes.getValor(), 50));
        relacionamento.setDescricao(StringUtil.limitaTamanho(descricoes.getChave(), 15));
        sw.stop();
        logger.trace("Tempo para montar a grade: " + sw.shortSummary());
        return relacionamento;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Sincronização dos dados dos clientes.">
    @Override
    @Trace
    @SuppressWarnings(value = "SynchronizeOnNonFinalField")
    public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        // Returns customers for sync. verificaDataVersionUltimoId checks the version date together
        // with the last id, the customer BO returns the matching Cliente records, and
        // carregaDadosCliente converts each one. Any exception, including one from the date
        // conversion before the lock, is turned into a message list and rethrown as
        // ValidationException.
        final ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();
        logger.warn(MessageFormat.format("SINCRONIZA DADOS CLIENTE - ULTIMO ID SINCRONIZADO {0} - DATA VERSION {1}", ultimoIdSincronizado, dataVersion));
        try {
            // The check, query and mapping run while holding this instance's lock, so concurrent
            // customer syncs on the same endpoint object run one after another. The _v2 variant
            // takes the same lock, so the two also exclude each other.
            synchronized (this) {
                final Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
                // A null result becomes an empty list; with no customers the wrapper is returned
                // with its customer array never set.
                final List<Cliente> clientes = NullUtil.listNotNull((List) this.getClienteBO().getPessoaParaSincronizacaoECF(version, ultimoIdSincronizado, Cliente.class));
                if (!NullUtil.isEmpty(clientes)) {
                    final DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
                    Integer i = 0;
                    for (Cliente clie : clientes) {
                        itens[i] = carregaDadosCliente(clie);
                        i++;
                    }
                    arrayClientes.setClientes(itens);
                }
            }
            return arrayClientes;
        } catch (Exception e) {
            ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de clientes", msg, e);
        }
    }

    /**
     * Variante da sincronização de clientes que usa a busca
     * getPessoaParaSincronizacaoECF_v2 do BO.
     */
    @Override
    @Trace
    @SuppressWarnings(value = "SynchronizeOnNonFinalField")
    public ArrayDadosClienteJavaSincronizacaoECF sincronizaDadosClientesJava_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        // Same flow, same lock and same error handling as the first customer sync. Only the BO
        // query differs: getPessoaParaSincronizacaoECF_v2 in place of
        // getPessoaParaSincronizacaoECF, so a change to the mapping or error path has to be made
        // in both.
        final ArrayDadosClienteJavaSincronizacaoECF arrayClientes = new ArrayDadosClienteJavaSincronizacaoECF();
        logger.warn(MessageFormat.format("SINCRONIZA DADOS CLIENTE - ULTIMO ID SINCRONIZADO {0} - DATA VERSION {1}", ultimoIdSincronizado, dataVersion));
        try {
            synchronized (this) {
                final Date version = verificaDataVersionUltimoId(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Cliente.class);
                final List<Cliente> clientes = NullUtil.listNotNull((List) this.getClienteBO().getPessoaParaSincronizacaoECF_v2(version, ultimoIdSincronizado, Cliente.class));
                if (!NullUtil.isEmpty(clientes)) {
                    final DadosClienteJavaImportacaoECF[] itens = new DadosClienteJavaImportacaoECF[clientes.size()];
                    Integer i = 0;
                    for (Cliente clie : clientes) {
                        itens[i] = carregaDadosCliente(clie);
                        i++;
                    }
                    arrayClientes.setClientes(itens);
                }
            }
            return arrayClientes;
        } catch (Exception e) {
            ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de clientes", msg, e);
        }
    }

    /**
     * Carrega os dados do cliente para retorno ao webservice.
     */
    @Trace
    private DadosClienteJavaImportacaoECF carregaDadosCliente(Pessoa clie) {
        // Maps any Pessoa to the customer DTO. Flags become S or N, texts are cut to the DTO
        // widths, and address parts are set only when present. The delivery address and credit
        // limit are filled only when the person is a Cliente.
        DadosClienteJavaImportacaoECF dadosClie = new DadosClienteJavaImportacaoECF();
        dadosClie.setId(clie.getId());
        // The version is sent as formatted date-time text, unlike the classification DTO, which
        // gets the raw version value.
        dadosClie.setVersion(DateUtil.dataHoraParaString(clie.getVersion()));
        dadosClie.setCodigo(clie.getCodigo());
        dadosClie.setNome(StringUtil.limitaTamanho(NullUtil.stringNotNull(clie.getNome()), 60));
        dadosClie.setAtivo(NullUtil.booleanNotNull(clie.getAtivo()) ? "S" : "N");
        dadosClie.setBloqueado(NullUtil.booleanNotNull(clie.getBloqueado()) ? "S" : "N");
        // Anything that is not Fisica is cast to Juridica. A person carries either a CPF only, or
        // a CNPJ with state and municipal registrations, and the unused fields are set to empty
        // strings rather than left null.
        if (clie.getTipoPessoa() instanceof Fisica) {
            Fisica fisica = (Fisica) clie.getTipoPessoa();
            dadosClie.setCpf(StringUtil.limitaTamanho(NullUtil.stringNotNull(fisica.getCpf()), 18));
            dadosClie.setCnpj("");
            dadosClie.setIe("");
            dadosClie.setIm("");
        } else {
            Juridica juridica = (Juridica) clie.getTipoPessoa();
            dadosClie.setCpf("");
            dadosClie.setCnpj(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getCnpj()), 18));
            dadosClie.setIe(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoEstadual()), 15));
            dadosClie.setIm(StringUtil.limitaTamanho(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()), 15));
        }
        // Phones are set only when both the phone object and its number exist, so absent ones stay
        // null, unlike the text fields above that get empty strings.
        if (clie.getCelular() != null && clie.getCelular().getFone() != null) {
            dadosClie.setCelular(clie.getCelular().getFone());
        }
        // Email is copied as is and can be null.
        dadosClie.setEmail(clie.getEmail());
        if (clie.getTelefone() != null && clie.getTelefone().getFone() != null) {
            dadosClie.setFone(clie.getTelefone().getFone());
        }
        // The whole address block is skipped when there is no address. Inside it, CEP, city and
        // state are checked separately; for example, an address with a city but no state gets the
        // city name and IBGE code but no UF.
        if (!PersistentUtil.isNull(clie.getEndereco())) {
            Endereco end = clie.getEndereco();
            dadosClie.setBairro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
            if (!PersistentUtil.isNull(end.getCep())) {
                dadosClie.setCep(NullUtil.stringNotNull(end.getCep().getNumero()));
            }
            if (!PersistentUtil.isNull(end.getCidade())) {
                dadosClie.setCidade(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getCidade().getNome()), 30));
                dadosClie.setCodIBGE(NullUtil.integerNotNull(end.getCidade().getCodigoIBGE()));
                if (!PersistentUtil.isNull(end.getCidade().getEstado())) {
                    dadosClie.setUf(NullUtil.stringNotNull(end.getCidade().getEstado().getUf()));
                }
            }
            dadosClie.setComplemento(NullUtil.stringNotNull(end.getComplemento()));
            dadosClie.setLogradouro(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 60));
            dadosClie.setNro(NullUtil.stringNotNull(end.getNumero()));
        }
        if (clie instanceof Cliente) {
            Cliente cliente = (Cliente) clie;
            // The delivery address follows the same checks and widths as the main address and
            // fills the Ent fields.
            if (!PersistentUtil.isNull(cliente.getEnderecoEntrega())) {
                Endereco end = cliente.getEnderecoEntrega();
                dadosClie.setBairroEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getBairro()), 30));
                if (!PersistentUtil.isNull(end.getCep())) {
                    dadosClie.setCepEnt(NullUtil.stringNotNull(end.getCep().getNumero()));
                }
                if (!PersistentUtil.isNull(end.getCidade())) {
                    dadosClie.setCidadeEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getCidade().getNome()), 30));
                    dadosClie.setCodIBGEEnt(NullUtil.integerNotNull(end.getCidade().getCodigoIBGE()));
                    if (!PersistentUtil.isNull(end.getCidade().getEstado())) {
                        dadosClie.setUfEnt(NullUtil.stringNotNull(end.getCidade().getEstado().getUf()));
                    }
                }
                dadosClie.setComplementoEnt(NullUtil.stringNotNull(end.getComplemento()));
                dadosClie.setLogradouroEnt(StringUtil.limitaTamanho(NullUtil.stringNotNull(end.getLogradouro()), 60));
                dadosClie.setNroEnt(NullUtil.stringNotNull(end.getNumero()));
            }
            // The credit limit is copied without null replacement.
            dadosClie.setLimiteCredito(cliente.getLimiteCredito());
        }
        return dadosClie;
    }

    /**
     * Carrega os dados do cliente para o retorno no webservice.
     */
    @Override
    @Trace
    public DadosClienteJavaImportacaoECF buscaDadosCliente(String codigoCliente) throws ValidationException {
        // A null or empty code returns an empty DTO without any query, and an unknown code throws
        // ValidationException. Every exception, including that one, is logged as a warning and
        // rewrapped with the message from montaMensagem.
        DadosClienteJavaImportacaoECF dadosCliente = new DadosClienteJavaImportacaoECF();
        try {
            if (!NullUtil.isEmpty(NullUtil.stringNotNull(codigoCliente))) {
                Pessoa cliente = this.getPessoaBO().buscaPeloCodigo(codigoCliente);
                if (PersistentUtil.isNull(cliente)) {
                    throw new ValidationException(MessageFormat.format("Não foi encontrado um cliente cadastrado com o código informado. Código informado: {0}", codigoCliente));
                }
                dadosCliente = carregaDadosCliente(cliente);
            }
            return dadosCliente;
        } catch (Exception e) {
            logger.warn("Erro ao obter os dados do cliente.", e);
            throw new ValidationException(montaMensagem(e), e);
        }
    }
    
    /**
     * Traduz o erro para legível para o usuário.
     */
    private ListaMensagens toListaMensagens(Exception e) {
        // Delegates to the exception translation service, the same one the customer sync catch
        // blocks call directly.
        return this.getExceptionTranslationService().toListaMensagens(e);
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Carrega dados da filial.">
    /**
     * Sincroniza os dados da(s) filial(is).
     */
    @Override
    @Trace
    @SuppressWarnings("unchecked")
    public ArrayDadosFiliaisJavaSincronizacaoECF sincronizaDadosFiliaisJava(XMLGregorianCalendar dataVersion) throws ValidationException {
        // Returns all branches when the version cannot be converted, otherwise only those the BO
        // selects for that version. The ids of every branch in the reply are then marked as
        // synchronized through marcaPessoaComoSincronizado.
        Collection<Filial> filiais = new ArrayList<Filial>();
        Date version = converteData(dataVersion);
        if (version == null) {
            // Sem data de versão: carrega todas as filiais.
            filiais = NullUtil.collectionNotNull(this.getFilialBO().buscaTodos());
        } else {
            // Com data de versão: carrega as filiais para sincronização a partir dessa versão.
            filiais = NullUtil.collectionNotNull(this.getFilialBO().getFiliaisParaSincronizacaoECF(version));
        }
        // With no branches an empty wrapper is returned and nothing is marked.
        if (!NullUtil.isEmpty(filiais) && filiais.size() > 0) {
            ArrayDadosFiliaisJavaSincronizacaoECF arrayFiliais = new ArrayDadosFiliaisJavaSincronizacaoECF();
            DadosFilialJavaImportacaoECF[] dados = new DadosFilialJavaImportacaoECF[filiais.size()];
            // Ids are gathered in the same pass as the DTOs, so exactly the branches in the reply
            // are marked.
            Collection<Long> ids = new ArrayList<Long>();
            int i = 0;
            for (Filial f : filiais) {
                dados[i] = carregaDadosFilial(f);
                ids.add(f.getId());
                i++;
            }
            arrayFiliais.setFiliais(dados);
            // Marking happens only after the whole array is filled; if a conversion throws first,
            // no branch is marked.
            this.getFilialBO().marcaPessoaComoSincronizado(ids);
            return arrayFiliais;
        } else {
            return new ArrayDadosFiliaisJavaSincronizacaoECF();
        }
    }
    //</editor-fold>
}
