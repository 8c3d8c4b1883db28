/*
 * Persistence contract for accounting accounts, typed by a ContaContabil subtype with Long keys.
 * Its duplicate checks are scoped to a Filial. Its lookups take an optional credit/debit nature,
 * and it adds separate debit, credit and active listings.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface ContaContabilDAO<Pojo extends ContaContabil> extends DAO<Pojo, Long> {

    /**
     * Each repeat check receives both the candidate and the Filial, so uniqueness is judged within
     * that branch. The result is a Boolean wrapper.
     */
    public Boolean isDescricaoRepetida(Pojo pojo, Filial filial);

    public Boolean isCodigoReduzidoRepetida(Pojo pojo, Filial filial);

    public Boolean isCodigoNivelRepetido(Pojo pojo, Filial filial);

    /**
     * Takes a code string rather than an entity, so a parent can be checked before any account
     * object exists.
     */
    public Boolean existeContaPai(String codigo);

    /**
     * Busca a lista de contas contábeis podendo filtrar pelo tipo (Crédito ou
     * Débito)
     *
     * @param chave
     * @param natureza
     * @return
     */
    public Collection<Pojo> lookupPorChave(String chave, NaturezaContaContabil natureza);

    /**
     * Busca a lista de contas contábeis podendo filtrar pelo tipo (Crédito ou
     * Débito). Procura o valor/conteúdo
     *
     * @param valor
     * @param natureza
     * @return
     */
    public Collection<Pojo> lookupPorValor(String valor, NaturezaContaContabil natureza);

    /**
     * The debit and credit listings take no arguments and no Filial.
     */
    public Collection<Pojo> listaContasContabeisDebito();

    public Collection<Pojo> listaContasContabeisCredito();

    public Collection<Pojo> buscaTodosAtivos();
}
