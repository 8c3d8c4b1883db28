/*
 * Declares chart-of-accounts operations: mask handling for account codes, existence and
 * analytic-account checks, and lookups filtered by NaturezaContaContabil. Code-based and
 * description-based lookups come as pairs, and separate lists serve debit accounts, credit
 * accounts and active accounts.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface ContaContabilBO<Pojo extends ContaContabil> extends BO<Pojo> {

	public String configMascara();

	public Boolean existeContaContabilCadastrada();

	public String adicionaMascaraContaContabil(String codigo);

	public Pojo buscaChaveCodigoECodigoReduzido(String itemChaveProcurado);

	/**
	 * Matches on codigo, while lookupPorValor below matches on descricao; both take the same
	 * natureza filter.
	 */
	public Collection<Pojo> lookupPorChave(String codigo, NaturezaContaContabil natureza);

	public Collection<Pojo> lookupPorValor(String descricao, NaturezaContaContabil natureza);

	public Pojo buscaPorChave(String codigo, NaturezaContaContabil natureza);

	public Boolean isContaAnalitica(Pojo conta);

	public Collection<Pojo> listaContasContabeisDebito();

	public Collection<Pojo> listaContasContabeisCredito();

	public Collection<Pojo> buscaTodosAtivos();

}
