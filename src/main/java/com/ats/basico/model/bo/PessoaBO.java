/*
 * Declares operations shared by every person type: setting the TiposPessoa, lookups by code,
 * CPF/CNPJ or ids, and CPF/CNPJ duplicate checks. It also covers paged searches from a
 * SearchFilter, ECF synchronization filtered by date, branch and person class, and address
 * validation through a ValidationDSL.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.bo.impl.TiposPessoa;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface PessoaBO<Pojo extends Pessoa> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public void setTipoPessoa(Pojo pessoa, TiposPessoa tipoPessoa);

	public Pojo buscaPeloCodigo(String codigo);

	public Pojo retornaPessoaPeloCpfCnpj(String CNPJPConsulta);

	public boolean isCPFRepetido(final Pojo pessoa);

	public boolean isCNPJRepetido(final Pojo pessoa);

	public boolean temCnpjCpf(final Pojo pessoa);

	public Paginator<Pojo> pesquisaPessoa(SearchFilter filtro);

	/**
	 * The varargs classes choose which Pessoa subtypes the search covers.
	 */
	public Paginator<Pojo> pesquisaPessoas(SearchFilter filtro, Class<? extends Pessoa> ...classes );

	/**
	 * Returns DadoPesquisaPessoa rows rather than Pojo; decorate, further down, takes one such
	 * row.
	 */
	public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(SearchFilter filtro);

	/**
	 * registrosEncontrados is passed with the CPF/CNPJ text, so the caller supplies it as a plain
	 * int.
	 */
	public List<Pojo> lookupCpfCnpj(final String cpfCnpj, final int registrosEncontrados);

	/**
	 * classePessoa is a raw Class, so the compiler does not check that it is a Pessoa type.
	 */
	public Collection<Pojo> getPessoaParaSincronizacaoECF(Date ultimaAtualizacao, Long codigoFilial, Class classePessoa);

	/**
	 * Takes the same arguments as the method above, which stays declared beside it.
	 */
	public Collection<Pojo> getPessoaParaSincronizacaoECF_v2(Date ultimaAtualizacao, Long codigoFilial, Class classePessoa);

	public Date versionPessoa(Long id);

	boolean isConsumidorFinal(Pojo pessoa);

	void validaEnderecoPessoa(ValidationDSL validation, Endereco endereco);

	Boolean bloqueiaClienteComRestricaoAutomaticamente();

	public void decorate(DadoPesquisaPessoa dado);

	/**
	 * Returns id-text pairs rather than full records, filtered by the varargs tiposPessoa.
	 */
	List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoSemelhate(String valor, Class ... tiposPessoa);

	List<Pojo> buscaPessoaPeloIds(Long[] ids);

	public String retornaUltimoCodigo();

	/**
	 * Takes the ids of records already sent to ECF.
	 */
	void marcaPessoaComoSincronizado(Collection<Long> ids);

}
