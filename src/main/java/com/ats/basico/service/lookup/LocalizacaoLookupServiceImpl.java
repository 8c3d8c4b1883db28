/*
 * Supplies location lookups by filling in the GenericLookupService hooks. A lookup by key sends a
 * quoted, literal query against the configured key field, keeps at most one record and lets the BO
 * apply its location mask. A lookup by value sends a non-literal query on the value field and
 * keeps up to 8 records. Both go through pesquisa, which builds a LocalizacaoSearchFilter that
 * includes the active-only flag and reads one page from the BO. The key field must be configured
 * before any lookup by key.
 */
package com.ats.basico.service.lookup;

import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.filtro.LocalizacaoSearchFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.lookup.GenericLookupService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Serviço de lookup para Localização.
 *
 * @param <Pojo>
 *            tipo de Localização suportado
 */
public class LocalizacaoLookupServiceImpl<Pojo extends Localizacao> extends
        GenericLookupService<LocalizacaoBO<Pojo>, Pojo> {

    /** Indicativo de exibição somente de Localização ativas. */
    private boolean somenteAtivos;

    /** Campo chave para pesquisa. */
    private String campoChaveParaPesquisa;

    @Override
    protected Pojo buscaDadosChave(final String codigoPesquisa) {
        // codigoPesquisa must be non-null, because replaceAll runs before NullUtil. Dots and
        // double quotes are removed and the result is wrapped in quotes, so 01.02 becomes "0102".
        // It is then searched literally, with minimum length 0 and one result.
        final List<Pojo> lista = pesquisa('"'
                + NullUtil.stringNotNull(codigoPesquisa.replaceAll("\\.", ""))
                        .replace("\"", "") + '"', getCampoChaveParaPesquisa(),
                0, 1, true);

        Pojo retorno = null;
        // An empty or null list leaves retorno null, so callers get null when no location matches.
        if (NullUtil.collectionNotNull(lista).size() > 0) {
            retorno = lista.get(0);
            // Applies the mask to the returned entity itself, and only to the single match.
            getBo().adicionaMascaraLocalizacao(retorno);
        }

        return retorno;
    }

    protected Collection<Pojo> buscaDadosValor(final String stringPesquisa) {
        // A value search needs at least 2 characters, returns up to 8 matches and is not literal,
        // so it uses the text as typed.
        return pesquisa(stringPesquisa, getCampoValor(), 2, 8, false);
    }

    /**
     * Executa pesquisa a partir de parâmetros dados.
     */
    private List<Pojo> pesquisa(final String stringPesquisa, // NOPMD false positive
            final String campo, final int caracteres, final int quantidade,
            final boolean literal) {

        // The parameters are positional: caracteres sets the minimum length, quantidade sets the
        // page size, and literal switches exact matching.
        final LocalizacaoSearchFilter filtro = new LocalizacaoSearchFilter();
        filtro.setStringPesquisa(stringPesquisa);
        filtro.setTamanhoMinimo(caracteres);
        filtro.setCamposFiltrados(CollectionUtil.setOf(campo));
        filtro.setFiltroLiteral(literal);
        filtro.setSomenteAtivos(isSomenteAtivos());

        // Only the first page is read, so quantidade is the upper bound on results.
        final Iterator<Pojo> dados = getBo().pesquisaLocalizacao(filtro).page(0,
                quantidade);
        // A null iterator becomes an empty list, so callers can check the size without a null
        // test.
        return dados == null ? new ArrayList<Pojo>() : CollectionUtil
                .asList(dados);
    }

    /**
     * Retorna o indicativo de exibição apenas de Localização ativas.
     *
     * @return true caso apenas ativo esteja sendo exibido.
     * @return false caso esteja ativo e inativo.
     */
    public boolean isSomenteAtivos() {
        return somenteAtivos;
    }

    /**
     * Configura o modo da exibição do serviço para somente Ativo ou também
     * Inativo.
     *
     * @param somenteAtivos
     *            true para exibir somente ativo.
     * @param somenteAtivos
     *            false para exibir ativo e inativo.
     */
    public void setSomenteAtivos(final boolean somenteAtivos) {
        this.somenteAtivos = somenteAtivos;
    }

    public String getCampoChaveParaPesquisa() {
        // Fails fast when lookups by key are used before the key field is configured.
        if (campoChaveParaPesquisa == null) {
            throw new ConfigurationException(
                    "Campo da Chave para pesquisa não foi configurado.");
        }

        return campoChaveParaPesquisa;
    }

    public void setCampoChaveParaPesquisa(final String campoChaveParaPesquisa) {
        this.campoChaveParaPesquisa = campoChaveParaPesquisa;
    }
}
