/*
 * Data access for clients (Cliente and subtypes), built on PessoaDAOImpl and Hibernate Criteria
 * queries. The label-filter path first narrows clients by range, segment, classification, address,
 * route, salesperson, transport company and person type. It then either loads whole entities or
 * collects only ids, which dadosPesquisaCliente pages through, loading search rows per page via
 * the inherited dadosPesquisaPessoaOrdenado. The letter path runs a separate left-joined
 * projection into DadoCliente rows, with caller-chosen ordering and offset paging. The three
 * protected overrides extend the parent's person search so each row also carries the client's
 * classification name.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ClienteDAO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaCliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class ClienteDAOImpl<Pojo extends Cliente> extends PessoaDAOImpl<Pojo> implements ClienteDAO<Pojo> {

    private static final long serialVersionUID = 8675690761503605003L;

    /**
     * The extra restriction applies only when the filter names a person type and listaPessoa has
     * ids; otherwise every client matching the shared criteria is returned.
     */
    @Override
    public List<Pojo> buscaListaCliente(EtiquetaClienteFilter filtro, List<Long> listaPessoa) {
        Criteria criteria = this.criterioBuscaListaCliente(filtro);
        if (filtro.getTipoPessoa() != null && !filtro.getTipoPessoa().isEmpty() && listaPessoa != null && listaPessoa.size() > 0) {
            criteria.add(Restrictions.in("tipoPessoa.id", listaPessoa));
        }
        // The aliased joins can return the same client more than once, so the distinct-root
        // transformer collapses duplicates into one entity per client.
        return criteria.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
    }

    /**
     * Builds the shared filter for the label queries, used by both buscaListaCliente and
     * buscaIdsCliente. The address, city and state aliases are inner joins, so a client without an
     * address, city or state never matches, even when no address filter is set. Numeric ids count
     * only when non-null and greater than zero, so 0 means "no filter".
     */
    private Criteria criterioBuscaListaCliente(EtiquetaClienteFilter filtro) {
        Criteria criteria = this.criaCriterio("cli");
        criteria.createAlias("cli.endereco", "end");
        criteria.createAlias("end.cidade", "cid");
        criteria.createAlias("cid.estado", "est");
        // The code range applies only when both ends are given; a single bound is ignored here.
        if (filtro.getClienteInicial() != null && filtro.getClienteFinal() != null) {
            criteria.add(Restrictions.ge("cli.codigo", filtro.getClienteInicial().getCodigo()));
            criteria.add(Restrictions.le("cli.codigo", filtro.getClienteFinal().getCodigo()));
        }
        if (filtro.getIdSegmento() != null && filtro.getIdSegmento() > 0) {
            criteria.add(Restrictions.eq("segmento.id", filtro.getIdSegmento()));
        }
        if (filtro.getIdClassificacaoCliente() != null && filtro.getIdClassificacaoCliente() > 0) {
            criteria.add(Restrictions.eq("classificacaoCliente.id", filtro.getIdClassificacaoCliente()));
        }
        if (filtro.getIdEstado() != null && filtro.getIdEstado() > 0) {
            criteria.add(Restrictions.eq("est.id", filtro.getIdEstado()));
        }
        if (filtro.getIdCidade() != null && filtro.getIdCidade() > 0) {
            criteria.add(Restrictions.eq("cid.id", filtro.getIdCidade()));
        }
        if (filtro.getBairro() != null && !filtro.getBairro().isEmpty()) {
            criteria.add(Restrictions.eq("end.bairro", filtro.getBairro()));
        }
        if (filtro.getIdRota() != null && filtro.getIdRota() > 0) {
            criteria.add(Restrictions.eq("rota.id", filtro.getIdRota()));
        }
        if (filtro.getIdVendedor() != null && filtro.getIdVendedor() > 0) {
            criteria.add(Restrictions.eq("vendedor.id", filtro.getIdVendedor()));
        }
        if (filtro.getIdTransportadora() != null && filtro.getIdTransportadora() > 0) {
            criteria.add(Restrictions.eq("transportadora.id", filtro.getIdTransportadora()));
        }
        // Ordering by codigo then id makes the order stable when codes tie. MANUAL flush mode
        // stops Hibernate from flushing pending session changes before the query, so unflushed
        // edits are not seen by it.
        criteria.setFlushMode(FlushMode.MANUAL)
                .addOrder(Order.asc("cli.codigo"))
                .addOrder(Order.asc("cli.id"));
        return criteria;
    }

    /**
     * Hook used by the parent's person search: rows are mapped onto DadoPesquisaCliente so they
     * can hold the extra classificacaoCliente column added below.
     */
    @Override
    protected AliasToBeanResultTransformer transformerDadosPesquisaPessoa() {
        return new AliasToBeanResultTransformer(DadoPesquisaCliente.class);
    }

    /**
     * The parent query groups its columns, so the classification name is also added as a group
     * property. It reads from the clc alias, which exists only because criterioDadosPesquisaPessoa
     * below joins it.
     */
    @Override
    protected ProjectionList projectionDadosPesquisaPessoa() {
        return super.projectionDadosPesquisaPessoa()
                .add(Projections.groupProperty("clc.nome"), "classificacaoCliente");
    }

    /**
     * Left join so people with no classification still appear, with a null classificacaoCliente,
     * instead of dropping out.
     */
    @Override
    protected Criteria criterioDadosPesquisaPessoa() {
        return super.criterioDadosPesquisaPessoa()
                .createAlias("pes.classificacaoCliente", "clc", Criteria.LEFT_JOIN);
    }

    /**
     * Returns the ids of clients passing the label filter, ordered by code. The person type is
     * matched case-insensitively: "fisica" or "FISICA" selects Fisica, and any other non-empty
     * text selects Juridica.
     */
    public List<Long> buscaIdsCliente(EtiquetaClienteFilter filtro) {

        Criteria criteria = this.criterioBuscaListaCliente(filtro);

        if (!NullUtil.isEmpty(filtro.getTipoPessoa())) {
            Class<?> classeTipoPessoa = filtro.getTipoPessoa().toUpperCase().equals("FISICA") ? Fisica.class : Juridica.class;
            criteria.add(new AtsCriterionFactory().existeEquivalente(classeTipoPessoa,
                    "fjr", "cli.tipoPessoa").criterio());
        }

        // Grouping on id collapses join duplicates. cli.codigo is grouped too because the criteria
        // orders by it. Column 0 (the id) is what is returned.
        return criteria.setProjection(Projections.projectionList()
                .add(Projections.groupProperty("cli.id"))
                .add(Projections.groupProperty("cli.codigo")))
                    .setResultTransformer(DAOUtil.pegaSomenteColuna(0)).list();

    }

    /**
     * All matching ids are read up front. Each chunk of ids the paginator hands out is copied into
     * a list and turned into search rows by dadosPesquisaPessoaOrdenado with the same filter, so
     * row data is queried per chunk rather than for the whole result.
     */
    @Override
    public Paginator<DadoPesquisaPessoa> dadosPesquisaCliente(final EtiquetaClienteFilter filtro) {
        List<Long> ids = this.buscaIdsCliente(filtro);

        return PaginatorUtil.transformIterator(PaginatorUtil.paginate(ids),
                new Function<Iterator<Long>, Iterator<DadoPesquisaPessoa>>() {
            @Override
            public Iterator<DadoPesquisaPessoa> apply(Iterator<Long> ids) {
                ArrayList<Long> listaIds = Lists.newArrayList(ids);
                List<DadoPesquisaPessoa> dados = ClienteDAOImpl.this.dadosPesquisaPessoaOrdenado(listaIds, filtro);
                return dados.iterator();
            }
        });
    }

    /**
     * Builds the letter recipient list one page at a time: posicaoInicial is the row offset and
     * tamanhoPagina the page size. Unlike the label filter, the client range here compares ids,
     * not codes, and accepts one open-ended bound.
     */
    @Override
    public List<DadoCliente> buscaClientesCarta(CartaClienteFilter filtro, int posicaoInicial, int tamanhoPagina) {
        AtsCriterionFactory ats = new AtsCriterionFactory();
        if (filtro.getClienteInicial() != null && filtro.getClienteFinal() != null) {
            ats.entreOpcional("id", filtro.getClienteInicial().getId(), filtro.getClienteFinal().getId());
        }
        if (filtro.getClienteInicial() != null && filtro.getClienteFinal() == null) {
            ats.maiorIgual("id", filtro.getClienteInicial().getId());
        }
        if (filtro.getClienteInicial() == null && filtro.getClienteFinal() != null) {
            ats.menorIgual("id", filtro.getClienteFinal().getId());
        }
        if (filtro.getIdCidade() != null && filtro.getIdCidade() > 0) {
            ats.igual("cidade.id", filtro.getIdCidade());
        }
        if (filtro.getIdEstado() != null && filtro.getIdEstado() > 0) {
            ats.igual("estado.id", filtro.getIdEstado());
        }
        if (filtro.getBairro() != null && !filtro.getBairro().isEmpty()) {
            ats.igual("bairro", filtro.getBairro());
        }
        if (filtro.getIdSegmento() != null && filtro.getIdSegmento() > 0) {
            ats.igual("segmento.id", filtro.getIdSegmento());
        }
        if (filtro.getIdClassificacao() != null && filtro.getIdClassificacao() > 0) {
            ats.igual("classificacao.id", filtro.getIdClassificacao());
        }
        if (filtro.getIdVendedor() != null && filtro.getIdVendedor() > 0) {
            ats.igual("vendedor.id", filtro.getIdVendedor());
        }
        if (filtro.getIdRota() != null && filtro.getIdRota() > 0) {
            ats.igual("rota.id", filtro.getIdRota());
        }
        if (filtro.getIdTransportadora() != null && filtro.getIdTransportadora() > 0) {
            ats.igual("transportadora.id", filtro.getIdTransportadora());
        }

        // This comparison is case-sensitive: only exactly "FISICA" requires a CPF. Any other
        // non-empty value requires a CNPJ instead.
        if (filtro.getTipoPessoa() != null && !filtro.getTipoPessoa().isEmpty()) {
            if (filtro.getTipoPessoa().equals("FISICA")) {
                ats.naoNulo("tipoPessoa.cpf");
            } else {
                ats.naoNulo("tipoPessoa.cnpj");
            }
        }

        // Any birthday bound only requires the birth date to be non-null; the bound dates
        // themselves are not compared in this query.
        if (filtro.getInicioAniversario() != null || filtro.getTerminoAniversario() != null) {
            ats.naoNulo("tipoPessoa.dataNascimento");
        }

        Criteria criteria = this.criteriaDadoCliente()
                .add(ats.criterio());

        // Sort columns are applied in list order, so the first one is the primary sort. An
        // ordering named "ASCENDENTE" sorts ascending, any other non-null ordering descending, and
        // columns without an ordering are skipped. getCampo must name a property path or alias the
        // criteria knows.
        if (!NullUtil.isEmpty(filtro.getColunas())) {
            for (SearchFilterColumn coluna : filtro.getColunas()) {
                if (coluna.getOrdenacao() != null) {
                    if (coluna.getOrdenacao().name().equals("ASCENDENTE")) {
                        criteria.addOrder(Order.asc(coluna.getCampo()));
                    } else {
                        criteria.addOrder(Order.desc(coluna.getCampo()));
                    }
                }
            }
        }

        return criteria.setFirstResult(posicaoInicial)
                .setMaxResults(tamanhoPagina)
                .list();
    }

    /**
     * Every association is left-joined so a client missing a phone, address or person type still
     * yields a row with nulls. Each projection alias must match a DadoCliente property for the
     * bean transformer to fill it; endereco.logradouro feeds both logradouro and endereco.
     */
    private Criteria criteriaDadoCliente() {
        Criteria criteria = this.criaCriterio("cli")
                .createAlias("cli.tipoPessoa", "tipoPessoa", Criteria.LEFT_JOIN)
                .createAlias("cli.transportadora", "transportadora", Criteria.LEFT_JOIN)
                .createAlias("cli.vendedor", "vendedor", Criteria.LEFT_JOIN)
                .createAlias("cli.segmento", "segmento", Criteria.LEFT_JOIN)
                .createAlias("cli.rota", "rota", Criteria.LEFT_JOIN)
                .createAlias("cli.classificacaoCliente", "classificacao", Criteria.LEFT_JOIN)
                .createAlias("cli.telefone", "telefone", Criteria.LEFT_JOIN)
                .createAlias("cli.celular", "celular", Criteria.LEFT_JOIN)
                .createAlias("cli.endereco", "endereco", Criteria.LEFT_JOIN)
                .createAlias("endereco.cep", "cep", Criteria.LEFT_JOIN)
                .createAlias("endereco.cidade", "cidade", Criteria.LEFT_JOIN)
                .createAlias("cidade.estado", "estado", Criteria.LEFT_JOIN)
                .setProjection(ProjectionBuilder.builder()
                        .property("cli.id", "idCliente")
                        .property("cli.codigo", "codCliente")
                        .property("cli.nome", "cliente")
                        .property("cli.email", "emailCliente")
                        .property("tipoPessoa.cnpj", "cnpj")
                        .property("tipoPessoa.cpf", "cpf")
                        .property("tipoPessoa.documentoid", "numeroDocumentoCliente")
                        .property("tipoPessoa.tipoid", "tipoDocumentoCliente")
                        .property("tipoPessoa.dataNascimento", "aniversario")
                        .property("telefone.ddd", "dddTelefone")
                        .property("celular.ddd", "dddCelular")
                        .property("telefone.fone", "telefone")
                        .property("celular.fone", "celular")
                        .property("cep.numero", "cep")
                        .property("cidade.nome", "cidade")
                        .property("estado.uf", "estado")
                        .property("endereco.logradouro", "logradouro")
                        .property("endereco.logradouro", "endereco")
                        .property("endereco.numero", "numero")
                        .property("endereco.bairro", "bairro")
                        .build())
                .setResultTransformer(new AliasToBeanResultTransformer(DadoCliente.class));
        return criteria;

    }

    /**
     * Returns true when at least one ParametroIntegracaoECF row exists; the count is compared
     * against zero.
     */
    @Override
    public Boolean existeIntegracaoComResulthECF() {
        StringBuilder hql = new StringBuilder()
                .append(" SELECT COUNT(intECF.id) FROM ParametroIntegracaoECF intECF");

        if (NullUtil.longNotNull((Long) this.getSessao()
                .createQuery(hql.toString())
                .uniqueResult()) > 0L) {
            return true;
        }

        return false;
    }
}
