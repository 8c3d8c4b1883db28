/*
 * Produces the stock-count spreadsheet report. Product rows come from ProdutoBO and are merged
 * into one entry per product id, which gathers every grid description the product has.
 * montaDataSource also turns the filter's location, supplier, group and subgroup arrays into
 * comma-separated strings for the report header, together with the branch name. listaDados rejects
 * an empty result with a ValidationException and sorts the merged rows by the field the filter
 * selects. Both collaborators are set through setters, and their getters throw
 * ConfigurationException when a collaborator was not set.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.estoque.model.service.RelatorioPlanilhaContagemEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioPlanilhaContagemEstoqueServiceImpl
    extends AbstractCollectionSimplesRelatorioService<PlanilhaContagemEstoqueFilter,
    RelatorioPlanilhaContagemEstoqueServiceImpl.DadosPlanilhaContagemAgrupado>
    implements RelatorioPlanilhaContagemEstoqueService
{
    /**
     * Both are set through the setters and must be read through the getters, which check that they
     * were configured.
     */
    private ProdutoBO<Produto> produtoBO;
    private AcessoService<Permissao> acessoService;

    @Override
    public DadosRelatorioSimples montaDataSource(Relatorio rel, PlanilhaContagemEstoqueFilter filtro)
    {
        // Each header string starts as a single space, so an absent or empty filter array is
        // passed to the report as " ", never as null.
        String localizacoesFiltro = " ";
        String fornecedores = " ";
        String grupos = " ";
        String subgrupos = " ";
        if ( filtro.getLocalizacaoPrincipal() != null && filtro.getLocalizacaoPrincipal().length > 0 )
        {
            for ( int i = 0; i < filtro.getLocalizacaoPrincipal().length; i++ )
            {
                localizacoesFiltro += filtro.getLocalizacaoPrincipal()[i] + ", ";
            }
            // Drops the trailing ", " left by the loop, e.g. {"A","B"} gives " A, B, " and then "
            // A, B"; the leading space stays.
            localizacoesFiltro = localizacoesFiltro.substring(0, localizacoesFiltro.length()-2);
        }
        if ( filtro.getFornecedorPrincipal() != null && filtro.getFornecedorPrincipal().length > 0 )
        {
            for ( int i = 0; i < filtro.getFornecedorPrincipal().length; i++ )
            {
                fornecedores += filtro.getFornecedorPrincipal()[i] + ", ";
            }
            fornecedores = fornecedores.substring(0, fornecedores.length()-2);
        }
        if ( filtro.getGrupo() != null && filtro.getGrupo().length > 0 )
        {
            for ( int i = 0; i < filtro.getGrupo().length; i++ )
            {
                grupos += filtro.getGrupo()[i] + ", ";
            }
            grupos = grupos.substring(0, grupos.length()-2);
        }
        if ( filtro.getSubGrupo() != null && filtro.getSubGrupo().length > 0 )
        {
            for ( int i = 0; i < filtro.getSubGrupo().length; i++ )
            {
                subgrupos += filtro.getSubGrupo()[i] + ", ";
            }
            subgrupos = subgrupos.substring(0, subgrupos.length()-2);
        }

        // The data source argument is evaluated before the MapBuilder, so listaDados runs first:
        // an empty result throws ValidationException before the access service is consulted.
        return new DadosRelatorioSimples(
            new JRBeanCollectionDataSource(listaDados(rel, filtro)),
            new MapBuilder()
                .put("empresa", getAcessoService().getFilial().getNome())
                .put("localizacoesFiltro", localizacoesFiltro)
                .put("fornecedores", fornecedores)
                .put("grupos", grupos)
                .put("subgrupos", subgrupos)
                .getMap()
        );
    }

    @Override
    protected Collection<DadosPlanilhaContagemAgrupado> listaDados(Relatorio rel, final PlanilhaContagemEstoqueFilter filtro)
    {
        List<DadosPlanilhaContagemAuxiliar> auxiliares = getProdutoBO().listaPlanilhaContagemEstoque(filtro);
        // The map is keyed by product id so that several query rows for the same product merge
        // into one entry; its id order is later replaced by the sort below.
        Map<Long, DadosPlanilhaContagemAgrupado> agrupados = new TreeMap<>();

        DadosPlanilhaContagemAgrupado agrup;
        for ( DadosPlanilhaContagemAuxiliar aux : NullUtil.listNotNull(auxiliares) )
        {
            // Reuses the entry already stored for this id, or starts a new one. The fallback
            // object is created on every iteration but only kept when the id is new.
            agrup = NullUtil.coalesce(agrupados.get(aux.getId()), new DadosPlanilhaContagemAgrupado());
            // Scalar fields are overwritten on every row, so when rows for one id differ, the last
            // row returned by the query wins.
            agrup.setCodigo(aux.getCodigo());
            agrup.setDescricao(aux.getDescricao());
            agrup.setUnidade(aux.getUnidade());
            agrup.setReferencia(aux.getReferencia());
            agrup.setReferenciaFabricante(aux.getReferenciaFabricante());
            agrup.setLocalizacaoPrincipal(aux.getLocalizacaoPrincipal());

            // A grid description is added only when the product uses grids (a null flag goes
            // through NullUtil.booleanNotNull) and the description is present. Because grades is a
            // TreeSet, repeats collapse and the values stay sorted: rows for id 7 with grades "M",
            // "P", "M" give {"M", "P"}.
            if ( NullUtil.booleanNotNull(aux.getUsaGrade()) && aux.getDescricaoGrade() != null )
            {
                agrup.getGrades().add(aux.getDescricaoGrade());
            }

            agrupados.put(aux.getId(), agrup);
        }

        List<DadosPlanilhaContagemAgrupado> dados = new ArrayList<>(agrupados.values());
        // An empty query result is treated as a user-facing validation error, not as an empty
        // report.
        if ( NullUtil.isEmpty(dados) )
        {
            throw new ValidationException("Não foram encontrados produtos para a filtragem informada.");
        }

        // Ordena pelo campo escolhido no filtro; em caso de empate, pelo código
        Collections.sort(
            dados,
            new Comparator<DadosPlanilhaContagemAgrupado>()
            {
                @Override
                public int compare(DadosPlanilhaContagemAgrupado o1, DadosPlanilhaContagemAgrupado o2)
                {
                    String s1 = null;
                    String s2 = null;
                    // Any ordering not listed here leaves both strings null, so the comparison
                    // below ties and rows end up ordered by code alone.
                    switch ( filtro.getOrdenacao() )
                    {
                        case DESCRICAO:
                            s1 = o1.getDescricao();
                            s2 = o2.getDescricao();
                        break;
                        case REFERENCIA:
                            s1 = o1.getReferencia();
                            s2 = o2.getReferencia();
                        break;
                        case REFERENCIA_FABRICANTE:
                            s1 = o1.getReferenciaFabricante();
                            s2 = o2.getReferenciaFabricante();
                        break;
                        case LOCALIZACAO_PRINCIPAL:
                            s1 = o1.getLocalizacaoPrincipal();
                            s2 = o2.getLocalizacaoPrincipal();
                        break;
                        default:
                        break;
                    }
                    // Nulls go through NullUtil.stringNotNull before compareTo. A tie on the
                    // chosen field falls back to the product code; since the sort is stable, rows
                    // that also tie on code keep their previous order.
                    int comp = NullUtil.stringNotNull(s1).compareTo( NullUtil.stringNotNull(s2) );
                    return comp == 0 ?
                        NullUtil.stringNotNull(o1.getCodigo()).compareTo( NullUtil.stringNotNull(o2.getCodigo()) ) :
                        comp;
                }
            }
        );

        return dados;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO)
    {
        this.produtoBO = produtoBO;
    }

    /**
     * Fails fast with ConfigurationException when the BO was never set, instead of a
     * NullPointerException deep in listaDados.
     */
    public ProdutoBO<Produto> getProdutoBO()
    {
        if ( produtoBO == null )
        {
            throw new ConfigurationException("ProdutoBO não configurado");
        }
        return produtoBO;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService)
    {
        this.acessoService = acessoService;
    }

    /**
     * Same guard as getProdutoBO, for the service that supplies the branch name in the header.
     */
    public AcessoService<Permissao> getAcessoService()
    {
        if ( acessoService == null )
        {
            throw new ConfigurationException("Acesso Service não configurado");
        }
        return acessoService;
    }

    /**
     * One report row per product id, read by the Jasper bean data source through its getters. The
     * scalar fields hold the last merged query row, and grades collects every grid description
     * found for the product.
     */
    public static class DadosPlanilhaContagemAgrupado
    {
        private String descricao;
        private String codigo;
        private String unidade;
        private String referencia;
        private String referenciaFabricante;
        private String localizacaoPrincipal;
        /**
         * Never read directly. It is created lazily by getGrades, so a product without grids gets
         * an empty set rather than null.
         */
        private TreeSet<String> grades;

        public String getDescricao()
        {
            return descricao;
        }

        public void setDescricao(String descricao)
        {
            this.descricao = descricao;
        }

        public String getCodigo()
        {
            return codigo;
        }

        public void setCodigo(String codigo)
        {
            this.codigo = codigo;
        }

        public String getUnidade()
        {
            return unidade;
        }

        public void setUnidade(String unidade)
        {
            this.unidade = unidade;
        }

        public String getReferencia()
        {
            return referencia;
        }

        public void setReferencia(String referencia)
        {
            this.referencia = referencia;
        }

        public String getReferenciaFabricante()
        {
            return referenciaFabricante;
        }

        public void setReferenciaFabricante(String referenciaFabricante)
        {
            this.referenciaFabricante = referenciaFabricante;
        }

        public String getLocalizacaoPrincipal()
        {
            return localizacaoPrincipal;
        }

        public void setLocalizacaoPrincipal(String localizacaoPrincipal)
        {
            this.localizacaoPrincipal = localizacaoPrincipal;
        }

        public TreeSet<String> getGrades()
        {
            // Lazy creation lets listaDados call getGrades().add(...) on a fresh entry without a
            // null check.
            if ( grades == null )
            {
                grades = new TreeSet<>();
            }
            return grades;
        }
    }
}
