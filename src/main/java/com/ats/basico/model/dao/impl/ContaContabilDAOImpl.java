/*
 * Data access for chart-of-accounts entries (ContaContabil). It checks per-branch uniqueness of
 * description, reduced code and code-plus-level. It also checks whether a parent code exists,
 * looks accounts up by code or description, and lists active accounts, optionally by debit or
 * credit nature.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ContaContabilDAO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

public class ContaContabilDAOImpl<Pojo extends ContaContabil>
        extends HibernateGenericDAO<Pojo, Long>
        implements ContaContabilDAO<Pojo> {

    private static final long serialVersionUID = -5721323140792632631L;

    /**
     * The id condition leaves out the record being checked, so saving an existing account does not
     * count itself as a duplicate.
     */
    @Override
    public Boolean isDescricaoRepetida(Pojo pojo, Filial filial) {
        return verificaExistencia(new AtsCriterionFactory()
                .igual("descricao", pojo.getDescricao())
                .igual("filial", filial)
                .diferenteOpcional("id", pojo.getId())
                .criterios());
    }

    @Override
    public Boolean isCodigoReduzidoRepetida(Pojo pojo, Filial filial) {
        return verificaExistencia(new AtsCriterionFactory()
                .igual("codigoReduzido", pojo.getCodigoReduzido())
                .igual("filial", filial)
                .diferenteOpcional("id", pojo.getId())
                .criterios());
    }

    @Override
    public Boolean isCodigoNivelRepetido(Pojo pojo, Filial filial) {
        return verificaExistencia(new AtsCriterionFactory()
                .igual("codigo", pojo.getCodigo())
                .igual("nivel", pojo.getNivel())
                .igual("filial", filial)
                .diferenteOpcional("id", pojo.getId())
                .criterios());
    }

    /**
     * Matches codigo exactly against mascara, across all branches.
     */
    @Override
    public Boolean existeContaPai(String mascara) {
        return verificaExistencia(new AtsCriterionFactory()
                .igual("codigo", mascara)
                .criterios());
    }

    /**
     * Loads every account and filters in memory. The key is reduced to its digits, so "1.1.01"
     * compares as "1101" against codigo and against the reduced code's text. With a nature given,
     * only accounts of that nature are accepted, whether they match by code or by reduced code.
     */
    @Override
    public Collection<Pojo> lookupPorChave(String chave, NaturezaContaContabil natureza) {
        Collection<Pojo> lista = new ArrayList<>();
        String codigo = StringUtil.somenteDigitos(chave);
        natureza = natureza != null ? natureza : null;
        Collection<Pojo> todos = NullUtil.collectionNotNull(listaTodos());
        if (natureza != null) {
            for (Pojo p : todos) {
                if (p.getNatureza().equals(natureza) && (p.getCodigo().equals(codigo) || p.getCodigoReduzido().toString().equals(codigo))) {
                    lista.add(p);
                }
            }
        } else {
            for (Pojo p : todos) {
                if (p.getCodigo().equals(codigo) || p.getCodigoReduzido().toString().equals(codigo)) {
                    lista.add(p);
                }
            }
        }
        return NullUtil.collectionNotNull(lista);
    }

    /**
     * Prefix match on the description; the nature condition is added only through igualOpcional.
     */
    @Override
    public Collection<Pojo> lookupPorValor(String valor, NaturezaContaContabil natureza) {
        return listaPorCriterio(new AtsCriterionFactory()
                    .textoIniciadoPor("descricao", valor)
                    .igualOpcional("natureza", natureza)
                .criterios());
    }

    @Override
    public Collection<Pojo> listaContasContabeisDebito() {
        return listaPorCriterio(new AtsCriterionFactory()
                .verdadeiro("ativo")
                .igualOpcional("natureza", NaturezaContaContabil.DEBITO)
                .criterios());
    }

    @Override
    public Collection<Pojo> listaContasContabeisCredito() {
        return listaPorCriterio(new AtsCriterionFactory()
                .verdadeiro("ativo")
                .igualOpcional("natureza", NaturezaContaContabil.CREDITO)
                .criterios());
    }

    @Override
    public Collection<Pojo> buscaTodosAtivos() {
        return listaPorCriterio(new AtsCriterionFactory()
                .verdadeiro("ativo")
                .criterios());
    }
}
