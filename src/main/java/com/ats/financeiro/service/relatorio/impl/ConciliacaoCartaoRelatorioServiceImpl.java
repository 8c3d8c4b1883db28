/*
 * Builds the data for the card-credit processing report from the reconciliation entries carried by
 * the filter, each read as an anticipation return. montaDadosAntecipacao turns the entries into
 * report rows, montaDadosConfirmacoesPendentes adds Redecard returns reconciled but not yet paid
 * up to the first row's credit date, and montaLiquidacoes sums net values per contract and bank
 * account. montaDataSource merges and sorts the rows into a Jasper bean data source and passes the
 * account totals as a parameter. montaSumario reuses the same builders to compute counts and
 * totals. The business objects are injected by name, and each getter throws ConfigurationException
 * if its object was never set.
 */
package com.ats.financeiro.service.relatorio.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.bo.FilialContratoCartaoBO;
import com.ats.financeiro.model.bo.LiquidacaoAntecipacaoCartaoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.bo.TipoDocumentoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoRelatorioResumoAntecipacao;
import com.ats.financeiro.model.pojo.filtro.ConciliacaoCartaoRelatorioFilter;
import com.ats.financeiro.service.relatorio.ConciliacaoCartaoRelatorioService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.OrderingUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Resource;

import net.sf.cglib.core.KeyFactory;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * The Class ConciliacaoCartaoRelatorioServiceImpl.
 */
public class ConciliacaoCartaoRelatorioServiceImpl implements ConciliacaoCartaoRelatorioService
{

    /** The chave liquidacao. */
    private static final ChaveLiquidacao CHAVE_LIQUIDACAO = (ChaveLiquidacao) KeyFactory.create(ChaveLiquidacao.class);

    /** The ordem resumo antecipacao. */
    private static final Ordering<DadoRelatorioResumoAntecipacao> ORDEM_RESUMO_ANTECIPACAO = OrderingUtil.ordenadoPor(DadoRelatorioResumoAntecipacao.class
            , new String[]{"dataCredito", "status", "data", "contrato", "numeroRO", "numeroParcela"});

    /** The pessoa bo. */
    private PessoaBO<Pessoa> pessoaBO;

    /** The tipo documento bo. */
    private TipoDocumentoBO<TipoDocumento> tipoDocumentoBO;

    /** The retorno cartao bo. */
    private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;

    /** The filial contrato cartao bo. */
    private FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO;

    /** The liquidacao antecipacao cartao bo. */
    private LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> liquidacaoAntecipacaoCartaoBO;

    /* (non-Javadoc)
     * @see com.ats.financeiro.service.relatorio.ConciliacaoCartaoRelatorioService#montaDataSource(com.ats.relatorio.model.pojo.Relatorio, com.ats.financeiro.model.pojo.filtro.ConciliacaoCartaoRelatorioFilter)
     */
    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, ConciliacaoCartaoRelatorioFilter filtro)
    {
        // Pending confirmations take their cutoff date from the anticipation rows, so these must
        // be built first; an empty filter yields no pending rows at all.
        List<DadoRelatorioResumoAntecipacao> antecipacoes = montaDadosAntecipacao(filtro);
        List<DadoRelatorioResumoAntecipacao> confirmacoes = montaDadosConfirmacoesPendentes(filtro, antecipacoes);
        // Account totals go to the report as a parameter rather than as rows of the data source.
        List<DadoRelatorioResumoAntecipacao.ContaBancariaRelatorioResumoAntecipacao> liquidacoes = montaLiquidacoes(filtro);
        List<DadoRelatorioResumoAntecipacao> dados = new ArrayList<>(antecipacoes.size() + confirmacoes.size());

        dados.addAll(antecipacoes);
        dados.addAll(confirmacoes);
        // Sorts by credit date, status, movement date, contract, RO number and installment;
        // pending rows carry the credit date of the first anticipation row, so they sort next to
        // that date's rows.
        Collections.sort(dados, ORDEM_RESUMO_ANTECIPACAO);

        // The report template must read the account list under the "liquidacoes" key.
        return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dados), new MapBuilder().put("liquidacoes", liquidacoes).getMap());
    }

    /* (non-Javadoc)
     * @see com.ats.financeiro.service.relatorio.ConciliacaoCartaoRelatorioService#montaSumario(com.ats.financeiro.model.pojo.filtro.ConciliacaoCartaoRelatorioFilter)
     */
    @Override
    public DadoRelatorioResumoAntecipacao.SumarioRelatorioResumoAntecipacao montaSumario(ConciliacaoCartaoRelatorioFilter filtro)
    {
        DadoRelatorioResumoAntecipacao.SumarioRelatorioResumoAntecipacao sumario = new DadoRelatorioResumoAntecipacao.SumarioRelatorioResumoAntecipacao();

        // Each step reads filtro.getDados() on its own, so totals by status and credits rebuild
        // the rows and repeat the same queries that montaDataSource makes.
        preencheTotalBrutoLiquido(filtro, sumario);
        preencheTotaisPorStatus(filtro, sumario);
        sumario.setCreditos(montaLiquidacoes(filtro));

        return sumario;
    }

    /**
     * Preenche totais por status.
     *
     * @param filtro
     *      the filtro
     * @param sumario
     *      the sumario
     */
    private void preencheTotaisPorStatus(ConciliacaoCartaoRelatorioFilter filtro, DadoRelatorioResumoAntecipacao.SumarioRelatorioResumoAntecipacao sumario)
    {
        List<DadoRelatorioResumoAntecipacao> antecipacoes = montaDadosAntecipacao(filtro);
        List<DadoRelatorioResumoAntecipacao> confirmacoes = montaDadosConfirmacoesPendentes(filtro, antecipacoes);
        // A TreeMap keyed on the enum keeps statuses in declaration order, and seeding every
        // status with zero makes each one appear in the summary even when it has no rows.
        Map<DadoRelatorioResumoAntecipacao.StatusTituloAntecipacao, BigDecimal> totaisPorStatus = new TreeMap<>();

        for (DadoRelatorioResumoAntecipacao.StatusTituloAntecipacao status : DadoRelatorioResumoAntecipacao.StatusTituloAntecipacao.values())
        {
            totaisPorStatus.put(status, BigDecimalUtil.ZERO);
        }

        // Iterables.concat walks both lists in turn without copying them into a new list.
        for (DadoRelatorioResumoAntecipacao dado : Iterables.concat(antecipacoes, confirmacoes))
        {
            BigDecimal total = totaisPorStatus.get(dado.getStatus());

            // Adds the row's statement value, which is the return's net value, to its status
            // total; e.g. two CONCILIADO_PAGO rows of 10.00 and 5.50 give 15.50 while the other
            // statuses stay at zero.
            totaisPorStatus.put(dado.getStatus(), BigDecimalUtil.currency(total).add(dado.getValorExtrato()));
        }

        sumario.setTotaisStatus(MapUtil.chaveValor(totaisPorStatus));
    }

    /**
     * Preenche total bruto liquido.
     *
     * @param filtro
     *        the filtro
     * @param sumario
     *      the sumario
     */
    private void preencheTotalBrutoLiquido(ConciliacaoCartaoRelatorioFilter filtro, DadoRelatorioResumoAntecipacao.SumarioRelatorioResumoAntecipacao sumario)
    {
        // Counters are reset first so the totals start from zero even if the summary object
        // already held values.
        sumario.setQuantidadeTitulos(0);
        sumario.setTotalBruto(BigDecimalUtil.ZERO);
        sumario.setTotalLiquido(BigDecimalUtil.ZERO);

        for (ConciliacaoCartao conc : filtro.getDados())
        {
            // Every entry must be a ConciliacaoCartaoAntecipacao; any other subtype fails here
            // with ClassCastException, as it does in the other builders.
            ConciliacaoCartaoAntecipacao antec = (ConciliacaoCartaoAntecipacao) conc;
            RetornoPagamentoCartaoV4 rpc = antec.getRetorno();

            sumario.setQuantidadeTitulos(sumario.getQuantidadeTitulos() + 1);
            // Gross and net come straight from the operator return, so entries without a
            // receivable document still count; e.g. three entries with net 100, 50 and 30 give
            // quantity 3 and a net total of 180.
            sumario.setTotalBruto(sumario.getTotalBruto().add(rpc.getValorBruto()));
            sumario.setTotalLiquido(sumario.getTotalLiquido().add(rpc.getValorLiquido()));
        }
    }

    /**
     * Monta dados confirmacoes pendentes.
     *
     * @param filtro
     *      the filtro
     * @param antecipacoes
     *      the antecipacoes
     * @return the list
     */
    private List<DadoRelatorioResumoAntecipacao> montaDadosConfirmacoesPendentes(ConciliacaoCartaoRelatorioFilter filtro, List<DadoRelatorioResumoAntecipacao> antecipacoes)
    {
        // Without anticipation rows there is no reference date, so no query is made.
        if (NullUtil.isEmpty(antecipacoes))
        {
            return Collections.emptyList();
        }
        else
        {
            // The cutoff is the credit date of the first row in filter order, because the list has
            // not been sorted at this point.
            Date dataFinal = antecipacoes.iterator().next().getDataCredito();
            // Only Redecard returns are looked up, whatever operator the filter entries belong to.
            List<RetornoCartao> retornos = getRetornoCartaoBO().listaConciliadosNaoPagosAteData(TipoOperadoraCartao.REDECARD, dataFinal);
            List<DadoRelatorioResumoAntecipacao> confirmacoesPendentes = new ArrayList<>(retornos.size());

            for (RetornoCartao ret : retornos)
            {
                DocumentoReceber receber = ret.getDocumento();
                DadoRelatorioResumoAntecipacao dado = new DadoRelatorioResumoAntecipacao();

                // The row takes the cutoff as its credit date instead of a date from the return,
                // so it groups with the anticipations credited on that date.
                dado.setDataCredito(dataFinal);
                dado.setData(ret.getDataMovimento());
                dado.setNumeroAutorizacao(ret.getNumeroAutorizacao());
                dado.setContrato(ret.getNumeroContrato());
                dado.setNumeroRO(ret.getNumeroRO());
                dado.setNumeroParcela(ret.getNumeroParcela());
                dado.setValorBruto(ret.getValorBruto());
                dado.setValorExtrato(ret.getValorLiquido());

                // Returns without a document keep only the return's figures and leave operator
                // description, document, document type and document value empty.
                if (receber != null)
                {
                    // Here the related entities come directly from the document and are unwrapped
                    // from their proxies, instead of going through the id caches used for
                    // anticipation rows.
                    Pessoa pessoa = PersistentUtil.deproxy(receber.getPessoa(), Pessoa.class);
                    TipoDocumento tipoDocumento = PersistentUtil.deproxy(receber.getTipoDocumento(), TipoDocumento.class);

                    dado.setDescricaoOperadora(MessageFormat.format("{0} - {1}", pessoa.getCodigo(), pessoa.getNome()));
                    dado.setDocumento(receber.getCodigoDocumento());
                    dado.setTipoDocumento(tipoDocumento.getTipoDocto());
                    dado.setValorDocumento(BigDecimalUtil.currency(receber.getValorLiquidoDocumento()));
                }

                // Every row built here gets the same status, which keeps these rows apart from the
                // paid ones in the sort and in the totals by status.
                dado.setStatus(DadoRelatorioResumoAntecipacao.StatusTituloAntecipacao.CONCILIADO_NAO_PAGO);
                confirmacoesPendentes.add(dado);
            }

            return confirmacoesPendentes;
        }
    }

    /**
     * Monta liquidacoes.
     *
     * @param filtro
     *      the filtro
     * @return the list
     */
    private List<DadoRelatorioResumoAntecipacao.ContaBancariaRelatorioResumoAntecipacao> montaLiquidacoes(ConciliacaoCartaoRelatorioFilter filtro)
    {
        // A LinkedHashMap keeps the accounts in the order they are first met in the filter.
        Map<Object, DadoRelatorioResumoAntecipacao.ContaBancariaRelatorioResumoAntecipacao> liquidacoesPorChave = new LinkedHashMap<>();

        for (ConciliacaoCartao conc : filtro.getDados())
        {
            ConciliacaoCartaoAntecipacao antec = (ConciliacaoCartaoAntecipacao) conc;
            RetornoPagamentoCartaoV4 rpc = antec.getRetorno();
            // CHAVE_LIQUIDACAO is a cglib KeyFactory whose generated keys compare by value over
            // the four arguments, so entries with equal contract, bank, agency and account share
            // one map entry.
            Object chave = CHAVE_LIQUIDACAO.newInstance(rpc.getNumeroContrato(), rpc.getBanco(), rpc.getAgencia(), rpc.getContaBancaria());
            DadoRelatorioResumoAntecipacao.ContaBancariaRelatorioResumoAntecipacao liq = liquidacoesPorChave.get(chave);

            if (liq == null)
            {
                liq = new DadoRelatorioResumoAntecipacao.ContaBancariaRelatorioResumoAntecipacao();
                // The branch lookup runs once per key, on its first occurrence; a contract with no
                // branch record shows "??" as the company.
                FilialContratoCartao filialContrato = getFilialContratoCartaoBO().buscaPeloContrato(rpc.getOperadora(), rpc.getNumeroContrato());
                liq.setEmpresa(filialContrato == null ? "??" : filialContrato.getFilial().getCodigoFilial());
                liq.setContrato(rpc.getNumeroContrato());
                liq.setBanco(rpc.getBanco());
                liq.setAgencia(rpc.getAgencia());
                liq.setContaBancaria(rpc.getContaBancaria());
                liq.setValor(BigDecimalUtil.ZERO);
                liquidacoesPorChave.put(chave, liq);
            }

            // Sums net values per key; e.g. two entries for contract and account A with 100 and
            // 50, plus one for account B with 30, give two rows of 150 and 30.
            liq.setValor(liq.getValor().add(rpc.getValorLiquido()));
        }

        return new ArrayList<>(liquidacoesPorChave.values());
    }

    /**
     * Monta dados antecipacao.
     *
     * @param filtro
     *      the filtro
     * @return the list
     */
    private List<DadoRelatorioResumoAntecipacao> montaDadosAntecipacao(ConciliacaoCartaoRelatorioFilter filtro)
    {
        // These caches live only for this call, so each person and document type id is loaded at
        // most once per build; getUnchecked wraps loader failures in an unchecked exception, and a
        // null from buscaPeloId makes Guava throw instead of caching it.
        LoadingCache<Long, Pessoa> pessoaCache = CacheBuilder.newBuilder().build(new CacheLoader<Long, Pessoa>()
        {
            @Override
            public Pessoa load(Long id) throws Exception
            {
                return getPessoaBO().buscaPeloId(id);
            }
        });
        LoadingCache<Long, TipoDocumento> tipoDocumentoCache = CacheBuilder.newBuilder().build(new CacheLoader<Long, TipoDocumento>()
        {
            @Override
            public TipoDocumento load(Long id) throws Exception
            {
                return getTipoDocumentoBO().buscaPeloId(id);
            }
        });
        // One row is produced per filter entry, in filter order.
        List<DadoRelatorioResumoAntecipacao> dados = new ArrayList<>(filtro.getDados().size());

        for (ConciliacaoCartao conciliacao : filtro.getDados())
        {
            ConciliacaoCartaoAntecipacao antecipacao = (ConciliacaoCartaoAntecipacao) conciliacao;
            RetornoPagamentoCartaoV4 retorno = antecipacao.getRetorno();
            DocumentoReceber receber = antecipacao.getReceber();
            DadoRelatorioResumoAntecipacao dado = new DadoRelatorioResumoAntecipacao();

            dado.setDataCredito(retorno.getDataCredito());
            dado.setData(retorno.getDataMovimento());
            dado.setNumeroAutorizacao(retorno.getNumeroAutorizacao());
            dado.setContrato(retorno.getNumeroContrato());
            dado.setNumeroRO(retorno.getNumeroRO());
            dado.setNumeroParcela(retorno.getNumeroParcela());
            dado.setValorBruto(retorno.getValorBruto());
            dado.setValorExtrato(retorno.getValorLiquido());

            // An entry with no receivable document is a credit paid by the operator but not
            // matched to a document; otherwise it is both reconciled and paid.
            if (receber == null)
            {
                dado.setStatus(DadoRelatorioResumoAntecipacao.StatusTituloAntecipacao.NAO_CONCILIADO_PAGO);
            }
            else
            {
                // Only the ids are taken from the document's references, so repeated people and
                // document types hit the cache instead of the business objects.
                Pessoa pessoa = pessoaCache.getUnchecked(PersistentUtil.getId(receber.getPessoa()));
                TipoDocumento tipoDocumento = tipoDocumentoCache.getUnchecked(PersistentUtil.getId(receber.getTipoDocumento()));

                dado.setStatus(DadoRelatorioResumoAntecipacao.StatusTituloAntecipacao.CONCILIADO_PAGO);
                dado.setDescricaoOperadora(MessageFormat.format("{0} - {1}", pessoa.getCodigo(), pessoa.getNome()));
                dado.setDocumento(receber.getCodigoDocumento());
                dado.setTipoDocumento(tipoDocumento.getTipoDocto());
                dado.setValorDocumento(BigDecimalUtil.currency(receber.getValorLiquidoDocumento()));
            }

            dados.add(dado);
        }

        return dados;
    }

    /**
     * Lista relatorios.
     *
     * @param nomeView
     *      the nome view
     * @return the collection
     */
    public Collection<Relatorio> listaRelatorios(String nomeView)
    {
        Relatorio rel = new Relatorio();

        // The model name selects the report template; this single report is returned whatever view
        // name is passed.
        rel.setNomeModelo("resumoAntecipacaoCartao");
        rel.setTitulo("Processamento de créditos de operadora");

        return Collections.singleton(rel);
    }

    /**
     * Método get para o BO pessoaBO.
     *
     * @return pessoaBO.
     */
    public PessoaBO<Pessoa> getPessoaBO()
    {
        // Fails fast with ConfigurationException when injection did not happen, rather than
        // letting a NullPointerException surface later inside a report build.
        if (pessoaBO == null) throw new ConfigurationException("BO de pessoa não foi informado.");

        return pessoaBO;
    }

    /**
     * Método set para o BO pessoaBO.
     *
     * @param pessoaBO
     *     pessoaBO pessoaBO.
     *
     */
    @Resource(name = "pessoaBO")
    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO)
    {
        // Receives the bean named in @Resource when the container injects dependencies.
        this.pessoaBO = pessoaBO;
    }

    /**
     * Método get para o BO tipoDocumentoBO.
     *
     * @return tipoDocumentoBO.
     */
    public TipoDocumentoBO<TipoDocumento> getTipoDocumentoBO()
    {
        if (tipoDocumentoBO == null) throw new ConfigurationException("BO de tipo de documento não foi informado.");

        return tipoDocumentoBO;
    }

    /**
     * Método set para o BO tipoDocumentoBO.
     *
     * @param tipoDocumentoBO
     *     tipoDocumentoBO tipoDocumentoBO.
     *
     */
    @Resource(name = "tipoDocumentoBO")
    public void setTipoDocumentoBO(TipoDocumentoBO<TipoDocumento> tipoDocumentoBO)
    {
        this.tipoDocumentoBO = tipoDocumentoBO;
    }

    /**
     * Método get para o BO retornoCartaoBO.
     *
     * @return retornoCartaoBO.
     */
    public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO()
    {
        if (retornoCartaoBO == null) throw new ConfigurationException("BO de retorno de cartão não foi informado.");

        return retornoCartaoBO;
    }

    /**
     * Método set para o BO retornoCartaoBO.
     *
     * @param retornoCartaoBO
     *     retornoCartaoBO retornoCartaoBO.
     *
     */
    @Resource(name = "retornoCartaoBO")
    public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO)
    {
        this.retornoCartaoBO = retornoCartaoBO;
    }

    /**
     * Método get para o BO liquidacaoAntecipacaoCartaoBO.
     *
     * @return liquidacaoAntecipacaoCartaoBO.
     */
    public LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> getLiquidacaoAntecipacaoCartaoBO()
    {
        if (liquidacaoAntecipacaoCartaoBO == null)  throw new ConfigurationException("BO de liquidação de antecipação de cartão não foi informado.");

        return liquidacaoAntecipacaoCartaoBO;
    }

    /**
     * Método set para o BO liquidacaoAntecipacaoCartaoBO.
     *
     * @param liquidacaoAntecipacaoCartaoBO
     *     liquidacaoAntecipacaoCartaoBO liquidacaoAntecipacaoCartaoBO.
     *
     */
    @Resource(name = "liquidacaoAntecipacaoCartaoBO")
    public void setLiquidacaoAntecipacaoCartaoBO(LiquidacaoAntecipacaoCartaoBO<LiquidacaoAntecipacaoCartao> liquidacaoAntecipacaoCartaoBO)
    {
        this.liquidacaoAntecipacaoCartaoBO = liquidacaoAntecipacaoCartaoBO;
    }

    /**
     * Método get para o BO filialContratoCartaoBO.
     *
     * @return filialContratoCartaoBO.
     */
    public FilialContratoCartaoBO<FilialContratoCartao> getFilialContratoCartaoBO()
    {
        if (filialContratoCartaoBO == null) throw new ConfigurationException("BO de contratos por filial não foi informado.");

        return filialContratoCartaoBO;
    }

    /**
     * Método set para o BO filialContratoCartaoBO.
     *
     * @param filialContratoCartaoBO
     *     filialContratoCartaoBO filialContratoCartaoBO.
     *
     */
    @Resource(name = "filialContratoCartaoBO")
    public void setFilialContratoCartaoBO(FilialContratoCartaoBO<FilialContratoCartao> filialContratoCartaoBO)
    {
        this.filialContratoCartaoBO = filialContratoCartaoBO;
    }

    /**
     * Interface chave liquidacao.
     * Usada pelo cglib para gerar instâncias da chave de um map,
     * formada pelo contrato e pelos dados da conta bancária.
     */
    private static interface ChaveLiquidacao
    {
        /**
         * Creates a new key instance.
         * @return a new key
         */
        Object newInstance(String numeroContrato, String banco, String agencia, String contaBancaria);
    }
}
